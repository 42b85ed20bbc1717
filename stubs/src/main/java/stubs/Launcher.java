package stubs;

import java.util.Arrays;

import javax.bluetooth.BluetoothStateException;

import org.microemu.app.Headless;
import org.microemu.app.Main;

import com.intel.bluetooth.BlueCoveImpl;
import com.intel.bluetooth.EmulatorTestsHelper;

/**
 * Starts the stand-ins (the betting server, the Bluetooth air and printer) and then the phone,
 * MicroEmulator, with the arguments given: its window, or with --headless none.
 */
public class Launcher {

	private static boolean bluetoothStarted;

	/**
	 * Starts the Bluetooth stand-ins once: BlueCove's emulated stack in this process, for the
	 * phone, and the printer.
	 */
	public static synchronized void startBluetooth() throws BluetoothStateException {
		if (bluetoothStarted) {
			return;
		}
		bluetoothStarted = true;
		System.setProperty("bluecove.stack", "emulator");
		EmulatorTestsHelper.startInProcessServer();
		// the phone's stack, used by every thread without its own (the printer has its own)
		BlueCoveImpl.useThreadLocalBluetoothStack();
		BlueCoveImpl.setDefaultThreadBluetoothStackID(BlueCoveImpl.getThreadBluetoothStackID());
		Printer.start();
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
