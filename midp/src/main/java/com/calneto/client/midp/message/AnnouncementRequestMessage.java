/*
 * Builds the announcement request payload as version, agentId and localeCode joined by "~", for
 * example "1.0~A1~en".
 */
package com.calneto.client.midp.message;

public class AnnouncementRequestMessage extends RequestMessage {

	/**
	 * Stays null until setLocaleCode runs; an unset value is written into the payload as the text
	 * null.
	 */
	private String		localeCode	=null;
	
	public AnnouncementRequestMessage(String version, String agentId){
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
