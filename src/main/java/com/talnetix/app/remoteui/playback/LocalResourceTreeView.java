/*
 * A Swing panel that shows the current user's local resource folders as a tree of path nodes under
 * one labelled root, with a toolbar for editing the folder list or refreshing the local folder
 * database. The constructor reads the CD drive and path list from the user's profile, and each
 * later change rebuilds the tree through getModel. Folder edits and refreshes run in a SwingWorker
 * while a ProgressDialog is shown. The worker's finished callback hides that dialog and clears the
 * progressDialog field, which the click handler and the callbacks share. Selecting a folder node
 * passes its path to SearchState.
 */
package com.talnetix.app.remoteui.playback;

import com.talnetix.app.embeddedui.common.util.SwingWorker;
import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.TalnetixButton;
import com.talnetix.app.remoteui.common.TalnetixTree;
import com.talnetix.app.remoteui.common.TalnetixTreeRenderer;
import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.app.remoteui.common.dlg.ConfigureCDROMDlg;
import com.talnetix.app.remoteui.common.dlg.ConfigureExternalFileDlg;
import com.talnetix.app.remoteui.common.dlg.ProgressDialog;
import com.talnetix.app.remoteui.common.util.BaseFrame;
import com.talnetix.app.remoteui.common.util.ImageLoader;
import com.talnetix.app.remoteui.search.SearchState;
import com.talnetix.base.settings.UserProfile;
import com.talnetix.tech.util.FileMgr;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.apache.log4j.Logger;

public class LocalResourceTreeView extends JPanel implements ActionListener, TreeSelectionListener
{
    private static Logger logger = Logger.getLogger("com.talnetix.app.remoteui.playback"); //$NON-NLS-1$

    private TalnetixButton btnCD;

    private TalnetixButton btnExternalFile;

    private TalnetixButton btnRefreshFolders;

    private TalnetixTree tree;

    /**
     * Holds the configured folder paths as Strings, in dialog order; getModel treats null as an
     * empty list.
     */
    private Vector directoryList = null;

    /**
     * Drive letter taken from the profile; it seeds the CD dialog and is written back to the
     * profile when that dialog is confirmed.
     */
    private String driveLetter = null;

    private JToolBar toolBar;

    /**
     * Created by actionPerformed for each background job and set back to null by that job's
     * finished callback.
     */
    private ProgressDialog progressDialog;

    private TRLanApplicationControl control;
    /**
     * Set from the external-file dialog and read by doUpdateLocalFolders to choose between adding
     * each new folder and rebuilding the whole database.
     */
    private boolean foldersRemoved;
    
    private ImageIcon imgCD = ImageLoader.getIcon("cd.gif"); //$NON-NLS-1$

    private ImageIcon imgFolder = ImageLoader.getIcon("look.gif"); //$NON-NLS-1$

    private ImageIcon imgNav = ImageLoader.getIcon("tree.gif"); //$NON-NLS-1$

    private ImageIcon imgRefresh = ImageLoader.getIcon("refreshFolder.gif"); //$NON-NLS-1$

    public LocalResourceTreeView(TRLanApplicationControl control)
    {
        this.control = control;

        this.btnCD = new TalnetixButton(imgCD, Messages.getString("LocalResourceTreeView.Configure_CD_Drive_4")); //$NON-NLS-1$
        this.btnExternalFile = new TalnetixButton(imgFolder, Messages.getString("LocalResourceTreeView.Configure_External_File_location_5")); //$NON-NLS-1$
        
        btnCD.addActionListener(this);
        btnExternalFile.addActionListener(this);

        btnRefreshFolders = new TalnetixButton(imgRefresh, Messages.getString("LocalResourceTreeView.Refresh_Folders_1")); //$NON-NLS-1$
        btnRefreshFolders.addActionListener(this);

        toolBar = new JToolBar();
        toolBar.setAlignmentX(Component.LEFT_ALIGNMENT);

        toolBar.add(new JLabel(Messages.getString("LocalResourceTreeView.Modify_Local_resources_6"))); //$NON-NLS-1$
        toolBar.add(btnExternalFile);
        toolBar.add(btnRefreshFolders);

        this.tree = new TalnetixTree();
        tree.setCellRenderer(new TalnetixTreeRenderer());
        // The transfer handler, together with setDragEnabled below, lets folder nodes be dragged
        // out of the tree.
        tree.setTransferHandler(new TableTreeTransferHandler());

        this.setLayout(new BorderLayout());
        this.add(toolBar, BorderLayout.NORTH);
        this.add(new JScrollPane(tree), BorderLayout.CENTER);

        // Resolves the profile by the current user's name; both values below come from it.
        String userName = control.getState().getCurrentUser().getUserName();
        UserProfile up = control.getUIConfigurationSettings().getUserProfile(userName);

        driveLetter = up.findCDDrive();
        directoryList = up.getResourcePathsList();

        tree.setModel(getModel());
        tree.setDragEnabled(true);

    }

