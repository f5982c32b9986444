package com.talnetix.base.pmodelRI;

import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.DBRebuilder;
import com.talnetix.base.pmodel.DatabaseUnavailableException;
import com.talnetix.base.pmodel.RecordingTable;
import com.talnetix.base.pmodel.SearchCriteria;
import com.talnetix.base.pmodel.SearchRangeResult;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.security.SecurityLevelType;
import com.talnetix.base.security.SecurityMgr;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.dom.status.RecorderStatusMgr;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/** Implementation of the MainDB Remote Interface: hands on to the main database's RecordingTable. */
public class MainDBImpl extends UnicastRemoteObject implements MainDBRI {
	private static Logger logger = Logger.getLogger("com.talnetix.base.pmodelRI");

	public MainDBImpl(int port) throws RemoteException {
		super(port);
	}

	private void checkIfBusyForRead() throws TalnetixBusyException {
		if (DBRebuilder.getInstance().isRebuilding()) {
			throw new TalnetixBusyException("Rebuilding", 1);
		}
	}

	private void checkIfBusyForUpdate() throws TalnetixBusyException {
		checkIfBusyForRead();
		if (RecorderStatusMgr.isHouseKeeeping()) {
			throw new TalnetixBusyException("Housekeeping", 3);
		} else if (RecorderStatusMgr.isArchiving()) {
			throw new TalnetixBusyException("Archiving", 0);
		}
	}

	private RecordingTable getTable() throws SQLite.Exception {
		return DBManager.getMainDB().getRecordingTable();
	}

	public ArrayList getMatchingRecordings(SearchCriteria criteria, String securityKey)
			throws TalnetixSecurityException, TalnetixBusyException, DatabaseUnavailableException,
			SQLException, SQLite.Exception, RemoteException {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
		logger.info("Remote user " + user + " initiating search");
		checkIfBusyForRead();
		return getTable().getMatchingRecordings(user, criteria);
	}

	public SearchRangeResult getSearchRangeResult(String securityKey, SearchCriteria criteria)
			throws TalnetixSecurityException, TalnetixBusyException, DatabaseUnavailableException, SQLException,
			SQLite.Exception, RemoteException {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
		checkIfBusyForRead();
		return getTable().getSearchRangeResult(user, criteria);
	}

	public ArrayList getDateExtensionCriteria(String securityKey)
			throws TalnetixSecurityException, TalnetixBusyException, DatabaseUnavailableException,
			SQLException, SQLite.Exception, RemoteException {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
		logger.info("Remote user " + user + " obtained list of all known extensions by date");
		checkIfBusyForRead();
		return getTable().getDateExtensionCriteria(user);
	}

	public ArrayList getExtensionDateCriteria(String securityKey)
			throws TalnetixSecurityException, TalnetixBusyException, DatabaseUnavailableException,
			SQLException, SQLite.Exception, RemoteException {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
		logger.info("Remote user " + user + " obtained list of all known dates by extension");
		checkIfBusyForRead();
		return getTable().getExtensionDateCriteria(user);
	}

	public void addNote(Recording rec, String securityKey)
			throws TalnetixSecurityException, TalnetixBusyException, DatabaseUnavailableException,
			RemoteException {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
		logger.info("Remote user " + user + " adding note");
		checkIfBusyForUpdate();
		try {
			getTable().addNote(user, rec);
		} catch (SQLite.Exception e) {
			throw new DatabaseUnavailableException(e.getMessage());
		}
	}
}
