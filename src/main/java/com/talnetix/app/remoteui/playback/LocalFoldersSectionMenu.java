/*
 * Builds the right-click menu for the local folders section of the playback tree and carries out
 * its three actions on the current user's list of resource paths. Adding or removing folders
 * changes that list in the user profile, stops playback and hands the database work to a
 * SwingWorker, while refreshing rebuilds the local folder database without touching the list. Each
 * action shows a ProgressDialog kept in the shared progressDialog field, which the worker's
 * finished method hides and sets back to null. Add and remove then ask the controller to rebuild
 * the section node so the tree follows the new list.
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

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class defines the menu that appears on the LocalFolders section node
 */
public class LocalFoldersSectionMenu extends JPopupMenu implements ActionListener
{
    private PlaybackTreeController controller;

    private DefaultMutableTreeNode node;

    private JMenuItem addFolderItem;

    private JMenuItem refreshAllItem;

    private JMenuItem removeAllItem;
    
    /**
     * Dialog for the action in progress; it is assigned after the worker is started and reset to
     * null by each worker's finished method.
     */
    private ProgressDialog progressDialog;

    public LocalFoldersSectionMenu(PlaybackTreeController controller, DefaultMutableTreeNode node)
    {
        this.controller = controller;
        this.node = node;
        
        addFolderItem = new JMenuItem(Messages.getString("LocalFoldersSectionMenu.Add_folder")); //$NON-NLS-1$
        refreshAllItem = new JMenuItem(Messages.getString("LocalFoldersSectionMenu.Refresh_all")); //$NON-NLS-1$
        removeAllItem = new JMenuItem(Messages.getString("LocalFoldersSectionMenu.Remove_all")); //$NON-NLS-1$

        add(addFolderItem);
        add(refreshAllItem);
        add(removeAllItem);

        addFolderItem.addActionListener(this);
        refreshAllItem.addActionListener(this);
        removeAllItem.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e)
    {
        // Actions are told apart by comparing the event source with each item, so an event from
        // any other source does nothing.
        if (e.getSource() == addFolderItem)
        {
            final JFileChooser chooser = new JFileChooser();
            // Only directories can be picked, so the selected file is the folder to add.
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

            int returnVal = chooser.showOpenDialog(BaseFrame.getFrame());

            // Cancelling or closing the chooser leaves the profile and the database untouched.
            if (returnVal == JFileChooser.APPROVE_OPTION)
            {
                String dir = chooser.getSelectedFile().getAbsolutePath();
                UserProfile userProfile = CurrentUser.getCurrentUser();

                // The chosen absolute path is appended with no check for an existing entry, so
                // picking a listed folder again adds it a second time, and the list is then
                // written back to the profile.
                Vector lfList = userProfile.getResourcePathsList();
                lfList.add(dir);

                userProfile.setResourcePathsList(lfList);
                PlaybackControl.getInstance().doStop();

                // The directory goes in as the worker's argument and is read back in construct to
                // add that one folder to the database.
                SwingWorker worker = new SwingWorker(dir)
                {
                    @Override
                    public Object construct()
                    {
                    	LocalFolderDatabase.getInstance().addFolder((String)getArgument());
						return null;
                    }

                    @Override
                    public void finished()
                    {
                        progressDialog.setVisible(false);
                        progressDialog = null;
                    }
                };                
                worker.start();

                progressDialog = new ProgressDialog(BaseFrame.getFrame(), Messages.getString("LocalFoldersSectionMenu.Refreshing_local_folders")); //$NON-NLS-1$
                progressDialog.setVisible(true);

                // The section node is rebuilt from the controller after the dialog is shown, so
                // the tree picks up the new folder.
                controller.rebuildNode(node);
            }
        }
        else if (e.getSource() == refreshAllItem)
        {
            // Refresh passes no argument and rebuilds the whole local folder database, leaving the
            // profile's path list and the tree node as they are.
            SwingWorker worker = new SwingWorker(null)
            {
                @Override
                public Object construct()
                {
					LocalFolderDatabase.getInstance().rebuild();
					return null;
                }

                @Override
                public void finished()
                {
                    progressDialog.setVisible(false);
                    progressDialog = null;
                }
            };                
            worker.start();

            progressDialog = new ProgressDialog(BaseFrame.getFrame(), Messages.getString("LocalFoldersSectionMenu.Refreshing_local_folders")); //$NON-NLS-1$
            progressDialog.setVisible(true);
        }
        else if (e.getSource() == removeAllItem)
        {
            // The old list is read before the profile gets an empty Vector, because the worker
            // still needs every old path to remove it from the database.
            UserProfile userProfile = CurrentUser.getCurrentUser();

            Vector lfList = userProfile.getResourcePathsList();

            userProfile.setResourcePathsList(new Vector());
            PlaybackControl.getInstance().doStop();

            SwingWorker worker = new SwingWorker(lfList)
            {
                @Override
                public Object construct()
                {
                	Vector lfList = (Vector)getArgument();
                    // Removes each stored path in order; with two paths, removeFolder runs for
                    // index 0 and then 1, and an empty list removes nothing.
                    for (int i=0; i<lfList.size(); i++)
                    	LocalFolderDatabase.getInstance().removeFolder((String)lfList.get(i));
                    
                    return null;
                }

                @Override
                public void finished()
                {
                    progressDialog.setVisible(false);
                    progressDialog = null;
                }
            };                
            worker.start();
 
            progressDialog = new ProgressDialog(BaseFrame.getFrame(), Messages.getString("LocalFoldersSectionMenu.Refreshing_local_folders")); //$NON-NLS-1$
            progressDialog.setVisible(true);

            // The section node is rebuilt so the tree no longer shows the removed folders.
            controller.rebuildNode(node);
        }
    }
}
