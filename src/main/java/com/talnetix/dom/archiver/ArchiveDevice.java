package com.talnetix.dom.archiver;

import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.DBase;
import com.talnetix.dom.oam.NotificationUtility;
import com.talnetix.tech.util.Environment;
import com.talnetix.tech.util.FileMgr;
import com.talnetix.tech.util.FileStringStore;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.SimpleFileEncrypter;
import com.talnetix.tech.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import jtux.UErrorException;
import jtux.UFile;

import org.apache.log4j.Logger;
import org.apache.log4j.RollingFileAppender;

public class ArchiveDevice {
	
	/**
	 * Base names of the rolled log files in the temp directory; rolled copies carry suffixes ".1"
	 * to ".4".
	 */
	final protected String J_LOG = new String("systemLogJ");
	final protected String C_LOG = new String("systemLogC");
	final protected String ARCH_DB = new String("archDB");
	final protected String ENCR_J_LOG = new String("systemJ.cry");	
	final protected String ENCR_C_LOG = new String("systemC.cry");
	
	// -------------------------------------------------------------------------------------------------		
	protected boolean archiveInProgress;
	/**
	 * Paths are built by plain concatenation, so tmpDir must end with a path separator.
	 */
	protected String tmpDir;
	protected String targetDir;
	protected RecordingFetcher fetcher;
	protected ArchiveListener listener;
	protected boolean deleteCalls;
	protected boolean manualArchive;
	
	private FileStringStore archivedFileNames;
	private FileStringStore archivedDbKeys;				
				
	private static Logger logger = Logger.getLogger("com.talnetix.dom.archiver");
	// -------------------------------------------------------------------------------------------------
	/** Instantiate new instance (interface activity).
	 * @param rfetcher (RecordingFetcher)
	 * @param listener (ArchiveListener)
	 * @param deleteCalls (boolean)
	 * @param manualArchive (boolean) */
	public ArchiveDevice(RecordingFetcher rfetcher, ArchiveListener listener, 
			boolean deleteCalls, boolean manualArchive) {
						
		fetcher = rfetcher;
		this.listener = listener;
		this.deleteCalls = deleteCalls;
		this.manualArchive = manualArchive;
		archiveInProgress = false;	
		tmpDir = null;
		targetDir = null;
		
		// Directory holding the lists of archived recordings
		String dir = null;
		// The "os" property defaults to "linux"; any other value selects the T:\ location.
		String os = Environment.getInstance().getProperty("os", "linux");
	    if (os.equals("linux")) dir = new String("/var/archiver/");
	    else dir = new String("T:\\");
		
		// Both lists must open for tracking to work. If either fails, both are set to null and the
		// tag and delete methods return without doing anything.
		try {
			this.archivedFileNames = new FileStringStore(dir+"archivedFileNames");
			this.archivedDbKeys = new FileStringStore(dir+"archivedDbKeys");
		}
		catch(IOException e) {
			logger.warn("Can not track archived recordings:\n", e);
			this.archivedFileNames = null;
			this.archivedDbKeys = null;
		}
	}
	// -------------------------------------------------------------------------------------------------
	/** Cleanup (interface activity). */
	@Override
    protected void finalize() throws Throwable {
		if(this.archivedFileNames != null) archivedFileNames.close();
		if(this.archivedDbKeys != null) archivedDbKeys.close();
	}
	// -------------------------------------------------------------------------------------------------
	/** Get archive progress (interface activity).
	 * @return boolean */
	public boolean isArchiveInProgress() { return this.archiveInProgress; }

	public void archiveCalls() {
		throw new RuntimeException("Not Implemented");
	}
			
	public void cancelArchive() {
		throw new RuntimeException("Not Implemented");
	}
					
