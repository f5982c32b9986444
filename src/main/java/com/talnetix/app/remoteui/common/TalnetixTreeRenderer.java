/*
 * Chooses each JTree cell's icon, tooltip and font from the row type of the node's
 * TalnetixTreeObject, after the default renderer has set text and selection colours. Every node
 * must be a DefaultMutableTreeNode. Type 4 rows carry a TRProfile and are drawn as dial-up,
 * cascaded or direct, each with an active or inactive icon and a Dialog Black 11-point font. Type
 * 13 rows carry a NetworkShareNodeObject, shown as attached or not. Other known types get a fixed
 * icon, and unknown types or other user objects keep the superclass icon.
 */
package com.talnetix.app.remoteui.common;

import com.talnetix.app.remoteui.common.util.ImageLoader;
import com.talnetix.app.remoteui.playback.TalnetixTreeObject;
import com.talnetix.app.remoteui.playback.NetworkShareNodeObject;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class TalnetixTreeRenderer extends DefaultTreeCellRenderer {
	/**
	 * Icons are loaded once per renderer instance and shared by all rows.
	 */
	final ImageIcon imgFolder = ImageLoader.getIcon("folder.gif"); //$NON-NLS-1$
    final ImageIcon imgTR = ImageLoader.getIcon("recording.gif"); //$NON-NLS-1$
	final ImageIcon imgDate = ImageLoader.getIcon("notedate.gif"); //$NON-NLS-1$
    final ImageIcon imgLine = ImageLoader.getIcon("line.gif"); //$NON-NLS-1$
	final ImageIcon imgDeadTR = ImageLoader.getIcon("recordingOff.gif"); //$NON-NLS-1$
    final ImageIcon imgGroup = ImageLoader.getIcon("list.gif"); //$NON-NLS-1$
	final ImageIcon imgNav = ImageLoader.getIcon("tree.gif"); //$NON-NLS-1$
	final ImageIcon imgCD = ImageLoader.getIcon("cd.gif"); //$NON-NLS-1$
    final ImageIcon imgTRDialup = ImageLoader.getIcon("dialup.gif"); //$NON-NLS-1$
    final ImageIcon imgTRDialupDead = ImageLoader.getIcon("dialupDead.gif"); //$NON-NLS-1$
                    
    final ImageIcon imgTRCascaded = ImageLoader.getIcon("cascaded.gif"); //$NON-NLS-1$
    final ImageIcon imgTRCascadedDead = ImageLoader.getIcon("cascadedDead.gif"); //$NON-NLS-1$
                    
    final ImageIcon imgShare = ImageLoader.getIcon("share.gif"); //$NON-NLS-1$
    final ImageIcon imgShareDead = ImageLoader.getIcon("shareDead.gif"); //$NON-NLS-1$

    public Component getTreeCellRendererComponent(JTree jtTree, Object objNode,
                                                  boolean bSelected, boolean bExpanded,
                                                  boolean bLeaf, int iRow, boolean bHasFocus) {

        // Sets the text, the colours and the default leaf or folder icon, which the switch then
        // overrides.
        super.getTreeCellRendererComponent(jtTree, objNode, bSelected, bExpanded, bLeaf, iRow, bHasFocus);

        DefaultMutableTreeNode dtnCurrentNode = (DefaultMutableTreeNode) objNode;
        if (dtnCurrentNode.getUserObject() instanceof TalnetixTreeObject) {
            TalnetixTreeObject atoNode = (TalnetixTreeObject) dtnCurrentNode.getUserObject();
        	// One renderer component paints every row, so any font left by an earlier type 4 row
        	// is dropped here before this row is styled.
        	setFont(null);
            switch (atoNode.getTreeRowType()) {
	            case 1:
	            	setIcon(imgDate);
	        		setToolTipText(Messages.getString("TalnetixTreeRenderer.Set_search_date_11")); //$NON-NLS-1$
	            	break;
	            case 2:
		        	setIcon(imgLine);
	        		setToolTipText(Messages.getString("TalnetixTreeRenderer.Set_search_channel_12")); //$NON-NLS-1$
	        		break;
	            case 3:
	            	setIcon(imgFolder);
	        		// An empty tooltip replaces whatever text the previous row left on the shared
	        		// component.
	        		setToolTipText(""); //$NON-NLS-1$
	            	break;
	            case 4:
	            {
	            	TRProfile trpTRUnit = (TRProfile)atoNode.getTreeRowValue();
	            	
	            	// Dial-up is tested before cascaded, so a profile that is both is drawn as
	            	// dial-up.
	            	if (trpTRUnit.isDialup()) {
	            		setToolTipText(new StringBuffer().append(Messages.getString("TalnetixTreeRenderer.Dailed_Number___1")).append(trpTRUnit.getDialupNumber()).toString()); //$NON-NLS-1$
	            		setIcon(trpTRUnit.isActive() ? imgTRDialup : imgTRDialupDead);
	            	}
	            	else if (trpTRUnit.isCascaded()) {
	            		// The tooltip names the host this unit is reached through, found by ID
	            		// among the current user's profiles.
	            		TRProfile cascadeHost = CurrentUser.getCurrentUser().getTRProfileByID(trpTRUnit.getCascadeHostID());
	            		// The tooltip is the formatted address text, followed by the through-host
	            		// text, the host description and a closing parenthesis.
	            		setToolTipText(new StringBuffer().append(StringUtils.printf(Messages.getString("CommonTreeRenderer.IP_address___%s_7"), trpTRUnit.getAddress())).append(Messages.getString("TalnetixTreeRenderer._(dialed_through__3")).append(cascadeHost.getDescription()).append(")").toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	            		setIcon(trpTRUnit.isActive() ? imgTRCascaded : imgTRCascadedDead);
	            	}
	            	else { 
	            		setToolTipText(StringUtils.printf(Messages.getString("TalnetixTreeRenderer.IP_address__%s_10"),trpTRUnit.getAddress())); //$NON-NLS-1$
	            		setIcon(trpTRUnit.isActive() ? imgTR : imgDeadTR);
	            	}
	            	// Only type 4 rows get this font; the reset above keeps it from spreading to
	            	// other rows.
	            	setFont(new Font("Dialog Black", Font.PLAIN, 11)); //$NON-NLS-1$
	            }
	            break;
	            case 5:
	            	setIcon(imgCD);
	        		setToolTipText(Messages.getString("TalnetixTreeRenderer.CD_Drive_14")); //$NON-NLS-1$
	        		break;
	            case 6:
	            	setIcon(imgGroup);
	        		setToolTipText(""); //$NON-NLS-1$
	        		break;
	            case 7:
	            	setIcon(imgFolder);
	        		setToolTipText(""); //$NON-NLS-1$
	            	break;
	            case 13:
	            {
	            	NetworkShareNodeObject nodeObject = (NetworkShareNodeObject)atoNode.getTreeRowValue(); 
	            	setIcon(nodeObject.isAttached() ? imgShare : imgShareDead);
	        		setToolTipText(""); //$NON-NLS-1$
	            }
	            break;
	            case 14:
	            	setIcon(imgTR);
	        		setToolTipText(""); //$NON-NLS-1$
	        		break;
	            case 15:
	            	setIcon(imgFolder);
	        		setToolTipText(""); //$NON-NLS-1$
	            	break;
            // Unlisted types, for example 8 to 12, keep the icon set by the superclass call.
            default:
                break;
            }
        }
        return this;
    }
}
