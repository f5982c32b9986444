/*
 * Carries the device names that NetworkDevicesParser found, as one space-separated string.
 */
package com.talnetix.os;

public class NetworkDevicesProcessObject extends ProcessObject {

    private String inetDevices;

    public NetworkDevicesProcessObject(String inetDevices) {
        this.inetDevices = inetDevices;
    }

    public String getInetDevices() {
        return inetDevices;
    }
}
