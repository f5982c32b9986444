package com.talnetix.app.remote;

import com.talnetix.base.exception.SecurityException;
import com.talnetix.base.exception.TooManySessionsException;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface TRPlayServiceRI extends Remote {

	/**
	 * Starts a playback session that streams the recordings given to the socket address given.
	 * @return the session key
	 */
	public String startRemotePlayback(String securityKey, InetSocketAddress socketAddress, String[] filePaths) throws IOException, TooManySessionsException, SecurityException, RemoteException;
	public void stopRemotePlayback(String securityKey, String sessionKey) throws SecurityException, RemoteException;

	public void play(String securityKey, String sessionKey) throws SecurityException, RemoteException;
	public void play(String securityKey, String sessionKey, long time) throws SecurityException, RemoteException;
	public void stop(String securityKey, String sessionKey) throws SecurityException, RemoteException;
	public void pause(String securityKey, String sessionKey) throws SecurityException, RemoteException;

	public long getOverallDuration(String securityKey, String sessionKey) throws SecurityException, RemoteException;
	public long getAbsoluteStartTime(String securityKey, String sessionKey) throws SecurityException, RemoteException;
	public void jumpToAbsoluteTime(String securityKey, String sessionKey, long time) throws SecurityException, RemoteException;
	public long getCurrentAbsoluteTime(String securityKey, String sessionKey) throws SecurityException, RemoteException;
}
