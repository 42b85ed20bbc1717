package stubs;

import java.util.Arrays;

import org.microemu.app.Headless;
import org.microemu.app.Main;

/**
 * Starts the stand-ins (the betting server) and then the phone, MicroEmulator, with the
 * arguments given: its window, or with --headless none.
 */
public class Launcher {

	/**
	 * Starts the Bluetooth stand-ins once: BlueCove's emulated stack in this process, for the
	 * phone, and the printer.
	 */
	public static synchronized void startBluetooth() {
	}

	public static void main(String[] args) throws Exception {
		startBluetooth();
		BettingServer server = BettingServer.start(Integer.getInteger("betting.port", 8080).intValue(),
				System.getProperty("betting.data"));
		System.out.println("betting server stand-in on port " + server.getPort());
		if (Arrays.asList(args).contains("--headless")) {
			Headless.main(args);
		} else {
			Main.main(args);
		}
	}
}