	/** Create encrypted logs (interface activity). */
	protected void createEncryptedLogs() {		  
       		 
		// Rolling over first moves the current log contents into the numbered files, so they are
		// included in the encrypted copies.
		RollingFileAppender rf = (RollingFileAppender) Logger.getRootLogger().getAppender("R");
		rf.rollOver();

		// One IOException ends the whole loop, so later log indexes are skipped.
		try {
        	
				// Encrypt the rolled log files and append them to the combined files
				for( int logIdx = 1; logIdx < 5; logIdx++) {
					String logFile = new String(J_LOG+"."+logIdx);
    				if(FileMgr.fileExists(FileMgr.getFullTempPath(logFile))) {
    					String logFileEnc = new String(logFile+".enc");
    					SimpleFileEncrypter.getInstance().encrypt(FileMgr.getFullTempPath(logFile), FileMgr.getFullTempPath(logFileEnc));
    					// Appends to the combined file, so copyLogs must have recreated it first,
    					// or output from an earlier run stays in it.
    					FileMgr.appendFile(tmpDir+ENCR_J_LOG, FileMgr.getFullTempPath(logFileEnc));
    				}
  	    			logFile = new String(C_LOG+"."+logIdx);
    				if(FileMgr.fileExists(FileMgr.getFullTempPath(logFile))) {
    					String logFileEnc = new String(logFile+".enc");
    					SimpleFileEncrypter.getInstance().encrypt(FileMgr.getFullTempPath(logFile), FileMgr.getFullTempPath(logFileEnc));
    					FileMgr.appendFile(tmpDir+ENCR_C_LOG, FileMgr.getFullTempPath(logFileEnc));
    				}				
			}
		}
		catch(IOException e) {
			logger.debug(e);
		}    		
	}
	// -------------------------------------------------------------------------------------------------
	/** Copy logs (interface activity). */
	protected void copyLogs(String fromDir) {

		// Delete old combined files
		FileMgr.deleteFile(tmpDir+ENCR_J_LOG);
		FileMgr.deleteFile(tmpDir+ENCR_C_LOG);
		try {
			// Fresh empty combined files exist even when fromDir has no logs to append.
			FileMgr.createFile(tmpDir+ENCR_J_LOG);
			FileMgr.createFile(tmpDir+ENCR_C_LOG);
		}
		catch(IOException e) {
			logger.debug(e);
		}
		try {			
			// If the J log copy throws, the C log copy is skipped and its combined file stays
			// empty.
			FileMgr.appendFile(tmpDir+ENCR_J_LOG, fromDir+ENCR_J_LOG);
			FileMgr.appendFile(tmpDir+ENCR_C_LOG, fromDir+ENCR_C_LOG);
		}
		catch(IOException e) {
			logger.debug("No log files in: " + fromDir);
		}
		
	}
	// -------------------------------------------------------------------------------------------------
	/** Copy archive database (interface activity).
	 * @param fromDir (String)
	 * @throws IOException */
	protected void copyArchDB(String fromDir) throws IOException {
		
		// Archive database file
		FileMgr.deleteFile(tmpDir+ARCH_DB);
		// Only a missing source is handled here; any other IOException reaches the caller.
		try {
			FileMgr.copyBinaryFile(fromDir+ARCH_DB, tmpDir+ARCH_DB);
		}
		catch(FileNotFoundException e) {
			try {
				// Create the tables if the database doesn't exist
				FileMgr.createFile(tmpDir+ARCH_DB);
				// Opening the new empty file through DBManager creates the tables; it is closed
				// straight away so the copy is left unopened.
				DBManager.getDB(tmpDir+ARCH_DB);
				DBManager.closeDB(tmpDir+ARCH_DB);
			}
			catch(Exception e1) {
				e1.printStackTrace();
			}
		}				
	}
		
	/**
	 * Called each time a Recording is archived. Records its key and its file name.
	 * 
	 * @param toupleKey the Recording PrimaryKey
	 * @param fileName The path to the archived file for this Recording
	 */
	protected void recordingArchived(long toupleKey, String fileName)
	{
		// The key is stored before the file name. If storing the key fails, the file name is not
		// stored either.
		try {
			if(this.archivedDbKeys != null) archivedDbKeys.add(new Long(toupleKey).toString());
			if(this.archivedFileNames != null) archivedFileNames.add(fileName);
		}
		catch(IOException e) {
			logger.debug("Problem tracking archived recordings\n:", e);
		}
	}
	
 	/** Deletes the recording files from the recorder and their records from the database. */
	protected void deleteRecordings() {
		
		// Both lists are needed, because files and database records are removed together.
		if(this.archivedFileNames == null || this.archivedDbKeys == null) return;
		
		NotificationUtility.broadcast(5);
		
		// Delete the recording files
		try {
			archivedFileNames.resetForReading();
			String fileName;
			while( (fileName = archivedFileNames.get()) != null ) {
				File f = new File(fileName);
				f.delete();
				logger.info("Deleting file: "+fileName);
			}		
		} catch (IOException e) {
			logger.debug(e);
		}
		
		// we need to batch here as there could be many keys and we want to break them
		// down into chunks manageable by the database.
		final int BATCH_SIZE = 600;
		
		// Delete the records from the database
		try {
			this.archivedDbKeys.resetForReading();
			
			String pKey = null;
			ArrayList<String> batch = new ArrayList<String>();
			
			while( (pKey = archivedDbKeys.get()) != null ) {
				
				batch.add(pKey);
				
				// With 1,300 keys this sends batches of 600 and 600, and the final block below
				// sends the remaining 100.
				if ( batch.size() == BATCH_SIZE ) {
					
					DBManager.getMainDB2().getRecordingTable().deleteBatchKeys("ARCHIVER", batch);
					batch.clear();
				}			
			}
			
			// left over keys that need to be deleted
			if ( batch.size() > 0 ) {
					
				DBManager.getMainDB2().getRecordingTable().deleteBatchKeys("ARCHIVER", batch);
			}
		} catch (Exception e) {
			logger.debug(e);
		}
		
		// If either list cannot be reset, tracking is switched off for the rest of this object's
		// life.
		try {
			archivedFileNames.resetForWriting();
			archivedDbKeys.resetForWriting();
		}
		catch(Exception e) {
			archivedFileNames = null;
			archivedDbKeys = null;
			logger.debug(e);
		}
			
	}
	
