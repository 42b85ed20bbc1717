/*
 * Requests the sub-agent list, sending only version and agentId joined by a single '~'.
 */
package com.calneto.client.midp.message;

public class SubAgentsRequestMessage extends RequestMessage {
	
	public SubAgentsRequestMessage(String version, String agentId) {
		super(version, agentId);
	}

	protected String getRawDataFields() {
		return new StringBuffer()
				.append(version).append("~")
				.append(agentId).toString();
	}
	
}
