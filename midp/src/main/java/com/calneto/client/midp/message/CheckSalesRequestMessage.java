/*
 * Builds the check-sales request payload as version, agentId and transactionTxt joined by "~", so
 * "1.0", "A1" and "X" give "1.0~A1~X".
 */
package com.calneto.client.midp.message;

public class CheckSalesRequestMessage extends RequestMessage {

	/**
	 * Stays null until setTransactionTxt is called; getRawDataFields then appends the text null in
	 * its place.
	 */
	private String		transactionTxt	=null;
	
	public CheckSalesRequestMessage(String version, String agentId){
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
