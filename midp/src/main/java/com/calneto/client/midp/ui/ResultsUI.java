/*
 * Lets the user pick a draw date and any subset of nine draw types, all ticked at first, and then
 * request the results. On submit, the labels of the ticked types are joined into one string and
 * sent with the date through EVENT_ID_SUBMIT_RESULTS_REQUESTED. If nothing is ticked, an error
 * alert is shown instead. init seeds the date from server time, and every command or item change
 * resets StandbyMonitor.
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

/*******************************************************************************
 * Prompts user for settings for retrieving draw results. This is implemented as
 * a Form.
 *******************************************************************************
 */
public class ResultsUI extends Form implements CommandListener,
        ItemStateListener {

    private UIController uiController;

    private DateField drawDateDF;

    private ChoiceGroup drawTypeCG;

    private Command submitCommand, backCommand;

    public ResultsUI(UIController uiController) {
        super(uiController.getString(UIMessageCodes.RESULTS));
        this.uiController = uiController;
        drawDateDF = new DateField(uiController
                .getString(UIMessageCodes.DRAW_DATE), DateField.DATE);
        // MULTIPLE lets any number of entries be ticked at once, including none.
        drawTypeCG = new ChoiceGroup(uiController
                .getString(UIMessageCodes.DRAW_TYPE), ChoiceGroup.MULTIPLE);
        // Entry order fixes each type's index. commandAction maps indexes 0 to 8 back to these
        // same message codes, so adding or reordering entries means changing both places together.
        drawTypeCG.append(uiController.getString(UIMessageCodes.DRAW_TYPE_M), null);
        drawTypeCG.append(uiController.getString(UIMessageCodes.DRAW_TYPE_P), null);
        drawTypeCG.append(uiController.getString(UIMessageCodes.DRAW_TYPE_T), null);
        drawTypeCG.append(uiController.getString(UIMessageCodes.DRAW_TYPE_S), null);
        drawTypeCG.append(uiController.getString(UIMessageCodes.DRAW_TYPE_B), null);
        drawTypeCG.append(uiController.getString(UIMessageCodes.DRAW_TYPE_K), null);
        drawTypeCG.append(uiController.getString(UIMessageCodes.DRAW_TYPE_W), null);
        drawTypeCG.append(uiController.getString(UIMessageCodes.DRAW_TYPE_H), null);
        drawTypeCG.append(uiController.getString(UIMessageCodes.DRAW_TYPE_E), null);
        // The flags array must have exactly one element per entry (nine here). The result is that
        // every draw type starts selected.
        drawTypeCG.setSelectedFlags(new boolean[] { true, true, true, true,
                true, true, true, true, true });
        submitCommand = new Command(uiController
                .getString(UIMessageCodes.CMD_SUBMIT), Command.SCREEN, 5);
        backCommand = new Command(uiController.getString(UIMessageCodes.CMD_BACK),
                Command.BACK, 10);
        this.append(drawDateDF);
        this.append(drawTypeCG);
        this.addCommand(submitCommand);
        this.addCommand(backCommand);
        this.setCommandListener(this);
        this.setItemStateListener(this);
    }

    public void init(Date serverTime) {
        if (drawDateDF != null) {
            drawDateDF.setDate(serverTime);
        }
    }

    public void commandAction(Command command, Displayable displayable) {
        StandbyMonitor.reset();
        if (command == backCommand) {
            this.uiController.handleEvent(EventIds.EVENT_ID_CANCEL_RESULTS_REQUESTED);
        } else if (command == submitCommand) {
            // Sized to the nine entries; getSelectedFlags throws IllegalArgumentException if the
            // array is shorter than the number of entries.
            boolean[] selectedFlags = new boolean[9];
            drawTypeCG.getSelectedFlags(selectedFlags);
            // The labels of the selected entries are joined in list order with no separator. For
            // example, selecting entries 0 and 2 gives getString(UIMessageCodes.DRAW_TYPE_M) followed directly by
            // getString(UIMessageCodes.DRAW_TYPE_T).
            StringBuffer drawTypeString = new StringBuffer();
            if (selectedFlags[0]) {
                drawTypeString.append(uiController
                        .getString(UIMessageCodes.DRAW_TYPE_M));
            }
            if (selectedFlags[1]) {
                drawTypeString.append(uiController
                        .getString(UIMessageCodes.DRAW_TYPE_P));
            }
            if (selectedFlags[2]) {
                drawTypeString.append(uiController
                        .getString(UIMessageCodes.DRAW_TYPE_T));
            }
            if (selectedFlags[3]) {
                drawTypeString.append(uiController
                        .getString(UIMessageCodes.DRAW_TYPE_S));
            }
            if (selectedFlags[4]) {
                drawTypeString.append(uiController
                        .getString(UIMessageCodes.DRAW_TYPE_B));
            }
            if (selectedFlags[5]) {
                drawTypeString.append(uiController
                        .getString(UIMessageCodes.DRAW_TYPE_K));
            }
            if (selectedFlags[6]) {
                drawTypeString.append(uiController
                        .getString(UIMessageCodes.DRAW_TYPE_W));
            }
            if (selectedFlags[7]) {
                drawTypeString.append(uiController
                        .getString(UIMessageCodes.DRAW_TYPE_H));
            }
            if (selectedFlags[8]) {
                drawTypeString.append(uiController
                        .getString(UIMessageCodes.DRAW_TYPE_E));
            }
            // An empty buffer means no type was ticked. The user gets ERR_DRAW_TYPE_NULL and no
            // request is sent.
            if (drawTypeString == null || drawTypeString.length() == 0) {
                uiController.showErrorAlert(uiController
                        .getString(UIMessageCodes.ERR_DRAW_TYPE_NULL),
                        this);
                return;
            }
            // Payload order is date first, then the joined type string, so the handler must read
            // them in that order.
            uiController.handleEvent(EventIds.EVENT_ID_SUBMIT_RESULTS_REQUESTED, new Object[] {
                    drawDateDF.getDate(), drawTypeString.toString() });
        }
    }

    /**
     * Ticking or unticking entries only resets the standby timer; the flags are read at submit
     * time.
     */
    public void itemStateChanged(Item item) {
        /* Reset the standby monitor timer after every interaction. */
        StandbyMonitor.reset();
    }

}
