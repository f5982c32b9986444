/*
 * Holds one span's settings: the D-channel port number and references to shared type values for
 * line interface, line code, frame, protocol, the two dial plans and country code, any of which
 * may be null. getPortCnt derives the number of bearer ports from the interface type and whether a
 * D port is set, and toString joins that count with whichever settings are present.
 */
package com.talnetix.base.settings;

import java.io.Serializable;

public class ISDNSpanSettings implements Serializable {
    /**
     * 0 means no D port; any other value is printed by toString and lowers getPortCnt by one.
     */
    private int dPort;
    
    private ISDNInterfaceType lineInterface;  
    private ISDNLineCodeType lineCode;        
    private ISDNLineFrameType lineFrame;     
    private ISDNProtocolType protocol;        
    private ISDNDialPlanType dialPlan;        
    private ISDNDialPlanType localDialPlan;
    private ISDNCountryCodeType countryCode;  
    
    public ISDNSpanSettings(int dPort, 
                            ISDNInterfaceType lineInterface,  
                            ISDNLineCodeType lineCode,        
                            ISDNLineFrameType lineFrame,     
                            ISDNProtocolType protocol,        
                            ISDNDialPlanType dialPlan,        
                            ISDNDialPlanType localDialPlan, 
                            ISDNCountryCodeType countryCode) {
        this.dPort = dPort;
        
        this.lineInterface = lineInterface;
        this.lineCode = lineCode;
        this.lineFrame = lineFrame;
        this.protocol = protocol;
        this.dialPlan = dialPlan;
        this.localDialPlan = localDialPlan;
        this.countryCode = countryCode;
    }
    
    /**
     * Copies the D port and the references; the type fields point to the same shared instances, so
     * nothing beneath them is duplicated. A null source field leaves the new field null, as a
     * plain copy would.
     */
    public ISDNSpanSettings(ISDNSpanSettings cardSettings) {
        this.dPort = cardSettings.dPort;
        
        if (cardSettings.lineInterface != null) this.lineInterface = cardSettings.lineInterface;
        if (cardSettings.lineCode != null) this.lineCode = cardSettings.lineCode;
        if (cardSettings.lineFrame != null) this.lineFrame = cardSettings.lineFrame;
        if (cardSettings.protocol != null) this.protocol = cardSettings.protocol;
        if (cardSettings.dialPlan != null) this.dialPlan = cardSettings.dialPlan;
        if (cardSettings.localDialPlan != null) this.localDialPlan = cardSettings.localDialPlan;
        if (cardSettings.countryCode != null) this.countryCode = cardSettings.countryCode;
    }
    
    public ISDNSpanSettings() {
        this.dPort = 0;
        
        this.lineInterface = null;
        this.lineCode = null;
        this.lineFrame = null;
        this.protocol = null;
        this.dialPlan = null;
        this.localDialPlan = null;
        this.countryCode = null;
    }
    
    /**
     * Matches by getType rather than identity, so an ISDNInterfaceType built separately with E1's
     * type still counts. E1 gives 31 ports with dPort 0, else 30; T1 gives 24 or 23; a null or any
     * other interface gives 0.
     */
    public int getPortCnt() {       
        if (this.lineInterface == null) return(0);        
        
        if (this.lineInterface.getType() == ISDNInterfaceType.E1.getType()) {
            return (this.dPort == 0) ?  31 : 30;
        } else if (this.lineInterface.getType() == ISDNInterfaceType.T1.getType()) {
            return (this.dPort == 0) ?  24 : 23;
        }
        
        return (0);
    }
        
    public int getDPort() {
        return this.dPort;
    }
    
    public void setDPort(int port) {
        this.dPort = port;
    }   
    
    public ISDNCountryCodeType getCountryCode() {
        return countryCode;
    }
    
    public void setCountryCode(ISDNCountryCodeType countryCode) {
        this.countryCode = countryCode;
    }
    
    public ISDNDialPlanType getDialPlan() {
        return dialPlan;
    }
    
    public void setDialPlan(ISDNDialPlanType dialPlan) {
        this.dialPlan = dialPlan;
    }
    
    public ISDNDialPlanType getLocalDialPlan() {
        return localDialPlan;
    }
    
    public void setLocalDialPlan(ISDNDialPlanType localDialPlan) {
        this.localDialPlan = localDialPlan;
    }
    
    public ISDNLineCodeType getLineCode() {
        return lineCode;
    }
    
    public void setLineCode(ISDNLineCodeType lineCode) {
        this.lineCode = lineCode;
    }
    
    public ISDNLineFrameType getLineFrame() {
        return lineFrame;
    }
    
    public void setLineFrame(ISDNLineFrameType lineFrame) {
        this.lineFrame = lineFrame;
    }
    
    public ISDNInterfaceType getLineInterface() {
        return lineInterface;
    }
    
    public void setLineInterface(ISDNInterfaceType lineInterface) {
        this.lineInterface = lineInterface;
    }
    
    public ISDNProtocolType getProtocol() {
        return protocol;
    }
    
    public void setProtocol(ISDNProtocolType protocol) {
        this.protocol = protocol;
    }
    
    public String toString() {
        StringBuffer sb = new StringBuffer();
        
        sb.append("[");

        // Example: a T1 span with dPort 24 starts "[23B, 1D(24)", then the interface text.
        sb.append(Integer.toString(this.getPortCnt()) + "B");
        
        if (this.dPort != 0) {
            sb.append(", 1D(" + this.dPort + ")");
        }
        
        // Fields print in a fixed order (interface, frame, code, protocol, dial plan, local dial
        // plan, country code) and nulls are skipped, so a span with every field null and dPort 0
        // prints "[0B]".
        if (this.lineInterface != null) {
            sb.append(", " + this.lineInterface.toString());
        }

        if (this.lineFrame != null) {
            sb.append(", " + this.lineFrame.toString());
        }
        
        if (this.lineCode != null) {
            sb.append(", " + this.lineCode.toString());
        }

        if (this.protocol != null) {
            sb.append(", " + this.protocol.toString());
        }

        if (this.dialPlan != null) {
            sb.append(", " + this.dialPlan.toString());
        }

        if (this.localDialPlan != null) {
            sb.append(", " + this.localDialPlan.toString());
        }
        
        if (this.countryCode != null) {
            sb.append(", " + this.countryCode.toString());
        }

        sb.append("]");
        
        return (sb.toString());
    }    
}
