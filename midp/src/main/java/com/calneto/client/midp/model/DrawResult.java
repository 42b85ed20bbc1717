/*
 * Holds one lottery draw result (a number with its prize type, draw number, draw date and lottery
 * code) and writes it to or reads it from a data stream. deserialize reads the fields in exactly
 * the order serialize writes them: lotteryCode as a two-byte char, drawDate as epoch milliseconds,
 * then drawNo, numberType and number as UTF strings.
 */
package com.calneto.client.midp.model;

import com.calneto.client.midp.ApplicationException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

public class DrawResult {
	
	/**
	 * These are the values expected in numberType, one per prize tier, though setNumberType
	 * accepts any string.
	 */
	public static final String NUMBER_TYPE_FIRST_PRIZE = "1st";
	public static final String NUMBER_TYPE_SECOND_PRIZE = "2nd";
	public static final String NUMBER_TYPE_THIRD_PRIZE = "3rd";
	public static final String NUMBER_TYPE_SPECIAL_PRIZE = "SP";
	public static final String NUMBER_TYPE_CONSOLATION_PRIZE = "CP";

	/**
	 * Not part of the stream layout, so a deserialized result always has a null id.
	 */
	private Long id;
	
	private char lotteryCode;
	
	private Date drawDate = null;
	
	private String drawNo = null;
	
	private String numberType = null;
	
	private String number = null;
	
	public DrawResult() {	
	}
	
	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	public char getLotteryCode() {
		return lotteryCode;
	}

	public void setLotteryCode(char lotteryCode) {
		this.lotteryCode = lotteryCode;
	}
	
	public Date getDrawDate() {
		return drawDate;
	}

	public void setDrawDate(Date drawDate) {
		this.drawDate = drawDate;
	}

	public String getDrawNo() {
		return drawNo;
	}

	public void setDrawNo(String drawNo) {
		this.drawNo = drawNo;
	}

	public String getNumberType() {
		return numberType;
	}

	public void setNumberType(String numberType) {
		this.numberType = numberType;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void serialize(DataOutputStream dataStream) throws ApplicationException {
		try {
			dataStream.writeChar(lotteryCode);
			// drawDate and the three strings must be non-null, because getTime and writeUTF throw
			// on null.
			dataStream.writeLong(drawDate.getTime());
			dataStream.writeUTF(drawNo);
			dataStream.writeUTF(numberType);
			dataStream.writeUTF(number);
		} catch (IOException ioe) {
			throw new ApplicationException(ioe);
		}
	}
	
	public static DrawResult deserialize(DataInputStream dataStream) throws ApplicationException {
		try {
			DrawResult dr = new DrawResult();
			dr.setLotteryCode(dataStream.readChar());
			dr.setDrawDate(new Date(dataStream.readLong()));
			dr.setDrawNo(dataStream.readUTF());
			dr.setNumberType(dataStream.readUTF());
			dr.setNumber(dataStream.readUTF());
			return dr;
		} catch (IOException ioe) {
			throw new ApplicationException(ioe);
		}
	}
}
