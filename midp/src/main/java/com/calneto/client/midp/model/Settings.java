/*
 * Holds one set of client preferences and stores it as a fixed binary record. serialize writes the
 * fields to a DataOutputStream and deserialize reads them back in the same order into a new
 * instance. The constants give the allowed codes and the defaults, and some defaults reference
 * scroll and font codes declared further down.
 */
package com.calneto.client.midp.model;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Settings {
	public static final int DEFAULT_STANDBY_TIMEOUT 	= 120;
	public static final int DEFAULT_BET_ROWS 			= 40;
	public static final int DEFAULT_SCROLL_TYPE 		= Settings.SCROLL_PER_LINE;
	public static final int DEFAULT_DISPLAY_FONT_SIZE 	= Settings.FONT_LARGE;
	public static final int DEFAULT_PRINT_FONT_SIZE 	= Settings.FONT_SMALL;
	/**
	 * Bounds for the bet row count; setBetRows stores whatever it is given without checking them.
	 */
	public static final int MAX_BET_ROWS = 80;
	public static final int MIN_BET_ROWS = 3;

	public static final String BET_TYPE_BSAC4A = "BSAC4A";
	public static final String BET_TYPE_BSCA4A = "BSCA4A"; 
	public static final String BET_TYPE_SBAC4A = "SBAC4A";
	public static final String BET_TYPE_SBCA4A = "SBCA4A";

	public static final int INPUT_TYPE_A = 1;
	public static final int INPUT_TYPE_B = 2;
	public static final int INPUT_TYPE_C = 3;
	public static final int INPUT_TYPE_OTHERS = 99;
	
	public static final int SCROLL_PER_LINE = 0;
	public static final int SCROLL_PER_PAGE = 1;
	
	public static final int FONT_SMALL = 0;
	public static final int FONT_MEDIUM = 1;
	public static final int FONT_LARGE = 2;
	
	private int standbyTimeout;
	private int betRows; 
	/**
	 * Must be non-null before serialize is called, because writeUTF throws NullPointerException on
	 * a null string.
	 */
	private String betType; 
	private int inputType;
	private int scrollType; 
	private boolean directPrint;
	private int displayfontSize; 
	private int printfontSize;
	
	public int getStandbyTimeout() {
		return standbyTimeout;
	}
	public void setStandbyTimeout(int standbyTimeout) {
		this.standbyTimeout = standbyTimeout;
	}
	public int getBetRows() {
		return betRows;
	}
	public void setBetRows(int betRows) {
		this.betRows = betRows;
	}
	public String getBetType() {
		return betType;
	}
	public void setBetType(String betType) {
		this.betType = betType;
	}
	public int getInputType() {
		return inputType;
	}
	public void setInputType(int inputType) {
		this.inputType = inputType;
	}
	public int getScrollType() {
		return scrollType;
	}
	public void setScrollType(int scrollType) {
		this.scrollType = scrollType;
	}
	public boolean isDirectPrint() {
		return directPrint;
	}
	public void setDirectPrint(boolean directPrint) {
		this.directPrint = directPrint;
	}
	public int getDisplayfontSize() {
		return displayfontSize;
	}
	public void setDisplayfontSize(int displayfontSize) {
		this.displayfontSize = displayfontSize;
	}
	public int getPrintfontSize() {
		return printfontSize;
	}
	public void setPrintfontSize(int printfontSize) {
		this.printfontSize = printfontSize;
	}
	/**
	 * The record layout is int, int, UTF string, int, int, boolean, int, int. With bet type
	 * "BSAC4A" that is 4+4+(2+6)+4+4+1+4+4 = 33 bytes. Changing the order or a type here without
	 * the same change in deserialize shifts every later field.
	 */
	public void serialize(DataOutputStream dataStream) throws IOException {
		dataStream.writeInt(getStandbyTimeout());
		dataStream.writeInt(getBetRows());
		
		dataStream.writeUTF(getBetType());

		dataStream.writeInt(getInputType());
		
		dataStream.writeInt(getScrollType());
		
		dataStream.writeBoolean(isDirectPrint());
		
		dataStream.writeInt(getDisplayfontSize());
		dataStream.writeInt(getPrintfontSize());
		
		// Flushing pushes buffered bytes to the underlying stream before the caller uses or closes
		// it.
		dataStream.flush();
	}
	/**
	 * Reads the fields strictly in the order serialize wrote them. A stream that ends early makes
	 * these reads throw EOFException, and no value is range-checked.
	 */
	public static Settings deserialize(DataInputStream dataStream) throws IOException {
		Settings settings = new Settings();
		settings.setStandbyTimeout(dataStream.readInt());
		settings.setBetRows(dataStream.readInt());
		
		settings.setBetType(dataStream.readUTF());
		
		settings.setInputType(dataStream.readInt());
		settings.setScrollType(dataStream.readInt());
		
		settings.setDirectPrint(dataStream.readBoolean());
		settings.setDisplayfontSize(dataStream.readInt());
		settings.setPrintfontSize(dataStream.readInt());
		
		return settings;
	}	
}
