/*
 * Wraps one InetInterface built from a name, hardware address, IP address and netmask, so that it
 * can be returned as a process result.
 */
package com.talnetix.os;

public class NetworkInfoProcessObject extends ProcessObject {

    InetInterface networkInterface;

    public NetworkInfoProcessObject(String name, String hardwareAddress, String ipAddress, String netmask) {
        networkInterface = new InetInterface(name, hardwareAddress, ipAddress, netmask);
    }

    public InetInterface getInetInterface() {
        return networkInterface;
    }
}
