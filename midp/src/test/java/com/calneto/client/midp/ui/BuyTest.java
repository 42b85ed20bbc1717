package com.calneto.client.midp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calneto.client.midp.Phone;

import org.junit.Test;

public class BuyTest {

	@Test
	public void validatingScreenBuysAndTheRunningNumberMovesOn() throws Exception {
		Phone phone = Phone.loggedIn("agent1", "secret1");
		phone.choose("Buy");
		String ticket = phone.buy("1234D1234#1#1", "BuyInputCanvas");
		// The ticket starts with page P101, then a header of agent and currency, the draw line and
		// the typed rows; the next buy gets P102.
		assertTrue(ticket, ticket.startsWith("|P101|") && ticket.indexOf("agent1 MYR\nD#\n+1234\n1234#1#1\n") != -1);
		ticket = phone.buy("12D5678#2", "BuyInputCanvas");
		assertTrue(ticket, ticket.startsWith("|P102|") && ticket.indexOf("\n+12\n5678#2\n") != -1);
	}

	@Test
	public void aLineFailingValidationIsReportedAndNothingIsBought() throws Exception {
		Phone phone = Phone.loggedIn("agent1", "secret1");
		phone.choose("Buy");
		phone.waitFor("BuyInputCanvas");
		phone.keys("9D1234#1#1");
		phone.command("Submit");
		Thread.sleep(1000);
		// A zero wait checks the screen once: it must still be the buy canvas, with no ticket
		// shown.
		phone.waitFor("BuyInputCanvas", 0);
		assertTrue(Phone.serverLog(), Phone.serverLog().indexOf("bad line 4 from A001: +9") != -1);
		// a number row starting with a long-press plus before its star is a bad line too
		phone.command("Back to Menu");
		phone.waitFor("MainMenuUI");
		phone.choose("Buy");
		phone.waitFor("BuyInputCanvas");
		// "+" holds the star key for 600 ms, a long press, before the short "*" press.
		phone.keys("1234D+*1234#1");
		phone.command("Submit");
		Thread.sleep(1000);
		phone.waitFor("BuyInputCanvas", 0);
		assertTrue(Phone.serverLog(), Phone.serverLog().indexOf("bad line 5 from A001: +*1234#1") != -1);
		// No buy request reached the server in this test.
		assertEquals(-1, Phone.serverLog().indexOf("mobBuy.asp"));
	}

	@Test
	public void specialBuysTakeTheCommonHeadOrTheBetLines() throws Exception {
		Phone phone = Phone.loggedIn("agent1", "secret1");
		phone.choose("Special Buy");
		String ticket = phone.buy("8D1234#1#2", "BuyInputCanvas");
		assertTrue(ticket, ticket.indexOf("agent1 MYR\nD#\n+8\n1234#1#2\n") != -1);
		assertTrue(Phone.serverLog().indexOf("mobBuyNew4D.asp") != -1);
		phone.command("Back to Menu");
		phone.waitFor("MainMenuUI");
		phone = phone.exitAndRestart();
		phone.login("agent2", "secret2");
		phone.waitFor("MainMenuUI");
		phone.choose("Special Buy");
		// agent2 gets the non-validating canvas, and its header carries no currency.
		ticket = phone.buy("+8D1234#1", "BuyInputNoValidationCanvas");
		assertTrue(ticket, ticket.indexOf("agent2\nD#\n+8\n1234#1\n") != -1);
		phone.command("Back to Menu");
		phone.waitFor("MainMenuUI");
		phone.choose("Special Buy 2");
		ticket = phone.buy("4D1234#1", "BuyInputNoValidationCanvas");
		assertTrue(ticket, ticket.indexOf("agent2\nD#\n+1234\n1234#1\n") != -1);
		assertTrue(Phone.serverLog().indexOf("mobPlaceBet.asp") != -1);
		// split drops trailing empty pieces, but each log line ends with a newline, so the piece
		// count minus one is how often the page appears.
		assertEquals(2, Phone.serverLog().split("mobBuyNew4D2.asp").length - 1);
	}

	@Test
	public void agentCurrencyAndPhoneChangeTheRowsSent() throws Exception {
		Phone phone = Phone.loggedIn("agent1", "secret1");
		phone.choose("Buy");
		phone.waitFor("BuyInputCanvas");
		phone.keys("1234D1234#1#1");
		phone.command("Change Agent");
		phone.waitFor("AgentSelectionUI");
		phone.choose("sub12");
		phone.waitFor("BuyInputCanvas");
		phone.command("Currency");
		phone.waitFor("CurrencyCodeSelectionUI");
		phone.choose("SGD");
		phone.waitFor("BuyInputCanvas");
		phone.command("Add Phone");
		phone.waitFor("SearchContactUI");
		phone.type("Mobile No", "01234567890");
		phone.command("Select");
		phone.waitFor("BuyInputCanvas");
		phone.command("Submit");
		phone.waitFor("GeneralResponseCanvasUI");
		// The chosen sub-agent and currency replace the header, and the phone number follows the
		// bet rows as an "HP:" row.
		assertTrue(phone.shown(), phone.shown().indexOf("sub12 SGD\nD#\n+1234\n1234#1#1\nHP:01234567890\n") != -1);
		phone.command("Send SMS");
		phone.waitFor("SMSSetupUI");
		// Send SMS opens its setup with the same number already filled in.
		assertEquals("01234567890", phone.field("Mobile No"));
	}
}
