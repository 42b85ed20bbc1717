/*
 * Builds the special-buy request payload as five "~"-separated fields: version, agentId,
 * nextTransNum, transactionTxt and loginSequence, with no address field. getEncodedData returns
 * that text after a round trip through the platform default byte encoding, rethrowing any
 * exception as an ApplicationException.
 */
package com.calneto.client.midp.message;

import com.calneto.client.midp.ApplicationException;

public class BuySpecialRequestMessage extends RequestMessage {

	/**
	 * Stays -1 until setNextTransNum is called and is written as "-1", so version "1.0", agent
	 * "A1", text "T" and login "L" give "1.0~A1~-1~T~L".
	 */
	private int nextTransNum				=-1;
	private String transactionTxt			=null;
	private String	loginSequence			=null;
	/**
	 * False by default and never written by getRawDataFields; it is only returned by
	 * isNoValidation.
	 */
	private boolean noValidation			;


	public BuySpecialRequestMessage(String version, String agentId){
		super(version,agentId);
	}

	protected String getRawDataFields() {
		return new StringBuffer(String.valueOf(version)).append("~").append(agentId).append("~")
		.append(Integer.toString(nextTransNum)).append("~")
		.append(transactionTxt).append("~")
		.append(loginSequence).toString();
	}

	protected String getEncodedData() throws ApplicationException {
		String result=null;
		try {
			result=new String(getRawDataFields().getBytes());
		}
		catch(Exception e) {
			throw new ApplicationException("Problem encrypting data");
		}
		return result;
	}

	/**
	 * @return the nextTransNum
	 */
	public int getNextTransNum() {
		return nextTransNum;
	}

	/**
	 * @param nextTransNum the nextTransNum to set
	 */
	public void setNextTransNum(int nextTransNum) {
		this.nextTransNum = nextTransNum;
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

	/**
	 * @return the loginSequence
	 */
	public String getLoginSequence() {
		return loginSequence;
	}

	/**
	 * @param loginSequence the loginSequence to set
	 */
	public void setLoginSequence(String loginSequence) {
		this.loginSequence = loginSequence;
	}
	
	/**
	 * @return the noValidation
	 */
	public boolean isNoValidation() {
		return noValidation;
	}

	public void setNoValidation(boolean noValidation) {
		this.noValidation = noValidation;
	}
	
}
