package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * Holds each setting as an index into the matching type class's types array. Every setter rejects
 * an index outside that array, which keeps the lookups in toString in range.
 */
public class ISDNSpanSettings implements Serializable {
    private static final long serialVersionUID = -8430794750242051469L;

	private int dPort = 0;
    private int lineInterface = 0;
    private int lineCode = 0;
    private int lineFrame = 0;
    private int protocol = 0;
    private int dialPlan = 0;
    private int localDialPlan = 0;
    private int countryCode = 0;
    private boolean traceSignalling = false;

    /**
     * Stores getType() of each given type, so a null type argument throws NullPointerException
     * before the object is fully set up.
     */
    public ISDNSpanSettings(
								int dPort,
                                ISDNInterfaceType lineInterface,
                                ISDNLineCodeType lineCode,
                                ISDNLineFrameType lineFrame,
                                ISDNProtocolType protocol,
                                ISDNDialPlanType dialPlan,
                                ISDNDialPlanType localDialPlan,
                                ISDNCountryCodeType countryCode,
                                boolean traceSignalling
                           ) {
        setDPort(dPort);
        setLineInterface(lineInterface.getType());
        setLineCode(lineCode.getType());
        setLineFrame(lineFrame.getType());
        setProtocol(protocol.getType());
        setDialPlan(dialPlan.getType());
        setLocalDialPlan(localDialPlan.getType());
        setCountryCode(countryCode.getType());
        setTraceSignalling(traceSignalling);
    }
    
    /**
     * Copy constructor
     * 
     * @param spanSettings
     */
    public ISDNSpanSettings(ISDNSpanSettings spanSettings) {
		// Copies the fields directly, skipping the setters' range checks, so the copy holds
		// exactly the source's values.
		this.dPort = spanSettings.dPort;
		this.lineInterface = spanSettings.lineInterface;
		this.lineCode = spanSettings.lineCode;
		this.lineFrame = spanSettings.lineFrame;
		this.protocol = spanSettings.protocol;
		this.dialPlan = spanSettings.dialPlan;
		this.localDialPlan = spanSettings.localDialPlan;
		this.countryCode = spanSettings.countryCode;
		this.traceSignalling = spanSettings.traceSignalling;
    }

    public ISDNSpanSettings() {
        // Defaults are D port 16 on an E1 line with HDB3 coding, CRC4 framing, the EURO_E1
        // protocol, national dial plans and the AU country code.
        setDPort(16);
        setLineInterface(ISDNInterfaceType.E1.getType());
        setLineCode(ISDNLineCodeType.HDB3.getType());
        setLineFrame(ISDNLineFrameType.CRC4.getType());
        setProtocol(ISDNProtocolType.EURO_E1.getType());
        setDialPlan(ISDNDialPlanType.NATIONAL.getType());
        setLocalDialPlan(ISDNDialPlanType.NATIONAL.getType());
        setCountryCode(ISDNCountryCodeType.AU.getType());
        setTraceSignalling(false);
    }
    

    /**
     * Return the number of ports/channels. Includes all B channels.
     * Can be 31 for DPort = 0 or E1. can be 30 for E1. Can be 24 for
     * DPort=0 or T1 or can be 23 for T1. If the lineInterface is not
     * set and invalid, it will return 0.
     * 
     * @return  The port count.
     */
    public int getPortCnt() {
	    // D port 0 means no channel is taken for signalling, so every channel counts as a B
	    // channel. An E1 gives 31 with dPort 0 and 30 otherwise; a T1 gives 24 or 23.
	    if(lineInterface == ISDNInterfaceType.E1.getType()) {
	        return (dPort == 0) ? 31 : 30;
	    } else if(lineInterface == ISDNInterfaceType.T1.getType()) {
	        return (dPort == 0) ? 24 : 23;
	    }
	    
	    // Any interface index other than E1 or T1 gives no channels.
	    return 0;
	}
	

    /**
     * @return Returns the dPort.
     */
    public int getDPort() {
        return dPort;
    }

    /**
     * @param port The dPort to set.
     */
    public void setDPort(int port) {
		// Accepts 0 to 31. Here 0 is the value getPortCnt treats as having no D channel.
		if(port<0 || port>31) {
            throw new IllegalArgumentException("Out of range D port");
		}
		
        this.dPort = port;
    }

    /**
     * @return Returns the country code.
     */
    public int getCountryCode() {
        return countryCode;
    }

