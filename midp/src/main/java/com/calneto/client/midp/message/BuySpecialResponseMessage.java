/*
 * Parses the special-buy reply into a transaction number, transaction text and last page number,
 * all taken from a "~"-separated success payload.
 */
package com.calneto.client.midp.message;

import com.calneto.client.midp.ApplicationException;
import com.calneto.client.midp.model.ErrorMessageCodes;

public class BuySpecialResponseMessage extends ResponseMessage {

	private String transactionNum=null;
	private String transactionText=null;
	private String lastPageNum=null;
	
	public BuySpecialResponseMessage(Message message, String rawResponse) throws ApplicationException{
		super(message);
		parseResponse(rawResponse);
	}
	
	/**
	 * The first "~" ends transactionNum and the second ends transactionText, and everything after
	 * that becomes lastPageNum: "123~ABC~2" gives "123", "ABC" and "2", while "1~a~b~c" gives
	 * lastPageNum "b~c".
	 */
	protected void parseSuccessResponse(String str) throws ApplicationException {
		try {
			int idx=str.indexOf('~');
			if(idx==-1) {
				throw new ApplicationException(ErrorMessageCodes.ERROR_INVALID_RESPONSE,"Delimiter not found");
			}
			
			transactionNum=str.substring(0,idx);
			
			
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
