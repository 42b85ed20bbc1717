package com.calneto.client.midp.ui;

/**
 * Callback for the answer to a yes/no confirmation.
 *
 */
public interface ConfirmationCallback {

   /**
    * These methods take no arguments, so implementers keep any context they need themselves.
    */
   public void confirmYes();

   public void confirmNo();
}
