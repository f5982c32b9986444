package com.talnetix.base.settings;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * SnifferProviderSettings contains network interface, call manager type and recording 
 * output settings information to establish a SnifferProvider component in talnetix. 
 */
public class SnifferProviderSettings implements Serializable
{
	/**
	 * Object serial version id
	 */
	private static final long serialVersionUID = 4629157424046665848L;

	/**
	 * Call manager type.
	 */
	private int callManagerType;

	/**
	 * Connection processing type
	 */
	private int clientConnectionType;
	
	/**
	 * Network device or port to capture RTP(s) from
	 */	
	private String lanPort;
	
	/**
	 * Service address - local or remote depending on clientConnectionType
	 */
	private String serviceAddress;

	/**
	 * Service port - local or remote depending on clientConnectionType
	 */
	private int servicePort;

	/**
	 * Call manager proxy addresses
	 */
	private List proxyAddresses;

	/**
	 * Call duration limit
	 */
	private int callDurationLimit;
	
	/**
	 * Whether to record and send sniffed signalling traffic in addition to the MCM SAsP call/stream 
	 * records. Can be true or false.
	 */
	private boolean traceSignalling;

	/**
	 * Constructor for SnifferProviderSettings with all received parameters
	 * 
	 * @param callManagerType {@link SnifferCallManagerType}
	 * @param clientConnectionType {@link SnifferClientConnectionType}
	 * @param lanPort eth0, eth1, pktcap0, pktcap1
	 * @param servicePort MCM server capture port
	 * @param serviceAddress IP address of MCM server/Viewer (0-255.0-255.0-255.0-255)
	 * @param proxyAddresses call manager proxy addresses
	 * @param callDurationLimit 
	 * @param traceSignalling if true, forwards sniffed signalling. If false, this data is not sent.
	 */
	public SnifferProviderSettings(SnifferCallManagerType callManagerType, SnifferClientConnectionType clientConnectionType, String lanPort, int servicePort, String serviceAddress, List proxyAddresses, int callDurationLimit, boolean traceSignalling)
	{
		// Only the numeric type indexes are kept. A null type argument throws NullPointerException
		// before the remaining setters run.
		setCallManagerType(callManagerType.getType());
		setClientConnectionType(clientConnectionType.getType());
		setLanPort(lanPort);
		setServicePort(servicePort);
		setServiceAddress(serviceAddress);
		setProxyAddresses(proxyAddresses);
		setCallDurationLimit(callDurationLimit);	
		setTraceSignalling(traceSignalling);
	}
	
	/**
	 * Copy constructor
	 * 
	 * @param other
	 */
	public SnifferProviderSettings(SnifferProviderSettings other)
	{
		// This calls Object's constructor; every field is still set through the validating setters
		// below.
		super();
		
		setCallManagerType(other.getCallManagerType());
		setClientConnectionType(other.getClientConnectionType());
		setLanPort(other.getLanPort());
		setServicePort(other.getServicePort());
		setServiceAddress(other.getServiceAddress());

		// getProxyAddresses returns a new list and setProxyAddresses copies it again. The two
		// instances share no list, though they share the element objects.
		setProxyAddresses(other.getProxyAddresses());		
		
		setCallDurationLimit(other.getCallDurationLimit());	
		setTraceSignalling(other.isTraceSignalling());
	}
	
	/**
	 * Default empty constructor
	 */
	public SnifferProviderSettings()
	{
		// Each default must pass its setter. 10020 lies within 1025–65535 and 7200 is
		// non-negative.
		setCallManagerType(SnifferCallManagerType.SIP.getType());
		setClientConnectionType(SnifferClientConnectionType.EMBEDDED.getType());
		setLanPort("eth1");
		setServicePort(10020);
		setServiceAddress("192.168.2.200");
		
		setProxyAddresses(new LinkedList());
		setCallDurationLimit(7200);
		
		setTraceSignalling(false);
	}
	
	/**
	 * @return the callDurationLimit
	 */
	public int getCallDurationLimit()
	{
		return callDurationLimit;
	}
	/**
	 * @param callDurationLimit the callDurationLimit to set
	 */
	public void setCallDurationLimit(int callDurationLimit)
	{
		// Zero is accepted; only negative values throw.
		if(callDurationLimit<0)
		{
			throw new IllegalArgumentException("Invalid call duration limit. Must be 0 or grater.");
		}
		
		this.callDurationLimit = callDurationLimit;
	}
	/**
	 * @return the callManagerType
	 */
	public int getCallManagerType()
	{
		return callManagerType;
	}
	
