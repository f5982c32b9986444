/*
 * Builds the popup menu for a network share archive node, whose single item rebuilds that share's
 * archive database once the user confirms. The node's tree row info is taken as the share
 * directory and passed to a SwingWorker, whose construct runs doRebuildShare while a
 * ProgressDialog is shown. A RebuildListener writes progress counts into the dialog text, and the
 * worker's finished method hides the dialog and sets the field back to null.
 */
package com.talnetix.app.remoteui.playback;

import com.talnetix.app.embeddedui.common.util.SwingWorker;
import com.talnetix.app.remoteui.common.dlg.ProgressDialog;
import com.talnetix.app.remoteui.common.util.BaseFrame;
import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.DBRebuilder;
import com.talnetix.base.pmodel.RebuildListener;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class defines the menu that appears on the Network Share Archive section node
 */
public class NetworkShareArchiveMenu extends JPopupMenu implements ActionListener
{
    private PlaybackTreeController controller;
    private DefaultMutableTreeNode node;

    private ProgressDialog progressDialog;

    private JMenuItem rebuildNetworkArchive;

    public NetworkShareArchiveMenu(PlaybackTreeController controller, DefaultMutableTreeNode node)
    {
        this.controller = controller;
        this.node = node;
        
        rebuildNetworkArchive = new JMenuItem(Messages.getString("NetworkShareArchiveMenu.rebuildNetworkArchive"));

        add(rebuildNetworkArchive);

        rebuildNetworkArchive.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e)
    {
        // Only a Yes answer continues; No or closing the confirm dialog returns before any worker
        // or progress dialog is created.
        int option = JOptionPane.showConfirmDialog(BaseFrame.getFrame(),
                Messages.getString("NetworkShareArchiveMenu.RebuildNetworkArchiveTakesLongTime"), //$NON-NLS-1$
                Messages.getTitleString("NetworkShareArchiveMenu.ConfirmRebuildNetworkArchive"), JOptionPane.YES_NO_OPTION); //$NON-NLS-1$

        if (option != JOptionPane.YES_OPTION)
            return;
        // The node's user object is cast to TalnetixTreeObject, and its tree row info, later cast
        // to String, serves as the share root directory.
        SwingWorker worker = new SwingWorker(((TalnetixTreeObject)node.getUserObject()).getTreeRowInfo())
        {
            @Override
            public Object construct()
            {
                System.out.println(" Rebuild network archive from " + ((String) getArgument()));

                // Longer operation
                doRebuildShare((String) getArgument());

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

        progressDialog = new ProgressDialog(BaseFrame.getFrame(), Messages.getString("NetworkShareArchiveMenu.rebuilding")); //$NON-NLS-1$
        progressDialog.setVisible(true);
    }

    private void doRebuildShare(String dir)
    {
        try
        {
            // The database is opened at archDB inside the share, so a share at /mnt/share on a
            // system whose separator is / uses /mnt/share/archDB.
            DBRebuilder rebuilder = new DBRebuilder(DBManager.getDB(dir + File.separator + "archDB")); //$NON-NLS-1$
            rebuilder.setRebuildPath(dir);
            // Rows are handled in batches of 100, and the same share path is given both as the
            // rebuild path and to removePrefixFromPath.
            rebuilder.setBatchSize(100);
            rebuilder.removePrefixFromPath(dir);

            rebuilder.addListener(new RebuildListener()
            {
                public void rebuildStart()
                {
                }

                // Each progress call formats current and total into the localized rebuilding text,
                // for example 40 of 200, and writes it to whatever dialog the field holds at that
                // moment.
                public void nowProcessing(int current, int total)
                {
                    String text = StringUtils.printf(Messages.getString("NetworkShareArchiveMenu.rebuildingxofy"), //$NON-NLS-1$
                            current, total);
                    progressDialog.setText(text);
                }

                public void rebuildEnd()
                {
                }
            });

            System.out.println("Enter Rebuild"); //$NON-NLS-1$
            rebuilder.rebuild();
            System.out.println("Exit Rebuild"); //$NON-NLS-1$
        }
        catch (SQLite.Exception e)
        {
            e.printStackTrace();
        }
    }
}
