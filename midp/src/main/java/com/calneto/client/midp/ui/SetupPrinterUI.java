/*
 * Shows the Bluetooth print devices found by a BTPrintClientSetup and lets the user choose one.
 * startClient clears the list, stores the progress observer in a static field and creates the
 * setup object with this screen, which then reports back through appendDevice, refresh,
 * deviceSearchCompleted and serviceSearchCompleted. Selecting an entry matches its label to a
 * PrintDevice by name and starts a service search on it. serviceSearchCompleted then sends that
 * device, with its connection URL, to the controller. The title and the Search/Stop commands
 * switch to show whether a search is running; the commands need startClient to have run first.
 */
package com.calneto.client.midp.ui;

import com.calneto.client.midp.ApplicationException;
import com.calneto.client.midp.model.ErrorMessageCodes;
import com.calneto.client.midp.model.PrintDevice;
import com.calneto.client.midp.util.BTPrintClientSetup;
import com.calneto.client.midp.util.ProgressObserver;
import com.calneto.client.midp.util.StandbyMonitor;

import java.io.IOException;
import java.util.Vector;

import javax.bluetooth.RemoteDevice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/*******************************************************************************
 * Lists discovered Bluetooth print devices and lets the user pick one to
 * connect to. Implemented as a List.
 *******************************************************************************
 */
public class SetupPrinterUI extends List implements CommandListener {

    /* Class (instead of instance) variables. */
    protected static ProgressObserver progressObserver;

    private UIController uiController;

    /**
     * printDevices holds the PrintDevice behind each listed entry; selection finds a device by
     * matching its name, not its index.
     */
    private Vector remoteDevices, printDevices;

    private BTPrintClientSetup btPrintClientSetup;

    /**
     * Set when an entry is selected and read by serviceSearchCompleted, so a service search result
     * is only meaningful after a selection.
     */
    private PrintDevice selectedDevice = null;

    private Command searchCommand, stopCommand, backCommand;

    public SetupPrinterUI(UIController uiController) {
        super(uiController.getString(UIMessageCodes.BT_DEVICES), List.IMPLICIT);
        this.uiController = uiController;
        remoteDevices = new Vector();
        printDevices = new Vector();
        searchCommand = new Command(uiController
                .getString(UIMessageCodes.CMD_SEARCH), Command.SCREEN, 5);
        stopCommand = new Command(uiController
                .getString(UIMessageCodes.CMD_STOP), Command.SCREEN, 6);
        backCommand = new Command(uiController.getString(UIMessageCodes.CMD_BACK),
                Command.BACK, 5);
        // Only Search and Back are shown at first; Stop is swapped in while a search runs.
        this.addCommand(searchCommand);
        this.addCommand(backCommand);
        this.setCommandListener(this);
    }

    /**
     * deleteAll clears entries from any earlier run before a new BTPrintClientSetup starts
     * reporting devices to this screen.
     */
    public void startClient(ProgressObserver progressObserver) {
        this.deleteAll();
        setProgressObserver(progressObserver);
        btPrintClientSetup = new BTPrintClientSetup(this, uiController);
    }

