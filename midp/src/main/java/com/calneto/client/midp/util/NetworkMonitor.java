/*
 * Probes network reachability on a background thread at a fixed interval. init creates a single
 * instance, and its constructor starts the thread. run sleeps 60 s, then opens a connection to a
 * fixed HTTP URL and reads its length. Any IOException ends the loop, after which instance is
 * cleared so that a later init starts a new monitor.
 */
package com.calneto.client.midp.util;

import com.calneto.client.midp.ui.UIController;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;

public class NetworkMonitor implements Runnable {

	
	private static final long SLEEP_INTERVAL = 60000;
	
	private static Thread monitor = null;
	private static NetworkMonitor instance = null;
	private static UIController controller;
	
	private boolean stop = false;

	private NetworkMonitor(UIController controller) {
		NetworkMonitor.controller = controller;
		monitor = new Thread(this);
		monitor.start();
	}

	public static NetworkMonitor getInstance() {
		
		return instance;
	}

	public static void init(final UIController controller) {
		if (getInstance() == null) {
			instance = new NetworkMonitor(controller);
		}
	}

	public void stop() {
		
		// This only sets a flag; a sleeping loop notices it after waking, up to 60 s later.
		stop = true;
	}

	public void run() {

		while (!stop) {
			
			try {
				System.out.println("Before Sleep");
				Thread.sleep(SLEEP_INTERVAL);
				System.out.println("After Sleep");
			} catch (InterruptedException e) {
			}

			if (!stop) {
				
				ContentConnection conn = null;

				try {
					System.out.println("Opening conn...");
					conn = (ContentConnection) Connector.open("http://www.g.com/");
					// Only the open and the length query matter here; the value is just printed.
					int len = (int) conn.getLength();
					System.out.println("length : " + len);
				} catch (IOException e) {
					e.printStackTrace();
					stop();
				} finally {
					try {
						if (conn != null) {
							System.out.println("Closing conn...");
							conn.close();
							conn = null;
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		instance = null;
	}
}
