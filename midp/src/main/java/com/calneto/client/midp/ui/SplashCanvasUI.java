/*
 * A full-screen canvas that tracks which of four boxes is selected. The up and down keys move the
 * selection and wrap around at either end. Painting hands control to the midlet's selectLocale,
 * and so does the fire key when box 3 is selected.
 */
package com.calneto.client.midp.ui;

import com.calneto.client.midp.Cloudy;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/*******************************************************************************
 * Full-screen splash canvas. The up and down keys move the selection between
 * four boxes and the fire key acts on the selected one.
 *******************************************************************************
 */
public class SplashCanvasUI extends Canvas implements CommandListener {

  // Fonts
  private static Font INPUT_FONT = Font.getFont(Font.FACE_SYSTEM,
      Font.STYLE_BOLD, Font.SIZE_LARGE);

  /**
   * Measured once when the class loads, from the large bold system font.
   */
  private static int INPUT_FONT_HEIGHT = INPUT_FONT.getHeight();

  private static int COLOR_BACKGROUND = 0x1A6DB1;

  private static int COLOR_HIGHLIGHT = 0xFFC500;

  private static int COLOR_FONT = 0xFFFFFF;

  private static int screenWidth = -1;

  private static int screenHeight = -1;

  /**
   * Selected box, kept in the range 1 to 4 by keyPressed.
   */
  private int selectedBox = 1;

  Cloudy midlet = null;

  Display display;

  public SplashCanvasUI(Cloudy midlet, Display display) {
    this.midlet = midlet;
    this.display = display;
    setCommandListener(this);
    setFullScreenMode(true);
  }

  protected void paint(Graphics g) {
    midlet.selectLocale();
  }

  public void commandAction(Command command, Displayable displayable) {
  }

  protected void keyPressed(int keyCode) {
    // getGameAction maps the device's own key codes to UP, DOWN and FIRE, so the checks work
    // whichever physical keys a handset assigns.
    int gameKeyCode = this.getGameAction(keyCode);
    if (gameKeyCode == Canvas.UP) {
      // Moving up from box 1 wraps to 4: 1 - 1 is 0, so 4 is chosen; otherwise the value just
      // decreases.
      selectedBox = (selectedBox - 1 == 0) ? 4 : (selectedBox - 1);
      repaint();
    } else if (gameKeyCode == Canvas.DOWN) {
      // Moving down from box 4 wraps to 1, since 4 + 1 is 5.
      selectedBox = (selectedBox + 1 == 5) ? 1 : (selectedBox + 1);
      repaint();
    } else if (gameKeyCode == Canvas.FIRE) {
      if (selectedBox == 1 || selectedBox == 2 || selectedBox == 4) {
        new Thread() {
          public void run() {

          }
        }.start();
      } else {
        midlet.selectLocale();
      }
    }
  }

  /**
   * Centres the text horizontally using INPUT_FONT's width. For example, a width of 240 and a
   * string 100 wide give x = 70. The highlight colour is used when hiLite is true.
   */
  private void drawString(Graphics g, String title, int y, boolean hiLite) {
    if (hiLite) {
      g.setColor(COLOR_HIGHLIGHT);
    } else {
      g.setColor(COLOR_FONT);
    }
    int stringWidth = INPUT_FONT.stringWidth(title);
    g.drawString(title, (screenWidth - stringWidth) / 2, y, Graphics.TOP
        | Graphics.LEFT);
  }
}