	/** Mark file as archived. */
	protected void tagFilesAsArchived() {
		
		if(this.archivedFileNames == null) return;
		
		// Change the permission to 744 on the recording files
		int processedCalls = 0;
		try {
			archivedFileNames.resetForReading();
			String fileName;
			while( (fileName = archivedFileNames.get()) != null ) {
				try {
					// 0744 is an octal literal: owner read, write and execute, and read only for
					// group and others.
					UFile.chmod(fileName, 0744);
				}
				catch(UErrorException e1) {
					logger.warn("Failed to mark file " + fileName, e1);
				}	
				processedCalls++;
				// Progress is reported at 100, 200 and so on; a final partial count is not
				// reported.
				if((processedCalls % 100) == 0)
					getListener().updateProgress(
																		StringUtils.printf(Messages.getString("MediaArchiver.Mark_Archived_Files__Processed_%d_calls_46"), //$NON-NLS-1$
																		processedCalls
																		)
			            																);
			}								
		} catch (IOException e) {
			logger.debug(e);
		}
		
		try {
			archivedFileNames.resetForWriting();
		}
		catch(Exception e) {
			archivedFileNames = null;
			logger.debug(e);
		}
		
	}
	
	/**
	 * Marks the records in the recording table as archived.
	 */
	protected void tagRecordingsAsArchived() 
	{
		// Only the key list is needed here, and only the key list is reset afterwards.
		if(this.archivedDbKeys == null) return;
		
		// Mark the records as archived in the database
		
		final int MARK_BATCH_SIZE = 1000;
		
		try {
			archivedDbKeys.resetForReading();
			
			String pKey = null;
			ArrayList<String> batch = new ArrayList<String>();
			
			while( (pKey = archivedDbKeys.get()) !=null ) {
				
				batch.add(pKey);
				
				// Same batching as deleteRecordings, but with 1,000 keys per call.
				if ( batch.size() == MARK_BATCH_SIZE ) {
					
					DBManager.getMainDB2().getRecordingTable().archiveBatchKeys("ARCHIVER", batch);
					batch.clear();
				}
			}
			
			// if there is anything left to be marked - mark it
			if ( batch.size() > 0 ) {
				
				DBManager.getMainDB2().getRecordingTable().archiveBatchKeys("ARCHIVER", batch);
			}
			
		} catch(Exception e) {
			logger.error("Archiver failed to mark records as archived in database", e);
		}
		
		try {
			archivedDbKeys.resetForWriting();
		}
		catch(Exception e) {
			this.archivedDbKeys = null;
			logger.debug(e);
		}				
	}
	// -------------------------------------------------------------------------------------------------
	/** Build date extension cache table (interface activity). */
	protected boolean buildDateExtnCacheTable() {
		
		// Create the date extension tables in the archive database.
		try {												
			// Uses the archive database copied into tmpDir, not the main database.
			DBase db = DBManager.getDB(tmpDir+ARCH_DB);
			db.getRecordingTable().buildDateExtnTables("ARCHIVER");						
		}
		catch(Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	// -------------------------------------------------------------------------------------------------
	/** Marks the recordings and files as archived */
	protected void tagAsArchived() {	
		// Each step resets only its own list, so both must run to reset both lists.
		tagRecordingsAsArchived();
		tagFilesAsArchived();
	}
	// -------------------------------------------------------------------------------------------------
	/** Get target directory (interface activity).
	 * @return String */
	protected String getTargetDir() { return targetDir; }

	/** Set target directory (interface activity).
	 * @param targetDir (String) */
	protected void setTargetDir(String targetDir) { this.targetDir = targetDir; }
	// -------------------------------------------------------------------------------------------------
	/** Get temp directory (interface activity).
	 * @return String */
	protected String getTmpDir() { return tmpDir; }	
	
	/** Set temp directory (interface activity).
	 * @param archiveDir (String) */
	protected void setTmpDir(String archiveDir) { this.tmpDir = archiveDir; }
	// -------------------------------------------------------------------------------------------------
	/** Clear directory (interface activity).
	 * @param pathToDir (String)
	 * @return boolean */
   protected boolean clearDir(String pathToDir) {		

   		File dir = new File(pathToDir);
	    // A missing directory is created and counts as success, even if creation fails.
	    if(!dir.exists()) {
	    	dir.mkdirs();
	    	return true;
	    }
	    	
	    String[] children = dir.list();					
   		boolean success = true;
        // Stops at the first child that cannot be deleted and returns false; earlier deletions
        // remain.
        for (int i = 0; i < children.length; i++) {
            success = FileMgr.deleteDir(new File(dir, children[i]));
			if(!success)
           		break;
		}
			
       	return success;
	}
   // -------------------------------------------------------------------------------------------------
	/** Get delete calls boolean (interface activity).
	 * @return boolean */
	protected boolean isDeleteCalls() { return this.deleteCalls; }
	// -------------------------------------------------------------------------------------------------	
	/** Get recording fetcher ...
	 * @return RecordingFetcher */
	protected RecordingFetcher getFetcher() { return this.fetcher; }
	// -------------------------------------------------------------------------------------------------
	/** Get archive listener ...
	 * @return ArchiveListener */
	protected ArchiveListener getListener() { return this.listener; }
	
	protected boolean isManualArchive() { return this.manualArchive; }		
}
