/*
 * Represents a lottery by a one-character code and writes or reads that code as a single two-byte
 * char on data streams. I/O failures are rethrown as ApplicationException.
 */
package com.calneto.client.midp.model;

import com.calneto.client.midp.ApplicationException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Lottery {
	
	public static final String LOTTERY_MAGNUM_4D = "Magnum 4D";
	public static final String LOTTERY_SPORT_TOTO = "Sports Toto";
	public static final String LOTTERY_BIG_SWEEP = "Big Sweep";
	
	public static final char LOTTERY_CODE_MAGNUM_4D = 'M';
	public static final char LOTTERY_CODE_SPORTS_TOTO = 'T';
	public static final char LOTTERY_CODE_BIG_SWEEP = 'P';
	
	/**
	 * Any char is accepted, including ones that match none of the three code constants.
	 */
	private char code;
	
	public Lottery(char code) {
		this.code = code;
	}

	public char getCode() {
		return code;
	}

	public void setCode(char code) {
		this.code = code;
	}
	
	public void serialize(DataOutputStream dataStream) throws ApplicationException {
		try {
			dataStream.writeChar(code);
		} 
		catch (IOException ioe) {
			throw new ApplicationException(ioe);
		}
	}
	
	/**
	 * Reads the one char that serialize writes, so paired calls keep the stream aligned.
	 */
	public static Lottery deserialize(DataInputStream dataStream) throws ApplicationException {
		try {
			return new Lottery(dataStream.readChar());
		} 
		catch (IOException ioe) {
			throw new ApplicationException(ioe);
		}
	}	
	
}
