/*
 * Lists long-time tickets and lets the agent delete one after confirming. init asks the controller
 * for the data, and updateItems parses the reply into list rows plus a parallel vector of ids. The
 * delete command opens a ConfirmationUI whose yes branch sends the id and row index. delTicketResp
 * removes that index from both once the server answers.
 */
package com.calneto.client.midp.ui;

import com.calneto.client.midp.util.StandbyMonitor;
import com.calneto.client.midp.util.StringFormatUtil;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import net.mypapit.java.StringTokenizer1;

/**
 * The agent's long-time tickets. The server sends records separated by "~~"; the first row of a
 * record is the ticket id, the rows after it are shown.
 */
public class LTTicketListUI extends List implements CommandListener {
	private UIController uiController;

	/**
	 * Ticket ids in the same order as the list rows, so the id of row i sits at index i; every
	 * change to the list must change this vector the same way.
	 */
	private Vector ticketIds = new Vector();

	private Command deleteCommand;
	private Command backCommand;

	private ConfirmationUI confirmationUI;

	public LTTicketListUI(UIController uiController) {
		super(uiController.getString(UIMessageCodes.LONGTIME_TICKET), List.IMPLICIT);
		this.uiController = uiController;

		deleteCommand = new Command(uiController.getString(UIMessageCodes.TICKET_DELETE), Command.SCREEN, 5);
		backCommand = new Command(uiController.getString(UIMessageCodes.CMD_BACK), Command.BACK, 10);

		addCommand(deleteCommand);
		addCommand(backCommand);
		setCommandListener(this);
	}

	/**
	 * Asks the controller to load the list, which then calls updateItems.
	 */
	public void init() {
		uiController.handleEvent(EventIds.EVENT_ID_LONGTIME_TICKET_GET_LIST);
	}

	public void updateItems(String raw) {
		deleteAll();
		ticketIds.removeAllElements();
		StringTokenizer1 st = new StringTokenizer1(raw.trim(), "~~");
		while (st.hasMoreElements()) {
			String record = (String) st.nextElement();
			int idx = record.indexOf("\n");
			// A record with no newline uses its whole text as the id and shows an empty row.
			String ticketId = (idx == -1) ? record : record.substring(0, idx);
			String rows = (idx == -1) ? "" : record.substring(idx + 1);
			ticketIds.addElement(ticketId.trim());
			append(StringFormatUtil.removeRedMarker(rows), null);
		}
	}

	/**
	 * Drops the deleted entry when the server removed it.
	 */
	public void delTicketResp(boolean success, String delIndex) {
		if (success) {
			// delIndex is the row index that confirmYes sent as a string, parsed back here.
			int index = Integer.parseInt(delIndex);
			ticketIds.removeElementAt(index);
			delete(index);
		}
	}

	public void commandAction(Command command, Displayable displayable) {
		StandbyMonitor.reset();
		if (command == backCommand) {
			uiController.handleEvent(EventIds.EVENT_ID_CANCEL_LONGTIME_TICKET_REQUESTED);
		} else if (command == deleteCommand && getSelectedIndex() != -1) {
			// The index is captured now, so moving the selection while the confirmation is open
			// does not change which ticket gets deleted.
			final int index = getSelectedIndex();
			confirmationUI = new ConfirmationUI(uiController, uiController.getString(UIMessageCodes.TICKET_DELETE_CONFIRM), new ConfirmationCallback() {
				public void confirmNo() {
					uiController.setCurrent(LTTicketListUI.this);
				}

				public void confirmYes() {
					uiController.handleEvent(EventIds.EVENT_ID_LONGTIME_TICKET_DELETE_ITEM, new Object[] {ticketIds.elementAt(index), String.valueOf(index)});
				}
			});
			uiController.setCurrent(confirmationUI);
		}
	}
}
