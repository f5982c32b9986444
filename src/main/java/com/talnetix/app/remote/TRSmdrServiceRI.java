package com.talnetix.app.remote;

import com.talnetix.base.exception.SecurityException;

import java.rmi.Remote;
import java.rmi.RemoteException;

import org.brinelio.base.CDR;

public interface TRSmdrServiceRI extends Remote {

	public String[] getCollected(String securityKey) throws SecurityException, RemoteException;
	public String getLastCollected(String securityKey) throws SecurityException, RemoteException;
	public CDR parse(String securityKey, String smdr) throws SecurityException, RemoteException;
}
