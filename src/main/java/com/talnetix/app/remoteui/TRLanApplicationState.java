/*
 * Holds the login state for the remote UI. The constructor reads the last user's name from the
 * settings, puts that user's profile and the settings into the CurrentUser statics, and records
 * the connectivity value from Environment. The current user is read and written only through
 * CurrentUser, so every caller sees the same user. setCurrentUser also adds or updates that
 * profile in the settings and switches the language.
 */
package com.talnetix.app.remoteui;

import com.talnetix.app.common.property.Environment;
import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.base.settings.UIConfigurationSettings;
import com.talnetix.base.settings.UserProfile;

import org.apache.log4j.Logger;

public class TRLanApplicationState {
	public static final String[] supportedConnectivity = {"lanserial", "serial", "lan"};
	
	private String lastUser;
	private String connectivity;
	
	public TRLanApplicationState(UIConfigurationSettings aSetting){
		lastUser = aSetting.getLastUser();
		logger.debug("Previous user :" + lastUser);
		// The settings are stored in CurrentUser here, and setCurrentUser later depends on them.
		CurrentUser.setUserProfile(aSetting.getUserProfile(lastUser));
		CurrentUser.setSettings(aSetting);
		setConnectivity(Environment.getConnectivity());	
	}
		
	public void setConnectivity(String value) { 
		connectivity = value;
		logger.debug("Set connectivity to  : " + connectivity);
	}
	
	/**
	 * Each check compares connectivity with a fixed position in
	 * Environment.CONNECTIVITY_SUPPORT_VALUES, so the order of that array decides which check
	 * matches; a null connectivity makes all three false.
	 */
	public boolean supportBoth() { return Environment.CONNECTIVITY_SUPPORT_VALUES[0].equals(connectivity); }
	public boolean supportSerial() { return Environment.CONNECTIVITY_SUPPORT_VALUES[1].equals(connectivity); }
	public boolean supportLan() { return Environment.CONNECTIVITY_SUPPORT_VALUES[2].equals(connectivity); }
	
	public String getLastUser() {
		return this.lastUser;
	}
	
	public void setCurrentUser(UserProfile aUser) {
		CurrentUser.setUserProfile(aUser);
		// The profile is looked up by user name: an unknown name adds the profile to the settings,
		// and a known name replaces the stored one.
		if (CurrentUser.getSettings().getUserProfile(aUser.getUserName())==null)
			CurrentUser.getSettings().addUserProfile(aUser);
		else
			CurrentUser.getSettings().setUserProfile(aUser);
		logger.info("Set current user : " + aUser.getUserName());
		// Setting the current user also switches the language bundle to that user's language.
		LanguageBundle.getInstance().setLanguage(aUser.getLanguage());
		logger.info("Set language : " + aUser.getLanguage());
	}
	
	public UserProfile getCurrentUser() {
		return CurrentUser.getCurrentUser();
	}

	private static Logger logger = Logger.getLogger("com.talnetix.app.remoteui");

} //end of TRLanApplicationState
