package com.talnetix.base.pmodelRI;

import com.talnetix.base.pmodel.DatabaseUnavailableException;
import com.talnetix.base.pmodel.SearchCriteria;
import com.talnetix.base.pmodel.SearchRangeResult;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.security.TalnetixSecurityException;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Remote interface to the recorder's main recordings database (bound as "MainDB").
 */
public interface MainDBRI extends Remote {

	/**
	 * @return the recordings that match the criteria (a list of Recording)
	 */
	public ArrayList getMatchingRecordings(SearchCriteria criteria, String securityKey)
			throws TalnetixSecurityException, TalnetixBusyException, DatabaseUnavailableException,
			SQLException, SQLite.Exception, RemoteException;

	/**
	 * @return the earliest and latest date and the number of the recordings that match the criteria
	 */
	public SearchRangeResult getSearchRangeResult(String securityKey, SearchCriteria criteria)
			throws TalnetixSecurityException, TalnetixBusyException, DatabaseUnavailableException, SQLException, SQLite.Exception,
			RemoteException;

	/**
	 * @return the distinct date and extension pairs, by date (a list of DateExtensionCriteria)
	 */
	public ArrayList getDateExtensionCriteria(String securityKey)
			throws TalnetixSecurityException, TalnetixBusyException, DatabaseUnavailableException,
			SQLException, SQLite.Exception, RemoteException;

	/**
	 * @return the distinct date and extension pairs, by extension (a list of DateExtensionCriteria)
	 */
	public ArrayList getExtensionDateCriteria(String securityKey)
			throws TalnetixSecurityException, TalnetixBusyException, DatabaseUnavailableException,
			SQLException, SQLite.Exception, RemoteException;

	/**
	 * Stores the notes of the recording.
	 */
	public void addNote(Recording rec, String securityKey)
			throws TalnetixSecurityException, TalnetixBusyException, DatabaseUnavailableException,
			RemoteException;
}
