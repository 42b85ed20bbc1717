/*
 * Request for a balance over a date range and draw type. getRawDataFields joins version, agentId,
 * startDate, endDate and drawType with '~'.
 */
package com.calneto.client.midp.message;

public class BalanceRequestMessage extends RequestMessage {

	private String startDate = null;
	private String endDate = null;
	private String drawType = null;

	public BalanceRequestMessage(String version, String agentId) {
		super(version, agentId);
	}

	/**
	 * Unset fields appear as the text "null": version "1", agent "A7" and only drawType "D" give
	 * "1~A7~null~null~D".
	 */
	protected String getRawDataFields() {
		return new StringBuffer()
				.append(version).append("~").append(agentId)
				.append("~").append(startDate).append("~").append(endDate)
				.append("~").append(drawType).toString();
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getDrawType() {
		return drawType;
	}

	public void setDrawType(String drawType) {
		this.drawType = drawType;
	}


}