	/**
	 * @param callManagerType the callManagerType to set
	 */
	public void setCallManagerType(int callManagerType)
	{
		// toString indexes SnifferCallManagerType.types with this value, so the range check keeps
		// that lookup in bounds.
		if(callManagerType< 0 || callManagerType>=SnifferCallManagerType.types.length)
		{
			throw new IllegalArgumentException("Invalid call manager type "+callManagerType);
		}
		
		this.callManagerType = callManagerType;
	}
	
	/**
	 * @return the clientConnectionType
	 */
	public int getClientConnectionType()
	{
		return clientConnectionType;
	}
	
	/**
	 * @param clientConnectionType the clientConnectionType to set
	 */
	public void setClientConnectionType(int clientConnectionType)
	{
		// This index is likewise used in toString, into SnifferClientConnectionType.types.
		if(clientConnectionType< 0 || clientConnectionType>=SnifferClientConnectionType.types.length)
		{
			throw new IllegalArgumentException("Invalid client connection type "+clientConnectionType);
		}
		
		this.clientConnectionType = clientConnectionType;
	}	
	
	/**
	 * @return proxies A new list containing call manager proxy address objects
	 */
	public List getProxyAddresses()
	{
		// This is a shallow copy. Adding or removing entries in the returned list does not change
		// these settings, but the elements are the same objects.
		List pa = new LinkedList();
		Iterator itr = proxyAddresses.iterator();
		while(itr.hasNext())
		{
			pa.add(itr.next());
		}
		
		return pa;
	}
	
	/**
	 * Replaces the current list of proxies with the provided list
	 * 
	 * @param newAddresses new list of address objects to use
	 */
	public void setProxyAddresses(List newAddresses)
	{
		// A fresh list is created first, so null or empty input leaves an empty list and never
		// null. toString and getProxyAddresses rely on that.
		proxyAddresses = new LinkedList();
		if(newAddresses==null || newAddresses.size()==0)
		{
			return;
		}
		Iterator itr = newAddresses.iterator();
		while(itr.hasNext())
		{
			proxyAddresses.add(itr.next());
		}
	}	

	/**
	 * @return the lanPort
	 */
	public String getLanPort()
	{
		return lanPort;
	}
	/**
	 * @param lanPort the lanPort to set
	 */
	public void setLanPort(String lanPort)
	{
		// Only null is rejected. Unlike serviceAddress, an empty LAN port is accepted.
		if(lanPort==null)
		{
			throw new IllegalArgumentException("Request does not specify LAN port");
		}
		
		this.lanPort = new String(lanPort);
	}
	
	/**
	 * @return the serviceAddress
	 */
	public String getServiceAddress()
	{
		return serviceAddress;
	}
	
	/**
	 * @param serviceAddress the serviceAddress to set
	 */
	public void setServiceAddress(String serviceAddress)
	{
		// Null and "" throw, but the address format is not checked.
		if(serviceAddress==null || "".compareTo(serviceAddress)==0)
		{
			throw new IllegalArgumentException("Request does not specify service address");
		}
		
		this.serviceAddress = new String(serviceAddress);
	}
	
	/**
	 * @return the servicePort
	 */
	public int getServicePort()
	{
		return servicePort;
	}

	/**
	 * @param servicePort the servicePort to set
	 */
	public void setServicePort(int servicePort)
	{
		// The range is 1025–65535 inclusive: 1024 throws and 1025 is accepted.
		if(servicePort > 1024 && servicePort <= 65535)
		{
			this.servicePort = servicePort;
		}
		else
		{
			throw new IllegalArgumentException("Invalid TCP/UDP port. " +
					"Must be between 1025 and 65535 inclusive.");
		}
	}

	/**
	 * @return the traceSignalling
	 */
	public boolean isTraceSignalling()
	{
		return traceSignalling;
	}

	/**
	 * @param traceSignalling the traceSignalling to set
	 */
	public void setTraceSignalling(boolean traceSignalling)
	{
		this.traceSignalling = traceSignalling;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append("\nSnifferProviderSettings");
		sb.append("\ncallManagerType = ");
		// These lookups depend on the setters having kept both indexes within their types arrays.
		sb.append(SnifferCallManagerType.types[callManagerType].toString());
		sb.append("\nclientConnectionType = ");
		sb.append(SnifferClientConnectionType.types[clientConnectionType].toString());
		sb.append("\nlanPort = ");
		sb.append(lanPort);
		sb.append("\nservicePort = ");
		sb.append(servicePort);
		sb.append("\nserviceAddress = ");
		sb.append(serviceAddress);
		sb.append("\nproxyAddresses = ");
		sb.append(proxyAddresses.toString());
		sb.append("\ncallDurationLimit = ");
		sb.append(callDurationLimit);
		sb.append("\ntraceSignalling = ");
		sb.append(traceSignalling);
		sb.append("\n");
		
		return sb.toString();
	}
	
}
