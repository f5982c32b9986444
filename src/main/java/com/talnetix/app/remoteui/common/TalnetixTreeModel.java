/*
 * Base for tree models that hold a user profile, set at construction or replaced later, and that
 * supply the Swing tree model through getModel.
 */
package com.talnetix.app.remoteui.common;

import com.talnetix.base.settings.UserProfile;

import javax.swing.tree.DefaultTreeModel;

public abstract class TalnetixTreeModel {
	protected UserProfile userProfile;
	
	public TalnetixTreeModel(UserProfile up) {
		setUserProfile(up);
	}
	
	public void setUserProfile(UserProfile up) {
		userProfile = up;
	}

	
	public UserProfile getUserProfile() {
		return userProfile;
	}

	
	public abstract DefaultTreeModel getModel(); 
}
