/*
 * Edits the local display and printing settings together with the server-side bet type, input
 * method and buy method. init keeps the current Settings and ServerSettings and rebuilds every
 * item from them and the buy method string; it must run before Save, which reads those objects.
 * Save checks the two numeric fields and builds fresh objects from the form plus the unedited
 * parts of the old ones. It sends them with the buy method symbol to the controller, while Back
 * goes to the main menu without saving.
 */
package com.calneto.client.midp.ui;

import com.calneto.client.midp.model.ServerSettings;
import com.calneto.client.midp.model.Settings;
import com.calneto.client.midp.util.StandbyMonitor;

import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

/**
 * The local settings and the agent's settings on the server. Save sends new objects with event
 * 50, which compares them with the ones it handed to init.
 */
public class SettingsUI extends Form implements CommandListener, ItemStateListener {
	/**
	 * Buy method symbols: index 0 is divide and 1 is times, matching the order of buyMethodCG's
	 * entries.
	 */
	private static final String[] BUY_METHODS = { "/", "X" };

	private UIController uiController;

	private TextField standbyTimeoutTF;
	private TextField betRowsTF;
	private ChoiceGroup scrollTypeCG;
	private ChoiceGroup directPrintCG;
	private ChoiceGroup displayFontSizeCG;
	private ChoiceGroup printFontSizeCG;
	private ChoiceGroup betTypeCG;
	private ChoiceGroup inputMethodCG;
	private ChoiceGroup buyMethodCG;

	private Command saveCommand;
	private Command backCommand;

	/**
	 * Objects handed to init; Save copies from them the fields this form does not edit, such as
	 * bet type, input type and the server lists.
	 */
	private Settings settings;
	private ServerSettings serverSettings;
	/**
	 * Kept from init so a selected index in betTypeCG or inputMethodCG maps back to the name or
	 * value at the same position.
	 */
	private Vector betTypes;
	private Vector inputMethods;

	public SettingsUI(UIController uiController) {
		super(uiController.getString(UIMessageCodes.SETTINGS));
		this.uiController = uiController;

		saveCommand = new Command(uiController.getString(UIMessageCodes.CMD_SAVE), Command.SCREEN, 5);
		backCommand = new Command(uiController.getString(UIMessageCodes.CMD_BACK), Command.BACK, 10);
		addCommand(saveCommand);
		addCommand(backCommand);

		setCommandListener(this);
		setItemStateListener(this);
	}

	/**
	 * The index passed in, and later read back, is used directly as the stored font size, so the
	 * three entries must stay in this order.
	 */
	private ChoiceGroup sizeChoice(int labelCode, int selected) {
		ChoiceGroup cg = new ChoiceGroup(uiController.getString(labelCode), Choice.EXCLUSIVE);
		cg.append(uiController.getString(UIMessageCodes.SMALL), null);
		cg.append(uiController.getString(UIMessageCodes.MEDIUM), null);
		cg.append(uiController.getString(UIMessageCodes.LARGE), null);
		cg.setSelectedIndex(selected, true);
		return cg;
	}

	public void init(Settings settings, ServerSettings serverSettings, String buyMethod) {
		this.settings = settings;
		this.serverSettings = serverSettings;
		// init may run many times on the same form, so old items are removed and every field is
		// recreated rather than updated.
		deleteAll();

		standbyTimeoutTF = new TextField(uiController.getString(UIMessageCodes.STANDBY_TIMEOUT), String.valueOf(settings.getStandbyTimeout()), 5, TextField.NUMERIC);
		betRowsTF = new TextField(uiController.getString(UIMessageCodes.BET_ROWS), String.valueOf(settings.getBetRows()), 2, TextField.NUMERIC);

		scrollTypeCG = new ChoiceGroup(uiController.getString(UIMessageCodes.SCROLL_TYPE), Choice.EXCLUSIVE);
		scrollTypeCG.append(uiController.getString(UIMessageCodes.SCROLL_PER_LINE), null);
		scrollTypeCG.append(uiController.getString(UIMessageCodes.SCROLL_PER_PAGE), null);
		scrollTypeCG.setSelectedIndex(settings.getScrollType(), true);

		directPrintCG = new ChoiceGroup(uiController.getString(UIMessageCodes.DIRECT_PRINT), Choice.MULTIPLE);
		directPrintCG.append(uiController.getString(UIMessageCodes.CMD_YES), null);
		// A one-entry multiple choice acts as a checkbox: entry 0 selected means direct print is
		// on.
		directPrintCG.setSelectedIndex(0, settings.isDirectPrint());

		displayFontSizeCG = sizeChoice(UIMessageCodes.DISPLAY_FONT_SIZE, settings.getDisplayfontSize());
		printFontSizeCG = sizeChoice(UIMessageCodes.PRINT_FONT_SIZE, settings.getPrintfontSize());

		betTypes = serverSettings.getBetTypeNames();
		betTypeCG = new ChoiceGroup(uiController.getString(UIMessageCodes.BET_TYPE), Choice.EXCLUSIVE);
		for (int i = 0; i < betTypes.size(); i++) {
			betTypeCG.append((String) betTypes.elementAt(i), null);
			// Names are matched with equals; if none matches the current bet type, no index is set
			// here and the exclusive group keeps its own default.
			if (betTypes.elementAt(i).equals(serverSettings.getCurrentBetType())) {
				betTypeCG.setSelectedIndex(i, true);
			}
		}

		inputMethods = serverSettings.getInputMethods();
		inputMethodCG = new ChoiceGroup(uiController.getString(UIMessageCodes.INPUT_METHOD), Choice.EXCLUSIVE);
		for (int i = 0; i < inputMethods.size(); i++) {
			ServerSettings.InputMethod im = (ServerSettings.InputMethod) inputMethods.elementAt(i);
			inputMethodCG.append(im.getName(), null);
			if (im.getValue().equals(serverSettings.getCurrentInputMethodValue())) {
				inputMethodCG.setSelectedIndex(i, true);
			}
		}

		buyMethodCG = new ChoiceGroup(uiController.getString(UIMessageCodes.BUY_METHOD), Choice.EXCLUSIVE);
		buyMethodCG.append(uiController.getString(UIMessageCodes.BUY_METHOD_DIVIDE), null);
		buyMethodCG.append(uiController.getString(UIMessageCodes.BUY_METHOD_TIMES), null);
		// Any buy method other than "X", including null, selects divide.
		buyMethodCG.setSelectedIndex(BUY_METHODS[1].equals(buyMethod) ? 1 : 0, true);

		append(standbyTimeoutTF);
		append(betRowsTF);
		append(scrollTypeCG);
		append(directPrintCG);
		append(displayFontSizeCG);
		append(printFontSizeCG);
		append(betTypeCG);
		append(inputMethodCG);
		append(buyMethodCG);
	}

