/*
 * Provides a full-screen text editor on a MIDP Canvas for typing buy requests as rows of text, and
 * checks those rows before passing them to the UI controller. The rows live in one Vector of
 * Strings: row 0 holds the agent id, row 1 the currency code, and later rows hold date, lottery,
 * number and phone entries. Key presses and softkey commands edit the row at cursorRow and
 * cursorPos and then repaint, and paint draws the rows from firstDisplayRow down with a cursor
 * bar. init sets the buy method, row limit and special flag that editing and validation read
 * later. On submit, validateLines classifies each row, records failing row indices for red
 * highlighting, and raises either a valid or an invalid buy event.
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

/**
 * Registers itself as its own CommandListener, so every softkey lands in commandAction and every
 * keypad key in keyPressed or keyReleased.
 */
public class BuyInputCanvas extends Canvas implements CommandListener
{
	private static final String SYMBOL_ASTERISK = "*";
	private static final String SYMBOL_DOUBLE_ASTERISK = "**";
	private static final String SYMBOL_HASH_ASTERISK_HASH = "#*#";
	private static final String SYMBOL_PLUS = "+";
	private static final String SYMBOL_HASH = "#";
	private static final String SYMBOL_PIPE = "|";
	/**
	 * The two-character marker "D#" that opens every date row; init seeds row 2 with it and
	 * validateDateRow rejects any date row that lacks it.
	 */
	private static final String DATE_PREFIX = "D"+SYMBOL_HASH;
	
	private static final int COLOR_FOREGROUND = 0x000000;
	private static final int COLOR_BACKGROUND = 0xffffff;
	private static final int MAX_PURCHASE_DAYS = 6;
	
	// Main Screen Font 
	public static  Font INPUT_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
	public static  int  INPUT_FONT_HEIGHT = INPUT_FONT.getHeight();
	/**
	 * The width of '#' is used as the width of one column, so MAX_DISPLAY_COLS counts how many
	 * such glyphs fit across the screen.
	 */
	public static  int  INPUT_FONT_WIDTH = INPUT_FONT.stringWidth(SYMBOL_HASH);
	public static  int  LINE_SEPARATOR_HEIGHT = 1;
	/**
	 * Set once in the constructor from the canvas size; drawText and drawCursor use it for
	 * horizontal scrolling.
	 */
	public  int  MAX_DISPLAY_COLS;
 	/**
 	 * Each row takes the font height plus a one-pixel separator, so this counts how many rows fit
 	 * vertically; cursorMoveDown scrolls with it.
 	 */
 	public  int  MAX_DISPLAY_ROWS;
 	 
 	private Command submitCommand;
 	private Command currencyCodeCommand;
 	private Command agentCommand;
 	private Command addPhoneCommand;
 	private Command clearCommand;
 	private Command backMenuCommand;
 	/**
 	 * The editable rows, one String per row; getTransaction hands out this same Vector, so its
 	 * contents are what the controller receives.
 	 */
 	private Vector text;
 	private int cursorRow;
 	/**
 	 * Index into the cursor row between 0 and the row length inclusive; characters are inserted
 	 * before this index and deleted at index minus one.
 	 */
 	private int cursorPos;
 	/**
 	 * Index of the top visible row; the cursor movement methods keep cursorRow inside the window
 	 * that starts here.
 	 */
 	private int firstDisplayRow;
 	/**
 	 * Horizontal scroll offset, worked out again on every paint from cursorPos and applied to
 	 * every visible row alike.
 	 */
 	private int firstCharToDisplay;
 	/**
 	 * Row limit passed to init; cursorMoveDown never moves the cursor to index maxRow or beyond.
 	 */
 	private int maxRow;
 	/**
 	 * When set, validateLotteryRow accepts only the lottery digit string "8".
 	 */
 	private boolean special;
 	
 	/**
 	 * Press and release times in milliseconds of the star key, compared in keyReleased to choose
 	 * between '*' and '+'.
 	 */
 	private long keyPressTime = -1L;
 	private long keyReleaseTime = -1L;
 	
 	private UIController uiController;
 	
 	/**
 	 * Raw key code that keyPressed treats as delete when it maps to none of the four arrow game
 	 * actions.
 	 */
 	private final int KEY_CLEAR    = -8;
 	private Display display;
 	private ConfirmationUI confirmationUI;
 	/**
 	 * Indices of rows that failed the last validation, each followed by '|', for example "2|5|";
 	 * drawText paints those rows red.
 	 */
 	private StringBuffer invalidRowBuf = null;
 	
 	/**
 	 * Compared against "/" and "X" in validateIBoxAmount to pick the minimum-amount rule for
 	 * lottery type 3.
 	 */
 	private String buyMethod;
 	
 	/**
 	 * One-based number of the first row that failed validation, or -1; it is sent with the invalid
 	 * buy event.
 	 */
 	private int errorLineNumber = -1;
 	
	/* ---------------------------------------------------
	 * Construction
	 * --------------------------------------------------
	 */
	public BuyInputCanvas(UIController uiController)
	{
		// Example: a 176-pixel-wide canvas with an 11-pixel '#' gives 16 columns.
		MAX_DISPLAY_COLS =  this.getWidth() / INPUT_FONT_WIDTH;
		// Example: a 208-pixel-high canvas with a 19-pixel font gives 208 / 20 = 10 rows.
		MAX_DISPLAY_ROWS =  this.getHeight() / (INPUT_FONT_HEIGHT + 1);
		
		this.setTitle(uiController.getString(UIMessageCodes.APPNAME));
		
		this.uiController = uiController;
		text = new Vector(7);
		// One empty row lets paint and drawCursor read row 0 at cursor 0,0 before init fills in
		// the real rows.
		text.addElement("");
		invalidRowBuf = new StringBuffer();
		
		// The priorities 6 to 11 set the order of the commands in the softkey menu; clear is a
		// CANCEL command so the platform may place it on a dedicated key.
		submitCommand = new Command(uiController.getString(UIMessageCodes.CMD_SUBMIT), Command.SCREEN, 6);
		backMenuCommand = new Command(uiController.getString(UIMessageCodes.CMD_BACK_MENU), Command.SCREEN, 7);
		addPhoneCommand = new Command(uiController.getString(UIMessageCodes.ADD_PHONE), Command.SCREEN, 8);
		clearCommand = new Command(uiController.getString(UIMessageCodes.CMD_CLEAR), Command.CANCEL, 9);
		agentCommand = new Command(uiController.getString(UIMessageCodes.LINEDOWN_ACCOUNT), Command.SCREEN, 10);
		currencyCodeCommand = new Command(uiController.getString(UIMessageCodes.CURRENCY_CODE), Command.SCREEN, 11);
		
		this.addCommand(submitCommand);
		this.addCommand(currencyCodeCommand);
		this.addCommand(agentCommand);
		this.addCommand(addPhoneCommand);
		this.addCommand(clearCommand);
		this.addCommand(backMenuCommand);
		this.setCommandListener(this);
	}
	
	/* ---------------------------------------------------
	 * Public Methods
	 * --------------------------------------------------
	 */
	public void init(Display display, String userId, String buyMethod, int maxRow, boolean special)
	{
		this.display = display;
		this.buyMethod = buyMethod;
		this.maxRow = maxRow;
		this.special = special;
		// A fresh buffer drops the red highlighting left over from an earlier validation.
		invalidRowBuf = new StringBuffer();
		
		// Rebuilds a blank form: agent, default currency "MYR", an empty date row "D#" and a
		// lottery row holding only "+".
		text.removeAllElements();
		text.addElement(userId);
		text.addElement("MYR");
		text.addElement(DATE_PREFIX);
		text.addElement(SYMBOL_PLUS);
		
		// Row 3 position 1 puts the cursor just after the "+", ready for the lottery digits.
		cursorRow = 3;
		cursorPos = 1;
		firstDisplayRow = 0;
	}
	
