package com.talnetix.app.remote;

import com.talnetix.base.security.SecurityLevelType;
import com.talnetix.base.security.SecurityMgr;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.dom.telephony.TelephonyProvider;
import com.talnetix.dom.telephony.TelephonyProviderException;
import com.talnetix.dom.telephony.TelephonyProviderManager;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import org.apache.log4j.Logger;

/** Implementation of the MCC Remote Interface: hands on to the TelephonyProvider of the channel. */
public class MccImpl extends UnicastRemoteObject implements MccRI {
    private static Logger logger = Logger.getLogger("com.talnetix.app.remote");

    public MccImpl(int port) throws RemoteException {
        super(port);
    }

    private TelephonyProvider getProvider(int channel) throws TelephonyProviderException {
        TelephonyProvider provider = TelephonyProviderManager.getInstance().getProvider(channel);
        if (provider == null)
            throw new TelephonyProviderException("No provider has channel " + channel);
        return provider;
    }

    /**
     * @see com.talnetix.app.remote.MccRI#startCall(java.lang.String, int)
     */
    public void startCall(String securityKey, int channel)
            throws TalnetixSecurityException, TelephonyProviderException, RemoteException {
        String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER,
                securityKey);
        logger.info("Remote user " + user + " starting call on channel " + channel);
        getProvider(channel).startCall(channel);
    }

    /**
     * @see com.talnetix.app.remote.MccRI#terminateCall(java.lang.String, int)
     */
    public void terminateCall(String securityKey, int channel)
            throws TalnetixSecurityException, TelephonyProviderException, RemoteException {
        String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER,
                securityKey);
        logger.info("Remote user " + user + " terminating call on channel " + channel);
        getProvider(channel).terminateCall(channel);
    }
}
