/*
 * Splits the body of a buy reply into three text parts: transaction number, transaction text and
 * last page number. The getters return these parts. Parsing runs in the constructor through the
 * inherited parseResponse, so any ApplicationException it raises ends construction. In that case
 * no instance is returned. An error body reaches callers only as the exception's message, after
 * status has been marked as failed.
 */
package com.calneto.client.midp.message;

import com.calneto.client.midp.ApplicationException;
import com.calneto.client.midp.model.ErrorMessageCodes;

public class Buy2ResponseMessage extends ResponseMessage {

	/**
	 * All three fields stay null until parseSuccessResponse assigns them.
	 */
	private String transactionNum=null;
	private String transactionText=null;
	private String lastPageNum=null;
	
	public Buy2ResponseMessage(Message message, String rawResponse) throws ApplicationException{
		super(message);
		parseResponse(rawResponse);
	}
	
	/**
	 * Body is transactionNum~transactionText~lastPageNum, so "12~OK~3" gives "12", "OK" and "3".
	 * lastPageNum takes everything after the second '~'.
	 */
	protected void parseSuccessResponse(String str) throws ApplicationException {
		try {
			int idx=str.indexOf('~');
			if(idx==-1) {
				throw new ApplicationException(ErrorMessageCodes.ERROR_INVALID_RESPONSE,"Delimiter not found");
			}
			
			transactionNum=str.substring(0,idx);
			
			
			// The search starts just past the first '~', so in "12~~3" idx is 2 and idx2 is 3,
			// which gives an empty transactionText.
			int idx2=str.indexOf('~',idx+1);
			if(idx2==-1) {
				throw new ApplicationException(ErrorMessageCodes.ERROR_INVALID_RESPONSE,"Delimiter not found");
			}
			
			transactionText=str.substring(idx+1,idx2);
			lastPageNum=str.substring(idx2+1);
			
			
		}
		catch(NumberFormatException e) {
			throw new ApplicationException(ErrorMessageCodes.ERROR_INVALID_RESPONSE,"Invalid transaction number");
		}
		catch(Exception e) {
			throw new ApplicationException(ErrorMessageCodes.ERROR_INVALID_RESPONSE);
		}
	}
	
	/**
	 * Always throws. Sets status 2, then drops the first two characters. A body shorter than two
	 * characters throws StringIndexOutOfBoundsException instead.
	 */
	protected void parseErrorResponse(String str) throws ApplicationException {
		status=Message.STATUS_FAILURE;
		String errMsg=str.substring(2);
		throw new ApplicationException(errMsg);
	}
	
	/**
	 * Values are raw substrings and are never parsed as numbers, so "007~OK~3" keeps "007".
	 */
	public String getTransactionNum() {
		return transactionNum;
	}
	
	public String getTransactionText() {
		return transactionText;
	}
	
	public String getLastPageNum() {
		return lastPageNum;
	}
}
