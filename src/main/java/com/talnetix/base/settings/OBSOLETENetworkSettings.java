/*
 * Bundles server network parameters: address, netmask and gateway strings, DHCP, LAN and dial-up
 * flags, remote-session limits, the RMI registry port, a port base, a key and a host name.
 * Instances come from the full constructor, the copy constructor or the defaults of the
 * no-argument constructor. After that they are read and changed through plain getters and setters
 * that store values as given. toString lists most fields one per line.
 */
package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * This class contains configuration parameters that define server networking.
 */
public class OBSOLETENetworkSettings implements Serializable
{    
    /**
     * Stores each argument as given. enableLAN and enableDialup go to lanEnabled and
     * dialupEnabled.
     */
    public OBSOLETENetworkSettings(String ipAddress, String netmask, String gateway,
        boolean useDHCP, int maxRemoteSessions, int maxSessionDuration, int rmiRegistryPort,
        int portBase, String key, boolean enableLAN, boolean enableDialup, String hostName) {
	    this.ipAddress = ipAddress;
	    this.netmask = netmask;
	    this.gateway = gateway;
	    this.useDHCP = useDHCP;
	    this.maxRemoteSessions = maxRemoteSessions;
	    this.maxSessionDuration = maxSessionDuration;
	    this.rmiRegistryPort = rmiRegistryPort;
	    this.portBase = portBase;
	    this.key = key;
	    this.lanEnabled = enableLAN;
	    this.dialupEnabled = enableDialup;
        this.hostName = hostName;
	}

    public OBSOLETENetworkSettings(OBSOLETENetworkSettings ns) {
        // Each string is duplicated only when it is non-null, so a null in the source stays null
        // in the copy. Primitive fields below are assigned directly.
        if (ns.ipAddress != null) {
            this.ipAddress = new String(ns.ipAddress);
        }
        if (ns.netmask != null) {
            this.netmask = new String(ns.netmask);
        }
        if (ns.gateway != null) {
            this.gateway = new String(ns.gateway);
        }
        this.useDHCP = ns.useDHCP;
        this.maxRemoteSessions = ns.maxRemoteSessions;
        
        this.maxSessionDuration = ns.maxSessionDuration;
        this.rmiRegistryPort = ns.rmiRegistryPort;
        this.portBase = ns.portBase;
        if (ns.key != null) {
            this.key = new String(ns.key);
            
        }
	    this.lanEnabled = ns.lanEnabled;
	    this.dialupEnabled = ns.dialupEnabled;
        if (ns.hostName != null) {
            this.hostName = new String(ns.hostName);
        }
	}
    /**
     * Creates a new <code>OBSOLETENetworkSettings</code> instance with default values.
     */
    public OBSOLETENetworkSettings()
    {
    	ipAddress = "0.0.0.0";
		netmask = "0.0.0.0";
		gateway = "0.0.0.0";
		useDHCP = true;
		maxRemoteSessions = 5;
		// 7200 is stored as is; nothing in this class gives it a unit.
		maxSessionDuration = 7200;
		// The registry port and the port base both default to 10010, but they are separate fields
		// and can be changed independently.
		rmiRegistryPort = 10010;
		portBase = 10010;
		key = "";
		lanEnabled = true;
		dialupEnabled = false;
        // hostName starts as null, which toString prints as the text "null".
        hostName = null;
    }
    
    public String toString()
    {
        // The output begins with hostName and ends with key. lanEnabled and dialupEnabled are not
        // printed, and no trailing newline is added.
        StringBuffer str = new StringBuffer();
        str.append("hostName=");
        str.append(hostName);
        str.append("\nipAddress=");
        str.append(ipAddress);
        str.append("\nnetmask=");
        str.append(netmask);
        str.append("\ngateway=");
        str.append(gateway);
        str.append("\nuseDHCP=");
        str.append(useDHCP);
        str.append("\nmaxRemoteSessions=");
        str.append(maxRemoteSessions);
        str.append("\nmaxSessionDuration=");
        str.append(maxSessionDuration);
        str.append("\nrmiRegistryPort=");
        str.append(rmiRegistryPort);
        str.append("\nportBase=");
        str.append(portBase);
        str.append("\nkey=");
        str.append(key);

        return str.toString();
    }
    
    public String getGateway()
    {
        return gateway;
    }
    
    public String getIpAddress()
    {
        return ipAddress;
    }
    
    public String getNetmask()
    {
        return netmask;
    }
    
    public boolean isUseDHCP()
    {
        return useDHCP;
    }

    /**
     * Like every setter here, this stores the value as given, so address format and number ranges
     * are left to the caller.
     */
    public void setGateway(String gateway)
    {
        this.gateway = gateway;
    }

    public void setIpAddress(String ipAddress)
    {
        this.ipAddress = ipAddress;
    }

    public void setNetmask(String netmask)
    {
        this.netmask = netmask;
    }

    public void setUseDHCP(boolean useDHCP)
    {
        this.useDHCP = useDHCP;
    }

    public int getMaxRemoteSessions()
    {
        return maxRemoteSessions;
    }

    public int getMaxSessionDuration()
    {
        return maxSessionDuration;
    }  
      
    public void setMaxRemoteSessions(int maxRemoteSessions)
    {
        this.maxRemoteSessions = maxRemoteSessions;
    }

    public void setMaxSessionDuration(int maxSessionDuration)
    {
        this.maxSessionDuration = maxSessionDuration;
    }
    
    public int getRmiRegistryPort()
    {
        return rmiRegistryPort;
    }
    
    public void setRmiRegistryPort(int rmiRegistryPort)
    {
        this.rmiRegistryPort = rmiRegistryPort;
    }

	/**
	 * @return Returns the key.
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @param key The key to set.
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * @return Returns the dialupEnabled.
	 */
	public boolean isDialupEnabled() {
		return dialupEnabled;
	}

	/**
	 * @param dialupEnabled The dialupEnabled to set.
	 */
	public void setDialupEnabled(boolean dialupEnabled) {
		this.dialupEnabled = dialupEnabled;
	}

	/**
	 * @return Returns the lanEnabled.
	 */
	public boolean isLanEnabled() {
		return lanEnabled;
	}

	/**
	 * @param lanEnabled The lanEnabled to set.
	 */
	public void setLanEnabled(boolean lanEnabled) {
		this.lanEnabled = lanEnabled;
	}

	/**
	 * @return Returns the portBase.
	 */
	public int getPortBase() {
		return portBase;
	}

	/**
	 * @param portBase The portBase to set.
	 */
	public void setPortBase(int portBase) {
		this.portBase = portBase;
	}
    
    /**
     * @return Returns the hostName.
     */
    public String getHostName() {
        return hostName;
    }
    /**
     * @param hostName The hostName to set.
     */
    public void setHostName(String hostName) {
        this.hostName = hostName;
    }
    private boolean useDHCP;
    private int maxRemoteSessions;    
    private int portBase;
    private int maxSessionDuration;    
    private int rmiRegistryPort;  
    private boolean dialupEnabled;
    private boolean lanEnabled;
    private String hostName;
    private String ipAddress;
    private String netmask;
    private String gateway;
    private String key;
}
