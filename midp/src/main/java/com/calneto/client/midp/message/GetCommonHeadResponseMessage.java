/*
 * Parses the reply as soon as it is constructed. A failure reply surfaces as an
 * ApplicationException, and a success stores the payload, unchanged, for getTransactionText.
 */
package com.calneto.client.midp.message;

import com.calneto.client.midp.ApplicationException;

public class GetCommonHeadResponseMessage
extends ResponseMessage {
    private String transactionText;


    public GetCommonHeadResponseMessage(final Message context, final String rawResponse) throws ApplicationException {
        super(context);

        parseResponse(rawResponse);
    }


    protected void parseSuccessResponse(final String plaintext) throws ApplicationException {
        this.transactionText = plaintext;
    }


    public String getTransactionText() { return this.transactionText; }
}
