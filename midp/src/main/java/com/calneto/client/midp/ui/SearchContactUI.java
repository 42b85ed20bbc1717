/*
 * A single phone-number field of up to 11 characters. Select sends its text to the controller as
 * the only payload element, and Cancel raises the cancel event; init clears the field before each
 * use.
 */
package com.calneto.client.midp.ui;

import com.calneto.client.midp.util.StandbyMonitor;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Asks for the phone number that the buy screen adds as a row; cancel returns to the buy screen.
 */
public class SearchContactUI extends Form implements CommandListener {
	private UIController uiController;
	private TextField phoneTF;

	private Command selectCommand;
	private Command cancelCommand;

	public SearchContactUI(UIController uiController) {
		super(uiController.getString(UIMessageCodes.ADD_PHONE));
		this.uiController = uiController;

		phoneTF = new TextField(uiController.getString(UIMessageCodes.MOBILE_NO), null, 11, TextField.PHONENUMBER);
		selectCommand = new Command(uiController.getString(UIMessageCodes.CMD_SELECT), Command.SCREEN, 6);
		cancelCommand = new Command(uiController.getString(UIMessageCodes.CMD_CANCEL), Command.BACK, 7);

		append(phoneTF);
		addCommand(selectCommand);
		addCommand(cancelCommand);

		setCommandListener(this);
	}

	public void init() {
		phoneTF.setString("");
	}

	public void commandAction(Command command, Displayable displayable) {
		// Both commands count as activity and restart the standby countdown.
		StandbyMonitor.reset();
		if (command == selectCommand) {
			// No blank check is made here, so an empty field is sent as an empty string.
			uiController.handleEvent(EventIds.EVENT_ID_PHONE_NUM_SELECTED_REQUESTED, new Object[] {phoneTF.getString()});
		} else if (command == cancelCommand) {
			uiController.handleEvent(EventIds.EVENT_ID_CANCEL_ADD_PHONE_NUM_REQUESTED);
		}
	}
}
