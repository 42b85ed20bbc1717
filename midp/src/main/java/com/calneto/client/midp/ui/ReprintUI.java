/*
 * Collects the criteria for reprinting receipts or querying page numbers: a shared date, a
 * bet-date or draw-date choice, a page range, a mobile number and a bet number. Each command in
 * commandAction builds an Object[] whose first element is one of the action codes and passes it to
 * UIController.handleEvent, which decides what happens next. init seeds the date and both page
 * fields and is meant to run before the form is shown. Every command and item change resets
 * StandbyMonitor so activity on this screen keeps the standby timer from expiring.
 */
package com.calneto.client.midp.ui;

import com.calneto.client.midp.util.StandbyMonitor;

import java.util.Date;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

/*******************************************************************************
 * Screen for Reprint Receipt. This is implemented as a Form.
 *******************************************************************************
 */
public class ReprintUI extends Form implements CommandListener, ItemStateListener {

  public static final String ACTION_CODE_REPRINT = "1";

  public static final String ACTION_CODE_VOID_ENQUIRY = "2";

  public static final String ACTION_CODE_VOID = "3";

  public static final String ACTION_CODE_LAST_PAGE_NO = "4";

  public static final String ACTION_CODE_BUY = "5";

  public static final String ACTION_CODE_PHONE_NO = "6";

  public static final String ACTION_CODE_DATE = "7";
  
  public static final String ACTION_CODE_BET_NO = "8";

  /**
   * Sent instead of ACTION_CODE_REPRINT when the draw-date option (index 1) of betOrDrawCG is
   * selected.
   */
  public static final String ACTION_RESULT_DATE = "9";

  private UIController uiController;

  /**
   * getDateDF supplies the date for every request this screen sends, whatever command is used.
   */
  private DateField getDateDF, betDateDF;

  /**
   * Exclusive choice whose index 0 is the bet date and index 1 the draw date, fixed by the append
   * order in the constructor.
   */
  private ChoiceGroup  betOrDrawCG;
  
  private TextField fromPageNoTF, toPageNoTF, phoneNoTF, betNoTF;
  
  private Command reprintCommand, latestPageNoCommand, phoneNoCommand,dateCommand,
      betNoCommand, backCommand;

  public ReprintUI(UIController uiController) {
    super(uiController.getString(UIMessageCodes.REPRINT));
    this.uiController = uiController;

    // Created with an empty label; the date's meaning comes from the choice group appended right
    // after it.
    getDateDF = new DateField("", DateField.DATE);
    betOrDrawCG = new ChoiceGroup("", ChoiceGroup.EXCLUSIVE);
    
    // Both page fields accept digits only, up to 20 characters each.
    fromPageNoTF = new TextField(uiController
        .getString(UIMessageCodes.FROM_PAGE_NO), null, 20,
        TextField.NUMERIC);
    toPageNoTF = new TextField(uiController
        .getString(UIMessageCodes.TO_PAGE_NO), null, 20,
        TextField.NUMERIC);
    // The mobile number is limited to 11 digits and the bet number to 5.
    phoneNoTF = new TextField(uiController.getString(UIMessageCodes.MOBILE_NO),
        null, 11, TextField.NUMERIC);
    betNoTF = new TextField(uiController.getString(UIMessageCodes.BET_NO),
        null, 5, TextField.NUMERIC);
    /* Initialize command buttons */
    reprintCommand = new Command(uiController.getString(UIMessageCodes.REPRINT),
        Command.SCREEN, 5);
    latestPageNoCommand = new Command(uiController
        .getString(UIMessageCodes.LATEST_PAGE_NO), Command.SCREEN, 7);
    phoneNoCommand = new Command(uiController
        .getString(UIMessageCodes.MOBILE_NO), Command.SCREEN, 8);
    dateCommand = new Command(uiController
        .getString(UIMessageCodes.DRAW_DATE), Command.SCREEN, 9);
    betNoCommand = new Command(uiController
            .getString(UIMessageCodes.BET_NO), Command.SCREEN, 10);
    
    backCommand = new Command(uiController.getString(UIMessageCodes.CMD_BACK),
        Command.BACK, 11);

    /* Add fields and commands to form. */
    this.append(getDateDF);
    // Append order matters: commandAction treats selected index 0 as bet date and anything else as
    // draw date, so reordering these two lines swaps the meaning.
    betOrDrawCG.append(uiController.getString(UIMessageCodes.BET_DATE), null);
    betOrDrawCG.append(uiController.getString(UIMessageCodes.DRAW_DATE), null);
    this.append(betOrDrawCG);
    this.append(fromPageNoTF);
    this.append(toPageNoTF);
    this.append(phoneNoTF);
    this.append(betNoTF);
    this.addCommand(reprintCommand);
    this.addCommand(latestPageNoCommand);
    this.addCommand(phoneNoCommand);
    this.addCommand(dateCommand);
    this.addCommand(betNoCommand);
    this.addCommand(backCommand);

    this.setCommandListener(this);
    this.setItemStateListener(this);
  }

