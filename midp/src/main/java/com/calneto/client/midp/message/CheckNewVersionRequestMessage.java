/*
 * Builds the version check payload from only version and agentId joined by "~", such as "1.0~A1".
 */
package com.calneto.client.midp.message;

public class CheckNewVersionRequestMessage extends RequestMessage {

	public CheckNewVersionRequestMessage(String version, String agentId){
		super(version,agentId);
	}
	
	protected String getRawDataFields() {
		return new StringBuffer(String.valueOf(version)).append("~").append(agentId).toString();
	}

}
