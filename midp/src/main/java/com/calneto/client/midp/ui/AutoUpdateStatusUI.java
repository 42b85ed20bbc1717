/*
 * Shows the outcome of an update check: when a newer version exists it asks Yes or No, and
 * otherwise it shows a notice with Back. init rebuilds the form for each result. commandAction
 * turns Yes into an upgrade event and No or Back into a return to the main menu. Every command or
 * item change resets the standby monitor.
 */
package com.calneto.client.midp.ui;

import com.calneto.client.midp.util.StandbyMonitor;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;

public class AutoUpdateStatusUI extends Form implements CommandListener, ItemStateListener {
	private UIController uiController;
	private StringItem msgStringItem;
	private Command yesCommand;
	private Command noCommand;
	private Command backCommand;

	public AutoUpdateStatusUI(UIController uiController) {
		super(uiController.getString(UIMessageCodes.AUTO_UPDATE));
		this.uiController = uiController;
		this.setCommandListener(this);
		this.setItemStateListener(this);
	}
	
	public void init(boolean newVersionAvailable) {
		// Items and commands from a previous init are removed first, so a screen reused for a
		// different result does not show both sets of commands.
		this.deleteAll();
		if (yesCommand != null) this.removeCommand(yesCommand);
		if (noCommand != null) this.removeCommand(noCommand);
		if (backCommand != null) this.removeCommand(backCommand);

		if (newVersionAvailable){
			msgStringItem = new StringItem(null, uiController.getString(UIMessageCodes.MSG_NEW_VERSION_AVAILABLE));
			msgStringItem.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
			this.append(msgStringItem);

			yesCommand = new Command(
				uiController.getString(UIMessageCodes.CMD_YES),
				Command.SCREEN,
				5
			);
	
			// No uses the BACK type so the device can map it to its back key; both commands have
			// priority 5.
			noCommand = new Command(
				uiController.getString(UIMessageCodes.CMD_NO),
				Command.BACK,
				5
			);

			this.addCommand(yesCommand);
			this.addCommand(noCommand);
		} else {
			msgStringItem = new StringItem(null, uiController.getString(UIMessageCodes.MSG_NEW_VERSION_UNAVAILABLE));
			msgStringItem.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
			this.append(msgStringItem);

			backCommand = new Command(
				uiController.getString(UIMessageCodes.CMD_BACK),
				Command.BACK,
				5
			);
			
			this.addCommand(backCommand);
		}
	}
	
	public void commandAction(Command command, Displayable displayable) {
		StandbyMonitor.reset();
		
		// Comparing by reference works because the fields hold the exact Command objects added in
		// init.
		if (command == yesCommand) {
			uiController.handleEvent(EventIds.EVENT_ID_UPGRADE_VERSION_REQUESTED);
		} else if (command == noCommand || command == backCommand) {
			uiController.mainMenuRequested();
		}
	}
	
	public void itemStateChanged(Item item) {
		StandbyMonitor.reset();
	}
}
