/*
 * Builds the account statistics request payload as version, agentId and localeCode joined by "~",
 * so "1.0", "A1" and "en" give "1.0~A1~en".
 */
package com.calneto.client.midp.message;

public class AccountStatisticRequestMessage extends RequestMessage {

	/**
	 * Null until setLocaleCode is called; if left unset, getRawDataFields appends the text null as
	 * the last field.
	 */
	private String		localeCode	=null;
	
	public AccountStatisticRequestMessage(String version, String agentId){
		super(version,agentId);
	}
	
	protected String getRawDataFields() {
		return new StringBuffer(String.valueOf(version)).append("~").append(agentId).append("~").append(localeCode).toString();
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
