/*
 * Rebuilds a database's recording table from the recording files on disk, turning each file's
 * header into a Recording row. A full rebuild reads file paths from trcFiles.txt in the temp
 * directory and inserts them in transactions of batchSize rows, retrying file by file when a batch
 * fails. A quick rebuild re-inserts only the paths stored in the OpenFiles temp file. Both take
 * the database lock as REBUILDER for the whole run and notify the registered listeners at start,
 * during progress and at end. A REBUILDING marker file in the temp directory outlives an
 * unfinished full rebuild, so the next quick rebuild becomes a full one.
 */
package com.talnetix.base.pmodel;

import com.talnetix.base.audio.EncoderNames;
import com.talnetix.base.audio.file.AudioFileMgr;
import com.talnetix.base.audio.file.StreamInfoSummary;
import com.talnetix.base.audio.file.TRAudioFile;
import com.talnetix.base.audio.file.os2.OS2TRCFile;
import com.talnetix.base.audio.file.os2.TRCFileHeader;
import com.talnetix.base.recordings.FileHeader;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.recordings.RecordingStorage;
import com.talnetix.dom.oam.NotificationUtility;
import com.talnetix.os.SystemInfo;
import com.talnetix.tech.timer.SafeDelay;
import com.talnetix.tech.util.Environment;
import com.talnetix.tech.util.FileMgr;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class DBRebuilder {
	private static Logger logger = Logger.getLogger("DBRebuilder"); //$NON-NLS-1$
	/**
	 * Built by the no-argument constructor at class load, so the shared instance targets the main
	 * database.
	 */
	private static DBRebuilder sInstance = new DBRebuilder();
	private RebuildListener listener;
	/**
	 * True from the start of a rebuild until just before the listeners are told it has finished;
	 * isRebuilding reads it.
	 */
	private boolean currentlyRebuilding = false;
	/**
	 * Set true by quickRebuild and false by rebuild.
	 */
	private boolean quickRebuild = false;
	/**
	 * Derived from the "os" environment property, which defaults to "linux"; it picks the encoding
	 * of trcFiles.txt and the source directory for a database other than the main one.
	 */
	private boolean linux = true;
	/**
	 * Chooses between repaired and non-repaired header reading; when true, headers of in-progress
	 * recordings are also rewritten inside the files.
	 */
	private boolean rebuildingMainDatabase = false;
	private FileHeader header = new FileHeader();
	private DBase database;
	private ArrayList batchOfRecordings = new ArrayList();
	public static final String REBUILDER = "REBUILDER"; //$NON-NLS-1$
	private RebuildCompleteListener completeListener;
	private RecordingTable table;
	/**
	 * Source directory for a database other than the main one when not on Linux; set by
	 * setRebuildPath.
	 */
	private String cdPath;
	/**
	 * Paths read per transaction. With 100 and 250 listed files, rebuild runs batches of 100, 100
	 * and 50, plus one empty batch when the end of the list is reached.
	 */
	private int batchSize;
	public static final int DEFAULT_BATCH_SIZE = 100;
	/**
	 * Only the prefix's length is used: that many characters are cut from the front of each stored
	 * file name, whatever they are.
	 */
	private String prefixToRemove;

	public void setBatchSize(int batchSize) {
		this.batchSize = batchSize;
	}

	/**
	 * Targets any database. rebuildingMainDatabase stays false until rebuild compares this
	 * database with the main one.
	 */
	public DBRebuilder(DBase dbase) {
		this.database = dbase;
		String os = Environment.getInstance().getProperty("os", "linux"); //$NON-NLS-1$ //$NON-NLS-2$
		linux = os.equals("linux");
		batchSize = DBRebuilder.DEFAULT_BATCH_SIZE;
	}

	public static DBRebuilder getInstance() {
		return sInstance;

	}

	/**
	 * Only one listener is held; a second call replaces the first.
	 */
	public void addListener(
		RebuildListener listener) {
		this.listener = listener;
	}

	public void addCompleteListener(
		RebuildCompleteListener listener) {
		this.completeListener = listener;
	}

	/**
	 * A null prefix, the initial value, leaves file names unchanged.
	 */
	public void removePrefixFromPath(String prefixToRemove) {
		this.prefixToRemove = prefixToRemove;
	}

	public boolean isRebuilding() {
		return this.currentlyRebuilding;
	}

	/**
	 * If fetching the main database throws, the error is logged and database stays null; rebuild
	 * then treats it as the main database and recreates it. batchSize is assigned first, so it is
	 * set even then.
	 */
	public DBRebuilder() {
		try {
			this.batchSize = DBRebuilder.DEFAULT_BATCH_SIZE;
			this.database = DBManager.getMainDB();
			this.rebuildingMainDatabase = true;
			String os = Environment.getInstance().getProperty("os", "linux"); //$NON-NLS-1$ //$NON-NLS-2$
			linux = os.equals("linux");
		} catch (Exception e) {
			logger.error("Can't get main database", e);
		}
	}

	/**
	 * Re-inserts the recordings listed in the OpenFiles temp file. The files are opened for
	 * update, so in-progress recordings are repaired on disk.
	 */
	public void quickRebuild() {
		// If database was not closed properly, then the REBUILDING file will
		// still exist and we must do a full rebuild of the database.
		if (FileMgr.fileExists(FileMgr.getFullTempPath("REBUILDING"))) //$NON-NLS-1$
		{
			rebuild();
			return;
		}

		logger.info("Starting Quick Database Rebuild"); //$NON-NLS-1$
		NotificationUtility.broadcast(7);

		RandomAccessFile openFilesFile = null;
		quickRebuild = true;
		currentlyRebuilding = true;

		// Unlocking first clears a lock held by any other owner before this one takes it as
		// REBUILDER.
		database.unlock();
		database.lock(DBRebuilder.REBUILDER);

		if (listener != null)
			listener.rebuildStart();
		try {
			// Mode "rwd" creates the file when it is missing, so an empty file reaches readUTF and
			// ends in the EOFException branch below.
			openFilesFile = new RandomAccessFile(FileMgr.getFullTempPath("OpenFiles"), "rwd");
			if (database != DBManager.getMainDB())
				throw new RuntimeException("Can only do quick rebuild with main database");
			RecordingTable table = database.getRecordingTable();
			openFilesFile.seek(0);
			String str;
			// Each entry is a length-prefixed modified UTF-8 string in writeUTF format; reading
			// past the last entry throws EOFException, which ends the loop.
			while ((str = openFilesFile.readUTF()) != null) {
				if (str.length() > 0) {
					try {
						// A failure on one path is logged and skipped, so the remaining paths are
						// still inserted.
						Recording rec = getRepairedRecording(str);
						if (rec != null)
							table.insertSingleRecord(DBRebuilder.REBUILDER, rec);
					} catch (Exception e) {
						logger.error("Rebuild cannot add file " + str, e);
					}
				}
			}
		} catch (EOFException e) {
			logger.debug("nothing to rebuild!!!");
		} catch (FileNotFoundException e) {
			logger.error("Cannot open file OpenFiles");
		} catch (Exception e) {
			logger.error("Database Rebuild failed for " + database.getName(), e);
		} finally {
			// Runs however reading ended: it releases the lock, then calls the complete listener
			// before rebuildEnd.
			database.unlock();
			currentlyRebuilding = false;
			if (completeListener != null)
				completeListener.rebuildComplete();
			if (listener != null)
				listener.rebuildEnd();
			if (openFilesFile != null)
				try {
					openFilesFile.close();
				} catch (IOException e1) {
				}
		}

	}

	public void rebuild() {
		logger.info("Starting Database Rebuild"); //$NON-NLS-1$
		NotificationUtility.broadcast(8);
		quickRebuild = false;
		currentlyRebuilding = true;

		try {
			// The marker file is created before the old database is removed, so a crash from here
			// on leaves it in place for the next quickRebuild.
			if (this.database == DBManager.getMainDB() || this.database == null) { // only
				// do
				// if
				// we
				// are/were
				// touching
				// the
				// main
				// db.
				FileMgr.createFile(FileMgr.getFullTempPath("REBUILDING"));
				logger.info("Removing old database!"); //$NON-NLS-1$
				DBManager.closeDB(DBConstants.DB_MAIN);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
				FileMgr.deleteFile(DBConstants.DB_MAIN);
				logger.info("Creating new database."); //$NON-NLS-1$
				FileMgr.createFile(DBConstants.DB_MAIN);
				database = DBManager.getMainDB();
			}
		} catch (Exception ex) {
			logger.error("Failed to recreate database", ex);
			NotificationUtility.broadcast(9);
		}

		// Runs even when recreating the database failed; the lock is then taken on whatever
		// database is held.
		this.database.unlock(); // Ensure the database is unlocked.
		this.database.lock(DBRebuilder.REBUILDER); // Lock the database message
		// queue.
		this.table = this.database.getRecordingTable();
		try {
			table.dropTable(DBRebuilder.REBUILDER, true);
		} catch (Exception e1) {
			// do nothing, it's ok. The recording table might not exist yet.
		}
		BufferedReader in = null;
		boolean rebuildSucceeded = false;
		try {
			table.createTable(DBRebuilder.REBUILDER, true);
			if (listener != null)
				listener.rebuildStart();
			String baseDir;
			if (this.database == DBManager.getMainDB()) {
				rebuildingMainDatabase = true;
				baseDir = RecordingStorage.getBaseDir();
			} else {
				rebuildingMainDatabase = false;
				if (linux)
					baseDir = "/media/dvd"; //$NON-NLS-1$
				else
					baseDir = cdPath;
			}
			logger.info("Rebuilding from: " + baseDir); //$NON-NLS-1$

			// Used only for progress reports to the listener.
			int totalFileCount = SystemInfo.getInstance().getRebuildCount(baseDir);

			logger.info("Total file count = " + totalFileCount); //$NON-NLS-1$

			// One path per line; it is read with the platform default charset on Linux and as
			// UTF-16 elsewhere.
			if (linux) {
				in = new BufferedReader(new FileReader(
						FileMgr.getFullTempPath("trcFiles.txt")));
			} else {
				in = new BufferedReader(new InputStreamReader(new FileInputStream(
						FileMgr.getFullTempPath("trcFiles.txt")), "UTF-16"));
			}

			int currentFile = 0;
			ArrayList filesInBatch = new ArrayList();
			boolean processedAllFiles = false;
			StringBuffer batchSQL = new StringBuffer(1000);

			// Each pass builds one transaction holding up to batchSize inserts and sends it as a
			// single query.
			while (processedAllFiles == false) {
				batchSQL.delete(0, batchSQL.length());
				table.addBeginTransactionSQL(batchSQL);
				if (listener != null)
					listener.nowProcessing(currentFile, totalFileCount);

				// currentFile counts read attempts, including the one that returns null. With 3
				// listed files it reaches 4, so the final report uses currentFile - 1 = 3.
				for (int i = 0; i < this.batchSize; i++) {
					currentFile++;
					String trcFile = in.readLine();

					if (trcFile != null) {
						filesInBatch.add(trcFile);

						Recording recording = null;

						if (rebuildingMainDatabase) {
							recording = getRepairedRecording(trcFile);
						} else {
							recording = getNonRepairedRecording(trcFile);
						}

						// In the batch pass, a file that yields no recording is deleted from disk.
						if (recording == null) {
							logger.warn("Removing corrupt file: " + trcFile); //$NON-NLS-1$
							FileMgr.deleteFile(trcFile);
						} else {
							// For example, prefix "/a" turns "/a/x.trc" into "/x.trc".
							if (prefixToRemove != null) {
								String fileName = recording.getOriginalFileName();
								fileName = fileName.substring(prefixToRemove.length(), fileName
										.length());
								recording.setOriginalFileName(fileName);
							}

							// batch for commit
							table.addInsertSQL(recording, batchSQL);
							recording = null;
						}
					} else {
						processedAllFiles = true;
						if (listener != null)
							listener.nowProcessing(currentFile - 1, totalFileCount);
						break;
					}
				}

				// The last pass can close an empty transaction when the list ends exactly on a
				// batch boundary.
				table.addEndTransactionSQL(batchSQL);

				try {
					database.executeQuerySync(DBRebuilder.REBUILDER, batchSQL.toString());
				} catch (Exception e) {
					// After rollback every path in the batch is read and inserted again on its
					// own, so one bad row costs only itself.
					logger.debug("Cannot add batch, so adding recordings individually");
					database.getRecordingTable().rollback(DBRebuilder.REBUILDER);
					if (rebuildingMainDatabase) {
						addFilesIndividually(filesInBatch);
					} else {
						addNonRepairedFilesIndividually(filesInBatch);
					}
				}

				// Cleared each pass so the individual fallback only sees the current batch.
				filesInBatch.clear();
			}
			logger.info("Finished Database Rebuild Successfully");
			rebuildSucceeded = true;
			// Only after a successful run: requests garbage collection and waits 10 seconds before
			// the cleanup below.
			Runtime.getRuntime().gc();
			SafeDelay sd = new SafeDelay("GC delay");
			sd.delayFor(10000l);
		} catch (SQLite.Exception e1) {
			logger.error("Database Rebuild failed for " + database.getName(), e1);
			NotificationUtility.broadcast(9);
		} catch (Exception e) {
			logger.error("Database Rebuild failed for " + database.getName(), e);
			NotificationUtility.broadcast(9);
		}

		// Date and extension tables are built only for a database other than the main one, even
		// after a failed run.
		try {
			if (!rebuildingMainDatabase)
				database.getRecordingTable().buildDateExtnTables(DBRebuilder.REBUILDER);
		} catch (Exception e) {
			logger.error("Failed to rebuild extn/date cache.");
		}

		database.unlock();

		currentlyRebuilding = false;
		// The marker is removed only after a successful main rebuild, so a failed one forces a
		// full rebuild on the next quickRebuild.
		if (rebuildingMainDatabase && rebuildSucceeded) {
			FileMgr.deleteFile(FileMgr.getFullTempPath("REBUILDING"));
		}
		if (completeListener != null)
			completeListener.rebuildComplete();
		if (listener != null)
			listener.rebuildEnd();
		try {
			if (in != null)
				in.close(); // Close the input stream for files to be rebuilt.
		} catch (IOException closeException) {
			// We are not interested in this.
		}

	}

	/**
	 * Fallback for the main database: one transaction per file. Corrupt files are deleted; an
	 * insert failure is rolled back and logged, and the loop continues with the next file.
	 */
	private void addFilesIndividually(ArrayList files) {
		StringBuffer singleSQL = new StringBuffer(1000);
		for (int i = 0; i < files.size(); i++) {
			String fileName = (String) files.get(i);
			Recording rec = getRepairedRecording(fileName);
			if (rec == null) {
				logger.warn("Removing corrupt file: " + fileName); //$NON-NLS-1$
				FileMgr.deleteFile(fileName);
			} else {
				try {
					singleSQL.delete(0, singleSQL.length());
					table.addBeginTransactionSQL(singleSQL);
					table.addInsertSQL(rec, singleSQL);
					table.addEndTransactionSQL(singleSQL);
					database.executeQuerySync(DBRebuilder.REBUILDER, singleSQL.toString());
				} catch (Exception e) {
					try {
						database.getRecordingTable().rollback(DBRebuilder.REBUILDER);
					} catch (SQLite.Exception e1) {
						logger.error(e1.getMessage());
					} catch (Exception e1) {
						logger.error(e1.getMessage());
					}
					logger.warn("Cannot add file " + fileName, e); //$NON-NLS-1$
				}
			}
		}
	}

	/**
	 * Fallback for other databases: each recording goes through insertSingleRecord, and errors are
	 * printed without stopping the loop.
	 */
	private void addNonRepairedFilesIndividually(ArrayList files) {
		for (int i = 0; i < files.size(); i++) {
			String fileName = (String) files.get(i);
			Recording rec = getNonRepairedRecording(fileName);
			try {
				table.insertSingleRecord(DBRebuilder.REBUILDER, rec);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Opens the file read-only. It builds the recording from the header strings, or from the OS2
	 * header when there are none, and returns null when neither yields one.
	 */
	private Recording getNonRepairedRecording(String file) {
		TRAudioFile audioFile = null;
		Recording recording = null;

		try {
			audioFile = AudioFileMgr.openForReading(file);
			if (audioFile == null) {
				throw new IOException("Cannot read file " + file);
			}
			String headerInfo[] = audioFile.getHeaderInfo();
			if (headerInfo != null) {
				recording = new Recording(headerInfo);
			} else // Probably an OS2 trc file
			{
				if (audioFile instanceof OS2TRCFile) {
					TRCFileHeader header = ((OS2TRCFile) audioFile).getOS2Header();
					recording = new Recording(header, file);
				}
			}

			if (recording == null)
				throw new IOException("Cannot read header for file " + file);
			// A recording still flagged as in progress is cleared, given the audio's measured
			// length and marked damaged, in memory only.
			if (recording.isCurrentCall()) {
				recording.setCurrentCall(false);
				recording.setCallLength(audioFile.getLengthMs());
				recording.setDamaged();
			}
			recording.setOriginalFileName(file);
		} catch (IOException e) {
			logger.debug("Cannot read header for file " + file); //$NON-NLS-1$
			logger.debug(e);
			recording = null;
			// We intentionally do not throw an exception here because we want
			// the rebuild to continue.
		}
		try {
			if (audioFile != null)
				audioFile.close();
		} catch (IOException e) {
			logger.warn("Cannot close file " + file); //$NON-NLS-1$
			logger.debug(e);
		}
		audioFile = null;
		return recording;
	}

	/**
	 * Opens the file for update; any exception, including a failed open, is logged and yields null
	 * so the rebuild can go on.
	 */
	private Recording getRepairedRecording(String file) {
		TRAudioFile audioFile = null;
		Recording recording = null;
		try {
			audioFile = AudioFileMgr.openForUpdate(file);
			recording = new Recording(audioFile.getHeaderInfo());
			if (recording.isCurrentCall()) {
				recording.setCurrentCall(false);
				recording.setCallLength(audioFile.getLengthMs());
				recording.setDamaged();
				// Only here is the in-progress fix written back into the file's header, together
				// with the file's stream infos.
				if (rebuildingMainDatabase) {
					StreamInfoSummary sis[] = audioFile.getStreamInfos();
					ArrayList sisArray = new ArrayList();
					for (int streamIdx = 0; streamIdx < sis.length; streamIdx++) {
						sisArray.add(sis[streamIdx]);
						// The first stream's codec sets the encoding and each later stream
						// overwrites it with the UNKNOWN value, so a two-stream file ends as
						// UNKNOWN.
						if (streamIdx == 0) {
							recording
									.setAudioEncoding(EncoderNames.getEncoderValue(sis[streamIdx]
											.getCodec()));
						} else {
							recording.setAudioEncoding(EncoderNames.getEncoderValue("UNKNOWN"));
						}
					}

					// update the header
					audioFile.updateHeader(recording.getStringHeader(), sisArray);
					sisArray.clear();
				}
			}
		} catch (IOException e) {
			logger.warn("Cannot read header for file " + file); //$NON-NLS-1$
			logger.debug(e);
			recording = null;
			// We intentionally do not throw an exception here because we want
			// the rebuild to continue.
		} catch (Exception e) {
			logger.warn("Cannot read header for file " + file); //$NON-NLS-1$
			logger.debug(e);
			recording = null;
			// We intentionally do not throw an exception here because we want
			// the rebuild to continue.
		}
		try {
			if (audioFile != null)
				audioFile.close();
		} catch (IOException e) {
			logger.warn("Cannot close file " + file); //$NON-NLS-1$
			logger.debug(e);
		}
		audioFile = null;
		return recording;
	}

	/**
	 * Read only when rebuilding a database other than the main one on a system that isn't Linux.
	 */
	public void setRebuildPath(String path) {
		this.cdPath = path;
	}

	/**
	 * Runs a full rebuild through the shared instance, which targets the main database.
	 */
	public static void main(String args[]) {
		DBRebuilder.getInstance().rebuild();
		System.out.println("Completed");
	}

}
