/*
 * Requests winnings for a date by sending version, agentId and winningDate joined by '~'.
 * winningDate is sent as given, and as the text null when unset.
 */
package com.calneto.client.midp.message;

public class WinningRequestMessage extends RequestMessage {
	
	private String winningDate = null;

	public WinningRequestMessage(String version, String agentId) {
		super(version, agentId);
	}

	protected String getRawDataFields() {
		return new StringBuffer()
				.append(version).append("~")
				.append(agentId).append("~")
				.append(winningDate).toString();
	}

	public String getWinningDate() {
		return winningDate;
	}

	public void setWinningDate(String date) {
		this.winningDate = date;
	}
}
