package com.calneto.client.midp;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import stubs.BettingServer;
import stubs.Launcher;

/**
 * The phone as a user holds it: MicroEmulator's Headless host runs the MIDlet from the built
 * classes with the JAD's properties, against the stand-in server on a free port. Screens are
 * found by their class, commands by their label, as the user sees them.
 */
public class Phone {

	private static final long WAIT_MILLIS = 15000;

	public static BettingServer server;

	/** What the server logged: each request's page and fields. */
	private static final StringBuffer serverLog = new StringBuffer();

	private static String jad;

	/** The screen waitFor found last; shown() reads it even if another screen flashes up after. */
	private Displayable matched;

	/**
	 * Starts a new server and the MIDlet on an empty record store.
	 */
	public static Phone start() throws Exception {
		return start(null);
	}

	/**
	 * The same with the server reading another data file (null: the shipped one).
	 */
	public static Phone start(String dataFile) throws Exception {
		if (server != null) {
			server.stop();
		}
		System.setProperty("user.home", new File("target/phone-home").getAbsolutePath());
		Launcher.startBluetooth();
		deleteTree(new File("target/phone-home/.microemulator"));
		if (!(System.out instanceof Tee)) {
			System.setOut(new Tee());
		}
		serverLog.setLength(0);
		server = BettingServer.start(0, dataFile);
		String text = new String(Files.readAllBytes(Paths.get("target/Cloudy.jad")), StandardCharsets.UTF_8);
		jad = new File("target/test-" + server.getPort() + ".jad").getAbsolutePath();
		Files.write(Paths.get(jad), text.replace(":8080/", ":" + server.getPort() + "/").getBytes(StandardCharsets.UTF_8));
		return restart();
	}

	/**
	 * Starts the MIDlet again on the record store the last run left.
	 */
	public static Phone restart() {
		Headless.main(new String[] { "--rms", "file", "--propertiesjad", jad, "com.calneto.client.midp.Cloudy" });
		return new Phone();
	}

	/**
	 * Starts afresh, chooses English and logs in; returns on the main menu.
	 */
	public static Phone loggedIn(String user, String password) throws Exception {
		Phone phone = start();
		phone.english();
		phone.login(user, password);
		phone.waitFor("MainMenuUI");
		return phone;
	}

	/**
	 * Exits from the main menu and starts the MIDlet again on the same record store; returns on
	 * the login screen, in English.
	 */
	public Phone exitAndRestart() throws Exception {
		choose("Exit");
		waitFor("List");
		return restart().english();
	}

	/** Chooses English on the language list; returns on the login screen. */
	public Phone english() throws Exception {
		waitFor("LocaleSelectionUI");
		choose("English");
		waitFor("LoginUI");
		return this;
	}

	public void login(String user, String password) throws Exception {
		waitFor("LoginUI");
		type("Username", user);
		type("Password", password);
		command("Login");
	}

