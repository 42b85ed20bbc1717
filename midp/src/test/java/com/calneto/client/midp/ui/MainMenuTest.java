/*
 * Opens every main-menu entry in turn, checks that the expected screen class appears, backs out to
 * the menu, and finally exits the MIDlet.
 */
package com.calneto.client.midp.ui;

import static org.junit.Assert.assertTrue;

import com.calneto.client.midp.Phone;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class MainMenuTest {

	/**
	 * Pairs of menu label and the simple class name of the screen it should open; several labels
	 * share one screen class, as the three buy entries and the two canvas answers do.
	 */
	private static final String[][] ENTRIES = {
		{ "Buy", "BuyInputCanvas" },
		{ "Special Buy", "BuyInputCanvas" },
		{ "Special Buy 2", "BuyInputCanvas" },
		{ "Reprint", "ReprintUI" },
		{ "Balance", "BalanceUI" },
		{ "Bet Records", "BetRecordsUI" },
		{ "Total Stakes", "TotalStakeUI" },
		{ "Results", "ResultsUI" },
		{ "Winning", "WinningUI" },
		{ "Fight Number Winning", "FightNumWinningUI" },
		{ "Meaning", "MeaningUI" },
		{ "Announcement", "GeneralResponseFormUI" },
		{ "Account Statistics", "GeneralResponseCanvasUI" },
		{ "Outstanding Tickets", "OutstandingTicketUI" },
		{ "Bet Manual", "GeneralResponseCanvasUI" },
		{ "Change Password", "ChangePasswordUI" },
		{ "Change Standby Password", "ChangeStandbyPasswordUI" },
		{ "Setup Printer", "SetupPrinterUI" },
		{ "Auto Update", "AutoUpdateStatusUI" },
		{ "Settings", "SettingsUI" },
		{ "Long-time Tickets", "LTTicketListUI" },
	};

	/**
	 * Leaving commands tried in this order; screens differ in which one they offer, and the first
	 * one the current screen has is the one sent.
	 */
	private static final String[] BACK = { "Back", "Cancel", "Back to Menu", "No" };

	@Test
	public void everyEntryOpensItsScreen() throws Exception {
		Phone phone = Phone.loggedIn("agent1", "secret1");
		for (int i = 0; i < ENTRIES.length; i++) {
			phone.choose(ENTRIES[i][0]);
			phone.waitFor(ENTRIES[i][1]);
			if (ENTRIES[i][0].equals("Announcement")) {
				String text = ((StringItem) ((Form) phone.current()).get(0)).getText();
				assertTrue(text, text.startsWith("Welcome to the betting server stand-in."));
			}
			// If the screen offers none of these labels, no command is sent and the following wait
			// for the main menu is what fails.
			for (int b = 0; b < BACK.length; b++) {
				if (phone.hasCommand(BACK[b])) {
					phone.command(BACK[b]);
					break;
				}
			}
			phone.waitFor("MainMenuUI");
		}
		phone.choose("Exit");
		// the MIDlet has ended when MicroEmulator's own launcher list shows again
		phone.waitFor("List");
	}
}
