package com.calneto.client.midp.ui;

import com.calneto.client.midp.util.StandbyMonitor;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Lock screen shown when the standby timeout passes. The standby password unlocks it, returns to
 * the screen that was showing and arms the one-shot standby monitor again.
 */
public class StandbyUI extends Form implements CommandListener {

	private UIController uiController;

	private TextField passwdField;

	private Command submitCommand;

	private String standbyPwd;

	private int standbyTimeout;

	private Displayable backUI;

	public StandbyUI(UIController uiController) {
		super(uiController.getString(UIMessageCodes.STANDBY));
		this.uiController = uiController;

		passwdField = new TextField(uiController.getString(UIMessageCodes.PASSWORD), null, 20, TextField.ANY | TextField.PASSWORD);
		submitCommand = new Command(uiController.getString(UIMessageCodes.CMD_SUBMIT), Command.SCREEN, 5);

		append(passwdField);
		addCommand(submitCommand);
		setCommandListener(this);
	}

	/**
	 * A null backUI returns to the main menu.
	 */
	public void init(String standbyPwd, int standbyTimeout, Displayable backUI) {
		this.standbyPwd = standbyPwd;
		this.standbyTimeout = standbyTimeout;
		this.backUI = backUI;
		passwdField.setString("");
	}

	public void commandAction(Command command, Displayable displayable) {
		if (command == submitCommand) {
			if (!passwdField.getString().equals(standbyPwd)) {
				uiController.showErrorAlert(uiController.getString(UIMessageCodes.ERR_LOGIN_AUTH_FAILED), this);
				return;
			}
			if (backUI != null) {
				uiController.setCurrent(backUI);
			} else {
				uiController.mainMenuRequested();
			}
			StandbyMonitor.init(uiController, standbyTimeout);
		}
	}
}
