/*
 * Serializable value holding the SIP signalling and RTP media listener settings. Every address and
 * port setter validates its argument and throws IllegalArgumentException on a bad value. Each
 * constructor assigns only through these setters, so no constructor can build an instance with an
 * out-of-range port or an unresolvable address. The default constructor produces a disabled
 * configuration with SIP port 5060 and RTP base port 7000.
 */
package com.talnetix.base.settings;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Holds settings used to configure SIP Media Server.
 *
 */
public class SipMediaServerSettings implements Serializable {
    /**
     * Fixed so that serialized instances stay compatible while this value is unchanged.
     */
    private static final long serialVersionUID = 4410891620258241823L;
    
    private boolean enabled;
    private String  sipIpAddress; // SIP listener
    private int     sipUdpPort;
    private String  rtpIpAddress; // RTP listener
    private int     rtpBasePort;
    private boolean traceSignalling;
    
    /** Default Constructor */
    public SipMediaServerSettings() {
        // Defaults pass through the same setters, so they must meet the same checks: 5060 is above
        // 1024, and 7000 is even and in range.
        this.setEnabled(false);
        this.setSipIpAddress("192.168.2.100");
        this.setSipUdpPort(5060);

        this.setRtpIpAddress("192.168.2.100");
        this.setRtpBasePort(7000);

        this.setTraceSignalling(false);
    }

    /** Copy Constructor */
    public SipMediaServerSettings(SipMediaServerSettings aSipMediaServerSettings) {
        // Fields are read directly but written through the setters, so copying re-runs every
        // check, including the address lookups.
        this.setEnabled(aSipMediaServerSettings.enabled);
        
        this.setSipIpAddress(aSipMediaServerSettings.sipIpAddress);
        this.setSipUdpPort(aSipMediaServerSettings.sipUdpPort);
        
        this.setRtpIpAddress(aSipMediaServerSettings.rtpIpAddress);
        this.setRtpBasePort(aSipMediaServerSettings.rtpBasePort);
        
        this.setTraceSignalling(aSipMediaServerSettings.traceSignalling);
    }

    /** Parameterized Constructor */
    public SipMediaServerSettings(boolean enabled,
                                  String sipIpAddress, int sipUdpPort,
                                  String rtpIpAddress, int rtpBasePort,
                                  boolean traceSignalling) {
        this.setEnabled(enabled);
        
        this.setSipIpAddress(sipIpAddress);
        this.setSipUdpPort(sipUdpPort);

        this.setRtpIpAddress(rtpIpAddress);
        this.setRtpBasePort(rtpBasePort);

        this.setTraceSignalling(traceSignalling);
    }

    /**
     * @return the enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @param enabled the enabled to set
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @return the sipIpAddress
     */
    public String getSipIpAddress() {
        return sipIpAddress;
    }

    /**
     * @param sipIpAddress the sipIpAddress to set
     */
    public void setSipIpAddress(String sipIpAddress) {
        // Null and empty strings are rejected before any lookup is attempted.
        if (sipIpAddress == null || "".compareTo(sipIpAddress) == 0) {
            throw new IllegalArgumentException("Specify a valid IP address");
        }
        try {
            // InetAddress.getByName only checks the format of a literal IPv4 or IPv6 address, but
            // it resolves a host name through the name service, so this call can block and rejects
            // names that do not resolve.
            InetAddress.getByName(sipIpAddress); // Sanity check validity of IP address
        } catch (UnknownHostException exp) {
            throw new IllegalArgumentException("Invalid IP address", exp);
        }
        this.sipIpAddress = sipIpAddress;
    }

    /**
     * @return the sipUdpPort
     */
    public int getSipUdpPort() {
        return sipUdpPort;
    }

    /**
     * @param sipUdpPort the sipUdpPort to set
     */
    public void setSipUdpPort(int sipUdpPort) {
        // Accepts 1025 through 65535. For example, 5060 passes, while 1024 and 65536 throw.
        if (sipUdpPort <= 1024 || sipUdpPort > 65535) {
            throw new IllegalArgumentException("Invalid SIP UDP port. Must be between 1025 and 65535 inclusive.");
        }
        this.sipUdpPort = sipUdpPort;
    }

    /**
     * @return the rtpIpAddress
     */
    public String getRtpIpAddress() {
        return rtpIpAddress;
    }

    /**
     * @param rtpIpAddress the rtpIpAddress to set
     */
    public void setRtpIpAddress(String rtpIpAddress) {
        if (rtpIpAddress == null || "".compareTo(rtpIpAddress) == 0) {
            throw new IllegalArgumentException("Specify a valid IP address");
        }
        try {
            InetAddress.getByName(rtpIpAddress); // Sanity check validity of IP address
        } catch (UnknownHostException exp) {
            throw new IllegalArgumentException("Invalid IP address", exp);
        }
        this.rtpIpAddress = rtpIpAddress;
    }

    /**
     * @return the rtpBasePort
     */
    public int getRtpBasePort() {
        return rtpBasePort;
    }

    /**
     * @param rtpBasePort the rtpBasePort to set
     */
    public void setRtpBasePort(int rtpBasePort) {
        // Range is 1026 through 65534, and the value must also be even. For example, 7000 passes,
        // 7001 fails the parity check, and 1026 is the lowest value accepted.
        if (rtpBasePort <= 1025 || rtpBasePort > 65534) {
            throw new IllegalArgumentException("Invalid RTP base port. Must be between 1026 and 65534 inclusive.");
        }
        // An odd port has its lowest bit set, so any nonzero result here means odd.
        if ((rtpBasePort&0x1) != 0) {
            throw new IllegalArgumentException("Invalid RTP base port. Must be even port.");
        }
        this.rtpBasePort = rtpBasePort;
    }

    /**
     * @return the traceSignalling
     */
    public boolean isTraceSignalling() {
        return traceSignalling;
    }

    /**
     * @param traceSignalling the traceSignalling to set
     */
    public void setTraceSignalling(boolean traceSignalling) {
        this.traceSignalling = traceSignalling;
    }

    @Override
    public String toString() {
        // Produces a heading line followed by one name=value line per field, each starting with a
        // newline; only traceSignalling has spaces around the equals sign.
        StringBuffer sb = new StringBuffer();
        sb.append("\nSipMediaServerSettings");
        sb.append("\nenabled=");    sb.append(enabled);
        sb.append("\nsipIpAddress=");   sb.append(sipIpAddress);
        sb.append("\nsipUdpPort=");   sb.append(sipUdpPort);
        sb.append("\nrtpIpAddress=");   sb.append(rtpIpAddress);
        sb.append("\nrtpBasePort=");   sb.append(rtpBasePort);
        sb.append("\ntraceSignalling = ");   sb.append(traceSignalling);
        return sb.toString();
    }

}