    public void actionPerformed(ActionEvent e)
    {
        // The profile is looked up on every click but is only used by the CD branch.
        String userName = control.getState().getCurrentUser().getUserName();
        UserProfile up = control.getUIConfigurationSettings().getUserProfile(userName);

        if (e.getSource() == btnCD)
        {
            ConfigureCDROMDlg dlg = new ConfigureCDROMDlg(control.getRootFrame(), driveLetter);
            dlg.show();
            if (dlg.okPressed())
            {
                driveLetter = dlg.getDriveLetter();
                up.setResourceCD(driveLetter);
                tree.setModel(getModel());
            }
            // Listeners are notified even when the CD dialog is cancelled.
            PlaybackTreeController.getInstance().localResourcesUpdated();
        }
        else if (e.getSource() == btnExternalFile)
        {
            ConfigureExternalFileDlg dlg = new ConfigureExternalFileDlg(control.getRootFrame(),
                    (String[]) directoryList.toArray(new String[0]));
            dlg.show();
            if (dlg.okPressed())
            {
            	logger.debug("Update local folders");
                directoryList = dlg.getDirectories();
                // Records whether the user deleted any paths, so the worker knows whether to
                // rebuild the database.
                foldersRemoved = dlg.isRemovedSomePaths();
                
                // construct does the folder work, then finished hides the progress dialog,
                // rebuilds the tree and stops playback.
                SwingWorker worker = new SwingWorker(null)
                {
                    @Override
                    public Object construct()
                    {
                        doUpdateLocalFolders();
                        return null;
                    }

                    @Override
                    public void finished()
                    {
                        updateLocalFoldersComplete();
                    }
                };
                worker.start();

                progressDialog = new ProgressDialog(BaseFrame.getFrame(), Messages
                        .getString("LocalResourceTreeView.Updating_Local_Folder_DB..._7")); //$NON-NLS-1$
                progressDialog.setVisible(true);

            }
        }
        else if (e.getSource() == btnRefreshFolders)
        {
            // Only the database is rebuilt here; the folder list is unchanged, so the tree model
            // is left alone.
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

            progressDialog = new ProgressDialog(BaseFrame.getFrame(), Messages.getString("LocalResourceTreeView.Refreshing_Local_Folders_2")); //$NON-NLS-1$
            progressDialog.setVisible(true);
        }
    }

    /**
     * Does the actual work in adding and removing folders from the local folder list
     */
    private void doUpdateLocalFolders()
    {
        // A copy of the paths saved before this edit, used to tell which dialog entries are new.
        List currrentPaths = new LinkedList(CurrentUser.getCurrentUser().getResourcePathsList());

        // Collects the new path list. Every dialog entry is kept, even one whose directory could
        // not be created.
        Vector temp = new Vector();
        for (int i = 0; i < directoryList.size(); i++)
        {
            // New folders are scanned only when nothing was removed; a removal triggers a full rebuild below
            if (foldersRemoved || currrentPaths.contains(directoryList.get(i)))
            {
            	//Simply add it
            }
            else
            {
                // Create the folder if it doesn't exist
                boolean dirOK = true;
                File dir = new File((String) directoryList.get(i));
                // If makeDirs fails, the folder is not added to the database but stays in the
                // saved list.
                if (!dir.exists())
                    dirOK = FileMgr.makeDirs((String) directoryList.get(i));
                if (dirOK)
                {
                    LocalFolderDatabase.getInstance().addFolder((String) directoryList.get(i));
                }
            }
            temp.add(directoryList.get(i));
        }
        // The new list is stored before the rebuild starts.
        CurrentUser.getCurrentUser().setResourcePathsList(temp);

        if (foldersRemoved)
        {
        	LocalFolderDatabase.getInstance().rebuild();
        }
     }

    // This method must be called from the dispatch thread.
    private void updateLocalFoldersComplete()
    {
        // Runs after the worker has finished, so the dialog field set in actionPerformed is
        // dismissed here and released.
        progressDialog.setVisible(false);
        progressDialog = null;

        tree.setModel(getModel());

        // Playback is stopped after the folder set changes, and then the playback tree is told to
        // reload its local resources.
        PlaybackControl.getInstance().doStop();
        PlaybackTreeController.getInstance().localResourcesUpdated();
    }

    private DefaultTreeModel getModel()
    {
        // The root's user object is a plain String, so valueChanged never treats the root as a
        // folder.
        DefaultMutableTreeNode fileNode = new DefaultMutableTreeNode(
                Messages.getString("LocalResourceTreeView.Local_folders_8")); //$NON-NLS-1$
        if (directoryList != null)
        {
            for (int i = 0; i < directoryList.size(); ++i)
            {
                // Each path gets its own child node wrapped in a PathObj. For example, two paths
                // produce a root with two leaves.
                DefaultMutableTreeNode dirNode = new DefaultMutableTreeNode(new PathObj((String) directoryList.get(i)));
                fileNode.add(dirNode);
            }
        }

        return new DefaultTreeModel(fileNode);
        
    }

    public JTree getResourceTree()
    {
        return tree;
    }

    /**
     * Rebuilds the tree from the current directoryList without reading the profile again.
     */
    public void refreshView()
    {
        tree.setModel(getModel());
    }

    /**
     * Wraps a drive letter; toString gives the text the node displays.
     */
    public class CDObj
    {
        String driveLetter;

        public CDObj(String driveLetter)
        {
            this.driveLetter = driveLetter;
        }

        public String toString()
        {
            return driveLetter;
        }
    }

    /**
     * Marks a tree node as a folder path; toString returns the raw path, which valueChanged passes
     * to SearchState.
     */
    public class PathObj
    {
        String path;

        public PathObj(String path)
        {
            this.path = path;
        }

        public String toString()
        {
            return path;
        }
    }

    /**
     * Selecting a folder sets the search path; selecting the root, or clearing the selection, sets
     * it to null.
     */
    public void valueChanged(TreeSelectionEvent e)
    {
        // Ignores selection events from any tree other than this one.
        if (e.getSource() != tree)
            return;
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        if (node != null && node.getUserObject() instanceof PathObj)
        {
            SearchState.getInstance().setLocalResourcePath(((PathObj) node.getUserObject()).toString());
        }
        else
        {
            SearchState.getInstance().setLocalResourcePath(null);
        }
    }
}
