/*
 * Shows a full-screen scrolling list of text rows with optional icons, a header band with the
 * title, a footer band, a scroll bar and a highlight bar. append fills two parallel vectors, paint
 * draws every layer from them, and keyPressed moves a one-based location before calling repaint.
 * Rows are spaced one band (height/16) apart, starting one band below the top. Width and height
 * are read once, during construction, so the layout does not follow later size changes.
 */
package com.calneto.client.midp.util;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CList extends Canvas {

	private Vector strList = new Vector();
	private Vector imgList = new Vector();
	private String title = null;
	/**
	 * Cached list sizes that the drawing loops and key handling use; they are updated only in
	 * append.
	 */
	private int strListSize = 0;
	private int imgListSize = 0;
	private int BackGroundColor = 0xEFEFEF;
	private Image BackGroudImage = null;
	Font font = Font.getDefaultFont();
	/**
	 * Icon size comes from the most recently appended image, so rows with mixed icon sizes share
	 * the last one for the text indent and highlight height.
	 */
	private int imgWidth = 0;
	private int imgHeight = 0;
	private int width = 0;
	private int height = 0;

	/**
	 * One-based selected row; selectIndex is kept equal to location - 1.
	 */
	private int location = 1;
	private int selectIndex = 0;
	/**
	 * Top of the highlight in pixels; it starts on the first row, one band below the top.
	 */
	private int selectY = 0;
	/**
	 * Pixel offset added to every row; it changes by one row (height/16) per key press once the
	 * highlight is pinned at the top or bottom edge.
	 */
	private int addValue = 0;

	public CList(String title) {
		setFullScreenMode(true);
		this.title = title;
		initList();
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setBackGroundColor(int BackGroundColor) {
		this.BackGroundColor = BackGroundColor;
	}

	public Image setBackGroudImage(Image image) {
		BackGroudImage = image;
		return BackGroudImage;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public int getStringListSize() {
		return strList.size();
	}

	public int getImageListSize() {
		return imgList.size();
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	public String getStringItem(int index) {
		return (String) strList.elementAt(index);
	}

	public Image getImageItem(int index) {
		return (Image) imgList.elementAt(index);
	}

	/**
	 * A null string and a null image are skipped independently, so the two vectors can differ in
	 * length, and icon i is still drawn on row i.
	 */
	public void append(String string, Image image) {
		if (string != null) {
			strList.addElement(string);
			strListSize = strList.size();
		}
		if (image != null) {
			imgWidth = image.getWidth();
			imgHeight = image.getHeight();
			imgList.addElement(image);
			imgListSize = imgList.size();
		}

	}

	public void DrawBackGround(Graphics g) {
		g.setColor(BackGroundColor);
		g.fillRect(0, 0, width, height);
		if (BackGroudImage != null) {
			g.drawImage(BackGroudImage, 0, 0, 0);
		}
	}

	public void DrawHead(Graphics g) {
		g.setColor(126, 126, 126);
		g.drawRect(0, 0, width, height / 16);
		g.setColor(72, 178, 240);
		g.fillRect(1, 1, width - 1, height / 16 - 2);
		g.setColor(201, 255, 255);
		g.drawLine(1, height / 16 - 1, width - 1, height / 16 - 1);
	}

	public void DrawTitle(Graphics g) {
		g.setColor(0);
		g.setFont(font);
		g.drawString(title, 0, 0, 0);
	}

	public void DrawImage(Graphics g) {
		// Row i is drawn at y = (i + 1) * height/16 + addValue; for example, with height 320 and
		// no scrolling, row 2 sits at 60.
		for (int i = 0, j = height / 16; i < imgListSize; j += height / 16, i++) {
			g.drawImage((Image) imgList.elementAt(i), 3, j + addValue, 0);
		}
	}

	public void DrawList(Graphics g) {

		g.setColor(0);
		g.setFont(font);
		for (int i = 0, j = height / 16; i < strListSize; j += height / 16, i++) {
			g.drawString((String) strList.elementAt(i), (3 + imgWidth), j
					+ addValue, 0);
		}

	}

	public void DrawSelctToolBar(Graphics g) {
		// With no icons, the highlight matches the font height; otherwise it matches the last
		// icon's height.
		if (imgListSize == 0) {
			g.setColor(126, 126, 126);
			g.drawRect(0, selectY, width, font.getHeight() + 1);
			g.setColor(72, 178, 240);
			g.fillRect(1, selectY + 1, width - 1, font.getHeight());
		} else {
			g.setColor(126, 126, 126);
			g.drawRect(0, selectY, width, imgHeight + 1);
			g.setColor(72, 178, 240);
			g.fillRect(1, selectY + 1, width - 1, imgHeight);
		}
	}

	public void DrawScrollBar(Graphics g) {
		g.setColor(213, 213, 213);
		g.fillRect(width - 6, height / 16, 2, height - height / 8);
		g.setColor(72, 178, 240);
		// Thumb track is height minus both bands, starting below the header; e.g. height 320, 10
		// items, location 1 gives track 280, top 20, length 28.
		g.fillRect(width - 7, height / 16 + (location - 1) * (height - height / 8)
				/ Math.max(strListSize, 1), 3, (height - height / 8)
				/ Math.max(strListSize, 1));
	}

	public void DrawBottom(Graphics g) {
		g.setColor(126, 126, 126);
		g.drawRect(0, height - height / 16, width, height / 16);
		g.setColor(72, 178, 240);
		g.fillRect(1, (height - height / 16) + 1, width - 1, height / 16 - 1);
		g.setColor(250, 250, 250);
		g.drawLine(1, height - height / 16 + 2, width - 1,
				height - height / 16 + 2);
	}

	/**
	 * Runs in the constructor right after full-screen mode is set, so the cached size is the
	 * full-screen one.
	 */
	public void initList() {
		width = getWidth();
		height = getHeight();
		selectY = height / 16;
	}

	/**
	 * Highlight goes before images and text so it stays behind them; header and footer go last to
	 * cover rows scrolled under them, and the title is drawn on the header.
	 */
	protected void paint(Graphics g) {
		DrawBackGround(g);
		DrawSelctToolBar(g);
		DrawScrollBar(g);
		DrawImage(g);
		DrawList(g);
		DrawHead(g);
		DrawTitle(g);
		DrawBottom(g);
	}

	protected void keyPressed(int keyCode) {

		int keyAction = getGameAction(keyCode);

		switch (keyAction) {
		case UP:
			if (location > 1) {
				// At the top edge the highlight stays put and every row shifts down one band.
				if (selectY <= height / 16) {
					addValue = addValue + height / 16;
				} else {
					selectY = selectY - height / 16;
				}
				location--;
				selectIndex = location - 1;
			}
			break;

		case DOWN:
			// The limit is the string count, so rows that have only an image can never be
			// selected.
			if (location < strListSize) {
				// With height 320 the highlight stops at y 260, and further presses scroll the
				// rows up by 20 pixels each.
				if (selectY >= height - 3 * height / 16) {
					addValue = addValue - height / 16;
				} else {
					selectY = selectY + height / 16;
				}
				location++;
				selectIndex = location - 1;
			}
			break;
		case FIRE:
			System.out.println(getSelectIndex());
			break;
		default:
			break;
		}
		// Repaints on every key, including keys that change nothing.
		repaint();
	}

}
