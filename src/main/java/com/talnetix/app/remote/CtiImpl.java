package com.talnetix.app.remote;

import com.talnetix.base.security.SecurityLevelType;
import com.talnetix.base.security.SecurityMgr;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.dom.cti.CDRStringProcessor;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import org.apache.log4j.Logger;
import org.brinelio.base.CDR;

/** Implementation of the CTI Remote Interface: hands on to the CDRStringProcessor. */
public class CtiImpl extends UnicastRemoteObject implements CtiRI {
    private static Logger logger = Logger.getLogger("com.talnetix.app.remote");

    public CtiImpl(int port) throws RemoteException {
        super(port);
    }

    /**
     * @see com.talnetix.app.remote.CtiRI#getCollectedStrings(java.lang.String)
     */
    public String[] getCollectedStrings(String securityKey)
            throws TalnetixSecurityException, RemoteException {
        String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER,
                securityKey);
        logger.info("Remote user " + user + " obtained collected CDR strings");
        return CDRStringProcessor.getInstance().getCollectedStrings();
    }

    /**
     * @see com.talnetix.app.remote.CtiRI#getLastCollectedString(java.lang.String)
     */
    public String getLastCollectedString(String securityKey)
            throws TalnetixSecurityException, RemoteException {
        String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER,
                securityKey);
        logger.info("Remote user " + user + " obtained last collected CDR string");
        return CDRStringProcessor.getInstance().getLastCollectedString();
    }

    /**
     * @see com.talnetix.app.remote.CtiRI#parseCDRString(java.lang.String,
     *      java.lang.String)
     */
    public CDR parseCDRString(String cdrString, String securityKey)
            throws TalnetixSecurityException, RemoteException {
        String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER,
                securityKey);
        logger.info("Remote user " + user + " parsing CDR string ->|" + cdrString + "|<-");
        return CDRStringProcessor.getInstance().parseCDRString(cdrString);
    }

    /**
     * Removing a parser changes the recorder's configuration, so it needs admin level.
     * 
     * @see com.talnetix.app.remote.CtiRI#removeParser(java.lang.String,
     *      java.lang.String)
     */
    public void removeParser(String parserName, String securityKey)
            throws TalnetixSecurityException, RemoteException {
        String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN,
                securityKey);
        logger.info("Remote user " + user + " removing CDR parser " + parserName);
        CDRStringProcessor.getInstance().removeParser(parserName);
    }
}
