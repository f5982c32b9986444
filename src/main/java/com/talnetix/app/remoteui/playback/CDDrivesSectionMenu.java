/*
 * Popup menu for the CD drives section of the playback tree, with one item that lets the user pick
 * a drive letter. On confirmation it saves the letter to the current user profile, stops playback,
 * and asks the controller to rebuild the section's node so the tree shows the new drive.
 */
package com.talnetix.app.remoteui.playback;

import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.app.remoteui.common.dlg.ConfigureCDROMDlg;
import com.talnetix.app.remoteui.common.util.BaseFrame;
import com.talnetix.base.settings.UserProfile;
import com.talnetix.tech.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public class CDDrivesSectionMenu extends JPopupMenu implements ActionListener {

	/**
	 * The node is kept so that the rebuild after a drive change targets the same tree node that
	 * opened the menu.
	 */
	public CDDrivesSectionMenu(PlaybackTreeController controller, DefaultMutableTreeNode node) {
		this.controller = controller;
		this.node = node;
		
		selectDriveItem = new JMenuItem(Messages.getString("CDDrivesSectionMenu.Select_drive")); //$NON-NLS-1$
		this.add(selectDriveItem);
		selectDriveItem.addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == selectDriveItem) {
			// Prompt for the drive letter
      UserProfile userProfile = CurrentUser.getCurrentUser();
      
      // Get the drive letter from the user profile.
      String driveLetter = userProfile.findCDDrive();
			
			// The dialog starts with the drive letter the profile currently reports; a cancelled
			// dialog leaves the profile, playback and tree untouched.
			ConfigureCDROMDlg dlg = new ConfigureCDROMDlg(BaseFrame.getFrame(), driveLetter);
			dlg.show();
			
			if (dlg.okPressed()) {
				driveLetter = dlg.getDriveLetter();
				userProfile.setResourceCD(driveLetter);
				
				PlaybackControl.getInstance().doStop();
				
				// Rebuild the CD Drives node
				controller.rebuildNode(node);
			}
		}
	}
	
	private PlaybackTreeController controller;
	private DefaultMutableTreeNode node;
	private JMenuItem selectDriveItem;
}
