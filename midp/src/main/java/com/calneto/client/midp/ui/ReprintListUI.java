/*
 * Lists one page of reprintable transactions and passes the chosen one to the controller for
 * display. init parses the input: its first token is a "current/total" page header, which sets the
 * page commands and the item numbering, and each remaining token is one transaction, shown as a
 * short preview. init, a list selection, autoMoveUp and autoMoveDown each raise the same show-item
 * event. That event carries the selected transaction, its 1-based position, the item count and the
 * previous and next page numbers. myListSelectIndex is shared by all of these paths.
 */
package com.calneto.client.midp.ui;

import com.calneto.client.midp.ApplicationException;
import com.calneto.client.midp.util.StandbyMonitor;
import com.calneto.client.midp.util.StringFormatUtil;

import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import net.mypapit.java.StringTokenizer1;

/**
 * This class displays the list of transactions for reprint.
 */
public class ReprintListUI extends List implements CommandListener {

	public static final String ACTION_CODE_LAST_PAGE_NO = "4";

	/**
	 * Used to number items across pages.
	 */
	public static final int PAGE_SIZE = 10;

	private UIController uiController;

	private Command prevPageCommand, nextPageCommand, backCommand;

	private Vector transactions;

	/**
	 * myListSelectIndex is the 0-based index of the item shown; myListSelectMax is the last valid
	 * index, set by init.
	 */
	private int myListSelectIndex = 0;
	private int myListSelectMax = 0;
	/**
	 * Stay -1 until init finds a previous or next page.
	 */
	private int nextPageNumber = -1;
	private int prevPageNumber = -1;
	/**
	 * These hold the shown item's 1-based position and the number of items on this page, e.g. "3"
	 * and "10".
	 */
	private String currentPageNumber = "1";
	private String totalPageNumber = "1";

	/**
	 * Constructor
	 * @param uiController
	 */
	public ReprintListUI(UIController uiController) {
		// An implicit list, so choosing an item fires List.SELECT_COMMAND. Only Back is added
		// here; the page commands are added by init.
		super(uiController.getString(UIMessageCodes.APPNAME), Choice.IMPLICIT);
		this.uiController = uiController;
		this.setFitPolicy(Choice.TEXT_WRAP_ON);
		prevPageCommand = new Command(uiController.getString(UIMessageCodes.PREV_PAGE), Command.SCREEN, 7);
		nextPageCommand = new Command(uiController.getString(UIMessageCodes.NEXT_PAGE), Command.SCREEN, 6);
		backCommand = new Command(uiController.getString(UIMessageCodes.CMD_BACK), Command.BACK, 10);

		this.addCommand(backCommand);
		myListSelectIndex = 0;
	}
	/**
	 * Initialize
	 */
	public void init(String txt) throws ApplicationException {

		transactions = new Vector();
		// Tokens are split on the "~~" delimiter; the first is the page header and the rest are
		// transactions.
		StringTokenizer1 st = new StringTokenizer1(txt.trim(), "~~");
		while (st.hasMoreElements()) {
			transactions.addElement(st.nextElement());
		}

		// Empty input leaves the list, the commands and the listener as they were.
		if (transactions.size() == 0) {
			return;
		}

		String pageNo = (String) transactions.elementAt(0);
		int idx = pageNo.indexOf("/");
		if (idx == -1) {
			throw new ApplicationException("Invalid data received");
		}
		int currPageNo, totalPageNo;
		try {
			// A header of "2/5" gives page 2 of 5; a missing slash or a non-numeric part is
			// reported as an ApplicationException.
			currPageNo = Integer.parseInt(pageNo.substring(0, idx).trim());
			totalPageNo = Integer.parseInt(pageNo.substring(idx + 1).trim());
		} catch (NumberFormatException nfe) {
			throw new ApplicationException("Invalid data received");
		}

		// Page 2 of 5 sets next to 3 and prev to 1 and adds both commands; page 1 adds only next,
		// and the last page adds only prev.
		if (currPageNo < totalPageNo) {
			nextPageNumber = currPageNo + 1;
			this.addCommand(nextPageCommand);
		}

		if (currPageNo > 1) {
			prevPageNumber = currPageNo - 1;
			this.addCommand(prevPageCommand);
		}

		this.setCommandListener(this);

		// Drops the header, so indices now match the list rows.
		transactions.removeElementAt(0);

		if (currPageNo <= 0)
			currPageNo = 1;

		// Numbers carry on across pages: page 2 with 10 per page starts at (11).
		int firstItemNum = (currPageNo - 1) * PAGE_SIZE + 1;
		this.deleteAll();

		for (int i = 0; i < transactions.size(); i++) {
			this.append("(" + Integer.toString(firstItemNum++) + ") " + getTransactionDisplayString((String) transactions.elementAt(i)), null);
		}
		currentPageNumber = String.valueOf(myListSelectIndex + 1);
		totalPageNumber = String.valueOf(transactions.size());
		String.valueOf(totalPageNo);
		myListSelectMax = transactions.size()-1;

		// Asks the controller to show the item at myListSelectIndex right away.
		uiController.handleEvent(EventIds.EVENT_ID_REPRINT_SHOW_ITEM_REQUESTED,
				new Object[] {transactions.elementAt(myListSelectIndex),
				currentPageNumber,
				totalPageNumber,
				String.valueOf(prevPageNumber),
				String.valueOf(nextPageNumber)});
	}

