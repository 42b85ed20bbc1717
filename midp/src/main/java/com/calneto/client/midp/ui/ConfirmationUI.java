/*
 * Shows a message under the app name with yes and no commands, and passes the chosen answer to the
 * callback given at construction. The form changes no screen itself, so whatever follows either
 * answer is up to the callback.
 */
package com.calneto.client.midp.ui;

import com.calneto.client.midp.util.StandbyMonitor;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * Yes/no question; the answer goes to the callback, which decides the next screen.
 */
public class ConfirmationUI extends Form implements CommandListener {
	private ConfirmationCallback callback;
	private Command yesCommand;
	private Command noCommand;

	public ConfirmationUI(UIController uiController, String message, ConfirmationCallback callback) {
		super(uiController.getString(UIMessageCodes.APPNAME));
		this.callback = callback;

		append(new StringItem(null, message));

		yesCommand = new Command(uiController.getString(UIMessageCodes.CMD_YES), Command.SCREEN, 5);
		noCommand = new Command(uiController.getString(UIMessageCodes.CMD_NO), Command.BACK, 5);
		addCommand(yesCommand);
		addCommand(noCommand);
		setCommandListener(this);
	}

	public void commandAction(Command command, Displayable displayable) {
		// Either answer counts as user activity, so the standby countdown restarts before the
		// callback runs.
		StandbyMonitor.reset();
		if (command == yesCommand) {
			callback.confirmYes();
		} else if (command == noCommand) {
			callback.confirmNo();
		}
	}
}
