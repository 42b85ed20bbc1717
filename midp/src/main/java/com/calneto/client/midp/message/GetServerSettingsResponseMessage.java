/*
 * Splits a success payload into four tilde-separated settings, in order: input method list,
 * current input method, bet type list and current bet type. Each of the first three must end at a
 * delimiter, or the reply is rejected with the invalid-response code. The last field takes all
 * remaining text, so it may itself contain tildes.
 */
package com.calneto.client.midp.message;

import com.calneto.client.midp.ApplicationException;
import com.calneto.client.midp.model.ErrorMessageCodes;

public class GetServerSettingsResponseMessage extends ResponseMessage {
	private String inputMethodList;
	private String currentInputMethodValue;

	private String betTypeList;
	private String currentBetType;
	
	public GetServerSettingsResponseMessage(final Message context, final String rawResponse) throws ApplicationException {
		super(context);
		
		parseResponse(rawResponse);
	}

	
	protected void parseSuccessResponse(final String plaintext) throws ApplicationException {
		try {
			// For A~B~C~D the searches find tildes at 1, 3 and 5, giving A, B, C and D. Each
			// search starts one past the previous hit, so A~~C~D yields an empty current input
			// method, C and D.
			int index = plaintext.indexOf(DELIMITER);
			if (index == -1)
				throw new ApplicationException(ErrorMessageCodes.ERROR_INVALID_RESPONSE, "Delimiter not found");
			inputMethodList = plaintext.substring(0, index);
			
			final int index2 = plaintext.indexOf(DELIMITER, index + 1);
			if (index2 == -1)
				throw new ApplicationException(ErrorMessageCodes.ERROR_INVALID_RESPONSE, "Delimiter not found");
			currentInputMethodValue = plaintext.substring(index + 1, index2);
			
			final int index3 = plaintext.indexOf(DELIMITER, index2 + 1);
			if (index3 == -1)
				throw new ApplicationException(ErrorMessageCodes.ERROR_INVALID_RESPONSE, "Delimiter not found");
			betTypeList = plaintext.substring(index2 + 1, index3);
			
			currentBetType = plaintext.substring(index3 + 1);
		}
		catch (NumberFormatException ex) {
			throw new ApplicationException(ErrorMessageCodes.ERROR_INVALID_RESPONSE, "Invalid transaction number");
		}
		catch (Exception ex) {
			throw new ApplicationException(ErrorMessageCodes.ERROR_INVALID_RESPONSE);
		}
	}


	public String getInputMethodList() {
		return inputMethodList;
	}


	public String getCurrentInputMethodValue() {
		return currentInputMethodValue;
	}


	public String getBetTypeList() {
		return betTypeList;
	}


	public String getCurrentBetType() {
		return currentBetType;
	}
}
