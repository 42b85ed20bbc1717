/*
 * Displays one response text in a reusable form. init strips the red markers, rebuilds the only
 * item with the display font size from the settings and records where Back leads. commandAction
 * then sends the stored text on for SMS or printing through the controller, or navigates back.
 * init must run before the form is used, since text and backUI are set only there.
 */
package com.calneto.client.midp.ui;

import com.calneto.client.midp.model.Settings;
import com.calneto.client.midp.util.StandbyMonitor;
import com.calneto.client.midp.util.StringFormatUtil;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * A response text shown in a form, without the red markers. Back returns to backUI, or to the
 * main menu when it is null.
 */
public class GeneralResponseFormUI extends Form implements CommandListener {

	private UIController uiController;
	private Settings settings;

	private Command sendSMSCommand;
	private Command printCommand;
	private Command backCommand;

	/**
	 * Marker-free copy of the last text passed to init; both the SMS and the print request send
	 * this copy.
	 */
	private String text;
	private Displayable backUI;

	public GeneralResponseFormUI(UIController uiController, Settings settings) {
		super(uiController.getString(UIMessageCodes.APPNAME));
		this.uiController = uiController;
		this.settings = settings;

		backCommand = new Command(uiController.getString(UIMessageCodes.CMD_BACK), Command.BACK, 10);
		addCommand(backCommand);
		setCommandListener(this);
	}

	public void init(String title, boolean allowSendSMS, boolean allowPrint, String text, Displayable backUI) {
		this.text = StringFormatUtil.removeRedMarker(text);
		this.backUI = backUI;
		if (title != null) {
			setTitle(title);
		}

		// Clears the previous response so each init shows exactly one text item.
		deleteAll();
		StringItem textItem = new StringItem(null, this.text);
		// Medium is the default: any display size other than small or large maps to it.
		int size = Font.SIZE_MEDIUM;
		if (settings.getDisplayfontSize() == Settings.FONT_SMALL) {
			size = Font.SIZE_SMALL;
		} else if (settings.getDisplayfontSize() == Settings.FONT_LARGE) {
			size = Font.SIZE_LARGE;
		}
		textItem.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, size));
		append(textItem);

		// Each command is built on the first init that allows it and is then reused; the null
		// check keeps it from being added twice.
		if (allowSendSMS && sendSMSCommand == null) {
			sendSMSCommand = new Command(uiController.getString(UIMessageCodes.CMD_SEND_SMS), Command.SCREEN, 5);
			addCommand(sendSMSCommand);
		}
		if (allowPrint && printCommand == null) {
			printCommand = new Command(uiController.getString(UIMessageCodes.CMD_PRINT), Command.SCREEN, 6);
			addCommand(printCommand);
		}
	}

	public void commandAction(Command command, Displayable displayable) {
		StandbyMonitor.reset();
		if (command == sendSMSCommand) {
			uiController.handleEvent(EventIds.EVENT_ID_SETUP_SMS_REQUESTED, new Object[] {this, text, null});
		} else if (command == printCommand) {
			// The print request adds a trailing newline to the text and passes the announcement
			// message code as a string.
			uiController.handleEvent(EventIds.EVENT_ID_PRINT_REQUESTED, new Object[] {this, text + "\n",
					String.valueOf(UIMessageCodes.ANNOUNCEMENT)});
		} else if (command == backCommand) {
			if (backUI != null) {
				uiController.setCurrent(backUI);
			} else {
				uiController.mainMenuRequested();
			}
		}
	}
}
