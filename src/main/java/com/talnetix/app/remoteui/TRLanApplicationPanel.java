/*
 * Builds the main tabbed view. It asks each of the control object's sub-controllers for its panel,
 * then adds a tab only for the areas the user profile allows, always in the order monitor,
 * playback, configure, log. All four panels are created whatever the permissions, and each stays
 * reachable through its getter. The integer constants name the four areas, and the control class
 * matches them against tab indices.
 */
package com.talnetix.app.remoteui;

import com.talnetix.app.remoteui.configure.ConfigurePanel;
import com.talnetix.app.remoteui.log.LogPanel;
import com.talnetix.app.remoteui.monitor.MonitorPanel;
import com.talnetix.app.remoteui.playback.PlaybackPanel;
import com.talnetix.base.settings.UserProfile;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
	* 
	* Main application panel holding the monitor, playback, configure and log tabs
	*/
public class TRLanApplicationPanel extends JPanel {


	private MonitorPanel pnlMonitor;
	private PlaybackPanel pnlPlayback;
	private ConfigurePanel pnlConfigure;
	private LogPanel pnlLog;
	
	private JTabbedPane tabs = new JTabbedPane();

	/**
	 * The constants equal tab positions only when all four tabs are added; for each earlier tab
	 * the profile leaves out, a tab's index moves down by one.
	 */
	public static final int MONITOR_PANEL = 0;
	public static final int PLAYBACK_PANEL = 1;
	public static final int CONFIGURE_PANEL = 2;
	public static final int LOG_PANEL = 3;
	
	public static final int FIRST_PANEL = 0;
	
	/**
		* construct TRLanApplicationPanel with a Control object.
		*/
	public TRLanApplicationPanel(TRLanApplicationControl appControl, 
										  UserProfile up){

		// All four panels are built here, which needs the controllers that initialiseControl
		// creates.
		pnlMonitor = appControl.getMonitorControl().createMonitorPanel();
		pnlPlayback = appControl.getPlaybackControl().createPlaybackPanel();
		pnlConfigure = appControl.getConfigureControl().createConfigurePanel();
		pnlLog = appControl.getLogControl().createLogPanel();
		
		// Each permission flag decides on its own whether its tab is added, so the tab pane holds
		// anywhere from zero to four tabs.
		if (up.isAllowMonitor())
			tabs.addTab(pnlMonitor.getDescription(), pnlMonitor);
		if (up.isAllowPlay())
			tabs.addTab(pnlPlayback.getDescription(), pnlPlayback);
		if (up.isAllowConfigure())
			tabs.addTab(pnlConfigure.getDescription(), pnlConfigure);
		if (up.isAllowLogView())
			tabs.addTab(pnlLog.getDescription(), pnlLog);
		
		tabs.setBorder(BorderFactory.createEmptyBorder(3, 1, 1, 1));
		// The first tab that was added starts selected.
		tabs.setSelectedIndex(0);

		this.setLayout(new BorderLayout());
		this.add(tabs, BorderLayout.CENTER);
	}
	
	public JTabbedPane getTabs() {
		return tabs;
	}
	
	public MonitorPanel getMonitorPanel() {
		return pnlMonitor;
	}
	
	public ConfigurePanel getConfigurePanel() {
		return pnlConfigure;
	}
	
	public LogPanel getLogPanel() {
		return pnlLog;
	}
	
	public PlaybackPanel getPlaybackPanel() {
		return pnlPlayback;
	}
}