	public void commandAction(Command command, Displayable displayable) {
		StandbyMonitor.reset();
		if (command == backCommand) {
			uiController.mainMenuRequested();
		} else if (command == saveCommand) {
			// Empty fields are rejected before parsing, since Integer.parseInt throws on an empty
			// string.
			if (standbyTimeoutTF.getString().length() == 0) {
				uiController.showErrorAlert(uiController.getString(UIMessageCodes.ERR_STANBY_TIMEOUT_NULL), this);
				return;
			}
			if (betRowsTF.getString().length() == 0) {
				uiController.showErrorAlert(uiController.getString(UIMessageCodes.ERR_BET_ROWS_NULL), this);
				return;
			}
			int betRows = Integer.parseInt(betRowsTF.getString());
			// An out-of-range row count keeps the form open with an alert instead of saving.
			if (betRows < Settings.MIN_BET_ROWS || betRows > Settings.MAX_BET_ROWS) {
				uiController.showErrorAlert(uiController.getString(UIMessageCodes.ERR_BET_ROWS_INVALID), this);
				return;
			}

			// Fresh objects leave the ones from init untouched; bet type and input type are copied
			// over as they were.
			Settings newSettings = new Settings();
			newSettings.setStandbyTimeout(Integer.parseInt(standbyTimeoutTF.getString()));
			newSettings.setBetRows(betRows);
			newSettings.setBetType(settings.getBetType());
			newSettings.setInputType(settings.getInputType());
			newSettings.setScrollType(scrollTypeCG.getSelectedIndex());
			newSettings.setDirectPrint(directPrintCG.isSelected(0));
			newSettings.setDisplayfontSize(displayFontSizeCG.getSelectedIndex());
			newSettings.setPrintfontSize(printFontSizeCG.getSelectedIndex());

			ServerSettings newServerSettings = new ServerSettings();
			newServerSettings.setInputMethodList(serverSettings.getInputMethodList());
			newServerSettings.setBetTypeList(serverSettings.getBetTypeList());
			// An exclusive group returns -1 only when it has no entries; in that case the current
			// value is kept, so an empty bet type list leaves the old bet type.
			newServerSettings.setCurrentBetType(betTypeCG.getSelectedIndex() == -1
					? serverSettings.getCurrentBetType() : (String) betTypes.elementAt(betTypeCG.getSelectedIndex()));
			newServerSettings.setCurrentInputMethodValue(inputMethodCG.getSelectedIndex() == -1
					? serverSettings.getCurrentInputMethodValue()
					: ((ServerSettings.InputMethod) inputMethods.elementAt(inputMethodCG.getSelectedIndex())).getValue());

			// The third payload element is the symbol, "/" or "X", for the chosen buy method.
			uiController.handleEvent(EventIds.EVENT_ID_SAVE_SETTINGS_REQUESTED, new Object[] {newSettings, newServerSettings,
					BUY_METHODS[buyMethodCG.getSelectedIndex()]});
		}
	}

	/**
	 * Edits in any field restart the standby countdown, as the commands do.
	 */
	public void itemStateChanged(Item item) {
		StandbyMonitor.reset();
	}
}
