/*
 * Builds the check-report request payload as version, agentId and transactionTxt joined by "~", so
 * "1.0", "A1" and "X" give "1.0~A1~X".
 */
package com.calneto.client.midp.message;

public class CheckReportRequestMessage extends RequestMessage {

	/**
	 * Null until setTransactionTxt is called; if it is left unset, the payload ends in the text
	 * null.
	 */
	private String		transactionTxt	=null;
	
	public CheckReportRequestMessage(String version, String agentId){
		super(version,agentId);
	}
	
	protected String getRawDataFields() {
		return new StringBuffer(String.valueOf(version)).append("~").append(agentId).append("~").append(transactionTxt).toString();
	}

	/**
	 * @return the transactionTxt
	 */
	public String getTransactionTxt() {
		return transactionTxt;
	}

	/**
	 * @param transactionTxt the transactionTxt to set
	 */
	public void setTransactionTxt(String transactionTxt) {
		this.transactionTxt = transactionTxt;
	}

}
