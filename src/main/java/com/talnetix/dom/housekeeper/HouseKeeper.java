/*
 * Periodically deletes recordings and their files to keep the recording database and disk usage
 * bounded. initialise starts a daemon timer that runs the inner worker 5 minutes later and then
 * every 2 hours. The worker skips a run while the database is rebuilding or archiving is in
 * progress; otherwise it sets the housekeeping flags, calls checkResources, removes empty
 * directories and notifies the single listener. checkResources first removes recordings older than
 * the configured maximum lifetime, then trims the oldest recordings in batches of 250 until both
 * the record count and disk usage fall back under their low watermarks.
 */
package com.talnetix.dom.housekeeper;

import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.DBRebuilder;
import com.talnetix.base.pmodel.RecordingTable;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.dom.oam.NotificationUtility;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.os.SystemInfo;
import com.talnetix.os.UpdateException;
import com.talnetix.tech.timer.SafeDelay;
import com.talnetix.tech.timer.SafeTimer;
import com.talnetix.tech.timer.SafeTimerTask;
import com.talnetix.tech.util.Environment;
import com.talnetix.tech.util.FileMgr;

import java.util.Calendar;

import org.apache.log4j.Logger;

public class HouseKeeper {

	private static Logger		logger = Logger.getLogger("com.talnetix.dom.housekeeper"); 
	private static HouseKeeper	sInstance = new HouseKeeper();
	/**
	 * Watermarks form hysteresis bands: trimming starts at or above a high mark and continues
	 * while above the low mark; DB marks count recordings, disk marks are percentages.
	 */
	private int					lowDbWatermark;
	private int					highDbWatermark;
	private int					lowDiskWatermark;
	private int					highDiskWatermark;
	private HoseKeeperWorker	worker;
	private SafeTimer			timer;
	/**
	 * Set only for the span of a worker run; read through isHouseKeeping.
	 */
	private boolean				currentlyHousekeeping;
	private RecordingTable		table;
	private StringBuffer 		deleteSQL;
	private int					batchSize;							// the number of recordings that will be processed
	/**
	 * Seeded from RecorderStatusMgr before the watermark phase and decremented per deleted row, so
	 * loop tests avoid a fresh count query.
	 */
	private long				dbSize;							// the number of recordings in the database
	private HouseKeeperListener	listener;

	public static HouseKeeper getInstance() {
		return (sInstance);
	}

	
	public void initialise() {
	    // Must run before any housekeeping is scheduled; the worker is given this same timer.
	    timer = new SafeTimer(true, "House Keeper Timer");
		worker = new HoseKeeperWorker();
		worker.setTimer(timer);
		
		int TASK_PERIOD = 1000 * 60 * 60 * 2;     // every 2 hours
		// The first run comes after 300,000 ms (5 minutes), then every 7,200,000 ms.
		timer.schedule(worker, 1000 * 60 * 5, TASK_PERIOD);
	}
	
	public void shutdown() {
		// A null worker means initialise was never called or shutdown already ran, so repeated
		// calls do nothing.
		if (worker != null) { 
			worker.cancel();
		    timer.cancel();
		}
		worker = null;
		timer = null;
	}

	
	class HoseKeeperWorker extends SafeTimerTask {
		
		public HoseKeeperWorker() {
			super("House Keeper Worker");
		}
		
