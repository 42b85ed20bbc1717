/*
 * Asks for a date and requests the total stake summary for it. Search sends the date through
 * EVENT_ID_SUBMIT_TOTAL_STAKE_REQUESTED, and Back sends the cancel event. init seeds the date from
 * server time. Every command and item change resets StandbyMonitor.
 */
package com.calneto.client.midp.ui;

import com.calneto.client.midp.util.StandbyMonitor;

import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

/*******************************************************************************
 * Screen for entering a date when requesting for total stake summary. This
 * is implemented as a Form.
 *******************************************************************************
 */
public class TotalStakeUI extends Form implements CommandListener, ItemStateListener {

  private UIController uiController;
  
  private DateField dateDF;

  private Command searchCommand, backCommand;

  public TotalStakeUI(UIController uiController) {
    super(uiController.getString(UIMessageCodes.TOTAL_STAKES));
    this.uiController = uiController;
    dateDF = new DateField(uiController
        .getString(UIMessageCodes.DRAW_DATE), DateField.DATE);
    searchCommand = new Command(uiController.getString(
      UIMessageCodes.CMD_SEARCH), Command.SCREEN, 5);
    backCommand = new Command(uiController
      .getString(UIMessageCodes.CMD_BACK), Command.BACK, 10);
    this.append(dateDF);
    this.addCommand(searchCommand);
    this.addCommand(backCommand);
    this.setCommandListener(this);
    this.setItemStateListener(this);
  }

  public void init(Date serverTime) {
    // Guarded so init never touches a missing field; the date then defaults to the server's time,
    // not the handset's clock.
    if (dateDF != null) {
      dateDF.setDate(serverTime);
    }
  }

  public void commandAction(Command command, Displayable displayable) {
    StandbyMonitor.reset();
    if (command == backCommand) {
      this.uiController.handleEvent(EventIds.EVENT_ID_CANCEL_TOTAL_STAKE_REQUESTED);
    } else if (command == searchCommand) {
      // The payload is the date alone. If init never ran or was given null, the field may be unset
      // and getDate returns null.
      uiController.handleEvent(EventIds.EVENT_ID_SUBMIT_TOTAL_STAKE_REQUESTED, new Object[] {
        dateDF.getDate()});
    }
  }

  /**
   * Editing the date only resets the standby timer; the value is read when Search is chosen.
   */
  public void itemStateChanged(Item item) {
    /* Reset the standby monitor timer after every interaction. */
    StandbyMonitor.reset();
  }
  
}
