package com.calneto.client.midp.util;

import com.calneto.client.midp.ui.UIController;
import com.calneto.client.midp.ui.EventIds;

import java.util.Date;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;

public class StandbyMonitor implements Runnable {

	
	private static final long SLEEP_INTERVAL = 5000;
	
	private static Thread monitor = null;
	private static StandbyMonitor instance = null;
	private static UIController controller;
	private static int timeoutMillisec;
	private static long lastTimestamp;
	
	private static boolean restarting = false;

	private boolean stop = false;

	/**
	 * The loop runs on a separate Thread wrapping this object.
	 */
	private StandbyMonitor(UIController controller) {
		StandbyMonitor.controller = controller;
		monitor = new Thread(this);
		monitor.start();
		StandbyMonitor.lastTimestamp = (new Date()).getTime();
		this.stop = false;
	}

	public static StandbyMonitor getInstance() {
		
		return instance;
	}

	public static void init(final UIController controller, int timeout) {
		
		// Converts seconds to milliseconds, so 300 becomes 300000.
		StandbyMonitor.timeoutMillisec = timeout*1000;
		if(getInstance() == null) {
			instance = new StandbyMonitor(controller);
		} else {
			// On restart the helper polls every 5 s until the old loop clears instance, so only
			// one loop runs at a time, and a second init while it waits starts no other helper. It
			// reuses the stored controller, and the argument only applies to the first instance.
			getInstance().stop();
			if (restarting) {
				return;
			}
			restarting = true;
			new Thread() {
				public void run() {
					while(instance != null) {
						try {
							Thread.sleep(SLEEP_INTERVAL);
						} catch (InterruptedException e) {
						}
					}
					
					instance = new StandbyMonitor(StandbyMonitor.controller);
					restarting = false;
				}
			}.start();
		}
	}

	public void stop() {
		
		stop = true;
	}

	/**
	 * The timeout counts from the most recent reset call.
	 */
	public static void reset() {
		
		lastTimestamp = (new Date()).getTime();
	}

	public void run() {

		while(!stop) {
			
			try {
				Thread.sleep(SLEEP_INTERVAL);
			} catch (InterruptedException e) { }

			if(stop) continue;
			
			long currTimestamp = (new Date()).getTime();
			// The check runs every 5 s, so firing can lag the timeout by up to that much.
			if((currTimestamp - lastTimestamp) > timeoutMillisec) {
				Displayable current = controller.getDisplay().getCurrent();
				if(current instanceof Alert) current = null;	// currently showing an Alert, so don't mind about it.
				
				controller.handleEvent(EventIds.EVENT_ID_STANDBY_REQUESTED, new Object[]{current});
				
				// This is one-shot: after firing the monitor stops, and init must be called again
				// to rearm it.
				stop();
				break;
			}
		}

		System.out.println("set insstance null");

		instance = null;
	}
}
