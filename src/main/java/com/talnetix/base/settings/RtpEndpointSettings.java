/*
 * Describes one RTP endpoint: an IP address, transmit and receive ports given as regular
 * expressions over port numbers, a VoX timeout and three event payload types. Every setter
 * validates its argument and throws IllegalArgumentException on bad input. All constructors route
 * through the setters, so an object never holds an unchecked value. Port expressions are checked
 * by getPortList, which tries the expression against every port from 1 to 65535 and treats an
 * expression matching none of them as invalid.
 */
package com.talnetix.base.settings;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.PatternSyntaxException;

public class RtpEndpointSettings implements Serializable
{
    private static final long serialVersionUID = -7552685403091088812L;

    private String ipAddress;

    private String txPort;

    private String rxPort;

    private int voxTimeout;

    private int eventsPayloadType;

    private int namedEventPayloadType;

    private int toneEventPayloadType;

    public RtpEndpointSettings(String ipAddress, String txPort, String rxPort, int voxTimeout,
                               int eventsPayloadType, int namedEventPayloadType, int toneEventPayloadType)
    {
        setIpAddress(ipAddress);
        setTxPort(txPort);
        setRxPort(rxPort);
        setVoxTimeout(voxTimeout);
        setEventsPayloadType(eventsPayloadType);
        setNamedEventPayloadType(namedEventPayloadType);
        setToneEventPayloadType(toneEventPayloadType);
    }

    /**
     * Reads the source's fields directly and passes each one through its setter again, so the copy
     * is revalidated.
     */
    public RtpEndpointSettings(RtpEndpointSettings settings)
    {
        setIpAddress(settings.ipAddress);
        setTxPort(settings.txPort);
        setRxPort(settings.rxPort);
        setVoxTimeout(settings.voxTimeout);
        setEventsPayloadType(settings.eventsPayloadType);
        setNamedEventPayloadType(settings.namedEventPayloadType);
        setToneEventPayloadType(settings.toneEventPayloadType);
    }

    /**
     * Leaves both port expressions null, which the port setters accept and which toString prints
     * as "null".
     */
    public RtpEndpointSettings()
    {
        setIpAddress("192.168.3.100");
        setTxPort(null);
        setRxPort(null);
        setVoxTimeout(15);
        setEventsPayloadType(96);
        setNamedEventPayloadType(97);
        setToneEventPayloadType(98);
    }

    public String getIpAddress()
    {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress)
    {
        // Rejects null and the empty string before any address lookup is tried.
        if((ipAddress == null) || ("".compareTo(ipAddress) == 0))
        {
            throw new IllegalArgumentException("Specify a valid IP address");
        }

        try
        {
            InetAddress.getByName(ipAddress);
        }
        catch(UnknownHostException e)
        {
            throw new IllegalArgumentException("Invalid IP address", e);
        }

        this.ipAddress = ipAddress;
    }

    public String getTxPort()
    {
        return txPort;
    }

    public void setTxPort(String txPort)
    {
        // Check for a valid port regular expression.
        if(txPort != null)
        {
            // Null skips validation and clears the expression. Otherwise the expression must match
            // at least one port: "1209[0-9]" yields the ten ports 12090 to 12099 and is accepted,
            // while "70000" matches nothing and is rejected.
            List portsList = getPortList(txPort);
            if(portsList.isEmpty() == true)
            {
               throw new IllegalArgumentException("Invalid UDP port regular expression: " + txPort);
            }
        }

        this.txPort = txPort;
    }

    public String getRxPort()
    {
        return rxPort;
    }

    public void setRxPort(String rxPort)
    {
       // Check for a valid port regular expression.
        if(rxPort != null)
        {
            // Same rule as the transmit side; the two expressions are not checked against each
            // other.
            List portsList = getPortList(rxPort);
            if(portsList.isEmpty() == true)
            {
                throw new IllegalArgumentException("Invalid UDP port regular expression: " + rxPort);
            }
        }

        this.rxPort = rxPort;
    }

    public int getVoxTimeout()
    {
        return voxTimeout;
    }

    public void setVoxTimeout(int voxTimeout)
    {
        // Valid range is 2-15 inclusive
        if((voxTimeout < 2) || (voxTimeout > 15))
        {
            throw new IllegalArgumentException("Invalid VoX timeout. Must be between 2 and 15 inclusive.");
        }

        this.voxTimeout = voxTimeout;
    }

    public int getEventsPayloadType()
    {
        return eventsPayloadType;
    }

    public void setEventsPayloadType(int eventsPayloadType)
    {
        // Bounds are inclusive, so -1 and 127 pass and 128 throws. The named and tone event
        // setters apply the same range.
        if((eventsPayloadType < -1) || (eventsPayloadType > 127))
        {
            throw new IllegalArgumentException("Invalid payload type. Must be between -1 and 127 inclusive.");
        }

        this.eventsPayloadType = eventsPayloadType;
    }

    public int getNamedEventPayloadType()
    {
        return namedEventPayloadType;
    }

    public void setNamedEventPayloadType(int namedEventPayloadType)
    {
        if((namedEventPayloadType < -1) || (namedEventPayloadType > 127))
        {
            throw new IllegalArgumentException("Invalid payload type. Must be between -1 and 127 inclusive.");
        }

        this.namedEventPayloadType = namedEventPayloadType;
    }

    public int getToneEventPayloadType()
    {
        return toneEventPayloadType;
    }

    public void setToneEventPayloadType(int toneEventPayloadType)
    {
        if((toneEventPayloadType < -1) || (toneEventPayloadType > 127))
        {
            throw new IllegalArgumentException("Invalid payload type. Must be between -1 and 127 inclusive.");
        }

        this.toneEventPayloadType = toneEventPayloadType;
    }

    /**
     * Public helper used by both port setters and callable directly. It returns the matching ports
     * as Integer objects in ascending order, and calls String.matches 65535 times, which compiles
     * the expression on each call.
     */
    public List getPortList(String portRegex)
    {
        List portsList = new ArrayList();

        // Test every port number against the expression.
        for(int portIdx = 1; portIdx <= 65535; portIdx++)
        {
            Integer port = new Integer(portIdx);

            try
            {
                // String.matches requires the whole number to match, so "120" matches only port
                // 120, not 12090.
                if(port.toString().matches(portRegex) == true)
                {
                    portsList.add(port);
                }
            }
            catch(PatternSyntaxException e)
            {
                // A malformed expression fails on the first attempt, at port 1. It is reported as
                // IllegalArgumentException, so callers see one exception type for every invalid
                // port setting.
                throw new IllegalArgumentException("Invalid UDP port regular expression: " + portRegex, e);
            }
        }

        return portsList;
    }

    /**
     * Lists every field on its own line under a class heading; null ports print as "null".
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append("\nRtpEndpointSettings");
        sb.append("\nipAddress=");
        sb.append(ipAddress);
        sb.append("\ntxPort=");
        sb.append(txPort);
        sb.append("\nrxPort=");
        sb.append(rxPort);
        sb.append("\nvoxTimeout=");
        sb.append(voxTimeout);
        sb.append("\neventsPayloadType=");
        sb.append(eventsPayloadType);
        sb.append("\nnamedEventPayloadType=");
        sb.append(namedEventPayloadType);
        sb.append("\ntoneEventPayloadType=");
        sb.append(toneEventPayloadType);

        return sb.toString();
    }
}
