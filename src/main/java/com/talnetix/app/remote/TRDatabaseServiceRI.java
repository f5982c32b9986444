package com.talnetix.app.remote;

import com.talnetix.app.bom.Recording;
import com.talnetix.base.exception.DbBusyException;
import com.talnetix.base.exception.SecurityException;
import com.talnetix.base.search.SearchCriteria;
import com.talnetix.base.search.SearchRangeResult;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

public interface TRDatabaseServiceRI extends Remote {

	public void rebuildDatabase(String securityKey) throws SecurityException, RemoteException;
	public String getRebuildStatus(String securityKey) throws SecurityException, RemoteException;

	/**
	 * @return the first and last recording and the count that the criteria match
	 */
	public SearchRangeResult getSearchRangeResult(String securityKey, SearchCriteria criteria) throws DbBusyException, SecurityException, RemoteException;

	/**
	 * @return the Recordings that the criteria match
	 */
	public List getMatchingRecordings(String securityKey, SearchCriteria criteria) throws DbBusyException, SecurityException, RemoteException;

	public Recording getOldestRecording(String securityKey) throws DbBusyException, SecurityException, RemoteException;
	public Recording getYoungestRecording(String securityKey) throws DbBusyException, SecurityException, RemoteException;

	/**
	 * @return the known extensions by date: Object[] {date, extension} rows
	 */
	public List getDateExtensionCriteria(String securityKey) throws DbBusyException, SecurityException, RemoteException;

	/**
	 * @return the known dates by extension: Object[] {extension, date} rows
	 */
	public List getExtensionDateCriteria(String securityKey) throws DbBusyException, SecurityException, RemoteException;

	/**
	 * Stores the notes of the recording given (by its database key).
	 */
	public void addNote(String securityKey, Recording rec) throws DbBusyException, SecurityException, RemoteException;

	public List getResultList(String securityKey, String jpql) throws DbBusyException, SecurityException, RemoteException;
	public List getResultList(String securityKey, long startRow, int pageSize, String jpql) throws DbBusyException, SecurityException, RemoteException;
	public Object getSingleResult(String securityKey, String jpql) throws DbBusyException, SecurityException, RemoteException;
	public int executeUpdate(String securityKey, String jpql) throws DbBusyException, SecurityException, RemoteException;
}
