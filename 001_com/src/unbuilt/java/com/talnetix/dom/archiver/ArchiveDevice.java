/*
 * Shared groundwork for device archivers. The constructor captures the archive options, builds a
 * RecordingFetcher, and opens a FileStringStore in an OS-dependent directory that holds one
 * "dbKey,fileName" line per archived recording. recordingArchived appends to that store, and
 * deleteArchived or markArchived later rewinds it and replays each entry against rmdDao and the
 * file system. The log and archive-database helpers build paths by joining names directly onto
 * tmpDir, so setTmpDir must be called first with a path ending in a separator.
 */
package com.talnetix.dom.archiver;

import com.talnetix.app.bom.Recording;
import com.talnetix.base.audio.file.AudioFileUtility;
import com.talnetix.base.db.RecordingMetaDataDAO;
import com.talnetix.base.pmodel.DBManager;
import com.talnetix.dom.oam.NotificationUtility;
import com.talnetix.tech.util.Environment;
import com.talnetix.tech.util.FileMgr;
import com.talnetix.tech.util.FileStringStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.persistence.PersistenceException;

import org.apache.log4j.Logger;

/**
 * Base class for all device specific archivers
 */
public class ArchiveDevice {
    /** Is an archive in progress */
    protected boolean           archiveInProgress;
    /** Temporary directory used to hold archived recordings */
    protected String            tmpDir;
    /** Where all the archived files will be copied */
    protected String            targetDir;

    /** Interface implemented to receive callbacks from the Archival Device */
    protected ArchiveListener   listener;
    /** Flag indicating whether the recording should be deleted after it is archived */
    protected boolean       deleteCalls;
    /** Flag indicating whether the recording should be marked as archived after it is archived */
    protected boolean       markCalls;
    /** Flag indicating if a manual or automatic archive is in progress */
    protected boolean       manualArchive;
    /** RecordingMetaDataDAO used to fetch Recording objects */
    protected RecordingMetaDataDAO      rmdDao;
    /**
     * Source of the recordings to archive, built once in the constructor.
     */
    protected RecordingFetcher          recordingFetcher;

    public ArchiveDevice(ArchiveOptions options,
                         ArchiveListener listener,
                         RecordingMetaDataDAO rmdDao,
                         boolean manualArchive) {
        this.listener = listener;
        this.rmdDao = rmdDao;
        
        // Search criteria take precedence: the archive type is used only when the options carry
        // null criteria.
        if (options.getSearchCriteria() != null)
            this.recordingFetcher = new RecordingFetcher(rmdDao, options.getSearchCriteria());
        else
            this.recordingFetcher = new RecordingFetcher(rmdDao, options.getArchiveType());
        this.deleteCalls = options.isDeleteCalls();
        this.markCalls = options.isMarkCalls();
        this.manualArchive = manualArchive;
         
        // Both directories start unset, so any helper that builds a path from tmpDir depends on
        // setTmpDir being called first.
        archiveInProgress = false;
        this.tmpDir = null;
        this.targetDir= null; 
       
        String dir = null;
        // The "os" property defaults to "linux" when absent, and any value other than exactly
        // "linux" selects the drive path instead.
        String os = Environment.getInstance().getProperty("os", "linux");

        if (os.equals("linux"))
            dir = new String("/var/archiver/");
        else
            dir = new String("T:\\");

        // The store file is named archivedRecordings inside the chosen directory, and
        // recordingArchived, deleteArchived and markArchived all share it.
        try {
            // Let's track all archived Recordings
            archivedRecordings =
                new FileStringStore(dir + "archivedRecordings");
        } catch (IOException e) {
            // Failure is not fatal: archivedRecordings stays null, and every later tracking,
            // delete and mark call then does nothing.
            logger.warn("Can not track archived recordings:\n", e);
            archivedRecordings = null;
        }
    }

    /**
     * Releases the tracking store when the object is collected.
     */
    protected void finalize() throws Throwable {
        if (archivedRecordings != null) 
            archivedRecordings.close();
    }

    /**
     * Returns true if there is an archive operation in progress.
     * 
     * @return true if there is an archive operation in progress.  false otherwise
     */
    public boolean isArchiveInProgress() {
        return archiveInProgress;
    }

    /**
     * Call made to start the process of Archiving calls.
     */
    public void archiveCalls() {
        // The base version always throws RuntimeException, so calling it on an instance that does
        // not override it fails.
        throw new RuntimeException("Not Implemented");
    }

    /**
     * Cancel the current archive
     */
    public void cancelArchive() {
        throw new RuntimeException("Not Implemented");
    }

