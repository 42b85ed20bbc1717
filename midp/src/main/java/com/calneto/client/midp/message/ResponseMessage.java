/*
 * Base for replies. Each subclass constructor calls parseResponse, which reads a one-letter
 * status, S or F, optionally followed by a tilde and a payload. On success the payload goes to the
 * subclass's parseSuccessResponse. On failure an error code and message are parsed, and the method
 * always ends by throwing, so a failure reaches the caller as an ApplicationException rather than
 * as an object.
 */
package com.calneto.client.midp.message;

import com.calneto.client.midp.ApplicationException;
import com.calneto.client.midp.model.ErrorMessageCodes;

public abstract class ResponseMessage extends Message {
	// constants
	protected static final char DELIMITER = '~';
	
	// attributes
	protected Message context = null;
	protected int status;
	private int errCode;
	private String errMsg = null;

	
	public ResponseMessage(final Message context) {
		super();
		
		this.context = context;
	}

	
	protected void parseResponse(final String rawResponse) 
	throws ApplicationException {
		// Null, empty or whitespace-only input is rejected here, before charAt(0) is reached.
		if (rawResponse == null || rawResponse.trim().length() == 0) {
			throw new ApplicationException(ErrorMessageCodes.ERROR_INVALID_RESPONSE);
		}
		
		char firstChar = rawResponse.charAt(0);
		
		if (firstChar == 'S') {
			status = Message.STATUS_SUCCESS;
		} 
		else if (firstChar == 'F') {
			status = Message.STATUS_FAILURE;
		} else {
			throw new ApplicationException(ErrorMessageCodes.ERROR_INVALID_RESPONSE);
		}
		
		// When there is more than one character, the second must be the tilde, so a lone S or F is
		// still accepted.
		if (rawResponse.length() > 1) {
			final char secondChar = rawResponse.charAt(1);
			if (DELIMITER != secondChar) {
				throw new ApplicationException(ErrorMessageCodes.ERROR_INVALID_RESPONSE);
			}
		}
		
		if (status == Message.STATUS_SUCCESS) {
			// Both S and S~ pass an empty payload, while S~abc passes abc.
			if (rawResponse.length() > 2) {
				parseSuccessResponse(rawResponse.substring(2));
			}
			else {
				parseSuccessResponse("");
			}
		} 
		else if (status == Message.STATUS_FAILURE) {
			parseErrorResponse(rawResponse);
		}
	}

	
	protected abstract void parseSuccessResponse(final String plaintext) throws ApplicationException;


	protected void parseErrorResponse(final String rawResponse) 
	throws ApplicationException {
		status = Message.STATUS_FAILURE;

		try {
			// The search starts at index 2 to skip the status letter and its tilde. F~12~Bad input
			// gives errCode 12 and errMsg Bad input, while F~7 gives code 7 and leaves errMsg
			// null.
			final int index = rawResponse.indexOf(DELIMITER, 2);
			if (index != -1) {
				errCode = Integer.parseInt(rawResponse.substring(2, index));
				errMsg = rawResponse.substring(index + 1);
			} else {
				errCode = Integer.parseInt(rawResponse.substring(2));
			}
		}
		catch (NumberFormatException ex) {
			// A non-numeric code such as F~x gets this message. Other runtime errors, such as
			// substring(2) on a lone F, fall through to the generic code below.
			throw new ApplicationException(ErrorMessageCodes.ERROR_INVALID_RESPONSE, "Invalid error code");
		}
		catch (Exception ex) {
			throw new ApplicationException(ErrorMessageCodes.ERROR_INVALID_RESPONSE);
		}
		
		// Reached only after a clean parse, and always thrown, so the caller receives the server's
		// own code and message.
		throw new ApplicationException(errCode, errMsg);
	}


	public Message getContext() { return this.context; }
	public void setContext(final Message context) { this.context = context; }
	
	public int getStatus() { return this.status; }
	public void setStatus(int status) { this.status = status; }
	
	public int getErrCode() { return this.errCode; }
	public void setErrCode(final int errCode) { this.errCode = errCode; }
	
	public String getErrMsg() { return this.errMsg; }
	public void setErrMsg(final String errMsg) { this.errMsg = errMsg; }
	
	public boolean isSuccess() {
		if (status == Message.STATUS_SUCCESS) {
			return true;
		}
		return false;
	}
}
