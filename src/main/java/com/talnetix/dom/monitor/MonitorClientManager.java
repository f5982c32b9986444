/*
 * Holds one local monitor client and a map of remote monitor clients, all created by a singleton
 * that is built on the first getInstance call. Local requests pass straight to the local client.
 * Remote start, remote stop and the expiry task all run under remoteRequestLock, so changes to the
 * map never interleave. Every 60 seconds the task stops and drops each remote session whose age
 * has reached the configured maximum duration.
 */
package com.talnetix.dom.monitor;

import com.talnetix.tech.util.Messages;
import com.talnetix.base.exception.MonitoringDisabledException;
import com.talnetix.base.exception.TooManySessionsException;
import com.talnetix.base.settings.RemoteManagerSettings;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.tech.timer.SafeTimer;
import com.talnetix.tech.timer.SafeTimerTask;
import com.talnetix.tech.util.StringUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Create a scheduled thread that will periodically check if any
 * monitoring session has timed out.
 */ 
public class MonitorClientManager {
	
	private static MonitorClientManager sInstance = null;
	
	private MonitorClient localClient;
	/**
	 * Maps a key from getRemoteClientKey to its RemoteMonitorClient and holds only sessions whose
	 * start succeeded; access it only while holding remoteRequestLock.
	 */
	private HashMap remoteClinetsMap; 
	private Object remoteRequestLock; 
	private SafeTimer managerTimer;
	private SafeTimerTask managerWorker;
	
	private static Logger logger = 
		Logger.getLogger("com.talnetix.dom.monitoring");
	
	public static MonitorClientManager getInstance() {
		
		if (sInstance == null)
			sInstance = new MonitorClientManager();
		
		return sInstance;
	}
		
	// Local Monitoring 
	public boolean startLocalMonitoring(int channel) 
	    throws MonitoringDisabledException {
		return localClient.startMonitoring(channel);
	}
	
	public boolean stopLocalMonitoring() {
		return localClient.stopMonitoring();
	}
	
	public boolean isLocalMonitoringActive() {
		return localClient.isMonitoringInProgress();
	}
	
	public int getLocallyMonitoredChannel() {
		return localClient.getMonitoredChannel();
	}	
	
	// Remote Monitoring
	public void startRemoteMonitor(int channel, 
			String ipAddress, 
			int port)
	    throws TooManySessionsException, MonitoringDisabledException {

		String clientKey = getRemoteClientKey(channel, ipAddress, port);
		
		// Critical section
		synchronized(remoteRequestLock) {
			RemoteMonitorClient rmc = null; 
			
			// The key contains the channel, so a found client was created for this channel; it is
			// restarted only when it is no longer monitoring.
			if (remoteClinetsMap.containsKey(clientKey)) {
				// Found existing session
				rmc = (RemoteMonitorClient) remoteClinetsMap.get(clientKey);
				if (rmc.isMonitoringInProgress() && channel == rmc.getMonitoredChannel())
					// Nothing to do.
					return;
				rmc.startMonitoring(channel);
			} else {
				logger.debug("Creating remote monitor client for " + clientKey);
				RemoteManagerSettings rms = EmbeddedDB.getInstance().getRemoteManagerSettings(); 
				// The limit counts only live map entries: with a maximum of 4 and 4 entries, a
				// fifth new key throws, and the exception carries the count 4.
				if (remoteClinetsMap.size() >= rms.getMaxRemoteSessions()) {
					String msg = StringUtils.printf(
							Messages.getString("MonitoringMgr.Already_have_%d_sessions_2"), //$NON-NLS-1$
							remoteClinetsMap.size());
					
					throw new TooManySessionsException(msg, remoteClinetsMap.size());
				}
				// Start monitoring on the new object
				rmc = new RemoteMonitorClient(ipAddress, port);
				// A client that fails to start is not stored, so it never counts against the
				// session limit.
				if (rmc.startMonitoring(channel))
					remoteClinetsMap.put(clientKey, rmc);
				else
					logger.error("Failed to start remote monitor client for " + clientKey);
			}
		}		
	}
	
	public void stopRemoteMonitor(int channel, String ipAddress, int port) {
		
		String clientKey = getRemoteClientKey(channel, ipAddress, port);
		
		// Critical section
		synchronized(remoteRequestLock) {
		
			if (remoteClinetsMap.containsKey(clientKey)) {
				// Found existing session
				RemoteMonitorClient rmc = 
					(RemoteMonitorClient) remoteClinetsMap.get(clientKey);
				rmc.stopMonitoring();
				// The entry is removed even when stopMonitoring returns false.
				remoteClinetsMap.remove(clientKey);
			}
		}		
	}
	
	private MonitorClientManager(){
		
		logger.debug("Monitor Client Manager starting.");
		
		localClient = new LocalMonitorClient();
		remoteClinetsMap = new HashMap(); 
		remoteRequestLock = new Object();
		
		// Create a thread that monitors the monitoring sessions.
		managerTimer = new SafeTimer(
				false,
				"Monitor Client Manager Worker"); //$NON-NLS-1$
		managerWorker = new SafeTimerTask("Monitor Client Manager Worker Task") { //$NON-NLS-1$
			public void run() {
				synchronized(remoteRequestLock) {
					
					if (remoteClinetsMap.size() == 0)
						return;
					
					RemoteManagerSettings rms =
						EmbeddedDB.getInstance().getRemoteManagerSettings();						
					Iterator keyIter = remoteClinetsMap.keySet().iterator();
					while (keyIter.hasNext()) {
						String key = (String) keyIter.next();						
						RemoteMonitorClient rmc = (RemoteMonitorClient)remoteClinetsMap.get(key);
						// The maximum duration is multiplied by 1000 to compare with the age in
						// milliseconds; for example, 3600 gives 3,600,000 ms, one hour. Because
						// the check runs once a minute, a session can outlive the limit by up to
						// about 60 seconds.
						if (rmc.getSessionAge() >= (rms.getMaxSessionDuration() * 1000)) {
							rmc.stopMonitoring();
							// Removing through the iterator avoids a
							// ConcurrentModificationException while the key set is being walked.
							keyIter.remove();
							logger.warn("Terminated remote monitoring client: "
									+ rmc.toString());
						}
					}
				}				
			}
		};	
		// The first check runs 60,000 ms after construction, and the check then repeats every
		// 60,000 ms.
		managerTimer.schedule(managerWorker, 60000, 60000);
				
		logger.debug("Monitor Client Manager ready.");
	}

	/**
	 * Cancels the task and the timer first, so no expiry pass follows; then it stops every remote
	 * client and empties the map.
	 */
	protected void finalize() {
		managerWorker.cancel();
		managerTimer.cancel();
		
		Iterator clinetIter = remoteClinetsMap.values().iterator();
		while (clinetIter.hasNext()) {
			RemoteMonitorClient rmc = (RemoteMonitorClient)clinetIter.next();
			rmc.stopMonitoring();
		}
		remoteClinetsMap.clear();
	}
	
	private String getRemoteClientKey(int channel, String ipAddress, int port) {
		// Channel 3, ipAddress "h" and port 5004 give the key "3:h:5004", so each channel, address
		// and port combination is one session.
		return new String(channel + ":" + ipAddress + ":" + port); //$NON-NLS-1$ //$NON-NLS-2$
	}	

}
