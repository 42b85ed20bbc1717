/*
 * Builds a request body from version, agentId and winningDate joined by tildes. Set winningDate
 * before the body is built, because StringBuffer appends an unset date as the text null.
 */
package com.calneto.client.midp.message;

public class FightNumWinningRequestMessage extends RequestMessage {
	private String winningDate = null;

	
	public FightNumWinningRequestMessage(final String version, final String agentId) {
		super(version, agentId);
	}


	protected String getRawDataFields() {
		return new StringBuffer()
		.append(version)
		.append(CONST_DELIMITER)
		.append(agentId)
		.append(CONST_DELIMITER)
		.append(winningDate)
		.toString();
	}


	public String getWinningDate() { return this.winningDate; }
	public void setWinningDate(final String winningDate) { this.winningDate = winningDate; }
}
