/*
 * Drives the single-recorder monitoring tab. createMonitorPanel wires the panel's tree, buttons
 * and tables to this object, binds a local audio player and creates a status checker. Selecting a
 * recorder profile in the tree connects to it and starts the checker, whose reports arrive in
 * handleStatus. Picking a channel asks the recorder to stream that channel's audio to this host,
 * and stopMonitoring reverses it. State shared across these paths is lastSelectedProfile,
 * lastSelectedChannel and audioReceiver, and almost every selection or connection change calls
 * stopMonitoring first.
 */
package com.talnetix.app.remoteui.monitor;

import com.talnetix.app.remote.connection.Connection;
import com.talnetix.app.remote.connection.ConnectionException;
import com.talnetix.app.remote.connection.ConnectionListener;
import com.talnetix.app.remote.connection.ConnectionManager;
import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.TalnetixControl;
import com.talnetix.app.remoteui.common.TalnetixTree;
import com.talnetix.app.remoteui.common.TalnetixTreeListener;
import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.app.remoteui.common.TROperationControl;
import com.talnetix.app.remoteui.common.audio.MonitorStreamPlayer;
import com.talnetix.app.remoteui.common.dlg.ProgressDialog;
import com.talnetix.app.remoteui.common.util.BaseFrame;
import com.talnetix.base.audio.HostMediaDeviceException;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.AuthorizedExtensionsSet;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.base.settings.UserProfile;
import com.talnetix.dom.monitoring.MonitorOffChannelException;
import com.talnetix.dom.monitoring.MonitoringDisabledException;
import com.talnetix.dom.recorder.ChannelStatus;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.TooManySessionsException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class SingleTRMonitorControl extends TalnetixControl implements ActionListener, TreeSelectionListener,
		SingleTRPanelListener, TalnetixTreeListener, ConnectionListener, SingleTRCheckerListener,
		ExtensionsTableListener
{
	private TalnetixTree tree = null;

	/**
	 * LAN listen port, set to the manager base port plus one, so a base port of 5000 gives 5001.
	 */
	private int monitorPort;

	/**
	 * Listen port for dialup profiles, read from the current user profile.
	 */
	private int dialupMonitorPort;

	/**
	 * Player bound to the local LAN address and monitorPort; null when creation failed, which
	 * makes startMonitoring warn and stopMonitoring skip the remote call.
	 */
	private MonitorStreamPlayer audioReceiver = null;

	/**
	 * Dialup player, created on the first dialup start and then kept and reused.
	 */
	private MonitorStreamPlayer dialupAudioReceiver = null;

	private JButton stopMonitoringButton;

	private JButton addNoteButton;

	private MonitorPanel monitorPanel = null;

	private DefaultTreeModel treeModel = null;

	private SingleTRStatusChecker statusChecker = null;

	/**
	 * Profile of the selected tree node; null when a non-profile node is chosen or after a
	 * recorder disconnect.
	 */
	private TRProfile lastSelectedProfile;

	private ProgressDialog progressDialog;

	/**
	 * Channel being monitored; stopMonitoring sets it to -1 and it starts at 0, so checks use ">
	 * 0" or "< 0" to mean a live channel.
	 */
	private int lastSelectedChannel;

	private Connection lastSelectedConnection;

	/**
	 * Handed to the invokeLater runnables, which read this field when they run, not the value it
	 * had when they were posted.
	 */
	private TRProfile aProfile;

	private boolean extensionEntrySelected = false;

	public SingleTRMonitorControl(TRLanApplicationControl control)
	{
		super(control);
	}

	public MonitorPanel createMonitorPanel()
	{
		// A player left from an earlier panel is stopped and released before a new one is bound to
		// the same address and port.
		if (audioReceiver != null)
		{
			stopMonitoring();

			audioReceiver.stop();
			audioReceiver = null;
		}
		monitorPanel = new MonitorPanel(getAppControl());
		tree = monitorPanel.tree;
		tree.addTalnetixTreeListener(this);
		tree.addTROperationListener(new TROperationControl());
		tree.addTreeSelectionListener(this);
		stopMonitoringButton = monitorPanel.stopMonitoringButton;
		stopMonitoringButton.addActionListener(this);
		addNoteButton = monitorPanel.getBtnAddNotes();
		addNoteButton.addActionListener(this);

		monitorPanel.getTRMonitorPanel().addListener(this);
		monitorPanel.getActiveExtensionsPanel().addListener(this);

		UserProfile up = CurrentUser.getCurrentUser();

		// The receiver is null here in every case, so a new player is always attempted; on failure
		// it stays null and the user is warned.
		if (audioReceiver == null)
		{
			monitorPort = getAppControl().getUIConfigurationSettings().getManagerBasePort() + 1;
			dialupMonitorPort = up.getDialupMonitorPort();
			try
			{
				audioReceiver = new MonitorStreamPlayer("Monitoring", getLocalLANAddress(), monitorPort);
			}
			catch (IOException ioe)
			{
				audioReceiver = null;
				JOptionPane.showMessageDialog(null, Messages.getString("SingleTRMonitorControl.Monitoring_problem"),
						Messages.getString("SingleTRMonitorControl.Monitoring_problem_network"),
						JOptionPane.WARNING_MESSAGE);
			}
			catch (HostMediaDeviceException hme)
			{
				audioReceiver = null;
				JOptionPane.showMessageDialog(null, Messages.getString("SingleTRMonitorControl.Monitoring_problem"),
						Messages.getString("SingleTRMonitorControl.Monitoring_problem_audio"),
						JOptionPane.WARNING_MESSAGE);
			}
		}

		// Each new panel gets a fresh checker, with this control as the listener that receives
		// handleStatus calls.
		statusChecker = new SingleTRStatusChecker();
		statusChecker.addListener(this);

		MonitorTreeModel monitorTreeModel = new MonitorTreeModel(up);
		treeModel = monitorTreeModel.getModel();

		tree.setTalnetixModel(monitorTreeModel);

		// Registers for connection events, which arrive in handleConnectionMade and
		// handleConnectionFailed.
		ConnectionManager.getInstance().addConnectionListener(this);

		return monitorPanel;
	}

	/**
	 * Resets only the panel widgets and leaves the remote stream alone, which is why callers pair
	 * it with stopMonitoring.
	 */
	private void disableMonitorPanel()
	{
		monitorPanel.setNoteText("");
		monitorPanel.getTRMonitorPanel().setNotListening();
		monitorPanel.getActiveExtensionsPanel().clearSelection();
		monitorPanel.setEnabled(false);
	}

	public void refreshTreeView()
	{
		// The checker is paused first so no status report for the old selection lands on the
		// rebuilt tree.
		statusChecker.setPaused(true);

		disableMonitorPanel();
		stopMonitoring();

		UserProfile up = CurrentUser.getCurrentUser();
		treeModel = new MonitorTreeModel(up).getModel();
		tree.setModel(treeModel);
	}

	/**
	 * Stops the stream and rebinds the player to the newly configured local address; if binding
	 * fails the receiver stays null until the next success.
	 */
	public void handleLocalIPAddressChanged()
	{
		stopMonitoring();
		if (audioReceiver != null)
		{
			audioReceiver.stop();
			audioReceiver = null;
		}

		monitorPort = getAppControl().getUIConfigurationSettings().getManagerBasePort() + 1;

		try
		{
			audioReceiver = new MonitorStreamPlayer("Monitoring", getLocalLANAddress(), monitorPort);
		}
		catch (IOException ioe)
		{
			JOptionPane.showMessageDialog(null, Messages.getString("SingleTRMonitorControl.Monitoring_problem"),
					Messages.getString("SingleTRMonitorControl.Monitoring_problem_network"),
					JOptionPane.WARNING_MESSAGE);
		}
		catch (HostMediaDeviceException hme)
		{
			JOptionPane.showMessageDialog(null, Messages.getString("SingleTRMonitorControl.Monitoring_problem"),
					Messages.getString("SingleTRMonitorControl.Monitoring_problem_audio"),
					JOptionPane.WARNING_MESSAGE);
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == stopMonitoringButton)
		{
			stopMonitoring();
		}
		else if (e.getSource() == addNoteButton)
		{
			setNote(monitorPanel.getNoteText());
		}
	}

	public void valueChanged(TreeSelectionEvent e)
	{
		// Every real selection change clears the panel and stops monitoring before anything else
		// happens.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();

		// Nothing is selected.
		if (node == null) { return; }

		disableMonitorPanel();

		stopMonitoring();

		Object obj = node.getUserObject();
		if (obj instanceof TRProfile)
		{
			lastSelectedProfile = (TRProfile) obj;

			// The progress message depends on the link type, with dialup checked before cascaded
			// and LAN as the fallback.
			if (lastSelectedProfile.isDialup())
			{
				progressDialog = new ProgressDialog(BaseFrame.getFrame(), Messages
						.getString("MonitorControl.Connecting_to_TR_by_dialup_8"));
			}
			else if (lastSelectedProfile.isCascaded())
			{
				progressDialog = new ProgressDialog(BaseFrame.getFrame(), Messages
						.getString("MonitorControl.Connecting_to_LAN_TR_via_dialup_9"));
			}
			else
			{
				progressDialog = new ProgressDialog(BaseFrame.getFrame(), Messages
						.getString("MonitorControl.Connecting_to_TR_by_LAN_10"));
			}
			progressDialog.setModal(false);
			progressDialog.setVisible(true);
			// If another selection replaces progressDialog before the timer fires, this listener
			// still hides its own dialog and clears the field only if it still points to that
			// dialog.
			final ProgressDialog shownDialog = progressDialog;

			ActionListener taskPerformer = new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					handleTreeTRSelected();

					shownDialog.setVisible(false);
					if (progressDialog == shownDialog)
					{
						progressDialog = null;
					}
				}
			};

			// The one-shot timer runs the connection on the event thread after 100 ms, which gives
			// the dialog time to appear before the connect call runs.
			Timer dialTimer = new Timer(100, taskPerformer);
			dialTimer.setRepeats(false);
			dialTimer.start();
		}
		else
		{
			// For a non-profile node the panel stays disabled and polling stops.
			lastSelectedProfile = null;
			statusChecker.setPaused(true);
		}
	}

	/**
	 * Connects to the selected profile; on a ConnectionException it reports the error and leaves
	 * the connection null. Only a logged-in connection moves the checker to this profile and
	 * enables the panel.
	 */
	private void handleTreeTRSelected()
	{
		try
		{
			lastSelectedConnection = ConnectionManager.getConnection(lastSelectedProfile);
		}
		catch (ConnectionException fe)
		{
			fe.printStackTrace();
			lastSelectedConnection = null;
			handleConnectionException(fe, lastSelectedProfile, true);
			return;
		}

		if (lastSelectedConnection.isConnectionLoggedIn())
		{
			// Pausing around setTRProfile keeps the checker from polling while its profile is
			// swapped.
			statusChecker.setPaused(true);

			statusChecker.setTRProfile(lastSelectedProfile);

			statusChecker.setPaused(false);

			monitorPanel.setEnabled(true);
		}

	}

	/**
	 * notAccessible is checked before notAuthorized, so it wins when both are set, and either one
	 * ends any current monitoring. Otherwise any live channel is stopped, then the new channel is
	 * selected in the extensions table and monitoring starts.
	 */
	public void handleInteractiveMonitorSelection(int selectChannel, boolean notAuthorized, boolean notAccessible)
	{
		if (notAccessible)
		{
			JOptionPane.showMessageDialog(getRootFrame(), Messages
					.getString("SingleTRMonitorControl.HighBandwidth"),
					Messages.getString("SingleTRMonitorControl.NotAccessible"), JOptionPane.WARNING_MESSAGE);
			stopMonitoring();
			return;
		}

		if (notAuthorized)
		{
			JOptionPane.showMessageDialog(getRootFrame(), Messages
					.getString("SingleTRMonitorControl.NotAuthorizedForThisExtn"),
					Messages.getString("SingleTRMonitorControl.NotAuthorized"), JOptionPane.WARNING_MESSAGE);
			stopMonitoring();
			return;
		}

		if (lastSelectedChannel > 0)
		{
			stopMonitoring();
		}

		lastSelectedChannel = selectChannel;

		extensionEntrySelected = monitorPanel.getActiveExtensionsPanel().setSelectedChannel(lastSelectedChannel);
		startMonitoring();
	}

	/**
	 * Re-selecting the current channel does nothing. Moving from channel 3 to 5 stops 3 and starts
	 * 5, while a selection of 0 or less only stops, leaving lastSelectedChannel at -1.
	 */
	public void handleTableSelection(int selectionChannel, int previousChannel)
	{
		if (lastSelectedChannel != selectionChannel)
		{
			if (lastSelectedChannel > 0)
			{
				stopMonitoring();
			}
			if (selectionChannel > 0)
			{
				lastSelectedChannel = selectionChannel;
				extensionEntrySelected = true;
				startMonitoring();
			}
		}
	}// handleTableSelection

	/**
	 * Stops monitoring while the link is still up, then marks the current dialup profile, the
	 * user's stored copy of it and every cascaded recorder reached through it inactive. Inactive
	 * profiles make stopMonitoring skip remote calls and keep handleEnteringTab from resuming the
	 * checker.
	 */
	public void handlePreTRDisconnect()
	{
		stopMonitoring();
		TRProfile currentDialupProfile = ConnectionManager.getInstance().getCurrentDialupProfile();
		currentDialupProfile.setActive(false);
		ConnectionManager.disposeConnection(currentDialupProfile);
		TRProfile prof = CurrentUser.getCurrentUser().getTRProfileByID(currentDialupProfile.getProfileID());
		prof.setActive(false);
		TRProfile[] cascades = CurrentUser.getCurrentUser().getCascadeTRsForDialHost(currentDialupProfile.getProfileID());
		for (int i = 0; i < cascades.length; i++)
		{
			TRProfile cas = CurrentUser.getCurrentUser().getTRProfileByID(cascades[i].getProfileID());
			cas.setActive(false);
		}
	}

	/**
	 * Clearing the profile first makes the stopMonitoring inside refreshTreeView skip the remote
	 * stop.
	 */
	public void handleTRDisconnect()
	{
		lastSelectedProfile = null;

		refreshTreeView();
	}

	/**
	 * The work is re-posted to the event thread because it touches Swing components.
	 */
	public void handleConnectionMade(TRProfile profile)
	{
		aProfile = profile;
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				doHandleConnectionMade(aProfile);
			}
		});
	}

	/**
	 * After polling is paused and the panel is cleared, the tree model is reloaded so its nodes
	 * redraw; the user must select the recorder again to resume.
	 */
	private void doHandleConnectionMade(TRProfile profile)
	{
		statusChecker.setPaused(true);
		stopMonitoring();
		disableMonitorPanel();
		treeModel.reload();
	}

	public void handleConnectionFailed(TRProfile profile)
	{
		aProfile = profile;
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				doHandleConnectionFailed(aProfile);
			}
		});
	}

	/**
	 * The failure is reported through the same path as other connection errors, with false as the
	 * last argument instead of the true used elsewhere.
	 */
	private void doHandleConnectionFailed(TRProfile profile)
	{
		statusChecker.setPaused(true);
		stopMonitoring();
		disableMonitorPanel();

		handleConnectionException(new ConnectionException("Connection Failed"), profile, false);
	}

	/**
	 * Channel and recording data are each applied only when present. Then every recording on the
	 * monitored channel is checked against the profile's authorized extensions; after
	 * stopMonitoring sets the channel to -1, later recordings in the loop no longer match.
	 */
	public void handleStatus(ChannelStatus[] channelStatus, ArrayList currentRecordings)
	{
		if (channelStatus != null)
		{
			monitorPanel.getTRMonitorPanel().updateForStatus(channelStatus, currentRecordings, lastSelectedProfile);
		}
		if (currentRecordings != null)
		{
			monitorPanel.getActiveExtensionsPanel().setRecordings(currentRecordings, lastSelectedChannel,
					lastSelectedProfile);
		}

		// no checks to make if no selection made
		if (lastSelectedChannel < 0 || currentRecordings == null) { return; }

		// Stop monitoring a channel whose recording is no longer authorized.
		AuthorizedExtensionsSet extensions = lastSelectedProfile.getAuthorizedExtensions();
		for (int i = 0; i < currentRecordings.size(); i++)
		{
			Recording rec = (Recording) currentRecordings.get(i);
			if (rec.getChannelNumber() == lastSelectedChannel && !extensions.isAuthorizedRecording(rec))
			{
				// Security change makes continued monitoring
				// not allowed
				stopMonitoring();
			}
		}
	}

	public void handleLeavingTab()
	{
		stopMonitoring();
		statusChecker.setPaused(true);
	}

	/**
	 * Polling resumes only for a profile that is still active; otherwise it waits for a new tree
	 * selection.
	 */
	public void handleEnteringTab()
	{
		if (lastSelectedProfile != null && lastSelectedProfile.isActive())
		{
			statusChecker.setPaused(false);
		}
	}

	public void notifyTreesOfConnectionFailure()
	{
		treeModel.reload();
	}

	private InetAddress getLocalLANAddress()
	{
		String ipAddress = getAppControl().getUIConfigurationSettings().getLocalIPAddress();

		try
		{
			if (ipAddress == null || ipAddress.equals("0.0.0.0"))
			{
				ipAddress = InetAddress.getLocalHost().getHostAddress();
			}
		}
		catch (UnknownHostException e)
		{
			e.printStackTrace();
		}
		try
		{
			return InetAddress.getByName(ipAddress);
		}
		catch (UnknownHostException e1)
		{
			e1.printStackTrace();
		}
		return null;
	}

	/**
	 * Non-LAN profiles get the manager's dialup address. LAN profiles get the local LAN address,
	 * unless the firewall option is on with a set address, in which case the firewall address is
	 * sent instead.
	 */
	private String getLocalAddressToSend() throws UnknownHostException
	{
		if (!lastSelectedProfile.isLan()) { return TRProfile.getMgrDialupAddress().getHostAddress(); }
		String addressToSend = getLocalLANAddress().getHostAddress();

		if (lastSelectedProfile.isUseMgrFirewall())
		{
			String firewallAddress = lastSelectedProfile.getMgrFirewallIPAddress();
			if (firewallAddress != null && !firewallAddress.equals("0.0.0.0"))
			{
				addressToSend = firewallAddress;
			}
		}
		return addressToSend;
	}

	/**
	 * Must choose the same link as getLocalAddressToSend: monitorPort for LAN, dialupMonitorPort
	 * otherwise.
	 */
	private int getCurrentListenPort()
	{
		if (lastSelectedProfile.isLan()) { return monitorPort; }
		return dialupMonitorPort;
	}

	/**
	 * Asks the recorder to stream lastSelectedChannel to this host's address and port using the
	 * connection's security key, then unpauses the player. The listening display and note controls
	 * are turned on only after the remote call succeeds.
	 */
	private void startMonitoring()
	{
		if (audioReceiver == null)
		{
			JOptionPane.showMessageDialog(null, Messages.getString("SingleTRMonitorControl.Monitoring_problem"),
					Messages.getString("SingleTRMonitorControl.Monitoring_problem_network_or_audio"),
					JOptionPane.WARNING_MESSAGE);
			return;
		}

		try
		{
			Connection con = ConnectionManager.getConnection(lastSelectedProfile);

			con.getTRLanRI().startRemoteMonitor(lastSelectedChannel, getLocalAddressToSend(), getCurrentListenPort(),
					con.getSecurityKey());
			audioReceiver.unPause();

			monitorPanel.getTRMonitorPanel().setListening(lastSelectedChannel);
			monitorPanel.enableNotes(true);

			// The dialup player is bound on the first dialup start to the manager dialup address
			// and port.
			if (lastSelectedProfile.isDialup() && dialupAudioReceiver == null)
			{
				try
				{
					dialupAudioReceiver = new MonitorStreamPlayer("Monitoring", TRProfile.getMgrDialupAddress(),
							dialupMonitorPort);
				}
				catch (IOException ioe)
				{
					dialupAudioReceiver = null;
					JOptionPane.showMessageDialog(null, Messages
							.getString("SingleTRMonitorControl.Monitoring_problem"), Messages
							.getString("SingleTRMonitorControl.Monitoring_problem_network"),
							JOptionPane.WARNING_MESSAGE);
				}
				catch (HostMediaDeviceException hme)
				{
					dialupAudioReceiver = null;
					JOptionPane.showMessageDialog(null, Messages
							.getString("SingleTRMonitorControl.Monitoring_problem"), Messages
							.getString("SingleTRMonitorControl.Monitoring_problem_audio"),
							JOptionPane.WARNING_MESSAGE);
				}
			}
			if (dialupAudioReceiver != null)
			{
				dialupAudioReceiver.unPause();
			}
		}
		catch (ConnectionException e1)
		{
			handleConnectionException(e1, lastSelectedProfile, true);
		}
		catch (TalnetixSecurityException e1)
		{
			handleSecurityException(e1, lastSelectedProfile, true);
		}
		catch (RemoteException re)
		{
			handleRemoteException(re, lastSelectedProfile, true);
		}
		catch (UnknownHostException uhe)
		{
			handleException(uhe, lastSelectedProfile, true);
		}
		catch (TooManySessionsException e)
		{
			handleException(e, lastSelectedProfile, true);
		}
		catch (MonitoringDisabledException e)
		{
			handleExceptionNoDisconnect(e, lastSelectedProfile, true);
			stopMonitoring();
		}
		catch (MonitorOffChannelException e)
		{
			handleExceptionNoDisconnect(e, lastSelectedProfile, true);
			stopMonitoring();
		}
	}

	/**
	 * The panel reset and the change of the channel to -1 always happen, even with no profile or
	 * player or an inactive recorder. The remote stop names the stream by address and port, not by
	 * channel, and the players are paused only if that call succeeds.
	 */
	private void stopMonitoring()
	{
		monitorPanel.setNoteText("");
		monitorPanel.enableNotes(false);

		monitorPanel.getTRMonitorPanel().setNotListening();
		monitorPanel.getActiveExtensionsPanel().clearSelection();
		lastSelectedChannel = -1;
		if (lastSelectedProfile == null || audioReceiver == null) { return; }

		// Don't try to talk to a disconnected TR
		if (!lastSelectedProfile.isActive()) { return; }

		try
		{
			Connection con = ConnectionManager.getConnection(lastSelectedProfile);

			con.getTRLanRI().stopRemoteMonitor(getLocalAddressToSend(), getCurrentListenPort(),
					con.getSecurityKey());

			audioReceiver.pause();
			if (dialupAudioReceiver != null)
			{
				dialupAudioReceiver.pause();
			}
		}
		catch (ConnectionException e1)
		{
			handleConnectionException(e1, lastSelectedProfile, true);
		}
		catch (RemoteException re)
		{
			handleRemoteException(re, lastSelectedProfile, true);
		}
		catch (UnknownHostException uhe)
		{
			handleException(uhe, lastSelectedProfile, true);
		}
	}

	/**
	 * Needs a profile and a monitored channel, since the note is attached to that channel. The
	 * text box is cleared only after the recorder accepts the note, so a failed note remains for
	 * another try.
	 */
	private void setNote(String text)
	{
		if (lastSelectedProfile == null) { return; }
		if (lastSelectedChannel == -1) { return; }

		try
		{
			Connection con = ConnectionManager.getConnection(lastSelectedProfile);

			con.getTRLanRI().setMonitoringNote(lastSelectedChannel, text, con.getSecurityKey());

			monitorPanel.setNoteText("");
		}
		catch (ConnectionException e1)
		{
			handleConnectionException(e1, lastSelectedProfile, true);
		}
		catch (TalnetixSecurityException e1)
		{
			handleSecurityException(e1, lastSelectedProfile, true);
		}
		catch (RemoteException re)
		{
			handleRemoteException(re, lastSelectedProfile, true);
		}
	}
}
