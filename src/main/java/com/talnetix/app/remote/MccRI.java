package com.talnetix.app.remote;

import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.dom.telephony.TelephonyProviderException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote interface for manual call control on the recorder's channels (bound as "MCC").
 */
public interface MccRI extends Remote {

	/**
	 * Starts a call (and so a recording) on a manually triggered channel.
	 */
	public void startCall(String securityKey, int channel) throws TalnetixSecurityException,
			TelephonyProviderException, RemoteException;

	/**
	 * Ends the call on a manually triggered channel.
	 */
	public void terminateCall(String securityKey, int channel) throws TalnetixSecurityException,
			TelephonyProviderException, RemoteException;
}
