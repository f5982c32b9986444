package com.talnetix.app.remoteui.monitor;

import com.talnetix.app.remote.connection.Connection;
import com.talnetix.app.remote.connection.ConnectionException;
import com.talnetix.app.remote.connection.ConnectionManager;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.dom.recorder.ChannelStatus;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * Polls channel status and active recordings about every 2 seconds on its own thread, which the
 * constructor starts. Results reach the listener on the Swing event thread.
 */
public class SingleTRStatusChecker {
	
	private TRProfile profile;
	private boolean stopped = false;
	private SingleTRCheckerListener listener;

	private ChannelStatus[] status;

	private ArrayList currentRecordings;

	private boolean paused = false;

	private Thread thread = new Thread(new Runnable() {
		public void run() {
			doCheckStatus();
		}
	});

	public SingleTRStatusChecker() {
		thread.start();
	}
	
	public void setPaused(boolean pause) {
		paused = pause;
	}

	public void addListener(SingleTRCheckerListener listener) {
		this.listener = listener;
	}
	
	/**
	 * The loop ends only after the current sleep and check finish.
	 */
	public void stop() {
		stopped = true;
	}
	
	public synchronized void setTRProfile(TRProfile profile) {
		this.profile = profile;
	}
	
	public void notifyListener() {
		if (listener != null) {
			listener.handleStatus(status, currentRecordings);
		}
	}

	/**
	 * Cuts the 2 second sleep short. If the thread is not sleeping, its next sleep ends at once.
	 */
	public void wakeup() {
		thread.interrupt();
	}

	private void doCheckStatus() {
		while(! stopped) {

			// Sleep between two status checks; wakeup() interrupts the sleep.
			
			try {
				Thread.sleep(2000);
			} catch(InterruptedException e) {
			}

			if (paused) {
				continue;
			}
			
			synchronized(this) {
				
				if (profile == null) {
					continue;
				}

				// A non-lan profile is only checked when it is dialed
				// and active, or when its cascade host is dialed.
				
				if (! profile.isLan()) {
					if (! ConnectionManager.getInstance().isCurrentDialupProfile(profile) || 
							! profile.isActive()) {
						if (! (profile.isCascaded() && ConnectionManager.getInstance().isCascadeHostDialed(profile))) {
							// Do not update the monitor if the specified profile
							// is not connected to the server.
							continue;
						}
					}
				}

				Connection con = null;
				// A logged-out connection or any failure below sets paused, and polling then stays
				// off until setPaused(false) is called. Nothing in this class clears it.
				try {
					con = ConnectionManager.getConnection(profile);
					if (! con.isConnectionLoggedIn()) {
						// If the profile is not logged in, then don't try checking
						// for the status
						paused = true;
						continue;
					}
					status = con.getTRLanRI().getChannelsStatus();
					currentRecordings = con.getTRLanRI().getActiveRecordings();

					// Notify the listener
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							notifyListener();
						}
					});
					
				} catch (ConnectionException e) {
					e.printStackTrace();
					// There is a problem in connection to the specified profile.
					paused = true;
				} catch (RemoteException e) {
					e.printStackTrace();
					// There is a communication problem between the client and the 
					// server.
					paused = true;
				}        
			}
		}
	}
}
