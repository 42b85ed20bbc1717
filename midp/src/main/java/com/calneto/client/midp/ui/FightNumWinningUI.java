/*
 * Shows a form with one date field for picking a draw date. Submit sends that date to the
 * controller, and Back sends a cancel event. Any command or edit resets the standby timer. The
 * caller can preset the date through init.
 */
package com.calneto.client.midp.ui;

import com.calneto.client.midp.util.StandbyMonitor;

import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

public class FightNumWinningUI extends Form implements CommandListener, ItemStateListener {

	private UIController uiController;
	private DateField dateDF;
	private Command sendCommand;
	private Command backCommand;
	
	public FightNumWinningUI(UIController uiController) {
		super(uiController.getString(UIMessageCodes.FIGHT_NUM_WINNING));
		this.uiController = uiController;
		
		dateDF = new DateField(uiController.getString(UIMessageCodes.DRAW_DATE), DateField.DATE);
		
		sendCommand = new Command(uiController.getString(UIMessageCodes.CMD_SUBMIT), Command.SCREEN, 5);
		backCommand = new Command(uiController.getString(UIMessageCodes.CMD_BACK), Command.BACK, 10);

		append(dateDF);

		addCommand(sendCommand);
		addCommand(backCommand);
		
		setCommandListener(this);
		setItemStateListener(this);
	}

	/**
	 * Presets the field with the given time; since a DateField is created with a null date, the
	 * picker shows nothing until this is called or the user picks a date.
	 */
	public void init(Date serverTime) {
		if (dateDF != null) {
			dateDF.setDate(serverTime);
		}
	}

	public void commandAction(Command command, Displayable displayable) {
		// The reset comes before the event is dispatched, so using either command counts as
		// activity even if the handler moves to another screen.
		StandbyMonitor.reset();
		if (command == backCommand) {
			uiController.handleEvent(EventIds.EVENT_ID_CANCEL_FIGHT_NUM_WINNING_REQUESTED);
		} else if (command == sendCommand) {
			// DateField.getDate returns null while the field has no value, so the handler may
			// receive a null date.
			uiController.handleEvent(EventIds.EVENT_ID_SUBMIT_FIGHT_NUM_WINNING_REQUESTED,
					new Object[] {dateDF.getDate()}
			);
		}
	}

	/**
	 * Changing the date is also treated as user activity, which keeps the standby timer from
	 * expiring while the user edits.
	 */
	public void itemStateChanged(Item item) {
		StandbyMonitor.reset();
	}

}
