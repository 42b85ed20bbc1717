/*
 * Sends only the agent id as the raw body, with no version and no delimiter, and the base class
 * URL-encodes it.
 */
package com.calneto.client.midp.message;

public class GetCommonHeadRequestMessage
extends RequestMessage {
    private String localeCode = null;


    public GetCommonHeadRequestMessage(final String version, final String agentId) {
        super(version, agentId);
    }


    protected String getRawDataFields() {
        return this.agentId;
    }
}
