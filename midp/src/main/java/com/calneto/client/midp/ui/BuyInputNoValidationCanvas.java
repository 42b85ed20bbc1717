/*
 * Full-screen keypad editor for bet lines, held as a Vector of String rows: row 0 holds the user
 * or agent id, row 1 the currency code, and rows 2 onward the bet text. Key presses insert or
 * delete at the cursor (cursorRow, cursorPos). paint clears the screen, draws ruled lines and the
 * visible rows, then a vertical cursor bar. On submit the controller receives getTransaction
 * (every row except row 1), the special flag and the currency code. The agent, currency and phone
 * commands pass this canvas to the controller, which can later call changeAgent,
 * changeCurrencyCode or addContact on it.
 */
package com.calneto.client.midp.ui;

import com.calneto.client.midp.util.StandbyMonitor;

import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class BuyInputNoValidationCanvas extends Canvas implements CommandListener {
	private static final String SYMBOL_PIPE = "|";
	private static final String SYMBOL_DOUBLE_ASTERISK = "**";
	private static final String SYMBOL_HASH_ASTERISK_HASH = "#*#";

    private static final int COLOR_FOREGROUND = 0x000000;
    private static final int COLOR_BACKGROUND = 0xffffff;

    private final int KEY_CLEAR = -8;
    
	/**
	 * Font metrics are static and measured once; the width of '#' serves as the column width for
	 * the whole screen.
	 */
	public static Font INPUT_FONT =	Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
	public static int INPUT_FONT_HEIGHT	= INPUT_FONT.getHeight();
	public static int INPUT_FONT_WIDTH = INPUT_FONT.stringWidth("#");
	
	/**
	 * Evaluated once when the object is built and never recomputed. For example, 240 px wide with
	 * a 12 px '#' gives 20 columns, and 320 px high with a 15 px font gives 320 / 16 = 20 rows.
	 */
	public int MAX_DISPLAY_COLS = getWidth() / INPUT_FONT_WIDTH;
	public int MAX_DISPLAY_ROWS = getHeight() / (INPUT_FONT_HEIGHT + 1);

	private UIController uiController;
	
	private Display display;
	
	private Command agentCommand;
	private Command currencyCodeCommand;
	private Command addPhoneCommand;	
	private Command submitCommand;	
	private Command clearCommand;	
	private Command backMenuCommand;
	
	/**
	 * Row limit set by init: cursorMoveDown stops at row maxRow - 1, so with maxRow 10 the cursor
	 * goes no lower than row 9.
	 */
	private int maxRow;
	/**
	 * Each element is a String; after init there are always at least the id row and the currency
	 * row.
	 */
	private Vector text;
	/**
	 * Passed on unchanged, as a Boolean, in the submit payload.
	 */
	private boolean special;

	/**
	 * Kept in step with row 1 by changeCurrencyCode. init does not reset it, so a code chosen
	 * earlier carries over.
	 */
	private String MycurrencyCode = "MYR";
	
	// Hold rows that are invalidate
	private StringBuffer invalidRowBuf = null;
    
    // Buffer Cursor
    private int cursorRow = 0;
    private int cursorPos = 0;
    
    /**
     * firstDisplayRow is the index of the top visible row; firstCharToDisplay is the horizontal
     * offset that drawText recomputes on each paint.
     */
    private int firstDisplayRow = 0;
    private int firstCharToDisplay = 0;

    /**
     * Press time of the '*' key in milliseconds, read when the key is released.
     */
    private long keyPressTime = -1;
    private long keyReleaseTime = -1;
	
	public BuyInputNoValidationCanvas(UIController uiController) {
		setTitle(uiController.getString(UIMessageCodes.APPNAME));
		
		this.uiController = uiController;
				
		text = new Vector(7);
		text.addElement("");
		
		invalidRowBuf = new StringBuffer();
		
		submitCommand = new Command(uiController.getString(UIMessageCodes.CMD_SUBMIT), Command.SCREEN, 6);
		backMenuCommand = new Command(uiController.getString(UIMessageCodes.CMD_BACK_MENU), Command.SCREEN, 7);
		addPhoneCommand = new Command(uiController.getString(UIMessageCodes.ADD_PHONE), Command.SCREEN, 8);
		clearCommand = new Command(uiController.getString(UIMessageCodes.CMD_CLEAR), Command.CANCEL, 9);

		agentCommand = new Command(uiController.getString(UIMessageCodes.LINEDOWN_ACCOUNT), Command.SCREEN, 10);
		currencyCodeCommand = new Command(uiController.getString(UIMessageCodes.CURRENCY_CODE), Command.SCREEN, 11);

		addCommand(submitCommand);
		addCommand(agentCommand);
		addCommand(currencyCodeCommand);
		addCommand(addPhoneCommand);		
		addCommand(clearCommand);
		addCommand(backMenuCommand);

		setCommandListener(this);
	}
	
	public void init(Display display, String userId, String betScreenLine2, String betScreenLine3, int maxRow, boolean special) {		
		this.display = display;
		this.maxRow = maxRow;
		this.special = special;
		
		invalidRowBuf = new StringBuffer();
		text.removeAllElements();
		
		text.addElement(userId);
		text.addElement(MycurrencyCode);
		text.addElement(betScreenLine2.trim());
		text.addElement(betScreenLine3 == null ? "" : betScreenLine3.trim());
		
		cursorRow = 3;
		if (betScreenLine3 != null && betScreenLine3.trim().length() != 0) {
			cursorPos = betScreenLine3.trim().length();
		} else {
			cursorPos = 0;
		}		
		firstDisplayRow = 0;
	}
	
	/**
	 * Splits txt on '\n' into the rows that follow the id and currency rows. For example, "a\nb"
	 * gives [id, cur, "a", "b"] with the cursor at row 3, position 0.
	 */
	public void init(Display display, String userId, int maxRow, String txt, boolean special) {
		this.maxRow = maxRow;
		this.special = special;
		
		invalidRowBuf = new StringBuffer();
		text.removeAllElements();
		
	    cursorRow = 3;
	    cursorPos = 0;		
	    firstDisplayRow = 0;
	    
		text.addElement(userId);
		text.addElement(MycurrencyCode);
		
		int idx = -1;
		String txtTmp = new String(txt);
		String s = null;
		while ((idx = txtTmp.indexOf("\n") )!= -1) {
			s = txtTmp.substring(0, idx);
			text.addElement(s);

			txtTmp = txtTmp.substring(idx+1);
		}

		// The loop leaves idx at -1, so substring(idx+1) is the whole remainder; if txt ended with
		// a newline, the last row is empty.
		text.addElement(txtTmp.substring(idx+1));		
		// text with no newline gives no row 3, so the cursor stays on the last row
		cursorRow = Math.min(cursorRow, text.size() - 1);
	}
	
	/**
	 * The background is filled first so that glyphs from the previous frame do not stay visible
	 * under the new text.
	 */
	protected void paint(Graphics g) {
        g.setColor(COLOR_BACKGROUND);
        g.fillRect(0, 0, getWidth(), getHeight());

        g.setColor(COLOR_FOREGROUND);
		drawText(g);
		drawCursor(g);		
	}
	
	public void commandAction(Command command, Displayable displayable) {
		StandbyMonitor.reset();
		if (command == backMenuCommand) {
			uiController.handleEvent(EventIds.EVENT_ID_CANCEL_BUY_REQUESTED, null);
		} else if (command == submitCommand) {
			// Payload is the transaction rows, the special flag as a Boolean, and the current
			// currency code.
			uiController.handleEvent(EventIds.EVENT_ID_SUBMIT_BUY_REQUESTED, new Object[]{getTransaction(), new Boolean(special), MycurrencyCode});
		} else if (command == currencyCodeCommand){
			// Passing this lets the controller call changeCurrencyCode, changeAgent or addContact
			// on this canvas afterwards.
			uiController.handleEvent(EventIds.EVENT_ID_BUY_CHANGE_CURRENCY_CODE_REQUESTED, new Object[] { this });
		} else if (command == agentCommand){
			uiController.handleEvent(EventIds.EVENT_ID_BUY_CHANGE_AGENT_REQUESTED, new Object[] { this });
		} else if (command == addPhoneCommand){
			uiController.handleEvent(EventIds.EVENT_ID_ADD_PHONE_NUM_REQUESTED, new Object[] {this});
		} else if (command == clearCommand) {
			// Works like the clear key: it removes the character before the cursor, or the row
			// when the cursor is at position 0.
			deleteChar();
			repaint();
		}
	}
	
	protected void keyPressed(int keyCode) {
		StandbyMonitor.reset();
		switch (keyCode) {
		// 35, 42 and 48 to 57 are the MIDP key codes for '#', '*' and the digits '0' to '9'; each
		// digit or '#' is inserted at the cursor.
		case 35:
			addChar('#');
			repaint();
			break;
			
		// Nothing is inserted here; keyReleased uses this timestamp to choose which character to
		// add.
		case 42:
			System.out.println("Key Press : " + new Date().getTime());
			keyPressTime = new Date().getTime();
			break;
			
		case 48:
			addChar('0');
			repaint();
			break;
		case 49:
			addChar('1');
			repaint();
			break;
		case 50:
			addChar('2');
			repaint();
			break;
		case 51:
			addChar('3');
			repaint();
			break;
		case 52:
			addChar('4');
			repaint();
			break;
		case 53:
			addChar('5');
			repaint();
			break;
		case 54:
			addChar('6');
			repaint();
			break;
		case 55:
			addChar('7');
			repaint();
			break;
		case 56:
			addChar('8');
			repaint();
			break;
		case 57:
			addChar('9');
			repaint();
			break;
		default:
			// Other keys are mapped to game actions for cursor movement; KEY_CLEAR is compared
			// with the raw code. The screen repaints even when no key matched.
			int gameKeyCode = getGameAction(keyCode);
			
			if (gameKeyCode == Canvas.UP) {
				cursorMoveUp();
			} else if (gameKeyCode == Canvas.DOWN) {
				cursorMoveDown();
			} else if (gameKeyCode == Canvas.LEFT) {
				cursorMoveLeft();
			} else if (gameKeyCode == Canvas.RIGHT) {
				cursorMoveRight();
			} else if (keyCode == KEY_CLEAR) {
				deleteChar();
			}
			
			repaint();
		}
	}
	
	protected void keyReleased(int keyCode) {
		if (keyCode == 42){
			// For example, a press at 1000 ms and a release at 1600 ms gives 600 > 500, so '+' is
			// added; a hold of exactly 500 ms still gives '*'.
			keyReleaseTime = new Date().getTime();
						
			// A long press on '*' enters '+', a short one '*'
			if ( (keyReleaseTime - keyPressTime) > 500){
				addChar('+');
			} else{
				addChar('*');
			}

			repaint();
		}
	}
	
	/**
	 * Builds a new Vector that skips only index 1; for example, [agent, cur, L2, L3] yields
	 * [agent, L2, L3]. The caller gets the same String objects as the text rows.
	 */
	public Vector getTransaction() {
		Vector tText = new Vector(7);
		tText.removeAllElements();
		
		int rowSize = text.size();
		Object[] array = new Object[rowSize];
		text.copyInto(array);
		// Row 1 holds the currency code and is not part of the transaction
		for (int i = 0; i < rowSize; i++) {			
			if (i != 1 ) {	
				tText.addElement(array[i]);
			}
		}
		return tText;
	}
	
	/**
	 * Ignores null or blank input; otherwise it overwrites row 0 with the value exactly as given,
	 * without trimming.
	 */
	public void changeAgent(String agent){
		if(agent == null || agent.trim().length() == 0){
			return;
		}

		text.setElementAt(agent, 0);
		repaint();
	}
		
	/**
	 * Updates the field and row 1 together so that the screen and the submit payload show the same
	 * code.
	 */
	public void changeCurrencyCode(String currencyCode){
		if(currencyCode == null || currencyCode.trim().length() == 0){
			return;
		}
		
		MycurrencyCode = currencyCode;
		text.setElementAt(currencyCode, 1);
		repaint();

	}
	
	/**
	 * Puts a phone number into the last row or into a new row. inputMethod 1 prefixes "**", 3
	 * prefixes "#*#", and any other value adds the bare number. The last row is overwritten when
	 * it is blank or already has the same form, so repeated calls update one row instead of
	 * stacking rows. The cursor position is left unchanged.
	 */
	public void addContact(String phoneNum, int inputMethod){
		if(phoneNum == null || phoneNum.trim().length() == 0){
			return;
		}
		
		if(text.size() > 0){
			String lastRow = (String) text.elementAt(text.size() - 1);
			if(1 == inputMethod){
				if(lastRow.startsWith(SYMBOL_DOUBLE_ASTERISK) || lastRow.trim().length() == 0){
					text.setElementAt(SYMBOL_DOUBLE_ASTERISK + phoneNum, text.size() - 1);
				} else{
					text.addElement(SYMBOL_DOUBLE_ASTERISK + phoneNum);
				}
			} else if(3 == inputMethod){
				if(lastRow.startsWith(SYMBOL_HASH_ASTERISK_HASH) || lastRow.trim().length() == 0){
					text.setElementAt(SYMBOL_HASH_ASTERISK_HASH + phoneNum, text.size() - 1);
				} else{
					text.addElement(SYMBOL_HASH_ASTERISK_HASH + phoneNum);
				}
			} else{
				// Replace the last row if it is empty or already a plain phone number
				if((lastRow.startsWith("010") || lastRow.startsWith("011") || lastRow.startsWith("012") || 
						lastRow.startsWith("013") || lastRow.startsWith("014") || lastRow.startsWith("015") ||
						lastRow.startsWith("016") || lastRow.startsWith("017") || lastRow.startsWith("018") || lastRow.startsWith("019"))
						&& ((lastRow.trim().length() == 10) || (lastRow.trim().length() == 11)) && lastRow.indexOf("#") == -1 || lastRow.trim().length() == 0){
					// Since && binds tighter than ||, this branch runs for a blank row alone, or
					// for a row that starts with 010 to 019, is 10 or 11 characters long after
					// trimming and contains no '#'.
					text.setElementAt(phoneNum, text.size() - 1);
				} else{
					text.addElement(phoneNum);
				}
			}
		}

		repaint();
	}
	
	/**
	 * Draws at most MAX_DISPLAY_ROWS rows starting at firstDisplayRow, with every row shifted by
	 * the same cursor-based offset. For example, cursorPos 25 with 20 columns gives offset 5, so
	 * each row loses its first 5 characters, and a row shorter than 5 shows empty.
	 */
	private void drawText(Graphics g) {		
		int start = firstDisplayRow;
		int end;
		int currHeight = 0;
		
		// For example, firstDisplayRow 2 with 5 display rows and 10 text rows: 6 < 10, so end is 7
		// and rows 2 to 6 are drawn.
		if (firstDisplayRow + MAX_DISPLAY_ROWS - 1 < text.size()) {
			end = firstDisplayRow + MAX_DISPLAY_ROWS;
		} else {
			end = text.size();
		}

		firstCharToDisplay = 0;
		if (cursorPos > MAX_DISPLAY_COLS) {
			firstCharToDisplay = cursorPos - MAX_DISPLAY_COLS;
		}

		String invalidRow = invalidRowBuf.toString();
		
		g.setFont(INPUT_FONT);
		
		String s = null;
		
		int tmpHeight = 0;
		// Ruled lines cover the full height however many text rows there are, one line every font
		// height plus one pixel.
		int rows = getHeight()/INPUT_FONT_HEIGHT;
		for(int i = 0; i<rows; i++){
			g.setColor(COLOR_FOREGROUND);
			tmpHeight += INPUT_FONT_HEIGHT + 1;
			g.drawLine(0, tmpHeight, getWidth(), tmpHeight);
		}
		
		for (int i = start; i < end; i++) {
			// A row is drawn in red when its index followed by '|' appears in invalidRowBuf; the
			// colour is set back to foreground after each row.
			if (invalidRow.indexOf(i + SYMBOL_PIPE) != -1) {
				g.setColor(255, 0, 0);
			}

			s = (String) text.elementAt(i);
			if (s.length() < firstCharToDisplay) {
				s = "";
			} else if (firstCharToDisplay != 0) {
				s = s.substring(firstCharToDisplay);
			}

			g.drawString(s, 1, currHeight, Graphics.LEFT | Graphics.TOP);
			currHeight += INPUT_FONT_HEIGHT + 1;
			
			g.setColor(COLOR_FOREGROUND);
		}
	}

	/**
	 * x is the font width of the text before the cursor, capped at MAX_DISPLAY_COLS characters; y
	 * counts rows from the top visible row. For example, cursorRow 5 with firstDisplayRow 2 gives
	 * y = 3 * (font height + 1).
	 */
	private void drawCursor(Graphics g) {
		String s = (String) text.elementAt(cursorRow);
		s = s.substring(0, cursorPos);		
		if (cursorPos > MAX_DISPLAY_COLS) {
			s = s.substring(0, MAX_DISPLAY_COLS);
		}
		
		int x = INPUT_FONT.stringWidth(s) + 1;
		int y = -1;
		
		y = (INPUT_FONT_HEIGHT + 1) * (cursorRow - firstDisplayRow);
		g.drawLine(x, y, x, y + INPUT_FONT_HEIGHT);
	}
	
	/**
	 * Never moves above row 1, so keys cannot reach row 0. Arriving at row 1 scrolls fully to the
	 * top so row 0 stays in view.
	 */
	private void cursorMoveUp() {
		System.out
				.println("v--- cursorMoveUp Before : cursorRow : " + cursorRow
						+ ", cursorPos : " + cursorPos
						+ ", firstDisplayRow : " + firstDisplayRow);

		if (cursorRow > 1) {
			cursorRow--;
		}

		if (firstDisplayRow > cursorRow) {
			firstDisplayRow = cursorRow;
		} else if (cursorRow == 1) {
			firstDisplayRow = 0;
		}

		int length = ((String) text.elementAt(cursorRow)).length();
		// For example, cursorPos 7 on a row of length 4: 3 < 7, so cursorPos becomes 4, the end of
		// that row.
		if (length - 1 < cursorPos) {
			cursorPos = length;
		}

		System.out
				.println("v--- cursorMoveUp : cursorRow : " + cursorRow
						+ ", cursorPos : " + cursorPos
						+ ", firstDisplayRow : " + firstDisplayRow);
	}
	
	/**
	 * Does not leave a blank row or row maxRow - 1. Moving down from the last row appends an empty
	 * row, so new rows appear one at a time and only below non-empty text.
	 */
	private void cursorMoveDown() {
		String s = (String) text.elementAt(cursorRow);
		
		if(s == null || s.trim().length() == 0 ||(cursorRow == (maxRow -1))){
			return;
		}
		
		if (cursorRow == text.size() - 1) {
			text.addElement("");
			cursorRow++;
		} else if (cursorRow < text.size() - 1) {
			cursorRow++;
		}

		// For example, with 5 display rows, firstDisplayRow 0 and cursorRow 5: 0 + 5 <= 5, so
		// firstDisplayRow becomes 1 and rows 1 to 5 are shown.
		if (firstDisplayRow + MAX_DISPLAY_ROWS <= cursorRow) {
			firstDisplayRow = cursorRow - MAX_DISPLAY_ROWS + 1;
		}

		int length = ((String) text.elementAt(cursorRow)).length();
		if (length - 1 < cursorPos) {
			cursorPos = length;
		}

		System.out
				.println("v--- cursorMoveDown : cursorRow : " + cursorRow
						+ ", cursorPos : " + cursorPos
						+ ", firstDisplayRow : " + firstDisplayRow);
	}
	
	private void cursorMoveLeft() {
		if (cursorPos > 0) {
			cursorPos--;
		}
	}
	
	private void cursorMoveRight() {
		String s = (String) text.elementAt(cursorRow);
		if (cursorPos < s.length()) {
			cursorPos++;
		}
	}

	/**
	 * Inserts at cursorPos in the current row and then advances. The cursor moves keep cursorPos
	 * between 0 and the row length, which StringBuffer.insert requires.
	 */
	private void addChar(char c) {
		System.out.println("v--- addChar : c : " + c + ", cursorRow : " + cursorRow + ", cursorPos : " + cursorPos );

		StringBuffer sb = new StringBuffer((String) text.elementAt(cursorRow));
		sb.insert(cursorPos, c);
		text.setElementAt(sb.toString(), cursorRow);
		cursorMoveRight();
	}
	
	/**
	 * Works as backspace: it removes the character to the left of the cursor and moves the cursor
	 * onto that spot.
	 */
	private void deleteChar() {
		System.out.println("v--- deleteChar : cursorRow : " + cursorRow + ", cursorPos : " + cursorPos);
		if (cursorPos > 0) {
			StringBuffer sb = new StringBuffer((String) text.elementAt(cursorRow));
			sb.deleteCharAt(cursorPos - 1);			
			text.setElementAt(sb.toString(), cursorRow);
			cursorMoveLeft();
		} else {
			// At the start of a row: remove it and move to the end of the previous row
			if (cursorPos == 0 && cursorRow != 1) {
				// The previous row's length is read before the removal so that the cursor lands at
				// its old end. Any text still in the removed row is discarded, not joined to the
				// previous row.
				int tmp = ((String) text.elementAt(cursorRow - 1)).length();
				text.removeElementAt(cursorRow);
				cursorRow = cursorRow == 0 ? 0 : cursorRow - 1;
				cursorPos = tmp;
			}
		}
	}

}