	public void init(Display display, String userId, String buyMethod, int maxRow, String txt, boolean special)
	{
		this.display = display;
		this.buyMethod = buyMethod;
		this.maxRow = maxRow;
		this.special = special;
		invalidRowBuf = new StringBuffer();
		
		text.removeAllElements();
		// The cursor goes to row 3, position 1, or as near as the rows of txt allow.
		cursorRow = 3;
		cursorPos = 1;
		firstDisplayRow = 0;
		

		// The first two rows are always agent and currency; txt supplies only the rows from the
		// date row onward.
		text.addElement(userId);
		text.addElement("MYR");
		
		int idx = -1;
		String txtTmp = new String(txt);
		String s = null;
		// Each newline ends one row; the text after the last newline becomes the final row, so
		// "D#\n+12*2" yields the rows D# and +12*2.
		while ((idx = txtTmp.indexOf("\n")) != -1)
		{
			s = txtTmp.substring(0, idx);
			text.addElement(s);
			txtTmp = txtTmp.substring(idx + 1);
		}
		// After the loop idx is -1, so substring(idx + 1) is the whole remainder; a txt ending in
		// a newline therefore adds an empty last row.
		text.addElement(txtTmp.substring(idx + 1));
		// With fewer than four rows the cursor falls back to the last row; a txt with no newline
		// leaves three rows, so cursorRow becomes 2.
		cursorRow = Math.min(cursorRow, text.size() - 1);
		// Keeps cursorPos within the chosen row, so a one-character row places the cursor at
		// position 1 and an empty row at 0.
		cursorPos = Math.min(cursorPos, ((String) text.elementAt(cursorRow)).length());
	}
	
	/* ---------------------------------------------------
	 * Override Methods
	 * --------------------------------------------------
	 */
	protected void paint(Graphics g)
	{
		// Clears the whole canvas first, because drawText only draws rows and separators and would
		// leave old glyphs behind.
		g.setColor(COLOR_BACKGROUND);
		g.fillRect(0, 0, this.getWidth(), this.getHeight()); 		
		g.setColor(COLOR_FOREGROUND);
		
		drawText(g);	
		drawCursor(g);
	}
	
	public void commandAction(Command command, Displayable displayable) {
		// Every command restarts the standby monitor, as keyPressed does for every key.
		StandbyMonitor.reset();
		if (command == backMenuCommand) {
			uiController.handleEvent(EventIds.EVENT_ID_CANCEL_BUY_REQUESTED, null);
		} else if (command == submitCommand) {
			// validateLines also fills invalidRowBuf and errorLineNumber, which the repaint and
			// the invalid event below use.
			if(!validateLines()){
				System.out.println("Validate line failed");
				// The event carries the row Vector and the one-based number of the first failing
				// row.
				uiController.handleEvent(EventIds.EVENT_ID_SEND_INVALID_BUY_REQUEST, new Object[] { getTransaction(), new Integer(errorLineNumber) });
				this.repaint();
				return;
			}
			
			// The live row vector is passed along with the special flag and the currency row.
			uiController.handleEvent(EventIds.EVENT_ID_SUBMIT_BUY_REQUESTED, new Object[] {getTransaction(), new Boolean(special), text.elementAt(1)});
			uiController.setCurrent(confirmationUI);
		} else if (command == currencyCodeCommand) {
			// Passing this lets the handler call back changeCurrencyCode, changeAgent or
			// addContact on this canvas; those methods repaint by themselves.
			uiController.handleEvent(EventIds.EVENT_ID_BUY_CHANGE_CURRENCY_CODE_REQUESTED, new Object[] { this });
		} else if (command == agentCommand) {
			uiController.handleEvent(EventIds.EVENT_ID_BUY_CHANGE_AGENT_REQUESTED, new Object[] { this });
		} else if (command == addPhoneCommand) {
			uiController.handleEvent(EventIds.EVENT_ID_ADD_PHONE_NUM_REQUESTED, new Object[] { this });
		} else if (command == clearCommand) {
			// The clear softkey behaves like the KEY_CLEAR key: it deletes the character before
			// the cursor, or drops the row when the cursor is at position 0.
			deleteChar();
			this.repaint();
		}
	}
	
	protected void keyPressed(int keyCode)
	{
		StandbyMonitor.reset();
		switch(keyCode)
		{
			// Each digit key inserts its digit at the cursor and moves the cursor one place right.
			case Canvas.KEY_NUM0: 
				addChar('0');
				this.repaint();
				break;
				
			case Canvas.KEY_NUM1: 
				addChar('1');
				this.repaint();
				break;
				
			case Canvas.KEY_NUM2: 
				addChar('2');
				this.repaint();
				break;
				
			case Canvas.KEY_NUM3: 
				addChar('3');
				this.repaint();
				break;
				
			case Canvas.KEY_NUM4: 
				addChar('4');
				this.repaint();
				break;
				
			case Canvas.KEY_NUM5: 
				addChar('5');
				this.repaint();
				break;
				
			case Canvas.KEY_NUM6: 
				addChar('6');
				this.repaint();
				break;
				
			case Canvas.KEY_NUM7: 
				addChar('7');
				this.repaint();
				break;
				
			case Canvas.KEY_NUM8: 
				addChar('8');
				this.repaint();
				break;
				
			case Canvas.KEY_NUM9: 
				addChar('9');
				this.repaint();
				break;
				
			case Canvas.KEY_STAR: 
				// the character is added on release, depending on how long the key was held
				System.out.println("Key Press : " + (new Date()).getTime());
				// Only the press time is stored here; keyReleased compares it with the release
				// time.
				keyPressTime = (new Date()).getTime();
				break;
				
			case Canvas.KEY_POUND: 
				addChar('#');
				this.repaint();
				break;
				
			default: 
				// Any other key is mapped to a game action, so arrow keys and joysticks move the
				// cursor whatever their raw codes.
				int gameKeyCode = this.getGameAction( keyCode );
				if (gameKeyCode == Canvas.UP)
					cursorMoveUp();
				else if (gameKeyCode == Canvas.DOWN)
					cursorMoveDown();
				else if (gameKeyCode == Canvas.LEFT)
					cursorMoveLeft();
				else if (gameKeyCode == Canvas.RIGHT)
					cursorMoveRight();
				else if (keyCode == KEY_CLEAR)
					deleteChar();
				// Repaints even when the key matched nothing, which is harmless since paint only
				// reads state.
				this.repaint();
		}
	}
	
	protected void keyReleased(int keyCode) {
		if (keyCode == Canvas.KEY_STAR) {
			keyReleaseTime = (new Date()).getTime();
			// a long press gives '+', a short one '*'
			if (keyReleaseTime - keyPressTime > 500) {
				addChar('+');
			} else {
				addChar('*');
			}
			
			this.repaint();
		}
	}
	
	/**
	 * Returns the entered rows.
	 * 
	 * @return the rows, starting with the user id.
	 */
	public Vector getTransaction()
	{
		// The returned Vector is the editor's own row list, so any change a caller makes to it
		// shows up on the screen.
		return text;
	}
	
	// set user id
	public void changeAgent(String agent) {
		// Blank or null agent ids are ignored, so row 0 can never be emptied this way.
		if (agent == null || agent.trim().length() == 0) {
			return;
		}
		
		text.setElementAt(agent, 0);
		this.repaint();
	}
	
	public void changeCurrencyCode(String currencyCode) {
		if (currencyCode == null || currencyCode.trim().length() == 0) {
			return;
		}
		
		// Row 1 is overwritten whole; deleteChar still protects its first two characters from
		// later editing.
		text.setElementAt(currencyCode, 1);
		this.repaint();
	}
	
	public void addContact(String phoneNum, int inputMethod) {
		if (phoneNum == null || phoneNum.trim().length() == 0) {
			return;
		}
		
		// inputMethod 1 writes the number with a "**" prefix, which validateLines treats as a
		// phone row only when it is the last row; inputMethod 3 uses a "#*#" prefix; any other
		// value writes the bare number.
		if (text.size() > 0) {
			String lastRow = (String)text.elementAt(text.size() - 1);
			if (1 == inputMethod) {
				// A last row that is blank or already carries the same prefix is replaced, so
				// picking a second contact swaps the number instead of adding another row.
				if (lastRow.startsWith(SYMBOL_DOUBLE_ASTERISK) == false && lastRow.trim().length() != 0) {
					text.addElement(SYMBOL_DOUBLE_ASTERISK + phoneNum);
				} else {
					text.setElementAt(SYMBOL_DOUBLE_ASTERISK + phoneNum, text.size() - 1);
				}
			} else if (3 == inputMethod) {
				if (lastRow.startsWith(SYMBOL_HASH_ASTERISK_HASH) == false && lastRow.trim().length() != 0) {
					text.addElement(SYMBOL_HASH_ASTERISK_HASH + phoneNum);
				} else {
					text.setElementAt(SYMBOL_HASH_ASTERISK_HASH + phoneNum, text.size() - 1);
				}
			} else {
				// replace the last row if it is empty or already a phone number
				if ((lastRow.startsWith("010") || lastRow.startsWith("011") || lastRow.startsWith("012") ||
					lastRow.startsWith("013") || lastRow.startsWith("014") || lastRow.startsWith("015") ||
					lastRow.startsWith("016") || lastRow.startsWith("017") || lastRow.startsWith("018") ||
					lastRow.startsWith("019")) && (lastRow.trim().length() == 10 || lastRow.trim().length() == 11) &&
					lastRow.indexOf(SYMBOL_HASH) == -1 || lastRow.trim().length() == 0) {

					// By operator precedence the test is (prefix, length and no-'#' checks) or
					// blank. Example: a last row "0123456789" is replaced, while "0123456789#1"
					// fails the '#' check and the new number is appended.
					text.setElementAt(phoneNum, text.size() - 1);
				} else {
					text.addElement(phoneNum);
				}	
			} 
		}
		// The cursor stays where it was; only the rows change.
		this.repaint();
	}
	
