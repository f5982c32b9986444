/*
 * Builds a two-level tree for the given user: a root labelled with the formatted user name and one
 * child per TR profile, in array order. Each getModel call makes a new model, so it reflects the
 * profiles at that moment; with no profiles the root has no children.
 */
package com.talnetix.app.remoteui.log;

import com.talnetix.app.remoteui.common.TalnetixTreeModel;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.base.settings.UserProfile;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class LogTreeModel extends TalnetixTreeModel{
		
	public LogTreeModel(UserProfile up){
    	super(up);
	}
	
	public DefaultTreeModel getModel(){		
		String rootDescription = StringUtils.printf(Messages.getString("LogTreeModel.TR_-_%s_1"),  //$NON-NLS-1$
							 this.userProfile.getUserName());
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootDescription, true);
		
		TRProfile[] trProfiles = userProfile.getTRProfiles();
		for (int i=0;i < trProfiles.length;i++){
			TRProfile trProfile = trProfiles[i];
			String trDescription = trProfile.getDescription();
			DefaultMutableTreeNode trNode = new DefaultMutableTreeNode(trDescription, true);
			// This replaces the description string passed to the constructor, so the node carries
			// the profile object itself.
			trNode.setUserObject(trProfile);
			root.add(trNode);
		}
		
		return new DefaultTreeModel(root);
	}
}
