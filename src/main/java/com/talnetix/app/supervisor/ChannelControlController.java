/*
 * Supervisor-side controller that reads channel configuration and status from up to two recorder
 * profiles, pushes per-channel commands to every active one, and keeps the result in fields the UI
 * reads through the getters. The commands are start or stop a call, start or stop live monitoring,
 * and attach a note. retrieveChannelState fills configuration and status on construction, on
 * profile change and on first connection. It tries the first profile and falls back to the second,
 * mirroring manual channels onto the second when the first answers. Monitoring uses one
 * MonitorStreamPlayer, and monitorChannelControlPanel tracks the single monitored panel.
 * Connection events re-fetch or clear state through a SwingWorker and then re-initialise the
 * channel tabs.
 */
package com.talnetix.app.supervisor;

import com.talnetix.app.embeddedui.common.util.SwingWorker;
import com.talnetix.app.remote.connection.Connection;
import com.talnetix.app.remote.connection.ConnectionListener;
import com.talnetix.app.remote.connection.ConnectionManager;
import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.app.remoteui.common.audio.MonitorStreamPlayer;
import com.talnetix.app.remoteui.common.util.XMLSettings;
import com.talnetix.base.audio.HostMediaDeviceException;
import com.talnetix.base.settings.AnalogChannelSettings;
import com.talnetix.base.settings.ChannelConfiguration;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.base.settings.TriggerType;
import com.talnetix.base.settings.UIConfigurationSettings;
import com.talnetix.dom.recorder.ChannelStatus;
import com.talnetix.tech.timer.SafeDelay;
import com.talnetix.tech.util.Messages;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class ChannelControlController implements ConnectionListener {
	private static Logger logger = Logger.getLogger("com.talnetix.app.supervisor"); //$NON-NLS-1$
	
	/**
	 * Read once when the class loads; supplies the local IP address and the manager base port used
	 * for monitoring.
	 */
	private static UIConfigurationSettings guiConfigSettings = XMLSettings.getConfigurationSettings();
	
	
	
	private ApplicationFrame 			mainFrame;
	
	private ChannelConfiguration 		channelConfiguration;
	/**
	 * Entry i is read alongside the i-th analog channel setting in synchronizeSecondary; null
	 * whenever no profile has answered.
	 */
	private ChannelStatus[]				channelStatus;
	private MonitorStreamPlayer 		monitorStreamPlayer;
	/**
	 * Sent to the recorders in both startRemoteMonitor and stopRemoteMonitor, so it must not
	 * change while a channel is being monitored.
	 */
	private int							monitorPort;
	/**
	 * Panel whose channel is being monitored now, or null; at most one at a time, because
	 * toggleMonitoring stops the old one before starting another.
	 */
	private ChannelControlPanel			monitorChannelControlPanel;
	
	
	/**
	 * Clears both fields, then tries the first active profile and, failing that, the second;
	 * leaves both null if neither returns a status. Callers and the tabs treat null configuration
	 * as not connected.
	 */
	private void retrieveChannelState () {
		channelConfiguration = null;
		channelStatus = null;
		
		TRProfile[] trProfiles = CurrentUser.getCurrentUser().getTRProfiles();
		// An empty profile list leaves both fields null.
		if (trProfiles.length==0) {
			// No transriber group defined.
			return;
		}
		
		Connection c = null;
		
		if (trProfiles.length>=1 && trProfiles[0].isActive()) {
			try {
				ConnectionManager.getInstance();
				c = ConnectionManager.getConnection(trProfiles[0]);
				// Configuration must be set before the status is fetched, because
				// retriveChannelStatus reads its channel count in the loop condition.
				channelConfiguration = (ChannelConfiguration)c.getEmbeddedSettings().getChannelConfiguration(c.getSecurityKey());
				if (logger.isDebugEnabled()) {
					logger.debug("Channel configuration from " + trProfiles[0].getDescription() + ":\n" + channelConfiguration.toString()); //$NON-NLS-1$ //$NON-NLS-2$
				}
				channelStatus = retriveChannelStatus(c);
				if (channelStatus!=null) {
					if (logger.isDebugEnabled()) {
						logger.debug("Channel status from " + trProfiles[0].getDescription() + ":\n" + channelStatus.toString()); //$NON-NLS-1$ //$NON-NLS-2$
					}
					// Mirroring runs only when data came from the first profile, since the second
					// is brought into line with it.
					synchronizeSecondary();
					return;
				}
			} catch (Exception e) {
				logger.warn("Bad connection to " + trProfiles[0].getDescription(), e);
			}
		}
		
		// Reset so a configuration fetched from the first profile is never paired with the second
		// profile's status.
		channelConfiguration = null;
		channelStatus = null;

		if (trProfiles.length>=2 && trProfiles[1].isActive()) {
			try {
				ConnectionManager.getInstance();
				c = ConnectionManager.getConnection(trProfiles[1]);
				channelConfiguration = (ChannelConfiguration)c.getEmbeddedSettings().getChannelConfiguration(c.getSecurityKey());
				if (logger.isDebugEnabled()) {
					logger.debug("Channel configuration from " + trProfiles[1].getDescription() + ":\n" + channelConfiguration.toString()); //$NON-NLS-1$ //$NON-NLS-2$
				}
				channelStatus = retriveChannelStatus(c);
				if (channelStatus!=null) {
					return;
				}
			} catch (Exception e) {
				logger.warn("Bad connection to " + trProfiles[1].getDescription(), e);
			}
		}
			
		channelConfiguration = null;
		channelStatus = null;
	}
	
	/**
	 * Waits 500 ms before each poll and repeats while the recorder returns an empty array yet the
	 * configuration has channels. For example, with 8 channels and two empty replies there are
	 * three calls, about 1.5 s. Any exception yields null, which retrieveChannelState treats as a
	 * failed profile.
	 */
	private ChannelStatus[] retriveChannelStatus(Connection c) {
		ChannelStatus[] cs = null;
		try {
			do {
				SafeDelay sd = new SafeDelay("Channel Status Delay"); //$NON-NLS-1$
				sd.delayFor(500);
				cs = c.getTRLanRI().getChannelsStatus();
			} while (cs.length == 0 && channelConfiguration.getChannelCount() > 0);
		} catch (Exception e) {
			logger.warn("Bad connection to " + c.getProfile().getDescription(), e); //$NON-NLS-1$
			cs = null;
		}
		return cs;
	}

	// Synchronizing primary and secondary means that the only manual channels that should be
	// running at the moment are the ones running on the primary.
	private void synchronizeSecondary() {
		// Re-reads the profile list rather than trusting the caller, so an inactive or missing
		// second profile ends the sync quietly.
		TRProfile[] trProfiles = CurrentUser.getCurrentUser().getTRProfiles();

		if (trProfiles.length<2) {
			// No secondary
			return;
		}
			
		if (!trProfiles[1].isActive()) {
			// Secondary not active
			return;
		}
			
		Connection c;

		try {
			ConnectionManager.getInstance();
			c = ConnectionManager.getConnection(trProfiles[1]);
			
			List acsList = channelConfiguration.getAnalogChannelSettings();
			
			int chIdx = 0;
			// The first entry is read before the size check, so this loop expects at least one
			// analog channel setting.
			do {
				AnalogChannelSettings acs = (AnalogChannelSettings)acsList.get(chIdx);
				// Only channels with a manual trigger are touched; other trigger types are left to
				// the recorder.
				if (acs.getTrigger().getType() == TriggerType.MANUAL.getType()) {
					// Status 3 on the first profile starts a call on the second; any other status
					// terminates it there, so for manual channels the second follows the first.
					switch (channelStatus[chIdx].getStatus()) {
					case 3:
						c.getMccRI().startCall(c.getSecurityKey(), acs.getId());
						break;
					default:
						c.getMccRI().terminateCall(c.getSecurityKey(), acs.getId());
						break;
					}
				}
				chIdx++;
			} while (chIdx<acsList.size());
			
		} catch (Exception e) {
			logger.warn("Bad connection to " + trProfiles[1].getDescription(), e);
		}
	}
	
	private InetAddress getLocalLANAddress() {
		String ipAddress = guiConfigSettings.getLocalIPAddress();
		try {
			if (ipAddress == null || ipAddress.equals("0.0.0.0")) { //$NON-NLS-1$
				ipAddress = InetAddress.getLocalHost().getHostAddress();
			}
		} catch (UnknownHostException e) {
			logger.warn("No local IP address: " + e); //$NON-NLS-1$
		}
		
		try {
			return InetAddress.getByName(ipAddress);
		} catch (UnknownHostException e1) {
			logger.warn("No local IP address: " + e1); //$NON-NLS-1$
			return null;
		}
	}
	
	private void initialiseMonitorStreamPlayer() {
		try {
			// Example: a base port of 7000 gives a monitor port of 7001.
			monitorPort = guiConfigSettings.getManagerBasePort() + 1;
			monitorStreamPlayer = new MonitorStreamPlayer("Supervisor Monitoring Player", getLocalLANAddress(), monitorPort); //$NON-NLS-1$
		} catch (IOException ioe) {
			// A null player makes toggleMonitoring refuse with its own warning, so failures here
			// are reported twice: now and at each monitoring attempt.
			monitorStreamPlayer = null;
			JOptionPane.showMessageDialog(null, Messages.getString("SingleTRMonitorControl.Monitoring_problem"), //$NON-NLS-1$
					Messages.getString("SingleTRMonitorControl.Monitoring_problem_network"), //$NON-NLS-1$
					JOptionPane.WARNING_MESSAGE);
		} catch (HostMediaDeviceException hme) {
			monitorStreamPlayer = null;
			JOptionPane.showMessageDialog(null, Messages.getString("SingleTRMonitorControl.Monitoring_problem"), //$NON-NLS-1$
					Messages.getString("SingleTRMonitorControl.Monitoring_problem_audio"), //$NON-NLS-1$
					JOptionPane.WARNING_MESSAGE);
		}
	}
	
	/**
	 * Registers for connection events before the blocking state fetch, and creates the player
	 * first so monitoring is available once the tabs read the state.
	 */
	public ChannelControlController(ApplicationFrame applicationFrame) {
		super();

		mainFrame = applicationFrame;
		channelConfiguration = null;
		channelStatus = null;
		monitorPort = 0;
		monitorStreamPlayer = null;
		monitorChannelControlPanel = null;
		
		ConnectionManager.getInstance().addConnectionListener(this);
		
		initialiseMonitorStreamPlayer();
		retrieveChannelState();		
	}
	
	/**
	 * Stops monitoring on the recorders through toggleMonitoring before stopping the local player.
	 */
	protected void finalize() throws Throwable {
		if (monitorChannelControlPanel != null) {
			toggleMonitoring(monitorChannelControlPanel);
		}
		if (monitorStreamPlayer != null) {
			monitorStreamPlayer.stop();
		}
	}
	
	public ChannelConfiguration getChannelConfiguration() {
		return channelConfiguration;
	}

	public ChannelStatus[] getChannelStatus() {
		return channelStatus;
	}

    /**
     * Fetches synchronously, then rebuilds the tabs so they read the new configuration and status.
     */
    public void userProfileChanged() {
		retrieveChannelState();
		
		mainFrame.getChannelControlTabs().initilaize();
    }
    
    /**
     * Ends any active monitoring and stops the old player, then builds a new one for the new
     * address; monitoring is not restarted.
     */
    public void localIPAddressChanged() {
		if (monitorChannelControlPanel != null) {
			toggleMonitoring(monitorChannelControlPanel);
		}
		if (monitorStreamPlayer != null) {
			monitorStreamPlayer.stop();
		}

    	initialiseMonitorStreamPlayer();
    }
    
	/**
	 * A monitored channel has its monitoring stopped first. The same start or terminate command
	 * goes to each active profile, and the panel's control flips if at least one profile accepted
	 * it.
	 */
	public void toggleRecording(ChannelControlPanel ccp) {
		
		logger.debug("Toggle recording for channel " + ccp.getChannelId()); //$NON-NLS-1$
		
		if (ccp==monitorChannelControlPanel) {
			toggleMonitoring(ccp);
		}
		
		TRProfile[] trProfiles = CurrentUser.getCurrentUser().getTRProfiles();
		Connection cP = null;
		Connection cS = null;
		
		if (trProfiles.length>=1 && trProfiles[0].isActive()) {
			try {
				ConnectionManager.getInstance();
				cP = ConnectionManager.getConnection(trProfiles[0]);
			} catch (Exception e) {
				logger.warn("Bad connection to " + trProfiles[0].getDescription(), e);
				cP = null;
			}
		}
		
		if (trProfiles.length>=2 && trProfiles[1].isActive()) {
			try {
				ConnectionManager.getInstance();
				cS = ConnectionManager.getConnection(trProfiles[1]);
			} catch (Exception e) {
				logger.warn("Bad connection to " + trProfiles[1].getDescription(), e);
				cS = null;
			}
		}
			
		boolean toggleControl = false;
		
		try {
			if (cP != null) {
				// The choice follows the panel's displayed state, not a fresh status from the
				// recorder.
				if (!ccp.isRecordingOn()) {
					cP.getMccRI().startCall(cP.getSecurityKey(), ccp.getChannelId());
				} else {
					cP.getMccRI().terminateCall(cP.getSecurityKey(), ccp.getChannelId());
				}
				toggleControl = true;
			}
		} catch (Exception e) {
			logger.warn("Bad connection to " + trProfiles[0].getDescription(), e); //$NON-NLS-1$
		}
		
		try {
			if (cS != null) {
				if (!ccp.isRecordingOn()) {
					cS.getMccRI().startCall(cS.getSecurityKey(), ccp.getChannelId());
				} else {
					cS.getMccRI().terminateCall(cS.getSecurityKey(), ccp.getChannelId());
				}
				toggleControl = true;
			}
		} catch (Exception e) {
			logger.warn("Bad connection to " + trProfiles[1].getDescription(), e); //$NON-NLS-1$
		}
		
		if (toggleControl) {
			ccp.toggleRecordControl();
		}
	}
	
	/**
	 * Acts as a toggle. It first stops whatever channel is being monitored on both profiles and
	 * pauses the player; if that was the requested channel it stops there. Otherwise it starts the
	 * requested channel on the first profile whose fresh status for it is 3, then on the second.
	 */
	public void toggleMonitoring(ChannelControlPanel ccp) {
		
		logger.debug("Toggle monitoring for channel " + ccp.getChannelId()); //$NON-NLS-1$
		
		// Without a player there is nothing to play the stream, so no recorder is contacted.
		if (monitorStreamPlayer == null) {
			JOptionPane.showMessageDialog(null, Messages.getString("SingleTRMonitorControl.Monitoring_problem"), //$NON-NLS-1$
					Messages.getString("SingleTRMonitorControl.Monitoring_problem_network_or_audio"), //$NON-NLS-1$
					JOptionPane.WARNING_MESSAGE);
			return;
		}

		TRProfile[] trProfiles = CurrentUser.getCurrentUser().getTRProfiles();
		Connection cP = null;
		Connection cS = null;
		
		if (trProfiles.length>=1 && trProfiles[0].isActive()) {
			try {
				ConnectionManager.getInstance();
				cP = ConnectionManager.getConnection(trProfiles[0]);
			} catch (Exception e) {
				logger.warn("Bad connection to " + trProfiles[0].getDescription(), e); //$NON-NLS-1$
				cP = null;
			}
		}
		
		if (trProfiles.length>=2 && trProfiles[1].isActive()) {
			try {
				ConnectionManager.getInstance();
				cS = ConnectionManager.getConnection(trProfiles[1]);
			} catch (Exception e) {
				logger.warn("Bad connection to " + trProfiles[1].getDescription(), e); //$NON-NLS-1$
				cS = null;
			}
		}

		if (monitorChannelControlPanel != null) {
			try {
				if (cP != null) {
					cP.getTRLanRI().stopRemoteMonitor(getLocalLANAddress().getHostAddress(), monitorPort, cP.getSecurityKey());
				}
			} catch (Exception e) {
				logger.warn("Bad connection to " + trProfiles[0].getDescription(), e); //$NON-NLS-1$
			}
			try {
				if (cS != null) {
					cS.getTRLanRI().stopRemoteMonitor(getLocalLANAddress().getHostAddress(), monitorPort, cS.getSecurityKey());
				}
			} catch (Exception e) {
				logger.warn("Bad connection to " + trProfiles[1].getDescription(), e); //$NON-NLS-1$
			}
			monitorChannelControlPanel.toggleMonitorControl();
			monitorStreamPlayer.pause();
			// Comparison is by channel id, so a different panel for the same channel also counts
			// as switching off.
			if (ccp.getChannelId()==monitorChannelControlPanel.getChannelId()) {
				// all was done, just return
				monitorChannelControlPanel = null;
				return;
			}
			// monitoring of the previous channel stopped, go on to start the requested one
			monitorChannelControlPanel = null;
		}
		
		boolean toggleControl = false;
		
		try {
			if (cP != null) {
				ChannelStatus[] cs = retriveChannelStatus(cP);
				// Status arrays are indexed from the first analog channel; with analog start
				// channel 1 and channel id 4 the index is 3.
				int cId = ccp.getChannelId() - channelConfiguration.getAnalogStartChannel();
				if (cs[cId].getStatus()==3) {
					cP.getTRLanRI().startRemoteMonitor(ccp.getChannelId(), getLocalLANAddress().getHostAddress(), monitorPort, cP.getSecurityKey());
					toggleControl = true;
				}
			}
			// The second profile is asked only when the first did not start monitoring, so at most
			// one recorder streams to the player.
			if (cS != null && !toggleControl) {
				ChannelStatus[] cs = retriveChannelStatus(cS);
				int cId = ccp.getChannelId() - channelConfiguration.getAnalogStartChannel();
				if (cs[cId].getStatus()==3) {
					cS.getTRLanRI().startRemoteMonitor(ccp.getChannelId(), getLocalLANAddress().getHostAddress(), monitorPort, cS.getSecurityKey());
					toggleControl = true;
				}
			}
		} catch (Exception e) {
			logger.warn("Bad connection to " + trProfiles[0].getDescription(), e); //$NON-NLS-1$
		}
		
		// The player is unpaused and the panel recorded only after a recorder accepted the
		// request.
		if (toggleControl) {
			ccp.toggleMonitorControl();
			monitorChannelControlPanel = ccp;
			monitorStreamPlayer.unPause();
		}
	}
	
	/**
	 * Sends the current notes-area text to each active profile for this channel. The confirmation
	 * appears if at least one profile accepted it, and nothing is shown if all fail.
	 */
	public void addNote(ChannelControlPanel ccp) {
		logger.debug("Add note channel " + ccp.getChannelId()); //$NON-NLS-1$
		
		TRProfile[] trProfiles = CurrentUser.getCurrentUser().getTRProfiles();
		Connection cP = null;
		Connection cS = null;
		
		if (trProfiles.length>=1 && trProfiles[0].isActive()) {
			try {
				ConnectionManager.getInstance();
				cP = ConnectionManager.getConnection(trProfiles[0]);
			} catch (Exception e) {
				logger.warn("Bad connection to " + trProfiles[0].getDescription(), e); //$NON-NLS-1$
				cP = null;
			}
		}
		
		if (trProfiles.length>=2 && trProfiles[1].isActive()) {
			try {
				ConnectionManager.getInstance();
				cS = ConnectionManager.getConnection(trProfiles[1]);
			} catch (Exception e) {
				logger.warn("Bad connection to " + trProfiles[1].getDescription(), e); //$NON-NLS-1$
				cS = null;
			}
		}

		String note = mainFrame.getNotesArea().getText();
		boolean showConfirmDlg = false;
		
		try {
			if (cP != null) {
				cP.getTRLanRI().setMonitoringNote(ccp.getChannelId(), note, cP.getSecurityKey());
				showConfirmDlg = true;
			}
		} catch (Exception e) {
			logger.warn("Bad connection to " + trProfiles[0].getDescription(), e); //$NON-NLS-1$
		}
		
		try {
			if (cS != null) {
				cS.getTRLanRI().setMonitoringNote(ccp.getChannelId(), note, cS.getSecurityKey());
				showConfirmDlg = true;
			}
		} catch (Exception e) {
			logger.warn("Bad connection to " + trProfiles[1].getDescription(), e); //$NON-NLS-1$
		}
		if (showConfirmDlg) {
			JOptionPane.showMessageDialog(mainFrame, Messages.getString("SupervisorAddNote.Message"), //$NON-NLS-1$
					Messages.getString("SupervisorAddNote.Title"), //$NON-NLS-1$
					JOptionPane.INFORMATION_MESSAGE);
		}		
	}
	
	/**
	 * Acts only when some profile is active and no configuration is held, i.e. the first
	 * connection. Later connections while a configuration is held leave the state untouched.
	 */
	public void handleConnectionMade(TRProfile profile) {
		logger.debug("ChannelControlController: Connection made for " + profile.getDescription()); //$NON-NLS-1$
		
		TRProfile[] trProfiles = CurrentUser.getCurrentUser().getTRProfiles();
		boolean anyActive = false;
		if (trProfiles.length>=1 && trProfiles[0].isActive()) {
			anyActive = true;
		}
		if (trProfiles.length>=2 && trProfiles[1].isActive()) {
			anyActive = true;
		}
		
		// A profile is active but no configuration has been retrieved yet: we are initially connecting
		if (anyActive && channelConfiguration==null) {
			// construct performs the blocking fetch, including the 500 ms polling; finished
			// rebuilds the tabs once the fields are set.
			SwingWorker worker = new SwingWorker(null) {
		    	public Object construct() {
		    		retrieveChannelState();			
		    		return null;
		    	}
		    	public void finished() {
					mainFrame.getChannelControlTabs().initilaize();
		    	}
		    };
		    worker.start();
		}
	}

	public void handleConnectionFailed(TRProfile profile) {
		logger.debug("ChannelControlController: Connection failed for " + profile.getDescription()); //$NON-NLS-1$
		// Monitoring is ended first; calls to the failed recorder are logged and skipped while the
		// panel and player are still reset.
		if (monitorChannelControlPanel != null) {
			toggleMonitoring(monitorChannelControlPanel);
		}
		
		TRProfile[] trProfiles = CurrentUser.getCurrentUser().getTRProfiles();
		boolean anyActive = false;
		if (trProfiles.length>=1 && trProfiles[0].isActive()) {
			anyActive = true;
		}
		if (trProfiles.length>=2 && trProfiles[1].isActive()) {
			anyActive = true;
		}
		
		// None of the profiles is active any more, we are completely disconnecting
		if (!anyActive) {
			SwingWorker worker = new SwingWorker(null) {
		    	public Object construct() {
		    		if (monitorStreamPlayer != null) {
			    		monitorStreamPlayer.pause();
						// Cleared here because the recorder side has already been told to stop
						// above.
						monitorChannelControlPanel = null;
		    		}
		    		// A null configuration makes the next handleConnectionMade fetch the state
		    		// again; channelStatus is left as it was.
		    		channelConfiguration = null;
		    		return null;
		    	}
		    	public void finished() {
					mainFrame.getChannelControlTabs().initilaize();
		    	}
		    };
		    worker.start();
		}
	}
}
