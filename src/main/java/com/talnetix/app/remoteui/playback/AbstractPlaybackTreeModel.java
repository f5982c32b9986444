/*
 * Base for playback tree models: keeps the current user profile and its cached TR profiles for
 * subclasses building the tree returned by getModel.
 */
package com.talnetix.app.remoteui.playback;

import com.talnetix.base.settings.TRProfile;
import com.talnetix.base.settings.UserProfile;

import javax.swing.tree.DefaultTreeModel;

public abstract class AbstractPlaybackTreeModel {
	public AbstractPlaybackTreeModel(UserProfile up) {
		setUserProfile(up);
	}
	
	/**
	 * Sets both fields together so the cached TR profiles always belong to the current profile.
	 */
	public void setUserProfile(UserProfile up) {
		userProfile = up;
		trProfiles = userProfile.getTRProfiles();
	}
	
	public abstract DefaultTreeModel getModel();
	
	protected UserProfile userProfile;
	protected TRProfile[] trProfiles;
}
