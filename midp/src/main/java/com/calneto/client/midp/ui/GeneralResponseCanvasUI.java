/*
 * Shows a text response on a canvas one row per line, with "|" markers switching the colour
 * between black and red. Either init overload has to run before the canvas is shown: it picks the
 * font from the settings, splits the text on newlines, adds or removes commands according to the
 * flags, may start a direct print right away and parses a mobile number. Paint draws the rows from
 * firstDisplayRow onward, and each row is shifted left by firstCharToDisplay characters. Arrow
 * keys change those two offsets. Back shows backUI if it is set, otherwise replays the stored
 * event, otherwise opens the main menu.
 */
package com.calneto.client.midp.ui;

import com.calneto.client.midp.model.Settings;
import com.calneto.client.midp.util.StandbyMonitor;
import com.calneto.client.midp.util.StringFormatUtil;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class GeneralResponseCanvasUI extends Canvas implements CommandListener {

	private UIController uiController;
	private Settings settings;
	
	private Display display;
	
	/**
	 * Set by init according to the display font size setting: 0 gives small, 1 medium and 2 large,
	 * all bold system fonts.
	 */
	public Font INPUT_FONT = null;
	//Height depends on Font
	public int INPUT_FONT_HEIGHT = 0;
	/**
	 * The number of rows that fit on screen is the floor of canvas height over font height; for
	 * example, 300 / 14 gives 21.
	 */
	public int MAX_DISPLAY_ROWS = 0;
	//Ln to display first
	private int firstDisplayRow = 0;
	//Character of Display row to display first
	private int firstCharToDisplay = 0;

	/**
	 * These commands are null while hidden; commandAction compares them by reference, so a null
	 * field never matches.
	 */
	private Command sendSMSCommand;
	private Command printCommand;
	private Command voidCommand;
	private Command rebuyCommand;
	private Command backCommand;
	
	/**
	 * The raw text, red markers included; every print and SMS path strips the markers before
	 * passing the text on.
	 */
	private String transactionText;
	private Displayable backUI;
	
	private static final String RED_MARKER = "|";
	private static int COLOR_RED 		= 0xFF0000;
	private static final int COLOR_FOREGROUND 	= 0x000000; //black colour
	private static final int COLOR_BACKGROUND 	= 0xFFFFFF; //white colour
	
	/**
	 * The first element is an Integer event id and the elements after it are its arguments; only
	 * the second init overload sets this field.
	 */
	private Vector event;
	private Vector transactionTextVtr; // Store line by line of transactionText
	
	/**
	 * The message code from init, passed as a string with print requests.
	 */
	private int TitleCode = 0;
	private ConfirmationUI confirmationUI;
	
	
	private String mobileNo;

	/**
	 * No commands are added here; they appear only once init runs.
	 */
	public GeneralResponseCanvasUI(UIController uiController) {
		this.uiController = uiController;
		
		setCommandListener(this);	
	}

	public void init(Display display, String title, boolean allowSendSMS, boolean allowPrint, boolean showVoid, boolean showRebuy,
			Settings settings, boolean directPrint, String transactionText, Displayable backUI, int msgCode) {
		this.display = display;
		this.transactionText = transactionText;
		this.backUI = backUI;
		transactionTextVtr = new Vector(); 
		this.settings = settings;

		if (title != null) {
			setTitle(title);
		}
		TitleCode = msgCode;
		
		// Font size values other than 0, 1 and 2 leave INPUT_FONT as it was, and getHeight is
		// called on it right after this block.
		if (settings.getDisplayfontSize() == 0) {
			INPUT_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		} else if (1 == settings.getDisplayfontSize()) {
			INPUT_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		} else if (2 == settings.getDisplayfontSize()) {
			INPUT_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
		}
		INPUT_FONT_HEIGHT = INPUT_FONT.getHeight();
		MAX_DISPLAY_ROWS = getHeight() / INPUT_FONT_HEIGHT;

		// Scroll position goes back to the top-left on every init, since the text may have
		// changed.
		firstDisplayRow = 0;
		firstCharToDisplay = 0;
		String transactionTextTmp =  new String(transactionText);
		
		String s = null;
		int idx = -1;
		
		// Splits on "\n" and always adds the remainder last, so "A\nB\n" yields the rows "A", "B"
		// and "", and text with no newline becomes a single row.
		if (transactionTextTmp.indexOf("\n") != -1) {
			while ((idx = transactionTextTmp.indexOf("\n")) != -1) {
				s = transactionTextTmp.substring(0, idx);
				transactionTextVtr.addElement(s);
				transactionTextTmp = transactionTextTmp.substring(idx+1);
			}
			transactionTextVtr.addElement(transactionTextTmp);
		} else {
			transactionTextVtr.addElement(transactionTextTmp);
		}
		
		// Each command is created and added at most once per instance; a later init with the flag
		// false removes it.
		if (allowSendSMS && sendSMSCommand == null) {
			sendSMSCommand = new Command(uiController
					.getString(UIMessageCodes.CMD_SEND_SMS),
					Command.SCREEN, 5);
			addCommand(sendSMSCommand);
		} else if (!allowSendSMS && sendSMSCommand != null) {
			removeCommand(sendSMSCommand);
			sendSMSCommand = null;
		}
		if (allowPrint && printCommand == null) {
			printCommand = new Command(uiController
					.getString(UIMessageCodes.CMD_PRINT), Command.SCREEN, 6);
			addCommand(printCommand);
		} else if (!allowPrint && printCommand != null) {
			removeCommand(printCommand);
			printCommand = null;
		}
		
		if(showVoid && voidCommand == null) {
			voidCommand = new Command(uiController
					.getString(UIMessageCodes.VOID), Command.SCREEN, 7);
			addCommand(voidCommand);
		} else if (!showVoid && voidCommand != null) {
			removeCommand(voidCommand);
			voidCommand = null;
		}

		if(showRebuy && rebuyCommand == null) {
			rebuyCommand = new Command(uiController
					.getString(UIMessageCodes.BUY), Command.SCREEN, 8);
			addCommand(rebuyCommand);
		} else if (!showRebuy && rebuyCommand != null) {
			removeCommand(rebuyCommand);
			rebuyCommand = null;
		}
		
		// Back is created once per instance and never removed, so every response offers it.
		if (backCommand == null) {
			backCommand = new Command(uiController
					.getString(UIMessageCodes.CMD_BACK), Command.BACK, 5);
			addCommand(backCommand);
		}
		StandbyMonitor.reset();
		
		// Direct print fires while init is still running, before the canvas is necessarily shown,
		// with the same arguments as the print command.
		if (directPrint) {
			uiController.handleEvent(EventIds.EVENT_ID_DIRECT_PRINT, new Object[] {this, StringFormatUtil.removeRedMarker(this.transactionText) + "\n", String.valueOf(TitleCode)});
		}
		
		// The return value is ignored; only the mobileNo field is used, and it feeds the SMS
		// request.
		getMobileNo(StringFormatUtil.removeRedMarker(this.transactionText));
	}
	
	/**
	 * Does the same as the other overload, but clears backUI so that Back replays the given event
	 * instead of returning to a screen.
	 */
	public void init(Display display, String title, boolean allowSendSMS, boolean allowPrint, boolean showVoid, boolean showRebuy,
			Settings settings, boolean directPrint, String transactionText, Vector event, int msgCode) {
		this.display = display;
		this.transactionText = transactionText;		
		this.event = event;
		this.backUI = null;
		transactionTextVtr = new Vector(); 
		this.settings = settings;
		
		if (title != null) {
			setTitle(title);
		}
		TitleCode = msgCode;
		
		if (settings.getDisplayfontSize() == 0) {
			INPUT_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		} else if (1 == settings.getDisplayfontSize()) {
			INPUT_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		} else if (2 == settings.getDisplayfontSize()) {
			INPUT_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);			
		}
		INPUT_FONT_HEIGHT = INPUT_FONT.getHeight();
		MAX_DISPLAY_ROWS = getHeight() / INPUT_FONT_HEIGHT;

		firstDisplayRow = 0;
		firstCharToDisplay = 0;
		String transactionTextTmp =  new String(transactionText);
		
		String s = null;
		int idx = -1;
		
		if (transactionTextTmp.indexOf("\n") != -1) {
			while ((idx = transactionTextTmp.indexOf("\n")) != -1) {
				s = transactionTextTmp.substring(0, idx);
				transactionTextVtr.addElement(s);
				transactionTextTmp = transactionTextTmp.substring(idx+1);
			}
			transactionTextVtr.addElement(transactionTextTmp);
		} else {
			transactionTextVtr.addElement(transactionTextTmp);
		}
		
		if (allowSendSMS && sendSMSCommand == null) {
			sendSMSCommand = new Command(uiController
					.getString(UIMessageCodes.CMD_SEND_SMS),
					Command.SCREEN, 5);
			addCommand(sendSMSCommand);
		} else if (!allowSendSMS && sendSMSCommand != null) {
			removeCommand(sendSMSCommand);
			sendSMSCommand = null;
		}
		if (allowPrint && printCommand == null) {
			printCommand = new Command(uiController
					.getString(UIMessageCodes.CMD_PRINT), Command.SCREEN, 6);
			addCommand(printCommand);
		} else if (!allowPrint && printCommand != null) {
			removeCommand(printCommand);
			printCommand = null;
		}
		
		if(showVoid && voidCommand == null) {
			voidCommand = new Command(uiController
					.getString(UIMessageCodes.VOID), Command.SCREEN, 7);
			addCommand(voidCommand);
		} else if (!showVoid && voidCommand != null) {
			removeCommand(voidCommand);
			voidCommand = null;
		}

		if(showRebuy && rebuyCommand == null) {
			rebuyCommand = new Command(uiController
					.getString(UIMessageCodes.BUY), Command.SCREEN, 8);
			addCommand(rebuyCommand);
		} else if (!showRebuy && rebuyCommand != null) {
			removeCommand(rebuyCommand);
			rebuyCommand = null;
		}

		if (backCommand == null) {
			backCommand = new Command(uiController
					.getString(UIMessageCodes.CMD_BACK), Command.BACK, 5);
			addCommand(backCommand);
		}
		StandbyMonitor.reset();
		
		if (directPrint) {
			uiController.handleEvent(EventIds.EVENT_ID_DIRECT_PRINT, new Object[] {this, StringFormatUtil.removeRedMarker(this.transactionText) + "\n", String.valueOf(TitleCode)});
		}

		getMobileNo(StringFormatUtil.removeRedMarker(this.transactionText));
	}
	

	public void commandAction(Command command, Displayable displayable) {
		StandbyMonitor.reset();
		if (command == sendSMSCommand) {
			uiController.handleEvent(EventIds.EVENT_ID_SETUP_SMS_REQUESTED, new Object[] { this, StringFormatUtil.removeRedMarker(transactionText), mobileNo});
		} else if (command == printCommand) {
			uiController.handleEvent(EventIds.EVENT_ID_PRINT_REQUESTED, new Object[] { this, StringFormatUtil.removeRedMarker(transactionText) + "\n", String.valueOf(TitleCode)});
		}
		else if (command == voidCommand) {
			// The confirmation screen is created on first use and reused afterwards; No returns to
			// this canvas, and Yes sends the void event.
			if (confirmationUI == null) {
				confirmationUI = new ConfirmationUI(uiController, uiController
						.getString(UIMessageCodes.CONFIRM_SUBMIT), new ConfirmationCallback() {
							public void confirmNo() {
								uiController.setCurrent(GeneralResponseCanvasUI.this);
							}
							public void confirmYes() {
								uiController.handleEvent(EventIds.EVENT_ID_VOID_REQUESTED);
							}
						});
			}
			uiController.setCurrent(confirmationUI);
		}
		else if (command == rebuyCommand) {
			uiController.handleEvent(EventIds.EVENT_ID_REBUY_REQUESTED);
		}
		else if (command == backCommand) {
			// Precedence: a stored backUI wins, then the event vector, and if neither is set the
			// main menu opens.
			if (backUI != null) {
				uiController.setCurrent(backUI);
			} else if (event != null) {
				// First element is the event id, the rest are its arguments
				int eventId = ((Integer) event.elementAt(0)).intValue();
				// Removing the id changes the caller's vector itself, so afterwards it holds only
				// the arguments.
				event.removeElementAt(0);
				// Vector.copyInto throws if the vector has more elements than the array, so at
				// most 10 arguments fit; unused slots stay null.
				Object[] array = new Object[10];
				event.copyInto(array);
				uiController.handleEvent(eventId, array);
			} else {
				uiController.mainMenuRequested();
			}
		}
	}
	
	
	/**
	 * Looks for "HP:" and keeps up to eleven characters after it, trimmed, as mobileNo; otherwise
	 * mobileNo stays null.
	 */
	private boolean getMobileNo(String tText) {
		boolean isNo = false;
		mobileNo = null;
		String mobileText = "";
		
		// The test is > 0, so a match at index 0 is not taken as a number.
		if (tText.indexOf("HP:") > 0) {
			// For "Name HP: 0123456789 X", the eleven characters after "HP:" are " 0123456789",
			// and trimming gives ten digits, which are kept.
			mobileText = tText.substring(tText.indexOf("HP:") + 3, Math.min(tText.indexOf("HP:") + 14, tText.length()));
			mobileText = mobileText.trim();
			if (mobileText.length() > 0 && (mobileText.length() == 10 || mobileText.length() == 11)) {
				mobileNo = mobileText;
			}
			// true whenever "HP:" is found, even if the number was rejected because its length was
			// not 10 or 11.
			isNo = true;
		}
		
		return isNo;
	}

    /**
     * Fills the whole canvas with white before drawing, so rows left over from an earlier scroll
     * position disappear.
     */
    protected void paint(Graphics g) {
        // set the color to white
        g.setColor(COLOR_BACKGROUND);//Clear Screen
        // fill the canvas
        g.fillRect(0, 0, getWidth(), getHeight());
        // set the color to black
        g.setColor(COLOR_FOREGROUND);
        // draw the text
        drawText(g);
    }
	
	// Draw Text
	private void drawText(Graphics g) {
		//Starting Position for Drawing Text
		int currHeight = 0;
		// With firstDisplayRow 10, 20 rows per screen and 25 lines, the test 29 < 25 fails, so end
		// is 25 and only rows 10 to 24 are drawn.
		int start = firstDisplayRow, end = transactionTextVtr.size();
		
		if (firstDisplayRow+MAX_DISPLAY_ROWS-1 < transactionTextVtr.size()) {
			end = firstDisplayRow + MAX_DISPLAY_ROWS;
		} else {
			end = transactionTextVtr.size();
		}
		
		g.setFont(INPUT_FONT);
		g.setColor(COLOR_FOREGROUND);
		//Loop for Start and End row

		for (int i = start; i < end; i++) {
			//Paint the Transaction Text
			write(g, currHeight, (String) transactionTextVtr.elementAt(i));
			//Next Draw Position
			currHeight += INPUT_FONT_HEIGHT;
		}
	}
	
	/**
	 * Draws one row at height y, dropping its first firstCharToDisplay characters, and colours the
	 * segments between markers in turn.
	 */
	private void write(Graphics g, int y, String s) {
		int prevMark = -1;
		int currMark  = 0;

		if (s == null) return;

		//Do NOT contain sub-string "|", Display whole string Normally
		if (s.indexOf(RED_MARKER) == -1) {
			// A row shorter than the horizontal offset is drawn as empty.
			if (firstCharToDisplay < s.length()) {
				g.drawString(s.substring(firstCharToDisplay), 1, y, Graphics.LEFT|Graphics.TOP);
			} else {
				g.drawString("", 1, y, Graphics.LEFT|Graphics.TOP);
			}
			return;
		}
		
		//If contains String RED_MARKER
		Vector parts = new Vector();
		//One pass thru s to get all the parts into vector
		while ((currMark = s.indexOf(RED_MARKER, (prevMark==-1)?0:prevMark+1)) != -1) {			
			parts.addElement(s.substring((prevMark == -1)?0:(prevMark+1), currMark));
			prevMark = currMark;
		}
		parts.addElement(s.substring(prevMark+1));
		
		int currX = 1;
		String part = null;
		int cumulativeLength = 0;
		boolean first = false;
		String slice;
		
		for (int i=0; i<parts.size(); i++) {
			//This Part
			part = (String) parts.elementAt(i);
			// Blank parts are skipped before cumulativeLength is updated, so they are neither
			// drawn nor counted toward the horizontal offset.
			if (part == null || part.trim().length() == 0){
				continue;
			}
			
			if  (i%2 == 0)	{ //Black
				g.setColor(COLOR_FOREGROUND);
			} else { //Red
				g.setColor(COLOR_RED);
			}
			
			//Get the part (this part or part of this part)
			//-- that need to be painted
			slice = new String(part);
			// With parts "abc" and "de" and an offset of 4, "abc" is skipped and cumulative
			// becomes 3; "de" then passes 3 + 2 > 4 and is cut at 4 - 3 = 1, which draws "e".
			if ((cumulativeLength + part.length()) <= firstCharToDisplay) {//This part does NOT contain firstChar
				if (!first) {
					cumulativeLength += slice.length();
					continue;
				}
			} else { //This part contain the first char
				if ((cumulativeLength + part.length()) > firstCharToDisplay && !first) {//If never process the part
					slice = 
					slice.substring(firstCharToDisplay - cumulativeLength);
					first = true;
				}
			}
			//Next draw slice of string
			g.drawString(slice, currX, y, Graphics.LEFT|Graphics.TOP);
			//Update x-position of next draw
			currX+= INPUT_FONT.stringWidth(slice);
			//Update cumulative length
			cumulativeLength += slice.length();

		} // for
		
		// The colour is restored to black so that the next row starts black.
		g.setColor(COLOR_FOREGROUND);
	}
	
	 protected void keyPressed(int keyCode) {
		StandbyMonitor.reset();
		 // The key code is mapped to a game action, so the device's own arrow keys work; the
		 // canvas repaints after every key, including keys that have no effect.
		 int gameKeyCode = getGameAction(keyCode);
		 //UP
		 if (gameKeyCode == Canvas.UP) {
			 cursorMoveUp();
		 } else if (gameKeyCode==Canvas.DOWN) {//Down
			 cursorMoveDown();
		 } else if (gameKeyCode == Canvas.LEFT) {
			 cursorMoveLeft();
		 } else if (gameKeyCode==Canvas.RIGHT) {
			 cursorMoveRight();
		 }
		 //Repaint
		 repaint();
	 }

	private void cursorMoveUp() {
		// Scroll type 0 moves one row at a time and type 1 moves a whole screen; other values do
		// nothing.
		if (settings.getScrollType() == 0) {
			if(firstDisplayRow > 0) {
				firstDisplayRow--;
			}
		} else if (1 == settings.getScrollType()) {
			// A page up happens only when a whole screen's worth of rows lies above; with 20 rows
			// per screen and firstDisplayRow at 10, nothing moves.
			if(firstDisplayRow > 0 && firstDisplayRow >= MAX_DISPLAY_ROWS) {
				firstDisplayRow -= MAX_DISPLAY_ROWS;
			}
		}
	}
	private void cursorMoveDown() {
		if (settings.getScrollType() == 0) {
			// With 30 rows and 20 per screen, line scrolling stops once firstDisplayRow reaches
			// 10.
			if(firstDisplayRow + MAX_DISPLAY_ROWS < transactionTextVtr.size()) {
				firstDisplayRow++;
			}
		} else if (1 == settings.getScrollType()) {
			// With 20 rows per screen and 30 lines, one page down moves firstDisplayRow from 0 to
			// 20, which shows rows 20 to 29.
			if(firstDisplayRow + MAX_DISPLAY_ROWS < transactionTextVtr.size()) {
				firstDisplayRow += MAX_DISPLAY_ROWS;
			}
			
		}
	}

	/**
	 * The horizontal offset stops at zero.
	 */
	private void cursorMoveLeft() {
		if(firstCharToDisplay > 0) {
			firstCharToDisplay--;
		}
	}

	/**
	 * There is no upper bound; once the offset passes the end of a line, write draws that line as
	 * empty.
	 */
	private void cursorMoveRight() {
		firstCharToDisplay++;
	}
}
