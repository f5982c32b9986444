package com.talnetix.app.remote.connection;

import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.TRProfile;

import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * Manages connections to total recall lans. 
 * Implements singletion pattern. Only one instance of this class
 * can be created. It must be retrieved via static method
 * <code>getInstance</code>.
 */
public class ConnectionManager
{
	private static Logger logger = Logger.getLogger("com.talnetix.app.remote.connection");
	private static final int	POLL_TIMEOUT	= 5000;

	private static ConnectionManager sInstance = new ConnectionManager();
	/**
	 * Returns ConnectionManager instance.
	 * @return The <code>ConnectionManager</code> object
	 */
	public static ConnectionManager getInstance()
	{
		return sInstance;
	}
	private Map		trConnections;
	private Connection currentDialupConnection;
	private TRProfile currentDialupProfile;

	private List	listenerList;
	private Timer	timer;
	private boolean pollingActive = true;

	private ConnectionManager()
	{
		super();
		trConnections = Collections.synchronizedMap(new HashMap());
		currentDialupConnection = null;
		currentDialupProfile = null;
		listenerList = Collections.synchronizedList(new LinkedList());

		timer = new Timer();		
		timer.schedule(new TimerTask()	
		{
			public void run()
			{
				pollConnections();		 		
			}
		}, POLL_TIMEOUT, POLL_TIMEOUT);
		

	}

		
	/**
	 * Adds a connection listener.
	 * @param listener Connection listener.
	 */
	public void addConnectionListener(ConnectionListener listener)
	{
		if (!listenerList.contains(listener))
		{
			listenerList.add(listener);
		}
	}

	private void notifyConnectionMade(TRProfile profile)
	{
		if (!listenerList.isEmpty())
		{
			Iterator iter = listenerList.iterator();
			while (iter.hasNext())
			{
				ConnectionListener cl = (ConnectionListener) iter.next();
				cl.handleConnectionMade(profile);
			}
		}
	}

	private void notifyConnectionFailed(TRProfile profile)
	{
		if (!listenerList.isEmpty())
		{
			Iterator iter = listenerList.iterator();
			while (iter.hasNext())
			{
				ConnectionListener cl = (ConnectionListener) iter.next();
				cl.handleConnectionFailed(profile);
			}
		}
	}

	/**
	 * Creates a new connection.
	 * @param profile the profile to connect
	 */
	public static Connection getNewConnection(TRProfile profile) throws ConnectionException, TalnetixSecurityException
	{
		return getInstance().getNewConn(profile);
	}

	/**
	 * Returns existing connection.
	 * @param profile the profile to connect
	 */
	public static Connection getConnection(TRProfile profile) throws ConnectionException
	{
		return getInstance().getConn(profile);
	}

	/**
	 * Returns a LAN connection.
	 * @param profile the profile to connect
	 * @throws ConnectionException If such connection does not exist.
	 */
	private synchronized Connection getConn(TRProfile profile) throws ConnectionException
	{
		if (profile.isDialup())
		{
			if (profile == currentDialupProfile)
			{
				return currentDialupConnection;
			}
			else
			{
				disconnectDialup();
				return getNewConn(profile);
			}
		}
		else
		{
			if (!trConnections.containsKey(profile))
			{
				throw new ConnectionException("Connection does not exist.");
			}
			return (Connection) trConnections.get(profile);
		}
	}

	/**
	 * Creates a new connection, dialing up first if the profile needs it.
	 * @param profile the profile to connect
	 * @throws ConnectionException If the dialup connection cannot be made.
	 */
	private synchronized Connection getNewConn(TRProfile profile) throws ConnectionException
	{		
		profile.setActive(false);
		if (System.getSecurityManager() == null)
		{
			System.setSecurityManager(new RMISecurityManager());
		}
		if (profile.isDialup()) //It's a dialup
		{
			if (profile == currentDialupProfile && currentDialupConnection.isConnectionLoggedIn())
			{
				profile.setActive(true);
				return currentDialupConnection;
			}
			else
			{
				if (currentDialupProfile != null)
				{
					currentDialupProfile.setActive(false);					
				}
				DialupMgr.getInstance().hangup();
				currentDialupProfile = profile;
				currentDialupConnection = new Connection(profile);
				
				if (!currentDialupConnection.isConnectionLoggedIn())
				{					
					String failureReason = currentDialupConnection.getConnectionFailureReason();
					currentDialupConnection = null;
					currentDialupProfile = null;
					throw new ConnectionException("CONNECT FAILED: " + failureReason);
				}
				profile.setActive(true);
				return currentDialupConnection;
			}
		}
		else
		{
			if (profile.isCascaded()) //It is cascaded.
			{
				//The current profiles' cascadeHost
				TRProfile cascadeHost = CurrentUser.getCurrentUser().getTRProfileByID(profile.getCascadeHostID()); 
				
				if (cascadeHost == currentDialupProfile && currentDialupConnection.isConnectionLoggedIn())
				{
					Connection cnc = getNewLanConnection(profile);
					return cnc;
				}
				else
				{
					if (currentDialupProfile != null)
					{
						currentDialupProfile.setActive(false);
					}
					DialupMgr.getInstance().hangup();
					currentDialupProfile = cascadeHost;
					currentDialupConnection = new Connection(cascadeHost);

					if (!currentDialupConnection.isConnectionLoggedIn())
					{
						String failureReason = currentDialupConnection.getConnectionFailureReason();
						currentDialupConnection = null;
						currentDialupProfile = null;
						throw new ConnectionException("CONNECT FAILED: " + failureReason);
					}		
					Connection cnc = getNewLanConnection(profile);
					
					return cnc;
				}
				
			}
			else  //This is Tcp/Ip connection
				return getNewLanConnection(profile);			
		}
	}

