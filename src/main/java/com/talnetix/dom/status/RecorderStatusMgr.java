/*
 * Keeps one shared RecorderStatus object behind static methods and fills it from settings, the
 * database and other recorder singletons. getRecorderStatus refreshes most fields on every call,
 * but reads the database row count and DVD drive presence only while infoCached is false, which is
 * on the first call. Many getters and setters call it first when nothing is cached, so whichever
 * of them runs first populates the status. Disk usage has its own timestamped cache, measured
 * again at most every 120 seconds, and its three methods synchronize on the class.
 */
package com.talnetix.dom.status;

import com.talnetix.base.db.SystemDBRebuilder;
import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.DBRebuilder;
import com.talnetix.base.settings.ChannelConfiguration;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.dom.housekeeper.HouseKeeper;
import com.talnetix.dom.recorder.Recorder;
import com.talnetix.dom.telephony.TelephonyProvider;
import com.talnetix.dom.telephony.TelephonyProviderManager;
import com.talnetix.os.SystemInfo;
import com.talnetix.tech.util.DiskInfo;
import com.talnetix.tech.util.Environment;

import java.io.IOException;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * <p>Static access to the cached state of the Recorder, including its
 * recording and archiving state.
 * </p>
 *
 */
public class RecorderStatusMgr {
    private static Logger logger = Logger.getLogger("com.talnetix.dom.status");

    /**
     * Reloads the number of recordings from the main database.
     */
    public static void refreshNumberOfCalls() {
        // On failure the previous count is kept and only a warning is logged.
        try {
            status.setNumberOfRecordingsInDB(DBManager.getMainDB().getRecordingTable().getRowCount("STATUS"));
        } catch (Exception ex) {
            logger.warn("Cannot get MainDB row count", ex);
        }
    }

    public static RecorderStatus getRecorderStatus() {
        logger.debug("Retrieving recorder status.");
        // Fields set from here on are overwritten on each call from their live sources, so a value
        // stored earlier through setHouseKeeping or setModelType lasts only until the next
        // refresh.
        status.setRecorderID("" + EmbeddedDB.getInstance().getGeneralSettings().getRecorderID());
        status.setModelType(EmbeddedDB.getInstance().getGeneralSettings().getModelType());
        // If the version cannot be read, a placeholder string is stored instead of failing the
        // whole refresh.
        try {
            status.setVersion(Version.getCurrentVersion());
        } catch (java.io.IOException ex) {
            logger.error("Cannot read version", ex);
            status.setVersion("Unkown");
        }
        status.setHouseKeeping(HouseKeeper.getInstance().isHouseKeeping());
        status.setRecording(Recorder.getInstance().isRecording());
        // May reuse the cached disk reading; see getDiskPercentage.
        status.setDiskPercentUsed(getDiskPercentage());
        status.setDatabaseRebuilding(DBRebuilder.getInstance().isRebuilding());

        ChannelConfiguration cc =  EmbeddedDB.getInstance().getChannelConfiguration();

        // Each channel type is described by the provider of its first channel; with no channels of
        // that type, or no provider for that channel, the description is UNKNOWN.
        if (cc.getAnalogChannelCount() > 0) {
            TelephonyProvider tp = TelephonyProviderManager.getInstance().
                getProvider(cc.getAnalogStartChannel());
            if (tp != null) {
                status.setAnalogChannelDescription(
                    tp.getChannelDescription());
            } else {
                logger.debug("No analog provider.");
                status.setAnalogChannelDescription("UNKNOWN");
            }
        } else {
            logger.debug("No analog channels");
            status.setAnalogChannelDescription("UNKNOWN");
        }

        if (cc.getIsdnChannelCount() > 0) {
            TelephonyProvider tp = TelephonyProviderManager.getInstance().
                getProvider(cc.getIsdnStartChannel());
            if (tp != null) {
                status.setIsdnChannelDescription(
                    tp.getChannelDescription());
            } else {
                logger.debug("No ISDN provider.");
                status.setIsdnChannelDescription("UNKNOWN");
            }
        } else {
            logger.debug("No ISDN channels.");
            status.setIsdnChannelDescription("UNKNOWN");
        }

        if (cc.getSnifferChannelCount() > 0) {
            TelephonyProvider tp = TelephonyProviderManager.getInstance().
                getProvider(cc.getSnifferStartChannel());
            if (tp != null) {
                status.setSnifferChannelDescription(
                    tp.getChannelDescription());
            } else {
                logger.debug("No VoIP provider.");
                status.setSnifferChannelDescription("UNKNOWN");
            }
        } else {
            logger.debug("No VoIP provider.");
            status.setSnifferChannelDescription("UNKNOWN");
        }
        if (!infoCached) {
            // Reset first so that a failed query leaves 0 rather than an older value.
            status.setNumberOfRecordingsInDB(0);
            try {
                status.setNumberOfRecordingsInDB(DBManager.getMainDB().
                                                 getRecordingTable().
                                                 getRowCount("STATUS"));
            } catch (Exception ex) {
                logger.warn("Cannot get MainDB row count", ex);
            }
            status.setDvdDriveInstalled(SystemInfo.getInstance().getMediaInfo().
                                        isDvdDrive());
        }
        // Set even when the row count query failed, so the count is not retried here;
        // refreshNumberOfCalls reloads it.
        infoCached = true;

        return status;
    }