	/* ---------------------------------------------------
	 * Private Methods
	 * --------------------------------------------------
	 */	
	private void drawText(Graphics g)
	{
		int currHeight = 0;
		int start = firstDisplayRow;
		int end;
		// Shows at most MAX_DISPLAY_ROWS rows from firstDisplayRow. Example: first 0, 10 rows fit
		// and 12 rows exist, so end is 10; with only 5 rows end is 5.
		if (firstDisplayRow + MAX_DISPLAY_ROWS - 1 < text.size()) {
			end = firstDisplayRow + MAX_DISPLAY_ROWS;
		} else {
			end = text.size();
		}
		
		firstCharToDisplay = 0;
		// Example: cursorPos 15 with 12 columns skips the first 3 characters of every visible row
		// so the cursor stays on screen.
		if (cursorPos > MAX_DISPLAY_COLS) {
			firstCharToDisplay = cursorPos - MAX_DISPLAY_COLS;
		}

		String invalidRow = invalidRowBuf.toString();

		g.setFont(INPUT_FONT);
		String s = null;
		
		int tmpHeight = 0;
		// Separator lines are drawn for the whole screen height, including below the last row, at
		// y = k × (font height + 1).
		int rows = this.getHeight() / INPUT_FONT_HEIGHT;
		for (int i = 0; i < rows; i++) {
			g.setColor(COLOR_FOREGROUND);
			tmpHeight = tmpHeight + INPUT_FONT_HEIGHT + 1;
			g.drawLine(0, tmpHeight, this.getWidth(), tmpHeight);
		}
		
		for (int i  = start; i < end; i++)
		{
			// invalid rows are drawn in red
			if ((SYMBOL_PIPE + invalidRow).indexOf(SYMBOL_PIPE + i + SYMBOL_PIPE) != -1) {
				g.setColor(255, 0, 0);
			}
			s = (String)text.elementAt(i);
			// Rows shorter than the scroll offset would make substring throw, so they are drawn
			// blank.
			if (s.length() < firstCharToDisplay) {
				s = "";
			} else {
				s = firstCharToDisplay == 0 ? s : s.substring(firstCharToDisplay);
			}
			
			g.drawString(s, 1,
		              currHeight, Graphics.TOP | Graphics.LEFT);
			currHeight = currHeight + INPUT_FONT_HEIGHT + 1;
			// The colour goes back to black after each row so a red row does not tint the next
			// one.
			g.setColor(COLOR_FOREGROUND);
		}
	}
	
	private void drawCursor(Graphics g) {
		// Measures only the text left of the cursor, so x lands between two characters.
		String s = (String)text.elementAt(cursorRow);
		s = s.substring(0, cursorPos);
		// Once drawText has scrolled, the cursor is at the right edge; the width of the first
		// MAX_DISPLAY_COLS characters stands in for that position.
		if (cursorPos > MAX_DISPLAY_COLS) {
			s = s.substring(0, MAX_DISPLAY_COLS);
		}
		int x = INPUT_FONT.stringWidth(s) + 1;
		int y = -1;
		// Rows are font height + 1 pixels apart, the same step that drawText uses.
		y = (INPUT_FONT_HEIGHT + 1) * (cursorRow - firstDisplayRow);
		
		g.drawLine(x, y , x, y + INPUT_FONT_HEIGHT);
	}
	
	private void cursorMoveUp() {
		System.out.println("v--- cursorMoveUp Before : cursorRow : " + cursorRow + ", cursorPos : " + cursorPos + ", firstDisplayRow : " + firstDisplayRow);
		// The cursor never goes above row 1, so the agent row 0 can be changed only through
		// changeAgent.
		if ( cursorRow > 1 ) --cursorRow;
		if (firstDisplayRow > cursorRow) {
			firstDisplayRow = cursorRow;
		} else if (cursorRow == 1) {
			firstDisplayRow = 0;
		}
		int length = ((String)text.elementAt(cursorRow)).length();
		// Clamps the column to the new row's length. Example: moving from position 5 onto "+12"
		// puts the cursor at 3, after the last character.
		if ((length - 1) < cursorPos) {
			cursorPos = length;
		}
		System.out.println("v--- cursorMoveUp : cursorRow : " + cursorRow + ", cursorPos : " + cursorPos + ", firstDisplayRow : " + firstDisplayRow);
		
	}

	private void cursorMoveDown() {
		String s = (String)text.elementAt(cursorRow);
		// Down is refused from a blank row and from row maxRow - 1, so at most one trailing blank
		// row exists and the form never has more than maxRow rows.
		if ( s == null || s.trim().length() == 0 ) return;
		else if (cursorRow == maxRow -1) return;
		else if ( cursorRow == text.size() - 1 ) {
			// Moving down from the last row appends an empty row to type into.
			text.addElement("");
			cursorRow++;
		} else if ( cursorRow < text.size() -1  ){
			cursorRow++;
		}
		
		// Scrolls just enough to keep the cursor on the bottom visible row. Example: 10 visible
		// rows and cursorRow 10 gives firstDisplayRow 1.
		if (firstDisplayRow + MAX_DISPLAY_ROWS <= cursorRow) {
			firstDisplayRow = cursorRow - MAX_DISPLAY_ROWS + 1;
		}
		
		int length = ((String)text.elementAt(cursorRow)).length();
		if ((length - 1) < cursorPos) {
			cursorPos = length;
		}
		System.out.println("v--- cursorMoveDown : cursorRow : " + cursorRow + ", cursorPos : " + cursorPos + ", firstDisplayRow : " + firstDisplayRow);
	}

	private void cursorMoveLeft() {
		// Left stops at position 0 and never wraps to the row above.
		if ( cursorPos > 0 ) --cursorPos;
	}

	private void cursorMoveRight() {
		String s = (String)text.elementAt(cursorRow);
		// Right stops after the last character and never wraps to the next row.
		if ( cursorPos < s.length() ) ++cursorPos;
	}

	private void addChar(char c) {
		System.out.println("v--- addChar : c : " + c + ", cursorRow : " + cursorRow + ", cursorPos : " + cursorPos);
		
		StringBuffer sb = new StringBuffer((String)text.elementAt(cursorRow));
		// The row grows by one before cursorMoveRight reads its length, so the cursor always moves
		// past the inserted character.
		sb.insert(cursorPos,c);  // inserts char at the cursor position
		text.setElementAt(sb.toString(), cursorRow);
		cursorMoveRight();  // advance cursor one space
	}

	private void deleteChar() {
		System.out.println("v--- deleteChar : cursorRow : " + cursorRow + ", cursorPos : " + cursorPos);
		if (cursorPos > 0) {
			// On the currency row, positions 1 and 2 cannot delete, so its first two characters
			// stay. Example: "MYR" with the cursor at 3 loses 'R', and further deletes do nothing.
			if (cursorRow == 1 && cursorPos <= 2) {
				return;
			}
			
			StringBuffer sb = new StringBuffer((String)text.elementAt(cursorRow));
			sb.deleteCharAt(cursorPos - 1);
			text.setElementAt(sb.toString(), cursorRow);
			cursorMoveLeft();
		} else if (cursorPos == 0 && cursorRow != 1) {
			int tmp = ((String)text.elementAt(cursorRow - 1)).length();
			text.removeElementAt(cursorRow);
			cursorRow = cursorRow == 0 ? 0 : cursorRow - 1;
			cursorPos = tmp;
		} 
	}
	
