/*
 * Request for the server time. Its raw data is version and agentId joined by '~', such as "1~A7".
 */
package com.calneto.client.midp.message;

public class GetServerTimeRequestMessage extends RequestMessage {

	private String localeCode = null;

	public GetServerTimeRequestMessage(String version, String agentId) {
		super(version, agentId);

	}

	protected String getRawDataFields() {
		return new StringBuffer()
				.append(version).append("~").append(agentId).toString();
	}
}
