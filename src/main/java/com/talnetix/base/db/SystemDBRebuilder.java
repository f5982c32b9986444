/*
 * Rebuilds the system database's recording metadata from audio files on disk. It first deletes
 * every RecordingMetaData row, then reads file paths from trcFiles.txt in the temp directory,
 * repairs each file into a Recording, and persists the results in batches of 1000. notifyStart
 * writes a REBUILDING marker file in the temp directory, and notifyEnd removes it only on success,
 * so an interrupted or failed rebuild leaves the marker behind. rebuild calls notifyStart itself
 * and stops at once if isRebuilding() is then false.
 */
package com.talnetix.base.db;

import com.talnetix.app.bom.Recording;
import com.talnetix.base.audio.file.AudioFileUtility;
import com.talnetix.base.recordings.RecordingStorage;
import com.talnetix.dom.oam.NotificationUtility;
import com.talnetix.os.SystemInfo;
import com.talnetix.tech.timer.SafeDelay;
import com.talnetix.tech.util.FileMgr;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.persistence.Query;

import org.apache.log4j.Logger;

public class SystemDBRebuilder extends DBRebuilder {
	private static final String REBUILDING = "REBUILDING";

	private static Logger logger = Logger.getLogger("com.talnetix.base.db");

	private static SystemDBRebuilder sInstance = null;
	
	/**
	 * Creates the instance on the first call; later calls return that same object.
	 */
	public static SystemDBRebuilder getInstance() {
		if (sInstance == null) {
			sInstance = new SystemDBRebuilder();
		}
		return sInstance;
	}
	
	private SystemDBRebuilder() {
		super(SystemDB.getInstance());
	}

	@Override
	protected void notifyStart() {
		logger.info("Starting System DB rebuild");
		NotificationUtility.broadcast(8);
		super.notifyStart();
		
		// Create a file in the temp directory to indicate that we are rebuilding the DB -
		// just in case something interrupts us!
		try {
			FileMgr.createFile(FileMgr.getFullTempPath(REBUILDING));
		} catch (IOException e) {
			logger.error("Cannot create DB rebuilding file marker", e);
			// Ends the rebuild as failed before any data is touched, so rebuild's isRebuilding
			// check can stop there.
			notifyEnd(false);
		}
	}
	
	@Override
	protected void notifyEnd(boolean isSuccess) {
		// The marker is kept after a failure so that its presence shows the rebuild did not
		// complete.
		if (isSuccess && ! FileMgr.deleteFile(FileMgr.getFullTempPath(REBUILDING))) {
			logger.warn("Failed to remove DB rebuilding file marker");
		}
		
		super.notifyEnd(isSuccess);
		if (! isSuccess) {
			NotificationUtility.broadcast(9);
		}
		logger.info("Completed System DB rebuild");
	}

