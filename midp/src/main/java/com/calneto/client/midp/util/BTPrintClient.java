/*
 * Sends text to a Bluetooth printer over a stream connection opened from the PrintDevice's
 * connection URL. Both doPrint overloads follow the same path: show a progress screen, open the
 * connection and its output stream, write a reset sequence, a character-size byte chosen from
 * Settings, the text and CRLF, then flush. They then return to backUI with or without a success
 * alert. Between steps they call updateProgress, which reports to the shared static
 * ProgressObserver and aborts the print once that observer is stopped. Failures become alerts over
 * backUI.
 */
package com.calneto.client.midp.util;

import com.calneto.client.midp.ApplicationException;
import com.calneto.client.midp.model.ErrorMessageCodes;
import com.calneto.client.midp.model.PrintDevice;
import com.calneto.client.midp.model.Settings;
import com.calneto.client.midp.ui.UIController;
import com.calneto.client.midp.ui.UIMessageCodes;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Displayable;

public class BTPrintClient {

    private UIController uiController;
    private Displayable backUI;

    private PrintDevice device;
    private Settings settings;

    /**
     * Static, so one observer is shared by every instance and the last setProgressObserver call
     * wins.
     */
    protected static ProgressObserver progressObserver;

    public BTPrintClient(UIController uiController, Displayable backUI, PrintDevice device,
        Settings settings) {
        this.backUI = backUI;
        this.uiController = uiController;

        this.device = device;
        this.settings = settings;
    }

    public void doPrint(String printData, boolean surpressSuccessMsg) {
        // The literal 19 is the PLEASE_WAIT code.
        uiController.displayProgress(uiController.getString(19), true);
        
        StreamConnection conn = null;
        OutputStream outStream = null;
        try {
        	// Each of the four updateProgress calls is a cancellation point: before connecting,
        	// after connecting, after opening the stream, and after the flush. A stop seen at the
        	// last point still returns silently, even though the data has already been sent.
        	updateProgress();
            conn = (StreamConnection) Connector.open(device.getConnectionURL());
            updateProgress();
            outStream = conn.openOutputStream();
            updateProgress();
            
            outStream.write(0x1b);   // Reset Cmd
        	outStream.write(0x40);
        	
        	outStream.write(0x1d);
            outStream.write(0x21);  // Character size select
            // Setting 0 writes 0, setting 1 writes 0x11 and setting 2 writes 0x22. The
            // three-argument overload maps the same settings one step lower.
            if (0 == settings.getPrintfontSize()) {
            	//normal;
            	outStream.write(0);
            }
            else if (1 == settings.getPrintfontSize()) {
            	//large: double width and height in the one size byte;
            	outStream.write(0x11);
            }
            else if (2 == settings.getPrintfontSize()) {
            	//extra large: triple width and height;
            	outStream.write(0x22);
            }
            
            // String.getBytes uses the platform default encoding, so non-ASCII characters reach
            // the printer in whatever bytes that encoding produces.
            outStream.write(printData.getBytes());
            outStream.write("\r\n".getBytes());

            outStream.flush();
            
            updateProgress();
            
            if (!surpressSuccessMsg) {
            	uiController.showInfoAlert(uiController.getString(UIMessageCodes.MSG_DATA_PRINT_SUCCESS), backUI);
            }
            else {
            	uiController.setCurrent(backUI);
            }
            
        } catch (IOException ioe) {
        	uiController.showInfoAlert(uiController.getString(UIMessageCodes.ERR_SELECTED_DEVICE_UNREACHABLE), backUI);
            ioe.printStackTrace();
        } catch (ApplicationException ae) {
        	// This ApplicationException comes from updateProgress when the observer reports a
        	// stop, so the user just returns to backUI with no alert.
        	uiController.setCurrent(backUI);
        } catch (Exception ae) {
            // The literal 89 is the ERR_BT_SERVICE_ERROR code, matching the generic failure alert
            // of the three-argument overload.
            uiController.showErrorAlert(uiController.getString(89) , backUI);
        } finally {
            // The stream closes before the connection, which closes even when the stream's close
            // fails; close errors are ignored so they cannot replace the alert already shown.
            try {
                if (outStream != null) {
                    outStream.close();
                    outStream = null;
                }
            } catch (IOException e) {
            }
            try {
                if (conn != null) {
                    conn.close();
                    conn = null;
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Same flow as the two-argument doPrint; titleCode only changes the character-size byte.
     */
    public void doPrint(String printData, boolean surpressSuccessMsg, int titleCode) {
        uiController.displayProgress(uiController.getString(UIMessageCodes.PLEASE_WAIT), true);
        StreamConnection conn = null;
        OutputStream outStream = null;

        try {
            updateProgress();
            conn = (StreamConnection) Connector.open(device.getConnectionURL());

            updateProgress();
            outStream = conn.openOutputStream();

            // The bytes written next, 27, 64 and 29, are the decimal forms of the 0x1b, 0x40 and
            // 0x1d written by the two-argument overload, so both overloads start with the same
            // reset and size-select bytes.
            updateProgress();
            // initialize printer
            outStream.write(27);
            outStream.write(64);
            outStream.write(29); // font size

            outStream.write(0x21); // print zoom
            // A RESULTS printout uses size byte 1 whatever the setting. Otherwise setting 0 gives
            // 0, setting 1 gives 1, and setting 2 gives 0x11, which is the byte the two-argument
            // overload uses for setting 1.
            if (titleCode == UIMessageCodes.RESULTS) {
                outStream.write(1);
            } else if (settings.getPrintfontSize() == 0) {
                outStream.write(0);
            } else if (1 == settings.getPrintfontSize()){
                outStream.write(1);
            } else if (2 == settings.getPrintfontSize()){
                outStream.write(0x11);
            }

            outStream.write(printData.getBytes());
            outStream.write("\r\n".getBytes());
            outStream.flush();
            updateProgress();
            if (!surpressSuccessMsg) {
                uiController.showInfoAlert(uiController
                    .getString(UIMessageCodes.MSG_DATA_PRINT_SUCCESS), backUI);
            } else {
                // back to booking ui.
                uiController.setCurrent(backUI);
            }
        } catch (IOException ioe) {
            uiController.showInfoAlert(
                uiController.getString(UIMessageCodes.ERR_SELECTED_DEVICE_UNREACHABLE), backUI);
            ioe.printStackTrace();
        } catch (ApplicationException ae) {
            // directly back without any warning
            uiController.setCurrent(backUI);
        } catch (Exception ae) {
            // other exceptions.
            uiController.showErrorAlert(uiController
                .getString(UIMessageCodes.ERR_BT_SERVICE_ERROR), backUI);
        } finally {
            // The stream is closed before its connection, which is closed even when the stream's
            // close fails. A close failure is dropped so it cannot replace the alert already shown.
            try {
                if (outStream != null) {
                    outStream.close();
                    outStream = null;
                }
            } catch (IOException e) {
            }
            try {
                if (conn != null) {
                    conn.close();
                    conn = null;
                }
            } catch (IOException e) {
                // ignore any exceptions.
            }
        }

    }

    public static void setProgressObserver(ProgressObserver progressObserver) {
        BTPrintClient.progressObserver = progressObserver;
    }

    /**
     * With no observer registered this does nothing, so prints run without progress updates and
     * cannot be stopped through it. A stopped observer becomes an ApplicationException with
     * ERROR_OPERATION_INTERRUPTED, which doPrint catches to return quietly.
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
