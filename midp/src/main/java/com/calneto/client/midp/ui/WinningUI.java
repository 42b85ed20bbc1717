/*
 * Form that lets the user pick a draw date and ask for the winnings on it. The Winning command
 * hands the chosen Date to UIController as a submit event, and Back raises a cancel event. Each
 * command, and each edit of the field, first resets StandbyMonitor, so activity on this screen
 * defers standby.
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

public class WinningUI extends Form implements CommandListener, ItemStateListener {

    private UIController uiController;

    private DateField dateDF;

    private Command sendCommand;
    private Command backCommand;

    public WinningUI(UIController uiController) {
        super(uiController.getString(UIMessageCodes.WINNING));
        this.uiController = uiController;

        dateDF = new DateField(uiController
            .getString(UIMessageCodes.DRAW_DATE), DateField.DATE);

        sendCommand = new Command(uiController
            .getString(UIMessageCodes.WINNING), Command.SCREEN, 5);

        backCommand = new Command(uiController.getString(UIMessageCodes.CMD_BACK),
            Command.BACK, 10);
        append(dateDF);
        addCommand(sendCommand);
        addCommand(backCommand);
        setCommandListener(this);
        setItemStateListener(this);
    }

    /**
     * Sets the picker to the given server time; until this is called the field holds no date.
     */
    public void init(Date serverTime) {
        if (dateDF != null) {
            dateDF.setDate(serverTime);
        }
    }

    public void commandAction(Command command, Displayable displayable) {
        // reset standby monitor.
        StandbyMonitor.reset();
        if (command == backCommand) {
            // back to main menu
            uiController.handleEvent(EventIds.EVENT_ID_CANCEL_WINNING_REQUESTED);
        } else if (command == sendCommand) {
            // DateField.getDate returns null when the field holds no date, so the event array can
            // carry a null element if init was never called or was given null.
            Date date = dateDF.getDate();
            // check winning for the selected draw date
            uiController.handleEvent(EventIds.EVENT_ID_SUBMIT_WINNING_REQUESTED, new Object[] {date });
        }
    }

    /**
     * ItemStateListener implementation
     */
    public void itemStateChanged(Item item) {
        // reset standby monitor.
        StandbyMonitor.reset();
    }
}
