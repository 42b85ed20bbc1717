/*
 * Builds the main menu from the ENTRIES table. The constructor appends each entry's text in table
 * order, and a selection looks up the row at the selected index to raise its event through the
 * controller or request exit. init replaces the ticker with the controller's current announcement
 * text.
 */
package com.calneto.client.midp.ui;

import com.calneto.client.midp.util.StandbyMonitor;
import com.calneto.client.midp.util.StringFormatUtil;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;

/**
 * The main menu. Each entry raises the event that opens its screen or runs its action; the
 * announcement runs along the top as a ticker.
 */
public class MainMenuUI extends List implements CommandListener {

	/**
	 * Pairs of the entry's text code and the event it raises; -1 is exit.
	 */
	private static final int[][] ENTRIES = {
		{ UIMessageCodes.BUY, EventIds.EVENT_ID_BUY_REQUESTED },
		{ UIMessageCodes.BUY_SPECIAL, EventIds.EVENT_ID_BUY_SPECIAL_REQUESTED },
		{ UIMessageCodes.BUY_SPECIAL_2, EventIds.EVENT_ID_BUY_SPECIAL_2_REQUESTED },
		{ UIMessageCodes.REPRINT, EventIds.EVENT_ID_REPRINT_REQUESTED },
		{ UIMessageCodes.BALANCE, EventIds.EVENT_ID_BALANCE_REQUESTED },
		{ UIMessageCodes.BET_RECORDS, EventIds.EVENT_ID_BET_RECORDS_REQUESTED },
		{ UIMessageCodes.TOTAL_STAKES, EventIds.EVENT_ID_TOTAL_STAKE_REQUESTED },
		{ UIMessageCodes.RESULTS, EventIds.EVENT_ID_RESULTS_REQUESTED },
		{ UIMessageCodes.WINNING, EventIds.EVENT_ID_WINNING_REQUESTED },
		{ UIMessageCodes.FIGHT_NUM_WINNING, EventIds.EVENT_ID_FIGHT_NUM_WINNING_REQUESTED },
		{ UIMessageCodes.MEANING, EventIds.EVENT_ID_MEANING_REQUESTED },
		{ UIMessageCodes.ANNOUNCEMENT, EventIds.EVENT_ID_ANNOUNCEMENT_REQUESTED },
		{ UIMessageCodes.ACCOUNT_STATISTIC, EventIds.EVENT_ID_ACC_STAT_REQUESTED },
		{ UIMessageCodes.OUTSTANDING_TICKET, EventIds.EVENT_ID_OUTSTANDING_TICKET_REQUESTED },
		{ UIMessageCodes.BET_MANUAL, EventIds.EVENT_ID_BET_MANUAL_REQUESTED },
		{ UIMessageCodes.CHANGE_PASSWORD, EventIds.EVENT_ID_CHANGE_PASSWORD_REQUESTED },
		{ UIMessageCodes.CHANGE_STANDBY_PASSWORD, EventIds.EVENT_ID_CHANGE_STANDBY_PASSWORD_REQUESTED },
		{ UIMessageCodes.SETUP_PRINTER, EventIds.EVENT_ID_SETUP_PRINTER_REQUESTED },
		{ UIMessageCodes.AUTO_UPDATE, EventIds.EVENT_ID_AUTO_UPDATE_REQUESTED },
		{ UIMessageCodes.SETTINGS, EventIds.EVENT_ID_SETTINGS_REQUESTED },
		{ UIMessageCodes.LONGTIME_TICKET, EventIds.EVENT_ID_LONGTIME_TICKET_REQUESTED },
		{ UIMessageCodes.EXIT, -1 },
	};

	private UIController uiController;

	public MainMenuUI(UIController uiController) {
		super(uiController.getString(UIMessageCodes.APPNAME), List.IMPLICIT);
		this.uiController = uiController;

		// Rows are appended in table order, which lets commandAction index ENTRIES by the list's
		// selected index. Reordering the table reorders the menu and its actions together.
		for (int i = 0; i < ENTRIES.length; i++) {
			append(uiController.getString(ENTRIES[i][0]), null);
		}
		// No commands are added; a selection in an IMPLICIT list arrives as List.SELECT_COMMAND.
		setCommandListener(this);
	}

	/**
	 * Called after each login: shows the announcement the login fetched.
	 */
	public void init() {
		String announcement = uiController.getAnnouncementStr();
		// A null or whitespace-only announcement removes any ticker left from a previous init.
		if (announcement == null || announcement.trim().length() == 0) {
			setTicker(null);
		} else {
			// Newlines become spaces so the ticker runs as one line; for example, "Draw\nSunday"
			// scrolls as "Draw Sunday".
			setTicker(new Ticker(StringFormatUtil.removeRedMarker(announcement).replace('\n', ' ')));
		}
	}

	public void commandAction(Command command, Displayable displayable) {
		StandbyMonitor.reset();
		if (command == List.SELECT_COMMAND) {
			// For example, the last row reads -1 and exits, and the fourth row raises the reprint
			// event.
			int eventId = ENTRIES[getSelectedIndex()][1];
			if (eventId == -1) {
				uiController.exitRequested();
			} else {
				uiController.handleEvent(eventId);
			}
		}
	}
}