    /**
     * The guard makes sure the count was loaded from the database before it is adjusted: with 40
     * rows and nothing cached, the first call stores 40 and then 41.
     */
    public static void incrementNumberOfRecordingsInDB() {
        if (!infoCached) {
            getRecorderStatus();
        }
        status.setNumberOfRecordingsInDB(status.getNumberOfRecordingsInDB() +
                                         1);
    }

    public static String getVersion() {
        if (!infoCached) {
            getRecorderStatus();
        }
        return status.getVersion();
    }

    public static String getAnalogChannelDescription() {
        if (!infoCached) {
            getRecorderStatus();
        }
        return status.getAnalogChannelDescription();
    }

    public static String getIsdnChannelDescription() {
        if (!infoCached) {
            getRecorderStatus();
        }
        return status.getIsdnChannelDescription();
    }

    public static String getSnifferChannelDescription() {
        if (!infoCached) {
            getRecorderStatus();
        }
        return status.getSnifferChannelDescription();
    }

    public static void setManualArchiving(boolean manArchive) {
        if (!infoCached) {
            getRecorderStatus();
        }
        status.setManualArchiving(manArchive);
    }

    public static void setErasingDVD(boolean erasing) {
        if (!infoCached) {
            getRecorderStatus();
        }
        status.setErasingDVD(erasing);
    }

    public static void setAutoArchiving(boolean autoArchive) {
        if (!infoCached) {
            getRecorderStatus();
        }
        status.setAutoArchiving(autoArchive);
    }

    /**
     * HouseKeeper's own state replaces this value at the next getRecorderStatus call.
     */
    public static void setHouseKeeping(boolean houseKeeping) {
        if (!infoCached) {
            getRecorderStatus();
        }
        status.setHouseKeeping(houseKeeping);
    }

    public static boolean isHouseKeeeping() {
        if (!infoCached) {
            getRecorderStatus();
        }
        return status.isHouseKeeping();
    }

    public static void setTranscoding(boolean transcoding) {
        if (!infoCached) {
            getRecorderStatus();
        }
        status.setTranscoding(transcoding);
    }


    public static boolean isTranscoding() {
        if (!infoCached) {
            getRecorderStatus();
        }
        return status.isTranscoding();
    }

    /**
     * True while either automatic or manual archiving is flagged.
     */
    public static boolean isArchiving() {
        if (!infoCached) {
            getRecorderStatus();
        }
        return (status.isAutoArchiving() || status.isManualArchiving());
    }
    public static boolean isErasingDVD() {
        if (!infoCached) {
            getRecorderStatus();
        }
        return status.isErasingDVD();
    }

    public static int getNumberOfActiveCalls() {
        if (!infoCached) {
            getRecorderStatus();
        }
        return status.getNumberOfActiveCalls();
    }

    public static void setNumberOfActiveCalls(int activeCalls) {
        if (!infoCached) {
            getRecorderStatus();
        }
        status.setNumberOfActiveCalls(activeCalls);
    }




    public static void decrementNumberOfRecordingsInDB() {
        if (!infoCached) {
            getRecorderStatus();
        }
        status.setNumberOfRecordingsInDB(status.getNumberOfRecordingsInDB() -
                                         1);
    }


    public static long getNumberOfRecordings() {
        if (!infoCached) {
            getRecorderStatus();
        }
        return status.getNumberOfRecordings();
    }

    /**
     * Stores the value as the database recording count, the field that the increment and decrement
     * methods adjust.
     */
    public static void setNumberOfRecordings(long numberOfRecordings) {
        if (!infoCached) {
            getRecorderStatus();
        }
        status.setNumberOfRecordingsInDB(numberOfRecordings);
    }

