package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * Holds settings used to configure the VRP recording service: the IP address it listens on.
 */
public class VrpServiceSettings implements Serializable
{
    private String ipAddress;

    public VrpServiceSettings()
    {
        setIpAddress("127.0.0.1");
    }

    public String getIpAddress()
    {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress)
    {
        this.ipAddress = ipAddress;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append("\nVrpServiceSettings");
        sb.append("\nipAddress=");
        sb.append(ipAddress);

        return sb.toString();
    }
}
