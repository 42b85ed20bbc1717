/*
 * Builds the manual bet request payload as version, agentId and localeCode joined by "~", e.g.
 * "1.0~A1~en".
 */
package com.calneto.client.midp.message;

public class BetManualRequestMessage extends RequestMessage {

	/**
	 * Null until setLocaleCode is called, and in that case getRawDataFields writes the text null
	 * as the third field.
	 */
	private String		localeCode	=null;

	public BetManualRequestMessage(String version, String agentId){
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
