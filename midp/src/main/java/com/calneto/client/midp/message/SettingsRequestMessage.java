/*
 * Requests settings for a locale by sending version, agentId and localeCode joined by '~'; a
 * localeCode that was never set is sent as the text null.
 */
package com.calneto.client.midp.message;

public class SettingsRequestMessage extends RequestMessage {
	
	private String localeCode = null;
	
	public SettingsRequestMessage(String version, String agentId) {
		super(version, agentId);
	}

	protected String getRawDataFields() {
		return new StringBuffer()
				.append(version).append("~")
				.append(agentId).append("~")
				.append(localeCode).toString();
	}

	public String getLocaleCode() {
		return localeCode;
	}

	public void setLocaleCode(String localeCode) {
		this.localeCode = localeCode;
	}
}
