package com.talnetix.app.remote;

import com.talnetix.base.exception.SecurityException;
import com.talnetix.base.security.SecurityKey;
import com.talnetix.dom.recorder.ChannelStatus;
import com.talnetix.dom.status.RecorderStatus;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

public interface TRSystemServiceRI extends Remote {

	public void ping() throws RemoteException;
	public SecurityKey logon(String pin, String userName) throws SecurityException, RemoteException;

	public RecorderStatus getSystemStatus(String securityKey) throws SecurityException, RemoteException;
	public ChannelStatus[] getChannelsStatus(String securityKey) throws SecurityException, RemoteException;
	public int getRecorderID(String securityKey) throws SecurityException, RemoteException;
	public String getTimeZoneID(String securityKey) throws SecurityException, RemoteException;
	public String getTime(String securityKey) throws SecurityException, RemoteException;

	public void shutdown(String securityKey) throws SecurityException, RemoteException;
	public void restart(String securityKey) throws SecurityException, RemoteException;

	public Vector getJLogEntries(String securityKey, int logEntryCnt) throws IOException, SecurityException, RemoteException;
	public Vector getCLogEntries(String securityKey, int logEntryCnt) throws IOException, SecurityException, RemoteException;

	public void removeSmdrParser(String securityKey, String parserName) throws SecurityException, RemoteException;
}
