package com.calneto.client.midp.message;

import com.calneto.client.midp.ApplicationException;

public class LoginResponseMessage extends ResponseMessage {
	private String agentId = null;
	private byte[] agentKey = null;
	/**
	 * Stays -1 until a running number has been parsed.
	 */
	private int currentRunningNumber = -1;
	private String buyMethod = null;
	private String loginSequence = null;
	private int inputMethod = Message.STATUS_SUCCESS;
	private String betScreenLine2 = null;
	private String betScreenLine3 = null;
	
	
	public LoginResponseMessage(final Message context, final String rawResponse) throws ApplicationException {
		super(context);
		
		this.parseResponse(rawResponse);
	}

	
	/**
	 * Overrides the base parse. A bare "S" passes null rather than "" to parseSuccessResponse, and
	 * parsing then fails with code 1003.
	 */
	protected void parseResponse(final String rawResponse) throws ApplicationException {
		if (rawResponse == null || rawResponse.trim().length() == 0) {
			throw new ApplicationException(1003);
		}
		
		switch (rawResponse.charAt(0)) {
		case 'S':
			status = Message.STATUS_SUCCESS;
			break;
		case 'F':
			status = Message.STATUS_FAILURE;
			break;
		default:
			throw new ApplicationException(1003);
		}
		
		if (rawResponse.length() > 1) {
			switch (rawResponse.charAt(1)) {
			case DELIMITER:
				break;
			default:
				throw new ApplicationException(1003);
			}
		}
		
		if (status == Message.STATUS_SUCCESS) {
			String plaintext = null;
			
			if (rawResponse.length() > 1) {
				try {
					// The body starts after the two-character "S~" prefix.
					plaintext = new String(rawResponse.substring(2));
				}
				catch (Exception ex) {
					throw new ApplicationException(1003, "Unable to decrypt response");
				}
			}
			
			parseSuccessResponse(plaintext);
		}
		else if (status == Message.STATUS_FAILURE) {
			parseErrorResponse(rawResponse);
		}
	}

	
	/**
	 * Body layout is agentId~runningNumber~buyMethod~loginSequence~inputMethod~line2~line3. For
	 * example, "A1~42~C~seq~0~L2~L3" gives agent "A1", running number 42, buy method "C", sequence
	 * "seq", input method 0 and lines "L2" and "L3". Every failure ends as code 1003.
	 */
	protected void parseSuccessResponse(final String plaintext) throws ApplicationException {
		try {
			int index = plaintext.indexOf(DELIMITER);
			if (index == -1)
				throw new ApplicationException(1003, "Delimiter not found");
			agentId = plaintext.substring(0, index);
			
			final int index2 = plaintext.indexOf(DELIMITER, index + 1);
			if (index2 == -1)
				throw new ApplicationException(1003, "Delimiter not found");
			try {
				currentRunningNumber = Integer.parseInt(plaintext.substring(index + 1, index2));
			}
			catch (NumberFormatException ex) {
				throw new ApplicationException(1003, "Invalid running number");
			}
			
			// The buy method is exactly one character. The character after it is skipped without
			// being checked, which is why the next search starts at index2 + 3.
			buyMethod = plaintext.substring(index2 + 1, index2 + 2);
			
			final int index3 = plaintext.indexOf(DELIMITER, index2 + 3);
			if (index3 == -1)
				throw new ApplicationException(1003, "Delimiter not found");
			
			// replace line breaks with spaces
			String n = plaintext.substring(index2 + 3, index3);
			n = n.replace('\r', ' ');
			n = n.replace('\n', ' '); 
			// Trimming after the replacement stops breaks at either end from leaving stray spaces.
			n = n.trim();
			loginSequence = n;
			
			final int index4 = plaintext.indexOf(DELIMITER, index3 + 1);
			if (index4 == -1)
				throw new ApplicationException(1003, "Delimiter not found");
			// A non-numeric input method gets no message of its own and ends in the general 1003
			// failure.
			inputMethod = Integer.parseInt(plaintext.substring(index3 + 1, index4).trim());
			
			final int index5 = plaintext.indexOf(DELIMITER, index4 + 1);
			if (index5 == -1)
				throw new ApplicationException(1003, "Delimiter not found");
			betScreenLine2 = plaintext.substring(index4 + 1, index5);
			
			betScreenLine3 = plaintext.substring(index5 + 1);
		}
		catch (Exception ex) {
			ex.printStackTrace();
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
}
