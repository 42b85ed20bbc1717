package com.calneto.client.midp.message;

import com.calneto.client.midp.ApplicationException;

public class Buy2RequestMessage extends RequestMessage {

	private int				nextTransNum		=-1;
	private String			transactionTxt		=null;
	private String			loginSequence		=null;
	private String			localeCode			=null;
	private String			address				=null;

	public Buy2RequestMessage(String version, String agentId){
		super(version,agentId);
	}

	/**
	 * Seven fields: version~agentId~nextTransNum~transactionTxt~loginSequence~localeCode~address.
	 * With nothing set this gives "1.0~A1~-1~null~null~null~null": nextTransNum is sent as "-1"
	 * and the strings as "null".
	 */
	protected String getRawDataFields() {
		return new StringBuffer(String.valueOf(version)).append("~").append(agentId).append("~")
		.append(Integer.toString(nextTransNum)).append("~")
		.append(transactionTxt).append("~")
		.append(loginSequence).append("~")
		.append(localeCode).append("~")
		.append(address).toString();
	}

	/**
	 * Returns the raw fields after a round trip through the platform default charset; no other
	 * change is made to them.
	 */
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
	 * @return the localeCode
	 */
	public String getLocaleCode() {
		return localeCode;
	}

	/**
	 * @param localeCode the localeCode to set
	 */
	public void setLocaleCode(String localeCode) {
		this.localeCode = localeCode;
	}

	/**
	 * Fills the address field, the last one in the payload.
	 */
	public void setBluetoothAddress(String address) {
		this.address=address;
	}
}
