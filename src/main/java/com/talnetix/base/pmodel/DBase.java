package com.talnetix.base.pmodel;

import SQLite.Callback;
import SQLite.TableResult;

import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Manages access to the database, ensuring that all database operations are
 * performed one at a time, and in the correct sequence. The database
 * implementation is responsible for manipulating the data, this class
 * simply manages access to the database so that only one thread can access the
 * database at any time.
 *
 */
public class DBase extends DBOperationQ {
	private RecordingTable recordingTable;
	private static Logger logger = Logger.getLogger("com.talnetix.base.pmodel"); //$NON-NLS-1$
		/**
	 * Creates the database and its recording table.
	 * @param path path of database
	 */
	public DBase(String path, int priority)
		throws SQLite.Exception
	{
		super(path, priority);
		// Built only after super(...) has run, so the table is handed an instance whose queue is
		// already set up.
		recordingTable = new RecordingTable(this);
	}

	public DBase(String path, int maxSize, int priority)
		throws SQLite.Exception
	{
		super(path, maxSize, priority);
		recordingTable = new RecordingTable(this);
	}

	public void mergeRecordingTable(String userName, RecordingTable remoteRecordingTable) throws DatabaseUnavailableException, SQLException, SQLite.Exception
	{
		this.recordingTable.mergeTable(userName, remoteRecordingTable);
	}

	/**
	 * Queues a query to be executed asynchronously.
	 */
	public void executeQueryAsync(String source, String sqlStatement)
			throws DatabaseUnavailableException {
		if ( logger.isDebugEnabled()) {
			logger.debug("ASYNC : "+sqlStatement);
		}
		// Returns once queued, without waiting, so no result or query error comes back here.
		this.addOperation(source, sqlStatement);
	}

	public TableResult executeQuerySync(String source, String sqlStatement)
			throws DatabaseUnavailableException, SQLException, SQLite.Exception {
		if ( logger.isDebugEnabled()) {
			logger.debug("SYNC : "+sqlStatement);
		}
		return this.addOperationAndBlock(source, sqlStatement);
		}

	public void executeQuerySync(String source, String sqlStatement, Callback callback)
	throws DatabaseUnavailableException, SQLException, SQLite.Exception {
		if ( logger.isDebugEnabled()) {
			logger.debug("SYNC(CB) : "+sqlStatement);
		}
		this.addOperationAndBlock(source, sqlStatement, callback);
		}

	public DBOperationQ getQueue(){
		return this;
	}

	public String getName() {
		return databasePath;
	}

	public RecordingTable getRecordingTable() {
		return recordingTable;
	}

	public RecordingTable rebuildRecordingTable()
	{
		// Callers still holding the previous table keep that old object; only this field is
		// replaced.
		recordingTable = new RecordingTable(this);
		return recordingTable;
	}

	public void resetDB(String source)
		throws DatabaseUnavailableException, SQLException, SQLite.Exception {
		try {
			// Any failure while dropping is swallowed, so the create below always runs; errors
			// from the create still reach the caller.
			recordingTable.dropTable(source, true);
		} catch (Exception e) {
			// Ignore it
		}
		recordingTable.createTable(source, true);
	}

	public void close() {


		super.close();
		// isClosed() relies on this null; after close, getRecordingTable() returns null, and
		// mergeRecordingTable or resetDB throw NullPointerException.
		this.recordingTable = null;
	}
	public boolean isClosed() {
		return (this.recordingTable == null);
	}

}
