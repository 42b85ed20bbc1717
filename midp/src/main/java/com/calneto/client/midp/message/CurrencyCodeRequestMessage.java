/*
 * Request whose raw data is only the agent id, without the version.
 */
package com.calneto.client.midp.message;

public class CurrencyCodeRequestMessage extends RequestMessage {
	public CurrencyCodeRequestMessage(String version, String agentId) {
		super(version, agentId);
	}

	protected String getRawDataFields() {
		return agentId;
	}
}
