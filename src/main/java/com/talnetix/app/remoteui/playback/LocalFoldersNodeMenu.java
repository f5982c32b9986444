/*
 * Popup menu for one local folder node in the playback tree, offering removal or a refresh.
 * Removal drops the folder path from the user profile's resource paths, stops playback, removes
 * the folder from the local folder database on a background worker behind a progress dialog, then
 * rebuilds the parent node. Refresh rebuilds the whole local folder database the same way, without
 * touching the profile or the tree.
 */
package com.talnetix.app.remoteui.playback;

import com.talnetix.app.embeddedui.common.util.SwingWorker;
import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.app.remoteui.common.dlg.ProgressDialog;
import com.talnetix.app.remoteui.common.util.BaseFrame;
import com.talnetix.base.settings.UserProfile;
import com.talnetix.tech.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public class LocalFoldersNodeMenu extends JPopupMenu implements ActionListener {
	public LocalFoldersNodeMenu(PlaybackTreeController controller, DefaultMutableTreeNode node) {
		this.controller = controller;
		this.node = node;
		
		removeFolderItem = new JMenuItem(Messages.getString("LocalFoldersNodeMenu.Remove_folder")); //$NON-NLS-1$
		refreshFolderItem = new JMenuItem(Messages.getString("LocalFoldersNodeMenu.Refresh_folder")); //$NON-NLS-1$
		
		this.add(removeFolderItem);
		this.add(refreshFolderItem);
		
		removeFolderItem.addActionListener(this);
		refreshFolderItem.addActionListener(this);
	}
	
	public void actionPerformed(final ActionEvent e) {
		// The node's user object must be a TalnetixTreeObject whose row value is the folder path
		// string; it is read for both items, though only removal uses the path.
		final TalnetixTreeObject userObject = (TalnetixTreeObject)node.getUserObject();
		final String dir = (String)userObject.getTreeRowValue();
		
		if (e.getSource() == removeFolderItem) {
			final UserProfile userProfile = CurrentUser.getCurrentUser();
			Vector lfList = userProfile.getResourcePathsList();
			// Vector.remove(Object) drops only the first entry equal to the path; if the path is
			// not listed, the list is saved back unchanged.
			lfList.remove(dir);
			userProfile.setResourcePathsList(lfList);
			
			// Make sure that the user stops the currently playing view
			PlaybackControl.getInstance().doStop();
			
			// The path is passed in as the worker's argument, and construct reads it back with
			// getArgument.
			SwingWorker worker = new SwingWorker(dir) {
				public Object construct() {
					LocalFolderDatabase.getInstance().removeFolder((String)getArgument());
					return null;
				}
				
				public void finished() {
					progressDialog.setVisible(false);
					progressDialog = null;
				}
			};
			worker.start();
			progressDialog = new ProgressDialog(BaseFrame.getFrame(), Messages.getString("LocalFoldersNodeMenu.Refreshing_local_folders")); //$NON-NLS-1$
			progressDialog.setVisible(true);
			
			// The parent section is rebuilt rather than this node, since this folder is no longer
			// in the profile's list.
			controller.rebuildNode((DefaultMutableTreeNode)node.getParent());
		}
		else if (e.getSource() == refreshFolderItem) {
			// No argument is needed because rebuild covers the whole database, not a single
			// folder.
			SwingWorker worker = new SwingWorker(null) {
				public Object construct() {
					LocalFolderDatabase.getInstance().rebuild();
					return null;
				}
				
				public void finished() {
					progressDialog.setVisible(false);
					progressDialog = null;
				}
			};
			worker.start();
			progressDialog = new ProgressDialog(BaseFrame.getFrame(), Messages.getString("LocalFoldersNodeMenu.Refreshing_local_folders")); //$NON-NLS-1$
			progressDialog.setVisible(true);
		}
	}
	
	private PlaybackTreeController controller;
	private DefaultMutableTreeNode node;
	private JMenuItem removeFolderItem;
	private JMenuItem refreshFolderItem;
	private ProgressDialog progressDialog;
}
