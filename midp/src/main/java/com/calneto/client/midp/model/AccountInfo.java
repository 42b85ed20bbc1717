/*
 * Holds the account password and moves it through a data stream: serialize writes one UTF string
 * and deserialize reads it back, wrapping IOException in ApplicationException.
 */
package com.calneto.client.midp.model;

import com.calneto.client.midp.ApplicationException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The user's account record, stored under index type 5.
 */
public class AccountInfo {

	private String password;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void serialize(DataOutputStream dataStream) throws IOException {
		// writeUTF throws on a null password, so one must be set before serializing.
		dataStream.writeUTF(password);
	}

	public static AccountInfo deserialize(DataInputStream dataStream) throws ApplicationException {
		try {
			AccountInfo accountInfo = new AccountInfo();
			accountInfo.setPassword(dataStream.readUTF());
			return accountInfo;
		} catch (IOException ioe) {
			throw new ApplicationException(ioe);
		}
	}
}