	private static void deleteTree(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				deleteTree(children[i]);
			}
		}
		f.delete();
	}

	private DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	public Displayable current() {
		try {
			return display().getCurrent();
		} catch (NullPointerException e) {
			return null;
		}
	}

	/** Waits until the screen of that class (its simple name) shows, and returns it. */
	public Displayable waitFor(String screen) throws InterruptedException {
		return waitFor(screen, WAIT_MILLIS);
	}

	public Displayable waitFor(String screen, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			Displayable d = current();
			if (d != null && d.getClass().getSimpleName().equals(screen)) {
				return matched = d;
			}
			Thread.sleep(50);
		} while (System.currentTimeMillis() < end);
		Displayable d = current();
		throw new AssertionError("waited for " + screen + ", showing " + (d == null ? null : d.getClass().getSimpleName())
				+ (d instanceof Alert ? ": " + ((Alert) d).getString() : ""));
	}

	/** Waits for an alert, dismisses it and returns its text. */
	public String alert() throws Exception {
		Alert alert = (Alert) waitFor("Alert");
		String text = alert.getString();
		command("OK");
		while (current() == alert) {
			Thread.sleep(20);
		}
		return text;
	}

	private static Vector commands(Displayable d) throws Exception {
		Method m = Displayable.class.getDeclaredMethod("getCommands");
		m.setAccessible(true);
		return (Vector) m.invoke(d);
	}

	public boolean hasCommand(String label) throws Exception {
		Vector commands = commands(current());
		for (int i = 0; i < commands.size(); i++) {
			if (((Command) commands.elementAt(i)).getLabel().equals(label)) {
				return true;
			}
		}
		return false;
	}

	/** Presses the command with that label on the current screen. */
	public void command(String label) throws Exception {
		Displayable d = current();
		Vector commands = commands(d);
		for (int i = 0; i < commands.size(); i++) {
			Command c = (Command) commands.elementAt(i);
			if (c.getLabel().equals(label)) {
				display().commandAction(c, d);
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + d.getClass().getSimpleName());
	}

	private Item item(String label) {
		Form form = (Form) current();
		for (int i = 0; i < form.size(); i++) {
			if (label.equals(form.get(i).getLabel())) {
				return form.get(i);
			}
		}
		StringBuffer labels = new StringBuffer();
		for (int i = 0; i < form.size(); i++) {
			labels.append('[').append(form.get(i).getLabel()).append(']');
		}
		throw new AssertionError("no field " + label + " in " + labels);
	}

	/** Types into the text field with that label. */
	public void type(String label, String text) {
		((TextField) item(label)).setString(text);
	}

	/** Sets the form's date fields (MicroEmulator shows their labels but keeps none to read). */
	public void setDate(Date date) {
		Form form = (Form) current();
		for (int i = 0; i < form.size(); i++) {
			if (form.get(i) instanceof DateField) {
				((DateField) form.get(i)).setDate(date);
			}
		}
	}

	public String field(String label) {
		return ((TextField) item(label)).getString();
	}

	/** Ticks (or unticks) the entry of the choice group with that label. */
	public void tick(String label, String entry, boolean selected) {
		Choice choice = (Choice) item(label);
		for (int i = 0; i < choice.size(); i++) {
			if (choice.getString(i).equals(entry)) {
				choice.setSelectedIndex(i, selected);
				return;
			}
		}
		throw new AssertionError("no entry " + entry + " in " + label);
	}

	/** Chooses the entry of the current list that starts with that text. */
	public void choose(String entry) throws Exception {
		List list = (List) current();
		for (int i = 0; i < list.size(); i++) {
			if (list.getString(i).startsWith(entry)) {
				list.setSelectedIndex(i, true);
				display().commandAction(List.SELECT_COMMAND, list);
				return;
			}
		}
		throw new AssertionError("no entry " + entry);
	}

	/**
	 * Presses keys on a canvas: digits, '#', '*' (a short press), '+' (a long press on '*'), and
	 * U D L R F for up, down, left, right and fire.
	 */
	public void keys(String keys) throws InterruptedException {
		for (int i = 0; i < keys.length(); i++) {
			char c = keys.charAt(i);
			int code = "UDLRF".indexOf(c) >= 0 ? -1 - "UDLRF".indexOf(c) : (c == '+' ? '*' : c);
			display().keyPressed(code);
			if (c == '+') {
				Thread.sleep(600);
			}
			display().keyReleased(code);
		}
		Thread.sleep(300);
	}

	/** The text a response or item canvas shows (a canvas has no other way to read it). */
	public String shown() throws Exception {
		Field f = matched.getClass().getDeclaredField("transactionText");
		f.setAccessible(true);
		return (String) f.get(matched);
	}

	/** Waits until the canvas of that class shows a text holding part; returns the text. */
	public String waitShown(String screen, String part) throws Exception {
		long end = System.currentTimeMillis() + WAIT_MILLIS;
		String text = null;
		do {
			if (waitFor(screen) == current()) {
				text = shown();
				if (text.indexOf(part) != -1) {
					return text;
				}
			}
			Thread.sleep(50);
		} while (System.currentTimeMillis() < end);
		throw new AssertionError(screen + " shows " + text + ", not " + part);
	}

	public static String serverLog() {
		return serverLog.toString();
	}

	/** Keeps the server's log lines as they are printed. */
	private static class Tee extends PrintStream {
		Tee() {
			super(System.out, true);
		}

		public void println(String line) {
			if (line != null && line.startsWith("[betting]")) {
				serverLog.append(line).append('\n');
			}
			super.println(line);
		}
	}

	/** Types the keys on the buy screen, submits and goes back from the ticket; returns the ticket. */
	public String buy(String keys, String screen) throws Exception {
		waitFor(screen);
		keys(keys);
		command("Submit");
		waitFor("GeneralResponseCanvasUI");
		String ticket = shown();
		command("Back");
		waitFor(screen);
		return ticket;
	}

	/** Stops the betting server and starts a new one, with the data file's state, on its port. */
	public static void restartServer() throws Exception {
		int port = server.getPort();
		server.stop();
		server = BettingServer.start(port, null);
	}
}
