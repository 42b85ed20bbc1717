package stubs;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;

import com.intel.bluetooth.EmulatorTestsHelper;
import com.intel.bluetooth.MicroeditionConnector;

/**
 * Stand-in for the agent's Bluetooth receipt printer, which this machine lacks: a device on
 * BlueCove's emulated stack (its own stack, on its own thread), discoverable, named
 * "Cloudy Printer" (by bluecove.emulator.properties, keyed by the address it gets: 0B1000000001
 * when stubs.Launcher has started the phone's stack first), offering the serial port profile
 * (btspp) on RFCOMM channel 1.
 * <p>
 * A print job is every byte a client sends until it closes the connection. Its text is written
 * to standard output and, when the system property printer.output names a file, appended to that
 * file, as a line "--- print job ---" followed by the text. The text is the job's bytes read in
 * the platform charset (as the MIDlet writes them) without the ESC/POS commands the MIDlet sends:
 * ESC @ (1B 40, reset), GS ! n (1D 21 n, character size) and carriage returns, so lines end in
 * "\n".
 */
public class Printer implements Runnable {

	private static final String URL = "btspp://localhost:0000110100001000800000805F9B34FB;name=Printer";

	/** Starts the printer on a new emulated stack of its own. */
	public static void start() throws BluetoothStateException {
		EmulatorTestsHelper.runNewEmulatorStack(new Printer());
	}

	public void run() {
		try {
			LocalDevice device = LocalDevice.getLocalDevice();
			device.setDiscoverable(DiscoveryAgent.GIAC);
			StreamConnectionNotifier notifier = (StreamConnectionNotifier) MicroeditionConnector.open(URL);
			System.out.println("printer stand-in \"" + device.getFriendlyName() + "\" at "
					+ device.getBluetoothAddress() + ", btspp channel 1");
			while (true) {
				StreamConnection connection = notifier.acceptAndOpen();
				byte[] job;
				try {
					job = readAll(connection.openInputStream());
				} finally {
					connection.close();
				}
				print(text(job));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}

	/** The job's text without the ESC/POS commands and carriage returns (see the class comment). */
	static String text(byte[] job) {
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		for (int i = 0; i < job.length; i++) {
			if (job[i] == 0x1B && i + 1 < job.length && job[i + 1] == 0x40) {
				i++;
			} else if (job[i] == 0x1D && i + 2 < job.length && job[i + 1] == 0x21) {
				i += 2;
			} else if (job[i] != '\r') {
				text.write(job[i]);
			}
		}
		return new String(text.toByteArray(), Charset.defaultCharset());
	}

	private static synchronized void print(String text) throws IOException {
		String entry = "--- print job ---\n" + text;
		System.out.print(entry);
		String file = System.getProperty("printer.output");
		if (file != null) {
			OutputStream out = new FileOutputStream(file, true);
			try {
				out.write(entry.getBytes(StandardCharsets.UTF_8));
			} finally {
				out.close();
			}
		}
	}
}
