/*
 * Request that sends version, agentId, inputMethod, betType and buyMethod joined by tildes, posted
 * under the add-sales option.
 */
package com.calneto.client.midp.message;

import com.calneto.client.midp.ApplicationException;
import com.calneto.client.midp.util.URLEncoder;

import java.io.IOException;

public class SaveServerSettingsRequestMessage extends RequestMessage {
	private String inputMethod = null;
	private String betType = null;
	private String buyMethod = null;
	
	public SaveServerSettingsRequestMessage(final String version, final String agentId) {
		super(version, agentId);
	}


	/**
	 * Unset setting fields are appended as the text null, so call all three setters before
	 * getPostData. With version 1 and agent A, inputMethod X and betType Y, but buyMethod left
	 * unset, the result is 1~A~X~Y~null.
	 */
	protected String getRawDataFields() {
		return new StringBuffer()
		.append(version)
		.append(CONST_DELIMITER)
		.append(agentId)
		.append(CONST_DELIMITER)
		.append(inputMethod)
		.append(CONST_DELIMITER)
		.append(betType)
		.append(CONST_DELIMITER)
		.append(buyMethod)
		.toString();
	}

	/**
	 * Same shape as the base body, but with the option first. Because OPT_ADD_SALES is 2, the body
	 * reads opt=2&e= followed by the URL-encoded fields, and an encoding failure becomes
	 * ApplicationException.
	 */
	public String getPostData() throws ApplicationException {
		StringBuffer sb = new StringBuffer();
		
		try {
			sb
			.append("opt=" + Message.OPT_ADD_SALES + "&")
			.append(PARAM_DATA)
			.append(CONST_EQUAL)
			.append(URLEncoder.encode(getEncodedData()));
		}
		catch (IOException ex) {
			throw new ApplicationException("Problem perform url encoding");
		}
		
		return sb.toString();
	}
	
	public String getInputMethod() {
		return inputMethod;
	}


	public void setInputMethod(final String inputMethod) {
		this.inputMethod = inputMethod;
	}


	public String getBetType() {
		return betType;
	}


	public void setBetType(final String betType) {
		this.betType = betType;
	}


	public String getBuyMethod() {
		return buyMethod;
	}


	public void setBuyMethod(final String buyMethod) {
		this.buyMethod = buyMethod;
	}
	
	
}