	/** 
	 * Creates a new Connection(LAN) for the profile.
	 * @param profile
	 * @return the new Connection, or the one that already exists for the profile
	 */
	private Connection getNewLanConnection(TRProfile profile)
	{
		if (trConnections.containsKey(profile))
		{
			Connection existing = (Connection) trConnections.get(profile);
			profile.setActive(existing.isConnectionLoggedIn());
			return existing;
		}
		trConnections.put(profile, new Connection(profile));
		Connection con = (Connection) trConnections.get(profile);	
		profile.setActive(con.isConnectionLoggedIn());		
		return con;
	}

	/**
	 * Marks a LAN connection as not connected, or disconnects the dialup.
	 * @param profile the profile to connect
	 */
	private void markConnDead(TRProfile profile)
	{
		if (profile.isDialup())
		{
			if (currentDialupProfile == profile)
			{
				disconnectDialup();
			}
		}
		else
		{
			if (!trConnections.containsKey(profile))
			{
				return;
			}

			Connection con = (Connection) trConnections.get(profile);
			con.setConnectionStatus(Connection.NOT_CONNECTED);
		}
	}

	public static void disposeConnection(TRProfile profile)
	{
		getInstance().disposeConn(profile);
	}
	
	/**
	 * Disposes a LAN connection.
	 * @param profile the profile to connect
	 */
	public synchronized void disposeConn(TRProfile profile)
	{
		if (profile.isDialup())
		{
			if (currentDialupProfile == profile)
			{
				disconnectDialup();
			}
		}
		else
		{
			if (!trConnections.containsKey(profile))
			{
				return;
			}
			
			trConnections.remove(profile);
			profile.setActive(false);
		}
	}

	/**
	 * Polls LAN connections and attempts to reconnect.
	 */
	private synchronized void pollConnections()
	{
		TRProfile profile;
		Connection connection;
		
		
		for (Iterator keys = trConnections.keySet().iterator(); keys.hasNext() && pollingActive;)
		{
			profile = (TRProfile) keys.next();
			connection = (Connection) trConnections.get(profile);
			
			if (!connection.isConnectionLoggedIn())
			{	
				if (profile.isCascaded())
				{
					//The current profiles' cascadeHost
					TRProfile cascadeHost = CurrentUser.getCurrentUser().getTRProfileByID(profile.getCascadeHostID());
					if (currentDialupConnection != null && cascadeHost == currentDialupProfile && currentDialupConnection.isConnectionLoggedIn()) {
						// Do nothing, fall through
					}
					else {
						// Not connected to needed profile: don't poll connection right now
						continue;
					}
				}
				
				// Attempt to reconnect
				try {
					connection.logon(profile.getUser());
					if (connection.isConnectionLoggedIn()) {					
						profile.setActive(true);
						notifyConnectionMade(profile);
					}					
				}
				catch (RemoteException re)
				{
					logger.debug("Can not logon: \n"+re);	
					continue;
				}
			}
			else 
			{
				// Still connected, check if LAN is alive
				try {
					connection.getTRLanRI().ping();
				}
				catch (java.rmi.RemoteException e) {
					profile.setActive(false);
					markConnDead(profile);
					notifyConnectionFailed(profile);
				}
			}
		}
	}

	/**
	 * Checks if profile is current dialup profile.
	 * @return true if profile is current dialup profile
	 */
	public boolean isCurrentDialupProfile(TRProfile profile)
	{
		return (currentDialupProfile == profile);
	}

	
	/**
	 * @return The currentDialupProfile.
	 */
	public TRProfile getCurrentDialupProfile()
	{
		return currentDialupProfile;
	}
	/**
	 * Checks if cascade profile's host is dialed.
	 * @return true if correct host is dialed.
	 */
	public boolean isCascadeHostDialed(TRProfile cascadeProfile)
	{
		TRProfile cascadeHost = CurrentUser.getCurrentUser().getTRProfileByID(cascadeProfile.getCascadeHostID());
		return (cascadeHost == currentDialupProfile);
	}

	/**
	 * Disconnects dialup profile;
	 */
	public void disconnectDialup()
	{
		if (currentDialupProfile != null)
		{
			currentDialupProfile.setActive(false);
		}
		DialupMgr.getInstance().hangup();
		currentDialupProfile = null;
		currentDialupConnection = null;		
	}

}//EOC
