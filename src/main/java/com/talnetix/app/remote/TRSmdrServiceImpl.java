/*
 * Exposes the SMDR text collected by the CDRStringProcessor singleton over RMI. Each method
 * authorizes the caller's key at USER level through SecurityMgr, logs the user name, and then
 * returns one of three results: the processor's collected strings, its latest string, or a CDR
 * parsed from a caller-supplied string.
 */
package com.talnetix.app.remote;

import com.talnetix.base.security.SecurityLevelType;
import com.talnetix.base.exception.SecurityException;
import com.talnetix.base.security.SecurityMgr;
import com.talnetix.dom.cti.CDRStringProcessor;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import org.apache.log4j.Logger;
import org.brinelio.base.CDR;

/**
 * Constructing an instance exports it as an RMI server object on the port passed to the
 * constructor.
 */
public class TRSmdrServiceImpl extends UnicastRemoteObject implements TRSmdrServiceRI { 
	private static final long serialVersionUID = -737718283745866849L;
	private static Logger logger = Logger.getLogger("com.talnetix.app.remote");    	

	public TRSmdrServiceImpl(int port) throws RemoteException {
		super(port);
	}

	@Override
	public String[] getCollected(String securityKey) throws SecurityException, RemoteException {

		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);		
		logger.info("Remote user " + user + " obtained collected SMDRs");

		return CDRStringProcessor.getInstance().getCollectedStrings();
	}

	@Override
	public String getLastCollected(String securityKey)throws SecurityException, RemoteException {

		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);		
		logger.info("Remote user " + user + " obtained last collected SMDRs");

		return CDRStringProcessor.getInstance().getLastCollectedString();
	}

	//Parses an SMDR string into its in-memory SMDR data structure and returns it to the caller.
	@Override
	public CDR parse(String securityKey, String smdr) throws SecurityException, RemoteException {

		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);		
		logger.info("Remote user " + user + " parsing SMDR:");
		// The bars around the string make leading and trailing whitespace visible in the log.
		logger.info("->|" + smdr + "|<-");		

		// Parsing is delegated entirely, and no check is made on the input here.
		return CDRStringProcessor.getInstance().parseCDRString(smdr);
	}
}
