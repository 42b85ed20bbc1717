/*
 * Saves local and server-side settings and checks that a bet-row count of 90 is refused. It also
 * checks that the server logs the server settings and that the buy answer follows the new bet type
 * and buy method. The local choices must return after a restart. Per-page scrolling is checked
 * through the answer canvas's public row count and private first-row field, read by reflection.
 */
package com.calneto.client.midp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calneto.client.midp.Phone;

import java.lang.reflect.Field;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.Test;

public class SettingsTest {

	/**
	 * Returns the selected label of the choice group at a form item index; the callers pass fixed
	 * indices, so adding or moving items on the settings form shifts them.
	 */
	private static String chosen(Phone phone, int item) {
		ChoiceGroup choice = (ChoiceGroup) ((Form) phone.current()).get(item);
		return choice.getString(choice.getSelectedIndex());
	}

	@Test
	public void localSettingsAreKeptAndServerSettingsReachTheServer() throws Exception {
		Phone phone = Phone.loggedIn("agent2", "secret2");
		phone.choose("Settings");
		phone.waitFor("SettingsUI");
		phone.type("Bet Rows", "90");
		phone.command("Save");
		assertEquals("Invalid number of bet rows", phone.alert());
		phone.type("Bet Rows", "50");
		phone.type("Standby Timeout (seconds)", "600");
		phone.tick("Scroll Type", "Per Page", true);
		phone.tick("Display Font Size", "Small", true);
		phone.tick("Bet Type", "4A", true);
		phone.tick("Buy Method", "Divide (/)", true);
		phone.command("Save");
		assertEquals("Settings saved", phone.alert());
		assertTrue(Phone.serverLog(), Phone.serverLog().indexOf("mobSetting.asp opt=2 [1.0.0, A002, 2, 4A, /]") != -1);
		// the server's answer gives the bet screen its new third line
		phone.choose("Buy");
		phone.waitFor("BuyInputNoValidationCanvas");
		phone.keys("D1234#1");
		phone.command("Submit");
		Displayable answer = phone.waitFor("GeneralResponseCanvasUI");
		// MAX_DISPLAY_ROWS is read from the answer screen's class by reflection, so the next
		// ticket is sized to that screen's page without hard-coding it.
		int pageRows = answer.getClass().getField("MAX_DISPLAY_ROWS").getInt(answer);
		String ticket = phone.shown();
		assertTrue(ticket, ticket.indexOf("\nD#\n+1234*4\n1234#1\n") != -1);
		// per page, an answer whose rows fill its one page exactly does not page down past them
		StringBuffer keys = new StringBuffer("D1234#1");
		// Adds one more bet for each line the first answer is short of a page; split with limit -1
		// keeps trailing empty strings, so a final newline counts as a line.
		for (int rows = ticket.split("\n", -1).length; rows < pageRows; rows++) {
			keys.append("D1234#1");
		}
		phone.command("Back");
		phone.waitFor("BuyInputNoValidationCanvas");
		phone.keys(keys.toString());
		phone.command("Submit");
		assertEquals(pageRows, phone.waitShown("GeneralResponseCanvasUI", "|P202|").split("\n", -1).length);
		// Under per-page scrolling D would page down; firstDisplayRow staying 0 shows that an
		// answer filling exactly one page does not move.
		phone.keys("D");
		Field firstRow = answer.getClass().getDeclaredField("firstDisplayRow");
		firstRow.setAccessible(true);
		assertEquals(0, firstRow.getInt(answer));
		phone.command("Back");
		phone.waitFor("BuyInputNoValidationCanvas");
		phone.command("Back to Menu");
		phone.waitFor("MainMenuUI");
		phone = phone.exitAndRestart();
		phone.login("agent2", "secret2");
		phone.waitFor("MainMenuUI");
		phone.choose("Settings");
		phone.waitFor("SettingsUI");
		assertEquals("600", phone.field("Standby Timeout (seconds)"));
		assertEquals("50", phone.field("Bet Rows"));
		assertEquals("Per Page", chosen(phone, 2));
		assertEquals("Small", chosen(phone, 4));
		assertEquals("4A", chosen(phone, 6));
		assertEquals("Divide (/)", chosen(phone, 8));
	}
}
