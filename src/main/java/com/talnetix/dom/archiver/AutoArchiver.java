/*
 * Runs the automatic archive and keeps its schedule, driven by a timer task that GeneralTimer
 * fires at end of day and whose run method calls handleTimeout. handleTimeout reads
 * AutoArchiveSettings from EmbeddedDB and decides by calendar day whether archiving is due. If it
 * is, it calls Archiver.autoArchive with this object as the ArchiveListener, then moves the next
 * archive date forward and saves the settings. The callbacks archiveCompleted, archiveFailed and
 * insertCD set the shared success, failureReason and moreToArchive fields, which handleTimeout
 * reads after autoArchive returns to tell the single AutoArchiveListener the outcome.
 */
package com.talnetix.dom.archiver;

import com.talnetix.base.recordings.DateTimeFormatter;
import com.talnetix.base.settings.ArchiveDeviceType;
import com.talnetix.base.settings.ArchivePeriodType;
import com.talnetix.base.settings.AutoArchiveSettings;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.tech.timer.SafeTimerTask;
import com.talnetix.tech.util.GeneralTimer;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Implements ArchiveListener so that Archiver reports the outcome of each run back through the
 * callback methods at the end of this class.
 */
public class AutoArchiver implements ArchiveListener {

    /**
     * Set only by archiveCompleted, so a run that gets no such callback reports the value left by
     * an earlier run.
     */
    private boolean moreToArchive;
    /**
     * Created eagerly, and the constructor schedules the first end-of-day task as soon as the
     * class is loaded.
     */
    private static AutoArchiver sInstance = new AutoArchiver();
    private MyTimerTask timerTask = new MyTimerTask();
    /**
     * Non-null while a one-minute retry task is scheduled or has fired without being cleared;
     * handleTimeout schedules a retry only when this is null.
     */
    private MyTimerTask retryTimerTask;

    private static Logger logger = Logger.getLogger("com.talnetix.dom.archiver");
    /**
     * While true, a due timeout skips archiving and schedules a retry rather than dropping the
     * run.
     */
    private boolean temporaryDisable;

    /**
     * Only one listener is held; addAutoArchiveListener replaces any earlier one.
     */
    private AutoArchiveListener listener;

    /**
     * Reset to true at the start of each run; only archiveFailed and insertCD set it to false.
     */
    private boolean success;

    private String failureReason;

    class MyTimerTask extends SafeTimerTask {

        public MyTimerTask() {
            super("AutoArchiverTimerTask");
        }

        /**
         * Exceptions from handleTimeout are caught and logged here, so they do not propagate out
         * of run.
         */
        public void run() {
            try {
                handleTimeout();
            } catch (Exception e) {
                logger.error("Unexpected Exception ", e);
            }
        }
    }

    private AutoArchiver() {
        timerTask.setTimer(GeneralTimer.getInstance());
        GeneralTimer.getInstance().scheduleEndOfDay(timerTask);
        retryTimerTask = null;
    }

    /**
     * Returns the instance of this singleton.
     */
    public static AutoArchiver getInstance() {
        return sInstance;
    }

    /**
     * Call this method when exiting the program
     */
    public void shutdown() {
        logger.debug("AutoArchiver shutting down.");
        // The null checks let shutdown be called more than once; rescheduleForTodayIfActive
        // creates a fresh task afterwards if called.
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = null;
        if (retryTimerTask != null) {
            retryTimerTask.cancel();
        }
        retryTimerTask = null;
    }

    public void setTemporaryDisable(boolean tempDisable) {
        temporaryDisable = tempDisable;
    }


    public void addAutoArchiveListener(AutoArchiveListener listener) {
        this.listener = listener;
    }



