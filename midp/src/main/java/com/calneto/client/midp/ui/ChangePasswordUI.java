/*
 * Shows a change-password form with three masked text fields (current, new and re-entered
 * password) and passes a valid submission to the UI controller as an event. On Submit,
 * commandAction checks the fields in a fixed order and stops at the first failure with an error
 * alert that returns to this form. If all checks pass, it sends the current and new passwords. Two
 * mode commands rebuild all three fields as numeric-only or any-character inputs and offer only
 * the opposite mode. Every command and every edit resets the standby monitor.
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

public class ChangePasswordUI extends Form implements CommandListener, ItemStateListener {

   private UIController uiController;

   private TextField currentPasswdField;

   private TextField newPasswdField;

   private TextField reenterPasswdField;

   private Command saveCommand;

   private Command alphanumericModeCommand;

   private Command numberModeCommand;

   private Command cancelCommand;

   /**
    * Each of these holds the form index that append returned for its field; the mode switch
    * deletes and reinserts at the same index. Each is -1 until the constructor runs.
    */
   private int currentPasswordItemNumber = -1;

   private int newPasswordItemNumber = -1;

   private int reenterPasswordItemNumber = -1;

   public ChangePasswordUI(UIController uiController) {
      super(uiController.getString(UIMessageCodes.CHANGE_PASSWORD));
      this.uiController = uiController;

      // Input is limited to 20 characters and masked. The fields start in any-character mode, so
      // only the numeric-mode command is added below.
      currentPasswdField = new TextField(uiController.getString(UIMessageCodes.OLD_PASSWORD), null, 20, TextField.ANY | TextField.PASSWORD);

      newPasswdField = new TextField(uiController.getString(UIMessageCodes.NEW_PASSWORD), null, 20, TextField.ANY | TextField.PASSWORD);

      reenterPasswdField = new TextField(uiController.getString(UIMessageCodes.REENTER_PASSWORD), null, 20, TextField.ANY | TextField.PASSWORD);

      saveCommand = new Command(uiController.getString(UIMessageCodes.CMD_SUBMIT), Command.SCREEN, 5);
      alphanumericModeCommand = new Command(uiController.getString(UIMessageCodes.ALPHANUMERIC_MODE), Command.SCREEN, 7);
      numberModeCommand = new Command(uiController.getString(UIMessageCodes.NUMERIC_MODE), Command.SCREEN, 8);
      cancelCommand = new Command(uiController.getString(UIMessageCodes.CMD_CANCEL), Command.EXIT, 10);

      currentPasswordItemNumber = append(currentPasswdField);
      newPasswordItemNumber = append(newPasswdField);
      reenterPasswordItemNumber = append(reenterPasswdField);

      addCommand(saveCommand);
      addCommand(numberModeCommand);
      addCommand(cancelCommand);

      setCommandListener(this);
      setItemStateListener(this);
   }

   /**
    * Clears the text of all three fields. It does not change the input mode or the mode commands
    * offered.
    */
   public void init() {

      currentPasswdField.setString("");
      newPasswdField.setString("");
      reenterPasswdField.setString("");

   }

   public void commandAction(Command command, Displayable displayable) {
      // Any command counts as user activity, including one that only shows an error alert.
      StandbyMonitor.reset();
      if (command == cancelCommand) {
         uiController.handleEvent(EventIds.EVENT_ID_CANCEL_CHANGE_PASSWORD_REQUESTED);
      } else if (command == saveCommand) {
         // Trimming is used only to catch blank input, so six spaces is rejected as empty. The
         // length test below uses the untrimmed text, so " abc  " (6 characters) passes the
         // minimum of 6.
         if (currentPasswdField.getString() == null || currentPasswdField.getString().trim().length() == 0) {
            uiController.showErrorAlert(uiController.getString(UIMessageCodes.ERR_OLD_PASSWORDS_NULL), this);
            return;
         } else if (currentPasswdField.getString().length() < 6) {
            uiController.showErrorAlert(uiController.getString(UIMessageCodes.ERR_PASSWORDS_LENGTH_ERR), this);
            return;
         } else if (newPasswdField.getString() == null || newPasswdField.getString().trim().length() == 0) {
            uiController.showErrorAlert(uiController.getString(UIMessageCodes.ERR_NEW_PASSWORDS_NULL), this);
            return;
         } else if (newPasswdField.getString().length() < 6) {
            uiController.showErrorAlert(uiController.getString(UIMessageCodes.ERR_PASSWORDS_LENGTH_ERR), this);
            return;
         } else if (reenterPasswdField.getString() == null || reenterPasswdField.getString().trim().length() == 0) {
            uiController.showErrorAlert(uiController.getString(UIMessageCodes.ERR_REENTER_PASSWORDS_NULL), this);
            return;
         } else if (!newPasswdField.getString().equals(reenterPasswdField.getString())) {
            uiController.showErrorAlert(uiController.getString(UIMessageCodes.ERR_PASSWORDS_NOT_MATCH), this);
            return;
         }
         // The payload order is current password first, then new password.
         uiController.handleEvent(EventIds.EVENT_ID_SUBMIT_CHANGE_PASSWORD_REQUESTED, new Object[] { currentPasswdField.getString(),
               newPasswdField.getString() });
      } else if (command == alphanumericModeCommand) {
         // The replacement fields are created empty, so any text already typed is lost when the
         // mode changes.
         currentPasswdField = new TextField(uiController.getString(UIMessageCodes.OLD_PASSWORD), null, 20, TextField.ANY | TextField.PASSWORD);
         newPasswdField = new TextField(uiController.getString(UIMessageCodes.NEW_PASSWORD), null, 20, TextField.ANY | TextField.PASSWORD);
         reenterPasswdField =
               new TextField(uiController.getString(UIMessageCodes.REENTER_PASSWORD), null, 20, TextField.ANY | TextField.PASSWORD);

         // Each index is deleted before the new field is inserted there. Doing the fields in order
         // 0, 1, 2 keeps each one in its original position on the form.
         delete(currentPasswordItemNumber);
         insert(currentPasswordItemNumber, currentPasswdField);

         delete(newPasswordItemNumber);
         insert(newPasswordItemNumber, newPasswdField);

         delete(reenterPasswordItemNumber);
         insert(reenterPasswordItemNumber, reenterPasswdField);

         // Moves focus back to the first field after the rebuild.
         uiController.getDisplay().setCurrentItem(currentPasswdField);

         // Swapping the commands means only the mode the form is not in is offered.
         removeCommand(alphanumericModeCommand);
         addCommand(numberModeCommand);

      } else if (command == numberModeCommand) {
         currentPasswdField =
               new TextField(uiController.getString(UIMessageCodes.OLD_PASSWORD), null, 20, TextField.NUMERIC | TextField.PASSWORD);
         newPasswdField = new TextField(uiController.getString(UIMessageCodes.NEW_PASSWORD), null, 20, TextField.NUMERIC | TextField.PASSWORD);
         reenterPasswdField =
               new TextField(uiController.getString(UIMessageCodes.REENTER_PASSWORD), null, 20, TextField.NUMERIC | TextField.PASSWORD);

         delete(currentPasswordItemNumber);
         insert(currentPasswordItemNumber, currentPasswdField);

         delete(newPasswordItemNumber);
         insert(newPasswordItemNumber, newPasswdField);

         delete(reenterPasswordItemNumber);
         insert(reenterPasswordItemNumber, reenterPasswdField);

         uiController.getDisplay().setCurrentItem(currentPasswdField);

         removeCommand(numberModeCommand);
         addCommand(alphanumericModeCommand);
      }
   }

   public void itemStateChanged(Item item) {
      // Typing in any field counts as activity, the same as choosing a command.
      StandbyMonitor.reset();
   }

}
