/*
 * Offers a 4-digit number field and a 20-character words field, each with its own send command. A
 * send command checks that its own field is not blank, then submits a type code with that field's
 * text, while Back raises the cancel event. Every command and every field edit restarts the
 * standby countdown. init clears both fields before reuse.
 */
package com.calneto.client.midp.ui;

import com.calneto.client.midp.util.StandbyMonitor;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

/**
 * Asks for the meaning of a number or of words. Event 34 gets the grouping type ("1" number, "2"
 * words) and the text of that field.
 */
public class MeaningUI extends Form implements CommandListener, ItemStateListener {
	/**
	 * Codes sent as the first element of the submit payload, telling which field the text came
	 * from.
	 */
	private static final String TYPE_NUMBER = "1";
	private static final String TYPE_WORDS = "2";

	private UIController uiController;

	private TextField numberTF;
	private TextField wordsTF;

	private Command numberCommand;
	private Command wordsCommand;
	private Command backCommand;

	public MeaningUI(UIController uiController) {
		super(uiController.getString(UIMessageCodes.MEANING));
		this.uiController = uiController;

		numberTF = new TextField(uiController.getString(UIMessageCodes.NUMBER), null, 4, TextField.NUMERIC);
		wordsTF = new TextField(uiController.getString(UIMessageCodes.WORDS), null, 20, TextField.ANY);

		numberCommand = new Command(uiController.getString(UIMessageCodes.SEND_NUMBER), Command.SCREEN, 5);
		wordsCommand = new Command(uiController.getString(UIMessageCodes.SEND_WORDS), Command.SCREEN, 5);
		backCommand = new Command(uiController.getString(UIMessageCodes.CMD_BACK), Command.BACK, 10);

		append(numberTF);
		append(wordsTF);

		addCommand(numberCommand);
		addCommand(wordsCommand);
		addCommand(backCommand);

		setCommandListener(this);
		setItemStateListener(this);
	}

	public void init() {
		numberTF.setString("");
		wordsTF.setString("");
	}

	public void commandAction(Command command, Displayable displayable) {
		StandbyMonitor.reset();

		if (command == backCommand) {
			uiController.handleEvent(EventIds.EVENT_ID_CANCEL_MEANING_REQUESTED);
		} else if (command == numberCommand) {
			// Only the field of the pressed command is checked, so text in the other field is
			// ignored. Whitespace-only input counts as empty, but the untrimmed text is what gets
			// sent.
			if (numberTF.getString().trim().length() == 0) {
				uiController.showErrorAlert(uiController.getString(UIMessageCodes.ERR_NUMBER_IS_NULL), this);
				return;
			}
			uiController.handleEvent(EventIds.EVENT_ID_SUBMIT_MEANING_REQUESTED, new Object[] {TYPE_NUMBER, numberTF.getString()});
		} else if (command == wordsCommand) {
			if (wordsTF.getString().trim().length() == 0) {
				uiController.showErrorAlert(uiController.getString(UIMessageCodes.ERR_WORDS_IS_NULL), this);
				return;
			}
			uiController.handleEvent(EventIds.EVENT_ID_SUBMIT_MEANING_REQUESTED, new Object[] {TYPE_WORDS, wordsTF.getString()});
		}
	}

	/**
	 * Typing counts as activity, so the standby monitor is reset on each item change, not only on
	 * commands.
	 */
	public void itemStateChanged(Item item) {
		StandbyMonitor.reset();
	}
}
