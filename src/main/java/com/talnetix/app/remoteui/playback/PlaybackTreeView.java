/*
 * Swing panel that shows two recording trees as tabs along the bottom: the first tab holds the
 * date tree and the second the channel tree. Both trees use the same renderer class and a
 * TableTreeTransferHandler with dragging enabled. Their models are supplied from outside through
 * the two setters.
 */
package com.talnetix.app.remoteui.playback;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.TalnetixTree;
import com.talnetix.app.remoteui.common.TalnetixTreeRenderer;
import com.talnetix.app.remoteui.common.util.ImageLoader;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultTreeModel;

public class PlaybackTreeView extends JPanel
{

    private TalnetixTree dateTree;
    private TalnetixTree channelTree;
    private JTabbedPane tabPane;
    private TRLanApplicationControl control;
    public PlaybackTreeView(TRLanApplicationControl control)
    {
        this.control = control;
        dateTree = new TalnetixTree();
        dateTree.setCellRenderer(new TalnetixTreeRenderer());
        // Each tree gets its own handler instance, and dragging is switched on so that nodes can
        // be dragged out of the tree.
        dateTree.setTransferHandler(new TableTreeTransferHandler());
        dateTree.setDragEnabled(true);
        channelTree = new TalnetixTree();
        channelTree.setCellRenderer(new TalnetixTreeRenderer());
        channelTree.setTransferHandler(new TableTreeTransferHandler());
        channelTree.setDragEnabled(true);
        tabPane = new JTabbedPane(JTabbedPane.BOTTOM);
        
        String lblDateChannel = LanguageBundle.getInstance().getText("date_channel");
        
        String lblChannelDate = LanguageBundle.getInstance().getText("channel_date");
            
        tabPane.addTab(lblDateChannel, ImageLoader.getIcon("notedate.gif"),new JScrollPane(dateTree));
        tabPane.addTab(lblChannelDate, ImageLoader.getIcon("line.gif"),new JScrollPane(channelTree));
        setLayout(new BorderLayout());
        add(tabPane);
    }

    public TalnetixTree getCurrentTree()
    {
        // Index 0 is the date tab because it was added first; any other index, including -1 when
        // no tab is selected, returns the channel tree.
        return tabPane.getSelectedIndex() == 0 ? dateTree : channelTree;
    }
    
    public JTabbedPane getTreeTabs()
    {
        return tabPane;
    }
    
    public TalnetixTree getChannelTree()
    {
        return channelTree;
    }
    
    public TalnetixTree getDateTree()
    {
        return dateTree;
    }
    
    public void setDateTreeModel(DefaultTreeModel model)
    {
        // The new model replaces the tree's whole current model, including any expanded nodes it
        // held.
        dateTree.setModel(model);
    }
    
    public void setChannelTreeModel(DefaultTreeModel model)
    {
        channelTree.setModel(model);
    }
 
}
