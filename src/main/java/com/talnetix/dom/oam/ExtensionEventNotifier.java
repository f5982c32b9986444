package com.talnetix.dom.oam;

import com.talnetix.base.recordings.Recording;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.ExtensionConfiguration;
import com.talnetix.base.settings.ExtensionEventSettings;
import com.talnetix.base.settings.SettingsAdaptor;
import com.talnetix.dom.recorder.RecorderListener;
import com.talnetix.tech.timer.SafeTimer;
import com.talnetix.tech.timer.SafeTimerTask;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * The class <code>ExtensionEventNotifier</code> implements a
 * singleton that listens to recording start/end events
 * and extension configuration changes. It sends out the relevant
 * notifications when the start or end of recording of a call is
 * detected on an extension for which the notification feature is
 * configured. Quiet extension notifications are only checked at
 * fixed hourly ticks, so their lag may be up to the configured period.
 */
public class ExtensionEventNotifier extends SettingsAdaptor
                        implements RecorderListener {

    /**
     * Log4j logger object.
     */
    private static Logger logger = Logger.getLogger("com.talnetix.dom.oam");


    /**
     * Singleton instance.
     */
    private static ExtensionEventNotifier sInstance = null;

    /**
     * This method returns singleton instance of the ExtensionEventNotifier.
     */
    public static ExtensionEventNotifier getInstance() {
        if (sInstance == null) {
            sInstance = new ExtensionEventNotifier();
        }
        return sInstance;
    }

    private ExtensionConfiguration extensionCofiguration;

    private Object myLock;

    private SafeTimer myTimer;
    private SafeTimerTask myWorker;
    private int maxTickCnt;
    private int currentTickCnt;
    private Set extensionSet;

    /**
     * This method loads the extension settings from database and
     * it also sets the maximum tick count from the quiet extension periods.
     */
    private void loadConfiguration() {
        synchronized (myLock) {
            logger.info("ExtensionEventNotifier (re)configuring.");
            extensionCofiguration = 
                EmbeddedDB.getInstance().getExtensionConfiguration();

            List eesList= 
                extensionCofiguration.getExtensionEventSettingsList();
            Iterator iterator = eesList.iterator();
            while (iterator.hasNext()) {
                ExtensionEventSettings ees = (ExtensionEventSettings)
                        iterator.next();
                if (ees.isQuietExtensionEvent() 
                    && (ees.getQuietExtensionPeriod() >
                               maxTickCnt)) {
                    maxTickCnt = ees.getQuietExtensionPeriod();
                }
            }

            if (logger.isDebugEnabled()) {
                logger.debug("ExtensionEventNotifier max tick count: " +
                               maxTickCnt);
            }
        }
    }

    /**
     * This method adds specified extension to the list
     * of known active extensions - if not already there.
     */
    private void rememberExtension(String extension) {
        synchronized (myLock) {
            if (extensionSet.contains(extension)) {
                return;
            }
            extensionSet.add(extension);
        }
    }


    private void forgetExtension(String extension) {
        synchronized (myLock) {
            if (!extensionSet.contains(extension)) {
                return;
            }
            extensionSet.remove(extension);
        }
    }


    /**
     * This method broadcasts call start notification for the
     * specified extension if it is configured to do so.
     */
    private void broadcastCallStartEvent(String extension) {
        synchronized (myLock) {
            ExtensionEventSettings ees = 
                extensionCofiguration.getExtensionEventSettings(extension);

            if (ees==null) {
                return;
            }

            if (ees.isCallStartEvent()) {
                Notification n = new Notification(
                    NotificationDB.records[NotificationDB.CALL_START]);
                n.setArgs(extension);
                NotificationUtility.broadcast(n);
                NotificationUtility.log(n);
            }
        }
    }

    /**
     * This method broadcasts call end notification for the
     * specified extension if it is configured to do so.
     */
    private void broadcastCallEndEvent(String extension) {
        synchronized (myLock) {
            ExtensionEventSettings ees = 
                extensionCofiguration.getExtensionEventSettings(extension);

            if (ees==null) {
                return;
            }

            if (ees.isCallEndEvent()) {
                Notification n = new Notification(
                    NotificationDB.records[NotificationDB.CALL_END]);
                n.setArgs(extension);
                NotificationUtility.broadcast(n);
                NotificationUtility.log(n);
            }
        }
    }

    /**
     * This method broadcasts quiet extension notifications for all
     * configured extensions whose period has elapsed.
     */
    private void broadcastQuietExtensionEvent() {
        synchronized (myLock) {
            // extensions seen active during the period are reset,
            // the others are reported as quiet
            List eesList= 
                extensionCofiguration.getExtensionEventSettingsList();
            Iterator iterator = eesList.iterator();
            while (iterator.hasNext()) {
                ExtensionEventSettings ees = (ExtensionEventSettings)
                        iterator.next();

                if (!ees.isQuietExtensionEvent() || ees.getQuietExtensionPeriod() <= 0) {
                    continue;
                }

                if ((currentTickCnt % ees.getQuietExtensionPeriod()) == 0) {
                    if (!extensionSet.contains(ees.getExtension())) {
                        Notification n = new Notification(
                            NotificationDB.records[
                               NotificationDB.QUIET_EXTENSION]);
                        n.setArgs(ees.getExtension());
                        NotificationUtility.broadcast(n);
                        NotificationUtility.log(n);
                        continue;
                    }
                    extensionSet.remove(ees.getExtension());
                }
            }
        }
    }

    /**
     * Default constructor.
     */
    public ExtensionEventNotifier() {

        logger.info("ExtensionEventNotifier starting ...");

        maxTickCnt = 0; // this disables extension event notifications
        currentTickCnt = 0; // -"-

        myLock = new Object();

        loadConfiguration();

        myTimer = new SafeTimer(false, "Extension Event Notifier Worker");
        myWorker = new SafeTimerTask("Extension Event Notifie Worker Task") {
            public void run() {
                try {
                    if (maxTickCnt == 0) {
                        return;
                    }

                    currentTickCnt++;

                    if (currentTickCnt > maxTickCnt) {
                        currentTickCnt = maxTickCnt;
                    }

                    broadcastQuietExtensionEvent();

                    if (currentTickCnt == maxTickCnt) {
                        currentTickCnt = 0;
                    }
                }
                catch (Throwable t) {
                    logger.error("Extension Event " +
                                     "Notifier problem: ", t);      
                }
            }
        };
        extensionSet = new HashSet();
        final int TICK_TIME = 60 * 60 * 1000;;
        myTimer.schedule(myWorker, TICK_TIME, TICK_TIME);

        // register this class for notifications of settings changes
        EmbeddedDB.getInstance().addListener(this);

        logger.info("ExtensionEventNotifier ready.");
    }

    /**
     * This method <code>shutdown</code> will cancel the timer thread and it
     * should be used when this class is no longer needed. The existance or
     * use of this class will otherwise keep the application from exiting.
     */
    public void shutdown() {
        logger.info("ExtensionEventNotifier shutting down.");

        synchronized (myLock) {
            myWorker.cancel();
            myTimer.cancel();            
        }
    }

    /**
     * This method will be called by the publisher when any extension
     * configuration changes. Note that this listener does not notice
     * changes to general or notification settings.
     */
    public void extensionConfigurationChanged() {
        loadConfiguration();
    }

    /**
     * This method will be called when a <code>Recording</code> is started.
     */
    public void recordingStarted(Recording rec) {
        if (rec.getToExtension() != null) {
            broadcastCallStartEvent(rec.getToExtension());
            rememberExtension(rec.getToExtension());
        }
        if (rec.getFromExtension() != null &&
            !rec.getFromExtension().equalsIgnoreCase(rec.getToExtension())) {
            broadcastCallStartEvent(rec.getFromExtension());
            rememberExtension(rec.getFromExtension());
        }
    }
    
    /**
     * This method will be called when a <code>Recording</code> is stored.
     * Nothing is done here.
     */
    public void recordingStored(Recording rec) {
    }

    /**
     * This method will be called when a previously started
     * <code>Recording</code> is ended.
     */
    public void recordingEnded(Recording rec) {
        if (rec.getToExtension() != null) {
            broadcastCallEndEvent(rec.getToExtension());
        }
        if (rec.getFromExtension() != null &&
            !rec.getFromExtension().equalsIgnoreCase(rec.getToExtension())) {
            broadcastCallEndEvent(rec.getFromExtension());
        }
    }    
    /**
     * This method will be called when a <code>Recording</code> is updated.
     * It is treated like a call start on the involved extensions.
     */
    public void recordingUpdated(Recording rec) {
        if (rec.getToExtension() != null) {
            broadcastCallStartEvent(rec.getToExtension());
            rememberExtension(rec.getToExtension());
        }
        if (rec.getFromExtension() != null &&
            !rec.getFromExtension().equalsIgnoreCase(rec.getToExtension())) {
            broadcastCallStartEvent(rec.getFromExtension());
            rememberExtension(rec.getFromExtension());
        }
    }

    /**
     * This method will be called when an ROD card finds a code for
     * an extension. Nothing is done here.
     */
    public void rodCodeForExtension(String extension) {
    }
}
