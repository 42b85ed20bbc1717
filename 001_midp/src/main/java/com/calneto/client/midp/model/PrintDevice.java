package com.calneto.client.midp.model;

import javax.bluetooth.RemoteDevice;

/**
 * Plain holder for a print device. connectionURL is set by no constructor and stays null until
 * setConnectionURL. remoteDevice is null unless the three-argument constructor or its setter is
 * used.
 */
public class PrintDevice {

	private String deviceName;
	private String deviceAddr;
	private RemoteDevice remoteDevice;
	private String connectionURL;
	
	public PrintDevice() {
		
	}
	
	public PrintDevice(String deviceAddr, String deviceName) {
		this.deviceAddr = deviceAddr;
		this.deviceName = deviceName;
	}

	public PrintDevice(String deviceAddr, String deviceName, RemoteDevice remoteDevice) {
		this.deviceAddr = deviceAddr;
		this.deviceName = deviceName;
		this.remoteDevice = remoteDevice;
	}
	
	public String getDeviceName() {
		return deviceName;
	}
	
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	
	public String getDeviceAddr() {
		return deviceAddr;
	}
	
	public void setDeviceAddr(String deviceAddr) {
		this.deviceAddr = deviceAddr;
	}

	public RemoteDevice getRemoteDevice() {
		return remoteDevice;
	}

	public void setRemoteDevice(RemoteDevice remoteDevice) {
		this.remoteDevice = remoteDevice;
	}

	public String getConnectionURL() {
		return connectionURL;
	}

	public void setConnectionURL(String connectionURL) {
		this.connectionURL = connectionURL;
	}
	
}