	/**
	 * Move up 1 Record according to index.
	 */
	public void autoMoveUp() {

		// Wraps from the first item to the last: with 10 items, index 0 goes to 9.
		if	(myListSelectIndex > 0){
			myListSelectIndex -=1;
		} else{
			myListSelectIndex = myListSelectMax;
		}

		currentPageNumber = String.valueOf(myListSelectIndex + 1);

		uiController.handleEvent(EventIds.EVENT_ID_REPRINT_SHOW_ITEM_REQUESTED,
				new Object[] {transactions.elementAt(myListSelectIndex),
				currentPageNumber,
				totalPageNumber,
				String.valueOf(prevPageNumber),
				String.valueOf(nextPageNumber)});
	}
	/**
	 * Move Down 1 Record according to index.
	 */
	public void autoMoveDown() {

		// Wraps from the last item back to index 0.
		if	(myListSelectIndex < myListSelectMax){
			myListSelectIndex +=1;
		} else{
			myListSelectIndex = 0;
		}

		currentPageNumber = String.valueOf(myListSelectIndex + 1);

		uiController.handleEvent(EventIds.EVENT_ID_REPRINT_SHOW_ITEM_REQUESTED,
				new Object[] {transactions.elementAt(myListSelectIndex),
				currentPageNumber,
				totalPageNumber,
				String.valueOf(prevPageNumber),
				String.valueOf(nextPageNumber)});

	}

	/**
	 * Event handling
	 */
	public void commandAction(Command command, Displayable displayable) {

		StandbyMonitor.reset();

		if (command == List.SELECT_COMMAND) {
			// The list row index is also the index in transactions, since both were filled in the
			// same order.
			int selectedIdx = this.getSelectedIndex();
			myListSelectIndex = selectedIdx;
			currentPageNumber = String.valueOf(selectedIdx + 1);
			uiController.handleEvent(EventIds.EVENT_ID_REPRINT_SHOW_ITEM_REQUESTED,
					new Object[] {transactions.elementAt(selectedIdx),
					currentPageNumber,
					totalPageNumber,
					String.valueOf(prevPageNumber),
					String.valueOf(nextPageNumber)});
		} else if (command == prevPageCommand) {
			// The page commands send only the target page number, as a decimal string.
			uiController.handleEvent(EventIds.EVENT_ID_REPRINT_PREV_NEXT_REQUESTED,
					new Object[] {Integer.toString(prevPageNumber)});
		} else if (command == nextPageCommand) {
			uiController.handleEvent(EventIds.EVENT_ID_REPRINT_PREV_NEXT_REQUESTED,
					new Object[] {Integer.toString(nextPageNumber)});
		} else if (command == backCommand) {
			uiController.handleEvent(EventIds.EVENT_ID_CANCEL_REPRINT_REQUESTED);
		}
	}

	/**
	 * Skips the first row and keeps the next 3 rows, without red markers.
	 * @param transaction
	 * @return the kept rows as String
	 */
	private String getTransactionDisplayString(String transaction) {
		StringBuffer displayStr = new StringBuffer();
		String row = null;
		int running = 1;

		StringTokenizer1 st = new StringTokenizer1(transaction.trim(), "\n");
		st.nextElement();
		while (st.hasMoreElements()) {
			row = (String) st.nextElement();
			if (running <= 3) {
				displayStr.append(row).append("\n");
			}
			running += 1;
		}

		String result = StringFormatUtil.removeRedMarker(displayStr.toString());
		return result;
	}
}
