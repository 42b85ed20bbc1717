/*
 * Reply to an outstanding-ticket request. The constructor parses it, so a failure reply throws,
 * while a success keeps its whole payload in transactionText.
 */
package com.calneto.client.midp.message;

import com.calneto.client.midp.ApplicationException;

public class OutstandingTicketResponseMessage extends ResponseMessage {
	private String transactionText = null;

	
	public OutstandingTicketResponseMessage(final Message context, final String rawResponse) 
	throws ApplicationException {
		super(context);

		this.parseResponse(rawResponse);
	}

	
	protected void parseSuccessResponse(final String plaintext) 
	throws ApplicationException {
		this.transactionText = plaintext;
	}

            
    public String getTransactionText() { return this.transactionText; }
}