    /**
     * Keeps today's date and milliseconds from now, in the default time zone, so only the time of
     * day moves to 23:59:59.
     */
    public Date getTodaysArchiveDate() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        return cal.getTime();
    }

    /**
     * Stores today as the next archive date only when auto archive is enabled, but always replaces
     * the end-of-day task and drops any pending retry. Because handleTimeout compares by day, a
     * stored date of today makes the next timeout archive.
     */
    public void rescheduleForTodayIfActive() {
        logger.debug("Reschedule AutoArchive for end of day");
        AutoArchiveSettings settings = EmbeddedDB.getInstance().getAutoArchiveSettings();
        if (settings.isEnableAutoArchive()) {
            settings.setNextAutoArchive(getTodaysArchiveDate());
            EmbeddedDB.getInstance().setAutoArchiveSettings(settings);
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = new MyTimerTask();
        timerTask.setTimer(GeneralTimer.getInstance());
        GeneralTimer.getInstance().scheduleEndOfDay(timerTask);
        if (retryTimerTask != null) {
            retryTimerTask.cancel();
        }
        retryTimerTask = null;
    }

    public String getArchiveDateDescription(Date nextDate) {
        return StringUtils.printf(Messages.getString("AutoArchiver.(Next_archive__Midnight_on_%s_1"), DateTimeFormatter.formatLongDate(nextDate)); //$NON-NLS-1$
    }

    /**
     * Runs the automatic archive if it is due and schedules the next one.
     */
    public void handleTimeout() {
        logger.info("AutoArchiver starting ..."); //$NON-NLS-1$
        AutoArchiveSettings settings = EmbeddedDB.getInstance().getAutoArchiveSettings();
        logger.debug("AutoArchiver is using the following settings: " + settings.toString());
        if (settings.isEnableAutoArchive()) {
            if (!temporaryDisable) {
                if (retryTimerTask != null) {
                    retryTimerTask.cancel();
                }
                retryTimerTask = null;
                success = true;
                failureReason = null;
                // use the settings timestamp to determine if archiving is due today

                // grab these dates in a string format
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
                Date today = new Date();

                // check for a null next auto archive date
                if (settings.getNextAutoArchive() == null) {
                    // set it to right now
                    settings.setNextAutoArchive(today);
                }
                logger.debug("AutoArchiver curent date=" + formatter.format(today));
                logger.debug("AutoArchiver next Archive=" + formatter.format(settings.getNextAutoArchive()));
                // A stored date earlier than today gives a positive result, so a missed day is
                // archived late rather than skipped.
                int result = formatter.format(today).compareTo(formatter.format(settings.getNextAutoArchive()));
                if (result == 0 || result > 0) { // archive date has been reached
                    logger.debug("AutoArchiver beginning to archive"); //$NON-NLS-1$
                    if (listener != null) {
                        listener.autoArchiveStarted();
                    }
                    logger.info("AutoArchiver archiving now ..."); //$NON-NLS-1$
                    // The stored device type and period type are indexes into the types arrays.
                    Archiver.getInstance().autoArchive(ArchiveDeviceType.types[settings.getDeviceType()], this);
                    logger.info("AutoArchiver completed archiving."); //$NON-NLS-1$
                } else {
                    logger.info("AutoArchiver will not archive today."); //$NON-NLS-1$
                }

                /** set the new next calculated date */
                int days = 0;

                // For a period type other than DAYS or WEEKS, days stays 0 and the stored date
                // does not advance.
                ArchivePeriodType theArchivePeriodType = ArchivePeriodType.types[settings.getArchivePeriodType()];
                int archivePeriod = settings.getAutoArchivePeriod();

                if (theArchivePeriodType == ArchivePeriodType.DAYS) {
                    days = archivePeriod;
                }
                if (theArchivePeriodType == ArchivePeriodType.WEEKS) {
                    days = archivePeriod * 7;
                }
                // When due, the new date is the stored date plus the period, not today plus the
                // period. Example: stored date three days ago with a one-day period gives two days
                // ago, so the next timeout archives again.
                if (result < 0) { // not due yet, keep the stored date
                    days = 0;
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(settings.getNextAutoArchive());
                calendar.add(Calendar.DAY_OF_MONTH, days);
                String nextDate = DateFormat.getDateInstance().format(calendar.getTime());
                logger.info("Next automatic archive on " + nextDate);
                // Saved whether the run succeeded or failed, so a failed archive waits for the
                // next period; the failure message quotes this date.
                settings.setNextAutoArchive(calendar.getTime());
                EmbeddedDB.getInstance().setAutoArchiveSettings(settings);

                // check for success or failure
                if (success) {
                    if (listener != null) {
                        // archiveCompleted also notifies the listener, so after a successful
                        // archive the listener can receive completion twice.
                        listener.autoArchiveCompleted(moreToArchive);
                    }
                } else {
                    logger.debug("Failure Reason =" + failureReason);
                    // An empty string stands in for a missing reason before it is formatted into
                    // the message.
                    if (failureReason == null) {
                        failureReason = "";
                    }
                    if (listener != null) {
                        listener.autoArchiveFailed(StringUtils.printf(Messages.getString("AutoArchiver.%s__nRescheduling_on_%s_8"), failureReason, nextDate)); //$NON-NLS-1$
                    }
                }
                logger.info("AutoArchiver done."); //$NON-NLS-1$
            } else {
                logger.info("AutoArchiver temporary disabled. Will try again soon ..."); //$NON-NLS-1$
                // When the retry task itself runs handleTimeout, this field still refers to it, so
                // a run that still finds archiving disabled schedules no further retry.
                if (retryTimerTask == null) {
                    logger.info("AutoArchiver scheduling retry timer.");
                    retryTimerTask = new MyTimerTask();
                    retryTimerTask.setTimer(GeneralTimer.getInstance());
                    GeneralTimer.getInstance().scheduleInAMinute(retryTimerTask);
                }
            }

        } else {
            // Nothing is saved or scheduled here; the settings are left unchanged.
            logger.info("Cancelling current automatic archive - disabled."); //$NON-NLS-1$
        }
    }


    /**
     * @param moreToArchive
     *            True if there are more recordings to archive
     */
    public void archiveCompleted(boolean moreToArchive) {
        logger.debug("AutoArchive Completed");
        this.moreToArchive = moreToArchive;
        success = true;
        if (listener != null) {
            listener.autoArchiveCompleted(moreToArchive);
        }
    }

    public void archiveFailed(String reason) {
        logger.error("AutoArchive Failed! " + reason);
        success = false;
        failureReason = reason;
        if (listener != null) {
            listener.autoArchiveFailed(failureReason);
        }
    }

    public void updateProgress(String status) {
        if (listener != null) {
            listener.autoArchiveStatus(status);
        }
    }

    /**
     * Treated as a failure: the running archive is cancelled and the reason is passed to the
     * listener, which handleTimeout then reports again with the next date.
     */
    public void insertCD(String reason, int CDNumber) {
        logger.error("AutoArchive Failed! " + reason);
        Archiver.getInstance().cancel();
        failureReason = reason;
        success = false;
        if (listener != null) {
            listener.autoArchiveFailed(failureReason);
        }
    }

    public void archiveCancelled() {
    }

    /**
     * Only logs; success is not changed, so handleTimeout still reports the run as completed.
     */
    public void error(String errorMessage) {
        logger.error("AutoArchive Error! " + errorMessage);
    }

}
