/*
 * Reads a version-check reply that begins with Y or N, and for Y also carries an update address
 * after "Y~". Parsing happens in the constructor through the inherited parseResponse. Afterwards
 * isNewVersionAvailable reports the flag and getUpdateURL returns the address. The address stays
 * null for N unless setUpdateURL replaces it.
 */
package com.calneto.client.midp.message;

import com.calneto.client.midp.ApplicationException;
import com.calneto.client.midp.model.ErrorMessageCodes;

public class CheckNewVersionResponseMessage extends ResponseMessage {
	
	/**
	 * Only the first character is matched, through startsWith, so "No" and "N~x" both read as N.
	 */
	private static final String YES="Y";
	private static final String NO="N";
	private String updateURL;
	private boolean newVersionAvailable=false;
	
	public CheckNewVersionResponseMessage(Message message, String rawResponse) throws ApplicationException{
		super(message);
		parseResponse(rawResponse);
	}
	
	protected void parseSuccessResponse(String str) throws ApplicationException {
		
		
		// Line breaks become spaces before trimming, so a trailing CRLF does not defeat the prefix
		// checks.
		str=str.replace('\r', ' ');
		str=str.replace('\n', ' ');
		str=str.trim();
		
		// A body of only spaces or line breaks trims to empty and is rejected here.
		if(str==null || str.trim().length()==0) {
			throw new ApplicationException(ErrorMessageCodes.ERROR_INVALID_RESPONSE,"Invalid response");
		}
		if(str.startsWith(CheckNewVersionResponseMessage.YES)) {
			newVersionAvailable=true;
		}
		else if(str.startsWith(CheckNewVersionResponseMessage.NO)) {
			newVersionAvailable=false;
		}
		else {
			throw new ApplicationException(ErrorMessageCodes.ERROR_INVALID_RESPONSE,"Invalid response");
		}
		if(newVersionAvailable) {
			// A bare "Y" fails here with StringIndexOutOfBoundsException rather than
			// ApplicationException.
			if(str.charAt(1)!='~') {
				throw new ApplicationException(ErrorMessageCodes.ERROR_INVALID_RESPONSE,"Invalid response");
			}
			
			if(!str.substring(2).startsWith("http://"))
			{
				updateURL=new StringBuffer("http://").append(str.substring(2)).toString();
			}
			else
				updateURL=str.substring(2);
		}
	}
	
	public boolean isNewVersionAvailable() {
		return newVersionAvailable;
	}
	
	public String getUpdateURL() {
		return updateURL;
	}
	public void setUpdateURL(String updateURL) {
		this.updateURL = updateURL;
	}	
}