		public void run() {
			logger.info("House-keeping started.");
			if (DBRebuilder.getInstance().isRebuilding()) {
				logger.info("Database rebuilding - postponing house-keeping.");
			} else if (RecorderStatusMgr.isArchiving()) {
				logger.info("Archiving in progress - postponing house-keeping.");
			} else {
				try {
					// Both flags are cleared below even if checkResources throws, because the
					// catch swallows the exception.
					currentlyHousekeeping = true;
					RecorderStatusMgr.setHouseKeeping(true);
					checkResources();
				} catch (Exception e) {
					logger.error("Unexpected Exception ", e);
				}
				
				// Runs after every non-postponed pass, whether or not anything was deleted.
				removeEmptyDirectories();
				if (listener != null) {
					listener.housekeeperRemovedCalls();
				}
				currentlyHousekeeping = false;
				RecorderStatusMgr.setHouseKeeping(false);
				
				logger.info("House-keeping completed.");
			}
		}
	}
	
	
	private HouseKeeper() {
	    logger.info("House-keeper starting ...");	  
		
		timer = null;
		worker = null;
		currentlyHousekeeping = false;
		table = null;
		deleteSQL = null;
		batchSize = 0;
		dbSize = 0;
		listener = null;
		
		// Watermarks are fixed here rather than read from settings.
		initLimits();
	    
		logger.info("House-keeper is ready.");	  
	}
	
	
	private void initLimits() {
	    highDbWatermark = 350000;
	    lowDbWatermark = 300000;
	    highDiskWatermark = 95;
	    lowDiskWatermark = 88;
	}
	
	
	/**
	 * Returns early, leaving table null, if the table cannot be obtained or any batch fails;
	 * recordings already deleted stay deleted.
	 */
	public void checkResources() {
	    
		try {
		    table = DBManager.getMainDB2().getRecordingTable();
		} catch (SQLite.Exception sqle) {
			logger.warn("House-keeper failed on: " + sqle.getMessage());
			table = null;
			return;
		}

		// Reset per call so the test getters report only the latest run.
		numberArchivedRemoved = 0;
		numberUnarchivedRemoved = 0;
	
		String[][] rows;
		final int MAX_BATCH_SIZE = 250;
		final int BATCH_SLEEP_TIME = 1000;
		boolean notify = true;

		
		/* In cases where a max-call lifetime has been set then call removal goes as follows:
		 *    Find and remove all recordings that are older than the max lifetime.
		 *    and then remove calls starting from the oldest if disk/DB is near the max.
		 */
		int maxHistoryMonths = EmbeddedDB.getInstance().getGeneralSettings().getMaxCallLifetime();	
		if (maxHistoryMonths > 0) {
			if (logger.isDebugEnabled())
				logger.debug("House-keeper will remove recordings older than " + maxHistoryMonths + " months.");
					
			// With a lifetime of 6, the cutoff is the current time minus 6 calendar months.
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.MONTH, -maxHistoryMonths);
			
			try {
				// Repeats until a query returns no stale rows; each batch is committed with one
				// synchronous SQL string and followed by a 1-second pause.
				do {
					batchSize = 0;
					rows = null;
					deleteSQL = new StringBuffer();
					table.addBeginTransactionSQL(deleteSQL);
					rows = table.getStaleRecordings("HouseKeeper", cal.getTimeInMillis(), MAX_BATCH_SIZE);
					table.addEndTransactionSQL(deleteSQL);
					
					// The broadcast is sent at most once per phase, and only when something is
					// actually removed.
					if (notify && (rows.length > 0)) {
						NotificationUtility.broadcast(4);
						notify = false;
					}
					
					for (int idx=0; idx < rows.length; idx++) {
						if (logger.isDebugEnabled())
							logger.debug("House-keeper removing: " + rows[idx][1]);
						// The file is deleted before its row; column 0 holds the numeric id and
						// column 1 the stored file name.
						FileMgr.deleteFile(Recording.getOriginalFileNameFromDBString(rows[idx][1]));
						table.addDeleteSQL(Long.parseLong(rows[idx][0]), deleteSQL);
						RecorderStatusMgr.decrementNumberOfRecordingsInDB();
						batchSize++;
						dbSize--;
					}

					if (batchSize > 0) {
						logger.info("House-keeper removing " + batchSize + " recordings older than " + maxHistoryMonths + " months.");
						DBManager.getMainDB().executeQuerySync("HouseKeeper", deleteSQL.toString());

						SafeDelay sd = new SafeDelay("House-keeper Delay");
						sd.delayFor(BATCH_SLEEP_TIME);
					}
				} while (batchSize > 0);
				
			} catch (Exception e) {
				logger.warn("House-keeper failed on: " + e.getMessage());
				table = null;
				return;
			}
		}
		
		
		/*
		 *    Remove calls starting from the oldest if disk/DB is near the max:
		 *    unarchived calls first, then archived ones.
		 */
		notify = true;
		try {
		    // Re-read from RecorderStatusMgr rather than reusing the value left by the lifetime
		    // phase.
		    dbSize = RecorderStatusMgr.getNumberOfRecordings();
			
			logger.info("House-keeper found DB size to be " + dbSize + " recordings.");
			
			// Example: 352,000 recordings triggers trimming, and it continues until at most
			// 300,000 remain (52,000 removals, about 208 batches) unless disk usage still exceeds
			// 88%.
			if ((dbSize >= highDbWatermark) || (getUsedDiskSpace() >= highDiskWatermark)) {
				// Starts with the table's plain time-ordered query and switches to archived
				// recordings only when that returns nothing.
				boolean doArchived = false;
				
				do {
					batchSize = 0;
					rows = null;
					deleteSQL = new StringBuffer();
					table.addBeginTransactionSQL(deleteSQL);
					if (doArchived) {
						rows = table.getTimeOrderedArchivedRecordings("HouseKeeper", MAX_BATCH_SIZE);
						numberArchivedRemoved += rows.length;
						if (notify && (rows.length > 0)) {
							NotificationUtility.broadcast(5);
							notify = false;
						}
					} else {
						rows = table.getTimeOrderedRecordings("HouseKeeper", MAX_BATCH_SIZE);
						numberUnarchivedRemoved += rows.length;
						if (notify && (rows.length > 0)) {
							NotificationUtility.broadcast(6);
							notify = false;
						}
					}
					for (int idx=0; idx < rows.length; idx++) {
						if (logger.isDebugEnabled())
							logger.debug("House-keeper removing: " + rows[idx][1]);
						FileMgr.deleteFile(Recording.getOriginalFileNameFromDBString(rows[idx][1]));
						table.addDeleteSQL(Long.parseLong(rows[idx][0]), deleteSQL);
						RecorderStatusMgr.decrementNumberOfRecordingsInDB();
						batchSize++;
						dbSize--;
					}
					table.addEndTransactionSQL(deleteSQL);
	
					// An empty batch while already on archived recordings ends the loop even if
					// the watermarks are still exceeded.
					if (batchSize > 0) {
						logger.info("House-keeper removing " + batchSize + " recordings to free disk/DB space.");
						DBManager.getMainDB().executeQuerySync("HouseKeeper", deleteSQL.toString());
					} else if (doArchived) {
						// no archived calls left either - nothing more can be removed
						break;
					} else if ((dbSize > lowDbWatermark) || (getUsedDiskSpace() > lowDiskWatermark)) {
						// no unarchived calls left - move on to archived ones
						doArchived = true;
						// Re-armed so the archived-removal broadcast can fire once.
						notify = true;
					}
					
					// The pause also happens after an empty batch that only switched to archived
					// mode.
					SafeDelay sd = new SafeDelay("House-keeper Delay");
					sd.delayFor(BATCH_SLEEP_TIME);
					
				} while ((dbSize > lowDbWatermark) || (getUsedDiskSpace() > lowDiskWatermark));
			}
		} catch (Exception e) {
			logger.warn("House-keeper failed on: " + e.getMessage());
			table = null;
			return;
		}
	} 
	
	
	public boolean isHouseKeeping() {
		return(currentlyHousekeeping);
	}
	
	
	public void addListener(HouseKeeperListener hkl) {
		listener = hkl;
	}
	
	
	/**
	 * Percentage of the partition holding the given path, compared directly with the disk
	 * watermarks.
	 */
	private int getUsedDiskSpace() {
		return(SystemInfo.getInstance().getDiskUsedPercentage("/var/calls"));
	}
	
	
	private void removeEmptyDirectories() {
		String os = Environment.getInstance().getProperty("os", "linux");
		// Skipped unless the environment's os property is "linux", which is the default when it is
		// unset.
		if (os.equals("linux")) {
			try {
			    SystemInfo.getInstance().removeEmptyDirectories();
			} catch (UpdateException e) {
				logger.warn("Failed to remove empty directories - maybe nothing to remove.", e);
			}
		} 
	}
	
	/*
	 * for testing
	 */
	private int numberArchivedRemoved;
	private int numberUnarchivedRemoved;
	
	/**
	 * Archived removals counted during the watermark phase of the latest checkResources call;
	 * lifetime removals are not included.
	 */
	protected int getNumberArchivedRemoved() {
		return numberArchivedRemoved;
	}
	
	protected int getNumberUnarchivedRemoved() {
		return numberUnarchivedRemoved;
	}
}
