package com.talnetix.app.remoteui.configure;

import com.talnetix.app.remoteui.common.TalnetixTree;
import com.talnetix.app.remoteui.common.CommonTreeObject;
import com.talnetix.base.settings.ChannelSettings;
import com.talnetix.base.settings.TRProfile;

import java.util.HashMap;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A tree view that displays the TRProfiles, the tree model can be extended to allow the user to
 * select the channels associated with the trprofiles as well.
 */
public class ConfigureTreeView extends TalnetixTree {
    /**
     * Just set the selection mode to discontinuous
     */
    public ConfigureTreeView() {
        super();
        // Lets several units or channels be selected at once.
        getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    }
    
    /**
     * Takes the selected tree nodes and returns a HashMap of TRProfile -> String of 
     * comma separated channel Ids (eg. 1,2,3)
     * If empty, no TR Units have been selected.
     * 
     * @return HashMap containing Keys = TRProfile
     * 			Values = a String of selected Channel Ids
     */
    public HashMap getTRSelectionModel() {
        // get all the selected tree nodes
        TreePath[] paths = getSelectionModel().getSelectionPaths();

        HashMap map = new HashMap();
        
        // No selection gives an empty map rather than null.
        if (paths == null) {
            return map;
         }

        for (int i=0; i < paths.length; i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
            Object userObj = ((CommonTreeObject)node.getUserObject()).getUserObject();
            String lines = ""; //$NON-NLS-1$
            // Channel nodes sit two levels under their unit node, so the grandparent holds the
            // TRProfile.
            if (userObj instanceof ChannelSettings) {
                // get the parent node 
        		DefaultMutableTreeNode trNode = (DefaultMutableTreeNode)node.getParent().getParent();
        		Object uObj = ((CommonTreeObject)trNode.getUserObject()).getUserObject();
          		TRProfile trProfile = (TRProfile)uObj;
          		// we have the TRUnit
          		if(map.containsKey(trProfile)){
          			// contains the trProfile, so append the id to the list
          			lines = (String)map.get(trProfile);
          		}
          		ChannelSettings cs = (ChannelSettings)userObj;
          		// Each id is followed by a comma, so channels 1 and 2 give "1,2,".
          		lines = lines + cs.getId() + ","; //$NON-NLS-1$
          		map.put(trProfile,lines);
            }
            else if (userObj instanceof TRProfile){
                map.put((TRProfile) userObj, ""); //$NON-NLS-1$
                System.out.println("selected tr "+((TRProfile) userObj).getAddress()); //$NON-NLS-1$
            }
        }

        return map;
    }
}
