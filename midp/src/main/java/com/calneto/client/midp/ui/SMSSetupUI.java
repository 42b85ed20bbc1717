/*
 * Asks for a mobile number to which a piece of transaction text will be sent by SMS. init has to
 * run before the form is shown: it stores the screen to return to and the text, and pre-fills or
 * clears the number. Send validates the number and then passes backUI, the number and the text to
 * EVENT_ID_SEND_SMS_REQUESTED. Back passes backUI to the cancel event, so the controller knows
 * which screen to restore either way.
 */
package com.calneto.client.midp.ui;

import com.calneto.client.midp.util.StandbyMonitor;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

/*******************************************************************************
 * Prompts user for a mobile number. If a valid mobile number is supplied, this
 * is passed on to the sending module to trigger an SMS message. Implemented as
 * a Form.
 *******************************************************************************
 */
public class SMSSetupUI extends Form implements CommandListener, ItemStateListener {

  private UIController uiController;

  private TextField mobileNoTextField;

  private Command sendCommand, backCommand;

  /**
   * Screen to return to, set by init and forwarded unchanged in both the send and the cancel
   * payloads.
   */
  private Displayable backUI;

  private String transactionText;

  public SMSSetupUI(UIController uiController) {
    super(uiController.getString(UIMessageCodes.SEND_SMS));
    this.uiController = uiController;
    // Up to 12 characters, constrained as a phone number.
    mobileNoTextField = new TextField(uiController
        .getString(UIMessageCodes.MOBILE_NO), null, 12, TextField.PHONENUMBER);
    sendCommand = new Command(uiController
        .getString(UIMessageCodes.SMS), Command.SCREEN, 5);
    backCommand = new Command(uiController.getString(UIMessageCodes.CMD_BACK),
        Command.BACK, 10);
    this.append(mobileNoTextField);    
    this.addCommand(sendCommand);
    this.addCommand(backCommand);
    this.setCommandListener(this);
    this.setItemStateListener(this);
  }

  public void init(Displayable backUI, String transactionText, String mobileNo) {
    this.backUI = backUI;
    this.transactionText = transactionText;
    if (mobileNo != null) {
      mobileNoTextField.setString(mobileNo);
    } else {
      // The form keeps its field between uses, so clearing it stops a number typed for an earlier
      // message from carrying over.
      mobileNoTextField.setString("");
    }
  }

  public void commandAction(Command command, Displayable displayable) {
    StandbyMonitor.reset();
    if (command == backCommand) {
      this.uiController.handleEvent(EventIds.EVENT_ID_CANCEL_SMS_SETUP_REQUESTED, 
              new Object[] { backUI });
    } else if (command == sendCommand) {
      String errMsg = validateForm();
      if (errMsg != null) {
        uiController.showErrorAlert(errMsg, this);
        return;
      }
      /* Send form data to send  module. */
      uiController.handleEvent(EventIds.EVENT_ID_SEND_SMS_REQUESTED,
              new Object[] { backUI, mobileNoTextField.getString(),
             transactionText });
    }
  }

  /**
   * Returns the localized error text, or null when the form is acceptable; only a blank or
   * whitespace-only number fails.
   */
  private String validateForm() {
    if (mobileNoTextField.getString() != null
        && mobileNoTextField.getString().trim().length() == 0) {
      return uiController.getString(UIMessageCodes.ERR_INVALID_MOBILE);
    }
    return null;
  }

  public void itemStateChanged(Item item) {
    /* Reset the standby monitor timer after every interaction. */
    StandbyMonitor.reset();
  }

}
