/*
 * Turns a '~'-separated success payload into a Vector of agent id strings, which getAgents
 * returns.
 */
package com.calneto.client.midp.message;

import com.calneto.client.midp.ApplicationException;

import java.util.Vector;

public class SubAgentsResponseMessage extends ResponseMessage {
	
	private Vector agents = null;
	
	public SubAgentsResponseMessage(Message context, String rawResponse) throws ApplicationException {
		super(context);
		
		// The Vector must exist before parseResponse runs, because parseSuccessResponse appends to
		// it.
		agents = new Vector();
		parseResponse(rawResponse);
	}

	protected void parseSuccessResponse(String plaintext) throws ApplicationException {
		//split the agent ids on the delimiter
		String s = new String(plaintext);
		int idx; 
		// Each segment before a '~' is added, even an empty one, but the remainder is added only
		// if it is not blank. For example, "A1~~A2~" gives A1, an empty string, and A2.
		while ( ( idx = s.indexOf('~')) != -1 ) {
			String tmp = s.substring(0, idx);
			agents.addElement(tmp);
			
			s = s.substring(idx+1);
		}
		if (s != null && s.trim().length() > 0)
			agents.addElement(s);
	}
	
	public Vector getAgents() {
		return agents;
	}
}
