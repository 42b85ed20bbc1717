/*
 * Holds the manual bet reply, keeping the success payload as one string for getTransactionText.
 */
package com.calneto.client.midp.message;

import com.calneto.client.midp.ApplicationException;

public class BetManualResponseMessage extends ResponseMessage {

	private String transactionText=null;

	public BetManualResponseMessage(Message message, String rawResponse) throws ApplicationException{
		super(message);
		// Runs after the superclass constructor and field initializers, so transactionText keeps
		// whatever parsing stores in it.
		parseResponse(rawResponse);
	}

	protected void parseSuccessResponse(String str) throws ApplicationException {
		transactionText=str;
	} 

	public String getTransactionText() {
		return transactionText;
	}
}