  /**
   * The null checks let init run safely whatever the fields hold. The from and to fields both get
   * lastPageNo, so the default range is a single page; for example "42" gives 42 to 42.
   */
  public void init(String lastPageNo, Date serverTime) {
    if (getDateDF != null) {
      getDateDF.setDate(serverTime);
    }
    if (fromPageNoTF != null) {
      fromPageNoTF.setString(lastPageNo);
    }
    if (toPageNoTF != null) {
      toPageNoTF.setString(lastPageNo);
    }
  }

  public void commandAction(Command command, Displayable displayable) {
    StandbyMonitor.reset();
    if (command == backCommand) {
      this.uiController.handleEvent(EventIds.EVENT_ID_CANCEL_REPRINT_REQUESTED);
    } else if (command == reprintCommand) {
        // Filling both the mobile number and the bet number is rejected with
        // ERR_INVALID_PHONE_BETNO, and nothing is sent.
        if (phoneNoTF.getString() != null 
                && phoneNoTF.getString().trim().length() != 0
                  && betNoTF.getString() != null 
                      && betNoTF.getString().trim().length() != 0) {
            uiController.showErrorAlert(uiController
                    .getString(UIMessageCodes.ERR_INVALID_PHONE_BETNO), this);
            return;
        }
        // Reprint picks one criterion in priority order: mobile number, then bet number, then the
        // page range with the bet-date or draw-date code. Blank or whitespace-only fields count as
        // empty.
        if (phoneNoTF.getString() != null
                && phoneNoTF.getString().trim().length() != 0) {
            uiController.showErrorAlert(uiController
                    .getString(UIMessageCodes.MOBILE_NO),this);
            // The payload is action code, date, entered value, then "1"; the range variants below
            // put from and to before the "1".
            uiController.handleEvent(EventIds.EVENT_ID_SUBMIT_REPRINT_REQUESTED, 
                    new Object[] {
                    ACTION_CODE_PHONE_NO, getDateDF.getDate(), phoneNoTF.getString(),
                "1" });
        } else if (betNoTF.getString() != null
                && betNoTF.getString().trim().length() != 0) {
            uiController.showErrorAlert(uiController
                    .getString(UIMessageCodes.BET_NO), this );
            uiController.handleEvent(EventIds.EVENT_ID_SUBMIT_REPRINT_REQUESTED,
                    new Object[] {
                    ACTION_CODE_BET_NO, getDateDF.getDate(), betNoTF.getString(),
                "1" });
        } else if (betOrDrawCG.getSelectedIndex() == 0) {
            /* Reprint pages by page number range. */
            uiController.handleEvent(EventIds.EVENT_ID_SUBMIT_REPRINT_REQUESTED, 
                    new Object[] {
                        ACTION_CODE_REPRINT, 
                        getDateDF.getDate(),
                        fromPageNoTF.getString(),
                        toPageNoTF.getString(),
                        "1" });
        } else {
            /* Reprint page based on draw date */
            uiController.handleEvent(EventIds.EVENT_ID_SUBMIT_REPRINT_REQUESTED, 
                    new Object[] {
                        ACTION_RESULT_DATE, 
                getDateDF.getDate(),
                fromPageNoTF.getString(),
                toPageNoTF.getString(),
                "1" });
        }
    } else if (command == latestPageNoCommand) {
        /* Request the page number of the last page (the latest page). */
        uiController.handleEvent(EventIds.EVENT_ID_REPRINT_REQUESTED, 
                new Object[] { ACTION_CODE_LAST_PAGE_NO });

    } else if (command == phoneNoCommand) {
        
      // A blank or whitespace-only number shows ERR_INVALID_MOBILE and returns before any request
      // is sent.
      if (phoneNoTF.getString() == null
          || phoneNoTF.getString().trim().length() == 0) {
        this.uiController.showErrorAlert(this.uiController
            .getString(UIMessageCodes.ERR_INVALID_MOBILE), this);
        return;
      }
      /* Query/reprint page numbers by phone number. */
      uiController.handleEvent(EventIds.EVENT_ID_SUBMIT_REPRINT_REQUESTED, 
              new Object[] {
     ACTION_CODE_PHONE_NO, getDateDF.getDate(), phoneNoTF.getString(),
                "1" });
    
    } else if (command == dateCommand) {
        /* Query/reprint page numbers by date. */
        uiController.handleEvent(EventIds.EVENT_ID_SUBMIT_REPRINT_REQUESTED, 
                new Object[] {
                    ACTION_CODE_DATE, getDateDF.getDate(),
                    "1" });
    } else if (command == betNoCommand) {
        
        // A blank bet number shows ERR_INVALID_BETNO and returns without sending, the same guard
        // used for the mobile number.
        if (betNoTF.getString() == null
            || betNoTF.getString().trim().length() == 0) {
          this.uiController.showErrorAlert(this.uiController
              .getString(UIMessageCodes.ERR_INVALID_BETNO), this);
          return;
        }
        /* Query/reprint page numbers by Bet  number. */
        uiController.handleEvent(EventIds.EVENT_ID_SUBMIT_REPRINT_REQUESTED, 
                new Object[] {
                    ACTION_CODE_BET_NO, getDateDF.getDate(), betNoTF.getString(),
                  "1" });
      }
  }

  /**
   * Only resets the standby timer; field values are read when a command is chosen, not as they
   * change.
   */
  public void itemStateChanged(Item item) {
    /* Reset the standbymonitor timer after every interaction. */
    StandbyMonitor.reset();
  }

}
