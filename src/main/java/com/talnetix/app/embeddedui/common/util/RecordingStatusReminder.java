/*
 * Reminds the user when the recorder is idle after the UI session has timed out, by showing a
 * dialog that names the configured recording period. The constructor schedules a task that runs
 * doRecordingStatusCheck every 20000 after a first delay of 20000, and registers the object with
 * RecorderStartMgr. On each recorder start or stop event, the listener callbacks replace that task
 * with one that first fires after 100, so the dialog opens or closes soon after the change. The
 * timer task and the callbacks share the task field, and every check reads and replaces the single
 * dlgUser dialog.
 */
package com.talnetix.app.embeddedui.common.util;

import com.talnetix.app.embeddedui.common.SessionManager;
import com.talnetix.app.embeddedui.common.SwFrame;
import com.talnetix.app.embeddedui.common.dlg.InfoDlgUser;
import com.talnetix.app.embeddedui.common.security.PasswordChecker;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.dom.recorder.Recorder;
import com.talnetix.dom.recorder.RecorderStartMgr;
import com.talnetix.dom.recorder.RecorderStartMgrListener;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.tech.timer.SafeTimer;
import com.talnetix.tech.timer.SafeTimerTask;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import org.apache.log4j.Logger;

public class RecordingStatusReminder implements RecorderStartMgrListener {

    private SwFrame frame;
    private SafeTimer timer;
    private SafeTimerTask task;
    /**
     * The latest reminder dialog, or null before the first one; when recording resumes it is
     * closed but not cleared, so later checks close it again.
     */
    private InfoDlgUser dlgUser;
    private static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui.common.util");

    public RecordingStatusReminder(SwFrame frame) {
        this.frame = frame;
        dlgUser = null;
        task = new SafeTimerTask(
                "RecordingStatusReminderTask") {
            public void run() {
                try {
                    doRecordingStatusCheck();
                } catch (Exception e) {
                    logger.error("Unexpected Exception",
                            e);
                }
            }
        };
        timer = new SafeTimer(true,
                "RecordingStatusReminder");
        task.setTimer(timer);
        timer.schedule(task, 20000, 20000);
        RecorderStartMgr.getInstance().addListener(this);
    }

    /**
     * Synchronized so that an old task still running after a reschedule and its replacement cannot
     * interleave their reads and writes of dlgUser.
     */
    public synchronized void doRecordingStatusCheck() {

        // While the session is still active, every check returns at once; the reminder appears
        // only after the timeout.
        if (!SessionManager.getInstance().isSessionTimedOut()) {
            return;
        }

        if (RecorderStatusMgr.isStartupInProgress()) {
            return;
        }

        if (Recorder.getInstance().isRecording()) {
            if (dlgUser != null) {
                dlgUser.guiCloseDlg();
            }
        } else {
            if (dlgUser != null) {
                // A reminder the user has not yet dismissed is left open instead of being replaced
                // on every tick.
                if (dlgUser.isInProgress()) {
                    return;
                }
            }
            if (PasswordChecker.isBoxOpen()) { 
                return;
            }

            // Without a configured recording period, an idle recorder is not reported.
            if (!EmbeddedDB.getInstance().getGeneralSettings()
                    .isUseRecordingPeriod()) {
                return;
            }
            String times = EmbeddedDB.getInstance().getGeneralSettings()
                    .getRecordingPeriod().toShortString();
            // An earlier reminder that is no longer in progress is closed before its replacement
            // is built.
            if (dlgUser != null) {
                dlgUser.guiCloseDlg();
            }
            dlgUser = new InfoDlgUser(frame);
            dlgUser.setShowOKButton(true);
            dlgUser
                    .showDlg(
                            Messages
                                    .getTitleString("RecordingStatusReminder.Not_Recording_1"),
                            Messages
                                    .getString("RecordingStatusReminder.Not_Recording_2"),
                            StringUtils.printf(Messages
                                    .getString(
                                            "RecordingStatusReminder.Currently_only_recording_from_%s_1"),
                                            times));
        }
    }

    /**
     * Restarts the schedule so the next check runs 100 after a start or stop event and then every
     * 20000, as before.
     */
    private void rescheduleTask() {
        task.cancel();
        task = new SafeTimerTask(
                "RecordingStatusReminderTask") {
            public void run() {
                try {
                    doRecordingStatusCheck();
                } catch (Exception e) {
                    logger.error("Unexpected Exception",
                            e);
                }
            }
        };
        task.setTimer(timer);
        timer.schedule(task, 100, 20000);

    }

    public void startingRecorder() {
        rescheduleTask();

    }

    public void stoppingRecorder() {
        rescheduleTask();

    }

}