    /**
     * This and the following status methods up to the disk cache do not trigger the first refresh.
     */
    public static void setDatabaseRebuilding(boolean rebuilding) {
        status.setDatabaseRebuilding(rebuilding);
    }

    /**
     * Combines the stored flag with the system database rebuilder's live state; getRecorderStatus
     * refreshes the stored flag from DBRebuilder.
     */
    public static boolean isDatabaseRebuilding() {
        return status.isDatabaseRebuilding() || SystemDBRebuilder.getInstance().isRebuilding();
    }

    /**
     * Reads the recorder directly, bypassing the cached status.
     */
    public static boolean isRecording() {
        return Recorder.getInstance().isRecording();
    }

    public static RecorderStatus getStatus() {
        return getRecorderStatus();
    }

    public static void setStartupInProgress(boolean inProgress) {
        status.setStartupInProgress(inProgress);
    }

    public static boolean isStartupInProgress() {
        return status.isStartupInProgress();
    }

    public static boolean isUserLoggedIn() {
        return status.isUserLoggedIn();
    }

    public static void setUserLoggedIn(boolean loggedIn) {
        status.setUserLoggedIn(loggedIn);;
    }

    public static void setExtraDebugging(boolean moreDebug) {
		status.setExtraDebugging( moreDebug );
    }


	public static boolean isExtraDebugging() {
		return status.isExtraDebugging();
	}


    /**
     * When last disk percentage query occurred.
     */
    private static Date timeSinceLastDiskCheck = null;
    /**
     * Stores a reading taken elsewhere; getDiskPercentage then returns it until more than 120
     * seconds after the given date.
     */
    public synchronized static void setDiskPercentage(Date date, int percent) {
        timeSinceLastDiskCheck=date;
        status.setDiskPercentUsed(percent);
    }
    
    /**
     * Uses the same cached reading; the adjustment itself is done by
     * RecorderStatus.getAdjustedDiskPercentage.
     */
    public static int getAdjustedDiskPercentage() {
    	int diskPercentage = getDiskPercentage();
    	return  RecorderStatus.getAdjustedDiskPercentage(diskPercentage);
    }

    /**
     * Returns the used disk percentage, measured again at most every 120 seconds.
     */
    public synchronized static int getDiskPercentage() {

        // Elapsed time is cut to whole seconds before comparing, so 120999 ms gives 120 and keeps
        // the cache, while 121000 ms gives 121 and measures again.
        final int MAX_INTERVAL_BETWEEN_CHECKS_IN_SECONDS=120;
        Date now = new Date();
        if (timeSinceLastDiskCheck == null ||
            ((now.getTime()-timeSinceLastDiskCheck.getTime())/1000) > MAX_INTERVAL_BETWEEN_CHECKS_IN_SECONDS) {
            timeSinceLastDiskCheck=now;
            // The os property defaults to linux; linux measures the call storage directory, and
            // any other value measures drive C:.
            String os = Environment.getInstance().getProperty("os", "linux");
            if (os.equals("linux")) {
                status.setDiskPercentUsed(SystemInfo.getInstance().getDiskUsedPercentage("/var/calls"));
            } else {
                status.setDiskPercentUsed(DiskInfo.percentFull("C:"));
            }
        }
        return status.getDiskPercentUsed();
    }



    /**
     * Clearing the timestamp makes the next getDiskPercentage call measure again.
     */
    public synchronized static void refreshDiskSpace() {
        timeSinceLastDiskCheck=null;
    }

    /**
     * Stays false until the first getRecorderStatus call, after which the guarded methods stop
     * triggering refreshes.
     */
    private static boolean infoCached=false;
    /**
     * The single object returned by getRecorderStatus, so every caller holds the same instance and
     * sees later changes to it.
     */
    private static RecorderStatus status = new RecorderStatus();
    public static boolean isDvdDriveInstalled() {
        if (!infoCached) {
            getRecorderStatus();
        }
        return status.isDvdDriveInstalled();
    }

	public static boolean isServerVersion() {
		return status.isServerVersion();
	}


	public static void setServerVersion(boolean server) {
		status.setServerVersion( server );
	}
	
	public static int getModelType() {
		if (!infoCached) {
			getRecorderStatus();
		}

		return status.getModelType();
	}
	
	/**
	 * Instance method writing the same shared status; getRecorderStatus replaces the value from
	 * the general settings on its next call.
	 */
	public void setModelType(int mt) {
		status.setModelType(mt);
	}

}
