package com.talnetix.dom.archiver;

import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.DBase;
import com.talnetix.base.pmodel.RecordingTable;
import com.talnetix.base.recordings.Recording;
import com.talnetix.dom.oam.NotificationUtility;
import com.talnetix.os.MediaInfoProcessObject;
import com.talnetix.os.SystemInfo;
import com.talnetix.os.UpdateException;
import com.talnetix.tech.util.Environment;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.io.File;
import java.util.HashSet;

import org.apache.log4j.Logger;

public class MediaArchiver extends ArchiveDevice 
{
    public MediaArchiver(RecordingFetcher fetcher, 
            ArchiveListener listener,
            boolean deleteCalls,
            boolean manualArchive) 
    {
        super(fetcher, listener, deleteCalls, manualArchive);

        String os = Environment.getInstance().getProperty("os", "linux");
        if (os.equals("linux"))
        {
            setTargetDir(SystemInfo.DVD_MOUNT_POINT + "/");
            setTmpDir("/var/archiver/image/");
        }
        else
        {
            setTargetDir("archive\\");
            setTmpDir("T:\\");
        }
        
        // clear out the image directory
        clearDir(getTmpDir());
    }

    /**
     * 
     * Requests that the running archive stop
     */
    public void cancelArchive()
    {
        cancelled = true;
    }
    
    public void archiveCalls()
    {
        logger.debug("MediaArchiver::archiveCalls");
        
        int CDNumber = 1;
        try
        {
            if (isManualArchive())
            {
                // go through and archive all calls requested by user
                while (getFetcher().hasMoreRecordings() && !cancelled)
                {
                    archiveSingleMedia(CDNumber);
                    CDNumber++;
                }
            }
            else
            {
                // Just archive as much as will fit on one CD
                if (getFetcher().hasMoreRecordings() && !cancelled)
                    archiveSingleMedia(1);
            }
        }
        catch(Exception e)
        {
            logger.error("ArchiveFailed",e);
            if (listener == null) return;
            String message = e.getMessage();
            if (message != null && message.indexOf("not unique") >= 0) 
                listener.archiveFailed(Messages.getString("MediaArchiver.Calls_not_unique,_please_use_different_CD_3"));  //$NON-NLS-1$
            else if (message != null && message.indexOf("Bad DVD write") >= 0)
                listener.archiveFailed("DVD burn failed. Possible bad media.");  //$NON-NLS-1$
            else
                listener.archiveFailed(Messages.getString("MediaArchiver.ArchiveFailed_4"));  //$NON-NLS-1$
            return;
        }         
        
        if (listener == null) return;
        
        // Tell the listener how the archive ended
        if (cancelled)
        {
            getListener().archiveCancelled();
        }
        else
        {
            getListener().archiveCompleted(moreToArchive);
        }            
    }
    
