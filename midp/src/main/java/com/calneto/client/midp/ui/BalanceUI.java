/*
 * Shows a form with a start date, an end date and a four-entry exclusive draw-type choice, and
 * passes the user's command to the UIController. init fills both dates from the device clock or
 * from a given time before the form is shown. On submit the selected index becomes a one-letter
 * draw code, and the controller receives the two dates and the code. Every command and every item
 * edit first calls StandbyMonitor.reset.
 */
package com.calneto.client.midp.ui;

import com.calneto.client.midp.util.StandbyMonitor;

import java.util.Date;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

public class BalanceUI extends Form implements CommandListener, ItemStateListener {	
	private UIController uiController;
	private DateField startDateDF;
	private DateField endDateDF;
	
	private ChoiceGroup drawTypeCG;
	
	private Command sendCommand;
	private Command backCommand;
	
	public BalanceUI(UIController uiController) {
		super(uiController.getString(UIMessageCodes.BALANCE));
		this.uiController = uiController;
		
		startDateDF = new DateField(uiController.getString(UIMessageCodes.START_DATE), DateField.DATE);
		endDateDF = new DateField(uiController.getString(UIMessageCodes.END_DATE), DateField.DATE);
		
		drawTypeCG = new ChoiceGroup(uiController.getString(UIMessageCodes.DRAW_TYPE), Choice.EXCLUSIVE);
		drawTypeCG.append("1=All", null);
		drawTypeCG.append("2=MPTSBKW", null);
		drawTypeCG.append("3=GD LOTTO", null);
		drawTypeCG.append("4=9Lotto", null);
		// Preselects the first entry so the exclusive choice starts with one selection; the flags
		// array needs one element per appended entry, here four.
		drawTypeCG.setSelectedFlags(new boolean[]{true, false, false, false});
		
		sendCommand = new Command(uiController.getString(UIMessageCodes.CMD_SUBMIT), Command.SCREEN, 5);
		backCommand = new Command(uiController.getString(UIMessageCodes.CMD_BACK), Command.BACK, 10);
		
		append(startDateDF);
		append(endDateDF);
		append(drawTypeCG);
		
		addCommand(sendCommand);
		addCommand(backCommand);
		
		setCommandListener(this);
		setItemStateListener(this);
	}
	
	public void init() {
		if(this.startDateDF != null){
			this.startDateDF.setDate(new Date());
		}
		
		if(this.endDateDF != null){
			this.endDateDF.setDate(new Date());
		}
	}

	/**
	 * Same as init(), but both fields take the given time instead of the device clock.
	 */
	public void init(Date serverTime) {
		if (startDateDF != null) {
			startDateDF.setDate(serverTime);
		}
		
		if (endDateDF != null) {
			endDateDF.setDate(serverTime);
		}
	}
	
	public void commandAction(Command command, Displayable displayable) {
		StandbyMonitor.reset();
		if (command == backCommand) {
			uiController.handleEvent(EventIds.EVENT_ID_CANCEL_BALANCE_REQUESTED);
		} else if (command == sendCommand) {
			// Index 0 to 3 maps to A, M, H and E in the order the entries were appended, so
			// reordering the appends changes the code sent. Any other index, such as -1 when
			// nothing is selected, leaves drawType null and takes the error branch.
			int index = drawTypeCG.getSelectedIndex();
			String drawType = null;
			if (index == 0) {
				drawType = "A";
			} else if (index == 1) {
				drawType = "M";
			} else if (index == 2) {
				drawType = "H";
			} else if (index == 3) {
				drawType = "E";
			}
			
			if (drawType == null || drawType.length() == 0) {
				uiController.showErrorAlert(uiController.getString(UIMessageCodes.ERR_DRAW_TYPE_NULL), this);
				return;
			}
			
			// Payload order is start date, end date, draw code; the dates are whatever the fields
			// hold at this moment.
			uiController.handleEvent(EventIds.EVENT_ID_SUBMIT_BALANCE_REQUESTED, 
										new Object[] { startDateDF.getDate(), endDateDF.getDate(), drawType });
		}
	}
	
	/**
	 * An edit to any item resets the StandbyMonitor, just as each command does.
	 */
	public void itemStateChanged(Item item) {
		StandbyMonitor.reset();
	}
}
