/*
 * Requests the total stake for a draw by sending version, agentId and drawDate joined by '~'.
 * drawDate is sent as given, and as the text null when unset.
 */
package com.calneto.client.midp.message;

public class TotalStakeRequestMessage extends RequestMessage {
	
	private String drawDate = null;

	public TotalStakeRequestMessage(String version, String agentId) {
		super(version, agentId);
	}

	protected String getRawDataFields() {
		return new StringBuffer()
				.append(version).append("~")
				.append(agentId).append("~")
				.append(drawDate).toString();
	}

	public String getDrawDate() {
		return drawDate;
	}

	public void setDrawDate(String drawDate) {
		this.drawDate = drawDate;
	}
}
