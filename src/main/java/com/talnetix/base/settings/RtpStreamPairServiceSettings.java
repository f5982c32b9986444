/*
 * Holds settings for a pair of RTP streams on one IP address: separate transmit and receive UDP
 * ports, a VoX timeout and three event payload types. Each setter validates its argument and
 * throws IllegalArgumentException, and every constructor goes through the setters. The two port
 * setters also check each other: neither port may equal the other's current value. That check is
 * skipped while the other port is still null, so whichever port is set first on a new object is
 * checked only for range.
 */
package com.talnetix.base.settings;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class RtpStreamPairServiceSettings implements Serializable
{
    private static final long serialVersionUID = -8034976543433448272L;

    private String ipAddress;

    private String txUdpPort;

    private String rxUdpPort;

    private int voxTimeout;

    private int eventsPayloadType;

    private int namedEventPayloadType;

    private int toneEventPayloadType;

    public RtpStreamPairServiceSettings(String ipAddress, String txUdpPort, String rxUdpPort, int voxTimeout,
                                        int eventsPayloadType, int namedEventPayloadType, int toneEventPayloadType)
    {
        setIpAddress(ipAddress);
        setTxUdpPort(txUdpPort);
        setRxUdpPort(rxUdpPort);
        // Transmit is set before receive, so only the receive setter compares the two ports here.
        setVoxTimeout(voxTimeout);
        setEventsPayloadType(eventsPayloadType);
        setNamedEventPayloadType(namedEventPayloadType);
        setToneEventPayloadType(toneEventPayloadType);
    }

    /**
     * Copies through the getters and setters, so the source's values are validated again. Transmit
     * is set while receive is still null, then receive is compared with it.
     */
    public RtpStreamPairServiceSettings(RtpStreamPairServiceSettings other)
    {
        setIpAddress(other.getIpAddress());
        setTxUdpPort(other.getTxUdpPort());
        setRxUdpPort(other.getRxUdpPort());
        setVoxTimeout(other.getVoxTimeout());
        setEventsPayloadType(other.getEventsPayloadType());
        setNamedEventPayloadType(other.getNamedEventPayloadType());
        setToneEventPayloadType(other.getToneEventPayloadType());
    }

    /**
     * The defaults use two different ports, 12090 and 12091, so the mutual check passes.
     */
    public RtpStreamPairServiceSettings()
    {
        setIpAddress("192.168.2.100");
        setTxUdpPort("12090");
        setRxUdpPort("12091");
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
        // Null and empty strings are refused before any lookup is tried.
        if((ipAddress == null) || ("".compareTo(ipAddress) == 0))
        {
            throw new IllegalArgumentException("Specify a valid IP address");
        }

        try
        {
            // Accepts a literal address without a lookup; a host name is resolved, and an
            // unresolvable one is rejected. The string is stored as given.
            InetAddress.getByName(ipAddress);
        }
        catch(UnknownHostException e)
        {
            throw new IllegalArgumentException("Invalid IP address", e);
        }

        this.ipAddress = ipAddress;
    }

    public String getTxUdpPort()
    {
        return txUdpPort;
    }

    public void setTxUdpPort(String udpPort)
    {
        if((udpPort == null) || ("".compareTo(udpPort) == 0))
        {
            throw new IllegalArgumentException("Specify a valid Tx UDP port");
        }

        int port = -1;

        try
        {
            // Non-numeric text such as "12a" throws NumberFormatException and is reported with the
            // same range message as an out-of-range number.
            port = Integer.parseInt(udpPort);
        }
        catch(NumberFormatException e)
        {
            throw new IllegalArgumentException("Invalid Tx UDP port. Must be between 1025 and 65535 inclusive.");
        }

        // For example "1024" parses but fails here, while "1025" and "65535" pass.
        if((port <= 1024) || (port > 65535))
        {
            throw new IllegalArgumentException("Invalid Tx UDP port. Must be between 1025 and 65535 inclusive.");
        }

        // Compares the text as given with the current receive port. On an object with tx 12090 and
        // rx 12091, setTxUdpPort("12091") throws, so swapping the two needs a third, unused value
        // on one side first.
        if((rxUdpPort != null) && (udpPort.compareTo(rxUdpPort) == 0))
        {
            throw new IllegalArgumentException("Invalid Tx UDP port. Cannot be same as Rx UDP port.");
        }

        this.txUdpPort = udpPort;
    }

    public String getRxUdpPort()
    {
        return rxUdpPort;
    }

    public void setRxUdpPort(String udpPort)
    {
        if((udpPort == null) || ("".compareTo(udpPort) == 0))
        {
            throw new IllegalArgumentException("Specify a valid Rx UDP port");
        }

        int port = -1;

        try
        {
            port = Integer.parseInt(udpPort);
        }
        catch(NumberFormatException e)
        {
            throw new IllegalArgumentException("Invalid Rx UDP port. Must be between 1025 and 65535 inclusive.");
        }

        if((port <= 1024) || (port > 65535))
        {
            throw new IllegalArgumentException("Invalid Rx UDP port. Must be between 1025 and 65535 inclusive.");
        }

        // Mirror of the transmit check: the receive port is compared as text with the current
        // transmit port, and the check is skipped only when no transmit port is set yet.
        if((txUdpPort != null) && (udpPort.compareTo(txUdpPort) == 0))
        {
            throw new IllegalArgumentException("Invalid Rx UDP port. Cannot be same as Tx UDP port.");
        }

        this.rxUdpPort = udpPort;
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
        // Inclusive range -1 to 127: for instance 96 passes and 128 throws. The named and tone
        // event types use the same bounds.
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
     * Prints each field on its own line under the class name, with the transmit port before the
     * receive port.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append("\nRtpStreamPairServiceSettings");
        sb.append("\nipAddress=");
        sb.append(ipAddress);
        sb.append("\ntxUdpPort=");
        sb.append(txUdpPort);
        sb.append("\nrxUdpPort=");
        sb.append(rxUdpPort);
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
