/*
 * Parses the server's reply to a save-settings request into two bet screen text lines. The
 * constructor passes the raw reply to the inherited parseResponse, and parseSuccessResponse fills
 * both fields, which callers then read or overwrite through the accessors.
 */
package com.calneto.client.midp.message;

import com.calneto.client.midp.ApplicationException;
import com.calneto.client.midp.model.ErrorMessageCodes;

public class SaveServerSettingsResponseMessage extends ResponseMessage {
    private String betScreenLine2 = null;
    private String betScreenLine3 = null;

    public SaveServerSettingsResponseMessage(Message context, String rawResponse) throws ApplicationException {
        super(context);

        parseResponse(rawResponse);
    }

    protected void parseSuccessResponse(String plaintext) throws ApplicationException {
        //split into bet screen lines 2 and 3
        if (plaintext != null) {
            int idx = plaintext.indexOf('~');
            if (idx == -1) {
                throw new ApplicationException(ErrorMessageCodes.ERROR_INVALID_RESPONSE, "Delimiter not found");
            } else {
                betScreenLine2 = plaintext.substring(0, idx);
                betScreenLine3 = plaintext.substring(idx + 1).trim();
            }
        }
    }

    public String getBetScreenLine2() {
        return betScreenLine2;
    }

    public void setBetScreenLine2(String betScreenLine2) {
        this.betScreenLine2 = betScreenLine2;
    }

    public String getBetScreenLine3() {
        return betScreenLine3;
    }

    public void setBetScreenLine3(String betScreenLine3) {
        this.betScreenLine3 = betScreenLine3;
    }
}
