package com.talnetix.app.supervisor;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.remoteui.TRLanApplicationState;
import com.talnetix.app.remoteui.TRLanFrame_AboutBox;
import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.app.remoteui.common.dlg.AdvancedSettingsDlg;
import com.talnetix.app.remoteui.common.dlg.ConfigUserDlg;
import com.talnetix.app.remoteui.common.dlg.ConfigureUsersDlg;
import com.talnetix.app.remoteui.common.dlg.ConnectToTRsDlg;
import com.talnetix.app.remoteui.common.dlg.LoginDlg;
import com.talnetix.app.remoteui.common.dlg.ProgressDialog;
import com.talnetix.app.remoteui.common.util.XMLSettings;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.base.settings.UIConfigurationSettings;
import com.talnetix.base.settings.UserProfile;
import com.talnetix.tech.timer.SafeDelay;
import com.talnetix.tech.util.Messages;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.apache.log4j.Logger;
import org.jdesktop.jdic.desktop.Desktop;
import org.jdesktop.jdic.desktop.DesktopException;

/**
 * Manages application level stuff...
 * 
 */
public class ApplicationController
{
	private static Logger logger = Logger.getLogger("com.talnetix.app.supervisor");
	private static UIConfigurationSettings guiConfigSettings = XMLSettings.getConfigurationSettings();
	private boolean secureMode;
	private ApplicationFrame mainFrame;	
	private TRLanApplicationState appState;
	private StatusBarController statusBarController;
	private ChannelControlController channelControlController;

	private void loginUser()
	{
		// Check to see if any users exist
		if(guiConfigSettings.isFirstTimeLoading())
		{
			// Set to default language
			LanguageBundle.getInstance().setDefaultLanguage();

			//pop up user configure dlg
			ConfigUserDlg dlg = new ConfigUserDlg(mainFrame);
			dlg.show();
			// Cancelling the first-run user setup ends the process with exit code 0.
			if(dlg.okPressed())
				appState.setCurrentUser(dlg.getUserProfile());			
			else
				System.exit(0);
		}
		else
		{
			// The stored user's language is applied before the login dialog is built.
			if(appState.getCurrentUser() != null)
				LanguageBundle.getInstance().setLanguage(appState.getCurrentUser().getLanguage());
			
			// Login dialog
			String userName = appState.getLastUser();
			// In secure mode no login dialog is shown, and the last user stored in the application
			// state becomes the current user.
			if(!secureMode)
			{
				LoginDlg dlg = new LoginDlg(mainFrame, userName);
				dlg.show();
				userName = dlg.getUserName();
				String userPassword = dlg.getPassword();
				
				// The only way out of this loop is approveUser accepting the name and password.
				// The same dialog is shown again each time with the password cleared, and the name
				// is kept.
				while(!guiConfigSettings.approveUser(userName, userPassword))
				{
					dlg.setMessage(Messages.getString("TRLanApplicationControl.Login_failed,_please_try_again"));
					dlg.clearPassword();
					dlg.setVisible(true);
					userName = dlg.getUserName();
					userPassword = dlg.getPassword();
				}
			}
			logger.info("User logged in : " + userName);
			appState.setCurrentUser(guiConfigSettings.getUserProfile(userName));
		}
	}

	// Connect to TR Profiles
	private void connectToTRs()
	{
		// If the current user has no TR profiles, the connection dialog is skipped.
		TRProfile[] profiles = CurrentUser.getCurrentUser().getTRProfiles();
		
		if(profiles.length != 0)
		{
			// Display connection dialog...
			ConnectToTRsDlg dlg = new ConnectToTRsDlg(mainFrame);
			dlg.setVisible(true);
			
			// Wait until dialog has disappeared...
			while(dlg.isVisible())
			{
				SafeDelay sd = new SafeDelay("Connection Delay");
				sd.delayFor(500);
			}
		}
	}

	// Update the user profile - check for language change
	private void updateUserProfile(UserProfile oldUserProfile, UserProfile newUserProfile)
	{
		String newLanguage = newUserProfile.getLanguage();
		String oldLanguage = oldUserProfile.getLanguage();
		// The new profile's language must be non-null. The channel controller is told about the
		// profile change even when the language is unchanged.
		if(!newLanguage.equals(oldLanguage))	// check if language has changed
		{
			LanguageBundle.getInstance().setLanguage(newLanguage);
			appState.getCurrentUser().setLanguage(newLanguage);
		}
		
		channelControlController.userProfileChanged();
	}
	
