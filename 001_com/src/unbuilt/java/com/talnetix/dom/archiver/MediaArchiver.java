/*
 * Archives recordings to optical disc. archiveCalls runs doArchive once per disc: once in
 * automatic mode, and in manual mode for as long as recordings remain. Each pass waits for usable
 * media through ensureMediaInserted. It then pulls the existing archive database and logs off the
 * disc into the temp directory, or creates an empty database if that fails. Next it adds
 * recordings to a CDImage and inserts their rows in batched transactions until the disc's space
 * budget runs out, then burns the disc and optionally deletes or marks what was archived. The
 * fields nextRecording, moreToArchive and cancelled carry state between these methods and across
 * discs.
 */
package com.talnetix.dom.archiver;

import com.talnetix.app.bom.Recording;
import com.talnetix.app.common.property.Messages;
import com.talnetix.base.audio.file.AudioFileUtility;
import com.talnetix.base.db.RecordingMetaDataDAO;
import com.talnetix.base.exception.SettingsUpdateException;
import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.DBase;
import com.talnetix.base.pmodel.RecordingTable;
import com.talnetix.dom.oam.NotificationUtility;
import com.talnetix.os.MediaInfoProcessObject;
import com.talnetix.os.SystemInfo;
import com.talnetix.tech.util.Environment;
import com.talnetix.tech.util.FileMgr;
import com.talnetix.tech.util.StringUtils;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Archives recordings to CD/DVD media.
 */
public class MediaArchiver extends ArchiveDevice {

    /**
     * Number of processed recordings per database transaction; each full batch is executed and
     * followed by a 500 ms pause.
     */
    private static final int BATCH_SIZE = 50;

    /**
     * Accepts only an "os" property of "linux", which is the default when the property is unset;
     * any other value throws, so no instance exists on other platforms.
     */
    public MediaArchiver(ArchiveOptions options, ArchiveListener listener,
            RecordingMetaDataDAO rmdDao, boolean manualArchive) {
        super(options, listener, rmdDao, manualArchive);
        String os = Environment.getInstance().getProperty("os", "linux");
        if (os.equals("linux")) {
            setTargetDir("/media/dvd/");
            setTmpDir("/var/archiver/image/");           
            cancelled = false;
        } else {
            throw new RuntimeException("Not Implemented");
        }
    }

    @Override
    public void cancelArchive() {
        // Only sets the flag; the loops in archiveCalls, doArchive and ensureMediaInserted test it
        // at their heads, so a burn already started is not interrupted.
        cancelled = true;
    }
    
    /**
     * Archive calls to the media.
     */
    @Override
    public void archiveCalls() {

        // Disc counter starting at 1; any value above 1 makes ensureMediaInserted prompt for a
        // fresh disc before probing the drive.
        int disk = 1;

        recordingFetcher.fetch();
        try {
            if (isManualArchive()) {
                // A recording left over from a full disc keeps the loop going even when the
                // fetcher has nothing new, so that recording starts the next disc.
                while ((nextRecording != null || recordingFetcher.hasNext()) && !cancelled) {
                    logger.info("Starting manual archive to a disc " + disk
                            + " ...");
                    // Emptied before each disc so the image and database of the previous disc are
                    // not carried over.
                    clearDir(getTmpDir());
                    doArchive(disk++);
                    logger.info("Completed manual archive to a disc "
                            + (disk - 1));
                    archivedRecordings.resetForWriting();
                }
            } else {
                logger.info("Starting automatic archive to a disc ...");
                if (recordingFetcher.hasNext() && !cancelled) {
                    clearDir(getTmpDir());
                    doArchive(1);
                }
                logger.info("Completed automatic archive to a disc");
            }
            // Exactly one listener outcome is reported: cancelled, or completed with
            // moreToArchive; an exception reports archiveFailed instead.
            if (getListener() != null) {
                if (cancelled) {
                    getListener().archiveCancelled();
                } else {
                    getListener().archiveCompleted(moreToArchive);
                }
            }
        } catch (Exception e) {
            logger.error("Archive to disc failed", e);
            if (getListener() != null) {
                getListener().archiveFailed(e.getMessage());
            }
        }
        // Runs after success and failure alike, because every exception from the archive steps is
        // caught above.
        clearDir(getTmpDir());
    }