    /**
     * Return the size (in bytes) of all the log files, which need to be archived.
     * @return the size (in bytes) of all the log files, which need to be archived.
     */
    protected long getLogsSize() {
        // Sums File.length over every entry in the temporary path that LogFilenameFilter accepts;
        // for example, logs of 1000 and 2500 bytes give 3500.
        long fileSize = 0;

        File dir = new File(FileMgr.getTemporaryPath());
        String[] fileNames = dir.list(new LogFilenameFilter());
        for (int idx=0; idx < fileNames.length; idx++) {
            // Unlike the tmpDir paths, the separator is inserted explicitly here because dir's
            // string form has no trailing separator.
            File logFile = new File(dir+File.separator+fileNames[idx]);
            fileSize += logFile.length();
        }


        if (logger.isDebugEnabled())
            logger.debug("Log file(s) size (bytes): "+fileSize);

        return fileSize;
    }

    
    /**
     * Copy all the log files from one directory to another
     * 
     * @param fromDir Source directory
     */
    protected void copyLogs(String fromDir) {
        // Log files already in tmpDir are removed first, so afterwards tmpDir holds only the logs
        // copied from fromDir. Both directories are joined to file names without a separator.
        File dir = new File(tmpDir);
        String[] fileNames = dir.list(new LogFilenameFilter());
        for (int idx=0; idx < fileNames.length; idx++) {
            // Delete all log files previously present in this directory...
            FileMgr.deleteFile(tmpDir+fileNames[idx]);
        }

        dir = new File(fromDir);
        // If the source is missing or not a directory, only an error is logged, and tmpDir is left
        // with its logs already deleted.
        if (dir.exists() && dir.isDirectory()) {
            fileNames = dir.list(new LogFilenameFilter());
            for (int idx = 0; idx < fileNames.length; idx++) {
                // Each file is copied in its own try block, so one failed copy is logged and the
                // remaining files are still copied.
                try {
                    FileMgr.copyBinaryFile(fromDir+fileNames[idx],tmpDir+fileNames[idx]);
                } catch (IOException e) {
                    logger.error("Cannot copy logs to "+tmpDir,e);
                }
            }
        }
        else {
            logger.error("Cannot copy logs from "+fromDir);
        }
    }

    protected void archiveLogs() {
        // A single timestamp is taken before the loop, so every copy gets the same suffix; a log
        // named systemLogJ is copied to tmpDir as systemLogJ, a dot, and the 14-digit formatted
        // time.
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
        File dir = new File(FileMgr.getTemporaryPath());
        String[] fileNames = dir.list(new LogFilenameFilter());

        for (int idx = 0; idx < fileNames.length; idx++) {
            try {
                FileMgr.copyBinaryFile(FileMgr.getTemporaryPath()+File.separator+fileNames[idx],
                                       tmpDir+fileNames[idx]+"."+sdf.format(now));
            } catch (IOException e) {
                logger.error("Cannot archive logs",e);
            }
        }
    }

    /**
     * Replaces tmpDir's copy of the archive database with the one in fromDir. A
     * FileNotFoundException means the source has none, so a new file is created and opened and
     * closed once through DBManager. Any other IOException from the copy propagates to the caller,
     * while failures during creation are only logged.
     */
    protected void copyArchDB(String fromDir) throws IOException {
        // Deleting first means the creation fallback always starts with no file in place.
        FileMgr.deleteFile(tmpDir+ARCH_DB);
        try {
            FileMgr.copyBinaryFile(fromDir+ARCH_DB,tmpDir+ARCH_DB);
        } catch (FileNotFoundException fe) {
            // The archive DB does not yet exist, create it...
            try {
                FileMgr.createFile(tmpDir+ARCH_DB);
                DBManager.getDB(tmpDir+ARCH_DB);
                DBManager.closeDB(tmpDir+ARCH_DB);
            } catch (Exception e) {
                logger.error("Problem creating archive DB",e);
            }
        }
    }

    /**
     * Appends one entry, for example key 42 and /rec/a.wav become "42,/rec/a.wav". The readers
     * split entries on commas and use the first two tokens. This does nothing when the store is
     * null, and a write failure is only logged.
     */
    protected void recordingArchived(long dbKey, String fileName) {
        String s = ""+dbKey+","+fileName;
        try {
            if (archivedRecordings != null)
                archivedRecordings.add(s);
        }  catch (IOException e) {
            logger.error("Problem tracking archived recordings", e);
        }
    }

