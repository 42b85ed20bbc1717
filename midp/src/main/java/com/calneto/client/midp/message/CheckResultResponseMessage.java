/*
 * Holds the check-result reply, storing the success payload unsplit for getTransactionText.
 */
package com.calneto.client.midp.message;

import com.calneto.client.midp.ApplicationException;

public class CheckResultResponseMessage extends ResponseMessage {

	private String transactionText=null;
	
	public CheckResultResponseMessage(Message message, String rawResponse) throws ApplicationException{
		super(message);
		// Runs once the superclass constructor and field initializers are done, so transactionText
		// keeps its parsed value.
		parseResponse(rawResponse);
	}
	
	protected void parseSuccessResponse(String str) throws ApplicationException {
		transactionText=str;
	} 
	
	public String getTransactionText() {
		return transactionText;
	}
}
