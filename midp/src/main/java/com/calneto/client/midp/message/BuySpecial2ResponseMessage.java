/*
 * Parses the second special-buy reply into a transaction number, transaction text and last page
 * number. An error reply becomes an ApplicationException that carries the error text.
 */
package com.calneto.client.midp.message;

import com.calneto.client.midp.ApplicationException;
import com.calneto.client.midp.model.ErrorMessageCodes;

public class BuySpecial2ResponseMessage extends ResponseMessage {

	private String transactionNum=null;
	private String transactionText=null;
	private String lastPageNum=null;
	
	public BuySpecial2ResponseMessage(Message message, String rawResponse) throws ApplicationException{
		super(message);
		parseResponse(rawResponse);
	}
	
	protected void parseSuccessResponse(String str) throws ApplicationException {
		try {
			int idx=str.indexOf('~');
			if(idx==-1) {
				throw new ApplicationException(ErrorMessageCodes.ERROR_INVALID_RESPONSE,"Delimiter not found");
			}
			
			transactionNum=str.substring(0,idx);
			
			
			// The search starts just past the first "~", so "123~ABC~2" yields "123", "ABC" and
			// lastPageNum "2"; a payload with only one "~" fails here.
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
	 * Sets the inherited status to failure before throwing, then drops the first two characters,
	 * so "XXLimit reached" gives "Limit reached"; input shorter than two characters throws
	 * StringIndexOutOfBoundsException instead.
	 */
	protected void parseErrorResponse(String str) throws ApplicationException {
		status=Message.STATUS_FAILURE;
		String errMsg=str.substring(2);
		throw new ApplicationException(errMsg);
	}
	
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
