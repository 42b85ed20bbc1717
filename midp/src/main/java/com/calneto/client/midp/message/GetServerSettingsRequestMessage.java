/*
 * Sends version, agentId and localeCode joined by tildes. It posts them with the opt parameter set
 * to the login option instead of the base class's plain body.
 */
package com.calneto.client.midp.message;

import com.calneto.client.midp.ApplicationException;
import com.calneto.client.midp.util.URLEncoder;

import java.io.IOException;

public class GetServerSettingsRequestMessage extends RequestMessage {
	private String localeCode = null;
	
	
	public GetServerSettingsRequestMessage(final String version, final String agentId) {
		super(version, agentId);
	}


	protected String getRawDataFields() {
		return new StringBuffer()
		.append(version)
		.append(CONST_DELIMITER)
		.append(agentId)
		.append(CONST_DELIMITER)
		.append(localeCode)
		.toString();
	}
	
	
	/**
	 * Overrides the base body to put the option first. Because OPT_LOGIN is 1, the result reads
	 * opt=1&e= followed by the URL-encoded output of getEncodedData.
	 */
	public String getPostData() throws ApplicationException {
		StringBuffer sb = new StringBuffer();
		
		try {
			sb
			.append("opt=" + Message.OPT_LOGIN + "&")
			.append(PARAM_DATA)
			.append(CONST_EQUAL)
			.append(URLEncoder.encode(getEncodedData()));
		}
		catch (IOException ex) {
			// A URL-encoding failure is turned into ApplicationException, the only checked
			// exception this method declares.
			throw new ApplicationException("Problem perform url encoding");
		}
		
		return sb.toString();
	}
	
	
	public String getLocaleCode() { return this.localeCode; }
	public void setLocaleCode(final String localeCode) { this.localeCode = localeCode; }
}
