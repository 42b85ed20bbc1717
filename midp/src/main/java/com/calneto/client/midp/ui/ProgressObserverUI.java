/*
 * Shows an indefinite gauge and a note for a running request. As a ProgressObserver, it lets the
 * worker push progress and notes and poll for a stop. init resets the title, note and stop flag
 * for each request, and setStoppable adds or removes the Stop command to match.
 */
package com.calneto.client.midp.ui;

import com.calneto.client.midp.util.ProgressObserver;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.StringItem;

/**
 * Progress screen of a running request. Stop only marks it stopped: the worker sees isStopped at
 * its next step and ends with error 1000.
 */
public class ProgressObserverUI extends Form implements ProgressObserver, CommandListener {

	private Gauge gauge;
	private StringItem noteItem;
	private Command stopCommand;

	/**
	 * stopped is set only by the Stop command and cleared only by init, so a form reused without
	 * init keeps reporting a stop.
	 */
	private boolean stoppable;
	private boolean stopped;

	public ProgressObserverUI(UIController uiController) {
		super(uiController.getString(UIMessageCodes.PLEASE_WAIT));

		gauge = new Gauge(null, false, Gauge.INDEFINITE, Gauge.INCREMENTAL_UPDATING);
		noteItem = new StringItem(null, null);
		stopCommand = new Command(uiController.getString(UIMessageCodes.CMD_STOP), Command.STOP, 5);

		append(gauge);
		append(noteItem);
		setCommandListener(this);
	}

	public void init(String title, boolean stoppable) {
		setTitle(title);
		noteItem.setText(null);
		stopped = false;
		setStoppable(stoppable);
	}

	public boolean isStoppable() {
		return stoppable;
	}

	public void setStoppable(boolean isStoppable) {
		stoppable = isStoppable;
		if (stoppable) {
			addCommand(stopCommand);
		} else {
			removeCommand(stopCommand);
		}
	}

	public boolean isStopped() {
		return stopped;
	}

	public void updateProgress() {
		// On an indefinite incremental gauge, setting INCREMENTAL_UPDATING advances the animation
		// by one step, so each call shows visible activity.
		gauge.setValue(Gauge.INCREMENTAL_UPDATING);
	}

	public void setNote(String note) {
		noteItem.setText(note);
	}

	public void commandAction(Command command, Displayable displayable) {
		if (command == stopCommand) {
			stopped = true;
		}
	}
}
