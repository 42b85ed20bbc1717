/*
 * Reads the server time and keeps both the raw text and the Date that DateUtil.StringToDate makes
 * from it.
 */
package com.calneto.client.midp.message;

import com.calneto.client.midp.ApplicationException;
import com.calneto.client.midp.util.DateUtil;

import java.util.Date;

public class GetServerTimeResponseMessage extends ResponseMessage {

	private String serverTime = null;
	private Date serverDate = null;

	public GetServerTimeResponseMessage(Message context, String rawResponse) throws ApplicationException {
		super(context);
		parseResponse(rawResponse);
	}

	/**
	 * Overrides the inherited parsing. The status is set to success, and the whole raw response,
	 * with no prefix stripped, is taken as the time text.
	 */
	protected void parseResponse(String rawResponse) throws ApplicationException {
		status = Message.STATUS_SUCCESS;
		if (status == Message.STATUS_SUCCESS) {
			setStatus(status);
			parseSuccessResponse(rawResponse);
		} else if (status == Message.STATUS_FAILURE) {
			parseErrorResponse(rawResponse);
		}

	}

	protected void parseSuccessResponse(String plaintext)
			throws ApplicationException {

		serverTime = plaintext;
		serverDate = DateUtil.StringToDate(serverTime);

	}

	public String getServerTime() {
		return serverTime;
	}

	public Date getServerDate() {
		return serverDate;
	}
}
