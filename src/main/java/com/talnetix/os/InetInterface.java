/*
 * Describes one network interface: name, addresses, netmask, gateway, derived network, description
 * and DHCP flag. The static parseNetwork derives the network address by masking the IP with the
 * netmask; only the four-argument constructor calls it, and the setters change fields
 * independently without recomputing it. Instances are serializable and can be copied field by
 * field with the copy constructor.
 */
package com.talnetix.os;

import java.io.Serializable;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Network interface information for this machine.
 * 
 */
public class InetInterface implements Serializable {
	private static final long serialVersionUID = -2534318767549627674L;

	private static Logger _log = Logger.getLogger("com.talnetix.os");

	public static String PERIOD = ".";
	
	private String name;
	private String ipAddress;
	private String netmask;
	private String gateway;
	private String hardwareAddress;
	private String network;
	private String description;
	private boolean dhcp;

	public static String parseNetwork(String ipaddress_,String netmask_) {
		StringTokenizer ipTokenizer = new StringTokenizer(ipaddress_,PERIOD);
		StringTokenizer netmaskTokenizer = new StringTokenizer(netmask_,PERIOD);
		int[] ipaddressArr = new int[4];
		int[] netmaskArr = new int[4];
		int[] networkArr = new int[4];
		String ipStr;
		String netmaskStr;
		for(int i=0; i<4; i++) {
			ipStr = ipTokenizer.nextToken();
			netmaskStr = netmaskTokenizer.nextToken();
			_log.debug("PARSING " + ipStr + "," + netmaskStr);
			ipaddressArr[i] = Integer.parseInt(ipStr);
			netmaskArr[i] = Integer.parseInt(netmaskStr);
			networkArr[i] = ipaddressArr[i] & netmaskArr[i];
		}
		return networkArr[0] + PERIOD + networkArr[1] + PERIOD +
			networkArr[2] + PERIOD + networkArr[3];
	}
	
	/**
	 * Defaults to interface eth0 using DHCP, with all addresses null.
	 */
	public InetInterface() {
		name = "eth0";
		dhcp = true;
	}
	
	public InetInterface(String name_) {
		name = name_;
		dhcp = true;
	}
	
	/**
	 * A static configuration: DHCP is off, the gateway starts null, and network is left null
	 * unless both IP and netmask are non-blank.
	 */
	public InetInterface(String name_, String hardwareAddress_, String ipAddress_,
			String netmask_) {
		this(name_);
		dhcp = false;
		hardwareAddress = hardwareAddress_;
		ipAddress = ipAddress_;
		netmask = netmask_;
		gateway = null;
		if((ipAddress != null) && (netmask != null) && (ipAddress.trim().length() > 0) && (netmask.trim().length() > 0)) {
			network = parseNetwork(ipAddress,netmask);
		}
	}
	
	/**
	 * Copies each non-null field into a new String; a null field stays null, so a null name is not
	 * defaulted to eth0.
	 */
	public InetInterface(InetInterface org) {
		if(org.name != null) {
			this.name = new String(org.name);
		} 
		if(org.ipAddress != null) {
			this.ipAddress = new String(org.ipAddress);
		} 
		if(org.netmask != null) {
			this.netmask = new String(org.netmask);
		} 
		if(org.gateway != null) {
			this.gateway = new String(org.gateway);
		} 
		if(org.hardwareAddress != null) {
			this.hardwareAddress = new String(org.hardwareAddress);
		} 
		if(org.network != null) {
			this.network = new String(org.network);
		} 
		if(org.description != null) {
			this.description = new String(org.description);
		} 
		this.dhcp = org.dhcp;
	}
	
	/**
	 * Compares name, IP, netmask, gateway and DHCP flag; hardware address, network and description
	 * are ignored. Its parameter type makes it an overload of Object.equals, picked only when the
	 * argument's static type is InetInterface.
	 */
	public boolean equals(InetInterface intf) {
		return (stringsEquals(this.name, intf.name)
			&& stringsEquals(this.ipAddress, intf.ipAddress)
			&& stringsEquals(this.netmask, intf.netmask)			
			&& stringsEquals(this.gateway, intf.gateway)
			&& (this.dhcp == intf.dhcp));
	}

	private boolean stringsEquals(String s1,String s2) {
		if((s1 == null) && (s2 == null)) {
			return true;
		} else if((s1 == null) || (s2 == null)) {
			return false;
		} else {
			return s1.equals(s2);
		}
	}

	public boolean getDhcp() {
	    return dhcp;
	}
    
    public void setDhcp(boolean dhcp_) {
    
        dhcp = dhcp_;
    }
    
	public String getName() {
		return name;
	}
	
	public String getHardwareAddress() {
		return hardwareAddress;
	}
	
	public void setHardwareAddress(String address) {
		hardwareAddress = address;
	}
	
	public String getIpAddress() {
		return ipAddress;
	}
	
	public String getNetmask() {
		return netmask;
	}
	
	public String getGateway() {
		return gateway;
	}
	
	public String getNetwork() {
		return network;
	}
	
	/**
	 * Does not update network; call setNetwork to keep it consistent.
	 */
	public void setIpAddress(String ipAddress) {
	    this.ipAddress=ipAddress;
	}
	
	public void setNetmask(String netmask) {
	    this.netmask=netmask;
	}
	
	public void setGateway(String gateway) {
	    this.gateway=gateway;
	}
	
	public void setNetwork(String network) {
	    this.network=network;
	}

	public String getDescription() {
	    return description;
	}
	
	public void setDescription(String description) {
	    this.description=description;
	}

	/**
	 * Returns true if the remote manager (RMI) or the VoIP recording uses this interface (see its
	 * description), which then needs an IP address.
	 */
	public boolean isIPMandatory() {
	    // Case-sensitive substring checks on the description; a null description gives false.
	    return description != null && (description.indexOf("RemoteManager") >= 0 || description.indexOf("VOIP") >= 0);
	}
    
	/**
	 * Returns a string representation of the receiver.
	 * 
	 * @return String  the string representation of the receiver
	 */
	public String toString() {
		// Description and DHCP flag are not included.
		return "{ name=" + name 
			+ ", hardwareAddress=" 
			+ hardwareAddress + ", ipAddress=" 
			+ ipAddress + ", netmask=" + netmask
			+ ", gateway=" + gateway
			+ ", network=" + network + " }";
	}
}
