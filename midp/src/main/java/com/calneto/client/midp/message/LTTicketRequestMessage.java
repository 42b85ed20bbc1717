/*
 * Chooses its body by action. Action 1 sends the agent id, action 2 sends the ticket id set
 * through setDelTickID, and any other value, unset included, gives null. A null body makes
 * getEncodedData throw ApplicationException.
 */
package com.calneto.client.midp.message;

public class LTTicketRequestMessage extends RequestMessage {
	private String action = null;
	private String delTickID = null;
	
	
	public LTTicketRequestMessage(final String version, final String agentId) {
		super(version, agentId);
	}


	protected String getRawDataFields() {
		if ("1".equals(action))
		return this.agentId;
		else if ("2".equals(action))
		return this.delTickID;
		return null;
	}
	
	
	public void setDelTickID(final String delTickID) { this.delTickID = delTickID; }
	
	public String getAction() { return this.action; }
	public void setAction(final String action) { this.action = action; }
}
