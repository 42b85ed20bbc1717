/*
 * Builds the buy request payload as six "~"-separated fields: version, agentId, nextTransNum,
 * transactionTxt, loginSequence and the address given to setBluetoothAddress. getEncodedData
 * returns that same text after converting it to bytes and back with the platform default encoding,
 * rethrowing any exception as an ApplicationException.
 */
package com.calneto.client.midp.message;

import com.calneto.client.midp.ApplicationException;

public class BuyRequestMessage extends RequestMessage {

	/**
	 * Stays -1 until setNextTransNum is called and is then written as "-1", so version "1.0",
	 * agent "A1", text "T", login "L" and address "B" give "1.0~A1~-1~T~L~B".
	 */
	private int nextTransNum				=-1;
	private String transactionTxt			=null;
	private String	loginSequence			=null;
	/**
	 * Defaults to false; getRawDataFields does not write it, so it is only read back through
	 * isNoValidation.
	 */
	private boolean noValidation			;
	private String	address					=null;


	public BuyRequestMessage(String version, String agentId){
		super(version,agentId);
	}

	protected String getRawDataFields() {
		return new StringBuffer(String.valueOf(version)).append("~").append(agentId).append("~")
		.append(Integer.toString(nextTransNum)).append("~")
		.append(transactionTxt).append("~")
		.append(loginSequence).append("~")
		.append(address).toString();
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
	
	public void setBluetoothAddress(String address) {
		this.address=address;
	}
}
