package com.calneto.client.midp.message;

import com.calneto.client.midp.ApplicationException;

public class BuySpecial2RequestMessage extends RequestMessage {

	/**
	 * -1 is the value sent when setNextTransNum is never called.
	 */
	private int				nextTransNum		=-1;
	private String			transactionTxt		=null;
	private String			loginSequence		=null;
	private String			localeCode			=null;
	
	public BuySpecial2RequestMessage(String version, String agentId){
		super(version,agentId);
	}

	/**
	 * Six fields: version~agentId~nextTransNum~transactionTxt~loginSequence~localeCode. Unlike
	 * Buy2, there is no address. Unset strings are sent as "null".
	 */
	protected String getRawDataFields() {
		return new StringBuffer(String.valueOf(version)).append("~").append(agentId).append("~")
		.append(Integer.toString(nextTransNum)).append("~")
		.append(transactionTxt).append("~")
		.append(loginSequence).append("~")
		.append(localeCode).toString();
	}

	/**
	 * Only a default-charset byte round trip of the raw fields; the field text and order are
	 * unchanged.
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
}