    /**
     * 
     * Archives call media onto a single CD/DVD
     * @throws Exception
     */
    private void archiveSingleMedia(int CDNumber) throws Exception
    {
        logger.debug("MediaArchiver::archiveSingleMedia");
        
        // Blocks until media inserted and ready for archive
        MediaInfoProcessObject mediaInfo;
        mediaInfo = ensureMediaInserted(CDNumber);
        if (cancelled)
        {
            logger.debug("Archive Cancelled");
            return;
        }
        
        if (mediaInfo == null)
        {
            logger.warn("Can not determine media parameters. Abandoning archive.");
            throw new FatalArchiveException("Can not determine media parameters.");
        }
                
        if (logger.isDebugEnabled())
            logger.debug("Archive media ready: "+mediaInfo.toString());        //$NON-NLS-1$
        
        // start generating the disk image
        if (getListener() != null)
            getListener().updateProgress(Messages.getString("MediaArchiver.Preparing_Image_14"));  //$NON-NLS-1$

        DBManager.closeDB(getTmpDir()+ARCH_DB);
        getAnyExistingDatabaseFromMeda();
        final int BATCH_SIZE = 600;
            
        DBase ftb = null;
        RecordingTable t = null;
        try
        { 
            logger.debug("Batch="+(batchNo++));
            ftb = DBManager.getDB(getTmpDir()+ARCH_DB);
            t = ftb.getRecordingTable();
        }
        catch (SQLite.Exception e)
        {            
            // Just give up 
            DBManager.closeDB(getTmpDir()+ARCH_DB);
            logger.error("Cannot open archive database: ", e);  //$NON-NLS-1$
            throw e;
        }

        
        fileNamesInBatch.clear();        
        cdImage = new CDImage(getTmpDir()+"CDPathList");  //$NON-NLS-1$        
        cdImage.addDatabase(getTmpDir()+ARCH_DB);
        cdImage.addLogFile(getTmpDir()+ENCR_J_LOG);
        cdImage.addLogFile(getTmpDir()+ENCR_C_LOG);
        
        // get size of files to go onto CD
        long logFileSize = 0;
        File aFile = new File(getTmpDir()+ENCR_J_LOG);
        logFileSize = aFile.length();
        aFile = new File(getTmpDir()+ENCR_C_LOG);
        logFileSize += aFile.length();
        logger.debug("Log file(s) file size (bytes): "+logFileSize);            //$NON-NLS-1$
        
        long dbFileSize = 0;
        aFile = new File(getTmpDir()+ARCH_DB);
        dbFileSize = aFile.length();
        logger.debug("Initial DB file size (bytes): "+dbFileSize);              //$NON-NLS-1$
        
        // create copy of archive database and add recording files to the image
        int batch = 0;
        int callsProcessed = 0;
        long usedSpace  = mediaInfo.getSpaceUsedInBytes();
        long maxSpace   = mediaInfo.getMaxSpace();
        logger.debug("Space on media(bytes): used "+usedSpace+", max "+maxSpace);            //$NON-NLS-1$
        
        usedSpace += dbFileSize + logFileSize;
        
        StringBuffer q = new StringBuffer();
        t.addBeginTransactionSQL(q);
        while (getFetcher().hasMoreRecordings() && usedSpace < maxSpace && !cancelled)
        {
            Recording r = getFetcher().getNextRecording();
            
            // skip files already in this batch
            if (fileNamesInBatch.contains(r.getOriginalFileName()))
                continue;
            
            fileNamesInBatch.add(r.getOriginalFileName());
            
            // Add recording file to the image
            cdImage.addRecording(r.getOriginalFileName());
            
            // Mark this call as archived
            recordingArchived(r.getKey(), r.getOriginalFileName());

            // Copy record to archive db
            t.addInsertSQL(r, q);
            batch++;
            callsProcessed++;
                
            // write a full batch to the archive database
            if (batch == BATCH_SIZE)
            {
                try
                {
                    logger.debug("Batch="+(batchNo++));
                    t.addEndTransactionSQL(q);
                    ftb.executeQuerySync("Archiver", q.toString());
                    
                    if (getListener() != null)
                        getListener().updateProgress(StringUtils.printf(Messages.getString("MediaArchiver.Preparing_Image._Processed_%d_calls_25"),callsProcessed));
                }
                catch (SQLite.Exception e)
                {            
                    // Just give up 
                    DBManager.closeDB(getTmpDir()+ARCH_DB);
                    logger.error("Cannot insert records to archive database: ", e);  //$NON-NLS-1$
                    throw new SQLite.Exception(e.getMessage());
                }
                batch = 0;
                q = new StringBuffer();
                fileNamesInBatch.clear();
                t.addBeginTransactionSQL(q);
                Thread.sleep(500);  // unfortunate we need to give up CPU from time to time !!
            }
            
            // update sizes
            usedSpace += r.getFileSize();
            
            // subtract dbfile size, and recalc to see how much space being taken up
            usedSpace -= dbFileSize;
            dbFileSize = aFile.length();  
            usedSpace += dbFileSize;
        }
        
        moreToArchive = getFetcher().hasMoreRecordings() && !cancelled;
        
        // last batch
        if (batch > 0)
        {
            try
            {
                logger.debug("Batch="+(batchNo++));
                t.addEndTransactionSQL(q);
                ftb.executeQuerySync("Archiver", q.toString());
            }
            catch (SQLite.Exception e)
            {            
                // Just give up 
                DBManager.closeDB(getTmpDir()+ARCH_DB);
                logger.error("Cannot insert records to archive database: ", e);  //$NON-NLS-1$
                throw new SQLite.Exception(e.getMessage());
            }
        }                
        
        // build archive date/extn table
        logger.debug("Build date/extn cache for archive database");  //$NON-NLS-1$
        try {t.buildDateExtnTables("ARCHIVER");} catch (Exception e) {logger.debug("building date/extn cache on archive failed");}
        
        // close the database
        DBManager.closeDB(getTmpDir()+ARCH_DB);
        
        cdImage.close();
        
        // transfer image on to the CD/DVDROM        
        if (getListener() != null)
            getListener().updateProgress(Messages.getString("MediaArchiver.Burning_CD_33"));  //$NON-NLS-1$
        
        if (!mediaInfo.isCD() && mediaInfo.isDvdDrive())
        {
            logger.info("Burning DVD...");
            logger.info("Total bytes for recordings (bytes): "+usedSpace);  
            SystemInfo.getInstance().burnDVD();
            
            if (!isDVDBurnOk())
            {
                logger.error("DVD burn failed. Possible bad media.");
                throw new FatalArchiveException("Bad DVD write.");
            }
        }
        else
        {
            logger.info("Burning CD..."); 
            SystemInfo.getInstance().burnCD();
        }
        if (getListener() != null)
            getListener().updateProgress(Messages.getString("MediaArchiver.Burn_Successful.._updating_database_35"));  //$NON-NLS-1$

        // mark each archived call in the call recordings table
        if (isDeleteCalls())
        {
            logger.debug("Deleting Archived Files");
            deleteRecordings();
        }
        else
        {
            logger.debug("Marking Archived files as Archived");
            tagAsArchived();
        }
        
        logger.info("CD/DVD complete");
    }

