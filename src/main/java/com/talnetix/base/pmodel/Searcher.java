package com.talnetix.base.pmodel;

import com.talnetix.base.recordings.DateTimeFormatter;
import com.talnetix.base.settings.ArchiveDeviceType;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.NetworkShareType;
import com.talnetix.base.settings.SearchArchiveSettings;
import com.talnetix.os.SystemInfo;
import com.talnetix.os.UpdateException;
import com.talnetix.tech.util.Environment;
import com.talnetix.tech.util.FileMgr;
import com.talnetix.tech.util.Messages;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 *  This class is a Singleton that is used to search
 *  the DB for records that match the parameters
 *  of the specified SearchCriteria.
 */
public class Searcher {

    private String cdPath;

    private SearchListener listener;
    
    private Searcher(){

        String os = Environment.getInstance().getProperty("os", "linux");

        if ( os.equals("linux")){
            cdPath =  new String("/media/dvd");
        }
        else {
            cdPath =  new String("T:");
        }

        listener = null;
    }


    public static Searcher getInstance(){
        return sInstance;
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and null turns
     * notifications off in searchArchive.
     */
    public void addListener(SearchListener listener){
        this.listener = listener;
    }


    /**
     *  Searches the archives (on CD or remote share)
     *  for recordings based on the specified SearchCriteria.
     *
     *  @param criteria search criteria.
     *  @return number of calls found, -1 if error occurred.
     */
    public int searchArchive(SearchCriteria criteria){

        // Stays -1 unless the search reaches the count; every early failure also returns -1.
        int numberCallsFound = -1;

        SearchArchiveSettings sas = EmbeddedDB.getInstance().getSearchArchiveSettings();

        // local CD/DVD search
        // ----------------------
        if ( sas.getDeviceType() == ArchiveDeviceType.CD.getType() ){

            logger.debug("Search archive on CD.");

            if (listener != null){
                listener.searchStatus( Messages.getString("Searcher.Loading_archive")); //$NON-NLS-1$
            }

            // get the DB file from the CD (or rebuild it if necessary)
            // ------------------
            if ( getDBFromCD(sas) == false ){
                if (listener != null){
                    listener.searchArchiveFailed( Messages.getString("Searcher.Cannot_Read_CD_21")); //$NON-NLS-1$
                }
                // Returns before any DB is opened, so the cleanup at the end of the method is
                // skipped.
                return -1;
            }

        }

        // archive on a network share.
        // -------------------------
        final String LOCAL_MNT_POINT  = "/mnt/archiver";  //$NON-NLS-1$

        if (sas.getDeviceType() == ArchiveDeviceType.NETWORK_SHARE.getType()){

            logger.debug("Search archive on a network share.");

            //  unmount if required
            // ---------------------
            try {
               // The share may not be mounted yet, so a failed unmount is expected and ignored.
               SystemInfo.getInstance().unMountShare( LOCAL_MNT_POINT);
            }
            catch (UpdateException e){
            }

            // mount the remote networkshare locally
            // -------------------------------------
            try {
                if (sas.getNsType() == NetworkShareType.WIN.getType() ){
                    SystemInfo.getInstance().mountWinShare( sas.getNsPath(), LOCAL_MNT_POINT,
                                                            sas.getNsUserName(), sas.getNsPassword());
                }
                else if ( sas.getNsType() == NetworkShareType.NFS.getType()){
                    SystemInfo.getInstance().mountNfsShare( sas.getNsPath(), LOCAL_MNT_POINT);
                }
            }
            catch (UpdateException e){
                logger.error("Unable to access remote share for searching.", e );
                if (listener != null){
                    listener.searchArchiveFailed( Messages.getString("Searcher.Cannot_access_network_share")); //$NON-NLS-1$
                }
                // Nothing was mounted, so no unmount or DB close is needed before returning.
                return -1;
            }

        }

        // search the archive DB located on a CD/DVD/Network Share(local mount point)
        // --------------------
        try {

            if (listener != null){
                listener.searchStatus( Messages.getString("Searcher.Searching_index_of_calls_on_archive")); //$NON-NLS-1$
            }

            String fileName = getDBFileName(sas);

            // insure we use the temporary DB file when the 
            // DB is on the CD.
            // ------------
            if ( sas.getDeviceType() == ArchiveDeviceType.CD.getType() ){
                // getDBFromCD has already unmounted the CD, so the search must open the local copy
                // held in the media DB file rather than the path on the disc.
                fileName = DBConstants.getDB_MEDIA();
            }

            // make the search
            // -------------------
            DBase db = DBManager.getDB(fileName);

            ArrayList archiveSearchRecords = db. getRecordingTable()
                                            .getMatchingRecordings("LOCAL_USER", criteria);

            // get the count, earliest and latest date for the matching records
            // ------------------------
            SearchRangeResult rangeResult = db. getRecordingTable()
                                            .getSearchRangeResult("LOCAL_USER", criteria);

            // read the count and date range
            // ------------------
            numberCallsFound = rangeResult.getCount();
            String earliestDate = rangeResult.getMinDate();
            String latestDate   = rangeResult.getMaxDate();

            logger.debug("Search completed successfully");

            // Dates are passed only when both ends of the range are known; otherwise the listener
            // gets nulls for both.
            if ((earliestDate != null) && (latestDate != null)){
                if (listener != null){
                    listener.searchArchiveComplete(archiveSearchRecords, numberCallsFound, earliestDate, latestDate);
                }
            }
            else {
                if (listener != null){
                    listener.searchArchiveComplete(archiveSearchRecords, numberCallsFound, null, null);
                }
            }
        }
        catch (Exception e){
            // All failures land here so that the DB close and share unmount below still run; the
            // listener is told and the count stays at its last value.
            logger.warn("Failed Archive Search", e );
            if (listener != null){
                listener.searchArchiveFailed( Messages.getString("Searcher.Search_archive_failed")); //$NON-NLS-1$
            }
        }
        
        // cleanup
        // ---------
        DBManager.closeDB(getDBFileName(sas));

        // cleanup
        // ----------
        if (sas.getDeviceType() == ArchiveDeviceType.NETWORK_SHARE.getType()){
            try {
                SystemInfo.getInstance().unMountShare(LOCAL_MNT_POINT);
            } catch (UpdateException e) {
                logger.debug(e);
            }
        }

        return numberCallsFound;

    }


    /**
     *  Searches the main database for recordings that match the
     *  given SearchCriteria
     *
     *  @param criteria search criteria
     *  @return number of calls found, -1 if error occurred.
     */
    public int searchCalls(SearchCriteria criteria){

        
        // Created per call because SimpleDateFormat keeps mutable state and is not thread safe.
        SimpleDateFormat dateFormatDB = new SimpleDateFormat("yyyy.MM.dd"); //$NON-NLS-1$
        String earliestDate;
        String latestDate;
        
        int numberOfCallsFound = -1;
        
        // search for matching recordings in DB
        // ----------------
        try {

            // get Recordings
            // ----------------
            ArrayList currentRecords = DBManager.getMainDB().getRecordingTable()
                                    .getMatchingRecordings("LOCAL_USER", criteria);

            // get the count, earliest and latest date for the matching records
            // ------------------------
            SearchRangeResult rangeResult = DBManager.getMainDB().getRecordingTable()
                                    .getSearchRangeResult("LOCAL_USER", criteria);

            // read the count and date range
            // ------------------
            numberOfCallsFound = rangeResult.getCount();
            earliestDate = rangeResult.getMinDate();
            latestDate   = rangeResult.getMaxDate();

            if ((earliestDate != null) && (latestDate != null)){
                DateFormat dateFormatPrintable =  DateTimeFormatter.getPrintableDateFormat();

                // The stored date uses dashes and the parser expects dots, so each dash becomes a
                // dot first. For example, a value shaped like yyyy-MM-dd becomes yyyy.MM.dd before
                // parsing, then it is reformatted for display.
                earliestDate = dateFormatPrintable.format(
                        dateFormatDB.parse(earliestDate.replaceAll("-", "\\.")));  //$NON-NLS-1$ //$NON-NLS-2$
                latestDate = dateFormatPrintable.format(
                        dateFormatDB.parse(latestDate.replaceAll("-", "\\.")));  //$NON-NLS-1$ //$NON-NLS-2$

                // Unlike searchArchive, this path calls the listener without a null check, so
                // addListener must have been called first.
                listener.searchCallsComplete(currentRecords, numberOfCallsFound, earliestDate, latestDate);
             }
             else {
                 listener.searchCallsComplete(currentRecords, numberOfCallsFound, null, null);
             }
        }
        catch (Exception e){
            // A failed parse or query both end up here; the return value is then the count if it
            // was already read, else -1.
            logger.warn("Database Search failed!", e );
            listener.searchCallsFailed( Messages.getString("Searcher.Search_Failed._Try_a_database_rebuild_24")); //$NON-NLS-1$
        }



        return numberOfCallsFound;
    }



    /**
     *  Get the DB file from the CD/DVD.
     */
    private boolean getDBFromCD( SearchArchiveSettings sas ){

        boolean dbReady = false;

        // unmount before mounting
        // ------------------------
         try {
            // Clears a stale mount before mounting again; a failure just means nothing was
            // mounted, so it is ignored.
            SystemInfo.getInstance().unMountCD();
         } catch (UpdateException e) {
         }

        // mount the cd
        // ---------------------
        try {
          // insure the CD is mounted
          SystemInfo.getInstance().mountCD();
        }
        catch (UpdateException e){
            logger.error("Unable to access CD/DVD for searching.", e ); //$NON-NLS-1$
            return dbReady;
        }

        // alwasy close the temporary media DB beforehand
        // ---------------------
        DBManager.closeDB(DBConstants.getDB_MEDIA());

        // insure the search DB exists on the CD
        // -------------
        File dbFile = new File ( getDBFileName(sas));

        if (dbFile.exists() == true){

            // now copy to the temporary db file used by this recorder
            try {
                // make a copy of the archive DB.
                // ------------
                logger.debug("Copying media database from " + dbFile.toString() ); //$NON-NLS-1$
                // The copy lets the index stay readable after the CD is unmounted at the end of
                // this method.
                FileMgr.copyBinaryFile(dbFile.toString(), DBConstants.getDB_MEDIA());
                dbReady = true;
            }
            catch (IOException e){
                logger.error("Unable to copy archive DB.", e ); //$NON-NLS-1$
            }

        }
        else {
            // cd does not have an Index DB
            // lets rebuild one from the recordings.
            // -------------
            if (listener != null){
                listener.searchStatus( Messages.getString("Searcher.Indexing_Calls_on_CD_13")); //$NON-NLS-1$
            }

            logger.debug("Rebuild MediaDB from recordings in the CD archive."); //$NON-NLS-1$

            // rebuild the archive DB from data in CD.
            // insert the records into the temporary DB used for media storage.
            // -------------
            try {
                // The CD is still mounted here, so the rebuilder can read the recordings on it;
                // the unmount comes after either path.
                DBRebuilder rebuilder = new DBRebuilder( DBManager.getMediaDB());

                rebuilder.rebuild();
                
                dbReady = true;
            }
            catch (Exception e){
                logger.error("Unable to rebuild archive DB.", e ); //$NON-NLS-1$
            }
        }
        
        // unmount the cd
        // ---------------------
        try {
          // Unmounts whatever the outcome; a failure here is only logged and does not change
          // dbReady.
          SystemInfo.getInstance().unMountCD();
        }
        catch (UpdateException e){
            logger.error("Failed to unmount CD/DVD." , e); //$NON-NLS-1$
        }

        return dbReady;
    }
    


    /**
     *  File name of DB used to search the archive.
     */
    private String getDBFileName(SearchArchiveSettings sas){

        final String ARCH_DB_NAME = "archDB"; //$NON-NLS-1$
        // Stays null when the device type is neither CD nor network share.
        String dbFileName = null;

        // ----------- Searching a CD or DVD ------------------
        if ( sas.getDeviceType() == ArchiveDeviceType.CD.getType()){

            String cdPath = null;
            String os = Environment.getInstance().getProperty("os", "linux");

            if ( os.equals("linux")){
                cdPath =  new String(SystemInfo.DVD_MOUNT_POINT);
            }
            else{
                // Non-Linux systems read the disc from drive T:.
                cdPath =  new String("T:");
            }

            // the search DB sits at the root of the CD
            // -------------
            dbFileName = new String( cdPath +
                                        File.separator +
                                        ARCH_DB_NAME );
        }

        // ----------- Searching a Network Share ------------------
        // note the extra subdirectory ( archive name )
        else if(sas.getDeviceType() == ArchiveDeviceType.NETWORK_SHARE.getType()){

            GeneralSettings   gs   = EmbeddedDB.getInstance().getGeneralSettings();

            // Share layout is mount point, recorder ID, archive name, then the DB file. For
            // example, recorder ID R1 and archive A give <mount>/R1/A/archDB.
            dbFileName = new String( SystemInfo.ARCHIVER_MOUNT_POINT    + File.separator +
                                                gs.getRecorderID()             + File.separator +
                                                sas.getNsArchive()             + File.separator +
                                                ARCH_DB_NAME);
        }

        return dbFileName;
    }

    /**
     * Created before the logger field is assigned, so the constructor must not log; static fields
     * initialise in source order.
     */
    private static Searcher sInstance = new Searcher();
    private static Logger logger = Logger.getLogger("com.talnetix.base.pmodel"); //$NON-NLS-1$
}
