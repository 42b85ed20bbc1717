package com.calneto.client.midp.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Shown instead of everything else once the install is terminated. No language is chosen and no
 * bundle is loaded at that point, so the text is held here; there is no way out.
 */
public class TerminatedCanvasUI extends Canvas {

	private static final String MESSAGE = "This application has been terminated.";

	private static final int COLOR_BACKGROUND = 0x1A6DB1;

	private static final int COLOR_FONT = 0xFFFFFF;

	private static final Font FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

	public TerminatedCanvasUI() {
		setFullScreenMode(true);
	}

	protected void paint(Graphics g) {
		g.setColor(COLOR_BACKGROUND);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(COLOR_FONT);
		g.setFont(FONT);
		// Breaks the message at its spaces so that each word stays whole on a narrow screen.
		int y = getHeight() / 3;
		int start = 0;
		while (start < MESSAGE.length()) {
			int end = MESSAGE.indexOf(' ', start);
			if (end == -1) {
				end = MESSAGE.length();
			}
			String word = MESSAGE.substring(start, end);
			g.drawString(word, (getWidth() - FONT.stringWidth(word)) / 2, y, Graphics.TOP | Graphics.LEFT);
			y += FONT.getHeight();
			start = end + 1;
		}
	}
}
