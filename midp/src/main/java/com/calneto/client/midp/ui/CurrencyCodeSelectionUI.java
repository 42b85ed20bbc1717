/*
 * Shows the currency codes from a given Vector as an implicit list and reports the choice, or a
 * cancel, to the UIController together with the screen to return to. init stores backUI before
 * anything else and then replaces the entries; a null Vector keeps the previous entries.
 */
package com.calneto.client.midp.ui;

import com.calneto.client.midp.util.StandbyMonitor;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class CurrencyCodeSelectionUI extends List implements CommandListener {
	private UIController uiController;
	private Displayable backUI;
	
	private Command selectCommand;
	private Command cancelCommand;
	
	public CurrencyCodeSelectionUI(UIController uiController) {
		super(uiController.getString(UIMessageCodes.BUY), List.IMPLICIT);
		this.uiController = uiController;
		
		selectCommand = new Command(uiController.getString(UIMessageCodes.CMD_SELECT), Command.SCREEN, 6);
		cancelCommand = new Command(uiController.getString(UIMessageCodes.CMD_CANCEL), Command.SCREEN, 7);
		
		addCommand(selectCommand);
		addCommand(cancelCommand);
		
		setCommandListener(this);
	}
	
	public void init(Vector currencyCode, Displayable backUI) {
		this.backUI = backUI;
		
		if(currencyCode == null){
			return;
		}
		
		deleteAll();
		for (int i = 0; i < currencyCode.size(); i++) {
			append((String) currencyCode.elementAt(i), null);
		}
	}
	
	public void commandAction(Command command, Displayable displayable) {
		StandbyMonitor.reset();
		// In an IMPLICIT list, choosing an entry fires List.SELECT_COMMAND, so both that and the
		// Select command arrive here; an index of -1 means the list is empty.
		if (command == List.SELECT_COMMAND || command == selectCommand) {
			if (this.getSelectedIndex() == -1) {
				return;
			}
			String label = this.getString(this.getSelectedIndex());
			System.out.println("getSelectedIndex() : " + this.getSelectedIndex());
			System.out.println("label : " + label);
			
			// Both events carry backUI, which the most recent init set; only the select event also
			// carries the chosen label.
			uiController.handleEvent(EventIds.EVENT_ID_SELECT_CURRENCY_CODE_REQUESTED, new Object[]{label, backUI});
		} else if (command == cancelCommand) {
			uiController.handleEvent(EventIds.EVENT_ID_CANCEL_SELECT_CURRENCY_CODE_REQUESTED, new Object[]{backUI});
		}
	}
}
