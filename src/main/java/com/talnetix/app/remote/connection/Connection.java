package com.talnetix.app.remote.connection;

import com.talnetix.app.remote.CtiRI;
import com.talnetix.app.remote.MccRI;
import com.talnetix.app.remote.TRLanRI;
import com.talnetix.app.services.EmbeddedSettingsRI;
import com.talnetix.base.pmodelRI.MainDBRI;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.security.SecurityKey;
import com.talnetix.base.security.SecurityLevelType;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.tech.util.IPAddressMatcher;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import org.apache.log4j.Logger;

/**
 * Abstracts a connection to a TotalRecall LAN.
 * With the following states represented by:
 * <ul>
 * <li><code>NOT_CONNECTED</code></li>
 * <li><code>CONNECTED</code></li>
 * <li><code>FAILED_CONNECT</code></li>
 * <li><code>LOGGED_IN</code></li>
 * </ul>
 */
public class Connection
{
	/** Initial State */
	public static final int	NOT_CONNECTED	= 0;

	/** Connected State */
	public static final int	CONNECTED		= 1;

	/** Not Connected State (after trying) */
	public static final int	FAILED_CONNECT	= 2;

	/** Logged in State */
	public static final int	LOGGED_IN		= 3;

	/**
	 * Starts at NOT_CONNECTED and changes only through logon or setConnectionStatus.
	 */
	protected int			connectionStatus	= NOT_CONNECTED;
	protected String		connectionFailureReason;
	private TRProfile		trProfile;
	private SecurityKey		securityKey;
	private TRLanRI			remoteInterface;
	private MccRI			mccInterface;
	private MainDBRI		mainDB;
	private CtiRI			cti;
	private EmbeddedSettingsRI	embeddedSettings;
	/**
	 * The constructor replaces this default with the profile's RMI port before the first logon.
	 */
	private int				registryPort = 10010;
	private static Logger	logger = Logger.getLogger("com.talnetix.app.remote.connection");

	/**
	 * Constructs an <code>Connection</code> for given profile.
	 * @param trLan The profile for TotalRecall LAN.
	 */

	public Connection(TRProfile trLan)
	{
		trProfile = trLan;
		// Must be set before logon, because bind builds the registry URL from this port.
		registryPort = trLan.getRmiPort();
		
		try
		{
			// A RemoteException is only logged here, so a new Connection may be left in
			// FAILED_CONNECT. Callers should check isConnectionLoggedIn and
			// getConnectionFailureReason.
			logon(trLan.getUser());	
		}
		catch (RemoteException re)
		{
			logger.debug("Can not logon: \n"+re);
			re.printStackTrace();
		}
		
	}




	/**
	 * Sets the RMI registry port.
	 * @param port - registry port
	 */
	public void setRegistryPort(int port) {
		// Only takes effect on the next logon, since the lookups happen in bind.
		registryPort = port;		
	}
	
	
	/**
	 * Dials first if the profile needs it, then looks up the remote interfaces, then logs on. A
	 * security refusal is not thrown; it leaves the status at CONNECTED.
	 */
	public void logon(String user) throws RemoteException
	{
		try
		{
			connect(trProfile);
			bind(trProfile.getAddress());
			// bind swallows lookup errors and nulls every interface, so a null TRLAN interface is
			// the only sign that binding failed.
			if (remoteInterface == null)
			{
				connectionFailureReason = StringUtils.printf(
					Messages.getString("TRConnection.Cannot_bind_to_TR_%s_1"), trProfile.getAddress()); //$NON-NLS-1$

				throw new RemoteException(connectionFailureReason);
			}

			// Set before the remote logon so that a TalnetixSecurityException leaves the
			// connection bound but not logged in.
			connectionStatus = CONNECTED;	
			securityKey = remoteInterface.logon(trProfile.getPin(), user);
			connectionStatus = LOGGED_IN;	
		}
		catch (RemoteException re)
		{
			connectionFailureReason = re.getMessage();
			connectionStatus = FAILED_CONNECT;
			throw re;
		}
		catch (TalnetixSecurityException ase)
		{
			connectionFailureReason = ase.getMessage();
			connectionStatus = CONNECTED;				
		}
		catch (ConnectionException ce)
		{
			// The dial error text is kept as the failure reason, while callers get a
			// RemoteException carrying the bind message.
			connectionFailureReason = ce.getMessage();
			connectionStatus = FAILED_CONNECT;
			throw new RemoteException(StringUtils.printf(
				Messages.getString("TRConnection.Cannot_bind_to_TR_%s_1"), trProfile.getAddress()));//$NON-NLS-1$
		}
		

		
	}
	/**
	 * @return true if connection was successful.
	 */
	public boolean isConnectionLoggedIn()
	{
		return (connectionStatus == LOGGED_IN);
	}
	/**
	 * Gets reason for the connection failure.
	 * @return Connection failure message.
	 */
	public String getConnectionFailureReason()
	{
		return connectionFailureReason;
	}
	/**
	 * Returns the RI for the LAN.
	 * @return The RI for the LAN.
	 */
	public TRLanRI getTRLanRI()
	{
		return remoteInterface;
	}
	
