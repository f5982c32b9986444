/*
 * Exposes playback of recording files over RMI: a remote caller starts a playback session toward a
 * socket address, then controls and queries it by session key. Every method first authorizes the
 * caller's security key at USER level through SecurityMgr and logs the returned user name, then
 * delegates to the PlaybackClientManager singleton. startRemotePlayback checks its arguments and
 * hands the target host address, port and file paths to the manager. The other control and query
 * methods look up a RemotePlaybackClient for the session key and act on it only when one is found.
 */
package com.talnetix.app.remote;

import com.talnetix.base.security.SecurityLevelType;
import com.talnetix.base.exception.SecurityException;
import com.talnetix.base.exception.TooManySessionsException;
import com.talnetix.base.security.SecurityMgr;
import com.talnetix.dom.player.PlaybackClientManager;
import com.talnetix.dom.player.RemotePlaybackClient;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import org.apache.log4j.Logger;

/**
 * Extending UnicastRemoteObject exports each instance as an RMI server object as soon as it is
 * constructed.
 */
public class TRPlayServiceImpl extends UnicastRemoteObject implements TRPlayServiceRI {
	private static final long serialVersionUID = -4391480666025924700L;
	private static Logger logger = Logger.getLogger("com.talnetix.app.remote");    	

	/**
	 * Exports this object on the given port; under RMI rules, 0 lets the runtime choose an
	 * anonymous port.
	 */
	public TRPlayServiceImpl(int port) throws RemoteException {
		super(port);
	}

	@Override
	public String startRemotePlayback(String securityKey, InetSocketAddress socketAddress, String[] filePaths)	throws IOException, TooManySessionsException, SecurityException, RemoteException {
		
		// Authorization runs before any argument check or logging, so a rejected key ends the call
		// with SecurityException before anything about the request is recorded.
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);				
		logger.info("Remote user " + user + " initiating remote play of recordings");		

		// Null and zero-length path arrays are both rejected, so the manager always receives at
		// least one path.
		if (filePaths ==null || filePaths.length <=0) {
			String error = "Request does not specify path of recordings files";
			logger.error(error);
			throw new RemoteException(error);
		}
		
		// Both rejections are logged before being thrown as RemoteException, so the error reaches
		// the remote caller and the server log alike.
		if (socketAddress == null) {
			String error = "Request does not specify remote socket address";			
			logger.error(error);
			throw new RemoteException(error);
		}

		logger.info("Initaiting play of recordings to " + socketAddress.toString());
		logger.info("Will play recordings: " + socketAddress.toString());

		for (int idx = 0; idx < filePaths.length; idx++)
			logger.info(filePaths[idx]);
		
		// The socket address is split into its textual IP address and its numeric port for the
		// manager, and the returned string comes straight from the manager.
		return PlaybackClientManager.getInstance().startRemotePlayback(socketAddress.getAddress().getHostAddress(), socketAddress.getPort(), filePaths);
	}

	@Override
	public void stopRemotePlayback(String securityKey, String sessionKey)	throws SecurityException, RemoteException {
		
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);		
		logger.info("Remote user " + user + " ceasing remote play of recordings");

		// Unlike the control methods below, no client lookup happens here; the session key goes
		// straight to the manager.
		PlaybackClientManager.getInstance().stopRemotePlayback(sessionKey);
	}

	@Override
	public void play(String securityKey, String sessionKey) throws SecurityException, RemoteException {

		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);		
		logger.info("Remote user " + user + " playing recordings");

		// A null client means the manager holds no session for this key; the call then does
		// nothing and returns normally.
		RemotePlaybackClient client = PlaybackClientManager.getInstance().getRemotePlaybackClient(sessionKey);
		if (client!=null)
			client.play();
	}

	@Override
	public void play(String securityKey, String sessionKey, long time) throws SecurityException, RemoteException {

		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);				
		logger.info("Remote user " + user + " playing recordings from time " + time);

		RemotePlaybackClient client = PlaybackClientManager.getInstance().getRemotePlaybackClient(sessionKey);
		if (client!=null)
			client.play(time);
	}

	@Override
	public void stop(String securityKey, String sessionKey) throws SecurityException, RemoteException {

		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);		
		logger.info("Remote user " + user + " stopped playing recordings");

		RemotePlaybackClient client = PlaybackClientManager.getInstance().getRemotePlaybackClient(sessionKey);
		if (client!=null)
			client.stop();
	}

	@Override
	public void pause(String securityKey, String sessionKey) throws SecurityException, RemoteException {

		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);		
		logger.info("Remote user " + user + " paused playing recordings");

		RemotePlaybackClient client = PlaybackClientManager.getInstance().getRemotePlaybackClient(sessionKey);
		if (client!=null)
			client.pause();
	}

	@Override
	public long getOverallDuration(String securityKey, String sessionKey) throws SecurityException, RemoteException {
	
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);		
		logger.info("Remote user " + user + " got play duration of recordings");

		RemotePlaybackClient client = PlaybackClientManager.getInstance().getRemotePlaybackClient(sessionKey);
		if (client!=null)
			return client.getLengthMs();
		
		// Zero is returned when no client is found, so a caller sees the same value for an unknown
		// session as for a zero-length one.
		return 0;
	}

	@Override
	public long getAbsoluteStartTime(String securityKey, String sessionKey) throws SecurityException, RemoteException {

		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
		logger.info("Remote user " + user + " got absolute start time of recordings");

		RemotePlaybackClient client = PlaybackClientManager.getInstance().getRemotePlaybackClient(sessionKey);			
		if (client!=null)
			return client.getOverallStartTime();
		
		return 0;
	}

	@Override
	public void jumpToAbsoluteTime(String securityKey, String sessionKey, long time) throws SecurityException, RemoteException {

		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);			
		logger.info("Remote user " + user + " moving to play time " + time);

		// The time is passed to the client unchanged; nothing here checks it against the start
		// time or the duration.
		RemotePlaybackClient client = PlaybackClientManager.getInstance().getRemotePlaybackClient(sessionKey);			
		if (client!=null)
			client.jumpToAbsoluteTime(time);
	}

	@Override
	public long getCurrentAbsoluteTime(String securityKey, String sessionKey) throws SecurityException, RemoteException {

		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);		
		logger.info("Remote user " + user + " got absolute play time of recordings");

		RemotePlaybackClient client = PlaybackClientManager.getInstance().getRemotePlaybackClient(sessionKey);			
		if (client!=null)
			return client.getCurrentAbsoluteTime();
		
		return 0;
	}
}
