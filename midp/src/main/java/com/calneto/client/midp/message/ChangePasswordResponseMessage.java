/*
 * Records whether the password change reply reached parseSuccessResponse; the payload text itself
 * is ignored.
 */
package com.calneto.client.midp.message;

import com.calneto.client.midp.ApplicationException;

public class ChangePasswordResponseMessage extends ResponseMessage {

	/**
	 * Stays false unless parseSuccessResponse runs during construction, and setSuccessResponse can
	 * overwrite it later.
	 */
	private boolean successResponse=false;
	
	public ChangePasswordResponseMessage(Message message, String rawResponse) throws ApplicationException{
		super(message);
		parseResponse(rawResponse);
	}
	
	protected void parseSuccessResponse(String str) throws ApplicationException {
		
		successResponse=true;
		
	}
	
	public boolean isSuccessResponse() {
		return successResponse;
	}
	public void setSuccessResponse(boolean successResponse) {
		this.successResponse = successResponse;
	}
}
