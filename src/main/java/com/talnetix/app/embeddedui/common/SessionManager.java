/*
 * Runs the idle-session timeout for the embedded UI as a single shared object. Construction loads
 * the session settings, schedules a timeout task on the shared session timer and registers for
 * settings changes, which reload the settings and reschedule. When the task fires, timeOut either
 * restarts the countdown because the recorder is busy or marks the session timed out in the shared
 * session state, which tells its listeners. After a timeout, no new task is scheduled until
 * clearTimeout or resetTimer is called.
 */
package com.talnetix.app.embeddedui.common;

import com.talnetix.base.pmodel.DBRebuilder;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.SessionSettings;
import com.talnetix.base.settings.SettingsAdaptor;
import com.talnetix.dom.monitoring.MonitorClientManager;
import com.talnetix.dom.player.PlaybackManager;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.os.SystemInfo;
import com.talnetix.tech.timer.SafeTimerTask;

import org.apache.log4j.Logger;

public class SessionManager {
    private static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui.common");

    /**
     * The instance is created on the first getInstance call, which also starts the first
     * countdown.
     */
    private static SessionManager instance;
    private SessionState state;
    private SessionTimer timer;
    private SessionSettings sessionSettings;
    private SettingsObserver settingsObserver;
    private SessionTimeoutTask sessionTimeout;
    private boolean preventTimeout = false;

    private SessionManager() {
        state = SessionState.getInstance();
        timer = SessionTimer.getInstance();
        sessionSettings = EmbeddedDB.getInstance()
                .getSessionSettings();
        settingsObserver = new SettingsObserver();
        // This is null here so that the first resetTimer has nothing to cancel.
        sessionTimeout = null;
        resetTimer();
        EmbeddedDB.getInstance().addListener(settingsObserver);
    }

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /**
     * Cancels any pending task and schedules a fresh one for the configured idle timeout, so
     * calling it on user activity restarts the countdown. When sessions are set not to expire, no
     * task is left pending.
     */
    public void resetTimer() {
        if (sessionTimeout != null) {
            sessionTimeout.cancel();
        }
        if (sessionSettings.isSessionExpires()) {
            sessionTimeout = new SessionTimeoutTask();
            sessionTimeout.setGUITask(true);
            sessionTimeout.setTimer(timer);
            timer.schedule(sessionTimeout,
                    sessionSettings.getIdleTimeout());
        } else {
            sessionTimeout = null;
        }
    }

    /**
     * Lets callers hold the session open: while the flag is true, each timeout restarts the
     * countdown instead of ending the session.
     */
    public void setPreventTimeout(final boolean preventTimeout) {
        this.preventTimeout = preventTimeout;
    }

    public boolean isPreventTimeout() {
        return preventTimeout;
    }

    /**
     * Checks, in order, a database rebuild, local playback, local monitoring and the busy flag;
     * the first that holds logs its reason and restarts the countdown. Otherwise the session is
     * marked timed out and the CD drawer is locked, except while archiving, while erasing a DVD or
     * on the server version.
     */
    public void timeOut() {
        if (DBRebuilder.getInstance().isRebuilding()) {
            logger.debug("Not timing out session because rebuilding");
            resetTimer();
        } else if (PlaybackManager.getInstance().isLocallyPlaying()) {
            logger.debug("Not timing out session because playing");
            resetTimer();
        } else if (MonitorClientManager.getInstance().isLocalMonitoringActive()) {
            logger.debug("Not timing out session because monitoring");
            resetTimer();
        } else if (isPreventTimeout()) {
            logger.debug("Not timing out session because busy");
            resetTimer();
        } else {
            logger.debug("Timeing out session");
            state.setSessionTimeout(true);
            if (!RecorderStatusMgr.isArchiving() &&
                    !RecorderStatusMgr.isErasingDVD() &&
                    !RecorderStatusMgr.isServerVersion()) {
                logger.debug("Locking CD Draw1");
                SystemInfo.getInstance().lockCDDraw();
            }
            if (sessionTimeout != null) {
                sessionTimeout.cancel();
            }
        }
    }

    public boolean isSessionTimedOut() {
        return state.isSessionTimedOut();
    }

    /**
     * Marks the session active again, which notifies the listeners, and starts a new countdown.
     */
    public void clearTimeout() {
        state.setSessionTimeout(false);
        resetTimer();
    }

    class SessionTimeoutTask extends SafeTimerTask {
        public SessionTimeoutTask() {
            super("SessionTimeoutTask");
        }
        /**
         * Any exception from timeOut is logged here so that it does not escape run.
         */
        public void run() {
            try {
                timeOut();
            } catch (Exception e) {
                logger.error("unexpected Exception", e);
            }
        }
    }

    /**
     * Keeps the cached settings current, so a changed idle timeout or expiry flag applies to a new
     * countdown that is started straight away.
     */
    private class SettingsObserver extends SettingsAdaptor {
        public void sessionSettingsChanged() {
            SessionManager.this.sessionSettings = EmbeddedDB.getInstance()
                    .getSessionSettings();
            resetTimer();
        }
    }
}
