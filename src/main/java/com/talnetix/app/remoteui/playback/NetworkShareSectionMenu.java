package com.talnetix.app.remoteui.playback;

import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.app.remoteui.common.dlg.NetworkShareDlg;
import com.talnetix.base.settings.ArchiveSettings;
import com.talnetix.base.settings.RemoteUIDB;
import com.talnetix.base.settings.UIConfigurationSettings;
import com.talnetix.base.settings.UserProfile;
import com.talnetix.tech.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Context menu for the network-share section node, offering add share and refresh.
 */
public class NetworkShareSectionMenu extends JPopupMenu implements
		ActionListener {

	private PlaybackTreeController controller;

	private DefaultMutableTreeNode node;

	private JMenuItem addShareItem;

	private JMenuItem refreshItem;

	public NetworkShareSectionMenu(PlaybackTreeController controller,
			DefaultMutableTreeNode node) {

		this.controller = controller;
		this.node = node;

		addShareItem = new JMenuItem(Messages
				.getString("NetworkShareSectionMenu.Add_share")); //$NON-NLS-1$
		refreshItem = new JMenuItem(Messages
				.getString("NetworkShareSectionMenu.Refresh")); //$NON-NLS-1$

		add(addShareItem);
		add(refreshItem);

		addShareItem.addActionListener(this);
		refreshItem.addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {

		if (e.getSource() == addShareItem) {
			
			// show the network share dialog
			NetworkShareDlg nsDlg = new NetworkShareDlg(new ArchiveSettings());
			// The OK check below runs only after setVisible returns.
			nsDlg.setVisible(true);

			// if we hit OK add the share to the list
			if (nsDlg.isOKButtonPressed()) {
				
				// get the user profile
				UserProfile userProfile = CurrentUser.getCurrentUser();

				// get the list of archive settings
				Vector asList = userProfile.getNetworkArchiveList();
				
				// get the archive settings
				ArchiveSettings as = nsDlg.getArchiveSettings();
				
				// add this to the list
				asList.add(as);
				
				// set the user profile
				userProfile.setNetworkArchiveList(asList);
				
				// update the db with the new list
				UIConfigurationSettings uiSettings = RemoteUIDB.getInstance().getUIConfigurationSettings();
				// The new entry is appended with no check for an existing entry with the same
				// path. The profile is written to the database first, then to CurrentUser.
				uiSettings.setUserProfile(userProfile);
				RemoteUIDB.getInstance().setUIConfigurationSettings(uiSettings);
				
				// update the model as well...
				CurrentUser.setUserProfile(userProfile);
				CurrentUser.setSettings(uiSettings);
				
				// rebuild the nodes in the tree
				controller.rebuildNode(node);
			}

		} else if (e.getSource() == refreshItem) {
			// rebuild the nodes in the tree
			controller.rebuildNode(node);
		}

	}

}
