/*
 * Puts a single-selection JTree over the log tree model in a panel, drawn by CommonTreeRenderer.
 */
package com.talnetix.app.remoteui.log;

import com.talnetix.app.remoteui.common.CommonTreeRenderer;
import com.talnetix.app.remoteui.common.util.ImageLoader;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.TreeSelectionModel;

public class LogTreeView extends JPanel{
		
	private JTree tree;
	
	private ImageIcon imgTR = ImageLoader.getIcon("recording.gif"); //$NON-NLS-1$
	private ImageIcon imgOn = ImageLoader.getIcon("phone16.gif"); //$NON-NLS-1$
    
    
	public LogTreeView(LogTreeModel tm){
		super();
		// getModel is called only here, so the tree shows the profiles present at construction.
		tree = new JTree(tm.getModel());
        
        // Only one TR node can be selected at a time.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setCellRenderer(new CommonTreeRenderer());
        
		this.setLayout(new BorderLayout());
		this.add(tree, BorderLayout.CENTER);
	}
	
	/**
	 * Returns the tree that is being displayed.
	 */
	public JTree getTree() {
		// Callers get the live tree, so listeners they add see its selection changes.
		return tree;
	}
}
