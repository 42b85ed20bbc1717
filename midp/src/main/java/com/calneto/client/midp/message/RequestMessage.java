/*
 * Base for outgoing messages. A subclass supplies getRawDataFields, getEncodedData turns those
 * fields into a string, and getPostData URL-encodes that string as the e form parameter. version
 * and agentId are set once in the constructor and read by every subclass body.
 */
package com.calneto.client.midp.message;

import com.calneto.client.midp.ApplicationException;
import com.calneto.client.midp.util.URLEncoder;

import java.io.IOException;

public abstract class RequestMessage extends Message {
	public static final String CONST_EQUAL = "=";
	public static final String CONST_AMPERSAND = "&";
	public static final String CONST_DELIMITER = "~";
	public static final String PARAM_DATA = "e";
	
	protected String agentId = null;
	protected String version = null;
	
	
	public RequestMessage(final String version, final String agentId) {
		super();
		
		this.version = version;
		this.agentId = agentId;
	}
	
	
	/**
	 * The default body is e= followed by the URL-encoded data, with no opt parameter. Subclasses
	 * that need an option override this method.
	 */
	public String getPostData() throws ApplicationException {
		StringBuffer sb = new StringBuffer();
		try {
			sb
			.append(PARAM_DATA)
			.append(CONST_EQUAL)
			.append(URLEncoder.encode(getEncodedData()));
		}
		catch (IOException ex) {
			throw new ApplicationException("Problem perform url encoding");
		}
		return sb.toString();
	}
	

	protected abstract String getRawDataFields();
	
	
	protected String getEncodedData() throws ApplicationException {
		String result = null;
		try {
			// Converts the fields to bytes in the platform default charset and back. Any failure,
			// including a null from getRawDataFields, becomes ApplicationException.
			result = new String(getRawDataFields().getBytes());
		}
		catch (Exception ex) {
			throw new ApplicationException("Problem encrypting data");
		}
		return result;
	}


	public String getAgentId() { return this.agentId; }
	public String getVersion() { return this.version; }
}
