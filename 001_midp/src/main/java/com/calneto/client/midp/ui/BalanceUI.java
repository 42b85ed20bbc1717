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

public class BalanceUI extends Form implements CommandListener, ItemStateListener {

	private UIController uiController;
	
	private DateField startDateDF;
	private DateField endDateDF;

	private Command sendCommand;
	private Command backCommand;

	/**
	 * The form holds a start and an end date for the balance query. It registers itself as both
	 * the command and item listener.
	 */
	public BalanceUI(UIController uiController) {
		super(uiController.getString(3));

		this.uiController = uiController;
		
		this.startDateDF = new DateField(
			uiController.getString(69),
			DateField.DATE
		);
		
		this.endDateDF = new DateField(
			uiController.getString(70),
			DateField.DATE
		);

		this.sendCommand = new Command(uiController.getString(25), Command.SCREEN, 5);
		this.backCommand = new Command(uiController.getString(26), Command.BACK, 10);

		this.append(this.startDateDF);
		this.append(this.endDateDF);
		
		this.addCommand(this.sendCommand);
		this.addCommand(this.backCommand);
	
		// setup command listener
		this.setCommandListener(this);
		this.setItemStateListener(this);
	}

	/**
	 * Both dates reset to today on each call, so the range starts as a single day. For example,
	 * opening the form today sends today..today unless the user changes it.
	 */
	public void init() {
		if(this.startDateDF != null){
			this.startDateDF.setDate(new Date());
		}
		
		if(this.endDateDF != null){
			this.endDateDF.setDate(new Date());
		}
	}

	public void commandAction(Command command, Displayable displayable) {
		// Any command resets the standby timer before it is handled.
		StandbyMonitor.reset();
		
		if (command == this.backCommand) {
			uiController.handleEvent(15);
		} else if (command == this.sendCommand) {
			// The payload order is {start, end}. Nothing here checks that start comes on or before
			// end.
			uiController.handleEvent(16,
				new Object[] { this.startDateDF.getDate(), this.endDateDF.getDate() });
		}
	}

	/**
	 * Changing a date field counts as user activity.
	 */
	public void itemStateChanged(Item item) {
		StandbyMonitor.reset();
	}
}
