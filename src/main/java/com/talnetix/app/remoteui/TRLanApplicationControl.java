/*
 * Coordinates the remote UI application: it logs a user in when it is constructed, builds the
 * monitor, playback, configure and log controllers and the tabbed panel, and sends menu actions
 * such as user setup, advanced settings and log-off to dialogs and controllers. The controller and
 * tab fields stay null until initialiseControl and getApplicationPanel have run. Configuration
 * settings sit in one static field that every instance shares, and log-off saves them. Tab
 * switches arrive through stateChanged, which uses currentTabIndex to tell the old tab's
 * controller it is left and the new one's that it is entered.
 */
package com.talnetix.app.remoteui;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.remote.connection.ConnectionManager;
import com.talnetix.app.remote.connection.DialupMgr;
import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.app.remoteui.common.dlg.AdvancedSettingsDlg;
import com.talnetix.app.remoteui.common.dlg.ConfigUserDlg;
import com.talnetix.app.remoteui.common.dlg.ConfigureUsersDlg;
import com.talnetix.app.remoteui.common.dlg.ConnectToTRsDlg;
import com.talnetix.app.remoteui.common.dlg.LoginDlg;
import com.talnetix.app.remoteui.common.dlg.ProgressDialog;
import com.talnetix.app.remoteui.common.util.BaseFrame;
import com.talnetix.app.remoteui.common.util.XMLSettings;
import com.talnetix.app.remoteui.configure.ConfigureControl;
import com.talnetix.app.remoteui.log.LogControl;
import com.talnetix.app.remoteui.monitor.SingleTRMonitorControl;
import com.talnetix.app.remoteui.playback.LocalFolderDatabase;
import com.talnetix.app.remoteui.playback.PlaybackControl;
import com.talnetix.app.remoteui.playback.PlaybackTreeController;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.base.settings.UIConfigurationSettings;
import com.talnetix.base.settings.UIDisplaySettings;
import com.talnetix.base.settings.UserProfile;
import com.talnetix.tech.util.FileMgr;
import com.talnetix.tech.util.Messages;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/* 
 * This class takes 
 * the input from GUI and does basic control on the process
 */

public class TRLanApplicationControl implements ChangeListener {
	
	/**
	 * Loaded once when the class is initialised and shared by every instance;
	 * setUIConfigurationSettings replaces it and logoff writes it back through XMLSettings.
	 */
	private static UIConfigurationSettings guiConfigSettings = XMLSettings.getConfigurationSettings();
	private static UIDisplaySettings guiDisplaySettings = XMLSettings.getDisplaySettings();
	private TRLanApplicationState state;
	private TRLanFrame frame;
	private TRLanApplicationPanel view;
	private SingleTRMonitorControl monitorControl;
	private PlaybackControl playbackControl;
	private ConfigureControl configureControl;
	private LogControl logControl;
	private JTabbedPane tabs;
	/**
	 * Index of the tab last entered; notifyTabOfLeaving reads it to find the panel being left,
	 * then moves it to the selected tab.
	 */
	private int currentTabIndex = 0;
	private ProgressDialog shuttingDownDlg;