    protected void deleteArchived() {
        if (archivedRecordings == null)
            return;

        try {
            // Rewinds to the first entry so every recording tracked since the store was opened is
            // revisited. If rewinding fails, the store is closed and set to null, so later
            // tracking calls do nothing.
            archivedRecordings.resetForReading();
        } catch (Exception e) {
            logger.error("Cannot delete archived recrodings",e);
            try {
                archivedRecordings.close();
            } catch (IOException e1) { /* Ignore */ }
            archivedRecordings = null;
            return;
        }
        // A notification is broadcast once, before the first entry is read.
        NotificationUtility.broadcast(27);
        // The loop ends when get returns null at the end of the store or on a read error, and each
        // entry is handled on its own.
        while (true) {
            String s = null;
            try {
                s = archivedRecordings.get();
            } catch (IOException e) {
                logger.error("Problem deleting archived file(s)", e);
                return;
            }
            if (s == null)
                return;

            String[] tokens = s.split(",");
            long id = Long.parseLong(tokens[0]);
            String fileName = tokens[1];
            
            // Locked recordings, and recordings whose lock state cannot be read, are skipped and
            // left in place.
            try {
                boolean isLocked = rmdDao.isLocked(id);
                if (isLocked)
                    continue;
            } catch (PersistenceException e1) {
                continue;
            } 
            
            // The database row is deleted before the file, so a PersistenceException keeps the
            // file on disk, and the error is dropped without logging.
            try {
                rmdDao.delete(id);
                FileMgr.deleteFile(fileName);
            } catch (PersistenceException e) { /* Do Nothing */ }
        }
    }

    /**
     * Replays the same store as deleteArchived, but sets the archived flag in both the database
     * and the audio file header instead of deleting anything.
     */
    protected void markArchived() {
        if (archivedRecordings == null)
            return;
        
        try {
            archivedRecordings.resetForReading();
        } catch (Exception e) {
            logger.error("Cannot mark archived recrodings",e);
            try {
                archivedRecordings.close();
            } catch (IOException e1) { /* Ignore */ }
            archivedRecordings = null;
            return;
        }
        while (true) {
            String s = null;
            try {
                s = archivedRecordings.get();
            } catch (IOException e) {
                logger.error("Problem deleting archived file(s)", e);
                return;
            }
            if (s == null)
                return;

            String[] tokens = s.split(",");
            long id = Long.parseLong(tokens[0]);
           
            // Mark Archived DB Record
            Recording r = rmdDao.find(id);
            // Entries whose recording is no longer found, for example one deleted since, are
            // skipped.
            if (r == null)
                continue;
            
            // When the database update fails, the file header is not touched for that recording.
            try {
                rmdDao.setArchived(id, true);
            } catch (PersistenceException e2) {
                continue;
            }
            
            // Mark File Header
            r.setArchived(true);
            try {
                AudioFileUtility.updateFileHeader(r);
            } catch (IOException e) {
                logger.error("Failed to update archived flag in file header of " + r.getFileName(), e);
            }
        }
    }

    protected String getTargetDir() {
        return targetDir;
    }

    protected void setTargetDir(String targetDir) {
        this.targetDir = targetDir;
    }

    protected String getTmpDir() {
        return tmpDir;
    }

    protected void setTmpDir(String archiveDir) {
        this.tmpDir = archiveDir;
    }

    /**
     * Delete all the files/directories in a given directory
     * 
     * @return a boolean indicating success/failure
     */
    protected boolean clearDir(String pathToDir) {
        // A missing directory is created along with its parents and counts as success. Otherwise
        // each child is removed with FileMgr.deleteDir, and the loop stops at the first failure,
        // returning false and leaving the remaining children.
        File dir = new File(pathToDir);
        
        if (!dir.exists()) {
            dir.mkdirs();
            return true;
        }

        String[] children = dir.list();
        boolean success = true;
        for (int i = 0; i < children.length; i++) {
            success = FileMgr.deleteDir(new File(dir, children[i]));
            if (!success) {               
                break;
            }
        }
        return success;
    }

    protected ArchiveListener getListener() {
        return listener;
    }

    protected boolean isDeleteCalls() {
        return deleteCalls;
    }

    protected boolean isMarkCalls() {
        return markCalls;
    }

    protected boolean isManualArchive() {
        return manualArchive;
    }

    //Constants
    protected final String      J_LOG = new String("systemLogJ");
    protected final String      C_LOG = new String("systemLogC");
    /**
     * Name of the archive database file, joined directly onto both tmpDir and the source directory
     * in copyArchDB.
     */
    protected final String      ARCH_DB = new String("archDB");
    protected final String      ENCR_J_LOG = new String("systemJ.cry");
    protected final String      ENCR_C_LOG = new String("systemC.cry");

    /**
     * Opened in the constructor. It is null when opening failed or after a failed rewind, and in
     * both cases recordingArchived, deleteArchived and markArchived do nothing.
     */
    protected FileStringStore   archivedRecordings;
    private static Logger logger = Logger.getLogger("com.talnetix.dom.archiver");
}