	/**************** Validation *****************/
	
	/**
	 * Validate user's input. This method call many sub validate methods.
	 * 
	 * @return true for valid. Otherwise, invalid.
	 */
	private boolean validateLines(){
		boolean result = true;
		boolean isEmptyForm = true;
		boolean hasNumberLine = false;
		
		// Starts a fresh buffer each time so rows fixed since the last submit lose their red mark.
		invalidRowBuf = new StringBuffer();
		
		// number of rows
		int rowSize = text.size();
		if(rowSize ==0) return false;

		// to check the current line is have valid value or not
		boolean prevLineHasValue = false;
		// to check the current line row type
		char lastRowType = ' ';
		
		// to store the previous number line
		StringBuffer currentLotteryType = new StringBuffer();
		StringBuffer lotteryLength = new StringBuffer();
		String line = null;
		
		errorLineNumber = -1;
		
		// Rows 0 and 1 (agent and currency) are skipped. Non-blank rows from index 2 pass through a
		// state machine: the first is checked as a date row, the second as a lottery row and the
		// third as a number row. Later rows stay number rows until one starting with '+' opens a
		// new lottery section. A row starting with "**" becomes the phone row only when it is the
		// very last row. Blank rows neither get checked nor change the state.
		for(int i=2; i<rowSize; i++)
		{
			line = ((String)text.elementAt(i)).trim();
			if(line==null || line.length() == 0){
				continue;
			}
			
			isEmptyForm = false;
			
			if (lastRowType == ' ') {
				// the first row 
				lastRowType = 'D';
			} else if (lastRowType == 'D') {
				// the next row always be lottery pick type row 
				lastRowType = 'L';
			} else if (lastRowType == 'L') {
				// the next row always be number which can be X lines
				hasNumberLine = true;
				lastRowType = 'N';
			} else if (lastRowType == 'N') {
				// In all number row, the next row may be: Lottery, phone
				if (line.startsWith(SYMBOL_PLUS)) {
					lastRowType = 'L';
				} else if ((i == rowSize - 1) && line.startsWith(SYMBOL_DOUBLE_ASTERISK)) {
					lastRowType = 'P';
				}
			}
		
			if (lastRowType == 'D') {
				if (validateDateRow(line) == false) {
					invalidRowBuf.append(i + SYMBOL_PIPE);
					result = false;
				}
			} else if (lastRowType == 'L') {
				// Each new lottery row restarts the section, so its first number row must carry
				// its own amounts.
				prevLineHasValue = false;
				if (validateLotteryRow(line, currentLotteryType, lotteryLength) == false) {
					invalidRowBuf.append(i + SYMBOL_PIPE);
					result = false;
				}
			} else if (lastRowType == 'N') {
				if (validateNumberRow(line, currentLotteryType.toString(), lotteryLength.toString(), prevLineHasValue) == false) {
					invalidRowBuf.append(i + SYMBOL_PIPE);
					result = false;
				} else {
					// Once a number row passes, later rows in the same section may end in a bare
					// '#' and have no amounts.
					prevLineHasValue = true;
				}
			} else if (lastRowType == 'P') {
				if (validatePhoneNo(line) == false) {
					invalidRowBuf.append(i + SYMBOL_PIPE);
					result = false;
				} 
			}
			
			// result stays false after the first failure, so only the first failing row is
			// recorded. Example: row index 4 gives errorLineNumber 5.
			if (result == false && errorLineNumber == -1) {
				errorLineNumber = i + 1;
			}
			
			
		}
		
		// A form with only blank rows, or without a number row after a lottery row, fails even
		// when no single row was marked red.
		if(isEmptyForm) return false;
		if(!hasNumberLine) return false;

		return result;
	}
	