    /**
     * Refreshes device list with discovered print devices.
     * 
     * @param printDevices
     *            The list of discovered print devices.
     * @param discoveryCompleted
     *            Whether device discovery has finished.
     */
    public void refresh(Vector printDevices, boolean discoveryCompleted) {
        // Keeps the caller's Vector itself, so devices appended later by appendDevice or the loop
        // below go into that same object.
        this.printDevices = printDevices;
        try {
            if (discoveryCompleted) {
                this.removeCommand(stopCommand);
                this.addCommand(searchCommand);
                this.setTitle(uiController
                        .getString(UIMessageCodes.BT_DEVICES));

            } else {
                this.removeCommand(searchCommand);
                this.addCommand(stopCommand);
                this.setTitle(uiController
                        .getString(UIMessageCodes.SEARCHING));
            }
            // Each label uses the friendly name from a fresh lookup. If the lookup throws
            // IOException or the name is blank, the Bluetooth address is shown instead.
            String deviceName = null;
            for (int i = 0; i < remoteDevices.size(); i++) {
                RemoteDevice remoteDevice = (RemoteDevice) remoteDevices
                        .elementAt(i);
                try {
                    deviceName = remoteDevice.getFriendlyName(true);
                } catch (IOException ioe) {
                    deviceName = remoteDevice.getBluetoothAddress();
                }
                if (deviceName == null || deviceName.trim().length() == 0) {
                    deviceName = remoteDevice.getBluetoothAddress();
                }
                printDevices.addElement(new PrintDevice(remoteDevice
                        .getBluetoothAddress(), remoteDevice.getFriendlyName(false)));
                this.append(deviceName, null);
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed, so the list may be left partly filled.
            e.printStackTrace();
        }
    }

    /**
     * Resets the standby timer so that an ongoing discovery keeps the device awake. A null device
     * only updates the title and commands.
     */
    public void appendDevice(PrintDevice printDevice, boolean discoveryCompleted) {
        StandbyMonitor.reset();
        if (discoveryCompleted) {
            this.removeCommand(stopCommand);
            this.addCommand(searchCommand);
            this.setTitle(uiController
                    .getString(UIMessageCodes.BT_DEVICES));
        } else {
            this.removeCommand(searchCommand);
            this.addCommand(stopCommand);
            this.setTitle(uiController
                    .getString(UIMessageCodes.SEARCHING));
        }
        if (printDevice != null) {
            printDevices.addElement(printDevice);
            append(printDevice.getDeviceName(), null);
        }
    }

    /**
     * Restores the list title and the search command once device discovery
     * has ended.
     */
    public void deviceSearchCompleted() {
        this.setTitle(uiController.getString(UIMessageCodes.BT_DEVICES));
        this.removeCommand(stopCommand);
        this.addCommand(searchCommand);
    }

    /**
     * Called when the service search on the selected device has finished;
     * passes the selected device on to be connected.
     */
    public void serviceSearchCompleted(String connURL) {
        // A null URL keeps the one already stored on the selected device; selectedDevice must have
        // been set by a prior selection.
        if (connURL == null) {
            connURL = selectedDevice.getConnectionURL();
        }
        selectedDevice.setConnectionURL(connURL);
        uiController.handleEvent(EventIds.EVENT_ID_PRINT_DEVICE_SELECT_REQUESTED,
                new Object[] { selectedDevice });
    }

    /**
     * Handles events for this screen.
     * 
     * @param command
     * @param displayable
     */
    public void commandAction(Command command, Displayable displayable) {
        StandbyMonitor.reset();
        // An IMPLICIT list delivers SELECT_COMMAND when the user picks an entry.
        if (command == List.SELECT_COMMAND) {
            uiController.displayProgress(uiController
                    .getString(19), false);
            String selectedDeviceName = null;
            try {
                // Each updateProgress call throws ApplicationException once the observer reports
                // it has stopped. The catch below turns that into the not-found alert.
                SetupPrinterUI.updateProgress();
                selectedDeviceName = this.getString(this.getSelectedIndex());
                selectedDevice = null;
                // The loop does not break, so if two devices share a name, the last match is
                // chosen.
                for (int i = 0; i < printDevices.size(); i++) {
                    if (selectedDeviceName
                            .equals(((PrintDevice) printDevices.elementAt(i))
                                    .getDeviceName())) {
                        selectedDevice = (PrintDevice) printDevices
                                .elementAt(i);
                        SetupPrinterUI.updateProgress();
                    }
                }
                // An unmatched label shows ERR_BT_DEVICE_NOT_FOUND with the name in quotes and
                // skips the service search.
                if (selectedDevice == null) {
                    uiController.showErrorAlert(uiController
                            .getString(UIMessageCodes.ERR_BT_DEVICE_NOT_FOUND) + " '"
                            + selectedDeviceName + "'.");
                    return;
                }
                SetupPrinterUI.updateProgress();
                btPrintClientSetup.doServiceSearch(selectedDevice
                        .getRemoteDevice());
            } catch (Exception e) {
                e.printStackTrace();
                uiController.showErrorAlert(uiController
                        .getString(UIMessageCodes.ERR_BT_DEVICE_NOT_FOUND) + " '"
                        + selectedDeviceName + "'.");
            }
        } else if (command == searchCommand) {
            // The list is cleared and the title and commands are switched to searching state
            // before discovery starts, so results appended during the search land in an empty
            // list.
            this.deleteAll();
            this.removeCommand(searchCommand);
            this.addCommand(stopCommand);
            this.setTitle(uiController.getString(UIMessageCodes.SEARCHING));
            btPrintClientSetup.doDeviceSearch();
        } else if (command == stopCommand) {
            // Only asks the setup object to cancel; the title and commands are left as they are
            // here.
            btPrintClientSetup.cancelSearch();
        } else if (command == backCommand) {
            uiController.handleEvent(EventIds.EVENT_ID_CANCEL_SETUP_PRINTER_REQUESTED);
        }
    }

    /**
     * Static, so the observer is shared by every instance and by the static updateProgress.
     */
    public static void setProgressObserver(ProgressObserver progressObserver) {
        SetupPrinterUI.progressObserver = progressObserver;
    }

    /**
     * With no observer this does nothing; with a stopped observer it throws
     * ApplicationException(ErrorMessageCodes.ERROR_OPERATION_INTERRUPTED) to abort the caller.
     */
    protected static void updateProgress() throws ApplicationException {
        if (progressObserver != null) {
            if (!progressObserver.isStopped()) {
                progressObserver.updateProgress();
            } else {
                throw new ApplicationException(ErrorMessageCodes.ERROR_OPERATION_INTERRUPTED);
            }
        }
    }
}
