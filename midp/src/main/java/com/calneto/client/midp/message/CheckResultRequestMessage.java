/*
 * Builds the check-result request payload as version, agentId and transactionTxt joined by "~",
 * for example "1.0~A1~X".
 */
package com.calneto.client.midp.message;

public class CheckResultRequestMessage extends RequestMessage {

	/**
	 * Null until setTransactionTxt is called, and an unset value is written as the text null in
	 * the third field.
	 */
	private String		transactionTxt	=null;
	
	public CheckResultRequestMessage(String version, String agentId){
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
