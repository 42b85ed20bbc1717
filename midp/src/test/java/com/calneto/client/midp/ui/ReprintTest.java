/*
 * Buys tickets, then exercises the Reprint screen and the ticket items it opens: searching,
 * paging, sending by SMS, voiding once and buying again. The last test voids and rebuys a ticket
 * straight from its buy answer, without going through Reprint. boughtAndReprinting sets up the
 * common state.
 */
package com.calneto.client.midp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calneto.client.midp.Phone;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;

public class ReprintTest {

	/**
	 * The first ticket carries a mobile number after D**, which the SMS screen later prefills;
	 * each further ticket bets on 5678, so a Bet No search lands on the second. For agent1 the
	 * pages start at 101, so n tickets fill pages 101 to 100+n.
	 */
	private static Phone boughtAndReprinting(int tickets) throws Exception {
		Phone phone = Phone.loggedIn("agent1", "secret1");
		phone.choose("Buy");
		phone.buy("1234D1234#1#1D**01234567890", "BuyInputCanvas");
		for (int i = 1; i < tickets; i++) {
			phone.buy("12D5678#2", "BuyInputCanvas");
		}
		phone.command("Back to Menu");
		phone.waitFor("MainMenuUI");
		phone.choose("Reprint");
		phone.waitFor("ReprintUI");
		return phone;
	}

	@Test
	public void searchesListAndPageThroughTheTickets() throws Exception {
		// Eleven tickets fill pages 101 to 111, and the page field starts at the newest, 111.
		Phone phone = boughtAndReprinting(11);
		assertEquals("111", phone.field("From Page No"));
		phone.type("From Page No", "101");
		phone.command("Reprint");
		Displayable item = phone.waitFor("ReprintItemCanvas");
		phone.waitShown("ReprintItemCanvas", "|101\n|P101|");
		assertTrue(item.getTitle(), item.getTitle().endsWith("1/10"));
		// Next Page jumps from 101 to 111 and Previous Page back, while the R key steps a single
		// record, from 101 to 102.
		phone.command("Next Page");
		phone.waitShown("ReprintItemCanvas", "|111\n|P111|");
		phone.command("Previous Page");
		phone.waitShown("ReprintItemCanvas", "|101\n|P101|");
		phone.keys("R");
		phone.waitShown("ReprintItemCanvas", "|102\n|P102|");

		// by phone number, bet number and date: {field, value, command, first record}
		String[][] searches = { { "Mobile No", "01234567890", "Mobile No", "|101\n" }, { "Bet No", "5678", "Bet No", "|102\n" },
				{ "Bet No", "", "Draw Date", "|101\n" } };
		for (int i = 0; i < searches.length; i++) {
			phone.command("Back");
			phone.waitFor("ReprintUI");
			// The mobile number is cleared before each search, so the number typed in the first
			// row does not carry into the others; the third row also clears Bet No, leaving the
			// draw date.
			phone.type("Mobile No", "");
			phone.type(searches[i][0], searches[i][1]);
			phone.command(searches[i][2]);
			phone.waitShown("ReprintItemCanvas", searches[i][3]);
		}
		phone.command("Back");
		phone.waitFor("ReprintUI");
		phone.type("Bet No", "");
		// Ticks the Draw Date option of the choice that has no label, so the page search from 105
		// also carries the draw date.
		phone.tick("", "Draw Date", true);
		phone.type("From Page No", "105");
		phone.command("Reprint");
		phone.waitShown("ReprintItemCanvas", "|105\n");
		assertTrue(Phone.serverLog().indexOf("mobReprint.asp [1.0.0, A001, 9, ") != -1);
	}

	@Test
	public void anItemIsVoidedOnceAndRebought() throws Exception {
		Phone phone = boughtAndReprinting(1);
		phone.command("Reprint");
		phone.waitShown("ReprintItemCanvas", "|101\n");
		phone.command("Send SMS");
		phone.waitFor("SMSSetupUI");
		assertEquals("01234567890", phone.field("Mobile No"));
		phone.command("Back");
		phone.waitFor("ReprintItemCanvas");
		phone.command("Void");
		phone.waitFor("ConfirmationUI");
		phone.command("Yes");
		String answer = phone.waitShown("GeneralResponseCanvasUI", "Page voided");
		assertTrue(answer, answer.indexOf("|VOID|") != -1);
		phone.command("Back");
		phone.waitShown("ReprintItemCanvas", "|VOID|");
		// A second Void on a page already voided answers Void failed, so a page is voided only
		// once.
		phone.command("Void");
		phone.waitFor("ConfirmationUI");
		phone.command("Yes");
		phone.waitShown("GeneralResponseCanvasUI", "Void failed");
		phone.command("Back");
		phone.waitFor("ReprintItemCanvas");
		// Buy from the item reopens the buy screen with the voided ticket's bets; submitting it
		// gives page 102, repeating the original bet rows and mobile number.
		phone.command("Buy");
		phone.waitFor("BuyInputCanvas");
		phone.command("Submit");
		phone.waitShown("GeneralResponseCanvasUI", "|P102|");
		assertTrue(phone.shown(), phone.shown().indexOf("\n+1234\n1234#1#1\nHP:01234567890\n") != -1);
	}

	@Test
	public void theLastTicketIsVoidedAndReboughtFromItsAnswer() throws Exception {
		Phone phone = Phone.loggedIn("agent2", "secret2");
		phone.choose("Buy");
		phone.waitFor("BuyInputNoValidationCanvas");
		phone.keys("4D1234#1#1");
		phone.command("Submit");
		phone.waitShown("GeneralResponseCanvasUI", "|P201|");
		phone.command("Buy");
		phone.waitFor("BuyInputNoValidationCanvas");
		phone.command("Submit");
		phone.waitShown("GeneralResponseCanvasUI", "|P202|");
		phone.command("Void");
		phone.waitFor("ConfirmationUI");
		phone.command("Yes");
		phone.waitShown("GeneralResponseCanvasUI", "Page 202 voided");

		// a ticket of one row is bought again with the cursor on that row
		phone.command("Back");
		phone.waitFor("MainMenuUI");
		phone.choose("Buy");
		phone.waitFor("BuyInputNoValidationCanvas");
		// Five Clear commands and a submit give P203; its Buy then reopens that one-row ticket,
		// and the typed 5 shows in the answer as the row 5D#.
		for (int i = 0; i < 5; i++) {
			phone.command("Clear");
		}
		phone.command("Submit");
		phone.waitShown("GeneralResponseCanvasUI", "|P203|");
		phone.command("Buy");
		phone.waitFor("BuyInputNoValidationCanvas");
		phone.keys("5");
		phone.command("Submit");
		String ticket = phone.waitShown("GeneralResponseCanvasUI", "|P204|");
		assertTrue(ticket, ticket.indexOf("\n5D#\nTotal") != -1);
	}
}