	/**
	 * Accepts "D#", "D#n", "D#*", "D#*" followed by digits, and "D#1*" followed by a number with
	 * an optional "*n"; any other shape fails.
	 */
	private boolean validateDateRow(String line) {
		int index = -1;
		if (line.startsWith(DATE_PREFIX) == false) {
			return false;
		} else {
			if (DATE_PREFIX.equals(line)) {
				return true;
			} else if ((index = line.indexOf(SYMBOL_ASTERISK, 2)) == -1) {
				// D#3
				String numOfDays = line.substring(2);
				try {
					int numOfDaysInt = Integer.parseInt(numOfDays);
					// The day count after "D#" must be a whole number from 2 to 6, so "D#3" passes
					// and "D#7" fails.
					if (numOfDaysInt < 2 || numOfDaysInt > 6) {
						return false;
					}
				} catch (NumberFormatException e) {
					return false;
				}
			} else if ((DATE_PREFIX + SYMBOL_ASTERISK).equals(line)) {
				// D#*
				return true;
			} else if (index == 2) {
				// D#*235
				String days = line.substring(3);
				// At most six characters after "D#*", each a digit from 1 to 7; repeats are not
				// checked, so "D#*22" passes.
				if (days != null && days.length() > 6) {
					return false;
				}

				for (int i = 0; i < days.length(); i++) {
					try {
						int n = Integer.parseInt(days.substring(i, i + 1)); 
						if (n < 1 || n > 7) {
							return false;
						}
					} catch (NumberFormatException e) {
						return false;
					}
				}
			} else if (index == 3 && line.startsWith(DATE_PREFIX + "1" + SYMBOL_ASTERISK) == true) {
				// D#1*12345*3
				int nextIdx = line.indexOf(SYMBOL_ASTERISK, 4);
				String transNo = null;
				if (nextIdx == -1) {
					transNo = line.substring(4);
				} else {
					transNo = line.substring(4, nextIdx);
				}
				
				try {
					// The number after "D#1*" must parse as an int, so "D#1**3" fails on an empty
					// number.
					Integer.parseInt(transNo);
				} catch (NumberFormatException e) {
					return false;
				}
				
				if (nextIdx != -1) {
					// The optional trailing count follows the same 2 to 6 rule as "D#n", so
					// "D#1*12345*3" passes.
					String numOfDays = line.substring(nextIdx + 1);
					try {
						int n = Integer.parseInt(numOfDays);
						if (n < 2 || n > 6) {
							return false;
						}
					} catch (NumberFormatException e) {
						return false;
					}
				}
				
			} else {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Lottery row format:
	 * - - - - - - - - - - - - - - - - 
	 *     +2345
	 *     +2345*2
	 * - - - - - - - - - - - - - - -
	 * @param line the line to be validated
	 * @param currentLotteryType valid current lottery type
	 * 
	 * @return true for valid. Otherwise, invalid.
	 */
	private boolean validateLotteryRow(String line, StringBuffer currentLotteryType, StringBuffer lotteryLength) {
		// The lottery row must start with '+' and hold more than the '+'.
		if (line.startsWith(SYMBOL_PLUS) == false || SYMBOL_PLUS.equals(line)) {
			return false;
		} else {
			int idx = line.indexOf(SYMBOL_ASTERISK, 1);
			String lottery = null;
			int lotteryType = -1;
			
			// Both buffers act as outputs: the type and digit count written here stay in use by
			// validateNumberRow for every number row that follows.
			currentLotteryType.delete(0, currentLotteryType.length());
			lotteryLength.delete(0, lotteryLength.length());
			
			// With no '*', the type is "1" and all digits after '+' form the lottery string.
			if (idx == -1) {
				// +1234567
				currentLotteryType.append("1");
				lottery = line.substring(1);
				lotteryLength.append(Integer.toString(lottery.length()));
			} else if (idx != 1) {
				// +1234567*2
				lottery = line.substring(1, idx);
				lotteryLength.append(Integer.toString(lottery.length()));
				
				try {
					lotteryType = Integer.parseInt(line.substring(idx + 1));
					// Types 2 to 7, 31 and 32 are allowed; types 5 and 6 also need the lottery
					// string to be exactly "3", so "+3*5" passes and "+12*5" fails.
					if (lotteryType < 2 || ((lotteryType > 7) && (lotteryType != 31 && lotteryType != 32))) {
						return false; 
					} else if ((lotteryType == 5 || lotteryType == 6) && "3".equals(lottery) == false) {
						return false;
					}
					
					// The type is stored as typed, and validateNumberRow compares it as a string.
					currentLotteryType.append(line.substring(idx + 1));
					
				} catch (NumberFormatException e) {
					return false;
				}
			} else {
				// +*2
				currentLotteryType.append("1");
				
				try {
					lottery = line.substring(idx + 1);
					Integer.parseInt(lottery);
					
				} catch (NumberFormatException e) {
					return false;
				}
			}
			
			// Only the no-'*' and "+*" forms can reach this with an empty lottery string; it must
			// hold 1 to 7 characters.
			if (lottery.length() < 1 || lottery.length() > 7) {
				return false;
			}
			
			// In special mode the only lottery accepted is "8", and the digit check below is
			// skipped, since '8' would fail it.
			if (special && lottery.equals("8") == false) {
				return false;
			} else if (special) {
				return true;
			}
			
			boolean oneExist = false;
			boolean twoExist = false;
			boolean threeExist = false;
			boolean fourExist = false;
			boolean fiveExist = false;
			boolean sixExist = false;
			boolean sevenExist = false;
			
			// only the digits 1 to 7 are allowed, each at most once
			for (int i = 0; i < lottery.length(); i++) {
				int c = lottery.charAt(i);
				if (c == 49) {
					if (oneExist == true) {
						System.out.println("repeated : " + c);
						return false;
					} else {
						oneExist = true;
					}
				} else if (c == 50) {
					if (twoExist == true) {
						System.out.println("repeated : " + c);
						return false;
					} else {
						twoExist = true;
					}
				} else if (c == 51) {
					if (threeExist == true) {
						System.out.println("repeated : " + c);
						return false;
					} else {
						threeExist = true;
					}
				} else if (c == 52) {
					if (fourExist == true) {
						System.out.println("repeated : " + c);
						return false;
					} else {
						fourExist = true;
					}
				} else if (c == 53) {
					if (fiveExist == true) {
						System.out.println("repeated : " + c);
						return false;
					} else {
						fiveExist = true;
					}
				} else if (c == 54) {
					if (sixExist == true) {
						System.out.println("repeated : " + c);
						return false;
					} else {
						sixExist = true;
					}
				} else if (c == 55) {
					if (sevenExist == true) {
						System.out.println("repeated : " + c);
						return false;
					} else {
						sevenExist = true;
					}
				} else {
					return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * The number sits before the first '#', and the amounts after it are checked by the
	 * type-specific methods. Forms are plain "1234", range "1200***1240", prefix "2*1234" and
	 * shortcut with a trailing '*'.
	 */
	private boolean validateNumberRow(String line, String lotteryType, String lotteryLength, boolean prevLineHasValue) {
		boolean isShortcut = false;
		boolean isRange = false;
		boolean isStar = false;
		
		String num = null;
		int idx;
		
		// A row with no '#', or with '#' first, has no number part and fails.
		if (line.startsWith(SYMBOL_HASH)) {
			return false;
		} else if ((idx = line.indexOf("#")) != -1) {
			// find the first '#'	
			num = line.substring(0, idx);
		} else {
			return false;
		}

		int rangeIdx = num.indexOf("***");
		int numType = -1;
		if (rangeIdx != -1) {
			// 1234***1240
			// 1234***1240*
			if (num.endsWith("***") ) {
				return false;
			}

			isRange = true;
			// A trailing '*' after a range marks a shortcut; the text after the first '#' must
			// then be a whole number of at least 1, as in "1234***1240*#3".
			if(num.endsWith(SYMBOL_ASTERISK) ){
				isShortcut = true;
			}
			
			if (isShortcut) {
				try {
					int shortcutNum = Integer.parseInt(line.substring(idx + 1));
					if (shortcutNum < 1) {
						return false;
					}
				} catch (NumberFormatException e) {
					return false;
				}
			}
			
			String firstNum = null;
			String secondNum = null;
			
			// For a range, num becomes the first number, so the length checks below apply to it.
			firstNum = num.substring(0, rangeIdx);
			if (isShortcut) {
				secondNum = num.substring(rangeIdx + 3, num.length() - 1);
			} else {
				secondNum = num.substring(rangeIdx + 3);
			}
			num = firstNum;
			
			try {
				Integer.parseInt(firstNum);
				Integer.parseInt(secondNum);
			} catch (NumberFormatException e) {
				return false;
			}
			
			// Both ends need the same length of 3 or 4 digits; type 2 needs 4, and types 5, 6 and
			// 7 take no ranges.
			if (firstNum.length() != secondNum.length()) {
				return false;
			} else if (firstNum.length() != 3 && firstNum.length() != 4) {
				return false;
			} else if ("2".equals(lotteryType) && firstNum.length() == 3) {
				return false;
			} else if ("5".equals(lotteryType) || "6".equals(lotteryType) || "7".equals(lotteryType)) {
				return false;
			} 
			
		
			int firstNumInt = Integer.parseInt(firstNum);
			int secondNumInt = Integer.parseInt(secondNum);

			if (firstNumInt >= secondNumInt) {	
				// 1240***1235 invalid
				return false;
			}
			
			// The ends must differ by fewer than 50: 1200***1249 passes and 1200***1250 fails.
			if (secondNumInt - firstNumInt >= 50) {	
				// the range must span fewer than 50 numbers
				return false;
			}
			
		} else {
			// Only the first '*' is checked here: it may be at index 1 (prefix form) or at the end
			// (shortcut form), so "123*45" fails.
			int idx2 = num.indexOf(SYMBOL_ASTERISK);
			if (idx2 != -1 && idx2 != 1 && idx2 != (num.length() - 1)) {
				// 123*45 not allow
				return false;
			}
			
			if (idx2 == -1) {
				numType = 0; // normal number
			}
			
			if (idx2 == 1) {
				// 1*1234
				// 1*1234*
				isStar = true;
				try {
					numType = Integer.parseInt(num.substring(0, 1));
				} catch (NumberFormatException e) {
					return false;
				}
				
				// The prefix digit before '*' must be 1 to 5, so "6*1234" fails.
				if (numType < 1 || numType > 5) {
					return false;
				}
				
				// A second '*' after the prefix makes a shortcut such as "1*1234*#2"; the digits
				// between the stars become num and the count after '#' must be at least 1.
				int idx3 = num.indexOf(SYMBOL_ASTERISK, idx2 + 1);
				if (idx3 != -1) {
					try {
						isShortcut = true;
						num = num.substring(idx2 + 1, idx3);
						Integer.parseInt(num);
						
						int shortcutNum = Integer.parseInt(line.substring(idx + 1));
						if (shortcutNum < 1) {
							return false;
						}
					} catch (NumberFormatException e) {
						return false;
					}
				} else {
					try {
						// Without a second '*', the digits after "n*" become num, so "2*1234"
						// gives "1234".
						num = num.substring(2);
						Integer.parseInt(num);
					} catch (NumberFormatException e) {
						return false;
					}
				}
			}
			
			// "2345*" form: the trailing '*' is dropped, leaving "2345", and the count after '#'
			// must be at least 1.
			if (idx2 == (num.length() - 1)) {
				// 2345*
				try {
					isShortcut = true;
					num = num.substring(0, num.length() - 1);
					Integer.parseInt(num);
					
					int shortcutNum = Integer.parseInt(line.substring(idx + 1));
					if (shortcutNum < 1) {
						return false;
					}
				} catch (NumberFormatException e) {
					return false;
				}
			}
		}
		
		// Every number form leaves a digit string of 2 to 6 characters in num, which is checked
		// here.
		if (num.length() < 2 || num.length() > 6) {
			return false;
		}
			
		
		try {
			Integer.parseInt(num);	
		}  catch (NumberFormatException e) {
			return false;
		}
		
		// Shortcuts of any form need exactly 4 digits.
		if (isShortcut && num.length() != 4) {
			// shortcut only for 4d
			return false;
		}
	
		// Each lottery type has its own rule: types 1, 3, 4 and 32 take 3 or 4 digits, types 2 and
		// 31 take 4, type 5 takes 5, type 6 takes 6 and type 7 takes 2; any other type string
		// fails.
		if ("1".equals(lotteryType)) {
			if (num.length() != 4 && num.length() != 3) {
				return false;
			} else if (validateLotteryType1Amount(line, prevLineHasValue, isShortcut) == false) {
				return false;
			}
		} else if ("2".equals(lotteryType)) {
			if (isShortcut) {
				return false;
			} else if (num.length() != 4) {
				return false;
			} else if (validateLotteryType2And31Amount(line, prevLineHasValue) == false) {
				return false;
			}
		} else if ("3".equals(lotteryType)) {
			// Type 3 takes no prefix or range forms; type 31 and above also refuse shortcuts.
			if (isStar || isRange) {
				return false;
			} else if (num.length() != 4 && num.length() != 3) {
				return false;
			} else if (validateLotteryType3Amount(line, lotteryLength, prevLineHasValue,  isShortcut) == false) {
				return false;
			}
		} else if ("31".equals(lotteryType)) {
			if (isShortcut || isStar || isRange) {
				return false;
			} else if (num.length() != 4) {
				return false;
			} else if (validateLotteryType2And31Amount(line, prevLineHasValue) == false) {
				return false;
			}
		} else if ("32".equals(lotteryType)) {
			if (isShortcut || isStar || isRange) {
				return false;
			} else if (num.length() != 4 && num.length() != 3) {
				return false;
			} else if (validateLotteryType32And4Amount(line, prevLineHasValue) == false) {
				return false;
			}
		} else if ("4".equals(lotteryType)) {
			if (isShortcut) {
				return false;
			} else if (num.length() != 4 && num.length() != 3) {
				return false;
			} else if (validateLotteryType32And4Amount(line, prevLineHasValue) == false) {
				return false;
			}
		} else if ("5".equals(lotteryType)) {
			if (isShortcut || isStar || isRange) {
				return false;
			} else if (num.length() != 5) {
				return false;
			} else if (validateLotteryType5Amount(line, prevLineHasValue) == false) {
				return false;
			}
		} else if ("6".equals(lotteryType)) {
			if (isShortcut || isStar || isRange) {
				return false;
			} else if (num.length() != 6) {
				return false;
			} else if (validateLotteryType6Amount(line, prevLineHasValue) == false) {
				return false;
			}
		} else if ("7".equals(lotteryType)) {
			if (isShortcut || isStar || isRange) {
				return false;
			} else if (num.length() != 2) {
				return false;
			} else if (validateLotteryType7Amount(line, prevLineHasValue) == false) {
				return false;
			}
		} else {
			return false;
		}

		return true;
	}
	
	private boolean validatePhoneNo(String line) {
		try {
			// Drops the two leading characters, the "**" prefix that selected this row as a phone
			// row.
			String phone = line.substring(2);
			// digits check; long so that longer numbers do not overflow
			Long.parseLong(phone);
			// The number must start with "01" or "601" and have at least 10 characters, so
			// "**0123456789" passes and "**012345678" fails.
			if (phone.startsWith("01") || phone.startsWith("601") || 
				phone.startsWith("+601")) {
				if (phone.length() >= 10) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} catch (NumberFormatException e) {
			return false;
		}
	}
	
	/**
	 * Validates the amounts of a lottery type 1 row.
	 */
	private boolean validateLotteryType1Amount(String line, boolean prevLineHasValue, boolean isShortcut) {
		// The line still holds the number part; the amounts follow its first '#'.
		int index = line.indexOf(SYMBOL_HASH);
		// A line ending right after its first '#', such as "1234#", passes only when the row
		// before it in this section was valid.
		if (index == line.length() - 1 && prevLineHasValue) { 
			return true;
		} else if (index == line.length() - 1) {
			return false;
		}
		String tmp = line.substring(index + 1);
		// For shortcuts, everything after '#' must be one whole number, as in "1234*#3".
		if (isShortcut == true) {
			try {
				Integer.parseInt(tmp);
				return true;
			} catch (NumberFormatException e) {	
			} 
			return false;
		}
		
		// Up to five amounts, each separated by '#', fill the B, S, C, A and 4A positions in
		// order; at least one must be non-empty and each must pass validateAmount.
		boolean hasBAmount = false;
		boolean hasSAmount = false;
		boolean hasCAmount = false;
		boolean hasAAmount = false;
		boolean has4AAmount = false;
		
		if ((index = tmp.indexOf(SYMBOL_HASH)) != -1) {
			String t = tmp.substring(0, index);
			
			// B----------------------------
			if (validateAmount(t) == false) {
				return false;
			} 
			
			if (t.length() > 0) {
				hasBAmount = true;
			}
			System.out.println("After B hasAmount : " + hasBAmount);
			
			// S----------------------------
			tmp = tmp.substring(index + 1);
			if ((index = tmp.indexOf(SYMBOL_HASH)) != -1) {
				String t1 = tmp.substring(0, index);

				if (validateAmount(t1) == false) {
					return false;
				} 
				
				if (t1.length() > 0) {
					hasSAmount = true;
				}
				System.out.println("After S hasAmount : " + hasSAmount);
			} else {
				if (validateAmount(tmp) == false) {
					return false;
				} 
				
				if (tmp.length() > 0) {
					hasSAmount = true;
				}
				
				// Reaching the last field present ends the check. Example: "1234#1#2" has B 1 and
				// S 2 and passes, while "1234##" has two empty fields and fails.
				if (hasBAmount || hasSAmount) {
					return true;
				} else {
					return false;
				}
			}
			
			// C----------------------------
			tmp = tmp.substring(index + 1);
			
			if ((index = tmp.indexOf(SYMBOL_HASH)) != -1) {
				String t2 = tmp.substring(0, index);
				
				if (validateAmount(t2) == false) {
					return false;
				} 
				
				if (t2.length() > 0) {
					hasCAmount = true;
				}
				System.out.println("After C hasAmount : " + hasCAmount);
			} else {
				if (validateAmount(tmp) == false) {
					return false;
				} 
				
				if (tmp.length() > 0) {
					hasCAmount = true;
				}
				
				if (hasBAmount || hasSAmount || hasCAmount) {
					return true;
				} else {
					return false;
				}
			}
			
			// A----------------------------
			tmp = tmp.substring(index + 1);
		
			if ((index = tmp.indexOf(SYMBOL_HASH)) != -1) {
				String t3 = tmp.substring(0, index);
				
				if (validateAmount(t3) == false) {
					return false;
				} 
				
				if (t3.length() > 0) {
					hasAAmount = true;
				}
			} else {
				if (validateAmount(tmp) == false) {
					return false;
				} 
				
				if (tmp.length() > 0) {
					hasAAmount = true;
				}
				
				if (hasBAmount || hasSAmount || hasCAmount || hasAAmount) {
					return true;
				} else {
					return false;
				}
			}
			
			// 4A----------------------------
			tmp = tmp.substring(index + 1);
		
			if ((index = tmp.indexOf(SYMBOL_HASH)) != -1) {
				// A sixth '#' after 4A means too many fields, so the row fails.
				return false;
			} else {
				if (validateAmount(tmp) == false) {
					return false;
				} 
				
				if (tmp.length() > 0) {
					has4AAmount = true;
				}
				
				if (hasBAmount || hasSAmount || hasCAmount || hasAAmount || has4AAmount) {
					return true;
				} else {
					return false;
				}
			}
		} else {
			if (validateAmount(tmp) == false) {
				return false;
			}
			
			if (tmp.length() > 0) {
				hasBAmount = true;
			}
			
			// A single field is the B amount and must be non-empty.
			return hasBAmount;
		}
	}
	
	/**
	 * Validates the amounts of a lottery type 2 or 31 row.
	 */
	private boolean validateLotteryType2And31Amount(String line, boolean prevLineHasValue) {
		int index = line.indexOf(SYMBOL_HASH);
		if (index == line.length() - 1 && prevLineHasValue) { 
			return true;
		} else if (index == line.length() - 1) {
			return false;
		}
		
		// Same layout as type 1 but with six positions A1, A2, A3, D4, E4 and A1C, and no shortcut
		// case.
		boolean hasA1Amount = false;
		boolean hasA2Amount = false;
		boolean hasA3Amount = false;
		boolean hasD4Amount = false;
		boolean hasE4Amount = false;
		boolean hasA1CAmount = false;
		
		String tmp = line.substring(index + 1);
		if ((index = tmp.indexOf(SYMBOL_HASH)) != -1) {
			String t = tmp.substring(0, index);
			
			//A1----------------------------
			if (validateAmount(t) == false) {
				return false;
			} 
			
			if (t.length() > 0) {
				hasA1Amount = true;
			}

			// A2----------------------------
			tmp = tmp.substring(index + 1);
			if ((index = tmp.indexOf(SYMBOL_HASH)) != -1) {
				String t1 = tmp.substring(0, index);
				
				if (validateAmount(t1) == false) {
					return false;
				} 
				
				if (t1.length() > 0) {
					hasA2Amount = true;
				}
			} else {
				if (validateAmount(tmp) == false) {
					return false;
				} 
				
				if (tmp.length() > 0) {
					hasA2Amount = true;
				}
				
				if (hasA1Amount || hasA2Amount) {
					return true;
				} else {
					return false;
				}
			}
			
			// A3----------------------------
			tmp = tmp.substring(index + 1);
			
			if ((index = tmp.indexOf(SYMBOL_HASH)) != -1) {
				String t2 = tmp.substring(0, index);
				
				if (validateAmount(t2) == false) {
					return false;
				} 
				
				if (t2.length() > 0) {
					hasA3Amount = true;
				}
			} else {
				if (validateAmount(tmp) == false) {
					return false;
				} 
				
				if (tmp.length() > 0) {
					hasA3Amount = true;
				}
				
				if (hasA1Amount || hasA2Amount || hasA3Amount) {
					return true;
				} else {
					return false;
				}
			}
			
			// D4----------------------------
			tmp = tmp.substring(index + 1);
		
			if ((index = tmp.indexOf(SYMBOL_HASH)) != -1) {
				String t3 = tmp.substring(0, index);
				
				if (validateAmount(t3) == false) {
					return false;
				} 
				
				if (t3.length() > 0) {
					hasD4Amount = true;
				}
			} else {
				if (validateAmount(tmp) == false) {
					return false;
				} 
				
				if (tmp.length() > 0) {
					hasD4Amount = true;
				}
				
				if (hasA1Amount || hasA2Amount || hasA3Amount || hasD4Amount) {
					return true;
				} else {
					return false;
				}
			}
			
			// E4----------------------------
			tmp = tmp.substring(index + 1);
		
			if ((index = tmp.indexOf(SYMBOL_HASH)) != -1) {
				String t4 = tmp.substring(0, index);
				
				if (validateAmount(t4) == false) {
					return false;
				} 
				
				if (t4.length() > 0) {
					hasE4Amount = true;
				}
			} else {
				if (validateAmount(tmp) == false) {
					return false;
				} 
				
				if (tmp.length() > 0) {
					hasE4Amount = true;
				}
				
				if (hasA1Amount || hasA2Amount || hasA3Amount || hasD4Amount || hasE4Amount) {
					return true;
				} else {
					return false;
				}
			}
			
			// A1C----------------------------
			tmp = tmp.substring(index + 1);
		
			if ((index = tmp.indexOf(SYMBOL_HASH)) != -1) {
				// A seventh field after A1C makes the row fail.
				return false;
			} else {
				if (validateAmount(tmp) == false) {
					return false;
				} 
				
				if (tmp.length() > 0) {
					hasA1CAmount = true;
				}
				
				if (hasA1Amount || hasA2Amount || hasA3Amount || hasD4Amount || hasE4Amount || hasA1CAmount) {
					return true;
				} else {
					return false;
				}
			}
		} else {
			if (validateAmount(tmp) == false) {
				return false;
			}
			
			if (tmp.length() > 0) {
				hasA1Amount = true;
			}
			
			return hasA1Amount;
		}
	}
	
	/**
	 * Validates the amounts of a lottery type 3 row.
	 */
	private boolean validateLotteryType3Amount(String line, String lotteryLength, boolean prevLineHasValue, boolean isShortcut) {
		// Same layout as type 1 with B, S, C, A and 4A, but each non-empty field must also pass
		// validateIBoxAmount.
		int index = line.indexOf(SYMBOL_HASH);
		if (index == line.length() - 1 && prevLineHasValue) { 
			return true;
		} else if (index == line.length() - 1) {
			return false;
		}
		String tmp = line.substring(index + 1);
		if (isShortcut == true) {
			try {
				Integer.parseInt(tmp);
				return true;
			} catch (NumberFormatException e) {	
			} 
			return false;
		}
		
		boolean hasBAmount = false;
		boolean hasSAmount = false;
		boolean hasCAmount = false;
		boolean hasAAmount = false;
		boolean has4AAmount = false;
		
		if ((index = tmp.indexOf(SYMBOL_HASH)) != -1) {
			String t = tmp.substring(0, index);
			
			// B----------------------------
			if (validateAmount(t) == false) {
				return false;
			} else if (validateIBoxAmount(t, lotteryLength) == false) {
				return false;
			}
			
			if (t.length() > 0) {
				hasBAmount = true;
			}
			System.out.println("After B hasAmount : " + hasBAmount);
			
			// S----------------------------
			tmp = tmp.substring(index + 1);
			if ((index = tmp.indexOf(SYMBOL_HASH)) != -1) {
				String t1 = tmp.substring(0, index);

				if (validateAmount(t1) == false) {
					return false;
				} else if (validateIBoxAmount(t1, lotteryLength) == false) {
					return false;
				}
				
				
				if (t1.length() > 0) {
					hasSAmount = true;
				}
				System.out.println("After S hasAmount : " + hasSAmount);
			} else {
				if (validateAmount(tmp) == false) {
					return false;
				} else if (validateIBoxAmount(tmp, lotteryLength) == false) {
					return false;
				}
				
				
				if (tmp.length() > 0) {
					hasSAmount = true;
				}
				
				if (hasBAmount || hasSAmount) {
					return true;
				} else {
					return false;
				}
			}
			
			// C----------------------------
			tmp = tmp.substring(index + 1);
			
			if ((index = tmp.indexOf(SYMBOL_HASH)) != -1) {
				String t2 = tmp.substring(0, index);
				
				if (validateAmount(t2) == false) {
					return false;
				} else if (validateIBoxAmount(t2, lotteryLength) == false) {
					return false;
				}
				
				
				if (t2.length() > 0) {
					hasCAmount = true;
				}
				System.out.println("After C hasAmount : " + hasCAmount);
			} else {
				if (validateAmount(tmp) == false) {
					return false;
				} else if (validateIBoxAmount(tmp, lotteryLength) == false) {
					return false;
				}
				
				
				if (tmp.length() > 0) {
					hasCAmount = true;
				}
				
				if (hasBAmount || hasSAmount || hasCAmount) {
					return true;
				} else {
					return false;
				}
			}
			
			// A----------------------------
			tmp = tmp.substring(index + 1);
		
			if ((index = tmp.indexOf(SYMBOL_HASH)) != -1) {
				String t3 = tmp.substring(0, index);
				
				if (validateAmount(t3) == false) {
					return false;
				} else if (validateIBoxAmount(t3, lotteryLength) == false) {
					return false;
				}
				
				
				if (t3.length() > 0) {
					hasAAmount = true;
				}
			} else {
				if (validateAmount(tmp) == false) {
					return false;
				} else if (validateIBoxAmount(tmp, lotteryLength) == false) {
					return false;
				}
				
				
				if (tmp.length() > 0) {
					hasAAmount = true;
				}
				
				if (hasBAmount || hasSAmount || hasCAmount || hasAAmount) {
					return true;
				} else {
					return false;
				}
			}
			
			// 4A----------------------------
			tmp = tmp.substring(index + 1);
		
			if ((index = tmp.indexOf(SYMBOL_HASH)) != -1) {
				return false;
			} else {
				if (validateAmount(tmp) == false) {
					return false;
				} else if (validateIBoxAmount(tmp, lotteryLength) == false) {
					return false;
				}
				
				
				if (tmp.length() > 0) {
					has4AAmount = true;
				}
				
				if (hasBAmount || hasSAmount || hasCAmount || hasAAmount || has4AAmount) {
					return true;
				} else {
					return false;
				}
			}
		} else {
			if (validateAmount(tmp) == false) {
				return false;
			} else if (validateIBoxAmount(tmp, lotteryLength) == false) {
				return false;
			}
			
			
			if (tmp.length() > 0) {
				hasBAmount = true;
			}
			
			return hasBAmount;
		}
	}
	
	/**
	 * Validates the amounts of a lottery type 32 or 4 row.
	 */
	private boolean validateLotteryType32And4Amount(String line, boolean prevLineHasValue) {
		int index = line.indexOf(SYMBOL_HASH);
		if (index == line.length() - 1 && prevLineHasValue) { 
			return true;
		} else if (index == line.length() - 1) {
			return false;
		}
		
		// Only two positions, 4F then 3F; a third '#' fails.
		boolean has4FAmount = false;
		boolean has3FAmount = false;
		
		String tmp = line.substring(index + 1);
		if ((index = tmp.indexOf(SYMBOL_HASH)) != -1) {
			String t = tmp.substring(0, index);
			
			// 4F----------------------------
			if (validateAmount(t) == false) {
				return false;
			} 
			
			if (t.length() > 0) {
				has4FAmount = true;
			}

			// 3F----------------------------
			tmp = tmp.substring(index + 1);
			if ((index = tmp.indexOf(SYMBOL_HASH)) != -1) {
				return false;
			} else {
				if (validateAmount(tmp) == false) {
					return false;
				} 
				
				if (tmp.length() > 0) {
					has3FAmount = true;
				}
				
				if (has4FAmount || has3FAmount) {
					return true;
				} else {
					return false;
				}
			}
		} else {
			if (validateAmount(tmp) == false) {
				return false;
			}
			
			if (tmp.length() > 0) {
				has4FAmount = true;
			}
			
			return has4FAmount;
		}
	}
	
	/**
	 * Validates the amount of a lottery type 5 row.
	 */
	private boolean validateLotteryType5Amount(String line, boolean prevLineHasValue) {
		int index = line.indexOf(SYMBOL_HASH);
		if (index == line.length() - 1 && prevLineHasValue) { 
			return true;
		} else if (index == line.length() - 1) {
			return false;
		}
		
		// Type 5 takes one amount field; a second '#' fails.
		String tmp = line.substring(index + 1);
		if (tmp.indexOf(SYMBOL_HASH) != -1) {
			return false;
		}
		
		// The text before '#' must be exactly 5 characters, the same count validateNumberRow
		// requires for type 5.
		if (line.substring(0, index).length() != 5) {
			return false;
		}
		
		if (validateAmount(tmp) == false) {
			return false;
		} 
		
		return true;
	}
	
	/**
	 * Validates the amount of a lottery type 6 row.
	 */
	private boolean validateLotteryType6Amount(String line, boolean prevLineHasValue){
		int index = line.indexOf(SYMBOL_HASH);
		if (index == line.length() - 1 && prevLineHasValue) { 
			return true;
		} else if (index == line.length() - 1) {
			return false;
		}
		
		// Type 6 takes one amount field and needs exactly 6 characters before '#'.
		String tmp = line.substring(index + 1);
		if (tmp.indexOf(SYMBOL_HASH) != -1) {
			return false;
		}
		
		if (line.substring(0, index).length() != 6) {
			return false;
		}
		
		if (validateAmount(tmp) == false) {
			return false;
		} 
		
		return true;
	}
	
	/**
	 * Validates the 2A, 2C and 2F amounts of a lottery type 7 row.
	 */
	private boolean validateLotteryType7Amount(String line, boolean prevLineHasValue) {
		int index = line.indexOf(SYMBOL_HASH);
		if (index == line.length() - 1 && prevLineHasValue) { 
			return true;
		} else if (index == line.length() - 1) {
			return false;
		}
		
		// Three positions, 2A, 2C and 2F, after a two-digit number.
		boolean has2AAmount = false;
		boolean has2CAmount = false;
		boolean has2FAmount = false;
		
		if (line.substring(0, index).length() != 2) {
			return false;
		}
		
		String tmp = line.substring(index + 1);
		if ((index = tmp.indexOf(SYMBOL_HASH)) != -1) {
			String t = tmp.substring(0, index);
			
			// 2A----------------------------
			if (validateAmount(t) == false) {
				return false;
			} 
			
			if (t.length() > 0) {
				has2AAmount = true;
			}

			// 2C----------------------------
			tmp = tmp.substring(index + 1);
			if ((index = tmp.indexOf(SYMBOL_HASH)) != -1) {
				String t1 = tmp.substring(0, index);
				
				if (validateAmount(t1) == false) {
					return false;
				} 
				
				if (t1.length() > 0) {
					has2CAmount = true;
				}
			} else {
				if (validateAmount(tmp) == false) {
					return false;
				} 
				
				if (tmp.length() > 0) {
					has2CAmount = true;
				}
				
				if (has2AAmount || has2CAmount) {
					return true;
				} else {
					return false;
				}
			}
			
			// 2F----------------------------
			tmp = tmp.substring(index + 1);
			
			if ((index = tmp.indexOf(SYMBOL_HASH)) != -1) {
				// A fourth field after 2F makes the row fail.
				return false;
			} else {
				if (validateAmount(tmp) == false) {
					return false;
				} 
				
				if (tmp.length() > 0) {
					has2FAmount = true;
				}
				
				if (has2AAmount || has2CAmount || has2FAmount) {
					return true;
				} else {
					return false;
				}
			}
		} else {
			if (validateAmount(tmp) == false) {
				return false;
			}
			
			if (tmp.length() > 0) {
				has2AAmount = true;
			}
			
			return has2AAmount;
		}
	}
	
	private boolean validateAmount(String amount) {
		System.out.println("***Validate amount : amount : " + amount);
		// If amount is empty, the default amount is zero.
		if (amount != null && amount.trim().length() == 0) {
			return true;
		}
		
		int index = amount.indexOf(SYMBOL_ASTERISK);
		if (index == 0) {			// *50, cents only
			// "*50" passes through the cents check alone.
			return validateCents(amount.substring(1));
		} else if (index == -1) { 	// dollars only
			// Whole dollars with no '*' may not be zero, so "0" fails while "0*50" passes.
			return validateDollar(amount, false);
		} else {					// has dollar
			String dollar = amount.substring(0, index);
			if (validateDollar(dollar, true) == false) {
				return false;
			}
				
			// If cent is empty, the default cents is zero.
			String cents = amount.substring(index + 1);
			// "5*" counts as five dollars with no cents.
			if (cents != null && cents.trim().length() == 0) {
				return true;
			}
				
			// Validate the cent part, which must be digits and <= 999
			return validateCents(cents);
		}
	}
	
	private boolean validateIBoxAmount(String amount, String lotteryLength) {
		// If amount is empty, the default amount is zero.
		
		if (amount != null && amount.trim().length() == 0) {
			return true;
		}
		
		int index = amount.indexOf(SYMBOL_ASTERISK);
		// Type 3 amounts may not be cents only, so "*50" fails here.
		if (index == 0) {
			return false;
		}
			
		int amountInt = 0;
		int idx = amount.indexOf(SYMBOL_ASTERISK);
		
		if (idx != -1) {
			amountInt = Integer.parseInt(amount.substring(0, idx));
		} else {
			amountInt = Integer.parseInt(amount);
		}
		
		// With buy method "/", the dollar part divided by the number of lottery digits must reach
		// 1. Example: lottery "123" with amount 2 gives 2 / 3 = 0 and fails, while 3 passes.
		if ("/".equals(buyMethod)) {
			// lotteryLength is the digit count of a lottery row that passed its 1-to-7 length
			// check, so the divisor is never zero.
			if (amountInt / Integer.parseInt(lotteryLength) < 1) {
				return false;
			}
		} else if ("X".equals(buyMethod)) {
			// With buy method "X" the dollar part must be at least 1; other methods add no rule.
			if (amountInt < 1) {
				return false;
			}
		}
		
		return true;
	}
	
	private boolean validateDollar(String dollar, boolean allowZero) {
		int amt = 0;
		
		try
		{
			amt = Integer.parseInt(dollar);
		} 
		catch (NumberFormatException nfe)
		{
			System.out.println("Dollar amount not digits : " + dollar);
			return false;
		}
		
		// Zero dollars is allowed only when a cents part follows, as in "0*50".
		if (allowZero) {
			if (amt >= 0 && amt <= 999) {
				return true;
			} else {
				System.out.println("Dollar amount out of range: " + amt);
				return false;
			}
		} else {
			if (amt > 0 && amt <= 999) {
				return true;
			} else {
				System.out.println("Dollar amount out of range: " + amt);
				return false;
			}
		}
	}
	
	private boolean validateCents(String cents) {
		int amt = 0;
		
		try
		{
			amt = Integer.parseInt(cents);
		} 
		catch (NumberFormatException nfe)
		{
			System.out.println("Cent amount not digits : " + cents);
			return false;
		}
		
		// The cents part must be a whole number from 0 to 999.
		if (amt >= 0 && amt <= 999) {
			return true;
		} else {
			System.out.println("Cent amount out of range: " + amt);
			return false;
		}
	}
	
}
