/*
 * Tracks, for each extension that has event settings, which recordings are running to and from it,
 * and turns recorder callbacks into call-start and call-end notifications and timer ticks into
 * quiet-extension notifications. Recorder callbacks add or remove recordings on the matching
 * EventPolicyRecord and broadcast at once. A timer task ticks every 60 seconds, advances each
 * record's idle counter and broadcasts when a record has been idle for its configured period. The
 * records array is rebuilt from the embedded settings database at construction and on every
 * extension configuration change. myLock serialises the rebuild, the tick, the broadcasts and
 * shutdown.
 */
package com.talnetix.dom.oam;

import com.talnetix.app.bom.Recording;
import com.talnetix.base.settings.ExtensionConfiguration;
import com.talnetix.base.settings.ExtensionEventSettings;
import com.talnetix.base.settings.db.EmbeddedDB;
import com.talnetix.base.settings.db.SettingsAdaptor;
import com.talnetix.dom.recorder.RecorderListener;
import com.talnetix.tech.timer.SafeTimer;
import com.talnetix.tech.timer.SafeTimerTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Registered as a listener on the embedded settings database so configuration changes reach
 * extensionConfigurationChanged; recorder events arrive through the RecorderListener methods.
 */
public class ExtensionEventNotifier extends SettingsAdaptor implements
        RecorderListener {
    /**
     * The EventPolicyRecord holds the event settings of an extension
     * together with the recordings currently active to and from it.
     */
    private class EventPolicyRecord {
        public ExtensionEventSettings ees;
        
        /**
         * Counts consecutive idle ticks. It is -1 right after a tick that saw an active recording,
         * and is reset to 0 after a quiet event.
         */
        public int quietTickCnt;
        
        /**
         * Recordings are matched by file name, and each list holds at most one entry per name.
         */
        private List fromRecordingsList;
        private List toRecordingsList;

        public EventPolicyRecord(ExtensionEventSettings ees) {
            this.ees = ees;
            this.quietTickCnt = 0;
            fromRecordingsList = new ArrayList();
            toRecordingsList = new ArrayList();
        }

        /**
         * True only when no recording is active, the quiet event is enabled and the idle count
         * equals the configured period exactly. Example with a period of 3, starting from 0: three
         * idle ticks take the count to 3 and the event fires.
         */
        public boolean isQuiet(int currentTickCnt) {
            return (fromRecordingsList.isEmpty() &&
                    toRecordingsList.isEmpty() &&
                    ees.isQuietExtensionEvent() &&
                    quietTickCnt == ees.getQuietExtensionPeriod());
        }
        
        /**
         * Called once per tick before isQuiet. A busy tick sets -1, so the next idle tick brings
         * the count only to 0. With a period of 3 after a call ends, idle ticks give 0, 1, 2, 3,
         * and the event fires on the fourth idle tick rather than the third.
         */
        public void onQuietTick() {
            if (fromRecordingsList.isEmpty() &&
                    toRecordingsList.isEmpty()) {
                quietTickCnt++;
            } else {
                quietTickCnt = -1;
            }
        }
        
        /**
         * Restarting at 0 makes the quiet event repeat every period ticks for as long as the
         * extension stays idle.
         */
        public void onQuietEvent() {
            this.quietTickCnt = 0;
        }
        
        /**
         * Adds the recording unless one with the same file name is already listed; the empty-list
         * branch only skips the scan.
         */
        public void onCallFrom(Recording rec) {
            if (fromRecordingsList.isEmpty()) {
                fromRecordingsList.add(rec);
            } else {
                Iterator i = fromRecordingsList.iterator();
                while (i.hasNext()) {
                    Recording knownRec = (Recording)i.next();
                    if (rec.getFileName().compareTo(knownRec.getFileName()) == 0) {
                        return;
                    }
                }
                fromRecordingsList.add(rec);
            }
        }
        
        /**
         * Removes every entry with a matching file name; an unknown recording leaves the list
         * unchanged.
         */
        public void offCallFrom(Recording rec) {
            Iterator i = fromRecordingsList.iterator();
            while (i.hasNext()) {
                Recording knownRec = (Recording)i.next();
                if (rec.getFileName().compareTo(knownRec.getFileName()) == 0) {
                    i.remove();
                }
            }
        }
        
        /**
         * Lets recordingUpdated tell whether a start has already been recorded and announced for
         * this recording.
         */
        public boolean isOnCallFrom(Recording rec) {
            Iterator i = fromRecordingsList.iterator();
            while (i.hasNext()) {
                Recording knownRec = (Recording)i.next();
                if (rec.getFileName().compareTo(knownRec.getFileName()) == 0) {
                    return true;
                }
            }
            return false;
        }
        
        /**
         * Same duplicate rule as onCallFrom, applied to recordings made to this extension.
         */
        public void onCallTo(Recording rec) {
            if (toRecordingsList.isEmpty()) {
                toRecordingsList.add(rec);
            } else {
                Iterator i = toRecordingsList.iterator();
                while (i.hasNext()) {
                    Recording knownRec = (Recording)i.next();
                    if (rec.getFileName().compareTo(knownRec.getFileName()) == 0) {
                        return;
                    }
                }
                toRecordingsList.add(rec);
            }
        }
        
        /**
         * Mirror of offCallFrom for the to-side list.
         */
        public void offCallTo(Recording rec) {
            Iterator i = toRecordingsList.iterator();
            while (i.hasNext()) {
                Recording knownRec = (Recording)i.next();
                if (rec.getFileName().compareTo(knownRec.getFileName()) == 0) {
                    i.remove();
                }
            }
        }
        
        public boolean isOnCallTo(Recording rec) {
            Iterator i = toRecordingsList.iterator();
            while (i.hasNext()) {
                Recording knownRec = (Recording)i.next();
                if (rec.getFileName().compareTo(knownRec.getFileName()) == 0) {
                    return true;
                }
            }
            return false;
        }
    }

    private static Logger logger = Logger.getLogger("com.talnetix.dom.oam");
    
    /**
     * Created on first call to getInstance; the constructor is also public, and each instance made
     * starts its own timer and listener registration.
     */
    private static ExtensionEventNotifier sInstance = null;
    
    /**
     * Guards policyRecords and currentTickCnt between the timer thread, configuration reloads,
     * broadcasts and shutdown.
     */
    private Object myLock;
    private SafeTimer myTimer;
    private SafeTimerTask myWorker;
    /**
     * Counts ticks since the last reload and is incremented only by the timer task.
     */
    private int currentTickCnt;
    private EventPolicyRecord[] policyRecords;

    /**
     * Resolves the extension through the current settings database first, then finds the record
     * whose settings carry the same extension string. Returns -1 when the extension has no event
     * settings or no record matches, and callers then ignore that side of the recording.
     */
    private int getPolicyRecordIdx(String extension) {
        ExtensionConfiguration ec = EmbeddedDB.getInstance().getExtensionConfiguration();
        ExtensionEventSettings ees = ec.getExtensionEventSettings(extension);
        if (ees == null) {
            return -1;
        }
        
        for (int idx = 0; idx < policyRecords.length; idx++) {
            if (ees.getExtension().compareTo(policyRecords[idx].ees.getExtension()) == 0) {
                return idx;
            }
        }
        
        return -1;
    }
    
    /**
     * Replaces every record with a fresh one, so tracked recordings and idle counts are discarded
     * on each reload. A call already in progress is no longer known to the notifier after a
     * configuration change.
     */
    private void loadConfiguration() {
        synchronized(myLock) {
            logger.info("ExtensionEventNotifier (re)configuring.");
            
            ExtensionConfiguration ec = EmbeddedDB.getInstance().getExtensionConfiguration();
            List eesList = ec.getExtensionEventSettingsList();
            // The array is assigned and filled inside the lock, so the timer task never sees unset
            // entries.
            policyRecords = new EventPolicyRecord[eesList.size()];
            for (int idx = 0; idx < policyRecords.length; idx++) {
                ExtensionEventSettings ees = (ExtensionEventSettings)eesList.get(idx);
                policyRecords[idx] = new EventPolicyRecord(ees);
            }
            
            this.currentTickCnt = 0;
        }
    }
    
    /**
     * Broadcasts to all providers and logs only when the extension's settings enable call-start
     * events; the notification is built from entry 21 of NotificationDB.
     */
    private void broadcastCallStartEvent(String extension, ExtensionEventSettings ees) {
        synchronized(myLock) {
            if (!ees.isCallStartEvent()) {
                return;
            }
        
            Notification n = new Notification(NotificationDB.records[21]);
            n.setArgs(extension);
            NotificationUtility.broadcast(n);
            NotificationUtility.log(n);
        }
    }

    /**
     * Counterpart for call end, gated by isCallEndEvent and built from entry 22.
     */
    private void broadcastCallEndEvent(String extension, ExtensionEventSettings ees) {
        synchronized(myLock) {
            if (!ees.isCallEndEvent()) {
                return;
            }
                
            Notification n = new Notification(NotificationDB.records[22]);
            n.setArgs(extension);
            NotificationUtility.broadcast(n);
            NotificationUtility.log(n);
        }
    }
    
    /**
     * Acquire the single instance of the ExtensionEventNotifier,
     * creating it on first use.
     * 
     * @return ExtensionEventNotifier - The instance of ExtensionEventNotifier.
     */
    public static ExtensionEventNotifier getInstance() {
        if (sInstance == null) {
            sInstance = new ExtensionEventNotifier();
        }

        return sInstance;
    }
    
    /**
     * The order matters: the lock must exist before loadConfiguration synchronises on it, and the
     * records must exist before the first tick. The settings listener is added last so a
     * configuration change cannot arrive before setup is done.
     */
    public ExtensionEventNotifier() {
        super();
        
        logger.info("ExtensionEventNotifier starting ...");
        
        myLock = new Object();
        currentTickCnt = 0;
        loadConfiguration();
        
        myTimer = new SafeTimer(false, "Extension Event Notifier Worker");
        myWorker = new SafeTimerTask("Extension Event Notifie Worker Task") {
            public void run() {
                synchronized(myLock) {
                    try {
                        // With no configured extensions the tick does nothing, not even advance
                        // the counter.
                        if (policyRecords.length == 0) {
                            return; 
                        }
                        
                        currentTickCnt++;
                        
                        // Update all records
                        for (int idx = 0; idx < policyRecords.length; idx++) {
                            // All counters are advanced before any check, so each record is tested
                            // against its count for this tick.
                            policyRecords[idx].onQuietTick();
                        }
                        
                        // Check for quiet extension events
                        for (int idx = 0; idx < policyRecords.length; idx++) {
                            if (policyRecords[idx].isQuiet(currentTickCnt)) {
                                // Generate quiet extension event
                                Notification n = new Notification(NotificationDB.records[23]);
                                n.setArgs(policyRecords[idx].ees.getExtension());
                                NotificationUtility.broadcast(n);
                                NotificationUtility.log(n);
                                
                                // reset record
                                policyRecords[idx].onQuietEvent();
                            }
                        }
                    } catch (Throwable t) {
                        // Any error is logged here rather than thrown out of run.
                        logger.error("Extension Event Notifier problem: ", t);
                    }
                }
            }
        };
        // Start timer to work after 60 seconds every 60 seconds
        final int TICK_TIME = 60000;
        myTimer.schedule(myWorker, TICK_TIME, TICK_TIME);

        EmbeddedDB.getInstance().addListener(this);
        
        logger.info("ExtensionEventNotifier ready.");
    }
    
    /**
     * The shutdown method shutsdown the Extension Event Notifier.
     */
    public void shutdown() {
        logger.info("ExtensionEventNotifier shutting down.");

        // Taking the lock means a tick in progress finishes before the task and timer are
        // cancelled.
        synchronized(myLock) {
            myWorker.cancel();
            myTimer.cancel();
        }
    }
    
    /* (non-Javadoc)
     * @see com.talnetix.base.settings.db.SettingsAdaptor#extensionConfigurationChanged()
     */
    public void extensionConfigurationChanged() {
        // Runs as the settings database listener callback; see loadConfiguration for what a reload
        // discards.
        loadConfiguration();
    }
    
    /* (non-Javadoc)
     * @see com.talnetix.dom.recorder.RecorderListener#recordingStarted(com.talnetix.app.bom.Recording)
     */
    public void recordingStarted(Recording rec) {
        // No configured extensions means no lookups at all.
        if (policyRecords.length == 0) {
            return; 
        }
        
        // The to-side is handled before the from-side. A recording between two configured
        // extensions is tracked on both records and produces two call-start broadcasts.
        if (rec.getToExtension() != null) {
            int idx = getPolicyRecordIdx(rec.getToExtension());
            if (idx >= 0) {
                policyRecords[idx].onCallTo(rec);
                broadcastCallStartEvent(rec.getToExtension(), policyRecords[idx].ees);
            }
        }
        
        if (rec.getFromExtension() != null) {
            int idx = getPolicyRecordIdx(rec.getFromExtension());
            if (idx >= 0) {
                policyRecords[idx].onCallFrom(rec);
                broadcastCallStartEvent(rec.getFromExtension(), policyRecords[idx].ees);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.talnetix.dom.recorder.RecorderListener#recordingEnded(com.talnetix.app.bom.Recording)
     */
    public void recordingEnded(Recording rec) {
        if (policyRecords.length == 0) {
            return; 
        }
        
        // Removes the recording by file name from each side and announces call end even when it
        // was not being tracked.
        if (rec.getToExtension() != null) {
            int idx = getPolicyRecordIdx(rec.getToExtension());
            if (idx >= 0) {
                policyRecords[idx].offCallTo(rec);
                broadcastCallEndEvent(rec.getToExtension(), policyRecords[idx].ees);
            }
        }
        
        if (rec.getFromExtension() != null) {
            int idx = getPolicyRecordIdx(rec.getFromExtension());
            if (idx >= 0) {
                policyRecords[idx].offCallFrom(rec);
                broadcastCallEndEvent(rec.getFromExtension(), policyRecords[idx].ees);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.talnetix.dom.recorder.RecorderListener#recordingStored(com.talnetix.app.bom.Recording)
     */
    public void recordingStored(Recording rec) {
        // do nothing
    }

    /**
     * Treats an update as a start for any side not yet tracking the recording, so a recording
     * whose start was missed is picked up, for example after a reload cleared the lists. Updates
     * for recordings already tracked broadcast nothing.
     */
    public void recordingUpdated(Recording rec) {
        if (policyRecords.length == 0) {
            return; 
        }
        
        if (rec.getToExtension() != null) {
            int idx = getPolicyRecordIdx(rec.getToExtension());
            if (idx >= 0 && !policyRecords[idx].isOnCallTo(rec)) {
                policyRecords[idx].onCallTo(rec);
                broadcastCallStartEvent(rec.getToExtension(), policyRecords[idx].ees);
            }
        }
        
        if (rec.getFromExtension() != null) {
            int idx = getPolicyRecordIdx(rec.getFromExtension());
            if (idx >= 0 && !policyRecords[idx].isOnCallFrom(rec)) {
                policyRecords[idx].onCallFrom(rec);
                broadcastCallStartEvent(rec.getFromExtension(), policyRecords[idx].ees);
            }
        }
    }
    /* (non-Javadoc)
     * @see com.talnetix.dom.recorder.RecorderListener#startRecordCodeForExtension(java.lang.String)
     */
    public void startRecordCodeForExtension(String extension) {
        // do nothing
    }

    /* (non-Javadoc)
     * @see com.talnetix.dom.recorder.RecorderListener#stopRecordCodeForExtension(java.lang.String)
     */
    public void stopRecordCodeForExtension(String extension) {
        // do nothing
    }
}
