/*
 * Holds the balance reply, storing the whole success payload as transactionText without splitting
 * it.
 */
package com.calneto.client.midp.message;

import com.calneto.client.midp.ApplicationException;

public class BalanceResponseMessage extends ResponseMessage {

	private String transactionText=null;
	
	public BalanceResponseMessage(Message message, String rawResponse) throws ApplicationException{
		super(message);
		// Called after super(message) and the field initializers, so the value parsed into
		// transactionText survives construction.
		parseResponse(rawResponse);
	}
	
	protected void parseSuccessResponse(String str) throws ApplicationException {
		transactionText=str;
	} 
	
	public String getTransactionText() {
		return transactionText;
	}
}
