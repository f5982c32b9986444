/*
 * Holds a host name and a default gateway, built either directly or from a map read with the
 * GATEWAY and HOSTNAME keys.
 */
package com.talnetix.os;

import java.util.Map;

public class NetworkInfo {

    private String gateway;
    private String hostname;

    public static NetworkInfo create(Map values) {
        String gateway = (String) values.get("GATEWAY");
        String hostname = (String) values.get("HOSTNAME");

        // The placeholder name localhost.localdomain is treated as having no host name, so callers
        // see null.
        if ("localhost.localdomain".equals(hostname)) {
            hostname = null;
        }

        return new NetworkInfo(hostname, gateway);
    }

    /**
     * Takes the host name first and the gateway second, the reverse of the field order.
     */
    public NetworkInfo(String hostname, String gateway) {
        this.hostname = hostname;
        this.gateway = gateway;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String toString() {
        return "{ hostname=" + hostname + ", gateway=" + gateway + " }";
    }

}