	/**
	 * Returns false after showing an error when no default browser is available. A malformed URL
	 * is thrown to the caller instead.
	 */
	private boolean launchInBrowser(String url)
		throws MalformedURLException
	{
		try
		{
			Desktop.browse(new URL(url));
		}
		catch (DesktopException ex)
		{
			JOptionPane.showMessageDialog(mainFrame, Messages.getString("TRLanFrame.NoDefaultBrowserFound"), Messages.getString("TRLanFrame.CannotDisplayManual"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		return true;
	}

	// Constructor method
	public ApplicationController(ApplicationFrame mainFrame, boolean secureMode)
	{
		this.secureMode = secureMode;
		this.mainFrame = mainFrame;
		
		// Set up application state
		appState = new TRLanApplicationState(guiConfigSettings);
		
		// Login comes before connecting. Both run before the channel and status bar controllers
		// exist, so those controllers are built only after a user is set.
		loginUser();
		connectToTRs();
		
		channelControlController = new ChannelControlController(mainFrame);
		statusBarController = new StatusBarController(mainFrame);
	}
	
	// Get the channel control controller
	public ChannelControlController getChannelControlController()
	{
		return channelControlController;
	}
	
	// Get the current user profile of logged on user
	public UserProfile getCurrentUserProfile()
	{
		return appState.getCurrentUser();
	}
	
	// Configure all users and TR profiles
	public void configureUsers()
	{
		// Create a snapshot of the user profile before the change
		UserProfile currentUserProfile = appState.getCurrentUser();
		logger.debug("About to change user profile: " + currentUserProfile.toString());

		ConfigureUsersDlg dlg = new ConfigureUsersDlg(mainFrame, appState);
		dlg.show();
		if(dlg.isOK())
		{
			// Change the entire UI control setting with a new copy
			guiConfigSettings = dlg.getUIConfigurationSettings();
		}
		
		if(dlg.isCurrentUserSettingsChanged())
		{
			// Set current user and update user profile if necessary
			UserProfile newUserProfile = appState.getCurrentUser();
			updateUserProfile(currentUserProfile, newUserProfile);
			logger.debug("Changing user profile to: " + appState.getCurrentUser());
		}
	}
	
	// Configure preferences for the current user
	public void configureUserPreferences()
	{
		// Create a snapshot of the user profile before the change
		UserProfile currentUserProfile = appState.getCurrentUser();
		logger.debug("About to change user profile: " + currentUserProfile.toString());
		
		ConfigUserDlg dlg = new ConfigUserDlg(mainFrame, currentUserProfile, currentUserProfile.isAdminUser());
		dlg.show();
		if(dlg.okPressed())
		{
			// Set current user and update user profile if necessary
			UserProfile newUserProfile = dlg.getUserProfile();
			appState.setCurrentUser(newUserProfile);
			updateUserProfile(currentUserProfile, newUserProfile);
			logger.debug("Changing user profile to: " + appState.getCurrentUser());
		}
	}

	// Configure advanced settings
	public void configureAdvanced()
	{
		AdvancedSettingsDlg dlg = new AdvancedSettingsDlg(mainFrame, guiConfigSettings);
		dlg.setVisible(true);

		// If the OK button was pressed (rather than cancel) then tell the Channel Control Controller to refresh
		// the IP address...
		if (dlg.isOK())
		{
			channelControlController.localIPAddressChanged();
		}
	}

	// Exit the application
	// Shows a warning dialog before exiting application
	public void exitApplication()
	{
		// Popup terminate dialog, if application is in secure mode then go straight to "yes"
		int selection = JOptionPane.YES_OPTION;
		// In secure mode the application exits without asking for confirmation.
		if(!secureMode)
		{
			selection = JOptionPane.showConfirmDialog(
				mainFrame,
				LanguageBundle.getInstance().getText("TRLanApplicationControl.terminate"),
				Messages.getString("TRLanApplicationControl.Login_9"),
				JOptionPane.YES_NO_OPTION);
		}
		
		if (selection == JOptionPane.YES_OPTION)
		{
			// Displays a 'shutting down' message...
			ProgressDialog shuttingDownDlg = new ProgressDialog(mainFrame, Messages.getString("TRLanApplicationControl.Shutting_Down"));
			shuttingDownDlg.setModal(false);
			shuttingDownDlg.setVisible(true);

			// Create a timer to exit the application - this is needed to delay shutdown
			// until the 'shutting down' message is displayed...
			ActionListener taskPerformer = new ActionListener()
			{
				// Exit the application with zero code
				public void actionPerformed(ActionEvent evt)
				{
					logger.info("Log off, save GUI configuration settings." +
						guiConfigSettings.toString()); 
					XMLSettings.saveConfigurationSettings(guiConfigSettings);
					System.exit(0);
				}
			};

			// This one-shot 100 ms Swing timer lets the non-modal shutting down dialog paint
			// before the settings are saved and the process exits. The save runs on the event
			// thread.
			Timer shutdownTimer = new Timer(100, taskPerformer);
			shutdownTimer.setRepeats(false);
			shutdownTimer.start();
		}		
	}
	
	// About dialog - shows application version etc...
	public void aboutApplication()
	{
		TRLanFrame_AboutBox dlg = new TRLanFrame_AboutBox(mainFrame);
		Dimension dlgSize = dlg.getPreferredSize();
		Dimension frmSize = mainFrame.getSize();
		Point loc = mainFrame.getLocation();
		// This centres the dialog on the frame. For example, a 720x450 frame at (0,0) with a
		// 300x200 dialog puts the dialog at (210,125).
		dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
		dlg.setModal(true);
		dlg.setVisible(true);
	}

	// Show the web-site
	public void showWebsite()
	{
		try
		{
			launchInBrowser("http://www.product-site.example/");
		}
		catch (MalformedURLException ex)
		{
			// do nothing
		}
	}
	
	// Show web-based Frequently Asked Questions page
	public void showWebFAQ()
	{
		try
		{
			launchInBrowser("http://www.product-site.example/applications/phpBB/");
		}
		catch (MalformedURLException ex)
		{
			// If the FAQ address is malformed, the main web site is opened instead.
			showWebsite();
		}
	}
}
