/*
 * Request built from version, agentId, localeCode and date joined by tildes. For example, 2, A7,
 * en and D give 2~A7~en~D before URL encoding. Run the setters first, since an unset field is
 * appended as null.
 */
package com.calneto.client.midp.message;

public class OutstandingTicketRequestMessage extends RequestMessage {
	private String localeCode = null;
	private String date = null;
	
	
	public OutstandingTicketRequestMessage(final String version, final String agentId) {
		super(version, agentId);
	}


	protected String getRawDataFields() {
		return new StringBuffer()
		.append(version)
		.append(CONST_DELIMITER)
		.append(agentId)
		.append(CONST_DELIMITER)
		.append(localeCode)
		.append(CONST_DELIMITER)
		.append(date)
		.toString();
	}
	
	
	public String getLocaleCode() { return this.localeCode; }
	public void setLocaleCode(final String localeCode) { this.localeCode = localeCode; }
	
	public String getDate() { return this.date; }
	public void setDate(final String date) { this.date = date; }
}
