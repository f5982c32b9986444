/*
 * Mutable configuration for the sniffer provider: call manager type, client connection type, LAN
 * port name, service address and port, proxy addresses, and a call duration limit. The no-arg
 * constructor fills defaults and leaves both types null. The copy constructor reads through the
 * getters, so it gets its own copy of the proxy list. The proxy list is copied out on every read
 * and refilled in place on every write. toString prints each field on its own line.
 */
package com.talnetix.base.settings;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
  * This class represents the configuration of the Sniffer Provider.
 **/

public class SnifferProviderSettings implements Serializable {
	private SnifferCallManagerType callManagerType;
	private SnifferClientConnectionType clientConnectionType;
	
	private String lanPort;	//reflects the port connected to the lan
	private String serviceAddress;
	private int servicePort;
	private List proxyAddresses;
	private int callDurationLimit;

	
	public SnifferProviderSettings(SnifferCallManagerType callManagerType,
			SnifferClientConnectionType clientConnectionType,
			String lanPort, int servicePort, String serviceAddress, 
			List proxyAddresses, int callDurationLimit) {
		this.callManagerType = callManagerType;
		this.clientConnectionType = clientConnectionType;
		this.lanPort = lanPort;
		this.servicePort = servicePort;
		this.serviceAddress = serviceAddress;
		// Keeps the caller's list itself, so later changes by the caller show up here. A null list
		// makes the proxy getter, setter and toString throw NullPointerException.
		this.proxyAddresses = proxyAddresses;
		this.callDurationLimit = callDurationLimit;
	}
	
	/**
	 * The type instances and strings are shared with other, but the proxy list is a new
	 * LinkedList, because getProxyAddresses copies it.
	 */
	public SnifferProviderSettings(SnifferProviderSettings other)
	{
		this.callManagerType = other.getCallManagerType();
		this.clientConnectionType = other.getClientConnectionType();
		this.lanPort = other.getLanPort();
		this.servicePort = other.getServicePort();
		this.serviceAddress = other.getServiceAddress();
		this.proxyAddresses = other.getProxyAddresses();
		this.callDurationLimit = other.getCallDurationLimit();
	}
	
	public SnifferProviderSettings() {
		this.callManagerType = null;
		this.clientConnectionType = null;
		this.lanPort = "eth1"; //$NON-NLS-1$
		this.servicePort = 10020;
		this.serviceAddress = "0.0.0.0"; //$NON-NLS-1$
		this.proxyAddresses = new LinkedList();
		this.callDurationLimit = 7200;
	}
	
	public int getCallDurationLimit() {
		return callDurationLimit;
	}

	public void setCallDurationLimit(int callDurationLimit) {
		this.callDurationLimit = callDurationLimit;
	}

	public SnifferCallManagerType getCallManagerType() {
		return callManagerType;
	}

	public void setCallManagerType(SnifferCallManagerType callManagerType) {
		this.callManagerType = callManagerType;
	}

	public SnifferClientConnectionType getClientConnectionType() {
		return clientConnectionType;
	}

	public void setClientConnectionType(SnifferClientConnectionType clientConnectionType) {
		this.clientConnectionType = clientConnectionType;
	}

	public List getProxyAddresses() {
		// Returns a new list with the same elements, so adding to or removing from it does not
		// change these settings.
		List pa = new LinkedList();
		Iterator itr = proxyAddresses.iterator();
		while(itr.hasNext())
			pa.add(itr.next());
		return pa;
	}
	
	public void setProxyAddresses(List newAddresses) {
		// Clears the list first and then copies into the same list object. A null argument
		// therefore leaves the list empty before the NullPointerException.
		proxyAddresses.clear();
		Iterator itr = newAddresses.iterator();
		while(itr.hasNext())
			proxyAddresses.add(itr.next());
	}
	
	public String getLanPort() {
		return lanPort;
	}

	public void setLanPort(String lanPort) {
		// new String(null) throws, so this setter cannot set lanPort to null.
		this.lanPort = new String(lanPort);
	}

	public String getServiceAddress() {
		return serviceAddress;
	}

	public void setServiceAddress(String serviceAddress) {
		// As with lanPort, a null address throws here instead of being stored.
		this.serviceAddress = new String(serviceAddress);
	}

	public int getServicePort() {
		return servicePort;
	}

	public void setServicePort(int servicePort) {
		this.servicePort = servicePort;
	}
	
	
	
	/** Gets String representation of this object
	 * 
	 * @return String representation of this object.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\nSnifferProviderSettings"); //$NON-NLS-1$
		
		sb.append("\ncallManagerType = "); //$NON-NLS-1$
		// A null type prints as an empty value after its label.
		if (this.callManagerType != null){
			sb.append(callManagerType.toString());
		}
		sb.append("\nclientConnectionType = "); //$NON-NLS-1$
		if (this.clientConnectionType != null){
			sb.append(clientConnectionType.toString());
		}
		sb.append("\nlanPort = "); //$NON-NLS-1$
		sb.append(lanPort);
		sb.append("\nservicePort = "); //$NON-NLS-1$
		sb.append(servicePort);
		sb.append("\nserviceAddress = "); //$NON-NLS-1$
		sb.append(serviceAddress);

		sb.append("\nproxyAddresses = "); //$NON-NLS-1$
		sb.append(proxyAddresses.toString());
		
		sb.append("\ncallDurationLimit = "); //$NON-NLS-1$
		sb.append(callDurationLimit);
		sb.append("\n"); //$NON-NLS-1$
		
		return sb.toString();
	}
}
