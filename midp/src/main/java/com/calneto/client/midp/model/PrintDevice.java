/*
 * Holds a Bluetooth printer's address, name, optional javax.bluetooth RemoteDevice handle and
 * connection URL in mutable fields. LocalModel stores and loads instances through its RMS adapter
 * under a single index entry. Each constructor fills a longer prefix of the fields, and any field
 * it skips stays null until its setter is called.
 */
package com.calneto.client.midp.model;

import javax.bluetooth.RemoteDevice;

/**
 * Represents a Bluetooth print device.
 */
public class PrintDevice {

    private String deviceAddr;
    
    private String deviceName;
    
    /**
     * Stays null when the object comes from the no-argument or two-argument constructor.
     */
    private RemoteDevice remoteDevice;
    
    /**
     * Set only by the four-argument constructor or by setConnectionURL; otherwise null.
     */
    private String connectionURL;

    /**
     * Leaves every field null, so a caller must use the setters before a getter returns a value.
     */
    public PrintDevice() {

    }

    public PrintDevice(String deviceAddr, String deviceName) {

        this.deviceAddr = deviceAddr;
        this.deviceName = deviceName;
    }

    public PrintDevice(String deviceAddr, String deviceName,
            RemoteDevice remoteDevice) {

        this.deviceAddr = deviceAddr;
        this.deviceName = deviceName;
        this.remoteDevice = remoteDevice;
    }

    public PrintDevice(String deviceAddr, String deviceName,
            RemoteDevice remoteDevice, String connectionURL) {

        this.deviceAddr = deviceAddr;
        this.deviceName = deviceName;
        this.remoteDevice = remoteDevice;
        this.connectionURL = connectionURL;
    }

    /**
     * @return the deviceName
     */
    public String getDeviceName() {

        return this.deviceName;
    }

    /**
     * @param deviceName the deviceName to set
     */
    public void setDeviceName(String deviceName) {

        this.deviceName = deviceName;
    }

    /**
     * @return the deviceAddr
     */
    public String getDeviceAddr() {

        return this.deviceAddr;
    }

    /**
     * @param deviceAddr the deviceAddr to set
     */
    public void setDeviceAddr(String deviceAddr) {

        this.deviceAddr = deviceAddr;
    }

    /**
     * @return the remoteDevice
     */
    public RemoteDevice getRemoteDevice() {

        return this.remoteDevice;
    }

    /**
     * @param remoteDevice the remoteDevice to set
     */
    public void setRemoteDevice(RemoteDevice remoteDevice) {

        this.remoteDevice = remoteDevice;
    }

    public String getConnectionURL() {

        return this.connectionURL;
    }

    public void setConnectionURL(String connectionURL) {

        this.connectionURL = connectionURL;

    }

}
