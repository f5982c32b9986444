/*
 * Holds one trader server profile's connection settings: address, PIN, user, connection type, RMI
 * port, manager firewall, dial-up and cascade data, plus the set of authorized extensions. The
 * four-argument constructor sets the defaults, and the shorter constructors reach it by
 * delegation. The copy constructor duplicates every field and builds a new
 * AuthorizedExtensionsSet. Connection type is a plain int that isLan, isDialup and isCascaded
 * compare against the CT_ constants. The extension set can be reached as an object, or through a
 * string form that is read from and written into the same held set.
 */
package com.talnetix.base.settings;

import com.talnetix.tech.util.IPAddressMatcher;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
* Defines a Trader Server profile, used to connect to trader servers.
*
*/

public class TRProfile implements Serializable
{
	//
	// Private Members
	//
	private String address;
	private String pin;
	private String description;
	private String user;
	private boolean active;
	/**
	 * setAuthorizedChannels replaces this object, but setAuthorizedExtensionsSet changes it in
	 * place. Every non-copy constructor creates it with all extensions authorized.
	 */
	private AuthorizedExtensionsSet authorizedExtensionsSet;
	/**
	 * Holds one of the CT_ constants. setConnectionType stores any int, and a value other than 1,
	 * 2 or 3 makes isLan, isDialup and isCascaded all return false.
	 */
	private int connectionType;
	private int rmiPort;
	private String mgrFirewallIPAddress;
	private boolean useMgrFirewall;
	private int recorderID;
	private int profileID;

	private boolean adminUser;
	private String dialupNumber;
	private String modem;
	private boolean connectUsingIPAddress;

	private int cascadeHostID;
	
    public int getRecorderID()
    {
    	return recorderID;
    }
	public void setRecorderID(int recorderID)
	{
		this.recorderID = recorderID;
	}
    public boolean isUseMgrFirewall()
    {
        return useMgrFirewall;
    }
	public void setUseMgrFirewall(boolean useMgrFirewall)
	{
		this.useMgrFirewall = useMgrFirewall;
	}

	
	public String getMgrFirewallIPAddress()
	{
		return mgrFirewallIPAddress;
	}
	public void setMgrFirewallIPAddress(String mgrFirewallIPAddress)
	{
		this.mgrFirewallIPAddress = mgrFirewallIPAddress;
	}

	
    public boolean isConnectUsingIPAddress()
    {
        return connectUsingIPAddress;
    }
	
	/**
	 * Stores the flag in connectUsingIPAddress, whatever the parameter is called. The constructors
	 * start it at true.
	 */
	public void setConnectUsingIPAddress(boolean isWANconnection)
	{
		this.connectUsingIPAddress = isWANconnection;
	}

	
	
	public int getRmiPort()
	{
		return rmiPort;
	}
	public void setRmiPort(int rmiPort)
	{
		this.rmiPort = rmiPort;
	}

	public int getProfileID()
	{
		return profileID;
	}
	public void setProfileID(int profileID)
	{
		this.profileID = profileID;
	}
	
	public int getCascadeHostID()
	{
		return cascadeHostID;
	}
	public void setCascadeHostID(int cascadeHostID)
	{
		this.cascadeHostID = cascadeHostID;
	}


	public String getModem()
	{
		return modem;
	}
	public void setModem(String modem)
	{
		this.modem = modem;
	}

	public String getDialupNumber()
	{
		return dialupNumber;
	}
	public void setDialupNumber(String i_dialupNumber)
	{
		this.dialupNumber = i_dialupNumber;
	}

	
	
	
    public static final int CT_LAN=1;
    public static final int CT_DIALUP=2;
    public static final int CT_CASCADED=3;

    /**
     * getByAddress takes the bytes directly, so no DNS lookup happens, and four bytes is a legal
     * length, so the declared exception cannot arise here. The cast is needed because 204 is above
     * Java's signed byte maximum of 127.
     */
    public static InetAddress getMgrDialupAddress() throws UnknownHostException
    {
    	return InetAddress.getByAddress(new byte[] { 10, 0, 1, (byte) 204 });
    }

    /**
     * Built the same way as getMgrDialupAddress, and the two addresses differ only in the last
     * byte.
     */
    public static InetAddress getTRDialupAddress() throws UnknownHostException
    {
    	return InetAddress.getByAddress(new byte[] { 10, 0, 1, (byte) 205 });
    }

