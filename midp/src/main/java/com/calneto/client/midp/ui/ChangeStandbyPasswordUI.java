/*
 * Collects a new standby password typed twice and hands it to the UI controller as a submit event,
 * or reports a cancel. The constructor builds two masked fields and records their form indexes. On
 * a mode command, commandAction rebuilds both fields with the other input constraint at those
 * indexes and swaps which mode command is shown. init clears the typed text before the form is
 * reused but keeps the current mode. Every command and every edit resets StandbyMonitor.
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

/**
 * Standby password form. Fields start NUMERIC, and there is no minimum length.
 */
public class ChangeStandbyPasswordUI extends Form implements CommandListener, ItemStateListener {

   /**
    * Supplies localized strings, the display and error alerts, and receives the cancel and submit
    * events.
    */
   private UIController uiController;

   private TextField newPasswdField;

   private TextField reenterPasswdField;

   private Command saveCommand;

   private Command alphanumericModeCommand;

   private Command numberModeCommand;

   private Command cancelCommand;

   /**
    * Form indexes from append, reused when the mode commands swap the fields in place.
    */
   private int newPasswordItemNumber = -1;

   /**
    * The form is empty after the super call, so the two appends return 0 and 1.
    */
   private int reenterPasswordItemNumber = -1;

   public ChangeStandbyPasswordUI(UIController uiController) {
      super(uiController.getString(UIMessageCodes.CHANGE_STANDBY_PASSWORD));
      this.uiController = uiController;

      // Each field holds at most 20 characters. PASSWORD masks input, and NUMERIC limits it to
      // digits.
      newPasswdField = new TextField(uiController.getString(UIMessageCodes.NEW_PASSWORD), null, 20, TextField.NUMERIC | TextField.PASSWORD);
      reenterPasswdField = new TextField(uiController.getString(UIMessageCodes.REENTER_PASSWORD), null, 20, TextField.NUMERIC
            | TextField.PASSWORD);

      // A lower priority value ranks higher, so submit at 5 comes before the mode commands at 7
      // and 8. Cancel is an EXIT command at 10.
      saveCommand = new Command(uiController.getString(UIMessageCodes.CMD_SUBMIT), Command.SCREEN, 5);
      alphanumericModeCommand = new Command(uiController.getString(UIMessageCodes.ALPHANUMERIC_MODE), Command.SCREEN, 7);
      numberModeCommand = new Command(uiController.getString(UIMessageCodes.NUMERIC_MODE), Command.SCREEN, 8);
      cancelCommand = new Command(uiController.getString(UIMessageCodes.CMD_CANCEL), Command.EXIT, 10);

      newPasswordItemNumber = append(newPasswdField);
      reenterPasswordItemNumber = append(reenterPasswdField);

      addCommand(saveCommand);
      addCommand(alphanumericModeCommand);
      // The fields start NUMERIC, so only the alphanumeric command is offered at first.
      addCommand(cancelCommand);

      setCommandListener(this);
      setItemStateListener(this);
   }

   /**
    * The same TextField objects stay in place, so whichever mode was last chosen carries over to
    * the next use.
    */
   public void init() {
      newPasswdField.setString("");
      reenterPasswdField.setString("");

   }

   public void commandAction(Command command, Displayable displayable) {
      // The reset runs before dispatch, so even a submit that fails validation counts as activity.
      StandbyMonitor.reset();
      if (command == cancelCommand) {
         uiController.handleEvent(EventIds.EVENT_ID_CANCEL_CHANGE_STANDBY_PASSWORD_REQUESTED);
      } else if (command == saveCommand) {
         // The first failing check shows its alert and stops. Only the new value is sent.
         if (newPasswdField.getString() == null || newPasswdField.getString().trim().length() == 0) {
            uiController.showErrorAlert(uiController.getString(UIMessageCodes.ERR_NEW_PASSWORDS_NULL));
            return;
         } else if (reenterPasswdField.getString() == null || reenterPasswdField.getString().trim().length() == 0) {
            uiController.showErrorAlert(uiController.getString(UIMessageCodes.ERR_REENTER_PASSWORDS_NULL));
            return;
         } else if (!newPasswdField.getString().equals(reenterPasswdField.getString())) {
            uiController.showErrorAlert(uiController.getString(UIMessageCodes.ERR_PASSWORDS_NOT_MATCH));
            return;
         }
         // This line is reached only when both entries are non-blank and equal. For example,
         // "1234" and "1234" pass, while "1234" and "1235" stop at the mismatch alert. The trim
         // applies only to the blank check, so the value sent is untrimmed.
         uiController.handleEvent(EventIds.EVENT_ID_SUBMIT_CHANGE_STANDBY_PASSWORD_REQUESTED, new Object[] { newPasswdField.getString() });
      } else if (command == alphanumericModeCommand) {
         // The new fields start empty, so anything already typed is lost.
         newPasswdField = new TextField(uiController.getString(UIMessageCodes.NEW_PASSWORD), null, 20, TextField.ANY | TextField.PASSWORD);
         reenterPasswdField = new TextField(uiController.getString(UIMessageCodes.REENTER_PASSWORD), null, 20, TextField.ANY | TextField.PASSWORD);

         // delete before insert keeps each index pointing at the item being replaced.
         delete(newPasswordItemNumber);
         insert(newPasswordItemNumber, newPasswdField);

         delete(reenterPasswordItemNumber);
         insert(reenterPasswordItemNumber, reenterPasswdField);

         // Focus goes to the replacement first field because the previously focused item may have
         // been deleted.
         uiController.getDisplay().setCurrentItem(newPasswdField);

         removeCommand(alphanumericModeCommand);
         addCommand(numberModeCommand);

      } else if (command == numberModeCommand) {
         newPasswdField = new TextField(uiController.getString(UIMessageCodes.NEW_PASSWORD), null, 20, TextField.NUMERIC | TextField.PASSWORD);
         reenterPasswdField =
               new TextField(uiController.getString(UIMessageCodes.REENTER_PASSWORD), null, 20, TextField.NUMERIC | TextField.PASSWORD);

         delete(newPasswordItemNumber);
         insert(newPasswordItemNumber, newPasswdField);

         delete(reenterPasswordItemNumber);
         insert(reenterPasswordItemNumber, reenterPasswdField);

         uiController.getDisplay().setCurrentItem(newPasswdField);

         // Exactly one mode command is present at a time: the one that switches away from the
         // current mode.
         removeCommand(numberModeCommand);
         addCommand(alphanumericModeCommand);
      }
   }

   /**
    * Runs for each edit in either field, restarting the standby timer while the user types.
    */
   public void itemStateChanged(Item item) {
      StandbyMonitor.reset();
   }
}
