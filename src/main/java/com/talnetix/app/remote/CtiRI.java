package com.talnetix.app.remote;

import com.talnetix.base.security.TalnetixSecurityException;

import java.rmi.Remote;
import java.rmi.RemoteException;

import org.brinelio.base.CDR;

/**
 * Remote interface to the recorder's CDR collector and parser (bound as "CTI").
 */
public interface CtiRI extends Remote {

	/**
	 * @return the CDR strings collected so far
	 */
	public String[] getCollectedStrings(String securityKey) throws TalnetixSecurityException, RemoteException;

	/**
	 * @return the last CDR string collected, or null if none
	 */
	public String getLastCollectedString(String securityKey) throws TalnetixSecurityException, RemoteException;

	/**
	 * Parses a CDR string with the loaded parser.
	 * 
	 * @return the call data record, or null if no parser is loaded
	 */
	public CDR parseCDRString(String cdrString, String securityKey) throws TalnetixSecurityException,
			RemoteException;

	/**
	 * Removes a parser file from the recorder.
	 */
	public void removeParser(String parserName, String securityKey) throws TalnetixSecurityException,
			RemoteException;
}
