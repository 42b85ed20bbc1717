/*
 * Holds the check-report reply, keeping the whole success payload as transactionText.
 */
package com.calneto.client.midp.message;

import com.calneto.client.midp.ApplicationException;

public class CheckReportResponseMessage extends ResponseMessage {

	private String transactionText=null;
	
	public CheckReportResponseMessage(Message message, String rawResponse) throws ApplicationException{
		super(message);
		// Placed after super(message) so the field initializer has already run and the parsed text
		// is kept.
		parseResponse(rawResponse);
	}
	
	protected void parseSuccessResponse(String str) throws ApplicationException {
		transactionText=str;
	} 
	
	public String getTransactionText() {
		return transactionText;
	}
}
