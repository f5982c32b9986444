/*
 * Holds settings for a single RTP stream: an IP address, one UDP port, a VoX timeout and three
 * event payload types. Each setter validates its argument and throws IllegalArgumentException on
 * bad input. All three constructors go through the setters, so every stored value has passed those
 * checks. The port is kept as the string given, not as the parsed number.
 */
package com.talnetix.base.settings;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class RtpStreamServiceSettings implements Serializable
{
    private static final long serialVersionUID = -3710907084971423584L;

    private String ipAddress;

    private String udpPort;

    private int voxTimeout;

    private int eventsPayloadType;

    private int namedEventPayloadType;

    private int toneEventPayloadType;

    public RtpStreamServiceSettings(String ipAddress, String udpPort, int voxTimeout, int eventsPayloadType,
                                    int namedEventPayloadType, int toneEventPayloadType)
    {
        setIpAddress(ipAddress);
        setUdpPort(udpPort);
        setVoxTimeout(voxTimeout);
        setEventsPayloadType(eventsPayloadType);
        setNamedEventPayloadType(namedEventPayloadType);
        setToneEventPayloadType(toneEventPayloadType);
    }

    /**
     * Uses the source's getters and revalidates every value through the setters.
     */
    public RtpStreamServiceSettings(RtpStreamServiceSettings other)
    {
        setIpAddress(other.getIpAddress());
        setUdpPort(other.getUdpPort());
        setVoxTimeout(other.getVoxTimeout());
        setEventsPayloadType(other.getEventsPayloadType());
        setNamedEventPayloadType(other.getNamedEventPayloadType());
        setToneEventPayloadType(other.getToneEventPayloadType());
    }

    /**
     * The default port 11090 is within the accepted 1025 to 65535 range, so the no-argument
     * constructor does not throw.
     */
    public RtpStreamServiceSettings()
    {
        setIpAddress("192.168.2.100");
        setUdpPort("11090");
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
        if((ipAddress == null) || ("".compareTo(ipAddress) == 0))
        {
            throw new IllegalArgumentException("Specify a valid IP address");
        }

        try
        {
            // A numeric literal is parsed without a network lookup. A host name is resolved, and
            // if it cannot be, the UnknownHostException is wrapped in an IllegalArgumentException.
            InetAddress.getByName(ipAddress);
        }
        catch(UnknownHostException e)
        {
            throw new IllegalArgumentException("Invalid IP address", e);
        }

        this.ipAddress = ipAddress;
    }

    public String getUdpPort()
    {
        return udpPort;
    }

    public void setUdpPort(String udpPort)
    {
        // Null or empty text is refused first, before parsing is attempted.
        if((udpPort == null) || ("".compareTo(udpPort) == 0))
        {
            throw new IllegalArgumentException("Specify a valid UDP port");
        }

        int port = -1;

        try
        {
            // Text that is not a whole number, such as "11090x", ends up with the same range
            // message as an out-of-range value.
            port = Integer.parseInt(udpPort);
        }
        catch(NumberFormatException e)
        {
            throw new IllegalArgumentException("Invalid UDP port. Must be between 1025 and 65535 inclusive.");
        }

        // "1024" parses but is rejected here, while "1025" through "65535" pass. Unlike the pair
        // settings, there is no second port to compare against.
        if((port <= 1024) || (port > 65535))
        {
            throw new IllegalArgumentException("Invalid UDP port. Must be between 1025 and 65535 inclusive.");
        }

        // The original text is stored, so "011090" is kept with its leading zero even though it
        // parses to 11090.
        this.udpPort = udpPort;
    }

    public int getVoxTimeout()
    {
        return voxTimeout;
    }

    /**
     * Both bounds are accepted: 2 and 15 pass, while 1 or 16 throws.
     */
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
        // Inclusive bounds: -1 and 127 pass, while -2 and 128 throw. The named and tone event
        // setters use the same range.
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
     * Builds a multi-line dump with one field per line under the class name.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append("\nRtpStreamServiceSettings");
        sb.append("\nipAddress=");
        sb.append(ipAddress);
        sb.append("\nudpPort=");
        sb.append(udpPort);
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
