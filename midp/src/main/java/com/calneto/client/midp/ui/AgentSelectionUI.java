/*
 * Shows a list of agent names and reports the user's choice or cancellation to the UI controller,
 * passing along the screen to return to. init must be called before display to fill the list and
 * record that screen. Each command first resets the standby monitor.
 */
package com.calneto.client.midp.ui;

import com.calneto.client.midp.util.StandbyMonitor;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class AgentSelectionUI extends List implements CommandListener {

	private UIController uiController;
	private Displayable backUI;

	private Command selectCommand;
	private Command cancelCommand;

	public AgentSelectionUI(UIController uiController) {
		// IMPLICIT makes a selection on the list itself arrive as List.SELECT_COMMAND, which is
		// handled together with the Select command.
		super(uiController.getString(UIMessageCodes.BUY), List.IMPLICIT);

		this.uiController = uiController;

		this.selectCommand = new Command(uiController.getString(UIMessageCodes.CMD_SELECT), 
				Command.SCREEN, 
				6);

		this.cancelCommand = new Command(uiController.getString(UIMessageCodes.CMD_CANCEL), 
				Command.SCREEN, 
				7);

		this.addCommand(this.selectCommand);
		this.addCommand(this.cancelCommand);

		this.setCommandListener(this);
	}

	public void init(Vector agents, Displayable backUI) {
		this.backUI = backUI;

		// A null vector keeps the entries from the previous init, though the back screen is still
		// replaced.
		if(agents == null){
			return;
		}
		this.deleteAll();

		for (int i = 0; i < agents.size(); i++) {
			this.append((String)agents.elementAt(i), null);
		}
	}

	public void commandAction(Command command, Displayable displayable) {
		StandbyMonitor.reset();

		if (command == List.SELECT_COMMAND || command == this.selectCommand) {
			// If the list is empty, getSelectedIndex returns -1 and nothing is chosen.
			if (this.getSelectedIndex() == -1) {
				return;
			}
			String label = this.getString(this.getSelectedIndex());
			System.out.println("getSelectedIndex() : " + this.getSelectedIndex());
			System.out.println("label : " + label);
			// The handler receives the chosen name and the screen to return to, in that order.
			uiController.handleEvent(EventIds.EVENT_ID_SELECT_AGENT_REQUESTED, new Object[]{label, backUI});
		} else if (command == this.cancelCommand) {
			uiController.handleEvent(EventIds.EVENT_ID_CANCEL_SELECT_AGENT_REQUESTED, new Object[]{backUI});
		}
	}
}