	/**
		* constructor
		*/
	public TRLanApplicationControl(TRLanFrame frame) {
		this.frame = frame;
		BaseFrame.setFrame(frame);
		// The state is built before login, because loginUser reads the current and last user from
		// it.
		state = new TRLanApplicationState(guiConfigSettings);
		
		try {
			// A failure to create this temp file is only printed, and construction goes on to
			// login.
			FileMgr.createFile(FileMgr.getFullTempPath("remove.spl"));
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		
		this.loginUser();
	}
	
	/**
	 * Runs after login, since the controllers and connectToTRs read the current user; each
	 * controller gets this object as its owner.
	 */
	public void initialiseControl() {
		playbackControl = new PlaybackControl(this);
		monitorControl = new SingleTRMonitorControl(this);
		configureControl = new ConfigureControl(this);
		logControl = new LogControl(this);
		
		DialupMgr.getInstance().getModemDevices();
		connectToTRs();
	}
	
	public TRLanApplicationPanel getApplicationPanel() {
		// Each call builds a new panel, replaces the view and tabs fields and registers this
		// object on the new tabs so that tab changes reach stateChanged.
		view = new TRLanApplicationPanel(this, state.getCurrentUser());
		tabs = view.getTabs();
		tabs.addChangeListener(this);
		return view;
	}
	
	public void loginUser() {
		if (guiConfigSettings.isFirstTimeLoading()) {
			//  default language setting is used.
			LanguageBundle.getInstance().setDefaultLanguage();
			
			ConfigUserDlg dlg = new ConfigUserDlg(this.getRootFrame());
			dlg.show();
			
			// Leaving the first-run dialog without OK ends the program, so no session starts
			// without a user.
			if (dlg.okPressed())
				state.setCurrentUser(dlg.getUserProfile());
			else
				System.exit(0);
		}
		else {
			//  set previous user's LanguageBundle setting first
			if (state.getCurrentUser() != null) 
				LanguageBundle.getInstance().setLanguage(state.getCurrentUser().getLanguage());
			
			LoginDlg dlg = new LoginDlg(this.getRootFrame(), state.getLastUser());
			dlg.show();
			
			String name = dlg.getUserName();
			String password = dlg.getPassword();
			
			// Repeats until the settings accept the pair; after each failure the dialog shows an
			// error, clears only the password and is shown again, so the name the user typed is
			// kept.
			while (! this.approveUser(name, password)) {
				dlg.setMessage(Messages.getString("TRLanApplicationControl.Login_failed,_please_try_again")
				);
				dlg.clearPassword();
				dlg.setVisible(true);
				name = dlg.getUserName();
				password = dlg.getPassword();
			}
			logger.info("User logged in : " + dlg.getUserName());
			
			// set current user
			state.setCurrentUser(guiConfigSettings.getUserProfile(name));
		}
	}

	private void connectToTRs() {
		TRProfile[] profiles = CurrentUser.getCurrentUser().getTRProfiles();
		if (profiles.length != 0) {
			// connect to remote TRs only if there are TR profiles configured
			ConnectToTRsDlg dlg = new ConnectToTRsDlg(this.getRootFrame());
			dlg.setVisible(true);
		}
	}
	
	public void logoff(){
		int n = JOptionPane.showConfirmDialog(
			frame,
			LanguageBundle.getInstance().getText("TRLanApplicationControl.terminate"),
			Messages.getString("TRLanApplicationControl.Login_9"),
			JOptionPane.YES_NO_OPTION);
		if (n == JOptionPane.YES_OPTION) {
			//  0=yes, 1=no, 2=cancel

			shuttingDownDlg = new ProgressDialog(BaseFrame.getFrame(), Messages.getString("TRLanApplicationControl.Shutting_Down"));
			// Non-modal so that setVisible returns at once and the timer below can be started; a
			// modal dialog would block here until it was closed.
			shuttingDownDlg.setModal(false);
			shuttingDownDlg.setVisible(true);

			// shut down after a short delay so the progress dialog can be shown
			ActionListener taskPerformer = new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					TRProfile[] profiles = CurrentUser.getCurrentUser().getTRProfiles();
					for (int i=0; i<profiles.length; i++)
						ConnectionManager.disposeConnection(profiles[i]);
					
					logger.info("Log off, save GUI configuration settings." + guiConfigSettings.toString());
					
					XMLSettings.saveConfigurationSettings(guiConfigSettings);
							notifyTabOfLeaving();
					System.exit(0);
				}
			};

			// A single run on the Swing event thread after 100 ms disposes the connection of each
			// of the current user's TR profiles, saves the settings and tells the current tab it
			// is left, then exits.
			Timer shutdownTimer = new Timer(100, taskPerformer);
			shutdownTimer.setRepeats(false);
			shutdownTimer.start();
		}
	}
	
	public void updateAdvanced() {
		AdvancedSettingsDlg dlg = new AdvancedSettingsDlg(BaseFrame.getFrame(), guiConfigSettings);
		dlg.setVisible(true);
		// Only an accepted dialog triggers the IP refresh, and both controllers must already
		// exist, so initialiseControl has to have run.
		if (dlg.isOK()) {
			getPlaybackControl().handleLocalIPAddressChanged();
			getMonitorControl().handleLocalIPAddressChanged();
		}
		
	}
	
	public void configUserPreferences() {
		UserProfile prof = state.getCurrentUser();
		// The dialog gets the current profile's admin flag, and an accepted result goes through
		// updateUserPreferences.
		ConfigUserDlg dlg = new ConfigUserDlg(this.getRootFrame(), prof,prof.isAdminUser());

		dlg.show();
		if (dlg.okPressed())
			this.updateUserPreferences(dlg.getUserProfile());
	}
	
	public void configUsers() {
		ConfigureUsersDlg dlg = new ConfigureUsersDlg(this.getRootFrame(), state);
		// The language is captured before the dialog is shown because the dialog receives the
		// state and may change the current user, so the later comparison can see a new language.
		String oldLanguage = new String(state.getCurrentUser().getLanguage());
		dlg.show();
		if (dlg.isOK())
			setUIConfigurationSettings(dlg.getUIConfigurationSettings());
		
		// The tree refresh depends only on the dialog reporting changes to the current user, not
		// on OK; new settings are taken only on OK.
		if (dlg.isCurrentUserSettingsChanged()) {
			UserProfile currentUser = state.getCurrentUser();
			if (! currentUser.getLanguage().equals(oldLanguage))
				updateLanguage(currentUser.getLanguage());
	
			monitorControl.refreshTreeView();
			PlaybackTreeController.getInstance().userPrefsChanged();
			logControl.refreshTreeView();
			configureControl.refreshTreeView();
		}
	}
	
	
	public void updateUserPreferences(UserProfile newPrefs) {

		// The old profile is read before the new one is stored, and updateLanguage sets the
		// language on whichever profile is current, which at that point is still the old one.
		UserProfile oldPrefs = state.getCurrentUser();
		
		//  handle language change
		//
		if (! oldPrefs.getLanguage().equals(newPrefs.getLanguage()))
			updateLanguage(newPrefs.getLanguage());
			
			//  update current user
		state.setCurrentUser(newPrefs);
		LocalFolderDatabase.getInstance().changeUser();
		
		monitorControl.refreshTreeView();
		// Playback is stopped before its tree is rebuilt for the new preferences.
		PlaybackControl.getInstance().doStop();
		PlaybackTreeController.getInstance().userPrefsChanged();
		logControl.refreshTreeView();
		configureControl.refreshTreeView();
	}
	
	public void updateLanguage(String language) {
 		// important, since a new panel will added ...
		notifyTabOfLeaving();
 		//  change the language and rebuild the panels
 		//
		LanguageBundle.getInstance().setLanguage(language);
 		// The current profile takes the language as well as the bundle, so the two stay in step.
 		state.getCurrentUser().setLanguage(language);
 		frame.initialisePanels();
		// The panels were rebuilt, so tab tracking starts again at the first tab instead of
		// keeping an index from the old set of tabs.
		currentTabIndex = 0;
	}
	
	/**
		* Set application panel
		*/
	public void setView(TRLanApplicationPanel view) {
		this.view = view;
	}
	
	/**
	 * Login delegates to whichever settings object the static field holds at the time of the call.
	 */
	public boolean approveUser(String name, String password) {
		return guiConfigSettings.approveUser(name, password);
	}
	
	
	public TRLanApplicationState getState() {
		return state;
	}
	
	public JFrame getRootFrame() {
		return this.frame;
	}
	
	public UIConfigurationSettings getUIConfigurationSettings() {
		return guiConfigSettings;
	}
	
	public void setUIConfigurationSettings(UIConfigurationSettings settings) {
		guiConfigSettings = settings;
	}
	
	public SingleTRMonitorControl getMonitorControl() {
		return monitorControl;
	}
	
	public PlaybackControl getPlaybackControl() {
		return playbackControl;
	}
	
	public ConfigureControl getConfigureControl() {
		return configureControl;
	}
	
	public LogControl getLogControl() {
		return logControl;
	}
	
	//  notify previous tab of leaving
	//
	private void notifyTabOfLeaving() {
		// Uses the saved index, because during a tab change the pane already reports the new
		// selection.
		switch (getPanelAt(currentTabIndex)) {
		case TRLanApplicationPanel.MONITOR_PANEL:
			this.getMonitorControl().handleLeavingTab();
			break;
		case TRLanApplicationPanel.PLAYBACK_PANEL:
			this.getPlaybackControl().handleLeavingTab();
			break;
		case TRLanApplicationPanel.CONFIGURE_PANEL:
			this.getConfigureControl().handleLeavingTab();
			break;
		case TRLanApplicationPanel.LOG_PANEL:
			this.getLogControl().handleLeavingTab();
			break;
		default:
			//  do nothing
			break;
		}
		
		currentTabIndex = tabs.getSelectedIndex();
	}

	//  the panel (MONITOR_PANEL ...) at a tab: a panel the user is not allowed has no tab, and those after it move up
	//
	private int getPanelAt(int tabIndex) {
		// An index out of range, including -1 when nothing is selected, gives -1 and falls to the
		// default case.
		if (tabIndex < 0 || tabIndex >= tabs.getTabCount())
			return -1;
		// A panel's position in this list (monitor, playback, configure, log) is matched against
		// the panel constants in the switches, so they must follow this order. For example, with
		// the configure tab absent, tab 2 holds the log panel and gives 3; a component that is not
		// in the list gives -1.
		return Arrays.asList(new Component[] { view.getMonitorPanel(), view.getPlaybackPanel(),
				view.getConfigurePanel(), view.getLogPanel() }).indexOf(tabs.getComponentAt(tabIndex));
	}

	//  notify current tab of getting focus
	//
	private void notifyTabOfEntering() {
		switch (getPanelAt(tabs.getSelectedIndex())) {
			case TRLanApplicationPanel.MONITOR_PANEL:
				this.getMonitorControl().handleEnteringTab();
				break;
			case TRLanApplicationPanel.PLAYBACK_PANEL:
				this.getPlaybackControl().handleEnteringTab();
				break;
			case TRLanApplicationPanel.CONFIGURE_PANEL:
				this.getConfigureControl().handleEnteringTab();
				break;
			case TRLanApplicationPanel.LOG_PANEL:
				this.getLogControl().handleEnteringTab();
				break;
			default:
				//  do nothing
				break;
		}
	}
	//  ChangeListener method
	//
	public void stateChanged(ChangeEvent e) {
		
		// Leaving must run first: it still holds the old index and then stores the new selection
		// for the next change.
		notifyTabOfLeaving();
		notifyTabOfEntering();
	}

	/**
	 * Static, so it is ready before the constructor's login writes to it.
	 */
	private static Logger logger = Logger.getLogger("com.talnetix.app.remoteui");
	
}
