/*
 * Renders JTree rows whose node user objects are either CommonTreeObject wrappers or raw
 * ChannelSettings, TRProfile and String values, choosing an icon, tooltip and font for each.
 * Profile rows get their icon from their kind (dialup, cascaded or direct) and from whether they
 * are active. Cascaded rows look up their host through CurrentUser to name it in the tooltip. The
 * same renderer instance draws every row, so per-row state is reset before each row is styled.
 */
package com.talnetix.app.remoteui.common;

import com.talnetix.app.remoteui.common.util.ImageLoader;
import com.talnetix.base.settings.ChannelSettings;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class CommonTreeRenderer extends DefaultTreeCellRenderer {

	ImageIcon imgFolder = ImageLoader.getIcon("folder.gif");
	ImageIcon imgTR = ImageLoader.getIcon("recording.gif");
	ImageIcon imgDate = ImageLoader.getIcon("notedate.gif");
	ImageIcon imgLine = ImageLoader.getIcon("line.gif");
	ImageIcon imgDeadTR = ImageLoader.getIcon("recordingOff.gif");
	ImageIcon imgTRDialup = ImageLoader.getIcon("dialup.gif");
	ImageIcon imgTRDialupDead = ImageLoader.getIcon("dialupDead.gif");
	ImageIcon imgTRCascaded = ImageLoader.getIcon("cascaded.gif");
	ImageIcon imgTRCascadedDead = ImageLoader.getIcon("cascadedDead.gif");
	
	/*
	 * @see TreeCellRenderer#getTreeCellRendererComponent(JTree, Object, boolean, boolean, boolean, int, boolean)
	 */
	public Component getTreeCellRendererComponent(
		JTree tree,
		Object value,
		boolean sel,
		boolean expanded,
		boolean leaf,
		int row,
		boolean hasFocus) {

		// The superclass sets the label text from the node and applies the default selection
		// colours and icons, which the branches below then override.
		super.getTreeCellRendererComponent(
				tree, value, sel,
				expanded, leaf, row,
				hasFocus);

		// Every node in the tree must be a DefaultMutableTreeNode, or this cast throws
		// ClassCastException.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		Object obj = node.getUserObject();

		// Clearing the font drops the bold profile font that an earlier row may have set, so the
		// tree's own font applies again.
		setFont(null);
		
		if(obj instanceof CommonTreeObject) {
			CommonTreeObject treeObject = (CommonTreeObject)obj;
			// A LINE_SETTING wrapper must carry a ChannelSettings and a TR_PROFILE wrapper a
			// TRProfile, or the casts fail.
			if(treeObject.getType() == CommonTreeObject.LINE_SETTING) {
				setIcon(imgLine);
				setToolTipText(((ChannelSettings)treeObject.getUserObject()).toStringL());
			} else if(treeObject.getType() == CommonTreeObject.SECTION_HEADING) {
				setIcon(imgFolder);
			} else if(treeObject.getType() == CommonTreeObject.TR_PROFILE) {
				TRProfile p = (TRProfile) treeObject.getUserObject();

				if(p.isDialup()) {
					setToolTipText(Messages.getString("CommonTreeRenderer.Dailed_Number___1") + p.getDialupNumber()); //$NON-NLS-1$
					setIcon(p.isActive() ? imgTRDialup : imgTRDialupDead);
				} else if(p.isCascaded()) { 
					// The current user must be set before rendering. The lookup by cascade host ID
					// may return null, and in that case this branch sets no tooltip.
					TRProfile cascadeHost = CurrentUser.getCurrentUser().getTRProfileByID(p.getCascadeHostID());
					if(cascadeHost != null) {
						setToolTipText(
							StringUtils.printf(Messages.getString("CommonTreeRenderer.IP_address___%s_7"), p.getAddress()) + //$NON-NLS-1$
							Messages.getString("CommonTreeRenderer._(dialed_through__3") + cascadeHost.getDescription() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
					}
					
					setIcon(p.isActive() ? imgTRCascaded : imgTRCascadedDead);
				}  else {
					setToolTipText(StringUtils.printf(Messages.getString("CommonTreeRenderer.IP_address___%s_7"), p.getAddress())); //$NON-NLS-1$
					setIcon(p.isActive() ? imgTR : imgDeadTR);
				}
				setFont(new Font("Dialog Black", Font.PLAIN, 11)); //$NON-NLS-1$
			}
		} 
		
		// Raw user objects take this second path. A CommonTreeObject matches none of these checks
		// and falls through to the root test, so a root node wrapping one gets the folder icon in
		// place of whatever was chosen above.
		if(obj instanceof ChannelSettings) {
			setIcon(imgLine);
			setToolTipText(((ChannelSettings)obj).toStringL());
		} else if(obj instanceof TRProfile) {
			TRProfile p = (TRProfile) obj;

			if(p.isDialup()) {
				setToolTipText(Messages.getString("CommonTreeRenderer.Dailed_Number___5") + p.getDialupNumber()); //$NON-NLS-1$
				setIcon(p.isActive() ? imgTRDialup : imgTRDialupDead);
				
			} else if(p.isCascaded()) { 
				TRProfile cascadeHost = CurrentUser.getCurrentUser().getTRProfileByID(p.getCascadeHostID());
				if(cascadeHost != null) {
					setToolTipText(
						StringUtils.printf(Messages.getString("CommonTreeRenderer.IP_address___%s_7"), p.getAddress()) + //$NON-NLS-1$
						Messages.getString("CommonTreeRenderer._(dialed_through__7") + cascadeHost.getDescription() + ")");					 //$NON-NLS-1$ //$NON-NLS-2$
				}

				setIcon(p.isActive() ? imgTRCascaded : imgTRCascadedDead);
			}  else {
				setIcon(p.isActive() ? imgTR : imgDeadTR);
				setToolTipText(StringUtils.printf(Messages.getString("CommonTreeRenderer.IP_address___%s_7"), p.getAddress())); //$NON-NLS-1$
			}
			setFont(new Font("Dialog Black", Font.PLAIN, 11)); //$NON-NLS-1$
		}
		else if(obj instanceof String) {
			setIcon(imgDate);
			setToolTipText((String) obj);
		} else if(node.isRoot() && node.getParent() == null) {
			// root node is shown as a folder
			setIcon(imgFolder);
			setToolTipText(Messages.getString("CommonTreeRenderer.TR_Folder_8")); //$NON-NLS-1$
		}	

		return this;
	}
}
