package com.calneto.client.midp.util;

import com.calneto.client.midp.ApplicationException;
import com.calneto.client.midp.model.PrintDevice;
import com.calneto.client.midp.model.Settings;
import com.calneto.client.midp.ui.UIController;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Displayable;

/**
 * Sends one print job over the device's connection URL, then returns the UI to backUI whatever the
 * outcome.
 */
public class BTPrintClient {
    
    /**
     * Shared by all instances and set through setProgressObserver.
     */
    protected static ProgressObserver progressObserver;
    private UIController uiController;
    private PrintDevice device;
    private Settings settings;
    private Displayable backUI;
    
    public BTPrintClient (UIController uiController, Displayable backUI, PrintDevice device, Settings settings) {
        this.backUI = backUI;
        this.uiController = uiController;
        this.device = device;
        this.settings = settings;
    }

	/**
	 * Blocks while connecting and writing. A stop request from the observer arrives as
	 * ApplicationException and returns to backUI with no alert, while I/O failures show an alert.
	 */
	public void doPrint(String printData, boolean surpressSuccessMsg) {
		uiController.displayProgress(uiController.getString(19), true);
		
		StreamConnection conn = null;
		OutputStream outStream = null;
        try {
        	// Each updateProgress call is a cancellation point, so a stop requested before this
        	// line means the connection is never opened.
        	updateProgress();
            conn = (StreamConnection) Connector.open(device.getConnectionURL());
            updateProgress();
            outStream = conn.openOutputStream();
            updateProgress();
            
            outStream.write(0x1b);   // Reset Cmd
        	outStream.write(0x40);
        	
        	outStream.write(0x1d);
            outStream.write(0x21);  // Character size select
            if (0 == settings.getPrintfontSize()) {
            	//normal;
            	outStream.write(0);
                outStream.write(0);  
            }
            else if (1 == settings.getPrintfontSize()) {
            	//large;
            	outStream.write(1);
                outStream.write(16);  
            }
            else if (2 == settings.getPrintfontSize()) {
            	//extra large;
            	outStream.write(2);
                outStream.write(32);  
            }
            
            // getBytes uses the platform default encoding.
            outStream.write(printData.getBytes());
            outStream.write("\r\n".getBytes());

            outStream.flush();
            
            updateProgress();
            
            if (!surpressSuccessMsg) {
            	uiController.showInfoAlert(uiController.getString(95), backUI);
            }
            else {
            	uiController.setCurrent(backUI);
            }
            
        } catch (IOException ioe) {
        	uiController.showInfoAlert(uiController.getString(93), backUI);
            ioe.printStackTrace();
        } catch (ApplicationException ae) {
        	uiController.setCurrent(backUI);
        } catch (Exception ae) {
            uiController.showErrorAlert(uiController.getString(89) , backUI);
        } finally {
			// The stream closes before the connection, and close errors are ignored so they cannot
			// replace the alert already shown.
			try {
				if (outStream != null) {
					outStream.close();
					outStream = null;
				}
				
				if (conn != null) {
					conn.close();
					conn = null;
				}
			} catch (IOException e) {
			}
		}
    }

    public static void setProgressObserver(ProgressObserver progressor) {
        progressObserver = progressor;
    }
    
    /**
     * A null observer means no progress reporting and no cancellation. Once the observer reports
     * stopped, this throws ApplicationException(1000).
     */
    protected static void updateProgress() throws ApplicationException {
        if (progressObserver != null) {
            if (!progressObserver.isStopped()) {
                progressObserver.updateProgress();
                return;
            }
            throw new ApplicationException(1000);
        }
    }

}
