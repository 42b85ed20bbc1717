/*
 * Parses a reprint reply using the action taken from its request. For action 5 the payload is
 * text, a tilde, then a number, and the number 2 marks the ticket as special. For any other action
 * the whole payload is kept as text.
 */
package com.calneto.client.midp.message;

import com.calneto.client.midp.ApplicationException;

public class ReprintResponseMessage extends ResponseMessage {
	private String action = null;
	private String transactionText = null;

	private boolean isSpecial = false;
	
	public ReprintResponseMessage(final Message context, final String rawResponse) 
	throws ApplicationException {
		super(context);

		// The context must be a ReprintRequestMessage, or the cast throws ClassCastException. The
		// action is read before parseResponse because parseSuccessResponse branches on it.
		final ReprintRequestMessage reqMsg = (ReprintRequestMessage)context;
		this.action = reqMsg.getAction();
		
		this.parseResponse(rawResponse);
	}

	
	protected void parseSuccessResponse(final String plaintext) 
	throws ApplicationException {
		int index = -1;
		index = plaintext.indexOf(DELIMITER);
		
		if ("5".equals(action)) {
			this.transactionText = plaintext.substring(0, index);
			
			// Check Special Ticket
			final String resultMsg = plaintext.substring(index + 1);
			try {
				// For TICKET~2 the text is TICKET and isSpecial becomes true. TICKET~1 leaves
				// isSpecial false, and a non-numeric tail such as TICKET~x is rejected.
				final int iResult = Integer.parseInt(resultMsg);
				
				if (iResult == 2) {
					isSpecial = true;
				} else {
					isSpecial = false;
				}
			} catch (NumberFormatException e) {
				throw new ApplicationException("Invalid return");
			}
			
		} else {
			this.transactionText = plaintext;
		}
		
	}

    
    public String getTransactionText() { return this.transactionText; }
    
    public boolean isSpecial() {
    	return isSpecial;
    }
}
