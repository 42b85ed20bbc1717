/*
 * Collects user name, password, a typed service URL and a numeric hidden-URL code. It checks that
 * the first two are not blank, then hands all four to the controller as a login request. init
 * refills the fields before each display and clears both password fields every time.
 */
package com.calneto.client.midp.ui;

import com.calneto.client.midp.model.ModelFacade;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Login form. The service URL field shows the stored URL only when it was typed in (URL type 0);
 * a hidden URL, picked by its code, is never shown. The termination password ends the install
 * instead of logging in.
 */
public class LoginUI extends Form implements CommandListener {

	private UIController uiController;

	private TextField userIdField;
	private TextField passwdField;
	private TextField serviceURLField;
	private TextField serviceHideURLField;

	private Command loginCommand;
	private Command exitCommand;

	public LoginUI(UIController uiController) {
		super(uiController.getString(UIMessageCodes.LOGIN));
		this.uiController = uiController;

		userIdField = new TextField(uiController.getString(UIMessageCodes.USERNAME), null, 20, TextField.ANY);
		passwdField = new TextField(uiController.getString(UIMessageCodes.PASSWORD), null, 20, TextField.ANY | TextField.PASSWORD);
		serviceURLField = new TextField(uiController.getString(UIMessageCodes.SERVICE_URL), null, 200, TextField.URL);
		serviceHideURLField = new TextField(uiController.getString(UIMessageCodes.SERVICE_HIDE_URL), null, 10, TextField.NUMERIC | TextField.PASSWORD);

		loginCommand = new Command(uiController.getString(UIMessageCodes.LOGIN), Command.SCREEN, 5);
		exitCommand = new Command(uiController.getString(UIMessageCodes.EXIT), Command.EXIT, 10);

		append(userIdField);
		append(passwdField);
		append(serviceURLField);
		append(serviceHideURLField);

		addCommand(loginCommand);
		addCommand(exitCommand);

		setCommandListener(this);
	}

	public void init(String userId, int urlType, String serviceURL) {
		// A null user id shows as an empty field.
		userIdField.setString(userId == null ? "" : userId);
		passwdField.setString("");
		// Any URL type other than 0 leaves the field empty even when a URL is stored; for example,
		// urlType 1 with a stored URL shows nothing.
		serviceURLField.setString(urlType == 0 && serviceURL != null ? serviceURL : "");
		serviceHideURLField.setString("");
	}

	/**
	 * Moves input focus to the password field through the controller's setCurrentItem.
	 */
	public void setItemToPassWordField() {
		uiController.setCurrentItem(passwdField);
	}

	public void commandAction(Command command, Displayable displayable) {
		if (command == exitCommand) {
			uiController.exitRequested();
		} else if (command == loginCommand) {
			// Blank means empty after trimming, so a name made only of spaces is rejected and the
			// alert returns to this form.
			if (userIdField.getString().trim().length() == 0) {
				uiController.showErrorAlert(uiController.getString(UIMessageCodes.ERR_USERNAME_NULL), this);
				return;
			} else if (passwdField.getString().trim().length() == 0) {
				uiController.showErrorAlert(uiController.getString(UIMessageCodes.ERR_PASSWORD_NULL), this);
				return;
			}
			// The password is compared untrimmed and exactly, and only after the blank checks, so
			// the termination password works only if typed exactly as stored.
			if (ModelFacade.TERMINATION_PASSWORD.equals(passwdField.getString())) {
				uiController.handleEvent(EventIds.EVENT_ID_TERMINATION_REQUESTED);
			} else {
				// The untrimmed field strings go in the order user, password, URL, hidden-URL
				// code; empty URL fields are passed as empty strings.
				uiController.handleEvent(EventIds.EVENT_ID_LOGIN_REQUESTED, new Object[] {userIdField.getString(),
						passwdField.getString(), serviceURLField.getString(), serviceHideURLField.getString()});
			}
		}
	}
}
