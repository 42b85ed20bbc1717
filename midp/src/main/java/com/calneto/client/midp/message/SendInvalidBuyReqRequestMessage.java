/*
 * Builds a request that reports a transaction text together with the line number of an error in
 * it, sent as four '~'-joined fields.
 */
package com.calneto.client.midp.message;

import com.calneto.client.midp.ApplicationException;

public class SendInvalidBuyReqRequestMessage extends RequestMessage {

	private String transactionTxt = null;
	private int errorLineNumber;

	public SendInvalidBuyReqRequestMessage(String version, String agentId) {
		super(version, agentId);
	}
	
	protected String getRawDataFields() {
		// The field order is version, agentId, transactionTxt, errorLineNumber. A null
		// transactionTxt is written as the text null, and an unset line number as 0.
		return new StringBuffer()
				.append(version).append("~")
				.append(agentId).append("~")
				.append(transactionTxt).append("~")
				.append(errorLineNumber).toString();
	}

    protected String getEncodedData() throws ApplicationException {
    	String result = null;
    	try {
    		// Returns the joined fields unchanged, rebuilt from their bytes in the platform
    		// default encoding; any failure is turned into an ApplicationException.
    		result = new String(getRawDataFields().getBytes());
    	} catch (Exception e) {
    		throw new ApplicationException("Problem encrypting data");
    	}
    	return result;
    }
    
	public String getTransactionTxt() {
		return transactionTxt;
	}
	
	public void setTransactionTxt(String transactionTxt) {
		this.transactionTxt = transactionTxt;
	}

	public int getErrorLineNumber() {
		return errorLineNumber;
	}

	public void setErrorLineNumber(int errorLineNumber) {
		this.errorLineNumber = errorLineNumber;
	}
}
