/*
 * Holds the bet records reply, storing the success payload unchanged in transactionText.
 */
package com.calneto.client.midp.message;

import com.calneto.client.midp.ApplicationException;

public class BetRecordsResponseMessage extends ResponseMessage {

	private String transactionText=null;

	public BetRecordsResponseMessage(Message message, String rawResponse) throws ApplicationException{
		super(message);
		// Because this follows super(message) and the field initializer, the parsed
		// transactionText is not overwritten with null.
		parseResponse(rawResponse);
	}

	protected void parseSuccessResponse(String str) throws ApplicationException {
		transactionText=str;
	} 

	public String getTransactionText() {
		return transactionText;
	}
}