	/**
	 * 
	 * @return - MccRI
	 */
	public MccRI getMccRI() {
		return mccInterface;		
	}
	
	/**
	 * 
	 * @return - CtiRI
	 */
	public CtiRI getCtiRI() {
		return cti;
	}
	
	/**
	 * 
	 * @return - EmbeddedSettingsRI
	 */
	public EmbeddedSettingsRI getEmbeddedSettings() {
		return embeddedSettings;
	}
	
	/**
	 * 
	 * @return - MainDBRI
	 */
	public MainDBRI getMainDatabase() {
		return mainDB;
	}
	
	/**
	 * Whether user logged in as an administrator.
	 * @return <code>true</code> if adminstrator logged on.
	 */
	public boolean isAdministratorLogon()
	{
		if (securityKey == null)
			return false;
		
		return securityKey.getSecurityLevel().getType() == SecurityLevelType.ADMIN.getType();
	}

	/**
	 * Whether user logged in as a normal user.
	 * @return <code>true</code> if user logged on.
	 */
	public boolean isUserLogon()
	{
		if (securityKey == null)
			return false;
		
		return (securityKey.getSecurityLevel() == SecurityLevelType.USER);
	}
	
	/**
	 * String representation of users' <code>SecurityKey</code>
	 * @return - the key's string form, or null if no key was obtained
	 */
	public String getSecurityKey()
	{
		String key = null;
		if(securityKey != null)
			key = securityKey.toString();
		
		return key;
	}
	
	/**
	 * Returns profile of the TotalRecall LAN.
	 * @return - profile
	 */
	public TRProfile getProfile()
	{
		return trProfile;
	}
	
	/**
	 * Sets connection status.
	 * @param status The status of the connection.
	 */
	public void setConnectionStatus(int status)
	{
		connectionStatus = status;
	}
	
	/**
	 * Tries to open dialup connection.
	 * @param profile The profile that represents TR LAN.
	 * @throws ConnectionException If dialup connection cannot be opened.
	 */
	private void connect(TRProfile profile) throws com.talnetix.app.remote.connection.ConnectionException
	{
		if (profile.isDialup())
		{
			DialupMgr.getInstance().dial(
				profile.getDialupNumber(), "dialup", "DIALUP_PASSWORD");//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}
	
	/**
	 * Binds to remote interfaces if connection is established.
	 * @param trHost host name or IP address of the TR LAN
	 */
	private void bind(String trHost)
	{
		
		String postFix = "";
		if (!IPAddressMatcher.isIPAddress(trHost))
			postFix = "_SVC";
		
		String urlBase = "//"+trHost+":"+registryPort+"/";
		try
		{
			logger.debug("Binding to "+urlBase+"TRLAN"+postFix);
			// Cleared first so that a failed lookup cannot leave a stub from an earlier bind.
			remoteInterface = null;
			remoteInterface = (TRLanRI) Naming.lookup(urlBase + "TRLAN"+postFix);
			
			logger.debug("Binding to "+urlBase+"MCC"+postFix);
			mccInterface = null;
			mccInterface = (MccRI) Naming.lookup(urlBase + "MCC"+postFix);
			
			logger.debug("Binding to "+urlBase+"EmbeddedDB"+postFix);
			embeddedSettings = null;
			embeddedSettings = (EmbeddedSettingsRI) Naming.lookup(urlBase + "EmbeddedDB"+postFix);
			
			logger.debug("Binding to "+urlBase+"MainDB"+postFix);
			mainDB = null;
			mainDB = (MainDBRI) Naming.lookup(urlBase + "MainDB"+postFix);
			
			logger.debug("Binding to "+urlBase+"CTI"+postFix);
			cti = null;
			cti = (CtiRI) Naming.lookup(urlBase + "CTI"+postFix);
			
		}
		catch (MalformedURLException e)
		{
			remoteInterface = null;
			mccInterface = null;
			embeddedSettings = null;
			mainDB = null;
			cti = null;
		}
		catch (RemoteException e)
		{		
			remoteInterface = null;
			mccInterface = null;
			embeddedSettings = null;
			mainDB = null;
			cti = null;
		}
		catch (NotBoundException e)
		{
			remoteInterface = null;
			mccInterface = null;
			embeddedSettings = null;
			mainDB = null;
			cti = null;		
		}
	}
}
