package com.calneto.client.midp.message;

import com.calneto.client.midp.util.DateUtil;

import java.util.Date;

/**
 * Request for the draw results of one date and the draw types asked.
 */
public class ResultsRequestMessage extends RequestMessage {

	private String drawDate = null;
	private String drawType = null;

	public ResultsRequestMessage(String version, String agentId) {
		super(version, agentId);
	}

	/**
	 * Wire form "version~agentId~drawDate~drawType", the date as dd/MM/yyyy.
	 */
	protected String getRawDataFields() {
		return new StringBuffer()
				.append(version).append("~")
				.append(agentId).append("~")
				.append(drawDate).append("~")
				.append(drawType).toString();
	}

	public void setDrawDate(Date drawDate) {
		this.drawDate = DateUtil.getString(drawDate);
	}

	public void setDrawType(String drawType) {
		this.drawType = drawType;
	}
}
