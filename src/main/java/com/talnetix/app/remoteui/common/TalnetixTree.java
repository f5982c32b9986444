/*
 * A Swing tree that shows recorder profiles and their channels, offers admin users a right-click
 * menu of recorder operations, and maps between tree selections and profile or channel objects. A
 * popup-trigger mouse event goes to handlePopup, which resolves the clicked node to a TRProfile
 * and builds a fresh menu whose items pass that profile to the registered TROperationListener. The
 * disconnect item instead runs a deferred dialup disconnect, with callbacks to the
 * TalnetixTreeListener before and after it. setTalnetixModel must be called before any popup,
 * because handlePopup reads the user profile from that model. The selection helpers walk down from
 * the root and select the root itself when nothing matches.
 */
package com.talnetix.app.remoteui.common;

import com.talnetix.app.remote.connection.ConnectionManager;
import com.talnetix.app.remoteui.common.dlg.ProgressDialog;
import com.talnetix.app.remoteui.common.util.BaseFrame;
import com.talnetix.app.remoteui.playback.TalnetixTreeObject;
import com.talnetix.base.settings.ChannelSettings;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.base.settings.UserProfile;
import com.talnetix.tech.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class TalnetixTree extends JTree {
	/**
	 * Set only while a disconnect is pending; the timer callback hides the dialog and clears this
	 * back to null.
	 */
	private ProgressDialog progressDialogDisonnecting;
    /**
     * A single slot, not a list: each add call replaces the earlier listener. It is notified
     * before and after a dialup disconnect.
     */
    private TalnetixTreeListener talnetixTreeListener;
    /**
     * Also a single slot. It receives every menu action except disconnect, and each item checks it
     * for null, so items do nothing while it is unset.
     */
    private TROperationListener trOpListener;
    private TalnetixTreeModel talnetixModel;

    /**
     * The tree registers with ToolTipManager so that per-cell tooltips from the renderer are
     * shown. Popup checks run on both press and release because the platform decides which of the
     * two events is the popup trigger.
     */
    public TalnetixTree() {
        ToolTipManager.sharedInstance().registerComponent(this);
        talnetixModel = null;
        super.setCellRenderer(new CommonTreeRenderer());
    	this.addMouseListener(new MouseAdapter() {
    		public synchronized void mousePressed(MouseEvent e) {
                if (e.isPopupTrigger()) {
    				handlePopup(e, e.getX(), e.getY());
    			}
            }

    		public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
    				handlePopup(e, e.getX(), e.getY());
    			}
            }
    	});
    }

    public TalnetixTreeModel getTalnetixModel() {
		return talnetixModel;
	}

    /**
     * The field is assigned first, so a RuntimeException from getModel or setModel is swallowed
     * and the new wrapper stays stored while the tree may keep its previous Swing model.
     */
    public void setTalnetixModel(TalnetixTreeModel model) {
    	talnetixModel = model;
    	try {
        	setModel(talnetixModel.getModel());
    	}
    	catch (RuntimeException e) {
    	}
	}

	public void addTalnetixTreeListener(TalnetixTreeListener talnetixTreeListener) {
		this.talnetixTreeListener = talnetixTreeListener;
	}

	public void addTROperationListener(TROperationListener l) {
		trOpListener = l;
	}
	
	/**
	 * The dialog is shown first and the work is deferred through a Swing Timer. The current event
	 * then returns and the dialog can paint before disconnectDialup runs on the event thread.
	 */
	private void handleDisconnectTR() {
		progressDialogDisonnecting = new ProgressDialog(BaseFrame.getFrame(), Messages.getString("TalnetixTree.Disconnecting_dialup_TR_1")); //$NON-NLS-1$
		progressDialogDisonnecting.setModal(false);
		progressDialogDisonnecting.setVisible(true);
		ActionListener taskPerformer = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (talnetixTreeListener != null) {
					talnetixTreeListener.handlePreTRDisconnect();
				}
				ConnectionManager.getInstance().disconnectDialup();
				if (talnetixTreeListener != null) {
					talnetixTreeListener.handleTRDisconnect();
				}
				progressDialogDisonnecting.setVisible(false);
				progressDialogDisonnecting = null;
			}
		};

		// Without setRepeats(false), the disconnect and both callbacks would repeat every 100 ms.
		Timer dialTimer = new Timer(100, taskPerformer);
		dialTimer.setRepeats(false);
		dialTimer.start();
	}
	

	private void handlePopup(MouseEvent e, int x, int y) {
		// Non-admin users get no menu at all. Reading the user profile requires talnetixModel to
		// be set.
		if (!talnetixModel.getUserProfile().isAdminUser()) {
			return;
		}
		// Inside the anonymous listeners below, this means the listener, so the tree is captured
		// here for the upgrade and shutdown handlers.
		final TalnetixTree tree = this;
    	TreePath clickedElement = getPathForLocation(x, y);
		// no row under the mouse
		if (clickedElement == null) {
			return;
		}
		final DefaultMutableTreeNode node = (DefaultMutableTreeNode)clickedElement.getLastPathComponent();
		// Selecting the clicked node makes a right-click also move the selection, so getSelectedTR
		// agrees with the menu's target.
		setSelectionToNode(node);
		final TRProfile profile = getProfileFromNode(node);
		// Rows that don't resolve to a profile get no menu, for example a CommonTreeObject of type
		// 1, which holds ChannelSettings.
		if (profile == null) {
			return;
		}
        JPopupMenu contextMenu = new JPopupMenu();
        JMenuItem infoItem = new JMenuItem(Messages.getString("TalnetixTree.Info")); //$NON-NLS-1$
        JMenuItem archiveItem = new JMenuItem(Messages.getString("TalnetixTree.Archive")); //$NON-NLS-1$
        JMenuItem disconnectItem = new JMenuItem(Messages.getString("TalnetixTree.Disconnect_TR_3")); //$NON-NLS-1$
        JMenuItem rebuildItem = new JMenuItem(Messages.getString("TalnetixTree.RebuildDB")); //$NON-NLS-1$
        JMenuItem upgradeItem = new JMenuItem(Messages.getString("TalnetixTree.UpgradeSW")); //$NON-NLS-1$
        JMenuItem loadSettingsItem = new JMenuItem(Messages.getString("TalnetixTree.LoadSettings")); //$NON-NLS-1$
        JMenuItem saveSettingsItem = new JMenuItem(Messages.getString("TalnetixTree.SaveSettings")); //$NON-NLS-1$
        JMenuItem shutdownItem = new JMenuItem(Messages.getString("TalnetixTree.Shutdown")); //$NON-NLS-1$

        // Each listener captures the final profile, so it acts on the row clicked when the menu
        // opened, even if the selection changes before an item is chosen.
        disconnectItem.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		handleDisconnectTR();
        	}
        });

        infoItem.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		if (trOpListener != null) {
        			trOpListener.handleTRInfo(profile);
        		}
        	}
        });

        rebuildItem.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		if (trOpListener != null) {
        			trOpListener.handleTRRebuildDB(profile);
        		}
        	}
        });

        upgradeItem.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		if (trOpListener != null) {
        			trOpListener.handleTRUpgradeSw(profile, tree);
        		}
        	}
        });

        loadSettingsItem.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		if (trOpListener != null) {
        			trOpListener.handleTRLoadSettings(profile);
        		}
        	}
        });

        saveSettingsItem.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		if (trOpListener != null) {
        			trOpListener.handleTRSaveSettings(profile);
        		}
        	}
        });

        shutdownItem.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		if (trOpListener != null) {
        			trOpListener.handleTRShutdown(profile, tree);
        		}
        	}
        });

        archiveItem.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		if (trOpListener != null) {
        			trOpListener.handleTRArchive(profile);
        		}
        	}
        });

        // Disconnect is enabled only for a dialup profile that ConnectionManager reports as its
        // current dialup profile. The menu is rebuilt on every trigger, so this reflects the
        // connection state at that moment.
        disconnectItem.setEnabled(profile.isDialup() && ConnectionManager.getInstance().isCurrentDialupProfile(profile));
        contextMenu.add(disconnectItem);
        contextMenu.add(infoItem);
        contextMenu.add(archiveItem);
        contextMenu.add(rebuildItem);
        contextMenu.add(upgradeItem);
        contextMenu.add(loadSettingsItem);
        contextMenu.add(saveSettingsItem);
        contextMenu.add(shutdownItem);
        contextMenu.show(this, x, y);
	}

	/**
	 * Accepts three user-object shapes: a bare TRProfile, a TalnetixTreeObject of row type 4, or a
	 * CommonTreeObject of type 2, whose value is cast to TRProfile. Any other object or type gives
	 * null. Only this node is inspected, not its ancestors as in getSelectedTR.
	 */
	public TRProfile getProfileFromNode(DefaultMutableTreeNode node) {
		Object obj = node.getUserObject();
		TRProfile profile = null;
		if (obj instanceof TRProfile) {
			profile = (TRProfile)obj;
		}
		else if (obj instanceof TalnetixTreeObject) {
			TalnetixTreeObject userObj = (TalnetixTreeObject)obj;
			if (userObj.getTreeRowType() == 4) {
				profile = (TRProfile)userObj.getTreeRowValue();
			}
		}
		else if (obj instanceof CommonTreeObject) {
			CommonTreeObject userObj = (CommonTreeObject)obj;
			if (userObj.getType() == 2) {
				profile = (TRProfile)userObj.getUserObject();
			}
		}
		return profile;
	}
	
    public void setSelectionToRootNode() {
    	TreeModel model = getModel();
    	// The model root must be a DefaultMutableTreeNode for this cast, and the same holds for
    	// every selection helper below.
    	DefaultMutableTreeNode root = (DefaultMutableTreeNode)model.getRoot();
    	setSelectionPath(new TreePath(root.getPath()));
    }

	public void setSelectionToNode(DefaultMutableTreeNode node) {
		setSelectionPath(new TreePath(node.getPath()));
	}

	/**
	 * Searches only two levels: the root's section children and their direct children. A node
	 * matches on row type, row info compared with ==, and the string form of the row value, so a
	 * rebuilt value object with the same text still matches. For example, a previous selection of
	 * type 4 whose value prints "Main" matches a fresh node of type 4 with the same info and the
	 * same text. Every node visited must hold a TalnetixTreeObject.
	 */
	public boolean setPlaybackSelection(TalnetixTreeObject previousSelection) {
    	TreeModel model = getModel();
    	DefaultMutableTreeNode root = (DefaultMutableTreeNode)model.getRoot();
    	for (int childNumber = 0; childNumber < root.getChildCount(); childNumber++) {
        	DefaultMutableTreeNode sectionNode = (DefaultMutableTreeNode)root.getChildAt(childNumber);
        	TalnetixTreeObject sectionObject = (TalnetixTreeObject)sectionNode.getUserObject();
        	if (sectionObject.getTreeRowType() == previousSelection.getTreeRowType() &&
					sectionObject.getTreeRowInfo() == previousSelection.getTreeRowInfo() &&  
					sectionObject.getTreeRowValue().toString().equals(previousSelection.getTreeRowValue().toString())) {
				setSelectionPath(new TreePath(sectionNode.getPath()));
				return true;
			}

        	for (int secondaryNodeNumber = 0; secondaryNodeNumber < sectionNode.getChildCount(); secondaryNodeNumber++) {
        		DefaultMutableTreeNode secondaryNode = (DefaultMutableTreeNode)sectionNode.getChildAt(secondaryNodeNumber);
        		TalnetixTreeObject secondaryTreeObject = (TalnetixTreeObject)secondaryNode.getUserObject();
    			if (secondaryTreeObject.getTreeRowType() == previousSelection.getTreeRowType() &&
						secondaryTreeObject.getTreeRowInfo() == previousSelection.getTreeRowInfo() &&  
						secondaryTreeObject.getTreeRowValue().toString().equals(previousSelection.getTreeRowValue().toString())) {
					setSelectionPath(new TreePath(secondaryNode.getPath()));
					return true;
				}
        	}
    	}
    	
    	// When no node matches, the root is selected and false is returned, so callers still get a
    	// defined selection.
    	setSelectionPath(new TreePath(root.getPath()));
    	return false;
	}
    
	/**
	 * Only the root's direct children are checked, by identity, on either the user object or the
	 * object wrapped in a CommonTreeObject. A distinct but equal TRProfile instance does not
	 * match.
	 */
	public boolean setSelection(TRProfile profile) {
    	TreeModel model = getModel();
    	DefaultMutableTreeNode root = (DefaultMutableTreeNode)model.getRoot();
    	for (int childNumber = 0; childNumber < root.getChildCount(); childNumber++) {
        	DefaultMutableTreeNode profileNode = (DefaultMutableTreeNode)root.getChildAt(childNumber);
        	Object userObj = profileNode.getUserObject();
			if (userObj == profile|| 
					(userObj instanceof CommonTreeObject && ((CommonTreeObject)userObj).getUserObject() == profile)) {
				setSelectionPath(new TreePath(profileNode.getPath()));
				return true;
			}
    	}
    	
    	setSelectionPath(new TreePath(root.getPath()));
    	return false;
	}

	/**
	 * A profile node that lacks the channel does not end the search; later children are still
	 * tried. The root is selected only when none of them yields a match.
	 */
	public boolean setSelection(TRProfile profile, int channel) {
    	TreeModel model = getModel();
    	DefaultMutableTreeNode root = (DefaultMutableTreeNode)model.getRoot();
    	for (int childNumber = 0; childNumber < root.getChildCount(); childNumber++) {
        	DefaultMutableTreeNode profileNode = (DefaultMutableTreeNode)root.getChildAt(childNumber);
        	Object userObj = profileNode.getUserObject();
			if (userObj == profile || (userObj instanceof CommonTreeObject && ((CommonTreeObject)userObj).getUserObject() == profile)) {
				DefaultMutableTreeNode matchingNode = getMatchingChildNode(profileNode, channel);
				if (matchingNode != null) {
					setSelectionPath(new TreePath(matchingNode.getPath()));
					return true;
				}
			}
    	}
    	
    	setSelectionPath(new TreePath(root.getPath()));
    	return false;
	}

	/**
	 * Searches depth-first. CommonTreeObject nodes of type 3 act as containers and are recursed
	 * into, and type 1 nodes hold ChannelSettings compared by id. The first match in child order
	 * wins, so duplicate ids resolve to the earliest one. Other user objects are skipped.
	 */
	private DefaultMutableTreeNode getMatchingChildNode(DefaultMutableTreeNode parent, int channel) {
    	for (int lineNumber = 0; lineNumber < parent.getChildCount(); lineNumber++) {
        	DefaultMutableTreeNode lineNode = (DefaultMutableTreeNode)parent.getChildAt(lineNumber);
        	Object uObj = lineNode.getUserObject();
			if (uObj instanceof CommonTreeObject) {
				CommonTreeObject cto = (CommonTreeObject)uObj;
				if (cto.getType() == 3) {
					DefaultMutableTreeNode found = getMatchingChildNode(lineNode, channel);
					if (found != null) {
						return found;
					}
				}
				else if (cto.getType() == 1) {
		        	ChannelSettings cs = (ChannelSettings)cto.getUserObject();
					if (channel == cs.getId()) {
						return lineNode;
					}
				}
			}
    	}
    	
    	return null;
	}
    
    /**
     * The list comes from CurrentUser, not from talnetixModel. For example, "12" returns the first
     * profile whose recorder ID is 12. Text that parseInt rejects, including null, returns null
     * instead of throwing.
     */
    public TRProfile getTRProfile(String recIDStr)
    {
    	try
		{
            UserProfile userProfile = CurrentUser.getCurrentUser();
    		
    		int recID = Integer.parseInt(recIDStr);
	    	TRProfile [] trProfiles = userProfile.getTRProfiles();
	    	
	    	for (int i = 0; i < trProfiles.length; i++)
	    	{
	    		if (recID == trProfiles[i].getRecorderID())
	    		{
	    			return trProfiles[i];
	    		}
			}
	    	
	    	return null;
		}
    	catch (NumberFormatException e)
		{
    		return null;
		}
    }
    
    /**
     * Walks the selection path from the root downward and stops at the first node that yields a
     * profile, so selecting a channel row returns its recorder. Unlike getProfileFromNode, it also
     * handles row type 14, whose value is a recorder ID string resolved through getTRProfile. That
     * lookup can return null and still ends the walk.
     */
    public TRProfile getSelectedTR()
	{
		TRProfile profile = null;
		TreePath path = getSelectionPath();
		if (path == null)
		{
			return null;
		}
		Object [] objects = path.getPath();
		for (int i = 0; i < objects.length; i++)
		{
			DefaultMutableTreeNode tn = (DefaultMutableTreeNode) objects[i];

            Object obj = tn.getUserObject();
			if (obj instanceof TRProfile)
			{
				profile = (TRProfile) obj;
				break;
			}
            else if (obj instanceof TalnetixTreeObject)
            {
            	TalnetixTreeObject userObj = (TalnetixTreeObject) obj;
            	if (userObj.getTreeRowType() == 4)
            	{
    				profile =  (TRProfile) userObj.getTreeRowValue();
    				break;
            	}
            	else if (userObj.getTreeRowType() == 14)
            	{
                    profile = getTRProfile((String) userObj.getTreeRowValue());
                    break;
				}
            }
            else if (obj instanceof CommonTreeObject)
            {
            	CommonTreeObject userObj = (CommonTreeObject) obj;
				if (userObj.getType() == 2)
				{
					profile =  (TRProfile) userObj.getUserObject();
					break;
				}
            }
        }
		
		return profile;
	}
	
    /**
     * Requires a selected node whose user object is a TalnetixTreeObject; the section number comes
     * from that object, not from the tree structure.
     */
    public int getSearchDevice()
	{
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) getLastSelectedPathComponent();
		
		return (((TalnetixTreeObject) node.getUserObject()).getParentSection());
	}
	
    /**
     * The path is built up from the root, so the node need not be visible yet; expandPath also
     * makes it viewable.
     */
    public void expandNode(DefaultMutableTreeNode node)
	{
		TreePath tp = new TreePath(node.getPath());
		expandPath(tp);
	}
	
    public void collapseNode(DefaultMutableTreeNode node)
	{
		TreePath tp = new TreePath(node.getPath());
		collapsePath(tp);
	}

    /**
     * Matches only a bare ChannelSettings user object found anywhere on the selection path, the
     * first one from the root. Channels wrapped in a CommonTreeObject are not unwrapped here, so
     * for those this returns null.
     */
    public ChannelSettings getSelectedLine()
	{
    	ChannelSettings cs = null;
		TreePath path = getSelectionPath();
		if (path == null)
		{
			return null;
		}
		Object [] objects = path.getPath();
		for (int i = 0; i < objects.length; i++)
		{
			DefaultMutableTreeNode tn = (DefaultMutableTreeNode) objects[i];

            Object obj = tn.getUserObject();
            if (obj instanceof ChannelSettings)
            {
            	cs = (ChannelSettings) obj;
            	break;
            }
        }
		
		return cs;
	}
}
