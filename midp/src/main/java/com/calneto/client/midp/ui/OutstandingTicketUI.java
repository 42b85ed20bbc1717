/*
 * Holds a single date field that init presets for each visit. Submit raises the date-selected
 * event with the picked Date as the only payload element, and Back raises the cancel event. Every
 * command resets the standby monitor before it is handled.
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

/**
 * Date picker for the outstanding tickets of one date.
 */
public class OutstandingTicketUI extends Form implements CommandListener, ItemStateListener {

	private UIController uiController;
	private DateField dateDF;
	private Command sendCommand;
	private Command backCommand;

	public OutstandingTicketUI(UIController uiController) {
		super(uiController.getString(UIMessageCodes.OUTSTANDING_TICKET));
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
	 * Presets the picker to today.
	 */
	public void init() {
		// Resetting on each init means a date picked on an earlier visit is not carried over.
		dateDF.setDate(new Date());
	}

	public void commandAction(Command command, Displayable displayable) {
		StandbyMonitor.reset();
		if (command == backCommand) {
			uiController.handleEvent(EventIds.EVENT_ID_CANCEL_OUTSTANDING_TICKET_REQUESTED);
		} else if (command == sendCommand) {
			// The payload array holds just the Date object read from the field at the moment
			// Submit is pressed.
			uiController.handleEvent(EventIds.EVENT_ID_OUTSTANDING_TICKET_DATE_SELECTED,
					new Object[] {dateDF.getDate()});
		}
	}

	/**
	 * Changing the date counts as activity and restarts the standby countdown, as commands do.
	 */
	public void itemStateChanged(Item item) {
		StandbyMonitor.reset();
	}
}
