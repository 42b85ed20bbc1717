/*
 * Request carrying version, agentId, localeCode, type and field, joined by tildes in that fixed
 * order.
 */
package com.calneto.client.midp.message;

import com.calneto.client.midp.ApplicationException;
import com.calneto.client.midp.util.URLEncoder;

import java.io.IOException;

public class MeaningRequestMessage extends RequestMessage {
	private String type = null;
	private String field = null;
	private String localeCode = null;
	
	
	public MeaningRequestMessage(final String version, final String agentId) {
		super(version, agentId);
	}

	
	/**
	 * Unlike the base class, this URL-encodes getRawDataFields directly instead of going through
	 * getEncodedData, so it skips the byte round trip. The body is e= followed by the encoded
	 * fields.
	 */
	public String getPostData() throws ApplicationException {
		StringBuffer sb = new StringBuffer();
		try {
			sb
			.append("e")
			.append("=")
			.append(URLEncoder.encode(getRawDataFields()));
		}
		catch (IOException ex) {
			throw new ApplicationException("Problem perform url encoding");
		}
		
		return sb.toString();
	}
	

	/**
	 * Unset fields appear as the text null. With version 1 and agent A and nothing else set, the
	 * result is 1~A~null~null~null.
	 */
	protected String getRawDataFields() {
		return new StringBuffer()
		.append(version)
		.append(CONST_DELIMITER)
		.append(agentId)
		.append(CONST_DELIMITER)
		.append(localeCode)
		.append(CONST_DELIMITER)
		.append(type)
		.append(CONST_DELIMITER)
		.append(field)
		.toString();
	}
	
	
	public String getType() { return this.type; }
	public void setType(final String type) { this.type = type; }
	
	public String getField() { return this.field; }
	public void setField(final String field) { this.field = field; }
	
	public String getLocaleCode() { return this.localeCode; }
	public void setLocaleCode(final String localeCode) { this.localeCode = localeCode; }
}
