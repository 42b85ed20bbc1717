/*
 * Parses the reply to a login. parseResponse checks the 'S' or 'F' status prefix and its '~', then
 * parseSuccessResponse splits the rest into agent id, running number, buy method, login sequence,
 * input method and two bet screen lines, which the getters expose. A malformed prefix or success
 * body raises ApplicationException with code 1003.
 */
package com.calneto.client.midp.message;

import com.calneto.client.midp.ApplicationException;

public class LoginResponseMessage extends ResponseMessage {

	/**
	 * These defaults remain when the reply is a failure, since only the success path assigns them.
	 */
	private int currentRunningNumber = -1;
	private String buyMethod = null;
	private String loginSequence = null;
	private int inputMethod = 1;
	private String betScreenLine2 = null;
	private String betScreenLine3 = null;
	private String serverDateTime = null;
	private String agentId = null;
	private byte[] agentKey = null;

	public LoginResponseMessage(Message context, String rawResponse) throws ApplicationException {
		super(context);
		parseResponse(rawResponse);
	}

	protected void parseResponse(String rawResponse) throws ApplicationException {
		if (rawResponse == null || rawResponse.trim().length() == 0) {
			throw new ApplicationException(1003);
		}

		char firstChar = rawResponse.charAt(0);

		if (firstChar == 'S') {
			status = Message.STATUS_SUCCESS;

		} else if (firstChar == 'F') {
			status = Message.STATUS_FAILURE;

		} else {
			throw new ApplicationException(1003);
		}

		// A reply longer than one character must have '~' as its second character, so "S~..."
		// passes and "SX..." is rejected. A bare "S" or "F" skips this check.
		if (rawResponse.length() > 1) {
			char secondChar = rawResponse.charAt(1);

			if ('~' != secondChar) {
				throw new ApplicationException(1003);
			}
		}

		if (status == Message.STATUS_SUCCESS) {
			String plaintext = null;

			// For a bare "S" the plaintext stays null, and parseSuccessResponse then fails on it
			// and reports code 1003.
			if (rawResponse.length() > 1) {
				try {
					plaintext = new String(rawResponse.substring(2));
				} catch (Exception e) {
					throw new ApplicationException(
							1003,
							"Unable to decrypt response");
				}
			}

			parseSuccessResponse(plaintext);
		} else if (status == Message.STATUS_FAILURE) {
			parseErrorResponse(rawResponse);
		}
	}

	/**
	 * Expects agent id, running number, a one-character buy method, one skipped character, then
	 * login sequence, input method and two screen lines, separated by '~'. For
	 * "A7~12~B~SEQ~2~L2~L3" the delimiters fall at 2, 5, 11, 13 and 16, giving "A7", 12, "B",
	 * "SEQ", 2, "L2" and "L3".
	 */
	protected void parseSuccessResponse(String plaintext) throws ApplicationException {

		try {
			int firstDelimiter = plaintext.indexOf('~');
			if (firstDelimiter == -1) {
				throw new ApplicationException(1003,
				"Delimiter not found");
			}

			agentId = plaintext.substring(0, firstDelimiter);

			int secondDelimiter = plaintext.indexOf('~',firstDelimiter + 1);
			if (secondDelimiter == -1) {
				throw new ApplicationException(1003,
				"Delimiter not found");
			}

			try {
				currentRunningNumber = Integer.parseInt(plaintext.substring(
						firstDelimiter + 1, secondDelimiter));
			} catch (NumberFormatException nfe) {
				throw new ApplicationException(1003,
				"Invalid running number");
			}

			buyMethod = plaintext.substring(secondDelimiter + 1,
					secondDelimiter + 2);

			int thirdDelimiter =  plaintext
			.indexOf('~', secondDelimiter + 3);
			if (thirdDelimiter == -1) {
				throw new ApplicationException(1003,
				"Delimiter not found");
			}

			// Line breaks become spaces before trimming, so "AB\r\nCD" yields "AB  CD" with two
			// spaces.
			String s = plaintext.substring(secondDelimiter + 3, thirdDelimiter);
			// Replace line breaks with spaces
			s=s.replace('\r', ' ');
			s=s.replace('\n', ' ');
			s=s.trim();

			loginSequence = s;

			int fourthDelimiter = plaintext
			.indexOf('~', thirdDelimiter + 1);
			if (fourthDelimiter == -1) {
				throw new ApplicationException(1003,
				"Delimiter not found");
			}

			// A non-numeric value here raises NumberFormatException, which the outer catch turns
			// into code 1003 like the other parse errors.
			inputMethod = Integer.parseInt(plaintext.substring(thirdDelimiter + 1,
					fourthDelimiter).trim());

			int fifthDelimiter = plaintext
			.indexOf('~', fourthDelimiter + 1);

			if (fifthDelimiter == -1) {
				throw new ApplicationException(1003,
				"Delimiter not found");
			}

			betScreenLine2 = plaintext.substring(fourthDelimiter + 1,
					fifthDelimiter);

			// The last line takes everything after the fifth delimiter, including any further '~'.
			betScreenLine3 = plaintext.substring(fifthDelimiter + 1);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException(1003);
		}
	}


	public String getAgentId() {
		return agentId;
	}


	public byte[] getAgentKey() {
		return agentKey;
	}

	public int getCurrentRunningNumber() {
		return currentRunningNumber;
	}

	public String getBuyMethod() {
		return buyMethod;
	}

	public String getLoginSequence() {
		return loginSequence;
	}

	public int getInputMethod() {
		return inputMethod;
	}

	public String getBetScreenLine2() {
		return betScreenLine2;
	}

	public String getBetScreenLine3() {
		return betScreenLine3;
	}

	public String getServerDateTime() {
		return serverDateTime;
	}

}
