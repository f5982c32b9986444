package com.talnetix.app.remoteui.configure;

import com.talnetix.app.remoteui.common.TalnetixTreeModel;
import com.talnetix.app.remoteui.common.CommonTreeObject;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.base.settings.UserProfile;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The model that provides information for the configure tree view.
 */
public class ConfigureTreeModel extends TalnetixTreeModel {

	/**
	 * Creates a tree model for the Configure Panel, it doesn't extends the channel
	 * support available for the super class.
	 * @param userProfile
	 */
    public ConfigureTreeModel(UserProfile userProfile) {
    	super(userProfile);
    }
    
    /**
     * Builds a new model on every call. The root is labelled with the user name, with one child
     * per TR profile in the order the profile array gives. With no profiles the root has no
     * children.
     */
    public DefaultTreeModel getModel() {
        // we create an object that contains the users information,
    	// we could use a toString method() to provide the String to show for
    	// this item in the tree view
    	String rootDescription =
    		StringUtils.printf(Messages.getString("ConfigureTreeModel.TR_-_%s_1"), userProfile.getUserName()); //$NON-NLS-1$
        // Passing true means the root may hold children.
        DefaultMutableTreeNode dmtnRootNode = new DefaultMutableTreeNode(
        		rootDescription, 
        		true);
        
        TRProfile[] trProfiles = userProfile.getTRProfiles();
        
        // create child nodes in the tree for each TR unit
        for ( int i = 0; i < trProfiles.length; i++) {
        	TRProfile trProfile = trProfiles[i];
            String sTRDescription = trProfile.getDescription();
            // create the TR proflie node in the Tree
            DefaultMutableTreeNode dmtnTRUnitNode =
                new DefaultMutableTreeNode(sTRDescription, true);

            // store the TR Profile in the node().
            dmtnTRUnitNode.setUserObject(new CommonTreeObject(2,trProfile,trProfile.toString()));
            
            dmtnRootNode.add(dmtnTRUnitNode);
        }
        // false means a node counts as a leaf when it has no children.
        return new DefaultTreeModel(dmtnRootNode, false);
    }

}