    private MediaInfoProcessObject ensureMediaInserted(int CDNumber)
    {
        String  osName = null;
        MediaInfoProcessObject mediaInfo = null;
        
        // make sure the drive is unlocked to start with
        SystemInfo.getInstance().unlockCDDrawSync();
        if (CDNumber > 1)
            getListener().insertCD(Messages.getString("MediaArchiver.CD_Full_11"),CDNumber);  //$NON-NLS-1$
        
        
        while(!cancelled)
        {
            // make sure the drawer is closed and locked
            if (!SystemInfo.getInstance().lockCDDrawSync())
            {
                logger.debug("Can not lock the drive draw.");
                break;
            }
            
            osName = Environment.getInstance().getProperty("os", "linux"); //$NON-NLS-1$ //$NON-NLS-2$
            if (osName.equals("linux"))
            {
                // collect information on inserted media                        
                mediaInfo = SystemInfo.getInstance().getMediaInfo();
                                            
                if (!mediaInfo.isMediaMounted())
                {
                    // unable to mount CD/DVD, media probably not present
                    NotificationUtility.broadcast(14);
                    SystemInfo.getInstance().unlockCDDrawSync();
                    try { Thread.sleep(500); } catch(InterruptedException ie) {}
                    SystemInfo.getInstance().unlockCDDrawSync();
                    getListener().insertCD(Messages.getString("MediaArchiver.No_CD_in_Drive_9"),CDNumber);  //$NON-NLS-1$
                }
                else if (!mediaInfo.isSupportedDVDFormat())
                {
                    NotificationUtility.broadcast(14);
                    SystemInfo.getInstance().unlockCDDrawSync();
                    getListener().insertCD(Messages.getString("Unsupported_Media_Type"), CDNumber);
                }
                else if (isOldDVD(mediaInfo))
                {
                    // new archive can not be added.
                    NotificationUtility.broadcast(14);
                    SystemInfo.getInstance().unlockCDDrawSync();
                    getListener().insertCD(Messages.getString("MediaArchiver.Cannot_Archive_on_OLD_TR_CD__s_2"),CDNumber);  //$NON-NLS-1$
                }
                else
                {
                    long sizeUsed = 0; 
                    if (mediaInfo.isCD())
                    {
                        sizeUsed = SystemInfo.getInstance().getCDSpaceUsed();
                            
                        // space used could not be determined, treat as full
                        if (sizeUsed < 0)
                            sizeUsed = mediaInfo.getMaxSpace();
                        if (sizeUsed > 0)
                            mediaInfo.setBlank(false);
                        mediaInfo.setSpaceUsed(sizeUsed);
                    }
                    else
                    {
                        try
                        {
                            // try to mount the CD
                            SystemInfo.getInstance().mountCD();
                            sizeUsed = SystemInfo.getInstance().getDVDSpaceUsed();
                            
                            // space used could not be determined, treat as full
                            if (sizeUsed < 0)
                                sizeUsed = mediaInfo.getMaxSpace();
                            else
                                mediaInfo.setBlank(false);
                            mediaInfo.setSpaceUsed(sizeUsed);
                            SystemInfo.getInstance().unMountCD();
                        }
                        catch(UpdateException ue)
                        {
                            // try again !                        
                        }
                    }
                    
                    long maxSpace = mediaInfo.getMaxSpace();
                    if (sizeUsed < maxSpace)
                    {
                        // have got a good CD
                        return mediaInfo;
                    }
                    
                    // CD Full, prompt for new media
                    NotificationUtility.broadcast(13);
                    SystemInfo.getInstance().unlockCDDrawSync();
                    getListener().insertCD(Messages.getString("MediaArchiver.CD_Full_11"),CDNumber);  //$NON-NLS-1$
                }
            }
            else
                break;
        }
        return mediaInfo;
    }
    
