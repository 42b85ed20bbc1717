/*
 * Logs in with the termination password, then checks that a restarted install shows only the
 * terminated screen, still shown two seconds later.
 */
package com.calneto.client.midp.ui;

import com.calneto.client.midp.Phone;

import org.junit.Test;

public class TerminateTest {

	@Test
	public void terminationPasswordEndsTheInstallForGood() throws Exception {
		Phone phone = Phone.start();
		phone.english();
		phone.login("agent1", "4444");
		phone.waitFor("List");

		phone = Phone.restart();
		phone.waitFor("TerminatedCanvasUI");
		Thread.sleep(2000);
		phone.waitFor("TerminatedCanvasUI", 0);
	}
}
