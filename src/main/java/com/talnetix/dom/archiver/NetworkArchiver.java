/*
 * Archives recordings onto a mounted Windows or NFS share. archiveCalls checks the archive
 * settings, mounts the share at the local mount point and proves it writable. It then repeatedly
 * picks the newest archive directory, or creates one, and fills it: the archive's database is
 * worked on in the temp dir, one row is inserted per recording while its file is copied to the
 * share, and then the database, the record counter and the encrypted logs are written back. Each
 * archive holds at most MAX_RECORDINGS recordings, tracked by a counter file holding one int.
 * Every handled failure reports through the listener and unmounts before returning; on success the
 * share is unmounted and the archived calls are deleted or tagged.
 */
package com.talnetix.dom.archiver;

import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.DBase;
import com.talnetix.base.pmodel.RecordingTable;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.settings.ArchiveSettings;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.NetworkShareType;
import com.talnetix.dom.oam.NotificationUtility;
import com.talnetix.os.NetworkShareProcessObject;
import com.talnetix.os.SystemInfo;
import com.talnetix.os.UpdateException;
import com.talnetix.tech.util.Environment;
import com.talnetix.tech.util.FileMgr;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;

import org.apache.log4j.Logger;

/**
 * Class is responsible for archiving to the network share.
 * 
 * The network share is a part of file system from another Linux/Windows box
 * (Windows share or NFS). For our purposes it is mounted at /mnt/archiver.
 */
public class NetworkArchiver extends ArchiveDevice {

	public NetworkArchiver(RecordingFetcher recordingFetcher, ArchiveListener listener,
			           boolean removeCallsAfterArchive, boolean manualArchive) {
		super(recordingFetcher, listener, removeCallsAfterArchive, manualArchive);

		// Only the "linux" value, which is also the default when the property is unset, is
		// supported; any other value makes construction throw.
		String os = Environment.getInstance().getProperty("os", "linux");
		if (os.equals("linux")) {
			
			GeneralSettings gs = EmbeddedDB.getInstance().getGeneralSettings(); 
			// Archives live in a per-recorder directory under the mount point, e.g. recorder ID 7
			// gives "/mnt/archiver/7/"; getArchive and createArchive both work inside this
			// directory.
			setTargetDir(LOCAL_MNT_POINT + "/" + gs.getRecorderID() 
					   + "/");
			setTmpDir("/var/archiver/network/");

			// The temp dir holds the working copy of the archive database and the encrypted logs
			// during each pass, so it is created here before archiveCalls can run.
			FileMgr.makeDirs(getTmpDir());
			this.cancelled = false;
		}
		else {
			throw new RuntimeException("Not Implemented");
		}
	}

	/**
	 * Only sets the flag, which both loops of archiveCalls check before each archive and before
	 * each recording. A recording already in progress still completes, and the current pass still
	 * stores its database, counter and logs.
	 */
	public void cancelArchive() {
		cancelled = true;
	}

