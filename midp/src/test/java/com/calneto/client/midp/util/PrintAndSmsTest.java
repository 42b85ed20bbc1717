/*
 * Tests printing and SMS from the answer and reprint screens. It reads what the printer and the
 * SMS outbox write to files under target. Printer setup goes through a Bluetooth search on the
 * emulated device manager. It also unit-checks how MessageSender splits long texts and normalizes
 * numbers. Printed or sent text is the shown text with every '|' removed, after a header and
 * followed by a blank line.
 */
package com.calneto.client.midp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import javax.bluetooth.DiscoveryAgent;

import org.junit.BeforeClass;
import org.junit.Test;

import com.calneto.client.midp.Phone;
import com.intel.bluetooth.emu.DeviceDescriptor;
import com.intel.bluetooth.emu.DeviceManagerService;
import com.intel.bluetooth.emu.DeviceManagerServiceImpl;

/**
 * The Bluetooth printer and SMS jobs, through the MIDlet's screens, against the printer and SMS
 * stand-ins, whose output files are read.
 */
public class PrintAndSmsTest {

	private static final File PRINTED = new File("target/printer-output.txt");
	private static final File OUTBOX = new File("target/sms-outbox.txt");

	/**
	 * Runs once before the tests: it deletes earlier output and points the printer and outbox at
	 * these files through system properties, so reads see only this run's jobs.
	 */
	@BeforeClass
	public static void outputFiles() {
		PRINTED.delete();
		OUTBOX.delete();
		System.setProperty("printer.output", PRINTED.getAbsolutePath());
		System.setProperty("sms.outbox", OUTBOX.getAbsolutePath());
	}

	@Test
	public void setUpPrinterIsKeptAfterRestart() throws Exception {
		Phone phone = Phone.loggedIn("agent1", "secret1");
		phone.choose("Setup Printer");
		phone.waitFor("SetupPrinterUI");
		// the printer stand-in out of reach: the emulated air stops showing it
		DeviceManagerService air = new DeviceManagerServiceImpl();
		long printer = printerAddress(air);
		air.setLocalDeviceDiscoverable(printer, DiscoveryAgent.NOT_DISCOVERABLE);
		try {
			phone.command("Search");
			assertEquals("No Bluetooth device found", phone.alert());
		} finally {
			air.setLocalDeviceDiscoverable(printer, DiscoveryAgent.GIAC);
		}
		setUpPrinter(phone);

		// The printer choice outlives exitAndRestart: printing right after logging in again works
		// without a new setup.
		phone = phone.exitAndRestart();
		phone.login("agent1", "secret1");
		phone.waitFor("MainMenuUI");
		phone.choose("Account Statistics");
		phone.waitFor("GeneralResponseCanvasUI");
		phone.command("Print");
		assertEquals("Data printed", phone.alert());
	}

	@Test
	public void printAnAnswer() throws Exception {
		Phone phone = Phone.loggedIn("agent1", "secret1");
		phone.choose("Account Statistics");
		phone.waitFor("GeneralResponseCanvasUI");
		phone.command("Print");
		assertEquals("Printer not set up", phone.alert());
		phone.waitFor("GeneralResponseCanvasUI");
		phone.command("Back");
		phone.waitFor("MainMenuUI");
		phone.choose("Setup Printer");
		phone.waitFor("SetupPrinterUI");
		setUpPrinter(phone);

		phone.choose("Account Statistics");
		phone.waitFor("GeneralResponseCanvasUI");
		String shown = phone.shown();
		// The shown answer must hold a '|', so the comparison below really checks that bars are
		// stripped from the printed copy.
		assertTrue(shown, shown.indexOf('|') >= 0);
		phone.command("Print");
		assertEquals("Data printed", phone.alert());
		String printed = read(PRINTED);
		assertTrue(printed, printed.endsWith("--- print job ---\n" + shown.replace("|", "") + "\n\n"));
		phone.command("Back");
		phone.waitFor("MainMenuUI");

		// with direct print on, a bought ticket prints by itself
		phone.choose("Settings");
		phone.waitFor("SettingsUI");
		phone.tick("Direct Print", "Yes", true);
		phone.command("Save");
		assertEquals("Settings saved", phone.alert());
		phone.choose("Buy");
		phone.waitFor("BuyInputCanvas");
		phone.keys("1234D1234#1#1");
		phone.command("Submit");
		String ticket = phone.waitShown("GeneralResponseCanvasUI", "|P101|");
		// Direct print happens by itself after the answer shows, so the file is polled rather than
		// read once.
		waitForPrint("--- print job ---\n" + ticket.replace("|", "") + "\n\n");

		// and a reprinted one from its item
		phone.command("Back");
		phone.waitFor("BuyInputCanvas");
		phone.command("Back to Menu");
		phone.waitFor("MainMenuUI");
		phone.choose("Reprint");
		phone.waitFor("ReprintUI");
		phone.command("Reprint");
		String item = phone.waitShown("ReprintItemCanvas", "|101\n");
		phone.command("Print");
		assertEquals("Data printed", phone.alert());
		waitForPrint("--- print job ---\n" + item.replace("|", "") + "\n\n");
	}

