/*
 * Finds nearby Bluetooth devices for the printer setup screen and reports them to SetupPrinterUI.
 * doDeviceSearch starts a general inquiry and blocks its calling thread on inquiryCompletedEvent.
 * The stack then calls deviceDiscovered for each device, which builds a PrintDevice with a
 * serial-port URL on channel 1. It then calls inquiryCompleted, which reports the outcome, resets
 * state and wakes the waiting thread. The state field records which search is running so
 * cancelSearch knows what to cancel, while doServiceSearch starts no search and passes
 * SetupPrinterUI whatever URL servicesDiscovered last stored.
 */
package com.calneto.client.midp.util;

import com.calneto.client.midp.model.PrintDevice;
import com.calneto.client.midp.ui.SetupPrinterUI;
import com.calneto.client.midp.ui.UIController;
import com.calneto.client.midp.ui.UIMessageCodes;

import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;

/**
 * 
 * <p>
 * Bluetooth handling class.
 * </p>
 * 
 * 
 */
public class BTPrintClientSetup implements DiscoveryListener {

    private UIController uiController;
    private SetupPrinterUI setupPrinterUI;


    /**
     * Holds one entry per device found in the current search; only its size is read, to decide
     * whether to show the no-device alert.
     */
    private Vector remoteDevices;

    private LocalDevice localDevice;

    private DiscoveryAgent discoveryAgent;
    private ServiceRecord globalServiceRecord;

    private String connURL;

    private static final int READY = 0;
    private static final int DEVICE_SEARCH = 1;
    private static final int SERVICE_SEARCH = 2;
    /**
     * READY, DEVICE_SEARCH or SERVICE_SEARCH; set by the search methods and put back to READY by
     * the completion callbacks.
     */
    private int state = READY;
    private int searchId = -1;

    /**
     * Monitor that pairs the wait in doDeviceSearch with the notifyAll in inquiryCompleted.
     */
    final Object inquiryCompletedEvent = new Object();
    
    public BTPrintClientSetup(SetupPrinterUI setupPrinterUI, UIController uiController) {        
        
        this.setupPrinterUI = setupPrinterUI;       
        this.uiController = uiController;
        
        remoteDevices = new Vector();
    }

    public void doDeviceSearch() {
        state = DEVICE_SEARCH;
        remoteDevices.removeAllElements();
        
        try
        {
            // The inquiry starts while this thread holds the monitor, and wait releases it.
            // inquiryCompleted must take the same monitor before it can notify, so even an inquiry
            // that ends at once cannot notify before this thread is waiting.
            synchronized (inquiryCompletedEvent) 
            {
                localDevice = LocalDevice.getLocalDevice();
                discoveryAgent = localDevice.getDiscoveryAgent();
                boolean started = discoveryAgent.startInquiry(DiscoveryAgent.GIAC, this);
                if (started) {
                    inquiryCompletedEvent.wait();
                } else {
                    // failed to star device search
                    uiController.showErrorAlert(uiController.getString(UIMessageCodes.ERR_BT_INQUIRY_ERROR), setupPrinterUI);
                }
            }            

        } 
        catch (BluetoothStateException e) 
        {
            uiController.showErrorAlert(uiController.getString(UIMessageCodes.ERR_BT_SEARCH_ERROR) + " : " + e.getMessage(), setupPrinterUI);
            e.printStackTrace();
        } 
        catch (InterruptedException e) 
        {
            uiController.showErrorAlert(uiController.getString(UIMessageCodes.ERR_BT_SEARCH_ERROR) + " : " + e.getMessage(), setupPrinterUI);
            e.printStackTrace();
        }
    }

    
    /**
     * If the name lookup fails, the device is still shown, and counted in remoteDevices, with its
     * address as its name. It gets no connection URL.
     */
    public void deviceDiscovered(RemoteDevice remoteDevice, DeviceClass deviceClass) {
        // Called when a Bluetooth device is discovered.
        PrintDevice pd = null;
        
        try
        {
            String oDevName = ""; 
            String address = "";
            String oConnUrl ="";
            // With false, getFriendlyName may contact the remote device when the name is not
            // cached, and can throw. A failure here drops to the catch block.
            oDevName = remoteDevice.getFriendlyName(false);
            address = remoteDevice.getBluetoothAddress();               
            remoteDevices.addElement(oDevName + "@" + "btspp://" + address + ":1;authenticate=false;encrypt=false;master=false");            
            oConnUrl = "btspp://" + address + ":1;authenticate=false;encrypt=false;master=false";
            
            pd = new PrintDevice(address, oDevName, remoteDevice, oConnUrl);
        }
        catch (Exception e)
        {
            pd = new PrintDevice(remoteDevice.getBluetoothAddress(), remoteDevice.getBluetoothAddress(), remoteDevice);     
            remoteDevices.addElement(remoteDevice.getBluetoothAddress());
        }
        
        setupPrinterUI.appendDevice(pd, true);
    }

    
    public void inquiryCompleted(int discType) 
    {
        // Called when an inquiry is completed.
        if (discType == DiscoveryListener.INQUIRY_COMPLETED) 
        {
            // Only a normal completion with an empty list shows the no-device alert; each of the
            // three handled outcomes tells SetupPrinterUI that the search ended.
            if (remoteDevices.size() == 0) 
            {
                uiController.showInfoAlert(uiController.getString(UIMessageCodes.ERR_NO_BT_DEVICE_FOUND), setupPrinterUI);                
            } 
            
            setupPrinterUI.deviceSearchCompleted();
            
        }
        else if (discType == DiscoveryListener.INQUIRY_TERMINATED)
        {
           uiController.showInfoAlert(uiController.getString(UIMessageCodes.ERR_DEVICE_SEARCH_TERMINATED), setupPrinterUI);
           setupPrinterUI.deviceSearchCompleted();
        }
        else if (discType == DiscoveryListener.INQUIRY_ERROR)
        {
           uiController.showErrorAlert(uiController.getString(UIMessageCodes.ERR_BT_INQUIRY_ERROR), setupPrinterUI);
           setupPrinterUI.deviceSearchCompleted();
        }

        // Reached after each branch, and also for a discType that none of them matches, so the
        // thread waiting in doDeviceSearch is released.
        state = READY;
        
        synchronized (inquiryCompletedEvent) 
        {
            inquiryCompletedEvent.notifyAll();
        }
    }

