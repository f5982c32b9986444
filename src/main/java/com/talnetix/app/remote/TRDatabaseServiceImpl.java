/*
 * Exposes the recording database over RMI: searches, oldest and youngest recordings, extension and
 * date listings, note updates, free-form JPQL queries and updates, and a full rebuild whose
 * progress can be polled. Each public method first authorizes the key through SecurityMgr at USER
 * or ADMIN level. The search, note and query methods then check RecorderStatusMgr flags before
 * delegating to the RecordingService singleton. A rebuild blocks reads, while writes are also
 * blocked by housekeeping or archiving. rebuildDatabase shares its progress with getRebuildStatus
 * through one instance field.
 */
package com.talnetix.app.remote;

import com.talnetix.app.bom.Recording;
import com.talnetix.base.security.SecurityLevelType;
import com.talnetix.app.services.RecordingService;
import com.talnetix.app.services.ServiceException;
import com.talnetix.base.db.DBRebuilderListener;
import com.talnetix.base.db.SystemDBRebuilder;
import com.talnetix.base.exception.DbBusyException;
import com.talnetix.base.exception.SecurityException;
import com.talnetix.base.search.SearchCriteria;
import com.talnetix.base.search.SearchRangeResult;
import com.talnetix.base.security.SecurityMgr;
import com.talnetix.dom.recorder.RecorderStartMgr;
import com.talnetix.dom.status.RecorderStatusMgr;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Remote database service: recording search, notes, queries and database rebuild.
 * 
 */

public class TRDatabaseServiceImpl extends UnicastRemoteObject implements TRDatabaseServiceRI {

	private static final long serialVersionUID = -6288006416385498022L;
	private static Logger logger = Logger.getLogger("com.talnetix.app.remote");
	
	/**
	 * Progress text written by the rebuild listener and returned by getRebuildStatus. It is empty
	 * initially and at the start and end of a rebuild; otherwise it holds current/total, such as
	 * 455/733.
	 */
	private String rebuildStatus = ""; // Empty or actual status like 455/733
	
	/**
	 * Read guard: throws DbBusyException with code 1 while a rebuild is flagged, and returns
	 * normally otherwise.
	 */
	private void checkIfBusyForRead() throws DbBusyException {
		if (RecorderStatusMgr.isDatabaseRebuilding()) {
			throw new DbBusyException("Rebuilding", 1);
		}
	}
	
	/**
	 * Write guard. It runs the read check first, so a rebuild wins and reports code 1. Otherwise
	 * housekeeping reports code 3 and archiving code 0, with housekeeping checked first when both
	 * are set.
	 */
	private void checkIfBusyForUpdate() throws DbBusyException {
		checkIfBusyForRead();
		if (RecorderStatusMgr.isHouseKeeeping()) {
			throw new DbBusyException("Housekeeping", 3);
		} else if (RecorderStatusMgr.isArchiving()) {
			throw new DbBusyException("Archiving", 0);
		}
	}

	public TRDatabaseServiceImpl(int port) throws RemoteException {
		super(port);
	}

	/**
	 * Requires ADMIN. Marks the database as rebuilding and stops the recorder, then rebuilds with
	 * a progress listener attached. Afterwards it refreshes the recording count and disk space,
	 * clears the flag and restarts the recorder.
	 */
	@Override
	public void rebuildDatabase(String securityKey) throws SecurityException, RemoteException {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " rebuilding database");
		
		// A request made while a rebuild is already flagged returns quietly, and the caller cannot
		// tell it apart from a rebuild that was started.
		if (RecorderStatusMgr.isDatabaseRebuilding()) {
			return;
		}
		// Unlike checkIfBusyForUpdate, these conflicts surface as plain RemoteException with a
		// message, and transcoding is also checked here.
		if (RecorderStatusMgr.isArchiving()) {
			throw new RemoteException("Archiving in progress - try again later");
		}
		if (RecorderStatusMgr.isHouseKeeeping()) {
			throw new RemoteException("Housekeeping in progress - try again later");
		}
		if (RecorderStatusMgr.isTranscoding()) {
			throw new RemoteException("Transcoding in progress - try again later");
		}
		
