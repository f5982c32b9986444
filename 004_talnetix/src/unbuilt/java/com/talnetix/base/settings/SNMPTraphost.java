package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * SNMPTraphost contains settings used for sending SNMP Trap and/or Inform messages.
 * 
 */
public class SNMPTraphost implements Serializable
{
	/**
	 *  Object serial version id
	 */
	private static final long serialVersionUID = -1727614067255959374L;

	/**
	 *  Listening address
	 */
	private String listeningAddress;
	
	/**
	 *  SNMP Community
	 */
	private String community;
	
	/**
	 *  SNMP message type
	 */
	private int trapType;

	/**
	 * Default empty constructor
	 *
	 */
	public SNMPTraphost()
	{
		// Each default goes through its setter, so it must pass the same checks. V2INFORM's index
		// must be below SNMPTrapType.types.length or construction throws.
		setListeningAddress("127.0.0.1");
		setCommunity("");
		setTrapType(SNMPTrapType.V2INFORM.getType());
	}

	/**
	 * Constructs a trap host from an address, community and message type
	 * 
	 * @param ipAddress
	 * @param community
	 * @param trapType
	 */
	public SNMPTraphost(String ipAddress, String community, SNMPTrapType trapType)
	{
		setListeningAddress(ipAddress);
		setCommunity(community);
		// Only the numeric type index is kept. A null trapType throws NullPointerException here,
		// after the address and community are already set.
		setTrapType(trapType.getType());
	}
	
	/**
	 * Cloning constructor
	 * 
	 * @param host
	 */
	public SNMPTraphost(SNMPTraphost host)
	{
		setListeningAddress(host.getListeningAddress());
		setCommunity(host.getCommunity());
		setTrapType(host.getTrapType());
	}
	
	/**
	 * @return the listeningAddress
	 */
	public String getListeningAddress()
	{
		return listeningAddress;
	}

	/**
	 * @param ipAddress the listeningAddress to set
	 */
	public void setListeningAddress(String ipAddress)
	{
		// Only null and "" are rejected. A whitespace-only or badly formed address is stored as
		// given.
		if(ipAddress==null || "".compareTo(ipAddress) ==0)
		{
			throw new IllegalArgumentException("Request does not specify IP address");
		}
		
		listeningAddress = ipAddress;
	}

	/**
	 * @return the community
	 */
	public String getCommunity()
	{
		return community;
	}

	/**
	 * @param community the community to set
	 */
	public void setCommunity(String community)
	{
		// Null and "" are both stored as "", so getCommunity never returns null.
		if(community==null || "".compareTo(community)==0)
		{
			this.community = "";
		}
		else
		{
			this.community = community;
		}
	}

	/**
	 * @return the trapType
	 */
	public int getTrapType()
	{
		return trapType;
	}

	/**
	 * @param trapTypeId the trapType to set
	 */
	public void setTrapType(int trapTypeId)
	{
		// toString uses trapType as an index into SNMPTrapType.types, so this range check keeps
		// that lookup in bounds.
		if(trapTypeId<0 || trapTypeId>=SNMPTrapType.types.length)
		{
			throw new IllegalArgumentException("Invalid SNMP trap type "+trapTypeId);
		}
		trapType = trapTypeId;
	}
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append("[ ");
		
		sb.append(listeningAddress);
		sb.append(" "+community);
		sb.append(" "+SNMPTrapType.types[trapType].toString());
		
		sb.append(" ]\n");
		
		return sb.toString();
	}
}