    /**
     * Sets state straight back to READY, so cancelSearch never sees SERVICE_SEARCH from this path.
     * connURL stays null unless servicesDiscovered has run.
     */
    public void doServiceSearch(RemoteDevice remoteDevice) {
        state = SERVICE_SEARCH;
        
        // no real service search is performed; the device connection URL is used directly
        searchId = 0;
        
        state = READY;
        setupPrinterUI.serviceSearchCompleted(connURL); 
    }

    /**
     * Only a completed search passes connURL on to SetupPrinterUI; the other listed codes show an
     * alert, and unknown codes do nothing.
     */
    public void serviceSearchCompleted(int transID, int respCode) {

        state = READY;
        switch (respCode) {
            case SERVICE_SEARCH_COMPLETED:
                {
                // Called when service search is completed.
                setupPrinterUI.serviceSearchCompleted(connURL);
                break;
            }
            case SERVICE_SEARCH_DEVICE_NOT_REACHABLE:
                {
                uiController.showErrorAlert(uiController
                    .getString(UIMessageCodes.ERR_SELECTED_DEVICE_UNREACHABLE), setupPrinterUI);
                break;
            }
            case SERVICE_SEARCH_ERROR:
                {
                uiController.showErrorAlert(uiController
                    .getString(UIMessageCodes.ERR_BT_SERVICE_ERROR), setupPrinterUI);
                break;
            }
            case SERVICE_SEARCH_NO_RECORDS:
                {
                uiController
                    .showInfoAlert(
                        uiController.getString(UIMessageCodes.ERR_SELECTED_DEVICE_NO_SERVICE_FOUND),
                        setupPrinterUI);
                break;
            }
            case SERVICE_SEARCH_TERMINATED:
                {                
                uiController.showInfoAlert(
                    uiController.getString(UIMessageCodes.ERR_SERVICE_SEARCH_TERMINATED), setupPrinterUI);
                break;
            }
            default:
        }
    }

    /**
     * Only the first record is used. Its URL is requested without authentication or encryption and
     * with the master role not required.
     */
    public void servicesDiscovered(int transID, ServiceRecord[] servRecord) {
        // Called when services are discovered.
        globalServiceRecord = servRecord[0];
        connURL = globalServiceRecord.getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);

    }

    
    /**
     * Locks this object rather than inquiryCompletedEvent, so it does not wait on a blocked
     * doDeviceSearch. In the READY state it does nothing.
     */
    public void cancelSearch() {
        synchronized (this) {
            if (state == DEVICE_SEARCH) {
                discoveryAgent.cancelInquiry(this);
            } else if (state == SERVICE_SEARCH) {
                discoveryAgent.cancelServiceSearch(searchId);
            }
        }
    }

    public final void cancelInquiry() 
    {
        discoveryAgent.cancelInquiry(this);
    }

    /**
     * Returns 0 once the local device is available and its address can be read. On a
     * BluetoothStateException it cancels any inquiry and returns -1.
     */
    private int initLocalDevice() 
    {
        try 
        {
            localDevice = LocalDevice.getLocalDevice();
            localDevice.getBluetoothAddress();
            return 0;
        } 
        catch (BluetoothStateException bluetoothStateException) 
        {
            cancelInquiry();
            // Is bluetooth running?
            return -1;
        }
    }

    /**
     * Returns 0 whenever startInquiry returns without throwing, whatever its boolean result. If it
     * throws, this cancels the inquiry and returns -1.
     */
    private int startInquiry() 
    {
        discoveryAgent = localDevice.getDiscoveryAgent();
        try 
        {
            discoveryAgent.startInquiry(DiscoveryAgent.GIAC, this);
            return 0;
        } 
        catch (Exception exception) 
        {
            cancelInquiry();
            return -1;
        }
    }
}