	@Override
	public void rebuild() {
		// Tell all listeners what is about to happen
		notifyStart();
		if (! isRebuilding()) {
			return;
		}
		
		// First off, remove all RecordingMetaData from the DB
		logger.info("Removing all Recording (meta data) from the DB");
		// The bulk delete runs before the files are counted, so even a zero-file or failed count
		// leaves the table empty.
		Query q = em.createQuery("DELETE FROM RecordingMetaData");
		
		try {
			em.getTransaction().begin();
			q.executeUpdate();
			em.getTransaction().commit();
		} catch(Throwable t) {
			logger.error("Failed to remove all Recording (meta data) from the DB", t);
			if (em.getTransaction().isActive()) {
				em.getTransaction().rollback();
			}
			notifyEnd(false);
			return;
		}
		
		// Now count the files to process
		String baseDir = RecordingStorage.getBaseDir();
		logger.info("Rebuilding from: " + baseDir);
		int totalFileCount = SystemInfo.getInstance().getRebuildCount(baseDir);
		logger.info("Total file count = " + totalFileCount);

		// A negative count means the count could not be found; zero counts as success with nothing
		// to add. The count drives only progress reports, because the loop below stops at end of
		// file.
		if (totalFileCount < 0) {
			logger.error("Cannot determine the number of files to process");
			notifyEnd(false);
			return;
		}
		if (totalFileCount == 0) {
			// No files to process
			notifyEnd(true);
			return;
		}
		
		// The list of files to process has already been created in a file called 'trcFiles.txt' so
		// lets open it and gather up Recordings to add in batches.
		final String TRC_FILES_FILENAME = FileMgr.getFullTempPath("trcFiles.txt");
		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(TRC_FILES_FILENAME));
		} catch (FileNotFoundException e) {
			logger.error("Cannot determine the files to process", e);
			notifyEnd(false);
			return;
		}
		
		final int BATCH_RECORDS = 1000;
		int currentFileIdx = 0;
		ArrayList recordingsInBatch = new ArrayList();
		
		boolean processedAllFiles = false;
		boolean allBatchesAdded = true;
		while(! processedAllFiles) {
			notifyProgress(currentFileIdx, totalFileCount);
			
			// Each pass reads up to 1000 lines. currentFileIdx is incremented before each read, so
			// at end of file it is one past the lines read. For example, with 2 lines it is 3 when
			// null comes back, and 2 is reported.
			for (int i = 0; i < BATCH_RECORDS; i++) {
				currentFileIdx += 1;

				String trcFile = null;
				try {
					trcFile = in.readLine();
				} catch (IOException e) {
					try {
						in.close();
					} catch (IOException e1) {}
					logger.error("Cannot read from trcFiles.txt file", e);
					notifyEnd(false);
					return;
				}
				if (trcFile == null) {
					processedAllFiles = true;
					notifyProgress(currentFileIdx - 1, totalFileCount);
					try {
						in.close();
					} catch (IOException e) {}
					break;
				}
				
				Recording r = null;
				try {
					r = AudioFileUtility.getRepairedRecording(trcFile);
				} catch(Exception e) {
					logger.warn("Problem with file " + trcFile, e);
					r = null;
				}
				if (r == null) {
					logger.warn("Removing corrupt file: " + trcFile);
					// Files that fail to repair are deleted from disk and are not added to the
					// batch.
					FileMgr.deleteFile(trcFile);
				} else {
					recordingsInBatch.add(r);
				}
			}
			
			// Each batch commits in its own transaction. A failed batch is rolled back and the
			// loop goes on, but the rebuild is then reported as failed.
			try {
				em.getTransaction().begin();
				Iterator itr = recordingsInBatch.iterator();
				while (itr.hasNext()) {
					Recording r = (Recording) itr.next();
					RecordingMetaData rmd = new RecordingMetaData(r);
					// The id is cleared so that persist stores a new row rather than reusing an
					// existing id.
					rmd.setId(null);
					em.persist(rmd);
				}
				em.getTransaction().commit();
				// Clearing detaches the persisted entities, so the persistence context does not
				// grow from batch to batch.
				em.clear();			// Clear the local cache!
			} catch(Exception e) {
				logger.error("Failed to add a batch of Recording (meta data) to the DB", e);
				allBatchesAdded = false;
				if (em.getTransaction().isActive()) {
					em.getTransaction().rollback();
				}
				em.clear();
			}
			
			// Ready to go around again ...
			recordingsInBatch.clear();
			
			// Reclaim memory before the next batch
			Runtime.getRuntime().gc();
			SafeDelay sd = new SafeDelay("GC delay");
			// The 10-second pause follows every batch, including the last. For example, 2500 files
			// make 3 batches and about 30 seconds of pauses.
			sd.delayFor(10000L);
		}
		
		// Done
		notifyEnd(allBatchesAdded);
		
		// Remove temp file
		FileMgr.deleteFile(TRC_FILES_FILENAME);
	}
}
