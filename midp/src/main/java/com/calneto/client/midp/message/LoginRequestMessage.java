package com.calneto.client.midp.message;

/**
 * Login request. No agent id is known before the login, so none is sent.
 */
public class LoginRequestMessage extends RequestMessage {

	private String username = null;
	private String password = null;
	private String bluetoothAddress = null;

	public LoginRequestMessage(String version) {
		super(version, null);
	}

	/**
	 * Wire form "version~username~password~bluetoothAddress".
	 */
	protected String getRawDataFields() {
		return new StringBuffer()
				.append(version).append("~")
				.append(username).append("~")
				.append(password).append("~")
				.append(bluetoothAddress).toString();
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setBluetoothAddress(String bluetoothAddress) {
		this.bluetoothAddress = bluetoothAddress;
	}
}