		// The flag is raised before the recorder stops, so from here every guard in this class
		// throws DbBusyException code 1 until the flag is cleared.
		RecorderStatusMgr.setDatabaseRebuilding(true);
		RecorderStartMgr.getInstance().stopRecorder();
		// For example, rebuildProgress(455, 733) stores "455/733", while start and completion both
		// reset the status to empty, whether or not the rebuild succeeded.
		DBRebuilderListener rebuildListener = new DBRebuilderListener() {
			@Override
			public void rebuildStarted() {
				rebuildStatus = "";
			}
			@Override
			public void rebuildProgress(int current, int total) {
				rebuildStatus = Integer.toString(current) + "/" + Integer.toString(total);
			}
			@Override
			public void rebuildCompleted(boolean isSuccess) {
				rebuildStatus = "";
			}
		};
		SystemDBRebuilder.getInstance().addListener(rebuildListener);
		// Any Throwable from the rebuild, errors included, is logged and swallowed. The listener
		// is then still removed, the flag cleared and the recorder restarted, and the client
		// receives no exception.
		try {
			SystemDBRebuilder.getInstance().rebuild();
		} catch (Throwable t) {
			logger.error("Unexpected", t);
		}
		SystemDBRebuilder.getInstance().removeListener(rebuildListener);
		// Count and disk space are refreshed while the rebuilding flag is still set, before reads
		// are allowed again and the recorder resumes.
		RecorderStatusMgr.setNumberOfRecordings(RecordingService.getInstance().getCountOfAll());
		RecorderStatusMgr.refreshDiskSpace();
		RecorderStatusMgr.setDatabaseRebuilding(false);
		RecorderStartMgr.getInstance().startRecorder();
	}

	@Override
	public String getRebuildStatus(String securityKey) throws SecurityException, RemoteException {
		// Only authorizes and has no busy check, so it can be polled during a rebuild, returning
		// the latest listener text or an empty string.
		SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		return rebuildStatus;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public SearchRangeResult getSearchRangeResult(String securityKey, SearchCriteria criteria) throws DbBusyException, SecurityException, RemoteException {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
		logger.info("Remote user " + user + " initiating search");
		checkIfBusyForRead();
		// Null criteria are rejected only after authorization and the busy check, so an
		// unauthorized caller gets SecurityException first.
		if (criteria == null) {
			String error = "Request does not specify search criteria";
			logger.error(error);
			throw new RemoteException(error);
		}
		logger.info(criteria.toString());
		return RecordingService.getInstance().getSearchRangeResult(criteria);
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("rawtypes")
	public List getMatchingRecordings(String securityKey, SearchCriteria criteria) throws DbBusyException, SecurityException, RemoteException {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
		logger.info("Remote user " + user + " initiating search");
		checkIfBusyForRead();
		if (criteria == null) {
			String error = "Request does not specify search criteria";
			logger.error(error);
			throw new RemoteException(error);
		}
		logger.info(criteria.toString());
		return RecordingService.getInstance().find(criteria);
	}

	/**
	 * {@inheritDoc}
	 */
	public Recording getOldestRecording(String securityKey) throws DbBusyException, SecurityException, RemoteException {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
		logger.info("Remote user " + user + " obtained oldest recording in the database");
		checkIfBusyForRead();
		return RecordingService.getInstance().findOldest();
	}

	/**
	 * {@inheritDoc}
	 */
	public Recording getYoungestRecording(String securityKey) throws DbBusyException, SecurityException, RemoteException {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
		logger.info("Remote user " + user + " obtained youngest recording in the database");
		checkIfBusyForRead();
		return RecordingService.getInstance().findYoungest();
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("rawtypes")
	public List getDateExtensionCriteria(String securityKey) throws DbBusyException, SecurityException, RemoteException {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
		logger.info("Remote user " + user + " obtained list of all known extensions by date");
		checkIfBusyForRead();
		return RecordingService.getInstance().getExtensionByDate();
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("rawtypes")
	public List getExtensionDateCriteria(String securityKey) throws DbBusyException, SecurityException, RemoteException {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
		logger.info("Remote user " + user + " obtained list of all known dates by extension");
		checkIfBusyForRead();
		return RecordingService.getInstance().getDateByExtension();
	}

	/**
	 * {@inheritDoc}
	 */
	public void addNote(String securityKey, Recording rec) throws DbBusyException, SecurityException, RemoteException {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, securityKey);
		logger.info("Remote user " + user + " adding note");
		// A note is a write, so housekeeping and archiving also block it, unlike the searches
		// above.
		checkIfBusyForUpdate();
		if (rec == null) {
			String error = "Request does not specify recording and note";
			logger.error(error);
			throw new RemoteException(error);
		}
		// Null and empty notes are both treated as a clear: the notes are set to an empty string
		// before storing, so setNotes is not handed null notes from here.
		if (rec.getNotes() == null || "".compareTo(rec.getNotes()) == 0) {
			logger.info("Clearing notes for recording with ID=" + rec.getDbKey());
			rec.setNotes("");
		} else {
			logger.info("Attaching note to recording with ID=" + rec.getDbKey());
			logger.info("->|" + rec.getNotes() + "|<-");
		}
		try {
			RecordingService.getInstance().setNotes(rec);
		} catch (ServiceException e) {
			String error = "Database problem. See cause.";
			logger.error(error, e);
			// The client gets the cause's message when there is a cause, and the generic text
			// otherwise; the full exception goes only to the log.
			throw new RemoteException(e.getCause() == null ? error : e.getCause().getMessage());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("rawtypes")
	public List getResultList(String securityKey, String jpql) throws DbBusyException, SecurityException, RemoteException {
		// Free-form JPQL needs ADMIN; the query text is logged in full and passed to the service
		// unchanged.
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " executing DB query:\n" + jpql);
		checkIfBusyForRead();
		try {
			return RecordingService.getInstance().getResultList(jpql);
		} catch (ServiceException e) {
			String error = "Database problem. See cause.";
			logger.error(error, e);
			throw new RemoteException(e.getCause() == null ? error : e.getCause().getMessage());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("rawtypes")
	public List getResultList(String securityKey, long startRow, int pageSize, String jpql) throws DbBusyException, SecurityException, RemoteException {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		// startRow and pageSize are only logged and passed through; this layer applies no range
		// check to them.
		logger.info("Remote user " + user + " executing DB query with startRow=" + startRow + " and pageSize=" + pageSize + ":\n" + jpql);
		checkIfBusyForRead();
		try {
			return RecordingService.getInstance().getResultList(startRow, pageSize, jpql);	
		} catch (ServiceException e) {
			String error = "Database problem. See cause.";
			logger.error(error, e);
			throw new RemoteException(e.getCause() == null ? error : e.getCause().getMessage());
		}
		
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getSingleResult(String securityKey, String jpql) throws DbBusyException, SecurityException, RemoteException {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " executing DB query:\n" + jpql);
		checkIfBusyForRead();
		try {
			return RecordingService.getInstance().getSingleResult(jpql);
		} catch (ServiceException e) {
			String error = "Database problem. See cause.";
			logger.error(error, e);
			throw new RemoteException(e.getCause() == null ? error : e.getCause().getMessage());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public int executeUpdate(String securityKey, String jpql) throws DbBusyException, SecurityException, RemoteException {
		String user = SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, securityKey);
		logger.info("Remote user " + user + " executing DB update:\n" + jpql);
		// Updates use the write guard. The count starts at 0 but is returned only after
		// executeUpdate succeeds, because a failure throws.
		checkIfBusyForUpdate();
		int updateCnt = 0;
		try {
			updateCnt = RecordingService.getInstance().executeUpdate(jpql);
		} catch (ServiceException e) {
			String error = "Database problem. See cause.";
			logger.error(error, e);
			throw new RemoteException(e.getCause() == null ? error : e.getCause().getMessage());
		} finally {
			// Runs on success and failure alike, so the recording count and disk space are
			// refreshed even when the update throws.
			RecorderStatusMgr.setNumberOfRecordings(RecordingService.getInstance().getCountOfAll());
			RecorderStatusMgr.refreshDiskSpace();
		}
		return updateCnt;
	}
}
