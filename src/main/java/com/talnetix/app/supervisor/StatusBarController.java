/*
 * Keeps the status bar in step with the current user's profile connections. A periodic timer task
 * and the ConnectionManager's made or failed callbacks all call updateStatusBar. That method reads
 * the profiles and passes them to the frame's status bar.
 */
package com.talnetix.app.supervisor;

import com.talnetix.app.remote.connection.ConnectionListener;
import com.talnetix.app.remote.connection.ConnectionManager;
import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.tech.timer.SafeTimer;
import com.talnetix.tech.timer.SafeTimerTask;

import org.apache.log4j.Logger;

/**
 * The class provides an implementation for a controller
 * for communicating connect/disconnect messages to the UI component
 */
public class StatusBarController implements ConnectionListener {

	// Log4j logging support
	private static Logger logger = Logger.getLogger("com.talnetix.app.supervisor");

	private SafeTimer statusBarTimer;
	private SafeTimerTask statusBarWorker;
	private ApplicationFrame mainFrame;

	
	public StatusBarController(ApplicationFrame mainFrame) {

		this.mainFrame = mainFrame;
        statusBarTimer = new SafeTimer(false, "Status Bar Worker");
        // The task only forwards to updateStatusBar, so periodic and callback updates run the same
        // code.
        statusBarWorker = new SafeTimerTask("Status Bar Worker Task") {
        	public void run() {
        		updateStatusBar();
        	}
        };
        // Set the Timer Task to multiple periodic schedule (2 sec)
        statusBarTimer.schedule(statusBarWorker, 0, 2000);
		// Registration comes after scheduling, so the first refresh comes from the timer's
		// zero-delay run.
		ConnectionManager.getInstance().addConnectionListener(this);
	}

	protected void finalize() throws Throwable {

        // Stopping the timer ends the periodic updates once this controller is finalized.
        statusBarTimer.cancel();
    }
	
	public void updateStatusBar() {
		// Locking on this serializes the timer thread with connection callbacks, so their status
		// writes never interleave.
		synchronized(this) {
			// If the frame returns no status bar yet, the update is skipped and the next timer
			// tick retries it.
			if(mainFrame.getStatusBar() != null) {
				TRProfile[] trProfiles = CurrentUser.getCurrentUser().getTRProfiles();
				mainFrame.getStatusBar().setStatus(trProfiles);
			}
		}
	}

	public void handleConnectionMade(TRProfile profile) {
        logger.debug("StatusBarController: Connection made for " + profile.getDescription());
		updateStatusBar();
		
	}

	public void handleConnectionFailed(TRProfile profile) {
        logger.debug("StatusBarController: Connection failed for " + profile.getDescription());
		updateStatusBar();
		
	}

}
