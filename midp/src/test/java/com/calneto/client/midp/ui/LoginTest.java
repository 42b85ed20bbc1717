/*
 * Drives the login screen through the Phone helper and checks each outcome. A good login reaches
 * the main menu with a greeting in its ticker. Bad credentials or an empty username raise alerts
 * and return to the login screen. A service code typed in place of a URL decides which server is
 * reached.
 */
package com.calneto.client.midp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calneto.client.midp.Phone;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class LoginTest {

	@Test
	public void loginShowsTheAnnouncementOnTheMainMenu() throws Exception {
		Phone phone = Phone.loggedIn("agent1", "secret1");
		List menu = (List) phone.current();
		// The ticker text doubles as the assertion message, so a failure prints what was actually
		// scrolled.
		assertTrue(menu.getTicker().getString(), menu.getTicker().getString().startsWith("Welcome"));
	}

	@Test
	public void wrongPasswordAndEmptyUserAreReported() throws Exception {
		Phone phone = Phone.start();
		phone.english();
		phone.login("agent1", "nosuch");
		assertEquals("Login failed: wrong username or password", phone.alert());
		phone.login("", "secret1");
		assertEquals("Please enter the username", phone.alert());
		phone.waitFor("LoginUI");
	}

	@Test
	public void hiddenCodePicksTheHiddenUrl() throws Exception {
		Phone phone = Phone.start();
		phone.english();
		// a typed URL is kept as the stored one even when nothing answers there
		phone.type("Service URL", "http://localhost:1/none");
		phone.login("agent1", "secret1");
		assertEquals("Cannot connect to the server", phone.alert());
		phone.waitFor("LoginUI");
		// With the URL cleared, the service code alone picks the address: code 999 fails to
		// connect just as the unreachable URL did, while 588 reaches the server.
		phone.type("Service URL", "");
		phone.type("Service Code", "999");
		phone.login("agent1", "secret1");
		assertEquals("Cannot connect to the server", phone.alert());
		phone.waitFor("LoginUI");
		phone.type("Service Code", "588");
		phone.login("agent1", "secret1");
		phone.waitFor("MainMenuUI");
	}
}