    private void doArchive(int cdNumber) throws Exception {

        MediaInfoProcessObject mediaInfo = ensureMediaInserted(cdNumber);
        // Cancellation is tested before the null check, so a cancelled wait returns quietly
        // instead of throwing.
        if (cancelled) {
            if (logger.isDebugEnabled()) {
                logger.debug("Archive cancelled");
            }
            return;
        }

        if (mediaInfo == null) {
            logger.error("Can not determine media parameters");
            throw new Exception("Can not determine media parameters");
        }
        if (logger.isDebugEnabled()) {
            logger.debug("Archive media ready: " + mediaInfo.toString());
        }

        if (getListener() != null) {
            getListener().updateProgress(
                    Messages.getString("MediaArchiver.Preparing_Image_14"));
        }

        // After this call the temp directory holds either the disc's archive database or a fresh
        // empty one.
        getExistingDbAndLogs();

        DBase archiveDb = null;
        RecordingTable archiveRecordingTable = null;

        try {
            // On open failure the handle is closed before rethrowing, so no half-opened database
            // stays registered.
            archiveDb = DBManager.getDB(getTmpDir() + ARCH_DB);
            archiveRecordingTable = archiveDb.getRecordingTable();
        } catch (SQLite.Exception e) {
            DBManager.closeDB(getTmpDir() + ARCH_DB);
            logger.error("Cannot open archive database: ", e);
            throw e;
        }

        cdImage = new CDImage(getTmpDir() + "CDPathList");
        cdImage.addDatabase(getTmpDir() + ARCH_DB);

        // add the archive log files to the CD image
        File dir = new File(tmpDir);
        String[] fileNames = dir.list(new LogFilenameFilter());
        for (int idx = 0; idx < fileNames.length; idx++) {
            cdImage.addLogFile(tmpDir + fileNames[idx]);
        }

        // Now see how much space we used for logs that get included
        long logFileSize = 0;
        for (int idx = 0; idx < fileNames.length; idx++) {
            File logFile = new File(tmpDir + fileNames[idx]);
            logFileSize += logFile.length();
        }
        if (logger.isDebugEnabled()) {
            logger.debug("Log file(s) size (bytes): " + logFileSize);
        }

        long dbFileSize = 0;
        File dbFile = new File(getTmpDir() + ARCH_DB);
        dbFileSize = dbFile.length();
        if (logger.isDebugEnabled()) {
            logger.debug("Initial DB file size (bytes): " + dbFileSize);
        }

        int batchSize = 0;
        int callsProcessed = 0;

        // The space budget is the media free space minus the database and log sizes; for example,
        // 700,000,000 free, a 2,000,000 database and 50,000 of logs leave 697,950,000 bytes for
        // recordings.
        long freeSpace = mediaInfo.getFreeSpace();
        if (logger.isDebugEnabled()) {
            logger.debug("Space on media(bytes): " + freeSpace);
        }
        freeSpace -= (dbFileSize + logFileSize);
        if (freeSpace <= 0) {
            logger.error("Insufficient space on disc");
            throw new Exception("Insufficient space on disc");
        }
        StringBuffer batch = new StringBuffer();
        archiveRecordingTable.addBeginTransactionSQL(batch);

        try {
            // Mount failures of this type are ignored; the disc is mounted during the loop so the
            // fileExists check below sees its contents.
            SystemInfo.getInstance().mountDisc();
        } catch (SettingsUpdateException e1) {
            // Ignore
        }
        while ((nextRecording != null || recordingFetcher.hasNext()) && !cancelled) {

            // A carried-over recording takes priority over a new fetch and is cleared at once so
            // it is used only once.
            Recording rec = (nextRecording != null) ? nextRecording : recordingFetcher.getNext();
            nextRecording = null;
            if (rec == null) {
                break; // no new record
            }
            // check to see if we have already archived this recording
            String archiveFileName = getTargetDir()
                    + rec.getFileName().replaceFirst("/var/calls/", "");
            // A recording already on the disc is counted as archived and toward the batch, but it
            // is not added to the image or the database and costs no space.
            if (FileMgr.fileExists(archiveFileName)) {
                recordingArchived(rec.getDbKey(), rec.getFileName());
                batchSize++;
                callsProcessed++;
                continue;
            }

            // If the file would take the budget to zero or below, its size is added back, it is
            // kept as nextRecording and the disc is closed; with 1,000 bytes left and a 1,500-byte
            // file the budget goes to -500, is restored to 1,000, and the file waits for the next
            // disc.
            freeSpace -= AudioFileUtility.getFileSize(rec);

            if (freeSpace <= 0) {
                freeSpace += AudioFileUtility.getFileSize(rec);
                nextRecording = rec; // the first for the next disc
                break; // No space on media
            }

            cdImage.addRecording(rec.getFileName());
            recordingArchived(rec.getDbKey(), rec.getFileName());
            archiveRecordingTable.addInsertSQL(rec, batch);
            batchSize++;
            callsProcessed++;

            // A full batch is ended, executed synchronously, reported, and replaced by a new open
            // transaction.
            if (batchSize == BATCH_SIZE) {
                try {
                    if (logger.isDebugEnabled()) {
						logger.debug("Batch=" + batchNo++);
					}
                    archiveRecordingTable.addEndTransactionSQL(batch);
                    archiveDb.executeQuerySync("Archiver", batch.toString());
                    if (getListener() != null) {
                        getListener()
                                .updateProgress(
                                        StringUtils
                                                .printf(
                                                        Messages
                                                        .getString("MediaArchiver.Preparing_Image._Processed_%d_calls_25"),
                                                        callsProcessed));
                    }
                } catch (SQLite.Exception e) {
                    // The database is closed before the error is rethrown as a new exception
                    // carrying only the message.
                    DBManager.closeDB(getTmpDir() + ARCH_DB);
                    logger.error("Cannot insert records to archive database: ",
                            e);
                    throw new SQLite.Exception(e.getMessage());
                }
                batchSize = 0;
                batch = new StringBuffer();
                archiveRecordingTable.addBeginTransactionSQL(batch);
                Thread.sleep(500);
            }
            // The database file is measured again after each recording and its new size replaces
            // the old one in the budget; rows reach the file only when a batch runs, so growth
            // appears in steps of up to BATCH_SIZE recordings.
            freeSpace += dbFileSize;
            dbFileSize = dbFile.length();
            freeSpace -= dbFileSize;
        }
        try {
            // The disc is unmounted before burning.
            SystemInfo.getInstance().unMountDisc();
        } catch (SettingsUpdateException e1) {
            // Ignore
        }
        // See if we might have more to archive
        moreToArchive = (nextRecording != null || recordingFetcher.hasNext()) && !cancelled;

        // Flushes the partial last batch; batchSize can be positive even when every recording in
        // it was skipped as already archived, in which case only the transaction wrappers run.
        if (batchSize > 0) {
            try {
                if (logger.isDebugEnabled()) {
					logger.debug("Batch=" + batchNo++);
				}
                archiveRecordingTable.addEndTransactionSQL(batch);
                archiveDb.executeQuerySync("Archiver", batch.toString());
                if (getListener() != null) {
                    getListener()
                            .updateProgress(
                                    StringUtils
                                            .printf(
                                                    Messages
                                                    .getString("MediaArchiver.Preparing_Image._Processed_%d_calls_25"),
                                                    callsProcessed));
                }
            } catch (SQLite.Exception e) {
                DBManager.closeDB(getTmpDir() + ARCH_DB);
                logger.error("Cannot insert records to archive database: ", e);
                throw new SQLite.Exception(e.getMessage());
            }
        }
        try {
            // A failure here is logged only; the disc is still closed and burned.
            archiveRecordingTable.buildDateExtnTables("ARCHIVER");
        } catch (Throwable e) {
            logger.error("Building date/extension cache on archive failed", e);
        }
        // The database is closed before the image is closed and burned.
        DBManager.closeDB(getTmpDir() + ARCH_DB);

        cdImage.close();
        if (getListener() != null) {
            // The tray open/close hint is added only for CDs.
            if (!mediaInfo.isCD()) {
                getListener().updateProgress(
                        StringUtils.printf(Messages
                                .getString("MediaArchiver.Burning_CD_33"), ""));
            } else {
                getListener().updateProgress(
                        StringUtils.printf(Messages
                                .getString("MediaArchiver.Burning_CD_33"),
                                Messages.getString("MediaArchiver.Drive_tray_open_close")));
            }
        }

        if (logger.isDebugEnabled()) {
            logger.debug("Remaining free space (bytes): " + freeSpace);
        }

        if (mediaInfo.isCD()) {
            logger.info("Burning CD ...");
            SystemInfo.getInstance().burnCD();
        } else {
            logger.info("Burning DVD ...");
            SystemInfo.getInstance().burnDVD();
        }
        if (getListener() != null) {
            getListener().updateProgress(
                    Messages.getString("MediaArchiver.Burn_Successful.._updating_database_35"));
        }

        // Deleting and marking are reached only if the burn call returned without throwing.
        if (isDeleteCalls()) {
            if (logger.isDebugEnabled()) {
				logger.debug("Deleting archived files");
			}
            deleteArchived();
        }
        if (isMarkCalls()) {
            if (logger.isDebugEnabled()) {
				logger.debug("Marking archived files as Archived");
			}
            markArchived();
        }
    }