    /**
     * @param countryCode The countryCode to set.
     */
    public void setCountryCode(int countryCode) {
        if(countryCode < 0 || countryCode >= ISDNCountryCodeType.types.length) {
            throw new IllegalArgumentException("Invalid ISDN country code "+countryCode);
        }

        this.countryCode = countryCode;
    }

    /**
     * @return Returns the dial plan.
     */
    public int getDialPlan() {
        return dialPlan;
    }

    /**
     * @param dialPlan The dialPlan to set.
     */
    public void setDialPlan(int dialPlan) {
        // The dial plan and the local dial plan share the same ISDNDialPlanType range.
        if(dialPlan < 0 || dialPlan >= ISDNDialPlanType.types.length) {
            throw new IllegalArgumentException("Invalid ISDN dial plan "+dialPlan);
        }

        this.dialPlan = dialPlan;
    }


    /**
     * @return Returns the local dial plan.
     */
    public int getLocalDialPlan() {
        return localDialPlan;
    }

    /**
     * @param localDialPlan The local dialPlan to set.
     */
    public void setLocalDialPlan(int localDialPlan) {
        if(localDialPlan < 0 || localDialPlan >= ISDNDialPlanType.types.length) {
            throw new IllegalArgumentException("Invalid ISDN local dial plan "+localDialPlan);
        }

        this.localDialPlan = localDialPlan;
    }


    /**
     * @return Returns the lineCode.
     */
    public int getLineCode() {
        return lineCode;
    }

    /**
     * @param lineCode The lineCode to set.
     */
    public void setLineCode(int lineCode) {
        if(lineCode < 0 || lineCode >= ISDNLineCodeType.types.length) {
            throw new IllegalArgumentException("Invalid ISDN line code "+lineCode);
        }

        this.lineCode = lineCode;
    }

    /**
     * @return Returns the lineFrame.
     */
    public int getLineFrame() {
        return lineFrame;
    }

    /**
     * @param lineFrame The lineFrame to set.
     */
    public void setLineFrame(int lineFrame) {
        if(lineFrame < 0 || lineFrame >= ISDNLineFrameType.types.length) {
            throw new IllegalArgumentException("Invalid ISDN line frame "+lineFrame);
        }

        this.lineFrame = lineFrame;
    }

    /**
     * @return Returns the lineInterface.
     */
    public int getLineInterface() {
        return lineInterface;
    }

    /**
     * @param lineInterface The lineInterface to set.
     */
    public void setLineInterface(int lineInterface) {
        if(lineInterface < 0 || lineInterface >= ISDNInterfaceType.types.length) {
            throw new IllegalArgumentException("Invalid ISDN line interface "+lineInterface);
        }

        this.lineInterface = lineInterface;
    }

    /**
     * @return Returns the protocol.
     */
    public int getProtocol() {
        return protocol;
    }

    /**
     * @param protocol The protocol to set.
     */
    public void setProtocol(int protocol) {
        if(protocol < 0 || protocol >= ISDNProtocolType.types.length) {
            throw new IllegalArgumentException("Invalid ISDN protocol "+protocol);
        }

        this.protocol = protocol;
    }

    /**
     * @return Returns the traceSignalling.
     */
    public boolean isTraceSignalling() {
        return traceSignalling;
    }

    /**
     * @param traceSignalling The traceSignalling to set.
     */
    public void setTraceSignalling(boolean traceSignalling) {
        this.traceSignalling = traceSignalling;
    }


    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("[");

		// The B-channel count comes first. For the defaults the output starts "[30B, 1D(16), ".
		sb.append(getPortCnt()+"B");
		
		// The D port is shown only when one is set, so dPort 0 prints just the B count.
		if(dPort != 0) {
		    sb.append(", 1D("+dPort+")");
		}

        // These lookups rely on each field having passed its setter's range check. An index
        // outside the array would throw ArrayIndexOutOfBoundsException here.
        sb.append(", "+ISDNInterfaceType.types[lineInterface].toString());
        sb.append(", "+ISDNLineFrameType.types[lineFrame].toString());
        sb.append(", "+ISDNLineCodeType.types[lineCode].toString());
        sb.append(", "+ISDNProtocolType.types[protocol].toString());
        sb.append(", "+ISDNDialPlanType.types[dialPlan].toString());
        sb.append(", "+ISDNDialPlanType.types[localDialPlan].toString());
        sb.append(", "+ISDNCountryCodeType.types[countryCode].toString());
        sb.append(", "+traceSignalling);

        sb.append("]");

        return sb.toString();
    }

}
