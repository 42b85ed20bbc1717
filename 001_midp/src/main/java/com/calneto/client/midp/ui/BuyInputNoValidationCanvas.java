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
 * Multi-row text entry on a canvas. Row 0 holds the user or agent id, and the cursor can never
 * move above row 1. Row 1 is never deleted, so rows 0 and 1 always remain once init has run.
 */
public class BuyInputNoValidationCanvas extends Canvas implements CommandListener {

   private static final String SYMBOL_PIPE = "|";

   private static final String SYMBOL_DOUBLE_ASTERISK = "**";

   private static final String SYMBOL_HASH_ASTERISK_HASH = "#*#";

   private static final int COLOR_FOREGROUND = 0x000000;

   private static final int COLOR_BACKGROUND = 0xFFFFFF;

   /**
    * Compared against the raw key code only when getGameAction gives none of UP, DOWN, LEFT or
    * RIGHT.
    */
   private final int KEY_CLEAR = -8;

   public static Font INPUT_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);

   public static int INPUT_FONT_HEIGHT = INPUT_FONT.getHeight();

   public static int INPUT_FONT_WIDTH = INPUT_FONT.stringWidth("#");

   /**
    * Computed once, when the instance is built, from the canvas size at that moment.
    */
   public int MAX_DISPLAY_COLS = getWidth() / INPUT_FONT_WIDTH;

   /**
    * Each row takes the font height plus one pixel for the separator line drawn under it.
    */
   public int MAX_DISPLAY_ROWS = getHeight() / (INPUT_FONT_HEIGHT + 1);

   private UIController uiController;

   private Display display;

   private Command agentCommand;

   private Command addPhoneCommand;

   private Command submitCommand;

   private Command clearCommand;

   private Command backMenuCommand;

   private int maxRow;

   private Vector text;

   private boolean special;

   /**
    * Holds row indexes, each followed by "|". drawText paints a row red when its index plus "|"
    * occurs in the buffer.
    */
   private StringBuffer invalidRowBuf = null;

   private int cursorRow = 0;

   private int cursorPos = 0;

   private int firstDisplayRow = 0;

   private int firstCharToDisplay = 0;

   private long keyPressTime = -1;

   private long keyReleaseTime = -1; // *, # key input

   public BuyInputNoValidationCanvas(UIController uiController) {
      super();
      setTitle(uiController.getString(0));
      this.uiController = uiController;
      text = new Vector(7);
      text.addElement("");
      invalidRowBuf = new StringBuffer();
      submitCommand = new Command(uiController.getString(25), Command.SCREEN, 6);
      agentCommand = new Command(uiController.getString(79), Command.SCREEN, 7);
      addPhoneCommand = new Command(uiController.getString(125), Command.SCREEN, 8);
      clearCommand = new Command(uiController.getString(28), Command.CANCEL, 9);
      backMenuCommand = new Command(uiController.getString(129), Command.SCREEN, 10);
      addCommand(submitCommand);
      addCommand(agentCommand);
      addCommand(addPhoneCommand);
      addCommand(clearCommand);
      addCommand(backMenuCommand);
      setCommandListener(this);
   }

   /**
    * Row 0 is userId, row 1 is the trimmed line 2, and row 2 is the trimmed line 3 or an empty
    * string. betScreenLine2 must not be null. The cursor starts at the end of row 2.
    */
   public void init(Display display, String userId, String betScreenLine2, String betScreenLine3, int maxRow,
         boolean special) {
      this.display = display;
      this.maxRow = maxRow;
      this.special = special;
      invalidRowBuf = new StringBuffer();
      text.removeAllElements();
      text.addElement(userId);
      text.addElement(betScreenLine2.trim());
      text.addElement((betScreenLine3 == null ? "" : betScreenLine3.trim()));
      cursorRow = 2;
      if (betScreenLine3 != null && betScreenLine3.trim().length() != 0) {
         // Uses the trimmed length to match the stored row, so cursorPos never exceeds that row's
         // length.
         cursorPos = betScreenLine3.trim().length();
      } else {
         cursorPos = 0;
      }
      firstDisplayRow = 0;
   }

   /**
    * Splits txt on "\n" into rows after userId. This overload leaves the stored display unchanged,
    * and txt must not be null.
    */
   public void init(Display display, String userId, int maxRow, String txt, boolean special) {

      this.maxRow = maxRow;
      this.special = special;
      invalidRowBuf = new StringBuffer();
      text.removeAllElements();

      cursorRow = 2;
      cursorPos = 0;
      firstDisplayRow = 0;

      text.addElement(userId);

      int idx = -1;
      String txtTmp = new String(txt);
      String s = null;
      while (true) {
         if ((idx = txtTmp.indexOf("\n")) == -1) {
            break;
         }
         s = txtTmp.substring(0, idx);
         text.addElement(s);
         txtTmp = txtTmp.substring(idx + 1);
      }
      // After the loop idx is -1, so this adds the whole remainder. For example, "a\nb" gives rows
      // userId, "a", "b". A trailing newline gives an empty last row.
      text.addElement(txtTmp.substring(idx + 1));
   }

   protected void paint(Graphics g) {
      g.setColor(COLOR_BACKGROUND);
      g.fillRect(0, 0, getWidth(), getHeight());
      g.setColor(COLOR_FOREGROUND);
      drawText(g);
      // The cursor is drawn after the text so the text cannot cover it.
      drawCursor(g);
   }

   public void commandAction(Command command, Displayable displayable) {
      StandbyMonitor.reset();
      if (command == backMenuCommand) {
         uiController.handleEvent(9, null);
      } else if (command == submitCommand) {
         // Passes the live row Vector, not a copy.
         uiController.handleEvent(10, new Object[] { getTransaction(),
               new Boolean(special) });
      } else if (command == agentCommand) {
         // Passes this canvas so the controller can call changeAgent or addContact back.
         uiController.handleEvent(51, new Object[] { this });
      } else if (command == addPhoneCommand) {
         uiController.handleEvent(61, new Object[] { this });
      } else if (command == clearCommand) {
         deleteChar();
         repaint();
      }
   }

   protected void keyPressed(int keyCode) {
      StandbyMonitor.reset();
      switch (keyCode) {
         case Canvas.KEY_NUM0:
            addChar('0');
            repaint();
            break;
         case Canvas.KEY_NUM1:
            addChar('1');
            repaint();
            break;
         case Canvas.KEY_NUM2:
            addChar('2');
            repaint();
            break;
         case Canvas.KEY_NUM3:
            addChar('3');
            repaint();
            break;
         case Canvas.KEY_NUM4:
            addChar('4');
            repaint();
            break;
         case Canvas.KEY_NUM5:
            addChar('5');
            repaint();
            break;
         case Canvas.KEY_NUM6:
            addChar('6');
            repaint();
            break;
         case Canvas.KEY_NUM7:
            addChar('7');
            repaint();
            break;
         case Canvas.KEY_NUM8:
            addChar('8');
            repaint();
            break;
         case Canvas.KEY_NUM9:
            addChar('9');
            repaint();
            break;
         case Canvas.KEY_POUND:
            addChar('#');
            repaint();
            break;
         case Canvas.KEY_STAR:  // do not add yet : wait until keyReleased
            System.out.println("Key Press : " + new Date().getTime());
            keyPressTime = new Date().getTime();
            break;
         default:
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
      if (keyCode == Canvas.KEY_STAR) {
         keyReleaseTime = new Date().getTime();
         // Held longer than 500 ms gives '+'. If no press was recorded, keyPressTime is still -1
         // and the difference is large, so '+' is added.
         if (keyReleaseTime - keyPressTime > 500) {
            addChar('+');
         } else {
            addChar('*');
         }
         repaint();
      }
   }

   /**
    * Callers share this Vector with the screen, so any change to it shows on the next paint.
    */
   public Vector getTransaction() {
      return text;
   }

   public void changeAgent(String agent) {
      if (agent == null || agent.trim().length() == 0) {
         return;
      }
      // Replaces row 0 with the untrimmed value. Blank values were ignored above.
      text.setElementAt(agent, 0);
      repaint();
   }

   /**
    * inputMethod 1 prefixes "**", 3 prefixes "#*#", and any other value adds the number as is. The
    * last row is overwritten when it is blank or already holds an entry of the same kind;
    * otherwise a new row is appended. Appended rows are not limited by maxRow, and the cursor does
    * not move.
    */
   public void addContact(String phoneNum, int inputMethod) {
      if (phoneNum == null || phoneNum.trim().length() == 0) {
         return;
      }
      if (text.size() > 0) {
         String lastRow = (String) text.elementAt(text.size() - 1);
         if (1 == inputMethod) {
            if (!lastRow.startsWith(SYMBOL_DOUBLE_ASTERISK) && lastRow.trim().length() != 0) {
               text.addElement(SYMBOL_DOUBLE_ASTERISK + phoneNum);
            } else {
               text.setElementAt(SYMBOL_DOUBLE_ASTERISK + phoneNum, text.size() - 1);
            }
         } else if (3 == inputMethod) {
            if (!lastRow.startsWith(SYMBOL_HASH_ASTERISK_HASH) && lastRow.trim().length() != 0) {
               text.addElement(SYMBOL_HASH_ASTERISK_HASH + phoneNum);
            } else {
               text.setElementAt(SYMBOL_HASH_ASTERISK_HASH + phoneNum, text.size() - 1);
            }
         } else {
            // A plain last row counts as a number to overwrite when it starts with 010 to 019, has
            // 10 or 11 characters after trimming, and contains no '#'.
            if ((lastRow.startsWith("010") || lastRow.startsWith("011") || lastRow.startsWith("012")
                  || lastRow.startsWith("013") || lastRow.startsWith("014") || lastRow.startsWith("015")
                  || lastRow.startsWith("016") || lastRow.startsWith("017") || lastRow.startsWith("018") || lastRow
                  .startsWith("019"))
                  && (lastRow.trim().length() == 10 || lastRow.trim().length() == 11)
                  && lastRow.indexOf("#") == -1) {
               text.setElementAt(phoneNum, text.size() - 1);
            } else if (lastRow.trim().length() == 0) {
               text.setElementAt(phoneNum, text.size() - 1);
            } else {
               text.addElement(phoneNum);
            }
         }
      }
      repaint();
   }

   private void drawText(Graphics g) {
      int currHeight = 0;
      int start = firstDisplayRow;
      int end;

      // end is min(firstDisplayRow + MAX_DISPLAY_ROWS, text.size()).
      if ((firstDisplayRow + MAX_DISPLAY_ROWS - 1) < text.size()) {
         end = firstDisplayRow + MAX_DISPLAY_ROWS;
      } else {
         end = text.size();
      }

      firstCharToDisplay = 0;

      // Every row is shifted left by the same amount. For example, with 10 columns and cursorPos
      // 13, the first 3 characters of each row are hidden. Rows shorter than the shift are drawn
      // empty.
      if (cursorPos > MAX_DISPLAY_COLS) {
         firstCharToDisplay = cursorPos - MAX_DISPLAY_COLS;
      }

      String invalidRow = invalidRowBuf.toString();
      g.setFont(INPUT_FONT);

      String s = null;
      int tmpHeight = 0;
      int rows = getHeight() / INPUT_FONT_HEIGHT;
      // Separator lines cover the full screen height, whether or not rows exist there.
      for (int i = 0; i < rows; i++) {
         g.setColor(0x000000);
         tmpHeight += INPUT_FONT_HEIGHT + 1;
         g.drawLine(0, tmpHeight, getWidth(), tmpHeight);
      }

      for (int i = start; i < end; i++) {
         if (invalidRow.indexOf(i + SYMBOL_PIPE) != -1) {
            g.setColor(0xFF, 0x00, 0x00);
         }
         s = (String) text.elementAt(i);
         if (s.length() < firstCharToDisplay) {
            s = "";
         } else if (firstCharToDisplay != 0) {
            s = s.substring(firstCharToDisplay);
         }
         g.drawString(s, 1, currHeight, Graphics.TOP | Graphics.LEFT);
         currHeight += INPUT_FONT_HEIGHT + 1;
         // Resets to black so a red invalid row does not tint the rows after it.
         g.setColor(0x000000);
      }
   }

   private void drawCursor(Graphics g) {
      String s = (String) text.elementAt(cursorRow);
      s = s.substring(0, cursorPos);
      // Caps the cursor offset at MAX_DISPLAY_COLS characters, the same width drawText keeps
      // before the cursor once it scrolls horizontally.
      if (cursorPos > MAX_DISPLAY_COLS) {
         s = s.substring(0, MAX_DISPLAY_COLS);
      }
      int x = 1;
      x += INPUT_FONT.stringWidth(s);
      int y = -1;
      y = (INPUT_FONT_HEIGHT + 1) * (cursorRow - firstDisplayRow);
      g.drawLine(x, y, x, y + INPUT_FONT_HEIGHT);
   }

   private void cursorMoveUp() {
      System.out.println("v--- cursorMoveUp Before : cursorRow : " + cursorRow + ", cursorPos : " + cursorPos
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
      // Clamps the column to the new row's length. It has no effect when cursorPos already equals
      // that length.
      if (length - 1 < cursorPos) {
         cursorPos = length;
      }
      System.out.println("v--- cursorMoveUp : cursorRow : " + cursorRow + ", cursorPos : " + cursorPos
            + ", firstDisplayRow : " + firstDisplayRow);
   }

   private void cursorMoveDown() {
      String s = (String) text.elementAt(cursorRow);
      // Refuses to leave a blank row or to go past row maxRow - 1, so moving down never creates
      // more than maxRow rows.
      if (s == null || s.trim().length() == 0 || (cursorRow == maxRow - 1)) {
         return;
      } else if (cursorRow == text.size() - 1) {
         text.addElement("");
         cursorRow++;
      } else if (cursorRow < text.size() - 1) {
         cursorRow++;
      }

      // Scrolls so the cursor row becomes the last visible row. For example, with 5 visible rows
      // and cursorRow 5, firstDisplayRow becomes 1.
      if ((firstDisplayRow + MAX_DISPLAY_ROWS) <= cursorRow) {
         firstDisplayRow = cursorRow - MAX_DISPLAY_ROWS + 1;
      }

      int length = ((String) text.elementAt(cursorRow)).length();
      if (length - 1 < cursorPos) {
         cursorPos = length;
      }
      System.out.println("v--- cursorMoveDown : cursorRow : " + cursorRow + ", cursorPos : " + cursorPos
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

   private void addChar(char c) {
      System.out.println("v--- addChar : c : " + c + ", cursorRow : " + cursorRow + ", cursorPos : " + cursorPos);
      StringBuffer sb = new StringBuffer((String) text.elementAt(cursorRow));
      sb.insert(cursorPos, c);
      text.setElementAt(sb.toString(), cursorRow);
      // Inserts at the cursor and then advances past the new character.
      cursorMoveRight();
   }

   private void deleteChar() {
      System.out.println("v--- deleteChar : cursorRow : " + cursorRow + ", cursorPos : " + cursorPos);

      // 기본적인 케이스
      if (cursorPos > 0) {
         StringBuffer sb = new StringBuffer((String) text.elementAt(cursorRow));
         sb.deleteCharAt(cursorPos - 1);
         text.setElementAt(sb.toString(), cursorRow);
         cursorMoveLeft();
      }
      // 커서가 처음 글자 위치에 있으면 현재 행을 지우고 윗 행 끝으로 이동
      else if (cursorPos == 0 && cursorRow != 1) {
         // The text left in the removed row is discarded, not joined onto the row above.
         int tmp = ((String) text.elementAt(cursorRow - 1)).length();
         text.removeElementAt(cursorRow);
         cursorRow = (cursorRow == 0 ? 0 : cursorRow - 1);
         cursorPos = tmp;
      }
   }

}
