/*
 * Checks the query screens' answers against a server that computes them from what the test bought
 * or from its own data. Each query is sent from its screen and the answer awaited on the general
 * response canvas with waitShown. The back helper then returns step by step, so the next query
 * starts from the screen it expects. One test works only from two tickets bought as agent2; the
 * others read draw results, winnings, number meanings and the agent's fixed texts.
 */
package com.calneto.client.midp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calneto.client.midp.Phone;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

/** Each query's answer, worked out by the server from what was bought or from its data file. */
public class QueriesTest {

	/**
	 * Draw day for the date-based queries; the answers and the server log show it day first, then
	 * month, then year.
	 */
	private static final Date DRAW_DAY = new GregorianCalendar(2010, Calendar.MARCH, 5).getTime();

	/**
	 * Sends Back and waits for the named screen, so a missing screen change fails here rather than
	 * in the next step.
	 */
	private static void back(Phone phone, String screen) throws Exception {
		phone.command("Back");
		phone.waitFor(screen);
	}

	@Test
	public void ticketQueriesCountWhatWasBought() throws Exception {
		Phone phone = Phone.loggedIn("agent2", "secret2");
		phone.choose("Buy");
		// Two tickets of 2.00 each on pages P201 and P202; the totals of 4.00 and the ticket count
		// of 2 asserted below come from these.
		phone.buy("4D1234#1#1", "BuyInputNoValidationCanvas");
		phone.buy("D5678#2", "BuyInputNoValidationCanvas");
		phone.command("Back to Menu");
		phone.waitFor("MainMenuUI");

		phone.choose("Balance");
		phone.waitFor("BalanceUI");
		phone.tick("Draw Type", "2=MPTSBKW", true);
		phone.command("Submit");
		String text = phone.waitShown("GeneralResponseCanvasUI", "Sales |4.00|");
		assertTrue(text, text.indexOf(" M\nTickets 2\n") != -1);
		back(phone, "BalanceUI");
		back(phone, "MainMenuUI");

		phone.choose("Total Stakes");
		phone.waitFor("TotalStakeUI");
		phone.command("Search");
		phone.waitShown("GeneralResponseCanvasUI", "Tickets 2\nTotal |4.00|");
		back(phone, "TotalStakeUI");
		back(phone, "MainMenuUI");

		phone.choose("Outstanding Tickets");
		phone.waitFor("OutstandingTicketUI");
		phone.command("Submit");
		phone.waitShown("GeneralResponseCanvasUI", "\nP201 2.00\nP202 2.00\nTotal |4.00|");
		back(phone, "MainMenuUI");

		phone.choose("Bet Records");
		phone.waitFor("BetRecordsUI");
		assertEquals("agent2", phone.field("Agent"));
		phone.type("Number", "5678");
		// Each pair is a Bet Records command and text its answer must contain: the number search
		// finds only the ticket on 5678, while the date, page and page-history commands cover both
		// tickets.
		String[][] actions = { { "Number", "\nP202 5678#2\nTotal |2.00|" }, { "Draw Date", "\nTickets 2\nVoid 0\nTotal |4.00|" },
				{ "Page", "\nP201 2.00\nP202 2.00\n" }, { "Page History", "\nP201 2.00\nP202 2.00\n" } };
		for (int i = 0; i < actions.length; i++) {
			phone.command(actions[i][0]);
			phone.waitShown("GeneralResponseCanvasUI", actions[i][1]);
			back(phone, "BetRecordsUI");
		}
	}

	@Test
	public void drawAnswersComeForTheDateAndTypesAsked() throws Exception {
		Phone phone = Phone.loggedIn("agent1", "secret1");
		phone.choose("Results");
		phone.waitFor("ResultsUI");
		phone.setDate(DRAW_DAY);
		phone.tick("Draw Type", "P", false);
		phone.command("Submit");
		String text = phone.waitShown("GeneralResponseCanvasUI", "|M| 05/03/2010\n1st 1234");
		assertTrue(text, text.indexOf("|T| 05/03/2010") != -1 && text.indexOf("|P|") == -1);
		// The logged request carries the draw types still ticked after P was cleared, so it shows
		// which codes the screen sends.
		assertTrue(Phone.serverLog().indexOf("mobResults.asp [1.0.0, A001, 05/03/2010, MTSBKWHE]") != -1);
		back(phone, "ResultsUI");
		// Clearing the remaining eight types leaves none ticked, which the screen refuses with an
		// alert.
		String[] types = { "M", "T", "S", "B", "K", "W", "H", "E" };
		for (int i = 0; i < types.length; i++) {
			phone.tick("Draw Type", types[i], false);
		}
		phone.command("Submit");
		assertEquals("Please select a draw type", phone.alert());
		back(phone, "MainMenuUI");

		phone.choose("Winning");
		phone.waitFor("WinningUI");
		phone.setDate(DRAW_DAY);
		phone.command("Winning");
		phone.waitShown("GeneralResponseCanvasUI", "Win |2,500.00|");
		back(phone, "WinningUI");
		back(phone, "MainMenuUI");

		phone.choose("Fight Number Winning");
		phone.waitFor("FightNumWinningUI");
		phone.setDate(DRAW_DAY);
		phone.command("Submit");
		phone.waitShown("GeneralResponseCanvasUI", "1234 fight 5678");
	}

	@Test
	public void meaningOfANumberAndOfWords() throws Exception {
		Phone phone = Phone.loggedIn("agent1", "secret1");
		phone.choose("Meaning");
		phone.waitFor("MeaningUI");
		phone.command("Send Number");
		assertEquals("Please enter a number", phone.alert());
		phone.command("Send Words");
		assertEquals("Please enter the words", phone.alert());
		phone.type("Number", "1234");
		phone.command("Send Number");
		phone.waitShown("GeneralResponseCanvasUI", "1234 = Dragon");
		back(phone, "MeaningUI");
		phone.type("Words", "tiger");
		phone.command("Send Words");
		phone.waitShown("GeneralResponseCanvasUI", "tiger = 5678");
	}

	@Test
	public void theAgentsTexts() throws Exception {
		Phone phone = Phone.loggedIn("agent1", "secret1");
		phone.choose("Account Statistics");
		phone.waitShown("GeneralResponseCanvasUI", "Credit limit |5,000.00|");
		back(phone, "MainMenuUI");
		phone.choose("Bet Manual");
		phone.waitShown("GeneralResponseCanvasUI", "Bet manual\nD# today");
	}
}
