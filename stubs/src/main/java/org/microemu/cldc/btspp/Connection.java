package org.microemu.cldc.btspp;

import java.io.IOException;

import org.microemu.cldc.ClosedConnection;

import com.intel.bluetooth.MicroeditionConnector;

/**
 * Stand-in for the phone's Bluetooth serial port connections (JSR 82 "btspp://"), which
 * MicroEmulator lacks: its Connector looks this class up for the scheme, and this hands the URL
 * to BlueCove, whose emulated stack (started by stubs.Launcher) does the work.
 */
public class Connection implements ClosedConnection {

	public javax.microedition.io.Connection open(String name) throws IOException {
		return MicroeditionConnector.open(name);
	}
}
