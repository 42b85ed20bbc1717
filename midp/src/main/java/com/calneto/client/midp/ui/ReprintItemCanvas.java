/*
 * Shows one reprinted transaction as scrollable text on a canvas, and turns its commands and keys
 * into controller events. init must run before the canvas is painted. It builds the title, splits
 * the first row into a date and page number, puts the other rows into transactionTextVtr, and
 * picks a font and a rows-per-screen count. paint clears the screen, then drawText walks the
 * visible rows, wraps long ones and passes each line to write, which draws the pieces between '|'
 * markers in black and red by turns. Keys scroll firstDisplayRow or raise events asking for the
 * previous or next item; commands send print, SMS, void, buy, back or page events with the parsed
 * values.
 */
package com.calneto.client.midp.ui;

import com.calneto.client.midp.model.Settings;
import com.calneto.client.midp.util.StandbyMonitor;
import com.calneto.client.midp.util.StringFormatUtil;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ReprintItemCanvas extends Canvas implements CommandListener {

	/**
	 * RED_MARKER splits lines into black and red pieces in write, while PIPE splits the first row
	 * of the text into date and page number; both are the same character.
	 */
	private static final String RED_MARKER = "|";
	private static final String PIPE = "|";
	private static int COLOR_RED = 0x00ff0000;
	private static final int COLOR_FOREGROUND = 0x00000000;
	private static final int COLOR_BACKGROUND = 0x00ffffff;

	private UIController uiController;
	private Settings settings;

	/**
	 * Set by init from the display font size and the canvas height, and read by drawText, write
	 * and the scroll methods.
	 */
	public Font INPUT_FONT = null;
	public int INPUT_FONT_HEIGHT = 0;
	public int MAX_DISPLAY_ROWS = 0;

	/**
	 * firstDisplayRow is the index in transactionTextVtr of the top row on screen;
	 * firstCharToDisplay is a horizontal character offset that write skips on every line.
	 */
	private int firstDisplayRow = 0;
	private int firstCharToDisplay = 0;

	private Command sendSMSCommand;
	private Command printCommand;
	private Command voidCommand;
	private Command buyCommand;
	private Command backCommand;
	private Command prevPageCommand;
	private Command nextPageCommand;

	/**
	 * selectedDate and selectedPageNo come from the first row of the text and are sent with void
	 * and buy requests.
	 */
	private String transactionText;
	private String selectedPageNo;
	private String selectedDate;
	private Vector transactionTextVtr;

	private int nextPageNumber = -1;
	private int prevPageNumber = -1;

	private String mobileNo;
	private ConfirmationUI confirmationUI;

	/**
	 * All seven commands are added here, so every item offers them; the previous and next page
	 * commands share priority 9.
	 */
	public ReprintItemCanvas(UIController uiController) {
		this.setTitle(uiController.getString(UIMessageCodes.REPRINT));
		this.uiController = uiController;
		this.setCommandListener(this);
		sendSMSCommand = new Command(uiController.getString(UIMessageCodes.CMD_SEND_SMS), Command.SCREEN, 5);
		printCommand = new Command(uiController.getString(UIMessageCodes.CMD_PRINT), Command.SCREEN, 6);
		voidCommand = new Command(uiController.getString(UIMessageCodes.VOID), Command.SCREEN, 7);
		buyCommand = new Command(uiController.getString(UIMessageCodes.BUY), Command.SCREEN, 8);
		prevPageCommand = new Command(uiController.getString(UIMessageCodes.PREV_PAGE), Command.SCREEN, 9);
		nextPageCommand = new Command(uiController.getString(UIMessageCodes.NEXT_PAGE), Command.SCREEN, 9);
		backCommand = new Command(uiController.getString(UIMessageCodes.CMD_BACK), Command.BACK, 10);
		this.addCommand(sendSMSCommand);
		this.addCommand(printCommand);
		this.addCommand(voidCommand);
		this.addCommand(buyCommand);
		this.addCommand(backCommand);
		this.addCommand(prevPageCommand);
		this.addCommand(nextPageCommand);

		StandbyMonitor.reset();
	}

	public void init(String transactionText, Settings settings, String curPgNum, String totPgNum, String prevPgNum,
			String nextPgNum) {

		// Title padded with spaces so the page counter sits at the right
		String Title = uiController.getString(UIMessageCodes.REPRINT);
		// Pads so the title plus "cur/tot" fills 28 characters: a 7-character title with "2" and
		// "10" gives 28-7-1-2-1 = 17 spaces. A negative count adds no spaces.
		int spaceNum = 28 - Title.length() - curPgNum.length() - totPgNum.length() - 1;
		String spaceBar = "";
		for(int i = 0; i < spaceNum; i++){
			spaceBar = spaceBar + " ";
		}
		Title = Title + spaceBar + curPgNum + "/" + totPgNum;
		this.setTitle(Title);

		// Integer.parseInt throws NumberFormatException if either page number is not a decimal
		// integer.
		prevPageNumber = Integer.parseInt(prevPgNum, 10);
		nextPageNumber = Integer.parseInt(nextPgNum, 10);
		this.transactionText = transactionText;
		this.settings = settings;

		transactionTextVtr = new Vector();

		// Only sizes 0, 1 and 2 choose a font; the height read next comes from that font.
		if (settings.getDisplayfontSize() == 0) {
			INPUT_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		} else if (1 == settings.getDisplayfontSize()) {
			INPUT_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		} else if (2 == settings.getDisplayfontSize()) {
			INPUT_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
		}

		INPUT_FONT_HEIGHT = INPUT_FONT.getHeight();
		// Counts whole text rows that fit, e.g. a 320-pixel canvas with a 20-pixel font gives 16.
		MAX_DISPLAY_ROWS = this.getHeight() / INPUT_FONT_HEIGHT;

		// Each new item starts scrolled to its top-left corner.
		firstDisplayRow = 0;
		firstCharToDisplay = 0;

		String transactionTextTmp = new String(transactionText);
		String row = null;
		boolean isFirstRow = true;
		String firstRow = null;
		int idx = -1;

		// Text with no newline is rejected, because the first row must be split off from the body.
		if (transactionTextTmp.indexOf("\n") == -1)
			throw new RuntimeException();

		// Each pass cuts off one line up to the next newline; the first becomes firstRow and the
		// rest go into the vector. For "D|3\nA\nB", firstRow is "D|3", "A" is added here and "B"
		// is added after the loop; a trailing newline leaves an empty last row.
		while ((idx = transactionTextTmp.indexOf("\n")) != -1) {
			if (isFirstRow) {
				firstRow = transactionTextTmp.substring(0, idx);
				isFirstRow = false;
			} else {
				row = transactionTextTmp.substring(0, idx);
				transactionTextVtr.addElement(row);
			}
			transactionTextTmp = transactionTextTmp.substring(idx + 1);
		}

		// Add end row
		transactionTextVtr.addElement(transactionTextTmp);

		// The first row must hold a pipe; "D|3" gives date "D" and page number "3".
		int pipeIdx = firstRow.indexOf(PIPE);
		if (pipeIdx == -1)
			throw new RuntimeException();
		selectedDate = firstRow.substring(0, pipeIdx);
		selectedPageNo = firstRow.substring(pipeIdx + 1);

		this.repaint();

		StandbyMonitor.reset();

		//Mobile Number Parsing
		getMobileNo(StringFormatUtil.removeRedMarker(this.transactionText));
	}

	/**
	 * Method for action handling
	 * 
	 * @param command
	 * @param displayable
	 * @see CommandListener#commandAction(Command,Displayable)
	 */
	public void commandAction(Command command, Displayable displayable) {
		StandbyMonitor.reset();
		// The SMS request carries the text without red markers, plus mobileNo, which is null when
		// getMobileNo kept no number.
		if (command == sendSMSCommand) {
			// To get the processed string
			uiController.handleEvent(EventIds.EVENT_ID_SETUP_SMS_REQUESTED, new Object[] { this,
					StringFormatUtil.removeRedMarker(transactionText), mobileNo });
		} else if (command == printCommand) {
			// Print gets the marker-free text with an extra trailing newline and a "0" argument.
			uiController.handleEvent(EventIds.EVENT_ID_PRINT_REQUESTED, new Object[] { this,
					StringFormatUtil.removeRedMarker(transactionText) + "\n", String.valueOf(0) });
		} else if (command == voidCommand) {
			// The confirmation screen is built on the first void and then reused. Yes sends the
			// void request for this item's date and page number; no returns to this canvas.
			if (confirmationUI == null) {
				ConfirmationCallback callback = new ConfirmationCallback() {

					public void confirmNo() {
						// To set the display
						uiController.setCurrent(ReprintItemCanvas.this);
					}

					public void confirmYes() {
						// To send the parameters
						uiController.handleEvent(EventIds.EVENT_ID_REPRINT_VOID_REQUESTED, new Object[] { selectedDate,
								selectedPageNo });
					}
				};
				confirmationUI = new ConfirmationUI(uiController,
						uiController.getString(UIMessageCodes.CONFIRM_SUBMIT), callback);
			}
			uiController.setCurrent(confirmationUI);
		} else if (command == buyCommand) {
			uiController.handleEvent(EventIds.EVENT_ID_REPRINT_BUY_REQUESTED, new Object[] { selectedDate, selectedPageNo });
		} else if (command == backCommand) {
			uiController.handleEvent(EventIds.EVENT_ID_CANCEL_REPRINT_SHOW_ITEM_REQUESTED);
		} else if (command == prevPageCommand) {
			// Page requests send the page numbers parsed in init, as decimal strings.
			uiController.handleEvent(EventIds.EVENT_ID_REPRINT_PREV_NEXT_REQUESTED, new Object[] { Integer.toString(prevPageNumber) });
		} else if (command == nextPageCommand) {
			uiController.handleEvent(EventIds.EVENT_ID_REPRINT_PREV_NEXT_REQUESTED, new Object[] { Integer.toString(nextPageNumber) });
		}
	}

	/**
	 * Method for screen painting
	 * 
	 * @param g
	 * @see Canvas#paint(Graphics)
	 */
	protected void paint(Graphics g) {
		g.setColor(COLOR_BACKGROUND);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		g.setColor(COLOR_FOREGROUND);

		drawText(g);

	}

	/**
	 * search the mobile no out of the draw note
	 * @param tText
	 */
	private boolean getMobileNo(String tText){
		boolean isNo = false;
		// Cleared first, so an item without a number never keeps the previous item's number.
		this.mobileNo = null;
		String mobileText = "";

		// "HP:" is ignored at index 0. At most 11 characters after it are read and trimmed, and
		// only a 10 or 11 character result is kept. Example: "xHP:0123456789" gives "0123456789".
		// The method returns true whenever "HP:" is found, even if no number is kept.
		if (tText.indexOf("HP:")>0){
			// 14 is the 3 characters of the tag plus the 11 characters read; the end is clamped so
			// substring stays inside the text.
			int mobileEnd = tText.indexOf("HP:")+14;
			if (mobileEnd > tText.length()) {
				mobileEnd = tText.length();
			}
			mobileText = tText.substring(tText.indexOf("HP:")+3, mobileEnd);
			mobileText = mobileText.trim();
			if(mobileText.length()>0){
				if(mobileText.length() == 10 || mobileText.length() == 11){
					this.mobileNo = mobileText;
				}
			}
			isNo = true;
		}

		return isNo;
	}

	// Draws the visible rows, wrapping long rows into fixed-width chunks
	private void drawText(Graphics g) {
		// currHeight grows by one font height per drawn line, so a wrapped row takes several
		// screen lines but still counts as one row for scrolling.
		int currHeight = 0;
		int start = firstDisplayRow;
		int end;

		// end is exclusive and stops at the last row: with 20 rows, 16 per screen and top row 8,
		// end is 20, not 24.
		if (firstDisplayRow + MAX_DISPLAY_ROWS - 1 < transactionTextVtr.size())
			end = firstDisplayRow + MAX_DISPLAY_ROWS;
		else
			end = transactionTextVtr.size();

		g.setFont(INPUT_FONT);
		// txtArr holds ten chunks, so a row may wrap into at most ten lines.
		String txtArr[] = new String[10];
		int txtArrIndex = 0;

		g.setColor(COLOR_FOREGROUND);

		for (int i = start; i < end; i++) {
			String txt = (String) transactionTextVtr.elementAt(i);
			int txtlen = txt.length();

			// Rows longer than 13 characters wrap into 14-character chunks; a row holding the
			// marker may be one character longer, since write does not draw the marker.
			int lenCp = 13;
			int lenClip = lenCp + 1;
			String redMark = "";

			if(txt.indexOf("|") != -1){
				redMark = "|";
				lenCp += 1;
			}
			if(txt.length() > lenCp){
				int txtBegin = 0;
				if(redMark == ""){
					// Plain row: the first chunk is 14 characters and each later one is 14 more. A
					// 30-character row gives 30/14+1 = 3 chunks: 0-14, 14-28 and 28-30.
					int arrayNtx = (txtlen/lenClip)+1;
					int txtEnd = lenCp + 1;
					for(int j = 0; j < arrayNtx; j++){
						txtArr[j] = txt.substring(txtBegin, txtEnd);
						write(g, currHeight, txtArr[j]);
						currHeight+=INPUT_FONT_HEIGHT;

						txtBegin = txtEnd;
						txtEnd = txtBegin + lenClip;
						if(txtEnd > txtlen){
							txtEnd = txtlen;
						}
					}
				} else {
					// Marked row: the first chunk takes 15 characters, counting the marker, and
					// each later one 14. A 32-character row gives 31/14+1 = 3 chunks: 0-15, 15-29
					// and 29-32.
					int arrayNtx = ((txtlen-1)/lenClip)+1;
					int txtEnd = lenClip + 1;
					for(int j = 0; j < arrayNtx; j++){
						// Continuation chunks are prefixed with the marker
						if(j == 0){
							txtArr[j] = txt.substring(txtBegin, txtEnd);
						} else {
							// The added marker makes the chunk's text an odd piece in write, so
							// the continuation text up to any further marker is drawn red.
							txtArr[j] = redMark + txt.substring(txtBegin, txtEnd);
						}
						write(g, currHeight, txtArr[j]);
						currHeight+=INPUT_FONT_HEIGHT;

						txtBegin = txtEnd;
						txtEnd = txtBegin + lenClip;
						if(txtEnd > txtlen){
							txtEnd = txtlen;
						}
					}
				}
			} else {
				write(g, currHeight, txt);
				currHeight+=INPUT_FONT_HEIGHT;
			}
		}
	}

	/**
	 * Draws the specified text lines on the display.
	 */
	private void write(Graphics g, int y, String text) {
		int prevMark = -1;
		int currMark = 0;

		if (text == null) {
			return;
		}

		// No red text or pipe, just output non-red text
		if (text.indexOf(RED_MARKER) == -1) {
			// Without markers, the line is drawn from firstCharToDisplay on; an offset past its
			// end draws an empty string.
			if (firstCharToDisplay < text.length()) {
				g.drawString(text.substring(firstCharToDisplay), 1, y, Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawString("", 1, y, Graphics.TOP | Graphics.LEFT);
			}
			return;
		}

		Vector v = new Vector();
		// Extract non-red text delimited by pipes
		while ((currMark = text.indexOf(RED_MARKER, prevMark == -1 ? 0 : prevMark + 1)) != -1) {
			v.addElement(text.substring(prevMark == -1 ? 0 : prevMark + 1, currMark));
			prevMark = currMark;
		}

		// Extract last segment
		v.addElement(text.substring(prevMark + 1));

		// Output non-red text
		int currX = 1;
		String vs = null;
		int cumulativeLength = 0;
		boolean first = false;

		for (int i = 0; i < v.size(); i++) {
			vs = (String) v.elementAt(i);
			// Blank pieces are not drawn, but they still count toward the even and odd color rule.
			if (vs != null && vs.trim().length() != 0) {
				// Even items are non-red characters, while odd items are red
				if (i % 2 == 0) {
					g.setColor(COLOR_FOREGROUND);
				} else {
					g.setColor(COLOR_RED);
				}

				String part = new String(vs);
				// Pieces lying wholly before firstCharToDisplay are skipped, and the first piece
				// crossing it is cut. With offset 3, "ab" is skipped and "cdef" is drawn as "def";
				// later pieces are drawn whole.
				if (cumulativeLength + vs.length() <= firstCharToDisplay) {
					if (!first) {
						cumulativeLength += part.length();
						continue;
					}
				} else if (cumulativeLength + vs.length() > firstCharToDisplay) {
					if (!first) {
						part = part.substring(firstCharToDisplay - cumulativeLength);
						first = true;
					}
				}

				g.drawString(part, currX, y, Graphics.TOP | Graphics.LEFT);
				// Each piece starts where the previous one ended, measured in the current font.
				currX += INPUT_FONT.stringWidth(part);
				cumulativeLength += part.length();
			}
		}

		// Reset color to non-red
		g.setColor(COLOR_FOREGROUND);
	}

	/**
	 * Method to process KeyPressed Event
	 * 
	 * @param keyCode
	 * @see Canvas#keyPressed(int)
	 */
	protected void keyPressed(int keyCode) {
		StandbyMonitor.reset();
		// Up and down scroll the rows, left and right raise previous and next item events, and
		// every key causes a repaint.
		int gameKeyCode = this.getGameAction(keyCode);
		if (gameKeyCode == Canvas.UP) {
			cursorMoveUp();
		} else if (gameKeyCode == Canvas.DOWN) {
			cursorMoveDown();
		} else if (gameKeyCode == Canvas.LEFT) {
			pageMovePrev();
		} else if (gameKeyCode == Canvas.RIGHT) {
			pageMoveNext();
		}

		this.repaint();
	}

	private void cursorMoveUp() {
		// Scroll type 0 moves one row and type 1 moves a full screen. A screen jump up happens
		// only when a whole screen fits above, so with 8 rows per screen a top row of 5 does not
		// move.
		if (settings.getScrollType() == 0) {
			if (firstDisplayRow > 0)
				firstDisplayRow--;
		} else if (1 == settings.getScrollType()) {
			if (firstDisplayRow > 0 && firstDisplayRow >= MAX_DISPLAY_ROWS)
				firstDisplayRow -= MAX_DISPLAY_ROWS;
		}
	}

	private void cursorMoveDown() {
		if (settings.getScrollType() == 0) {
			// Moves only while rows remain below the screen: with 20 rows and 8 per screen, page
			// mode goes 0, 8, 16 and stops there, and row mode stops at 12.
			if (firstDisplayRow + MAX_DISPLAY_ROWS < transactionTextVtr.size())
				firstDisplayRow++;
		} else if (1 == settings.getScrollType()) {
			if (firstDisplayRow + MAX_DISPLAY_ROWS < transactionTextVtr.size()) {
				firstDisplayRow += MAX_DISPLAY_ROWS;
			}
		}
	}

	private void cursorMoveLeft() {
		// Keeps the horizontal offset from going below zero.
		if (firstCharToDisplay > 0) {
			firstCharToDisplay--;
		}
	}

	private void cursorMoveRight() {
		firstCharToDisplay++;
	}

	private void pageMovePrev() {
		uiController.handleEvent(EventIds.EVENT_ID_PREV_REPRINT_SHOW_ITEM_REQUESTED);
	}

	private void pageMoveNext() {
		uiController.handleEvent(EventIds.EVENT_ID_NEXT_REPRINT_SHOW_ITEM_REQUESTED);
	}
}
