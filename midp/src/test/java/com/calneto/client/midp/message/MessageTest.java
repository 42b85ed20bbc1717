/*
 * Pins down the text layouts shared with the betting server: fields joined by "~", responses led
 * by "S" or "F", and requests posted as one form field "e". Responses are built straight from raw
 * strings and requests through their setters, with getPostData decoded back to plain text for
 * comparison.
 */
package com.calneto.client.midp.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calneto.client.midp.ApplicationException;

import java.net.URLDecoder;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

/** The request and response layouts the client and the betting server agree on. */
public class MessageTest {

	/**
	 * Requires the body to start with "e=" and returns the rest URL-decoded, so expected values
	 * can be written with raw "~", spaces and newlines.
	 */
	private static String fields(RequestMessage req) throws Exception {
		String post = req.getPostData();
		assertTrue(post, post.startsWith("e="));
		return URLDecoder.decode(post.substring(2), "UTF-8");
	}

	private static int failureCode(String raw) {
		try {
			new TotalStakeResponseMessage(null, raw);
			fail("no exception for " + raw);
		} catch (ApplicationException ae) {
			return ae.getCode();
		}
		// Never reached, since fail throws an AssertionError; it only satisfies the compiler.
		return 0;
	}

	@Test
	public void responseEnvelope() throws Exception {
		assertEquals("Total |2,000.00|", new TotalStakeResponseMessage(null, "S~Total |2,000.00|").getTransactionText());
		// A bare "S" is a success with empty text.
		assertEquals("", new TotalStakeResponseMessage(null, "S").getTransactionText());
		try {
			new TotalStakeResponseMessage(null, "F~2005~out of sequence");
			fail();
		} catch (ApplicationException ae) {
			assertEquals(2005, ae.getCode());
		}
		assertEquals(2002, failureCode("F~2002"));
		// Each gives 1003: empty text, an unknown lead, a lead not followed by "~", "F" without a
		// code, a non-numeric code, and a leading space or byte order mark, which are not
		// stripped.
		String[] malformed = { "", "X~1", "SX", "F", "F~abc", " S~1", "\uFEFFS~1" };
		for (int i = 0; i < malformed.length; i++) {
			assertEquals(malformed[i], 1003, failureCode(malformed[i]));
		}
	}

	@Test
	public void loginResponseLayout() throws Exception {
		// After "S" come agent, running number, buy method, login sequence, input method and two
		// bet screen lines; "\r\n" and the trailing space are dropped, and the last field keeps
		// its "~", giving "+~x".
		LoginResponseMessage res = new LoginResponseMessage(null, "S~A001~100~C~SEQ1\r\n~2 ~D#~+~x");
		assertEquals("A001", res.getAgentId());
		assertEquals(100, res.getCurrentRunningNumber());
		assertEquals("C", res.getBuyMethod());
		assertEquals("SEQ1", res.getLoginSequence());
		assertEquals(2, res.getInputMethod());
		assertEquals("D#", res.getBetScreenLine2());
		assertEquals("+~x", res.getBetScreenLine3());
		try {
			new LoginResponseMessage(null, "S");
			fail();
		} catch (ApplicationException ae) {
			assertEquals(1003, ae.getCode());
		}
	}

	@Test
	public void serverTimeIsReadOnTheTwelveHourClock() throws Exception {
		// 12 AM maps to hour 0 and 02 PM to hour 14; the first date field is the day.
		assertEquals(new GregorianCalendar(2010, Calendar.OCTOBER, 6, 0, 37, 17).getTime(),
				new GetServerTimeResponseMessage(null, "06/10/2010 12:37:17 AM").getServerDate());
		assertEquals(new GregorianCalendar(2010, Calendar.OCTOBER, 6, 14, 37, 5).getTime(),
				new GetServerTimeResponseMessage(null, "06/10/2010 02:37:05 PM").getServerDate());
	}

	@Test
	public void buy2ErrorIsShownVerbatim() throws Exception {
		try {
			new Buy2ResponseMessage(null, "F~2004~Dup");
			fail();
		} catch (ApplicationException ae) {
			// The message is all text after "F~", code included.
			assertEquals("2004~Dup", ae.getMessage());
		}
	}

	@Test
	public void requestLayouts() throws Exception {
		LoginRequestMessage login = new LoginRequestMessage("1.0");
		login.setUsername("agent 1");
		login.setPassword("p+#~");
		login.setBluetoothAddress("");
		// The password's "+#~" goes in unescaped, and the empty Bluetooth address leaves a
		// trailing "~".
		assertEquals("1.0~agent 1~p+#~~", fields(login));

		Buy2RequestMessage buy2 = new Buy2RequestMessage("1.0", "A001");
		buy2.setNextTransNum(101);
		buy2.setTransactionTxt("A001\nD#\n+1234#1");
		buy2.setLoginSequence("SEQ1");
		buy2.setLocaleCode("2");
		buy2.setBluetoothAddress("0001");
		buy2.setCurrencyCode("SGD");
		assertEquals("1.0~A001~101~A001\nD#\n+1234#1~SEQ1~2~0001~~SGD", fields(buy2));

		ResultsRequestMessage results = new ResultsRequestMessage("1.0", "A001");
		results.setDrawDate(new GregorianCalendar(2010, Calendar.MARCH, 5, 23, 59).getTime());
		results.setDrawType("MPTSBKWHE");
		// Only the date goes out, as dd/mm/yyyy; the 23:59 time is dropped.
		assertEquals("1.0~A001~05/03/2010~MPTSBKWHE", fields(results));

		String[][] reprints = {
			{ "4", "1.0~A001~4" },
			{ "1", "1.0~A001~1~05/03/2010~101~102~1" },
			{ "9", "1.0~A001~9~05/03/2010~101~102~1" },
			{ "3", "1.0~A001~3~05/03/2010~101~" },
			{ "5", "1.0~A001~5~05/03/2010~101~" },
			{ "6", "1.0~A001~6~05/03/2010~0123456789~1" },
			{ "7", "1.0~A001~7~05/03/2010~1" },
			{ "8", "1.0~A001~8~05/03/2010~1234~1" },
		};
		// The action decides which values follow: 4 sends no date or other value, 1 and 9 add
		// from, to and page, 3 and 5 add from and an empty field, 6 mobile and page, 7 page, 8 bet
		// number and page.
		for (int i = 0; i < reprints.length; i++) {
			ReprintRequestMessage reprint = new ReprintRequestMessage("1.0", "A001");
			reprint.setAction(reprints[i][0]);
			reprint.setDrawDate("05/03/2010");
			reprint.setFromPageNo("101");
			reprint.setToPageNo("102");
			reprint.setPageNum("1");
			reprint.setMobileNo("0123456789");
			reprint.setBetNo("1234");
			assertEquals(reprints[i][1], fields(reprint));
		}
	}

	@Test
	public void postDataIsPureAsciiFormEncoding() throws Exception {
		MeaningRequestMessage meaning = new MeaningRequestMessage("1.0", "A001");
		meaning.setType("2");
		meaning.setField("龍 #+/\n");
		meaning.setLocaleCode("2");
		String post = meaning.getPostData();
		assertEquals("e=1.0%7EA001%7E2%7E2%7E%E9%BE%8D+%23%2B%2F%0A", post);
		for (int i = 0; i < post.length(); i++) {
			// Every character of the body must be ASCII; the Chinese character goes out as its
			// three UTF-8 bytes, and "#+/" and the newline are percent-encoded.
			assertFalse(post, post.charAt(i) > 127);
		}
	}
}
