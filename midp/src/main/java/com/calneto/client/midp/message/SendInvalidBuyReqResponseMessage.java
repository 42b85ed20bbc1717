/*
 * Reply to the invalid-transaction report: the raw reply goes through the inherited parseResponse,
 * and parseSuccessResponse keeps nothing from a success payload.
 */
package com.calneto.client.midp.message;

import com.calneto.client.midp.ApplicationException;

public class SendInvalidBuyReqResponseMessage extends ResponseMessage {

	public SendInvalidBuyReqResponseMessage(Message context, String rawResponse) throws ApplicationException {
		super(context);
		parseResponse(rawResponse);
	}
	
	protected void parseSuccessResponse(String plaintext) throws ApplicationException {
	}
}