    /**
     * Ensure that media is inserted
     * 
     * @return the media info, or null if it could not be determined
     */
    private MediaInfoProcessObject ensureMediaInserted(int cdNumber) {
        MediaInfoProcessObject mediaInfo = null;
        // Unlocks the tray first so the user can remove or insert a disc.
        SystemInfo.getInstance().unlockCDDrawSync();
        // The listener is used here without a null check, unlike in doArchive.
        if (cdNumber > 1) {
            getListener().insertCD(
                    Messages.getString("MediaArchiver.CD_Full_11"), cdNumber);
        }
        // Loops until usable media appears or the archive is cancelled; it also exits if the tray
        // lock fails or the OS is not linux, and then returns the last probe result, which is null
        // if no probe ran.
        while (!cancelled) {

            if (!SystemInfo.getInstance().lockCDDrawSync()) {
                if (logger.isDebugEnabled()) {
					logger.debug("Cannot lock the drive draw.");
				}
                break;
            }
            String os = Environment.getInstance()
                    .getProperty("os", "linux");
            if (!os.equals("linux")) {
                break;
            }
            mediaInfo = SystemInfo.getInstance().getMediaInfo();
            // With no media mounted, the tray is unlocked, and unlocked again after a 500 ms
            // pause; the user is prompted and the probe is retried.
            if (!mediaInfo.isMediaMounted()) {
                NotificationUtility.broadcast(14);
                SystemInfo.getInstance().unlockCDDrawSync();
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ie) {
                }
                // unlock the drive tray again
                SystemInfo.getInstance().unlockCDDrawSync();
                getListener().insertCD(
                        Messages.getString("MediaArchiver.No_CD_in_Drive_9"),
                        cdNumber);
                continue; // Retry
            }
            // Unsupported media is handled the same way, without the pause.
            if (!mediaInfo.isSupportedFormat()) {
                NotificationUtility.broadcast(14);
                SystemInfo.getInstance().unlockCDDrawSync();
                getListener().insertCD(
                        Messages.getString("MediaArchiver.Unsupported_Media_Type"),
                        cdNumber);
                continue;
            }
            // Only positive free space is accepted; a full disc is reported, the tray is unlocked,
            // and the user is asked for another disc.
            if (mediaInfo.getFreeSpace() > 0) {
                break;
            }
            NotificationUtility.broadcast(13);
            SystemInfo.getInstance().unlockCDDrawSync();
            getListener().insertCD(
                    Messages.getString("MediaArchiver.CD_Full_11"), cdNumber);
        }
        return mediaInfo;
    }

    /*
     * Copy the existing archive DB and logs from the disc to the tmp dir. If
     * that fails, create a new empty archive DB in the tmp dir instead.
     */
    private void getExistingDbAndLogs() throws ArchiveException {
        // Any exception in this mount, copy and unmount sequence falls through to the
        // empty-database path below.
        try {
            SystemInfo.getInstance().mountDisc();
            copyLogs(getTargetDir());
            archiveLogs();
            copyArchDB(getTargetDir());
            SystemInfo.getInstance().unMountDisc();
        } catch (Exception e) {
            if (logger.isDebugEnabled()) {
				logger.debug("CD Blank or problem so just use blank DB");
			}
            try {
                // The disc is unmounted on failure as well, ignoring errors from the unmount
                // itself.
                SystemInfo.getInstance().unMountDisc();
            } catch (SettingsUpdateException e1) {
            }
            // Logs are archived on the fallback path too, so this runs whether or not the copy
            // succeeded.
            archiveLogs();

            // As couldn't get existing DB create an empty one which will be
            // added to.
            try {
                // The database is closed before its file is deleted and recreated, and closed
                // again so doArchive can reopen it; any failure here becomes an ArchiveException.
                DBManager.closeDB(getTmpDir() + ARCH_DB);
                new File(getTmpDir() + ARCH_DB).delete(); // delete existing
                                                            // archiver DB
                DBManager.getDB(getTmpDir() + ARCH_DB); // create new one
                DBManager.closeDB(getTmpDir() + ARCH_DB);
            } catch (Exception e1) {
                throw new ArchiveException(e1);
            }
        }
    }

    /**
     * Written by doArchive after each disc and passed to the listener by archiveCalls.
     */
    private boolean moreToArchive = false;
    /**
     * The recording that did not fit on the last disc; it survives across doArchive calls and
     * becomes the first recording of the next disc.
     */
    private Recording nextRecording;
    /**
     * Keeps counting across discs; it is used only in debug logging.
     */
    private int batchNo = 0;
    /**
     * Set by cancelArchive and read by every archiving loop.
     */
    private boolean cancelled = false;
    /**
     * Rebuilt for each disc in doArchive.
     */
    private CDImage cdImage;

    private static Logger logger = Logger
            .getLogger("com.talnetix.dom.archiver");
}