	/**
	 * Polls the printer file every 50 ms for up to 10 seconds until it ends with the expected
	 * text, then asserts once more so a timeout fails with the file's contents.
	 */
	private static void waitForPrint(String ending) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!read(PRINTED).endsWith(ending) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertTrue(read(PRINTED), read(PRINTED).endsWith(ending));
	}

	@Test
	public void aLongTextGoesInPartsOfTheClientsSize() {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < 100; i++) {
			text.append(i == 0 ? "" : "\n").append("line ").append(1000 + i);
		}
		Vector parts = MessageSender.splitToMultipleSMS(text.toString());
		StringBuffer joined = new StringBuffer();
		for (int i = 0; i < parts.size(); i++) {
			assertTrue(((String) parts.elementAt(i)).length() <= 456);
			joined.append(parts.elementAt(i));
		}
		assertEquals(3, parts.size());
		assertEquals(text.toString(), joined.toString());
		// A number with a leading 0 gains a country prefix, while one already starting with + is
		// kept as it is.
		assertEquals("+60123456789", MessageSender.sanitizeNumber("0123456789"));
		assertEquals("+6591234567", MessageSender.sanitizeNumber("+6591234567"));
	}

	@Test
	public void sendAnAnswerBySms() throws Exception {
		Phone phone = Phone.loggedIn("agent1", "secret1");
		phone.choose("Account Statistics");
		phone.waitFor("GeneralResponseCanvasUI");
		String shown = phone.shown();
		phone.command("Send SMS");
		phone.waitFor("SMSSetupUI");
		phone.type("Mobile No", "");
		phone.command("SMS");
		// An empty number is refused with an alert and leaves the SMS screen open for another try.
		assertEquals("Invalid mobile number", phone.alert());
		phone.waitFor("SMSSetupUI");
		phone.type("Mobile No", "0123456789");
		phone.command("SMS");
		assertEquals("SMS sent", phone.alert());
		String sent = read(OUTBOX);
		assertTrue(sent, sent.endsWith("SMS to +60123456789\n" + shown.replace("|", "") + "\n\n"));
	}

	/** Searches from the SetupPrinterUI, chooses the printer stand-in and returns on the main menu. */
	private static void setUpPrinter(Phone phone) throws Exception {
		phone.waitFor("SetupPrinterUI");
		phone.command("Search");
		phone.choose("Cloudy Printer");
		assertEquals("Printer saved", phone.alert());
		phone.waitFor("MainMenuUI");
	}

	/**
	 * Returns the address of the first discovered device bearing the name setUpPrinter chooses,
	 * failing the test with an AssertionError if none is listed.
	 */
	private static long printerAddress(DeviceManagerService air) {
		DeviceDescriptor[] devices = air.getDiscoveredDevices(0);
		for (int i = 0; i < devices.length; i++) {
			if (devices[i].getName().equals("Cloudy Printer")) {
				return devices[i].getAddress();
			}
		}
		throw new AssertionError("no printer stand-in");
	}

	/**
	 * Reads the whole file as UTF-8 on each call, so polling sees everything written so far.
	 */
	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
