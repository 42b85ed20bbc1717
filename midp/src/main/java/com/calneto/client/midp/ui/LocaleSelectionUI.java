/*
 * Lets the user choose English or Chinese before anything else loads. It then starts the midlet
 * with the matching locale code, or exits it.
 */
package com.calneto.client.midp.ui;

import com.calneto.client.midp.Cloudy;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Language choice at start. No bundle is loaded yet, so the texts are held here.
 */
public class LocaleSelectionUI extends List implements CommandListener {

	/**
	 * Same order as the appended rows, so the selected index picks the code directly.
	 */
	private static final String[] LOCALES = { "en_US", "zh_CN" };

	private Cloudy midlet;

	private Command selectCommand;
	private Command exitCommand;

	public LocaleSelectionUI(Cloudy midlet) {
		super("Language / \u8BED\u8A00", List.IMPLICIT);
		this.midlet = midlet;

		append("English", null);
		append("\u4E2D\u6587", null);

		selectCommand = new Command("Select / \u9009\u62E9", Command.SCREEN, 6);
		exitCommand = new Command("Exit / \u9000\u51FA", Command.EXIT, 7);
		addCommand(selectCommand);
		addCommand(exitCommand);

		setCommandListener(this);
	}

	public void commandAction(Command command, Displayable displayable) {
		if (command == List.SELECT_COMMAND || command == selectCommand) {
			final String locale = LOCALES[getSelectedIndex()];
			// init runs on its own thread so the command callback returns at once instead of
			// blocking the event thread while the midlet loads.
			new Thread() {
				public void run() {
					midlet.init(locale);
				}
			}.start();
		} else if (command == exitCommand) {
			midlet.exit();
		}
	}
}
