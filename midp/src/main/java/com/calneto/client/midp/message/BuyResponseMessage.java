/*
 * Turns a buy reply body into transaction number, transaction text and last page number strings,
 * split at the first two '~' characters. The constructor passes the raw reply to the inherited
 * parseResponse right after super(message). Any parse failure therefore surfaces as an
 * ApplicationException from the constructor, and the three getters only report what the parse
 * stored.
 */
package com.calneto.client.midp.message;

import com.calneto.client.midp.ApplicationException;
import com.calneto.client.midp.model.ErrorMessageCodes;

public class BuyResponseMessage extends ResponseMessage {

	private String transactionNum=null;
	private String transactionText=null;
	private String lastPageNum=null;
	
	public BuyResponseMessage(Message message, String rawResponse) throws ApplicationException{
		super(message);
		parseResponse(rawResponse);
	}
	
	/**
	 * Expects transactionNum~transactionText~lastPageNum, e.g. "7~Done~1". Any text after the
	 * second '~', further '~' included, becomes lastPageNum.
	 */
	protected void parseSuccessResponse(String str) throws ApplicationException {
		try {
			int idx=str.indexOf('~');
			// A body with no '~' at all, including an empty one, is rejected with code 1003.
			if(idx==-1) {
				throw new ApplicationException(ErrorMessageCodes.ERROR_INVALID_RESPONSE,"Delimiter not found");
			}
			
			// The part before the first '~' is kept as text and never checked for digits, so
			// "A7~Done~1" is accepted.
			transactionNum=str.substring(0,idx);
			
			
			int idx2=str.indexOf('~',idx+1);
			if(idx2==-1) {
				throw new ApplicationException(ErrorMessageCodes.ERROR_INVALID_RESPONSE,"Delimiter not found");
			}
			
			transactionText=str.substring(idx+1,idx2);
			// A body that ends at the second '~' gives an empty lastPageNum rather than an error.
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
	 * Each getter returns null if no successful parse assigned its field.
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