    /**
     * Copy Constructor
     * @param trProfile
     */
    public TRProfile(TRProfile trProfile)
    {
    	// Perform a deep copy of this profile
    	//
    	if (trProfile.dialupNumber != null)
    		this.dialupNumber = new String(trProfile.dialupNumber);
    	// Each String field is copied only when the source field is non-null. A null source field
    	// leaves this field at its default of null.
    	if (trProfile.modem != null)
    		this.modem = new String(trProfile.modem);

    	if (trProfile.address != null)
    		this.address = new String(trProfile.address);
    	
    	if (trProfile.pin != null)
    		this.pin = new String(trProfile.pin);
    	
    	if (trProfile.description != null)
    		this.description = new String(trProfile.description);
    	
    	if (trProfile.user != null)
    		this.user = new String(trProfile.user);
    	
    	// Primitive fields are assigned directly, since they share no state between the two
    	// profiles.
    	this.cascadeHostID = trProfile.cascadeHostID;
    	this.profileID = trProfile.profileID;
    	
    	this.rmiPort = trProfile.rmiPort;

    	this.connectUsingIPAddress = trProfile.connectUsingIPAddress;
    	this.useMgrFirewall = trProfile.useMgrFirewall;
    	

    	if (trProfile.mgrFirewallIPAddress != null)
    		this.mgrFirewallIPAddress = new String(trProfile.mgrFirewallIPAddress);

    	
    	// A null set in the source leaves this copy's set null. Otherwise a new
    	// AuthorizedExtensionsSet is built, so the two profiles never hold the same set object.
    	if (trProfile.authorizedExtensionsSet != null)
    		this.authorizedExtensionsSet = new AuthorizedExtensionsSet(trProfile.authorizedExtensionsSet);
    	
    	this.recorderID = trProfile.recorderID;
    	this.connectionType = trProfile.connectionType;
    	this.active = trProfile.active;
    	this.adminUser = trProfile.adminUser;
    }
    
    
    /**
     * Constructor
     */
    public TRProfile()
    {
        // Delegates to the three-argument constructor and from there to the four-argument one, so
        // a default profile gets all its other defaults from that constructor.
        this("0.0.0.0", "0000", "");
    }
    
    
    /**
     * Constructor
     * @param address Trader Server Address (IP Address or DNS Name)
     * @param pin Recording Port PIN Number
     * @param user User Name
     */
    public TRProfile(String address, String pin, String user)
    {
        // Supplies an empty description before delegating, so the description is not null on this
        // path.
        this(address, pin, "", user);
    } // TRProfile()


    /**
     * Constructor
     * @param address Trader Server Address (IP Address or DNS Name)
     * @param pin Recording Port PIN Number
     * @param description Trader Server Description
     * @param user User Name
     */
    public TRProfile(String address, String pin, String description, String user)
    {
        this.address = address;
        this.pin = pin;
        this.description = description;
        this.user = user;
        this.active = true;
        // The defaults are: active, LAN connection, RMI port 10010, no manager firewall, connect
        // by IP address, and not an admin user. recorderID, profileID and cascadeHostID stay at
        // the int default 0, and the dial-up fields stay null.
        this.connectionType = CT_LAN;
        this.rmiPort = 10010;
        this.useMgrFirewall = false;
        this.mgrFirewallIPAddress = null;
        this.connectUsingIPAddress = true;
        this.adminUser = false;
        
        // Every constructor except the copy constructor reaches this line, so a newly built
        // profile starts with all extensions authorized.
        authorizedExtensionsSet = new AuthorizedExtensionsSet();
        authorizedExtensionsSet.setAllAuthorized();
    } // TRProfile()

    public String getAuthorizedExtensionsSet()
    {
    	
      	// Returns the held set's string form. setAuthorizedExtensionsSet parses such a string back
      	// into the same object.
      	return authorizedExtensionsSet.getStringRepresentation();
    	
    }
    public void setAuthorizedExtensionsSet(String stringRepresentation)
    {
    	// Changes the existing set in place rather than replacing it, so a reference obtained
    	// earlier from getAuthorizedExtensions sees the new contents.
    	authorizedExtensionsSet.setFromStringRepresentation(stringRepresentation);
    }
    
	public boolean isLan()
	{
		return connectionType==CT_LAN;
	}
	public boolean isCascaded()
	{
		return connectionType==CT_CASCADED;
	}
	
	public boolean isDialup()
	{
		return connectionType==CT_DIALUP;
	}
	
	
	public int getConnectionType()
	{
		return connectionType;
	}
	public void setConnectionType(int type)
	{
		connectionType = type;
	}
	
	/**
	 * Delegates to IPAddressMatcher on the current address, so the answer follows the latest
	 * setAddress call.
	 */
	public boolean isIpAddress()
	{
		return IPAddressMatcher.isIPAddress(address);
	}
    public String getAddress()
    {
        return address;
    }

    
    public String getPin()
    {
        return pin;
    }

    
    public String getDescription()
    {
        return description;
    }

    
    public void setAddress( String i_addr)
    {
        address = i_addr;
    }
    
    
    public void setPin( String i_pin)
    {
        pin = i_pin;
    }
    
    public void setDescription( String i_desc)
    {
        description = i_desc;
    }


    public String getUser()
    {
        return user;
    }

    public void setUser( String i_user)
    {
        user = i_user;
    }

    public void setActive( boolean i_active)
    {
    	active = i_active;
    }
    
    public boolean isActive( )
    {
    	return active;
    }
    
    /**
     * Returns the held object itself, so changes made through it alter this profile.
     */
    public AuthorizedExtensionsSet getAuthorizedExtensions( )
    {
    	return authorizedExtensionsSet;
    }
    
    public void setAuthorizedChannels(AuthorizedExtensionsSet authSet)
    {
    	// Stores a newly constructed set built from authSet rather than authSet itself, so the
    	// field never refers to the caller's object.
    	authorizedExtensionsSet = new AuthorizedExtensionsSet(authSet);
    }

    public String toString()
    {
        // Returns only the description, which is null if setDescription(null) was called.
        return description;
    }


    public boolean isAdminUser()
    {
    	return adminUser;
    }


	public void setAdminUser(boolean adminUser)
	{
		this.adminUser = adminUser;
	}
	
} // TRProfile
