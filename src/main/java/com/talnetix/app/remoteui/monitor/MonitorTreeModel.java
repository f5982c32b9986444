/*
 * Builds a two-level tree for the monitor view. The root is labelled with the user's name inserted
 * into a localized format, and it has one child per TR profile of the user, in array order.
 */
package com.talnetix.app.remoteui.monitor;

import com.talnetix.app.remoteui.common.TalnetixTreeModel;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.base.settings.UserProfile;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class MonitorTreeModel extends TalnetixTreeModel {
	public MonitorTreeModel (UserProfile up) {
		super(up);
	}

	/**
	 * @return A tree with one root node for the user and
	 * one child node for each of the user's TRs.
	 */
	public DefaultTreeModel getModel () {
		String rootDescription = StringUtils.printf(Messages.getString("MonitorTreeModel.TR_-_%s_2"), userProfile.getUserName()); //$NON-NLS-1$
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootDescription, true);

		TRProfile[] trProfiles = userProfile.getTRProfiles();

		for (int i = 0; i < trProfiles.length; i++) {
			TRProfile trProfile = trProfiles[i];
			String trDescription = trProfile.getDescription();
			DefaultMutableTreeNode trNode = new DefaultMutableTreeNode(trDescription, true);
			// This replaces the description string passed to the constructor, so the node shows
			// the profile's toString value, and selection handlers can read the TRProfile
			// directly.
			trNode.setUserObject(trProfile);
			root.add(trNode);
		}
		return new DefaultTreeModel(root);
	}

}
