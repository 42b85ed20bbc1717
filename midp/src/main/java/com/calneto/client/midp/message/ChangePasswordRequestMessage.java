/*
 * Builds the request that changes an agent's password: callers set both passwords through the
 * setters, then getRawDataFields joins version, agent id, old and new password with '~'
 * separators.
 */
package com.calneto.client.midp.message;

/**
 * Request to change the agent's password.
 */
public class ChangePasswordRequestMessage extends RequestMessage {

	private String oldPassword = null;
	private String newPassword = null;

	public ChangePasswordRequestMessage(String version, String agentId) {
		super(version, agentId);
	}

	/**
	 * Wire form "version~agentId~oldPassword~newPassword".
	 */
	protected String getRawDataFields() {
		// A password never set is appended by StringBuffer as the text "null".
		return new StringBuffer()
				.append(version).append("~")
				.append(agentId).append("~")
				.append(oldPassword).append("~")
				.append(newPassword).toString();
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}
}
