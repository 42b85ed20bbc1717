/*
 * Request carrying a purchase. Its setters fill the fields, getRawDataFields joins them with '~'
 * in a fixed order, and getEncodedData returns that string after passing it through the platform
 * default character encoding.
 */
package com.calneto.client.midp.message;

import com.calneto.client.midp.ApplicationException;

public class Buy2RequestMessage extends RequestMessage {

	/**
	 * Stays -1 until setNextTransNum is called, and is sent as "-1" in that case.
	 */
	private int nextTransNum = -1;

	private String transactionTxt = null;

	private String loginSequence = null;

	private String localeCode = null;

	private String address = null;

	private String currencyCode = null;


	public Buy2RequestMessage(String version, String agentId) {
		super(version, agentId);
	}


	/**
	 * Two separators follow the address, so the field after it is always empty. For example,
	 * version "1", agent "A7", transaction 5, text "T", sequence "S", locale "en", address "X" and
	 * currency "USD" give "1~A7~5~T~S~en~X~~USD".
	 */
	protected String getRawDataFields() {
		return new StringBuffer()
				.append(version).append("~").append(agentId)
				.append("~").append(Integer.toString(nextTransNum)).append("~")
				.append(transactionTxt).append("~").append(loginSequence).append("~")
				.append(localeCode).append("~").append(address).append("~")
				.append("~").append(currencyCode).toString();
	}

	protected String getEncodedData() throws ApplicationException {
		String result = null;
		try {
			// Any exception from the byte round trip becomes an ApplicationException with a fixed
			// message.
			result = new String(getRawDataFields().getBytes());
		} catch (Exception e) {
			throw new ApplicationException("Problem encrypting data");
		}

		return result;
	}

	public int getNextTransNum() {
		return nextTransNum;
	}

	public void setNextTransNum(int nextTransNum) {
		this.nextTransNum = nextTransNum;
	}

	public String getTransactionTxt() {
		return transactionTxt;
	}

	public void setTransactionTxt(String transactionTxt) {
		this.transactionTxt = transactionTxt;
	}

	public String getLoginSequence() {
		return loginSequence;
	}

	public void setLoginSequence(String loginSequence) {
		this.loginSequence = loginSequence;
	}

	public String getLocaleCode() {
		return localeCode;
	}

	public void setLocaleCode(String localeCode) {
		this.localeCode = localeCode;
	}

	public void setBluetoothAddress(String address) {
		this.address = address;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

}
