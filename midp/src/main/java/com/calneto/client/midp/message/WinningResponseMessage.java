/*
 * Keeps the success payload of a winnings reply, unparsed, as transactionText. The constructor
 * passes the raw reply to the inherited parseResponse first.
 */
package com.calneto.client.midp.message;

import com.calneto.client.midp.ApplicationException;

public class WinningResponseMessage extends ResponseMessage {
	
	private String transactionText = null;
	
	public WinningResponseMessage(Message context, String rawResponse) throws ApplicationException {
		super(context);

		parseResponse(rawResponse);
	}

	protected void parseSuccessResponse(String plaintext) throws ApplicationException {
		transactionText = plaintext;
	}
	
	public String getTransactionText() {
		return transactionText;
	}
}