    /**
     * 
     * Simply test if the drive can mount the disk and if the ISO is 
     * greater than 2048, on the assumption that there is no way we could erase or write
     * to a CD/DVD as small a 2048
     */
    private boolean isDVDBurnOk()
    {
        MediaInfoProcessObject mediaInfo = null;
        
        String os = Environment.getInstance().getProperty("os", "linux");
        if (os.equals("linux"))
        {
            mediaInfo = SystemInfo.getInstance().getMediaInfo();
            if (!mediaInfo.isMediaMounted())
            {
                logger.warn("Can not mount DVD after burn.");
                return false;
            }
            
            if (mediaInfo.getMaxReadCapacity() <= 2048)
            {
                logger.warn("DVD reports incorrect capacity after burn: "+mediaInfo.getMaxReadCapacity());
                return false;
            }
        }
        else
            return true;
        
        return true;
    }

    private boolean isOldDVD(MediaInfoProcessObject mio)
    {
        // if is a DVD then it cannot be an old archive
        if (mio.isDvdDrive() && !mio.isCD())
            return false;
        
        // was a CD Disk, check for an old style CD
        // where DIR00001 has been written
        logger.debug("Checking if DIR00001 exists");
        boolean oldCD = false;
        
        try
        {
            SystemInfo.getInstance().mountCD();
            File  t = new File(getTargetDir()+"DIR00001");
            if (t.exists())
                oldCD = true;
            SystemInfo.getInstance().unMountCD();
        }
        catch(Exception e)
        {
            try {SystemInfo.getInstance().unMountCD();} catch (UpdateException ue) {}
        }

        return oldCD;
    }
    
    private void getAnyExistingDatabaseFromMeda() throws FatalArchiveException
    {
        // check if CD already has an archive on it
        // if not, start from a blank archive database
        try
        {
            // mount CD
            SystemInfo.getInstance().mountCD();
            
            // copy any lastlog to temp directory 
            // this must finish with file separator
            copyLogs(getTargetDir());
            createEncryptedLogs();
            
            // copy any archive database to temp directory
            copyArchDB(getTargetDir());
            
            // unmount the CD
            SystemInfo.getInstance().unMountCD();
            
        }
        catch(Exception e)
        {
            // either the cd was blank, or there was a problem
            logger.debug("CD Blank or problem so just use blank DB"); 
            
            // unmount the CD
            try {SystemInfo.getInstance().unMountCD();} catch (UpdateException e1) {}
            
            // copy any logs and create them accordingly
            copyLogs(getTargetDir());
            createEncryptedLogs();
            
            // reinitialise the temporary archive database
            try
            {
                DBManager.closeDB(getTmpDir()+ARCH_DB);
                File f = new File(getTmpDir()+ARCH_DB);
                f.delete();
                DBManager.getDB(getTmpDir()+ARCH_DB);
                DBManager.closeDB(getTmpDir()+ARCH_DB);
            }
            catch(Exception e1)
            {
                throw new FatalArchiveException(e1);
            }
        }
    }

    private HashSet fileNamesInBatch = new HashSet(600);
    private boolean moreToArchive = false;
    private int batchNo = 0;              // used to output in logs just to monitor any problems
    private boolean cancelled = false;
    private CDImage cdImage;

    private static Logger logger = Logger.getLogger("com.talnetix.dom.archiver");  //$NON-NLS-1$
}
