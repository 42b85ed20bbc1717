package com.calneto.client.midp.util;

import com.calneto.client.midp.model.PrintDevice;
import com.calneto.client.midp.ui.SetupPrinterUI;
import com.calneto.client.midp.ui.UIController;

import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;

/**
 * Runs Bluetooth device inquiry and serial port service search and reports results to
 * setupPrinterUI. The state field tells cancelSearch which search is running.
 */
public class BTPrintClientSetup implements DiscoveryListener {
	
	private UIController uiController;
	private SetupPrinterUI setupPrinterUI;
	
	private Vector remoteDevices;
    
	private LocalDevice localDevice;
    private DiscoveryAgent discoveryAgent;
    
    private ServiceRecord globalServiceRecord;

private String connURL;

    
    private static final int READY          = 0;
    private static final int DEVICE_SEARCH  = 1;            
    private static final int SERVICE_SEARCH = 2;
    
    private int state = READY;
    private int searchId = -1;
    
    final Object inquiryCompletedEvent = new Object();
	
	public BTPrintClientSetup (SetupPrinterUI setupPrinterUI, UIController uiController) {
    	this.setupPrinterUI = setupPrinterUI;
        this.uiController = uiController;
        
        remoteDevices = new Vector();
    }
	
	/**
	 * Blocks the caller until inquiryCompleted runs, whatever the outcome. It also sets
	 * discoveryAgent, which doServiceSearch uses, so this must run first.
	 */
	public void doDeviceSearch () {
		state = DEVICE_SEARCH;

        // Remove list of previously found devices
        remoteDevices.removeAllElements();

        // Search for new devices
        try {
            // The lock is held from startInquiry until wait releases it, and inquiryCompleted
            // notifies under the same lock, so completion cannot be signalled before this thread
            // is waiting.
            synchronized(inquiryCompletedEvent){
                localDevice = LocalDevice.getLocalDevice();
                discoveryAgent = localDevice.getDiscoveryAgent();

                boolean started = discoveryAgent.startInquiry(DiscoveryAgent.GIAC, this);

                if (started) {
                	inquiryCompletedEvent.wait();
                } else {
                	uiController.showErrorAlert(uiController.getString(88), setupPrinterUI);
                }
            }

        } catch (BluetoothStateException e) {
        	uiController.showErrorAlert(uiController.getString(87) + " : " + e.getMessage(), setupPrinterUI);
            e.printStackTrace();
        } catch (InterruptedException e) {
        	uiController.showErrorAlert(uiController.getString(87) + " : " + e.getMessage(), setupPrinterUI);
            e.printStackTrace();
        }
	}
	
	public void deviceDiscovered(RemoteDevice remoteDevice, DeviceClass cod) {
        // Kept only so inquiryCompleted can tell whether anything was found.
        remoteDevices.addElement(remoteDevice);
        
        PrintDevice pd = null;
        
        try {
            // If the name lookup fails, the catch uses the Bluetooth address as the name.
            String name = remoteDevice.getFriendlyName(false);
            pd = new PrintDevice(remoteDevice.getBluetoothAddress(), name, remoteDevice);
        } catch (Exception e) {
        	pd = new PrintDevice(remoteDevice.getBluetoothAddress(), remoteDevice.getBluetoothAddress(), remoteDevice);
        }
        
        setupPrinterUI.appendDevice(pd, true);
    }
	
	public void inquiryCompleted(int discType){
        if(discType == DiscoveryListener.INQUIRY_COMPLETED) {
            if(remoteDevices.size() == 0) {
            	uiController.showInfoAlert(uiController.getString(90), setupPrinterUI);
            }
            
            setupPrinterUI.deviceSearchCompleted();
        } else if(discType == DiscoveryListener.INQUIRY_TERMINATED) {
        	uiController.showInfoAlert(uiController.getString(91), setupPrinterUI);
        	setupPrinterUI.deviceSearchCompleted();
        } else if(discType == DiscoveryListener.INQUIRY_ERROR) {
        	uiController.showErrorAlert(uiController.getString(88), setupPrinterUI);
        	setupPrinterUI.deviceSearchCompleted();
        }
        
        // Every completion type, including terminated and error, resets state and wakes the waiter
        // in doDeviceSearch.
        state = READY;
        
        synchronized (inquiryCompletedEvent) {
			inquiryCompletedEvent.notifyAll();
		}
    }
	
	public void doServiceSearch(RemoteDevice remoteDevice) {
		state = SERVICE_SEARCH;
        
        // These are the standard SDP attribute IDs for service name, description and provider name
        // in the primary language.
        int[] attrSet = new int[]{0x0100, 0x0101, 0x0102};
        UUID[] uuids = new UUID[1];
        uuids[0] = new UUID(0x1101); // Serial Port Profile

        try {
            // This call is asynchronous. Results come through servicesDiscovered and then
            // serviceSearchCompleted, and searchId is kept for cancelServiceSearch.
            searchId = discoveryAgent.searchServices(attrSet, uuids, remoteDevice, this);
        } catch (BluetoothStateException e) {
        	uiController.showErrorAlert(uiController.getString(89) + " : " + e.getMessage(), setupPrinterUI);
            e.printStackTrace();
        }
	}
	
	public void serviceSearchCompleted(int transID, int respCode) {
		state = READY;
        
        switch(respCode) {
            case SERVICE_SEARCH_COMPLETED:
            	// connURL was set by servicesDiscovered, which JSR-82 delivers before this
            	// completion callback.
            	setupPrinterUI.serviceSearchCompleted(connURL);
                break;
                
            case SERVICE_SEARCH_DEVICE_NOT_REACHABLE:
            	uiController.showErrorAlert(uiController.getString(93), setupPrinterUI);
                break;
                
            case SERVICE_SEARCH_ERROR:
            	uiController.showErrorAlert(uiController.getString(89), setupPrinterUI);
                break;
                
            case SERVICE_SEARCH_NO_RECORDS:
            	uiController.showInfoAlert(uiController.getString(94), setupPrinterUI);
                break;
                
            case SERVICE_SEARCH_TERMINATED:
            	uiController.showInfoAlert(uiController.getString(92), setupPrinterUI);
                break;
        }
	}
		
	public void servicesDiscovered(int transID, ServiceRecord[] servRecord) {
		// Only the first record is used. Requirement 0 asks for no authentication or encryption,
		// and false means this device need not be master.
		globalServiceRecord = servRecord[0];
		connURL = globalServiceRecord.getConnectionURL(0, false);
	}
	
	public void cancelSearch(){
        synchronized(this){
            // In READY state nothing is cancelled.
            if(state == DEVICE_SEARCH){
                discoveryAgent.cancelInquiry(this);
            } else if(state == SERVICE_SEARCH){
                discoveryAgent.cancelServiceSearch(searchId);
            }
        }
    }
}
