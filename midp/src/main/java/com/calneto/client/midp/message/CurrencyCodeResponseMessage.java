/*
 * Parses a '~'-separated list of currency codes into a Vector, keeping the order in which they
 * were received.
 */
package com.calneto.client.midp.message;

import com.calneto.client.midp.ApplicationException;

import java.util.Vector;

public class CurrencyCodeResponseMessage extends ResponseMessage {

	private Vector currencyCodes = null;

	public CurrencyCodeResponseMessage(Message context, String rawResponse)
			throws ApplicationException {
		super(context);
		currencyCodes = new Vector();
		parseResponse(rawResponse);
	}

	/**
	 * Each segment before a '~' is kept even if it is empty, but the final segment is kept only if
	 * it is non-blank. For example, "USD~~EUR~" gives "USD", "" and "EUR".
	 */
	protected void parseSuccessResponse(String plaintext)
			throws ApplicationException {
		String tmp=null;
		String s = new String(plaintext);
		int idx;
		while ((idx=s.indexOf('~')) != -1) {
			tmp=s.substring(0,idx);
			currencyCodes.addElement(tmp);
			s=s.substring(idx+1);
		}
		if (s!=null&&s.trim().length()>0)
			currencyCodes.addElement(s);
	}

	public Vector getCurrencyCode() {
		return currencyCodes;
	}

}
