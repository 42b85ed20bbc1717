/*
 * Holds the announcement reply, storing the entire success payload unchanged as transactionText.
 */
package com.calneto.client.midp.message;

import com.calneto.client.midp.ApplicationException;

public class AnnouncementResponseMessage extends ResponseMessage {

	private String transactionText=null;
	
	public AnnouncementResponseMessage(Message message, String rawResponse) throws ApplicationException{
		super(message);
		// Parsing happens here rather than in the base constructor, so the field initializer has
		// already run and cannot wipe the parsed text.
		parseResponse(rawResponse);
	}
	
	protected void parseSuccessResponse(String str) throws ApplicationException {
		transactionText=str;
	} 
	
	public String getTransactionText() {
		return transactionText;
	}
}
