/*
 * Checks the Auto Update screen and the long-time ticket list. For the update, the server's data
 * file is copied with the latest version raised, and the MIDlet is restarted against the copy. The
 * download request is caught through the emulator's message listener. The ticket test deletes one
 * of two listed tickets and checks that one remains after reopening.
 */
package com.calneto.client.midp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calneto.client.midp.Phone;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

public class UpdateAndLongTimeTicketsTest {

	/**
	 * Opens Auto Update from the main menu and returns the text of the first item on its form.
	 */
	private static String status(Phone phone) throws Exception {
		phone.choose("Auto Update");
		phone.waitFor("AutoUpdateStatusUI");
		return ((StringItem) ((Form) phone.current()).get(0)).getText();
	}

	@Test
	public void newVersionIsOfferedAndDownloaded() throws Exception {
		Phone phone = Phone.loggedIn("agent1", "secret1");
		assertEquals("No new version available", status(phone));

		String data = new String(Files.readAllBytes(Paths.get("../stubs/src/main/resources/betting-server-data.txt")),
				StandardCharsets.UTF_8);
		Files.write(Paths.get("target/newer-version.txt"),
				data.replace("version.latest=1.0.0", "version.latest=1.0.1").getBytes(StandardCharsets.UTF_8));
		// Collects the text of every emulator message; the MIDlet's request to open the download
		// address arrives this way, and the last assertion looks for it.
		final Vector requested = new Vector();
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable throwable) {
				requested.addElement(text);
			}
		});
		phone = Phone.start("target/newer-version.txt");
		phone.english();
		phone.login("agent1", "secret1");
		phone.waitFor("MainMenuUI");
		assertEquals("A new version is available", status(phone));
		phone.command("Yes");
		phone.waitFor("List");
		assertTrue(requested.toString(), requested.contains("MIDlet requests that the device handle the following URL: http://localhost:"
				+ Phone.server.getPort() + "/download/Cloudy.jad"));
	}

	@Test
	public void longTimeTicketsListAndDelete() throws Exception {
		Phone phone = Phone.loggedIn("agent1", "secret1");
		phone.choose("Long-time Tickets");
		List list = (List) phone.waitFor("LTTicketListUI");
		// The list is filled after the screen shows, so the test polls until it holds both
		// tickets.
		while (list.size() != 2) {
			Thread.sleep(50);
		}
		assertEquals("D#*246\n+12\n5678#2#0", list.getString(1));
		list.setSelectedIndex(1, true);
		phone.command("Delete Ticket");
		phone.waitFor("ConfirmationUI");
		phone.command("Yes");
		assertEquals("Ticket deleted", phone.alert());
		assertEquals(1, list.size());
		phone.command("Back");
		phone.waitFor("MainMenuUI");
		phone.choose("Long-time Tickets");
		phone.waitFor("LTTicketListUI");
		Thread.sleep(500);
		assertEquals(1, list.size());
		assertTrue(list.getString(0).startsWith("D#*1357"));
	}
}