	/**
	 * Runs one whole archive session and reports handled outcomes only through the listener, not
	 * by exception. Settings come from the manual or the automatic set, depending on
	 * isManualArchive.
	 */
	public void archiveCalls() {

		logger.info("Starting to archive to a network share ...");
		// Removes leftovers of an earlier session, so the database copied in later is the only one
		// in the temp dir.
		clearDir(getTmpDir());

                // try to mount network share, if success verify that it is writeable

		ArchiveSettings as = null;
		if (isManualArchive()){
			as = EmbeddedDB.getInstance().getManualArchiveSettings();
		} else {
			as = EmbeddedDB.getInstance().getAutoArchiveSettings();
		}
		
		// A missing share path, or a Windows share without both a user name and a password, fails
		// before anything is mounted.
		if (as.getNsPath() == null) {
			if (getListener() != null) {
				getListener().archiveFailed(Messages.getString("NetworkArchiver.Check_settings")); //$NON-NLS-1$
			}
			return;
		} else if (as.getNsType() == NetworkShareType.WIN.getType() &&
			   (as.getNsUserName() == null || as.getNsPassword() == null)) {
			if (getListener() != null) {
				getListener().archiveFailed(Messages.getString("NetworkArchiver.Check_settings")); //$NON-NLS-1$
			}
			return;
		}	
		
		// try to unmount, just in case if it was not properly detached
		detachNetworkShare();
		try {
                        // A share type that is neither WIN nor NFS mounts nothing and goes
                        // straight on to the write test.
                        if (as.getNsType() == NetworkShareType.WIN.getType() ) {
                                SystemInfo.getInstance().mountWinShare(as.getNsPath(), LOCAL_MNT_POINT, as.getNsUserName(),
                                                                       as.getNsPassword());
				logger.info("Using " + as.getNsPath() + " for archiving.");
                        } else if (as.getNsType() == NetworkShareType.NFS.getType()) {
                                SystemInfo.getInstance().mountNfsShare(as.getNsPath(), LOCAL_MNT_POINT);
				logger.info("Using " + as.getNsPath() + " for archiving.");
                        }
		} catch (UpdateException e) {
			logger.error("Mount failed: " + e.getMessage());
			// broadcast a network location problem notification 
			NotificationUtility.broadcast(16);

			if (getListener() != null) {
				getListener().archiveFailed(StringUtils.printf(Messages.getString("NetworkArchiver.Access_problem_%s"), e.getMessage())); //$NON-NLS-1$
			}
			detachNetworkShare();
			return;
		}			

		// Creating and then deleting a temp file at the mount point is the writability check; an
		// IOException here is reported as read-only access.
		try {
			// test that we can write to the mount point
			File tmpFile = File.createTempFile("abc", null, new File(LOCAL_MNT_POINT)); //$NON-NLS-1$
			tmpFile.delete();
		} catch (IOException e) {
			logger.error("Writing to archive location not allowed."); //$NON-NLS-1$
			// broadcast a network location problem notification 
			NotificationUtility.broadcast(16);

			if (getListener() != null) {
				getListener().archiveFailed(Messages.getString("NetworkArchiver.Read_only_access")); //$NON-NLS-1$
			}
			detachNetworkShare();
			return;
		}

		if (getListener() != null) {
			getListener().updateProgress(Messages.getString("NetworkArchiver.Attached_Ok")); //$NON-NLS-1$
		}

		// Each pass of this loop fills one archive directory; another pass starts only if
		// recordings remain after the previous archive ran out of record slots.
		while (getFetcher().hasMoreRecordings() && !cancelled) {

			// Gives the newest archive directory, or creates the first one if the target dir is
			// empty; null means no archive could be found or made.
			String archive = getArchive();

			if (archive == null) {
				logger.error("Unable to determine the archive to use."); //$NON-NLS-1$
				// broadcast a network location problem notification 
				NotificationUtility.broadcast(16);

				if (getListener() != null) {
					getListener().archiveFailed(Messages.getString("NetworkArchiver.What_archive?")); //$NON-NLS-1$
				}
				detachNetworkShare();
				return;
			}
			
			StringBuffer targetDir = new StringBuffer();
			targetDir.append(archive).append(File.separator);
			
			logger.debug("Archiving to: " + targetDir.toString()); //$NON-NLS-1$

			// Check that we have total free space on the share
			NetworkShareProcessObject shareInfo = SystemInfo.getInstance().getShareInfo(LOCAL_MNT_POINT);
			long currentSpaceOnShare = shareInfo.getUsedSpace();
			// The limit is the total share size less a 100*1024 = 102400 byte reserve; e.g.
			// 10,000,000 used plus 2,000,000 free gives a threshold of 11,897,600.
			long threshold = shareInfo.getFreeSpace() +  shareInfo.getUsedSpace() - 100*1024;

			logger.debug("Share space (bytes): used=" 
			             + currentSpaceOnShare + " max=" + threshold); //$NON-NLS-1$ //$NON-NLS-2$

			if (currentSpaceOnShare >= threshold) {
				logger.error("Network share has no free space."); //$NON-NLS-1$

			 	// broadcast a no free space notification 
			 	NotificationUtility.broadcast(15);

				if (getListener() != null) {
					getListener().archiveFailed(Messages.getString("NetworkArchiver.No_free_space")); //$NON-NLS-1$
				}

				detachNetworkShare();

				return;
			} // if there is space on the share to continue

			int freeSpace = 0;
			try {
				// Free space here counts record slots, not bytes: MAX_RECORDINGS minus the counter
				// stored in the archive. A full archive is replaced by a new one. createArchive
				// refuses when a directory with the same minute's name already exists, and that
				// ends the session as a space failure.
				freeSpace = getFreeSpace(archive);
				if (freeSpace <= 0) {
					logger.debug("Initialising new archive"); //$NON-NLS-1$
					archive = createArchive();
					targetDir = new StringBuffer();
					targetDir.append(archive).append(File.separator);
					logger.debug("Archiving to: " + targetDir.toString()); //$NON-NLS-1$
					freeSpace = getFreeSpace(archive);
				}
				logger.debug("Free space in archive is " + freeSpace + " records."); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (FatalArchiveException e) {
				logger.error("Unable to initialise new archive."); //$NON-NLS-1$

				// broadcast a no free space notification 
		 		NotificationUtility.broadcast(15);

				if (getListener() != null) {
					getListener().archiveFailed(Messages.getString("NetworkArchiver.No_free_space")); //$NON-NLS-1$
				}
				detachNetworkShare();
				return;
			}

			// copy the ARCH_DB file from archive to tempDir
			if (getListener() != null) {
				getListener().updateProgress(Messages.getString("NetworkArchiver.Retrieving_DB")); //$NON-NLS-1$
			}	
			try {
				// Rows are inserted into this temp-dir copy, which is written back to the archive
				// only after the inner loop.
				copyArchDB(targetDir.toString());
			} catch (IOException e) {
				logger.error("Unable to get a DB copy: ", e); //$NON-NLS-1$

				if (getListener() != null) {
					getListener().archiveFailed(Messages.getString("NetworkArchiver.Retrieving_DB_failed")); //$NON-NLS-1$
				}
				detachNetworkShare();

				return;
			}
			DBase db = null;
			RecordingTable table = null;
			try {
				db = DBManager.getDB(getTmpDir() + ARCH_DB);
				table = db.getRecordingTable();
			} catch (SQLite.Exception e1) {
				DBManager.closeDB(getTmpDir() + ARCH_DB);
				logger.error("Cannot open archive database: ", e1); //$NON-NLS-1$

				if (getListener() != null) {
					getListener().archiveFailed(Messages.getString("NetworkArchiver.Retrieving_DB_open_failed")); //$NON-NLS-1$
				}
				detachNetworkShare();
				return;
			}

			if (getListener() != null) {
				getListener().updateProgress(Messages.getString("NetworkArchiver.Archiving_calls")); //$NON-NLS-1$
			}
			int recProcessed = 0;
			int totalProcessed = 0;

			// Stops on cancellation, when the fetcher is exhausted, when the archive has no slots
			// left, or when the estimated share usage reaches the threshold; the share itself is
			// not queried again inside this loop.
			while (getFetcher().hasMoreRecordings() && !cancelled &&
			      currentSpaceOnShare < threshold  && freeSpace > 0) {

				StringBuffer tmpString;

				Recording rec = null;
				try {
					// A fetch error ends only this archive's loop, and the pass still stores the
					// database.
					rec = getFetcher().getNextRecording();
				} catch (IOException e) {

					logger.debug(e);
					break;
					
				}

				// Each recording gets its own transaction, so its row is committed before its file
				// is copied; a failed insert ends the loop before that file is copied.
				StringBuffer sql = new StringBuffer();
				table.addBeginTransactionSQL(sql);
				table.addInsertSQL(rec, sql);
				table.addEndTransactionSQL(sql);

				try {
					db.executeQuerySync("Archiver", sql.toString()); //$NON-NLS-1$
				} catch (Exception e) {
					logger.debug(e);
					break;
				}

				// create any needed subdirectories in the archive			
				String relativeFileName = rec.getOriginalFileName()
						.replaceFirst("/var/calls/", ""); //$NON-NLS-1$ //$NON-NLS-2$

				// The "/var/calls/" prefix is dropped, e.g. "/var/calls/a/b.wav" becomes
				// "<archive>/a/b.wav", and its parent "<archive>/a" is created before the copy.
				tmpString = new StringBuffer().append(targetDir).append(relativeFileName);
				
				String directories = new String(tmpString.toString());
				directories = directories.substring(0, directories.lastIndexOf(File.separatorChar));
				FileMgr.makeDirs(directories);

				// archive the recording
				try {
					tmpString = new StringBuffer().append(targetDir).append(relativeFileName);
					FileMgr.copyBinaryFile(rec.getOriginalFileName(),
							tmpString.toString());
				} catch (IOException e) {
					logger.error("Failed to archive " + rec.getOriginalFileName(), e); //$NON-NLS-1$
					DBManager.closeDB(getTmpDir() + ARCH_DB);
					if (getListener() != null) {
						getListener().archiveFailed(StringUtils.printf(Messages.getString("NetworkArchiver.Access_problem_%s"), e.getMessage())); //$NON-NLS-1$
					}
					detachNetworkShare();
					return;
				}

				// Reports the archived recording to the base class; the delete or tag step for
				// archived recordings runs only after all passes have finished.
				recordingArchived(rec.getKey(), rec.getOriginalFileName());

				// check if we have reached our spaces thresholds and adjust
				// them before the next iteration
				currentSpaceOnShare  += rec.getFileSize() + 1000;
				// The share-usage estimate has just grown by the file size plus 1000 bytes, and
				// one slot is used. Progress is sent every 50 recordings, so 120 recordings give
				// reports at 50 and 100, plus the total of 120 after the loop.
				recProcessed++;
				totalProcessed++;
				freeSpace--;

				if (recProcessed >= 50) {
					if (getListener() != null) {
						getListener().updateProgress(
								StringUtils.printf(Messages.getString("NetworkArchiver.Archived_%d_calls"),  //$NON-NLS-1$
										   totalProcessed));
					}
					recProcessed = 0;
				}
			}

			if (getListener() != null) {
				getListener().updateProgress(
						StringUtils.printf(Messages.getString("NetworkArchiver.Archived_%d_calls"), totalProcessed)); //$NON-NLS-1$
			}

			// build caches of dates / extensions
			if (!buildDateExtnCacheTable()) {
				logger.warn("Couldn't build date/exten cache for archive"); //$NON-NLS-1$
			}
			// send update to gui
			if (getListener() != null) {
				getListener().updateProgress(
						StringUtils.printf(Messages.getString("NetworkArchiver.builtExtensionCache"), totalProcessed)); //$NON-NLS-1$
			}			

			// The database is closed before its file is copied back, so the copy holds every
			// insert.
			DBManager.closeDB(getTmpDir() + ARCH_DB);

			if (getListener() != null) {
				getListener().updateProgress(Messages.getString("NetworkArchiver.Storing_DB")); //$NON-NLS-1$
			}			
			try {

				// copy the DB to the archive under a temporary name
				// and then rename it

				FileMgr.copyBinaryFile(getTmpDir() + ARCH_DB, targetDir.toString() + ARCH_DB + "_tmp"); //$NON-NLS-1$

				// The copy goes first to the "_tmp" name, so a partial copy only ever exists under
				// that name; the move then replaces the archive's database.
				if ( !FileMgr.moveFile(targetDir.toString() + ARCH_DB + "_tmp",  targetDir.toString() + ARCH_DB) ) { //$NON-NLS-1$
					
					logger.warn("Failed to move the file from " 
					     + targetDir.toString() + ARCH_DB + "_tmp" +" to " 
					     + targetDir.toString() + ARCH_DB);
					
					if (getListener() != null) {
						getListener().archiveFailed(Messages.
									    getString("NetworkArchiver.Storing_DB_failed")); //$NON-NLS-1$
					}
					detachNetworkShare();
					return;
				}
			} catch (IOException e) {
				logger.debug(e);

				if (getListener() != null) {
					getListener().archiveFailed(Messages.
							getString("NetworkArchiver.Storing_DB_failed")); //$NON-NLS-1$
				}
				detachNetworkShare();
				return;
			}

			// update the archive counter
			StringBuffer tmpStr = new StringBuffer().append(targetDir.toString())
				          .append(counterFileName);
			// The counter stores used slots. E.g. an archive read as 249,990 has 10 slots left;
			// after 10 recordings freeSpace is 0, so 250000 is written and the next pass creates a
			// new archive. A failed write is only logged.
			File archiveCounterFile = new File(tmpStr.toString());
			try {
				DataOutputStream dos = new DataOutputStream(new FileOutputStream(
				                       archiveCounterFile));
				dos.writeInt(MAX_RECORDINGS - freeSpace);
				dos.close();
				logger.debug("Archive now has " + (MAX_RECORDINGS - freeSpace) //$NON-NLS-1$
					     + " recordings."); //$NON-NLS-1$
			} catch (IOException e) {
				logger.debug(e);
			}
			
			// archive the logs as well
			if (getListener() != null) {
				getListener().updateProgress(Messages.getString("NetworkArchiver.Archiving_logs")); //$NON-NLS-1$
			}
			copyLogs(targetDir.toString());
			// The encrypted logs are built in the temp dir, and each is copied to the archive; a
			// failure of either copy aborts the session.
			createEncryptedLogs();
			boolean copyOk = true;
			try {
				FileMgr.copyBinaryFile(getTmpDir() + ENCR_J_LOG, targetDir.toString()
						+ ENCR_J_LOG);
			} catch (IOException e) {
				logger.debug(e);
				copyOk = false;
			}
			if (!copyOk) {
				logger.error("Failed to archive " + getTmpDir() + ENCR_J_LOG + " to " //$NON-NLS-1$ //$NON-NLS-2$
						+ targetDir.toString() + ENCR_J_LOG);
				if (getListener() != null) {
					getListener().archiveFailed(Messages.getString("NetworkArchiver.Archiving_logs_failed")); //$NON-NLS-1$
				}
				detachNetworkShare();
				return;
			}
			try {
				FileMgr.copyBinaryFile(getTmpDir() + ENCR_C_LOG, targetDir.toString()
						+ ENCR_C_LOG);
			} catch (IOException e) {
				logger.debug(e);
				copyOk = false;
			}
			if (!copyOk) {
				logger.error("Failed to archive " + getTmpDir() + ENCR_C_LOG + " to " //$NON-NLS-1$ //$NON-NLS-2$
						+ targetDir.toString() + ENCR_C_LOG);
				if (getListener() != null) {
					getListener().archiveFailed(Messages.getString("NetworkArchiver.Archiving_logs_failed")); //$NON-NLS-1$
				}
				detachNetworkShare();
				return;
			}			
			// Empties the temp dir so the next pass works only on its own archive's database.
			clearDir(getTmpDir());
			
		} // while more recordings ..

		try {
			// A failed unmount here is only logged and does not stop the delete or tag step.
			SystemInfo.getInstance().unMountShare(LOCAL_MNT_POINT);
		} catch (UpdateException e) {
			logger.warn("Can not detach remote share after archiving");
		}

		// Reached only if no pass returned early on a failure, so recordings are removed or tagged
		// only after a fully stored session.
		if (isDeleteCalls()) {
			if (getListener() != null) {
				getListener().updateProgress(Messages.getString("NetworkArchiver.Removing_calls")); //$NON-NLS-1$
			}			
			logger.debug("Deleting Archived Files"); //$NON-NLS-1$
			deleteRecordings();
		} else {
			if (getListener() != null) {
				getListener().updateProgress(Messages.getString("NetworkArchiver.Updating_DB")); //$NON-NLS-1$
			}	
			logger.debug("Marking Archived files as Archived"); //$NON-NLS-1$
			tagAsArchived();
		}

		if (getListener() != null) {
			// Passes true when the fetcher still has recordings, for example after a cancel.
			getListener().archiveCompleted((getFetcher().hasMoreRecordings()));
		}

		logger.info("Archive to a network share completed.");

	}

	/**
	 * try to unmount the network share, ignoring any failure.
	 */
	private void detachNetworkShare() {
		try {
			SystemInfo.getInstance().unMountShare(LOCAL_MNT_POINT);
		} catch (UpdateException ignore) { }
	}

	/**
	 * Lists the target dir and returns the last name in sorted order; for the zero-padded
	 * timestamp names made by createArchive, that is the most recent archive. An empty listing, or
	 * null from list, leads to creating the first archive.
	 */
	private String getArchive() {

		// scan data directory - find a sub directory to archive to
		File archiveRoot = new File(getTargetDir());
		String[] archiveRootFiles = archiveRoot.list();
		String archive = null;
		if (archiveRootFiles != null && archiveRootFiles.length > 0) {
			Arrays.sort(archiveRootFiles);
			if (logger.isDebugEnabled()) {
				for (int idx = 0; idx < archiveRootFiles.length; idx++) {
					logger.debug("Found archive:" + archiveRootFiles[idx]); //$NON-NLS-1$
				}
			}
			archive = new String(getTargetDir()
					+ archiveRootFiles[archiveRootFiles.length - 1]);
		} else {
			// found no archives - create new one
			try {
				archive = createArchive();
			} catch (FatalArchiveException e) {
				logger.debug(e);
				archive = null;
			}
		}
		return archive;

	}

	/**
	 * Reads the first int of the archive's counter file; a missing or short file raises
	 * FatalArchiveException. A counter at or above MAX_RECORDINGS gives zero or less, which the
	 * caller treats as a full archive.
	 */
	private int getFreeSpace(String archive) throws FatalArchiveException {

		File archiveCounterFile = new File(archive + File.separator + counterFileName);
		int freeSpace = 0;
		try {
			DataInputStream dis = new DataInputStream(new FileInputStream(archiveCounterFile));
			int archiveCount = dis.readInt();
			freeSpace = MAX_RECORDINGS - archiveCount;
			dis.close();
		} catch (IOException e) {
			throw new FatalArchiveException(e);
		}

		return freeSpace;

	}

	private String createArchive() throws FatalArchiveException {

		StringBuffer archiveDirName = new StringBuffer();

		// create a new directory archive name
		archiveDirName.append(getTargetDir());
		// The name is the year followed by the month, day, hour and minute, each padded to two
		// digits, so month 3 and minute 5 become "03" and "05". Names therefore sort in time
		// order.
		Calendar cal = Calendar.getInstance();
		archiveDirName.append(cal.get(Calendar.YEAR));
		if ((cal.get(Calendar.MONTH) + 1) < 10) {
			archiveDirName.append(0);
		}
		archiveDirName.append(cal.get(Calendar.MONTH) + 1);
		if (cal.get(Calendar.DAY_OF_MONTH) < 10) {
			archiveDirName.append(0);
		}
		archiveDirName.append(cal.get(Calendar.DAY_OF_MONTH));
		if (cal.get(Calendar.HOUR_OF_DAY) < 10) {
			archiveDirName.append(0);
		}
		archiveDirName.append(cal.get(Calendar.HOUR_OF_DAY));
		if (cal.get(Calendar.MINUTE) < 10) {
			archiveDirName.append(0);
		}
		archiveDirName.append(cal.get(Calendar.MINUTE));

		// an archive with the same name (created within the same minute)
		// may already exist - postpone creation in that case
		File archiveDir = new File(archiveDirName.toString());
		if (archiveDir.exists()) {
			logger.debug("Archive exists - postponing creation of: " + archiveDirName.toString()); //$NON-NLS-1$
			throw new FatalArchiveException("Too early to create archive."); //$NON-NLS-1$
		}

		FileMgr.makeDirs(archiveDirName.toString());
		logger.debug("Created new archive: " + archiveDirName.toString()); //$NON-NLS-1$

		StringBuffer tmpStr = new StringBuffer().append(archiveDirName.toString())
				.append(File.separator).append(counterFileName);

		// A new archive starts with a counter of 0, so getFreeSpace reports all MAX_RECORDINGS
		// slots.
		File archiveCounterFile = new File(tmpStr.toString());
		try {
			DataOutputStream dos = new DataOutputStream(new FileOutputStream(
					archiveCounterFile));
			dos.writeInt(0);
			dos.close();
			logger.debug("Created " + archiveCounterFile);
		} catch (IOException e) {
			throw new FatalArchiveException(e);
		}

		// create a database in the tmp dir and copy it to the archive
		try {
			// Opening a freshly created file through DBManager and closing it again yields the
			// empty database that is copied into the new archive.
			String dbFileName = new String(getTmpDir() + ARCH_DB);
			FileMgr.createFile(dbFileName);
			DBManager.getDB(dbFileName);
			DBManager.closeDB(dbFileName);

			FileMgr.copyBinaryFile(dbFileName, archiveDirName + File.separator
					+ ARCH_DB);
			logger
					.debug("Created " + archiveDirName + File.separator + ARCH_DB);
		} catch (Exception e) {
			throw new FatalArchiveException(e);
		}
		return archiveDirName.toString();
	}

	/**
	 * Local mount point of the share; the target dir, the writability test and every space query
	 * refer to it.
	 */
	private final String LOCAL_MNT_POINT   = "/mnt/archiver"; //$NON-NLS-1$
	/**
	 * Name of the per-archive file holding the count of used record slots.
	 */
	private final String counterFileName   = "counter"; //$NON-NLS-1$
	/**
	 * Record slots per archive directory; reaching it makes the next pass create a new archive.
	 */
	private final int    MAX_RECORDINGS    = 250000;

	/**
	 * Set only by the constructor and by cancelArchive.
	 */
	private boolean cancelled;
	private static Logger logger = Logger.getLogger("com.talnetix.dom.archiver"); //$NON-NLS-1$
}
