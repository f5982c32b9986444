/*
 * Holds the signed-in user's profile and UI settings in static fields shared across the
 * application. Both stay null until their setters run, and each later call replaces the earlier
 * value.
 */
package com.talnetix.app.remoteui.common;

import com.talnetix.base.settings.UIConfigurationSettings;
import com.talnetix.base.settings.UserProfile;

public class CurrentUser {
	private static UserProfile userProfile;
	private static UIConfigurationSettings settings;
	
	public static UserProfile getCurrentUser() {
		return userProfile;
	}
	
	public static void setUserProfile(UserProfile uProfile) {
		userProfile = uProfile;
	}

	public static void setSettings(UIConfigurationSettings theSettings) {
		settings = theSettings;
	}

	public static UIConfigurationSettings getSettings() {
		return settings;
	}	
}
