/*
 * Holds the account statistics reply, keeping the success payload whole and unsplit for
 * getTransactionText.
 */
package com.calneto.client.midp.message;

import com.calneto.client.midp.ApplicationException;

public class AccountStatisticResponseMessage extends ResponseMessage {

	private String transactionText=null;
	
	public AccountStatisticResponseMessage(Message message, String rawResponse) throws ApplicationException{
		super(message);
		// This runs after super(message) returns and after the field initializer, so the
		// transactionText stored while parsing is not reset to null afterwards.
		parseResponse(rawResponse);
	}
	
	protected void parseSuccessResponse(String str) throws ApplicationException {
		transactionText=str;
	} 
	
	public String getTransactionText() {
		return transactionText;
	}
}
