package com.talnetix.app.remoteui.playback;

import com.talnetix.app.embeddedui.common.util.SwingWorker;
import com.talnetix.app.remote.connection.ConnectionException;
import com.talnetix.app.remote.connection.ConnectionManager;
import com.talnetix.app.remoteui.common.TalnetixTree;
import com.talnetix.app.remoteui.common.TalnetixTreeListener;
import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.app.remoteui.common.TROperationControl;
import com.talnetix.app.remoteui.common.dlg.ProgressDialog;
import com.talnetix.app.remoteui.common.util.BaseFrame;
import com.talnetix.app.remoteui.search.SearchController;
import com.talnetix.app.remoteui.search.SearchPanel;
import com.talnetix.app.remoteui.search.SearchState;
import com.talnetix.base.pmodel.SearchCriteria;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.base.settings.UserProfile;
import com.talnetix.tech.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.Timer;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 *  This class sets up the trees for date and channel searches.
 */
public class PlaybackTreeController implements TreeSelectionListener, TalnetixTreeListener {

	private boolean dndInProgress = false;

	private boolean updateSelection = false;

	private boolean ignoreNextSelectionEvent = false;

	private boolean ignoreNextExpansionEvent = false;

	private boolean clearSearchResults = true;

	// To determine if the date tree is currently selected or the channel
	// tree.
	private boolean usingDateTree;

	/** Dialog shown while a node is loaded or a share is detached. */
	private ProgressDialog progressDialog;


	/** Dialog shown while a dialup connection is established. */
	private ProgressDialog progressDialogConnecting;


	/** Model shared by the date and channel trees. */
	private PlaybackTreeDateModel dateTreeModel;

	/* tree for datetime search */
	private TalnetixTree dateTree;

	/* tree for channel search */
	private TalnetixTree channelTree;


	/**
	 *  Instance of this class.
	 */
	private static PlaybackTreeController sInstance = new PlaybackTreeController();


	/**
	 *  Gets the instance of this class.
	 *
	 *@return    The instance of this class.
	 */
	public static PlaybackTreeController getInstance() {
		return sInstance;
	}


	/**
	 * Returns the TalnetixTree based on the currently selected search
	 * method.
	 * 
	 * @return TalnetixTree The currently selected tree.
	 */
	public TalnetixTree getCurrentTree() {
		TalnetixTree talnetixTree = null;
		if (usingDateTree) {
			talnetixTree = dateTree;
		} else {
			talnetixTree = channelTree;
		}
		return talnetixTree;
	}


	/**
	 * Sets up the date and channel trees.
	 */
	public void setTrees(TalnetixTree aDateTree, TalnetixTree aChannelTree) {

		this.dateTree = aDateTree;
		this.channelTree = aChannelTree;

		// Add this as the selection listener for both trees.
		dateTree.addTreeSelectionListener(this);
		channelTree.addTreeSelectionListener(this);
		dateTree.addTalnetixTreeListener(this);
		channelTree.addTalnetixTreeListener(this);
		dateTree.addTROperationListener(new TROperationControl());
		channelTree.addTROperationListener(new TROperationControl());

		// Create the model for our date and channel trees
		UserProfile up = CurrentUser.getCurrentUser();
		dateTreeModel = new PlaybackTreeDateModel(up);

		// Set the Tree Selection mode
		dateTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		channelTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		// Set the trees model
		dateTree.setTalnetixModel(dateTreeModel);
		dateTree.setModel(dateTreeModel.getModel(true));

		channelTree.setTalnetixModel(dateTreeModel);
		channelTree.setModel(dateTreeModel.getModel(false));

		// Add double click and popup listeners
		dateTree.addMouseListener(new MouseAdapter() {
			public synchronized void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					handleTreeDoubleClick(e);
				}
			}
			public synchronized void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger()) {
					handleTreePopupTrigger(e);
				}
			}
			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()) {
					handleTreePopupTrigger(e);
				}
			}
		});

		channelTree.addMouseListener(new MouseAdapter() {
			public synchronized void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					handleTreeDoubleClick(e);
				}
			}
			public synchronized void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger()) {
					handleTreePopupTrigger(e);
				}
			}
			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()) {
					handleTreePopupTrigger(e);
				}
			}
		});

		dateTree.addTreeWillExpandListener(new TreeWillExpandListener() {
			public void treeWillCollapse(TreeExpansionEvent e) throws ExpandVetoException {
				// Do nothing on collapse
			}
			public void treeWillExpand(TreeExpansionEvent e)
					throws ExpandVetoException {
				handleTreeExpansionEvent(e);
			}
		});

		channelTree.addTreeWillExpandListener(new TreeWillExpandListener() {
			public void treeWillCollapse(TreeExpansionEvent e) throws ExpandVetoException {
				// Do nothing on collapse
			}
			public void treeWillExpand(TreeExpansionEvent e)
					throws ExpandVetoException {
				handleTreeExpansionEvent(e);
			}
		});

	} // end-method: setTrees

	/**
	 * Checks to make sure that playback is going to the currently
	 * established dialup connection. If it does, it continues.
	 * 
	 * If not, it will activate the appropriate dialup connection.
	 */
	private void checkDialupEstablished() {
		// Initialize state.
		SearchState searchState = SearchState.getInstance();
		if (searchState.getSearchDevice() != 4)
			return;
		TRProfile currentTRProfile = searchState.getSearchTRProfile();

		if (currentTRProfile == null)
			return;

		// Check if we're connected if the TR is not lan.
		if (currentTRProfile.isLan() || ConnectionManager.getInstance().isCurrentDialupProfile(currentTRProfile)) {
			return;
			// Check if we're connected if the TR is cascade
		} else if (currentTRProfile.isCascaded()) {
			TRProfile cascadeHost = CurrentUser.getCurrentUser().getTRProfileByID(currentTRProfile.getCascadeHostID());
			if (ConnectionManager.getInstance().isCurrentDialupProfile(cascadeHost)) {
				return;
			}
		}
		if (currentTRProfile.isDialup()) {
			progressDialogConnecting =
					new ProgressDialog(BaseFrame.getFrame(), Messages.getString("PlaybackTreeController.Connecting_to_TR_by_dialup_2")); //$NON-NLS-1$
		} else {
			progressDialogConnecting =
					new ProgressDialog(BaseFrame.getFrame(), Messages.getString("PlaybackTreeController.Connecting_LAN_TR_via_dialup_3")); //$NON-NLS-1$
		}
		progressDialogConnecting.setModal(false);
		progressDialogConnecting.setVisible(true);
		final ProgressDialog dialog = progressDialogConnecting;
		ActionListener taskPerformer = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				try {
					ConnectionManager.getConnection(SearchState.getInstance().getSearchTRProfile());
					ignoreNextExpansionEvent = true;
					ignoreNextSelectionEvent = true;
					rebuildNode((DefaultMutableTreeNode) getCurrentTree().getLastSelectedPathComponent());
				} catch (ConnectionException e) {
					JOptionPane.showMessageDialog(
						BaseFrame.getFrame(),
						Messages.getString("PlaybackTreeController.Cannot_Connect_to_TR_4"), //$NON-NLS-1$
						Messages.getString("PlaybackTreeController.Connection_Failed_5"), //$NON-NLS-1$
						JOptionPane.ERROR_MESSAGE);
				}
				dialog.setVisible(false);
				if (progressDialogConnecting == dialog)
					progressDialogConnecting = null;
			}
		};
		Timer dialTimer = new Timer(100, taskPerformer);
		dialTimer.setRepeats(false);
		dialTimer.start();
	}

	/**
	 * Tree selection listener. Called when the tree selection changes.
	 * Update the search panel with relevant data.
	 * 
	 * @param e
	 *            The ensuing tree selection event.
	 */
	public void valueChanged(TreeSelectionEvent e) {
		// Reset the searchby state based on the tree
		// whose selection has changed.
		usingDateTree = (e.getSource() == dateTree) ? true : false;
		// Get a ref to the last seelcted node object
		DefaultMutableTreeNode dmtnSelectedNode = null;
		if (usingDateTree) {
			dmtnSelectedNode = (DefaultMutableTreeNode) dateTree.getLastSelectedPathComponent();
		} else {
			dmtnSelectedNode = (DefaultMutableTreeNode) channelTree.getLastSelectedPathComponent();
		}
		processTreeSelection(dmtnSelectedNode);
	} // end-method: valueChanged


	/**
	 * Handle a right click on a node. Shows the menu for the type of node.
	 * 
	 * @param e
	 *            The event that caused this call.
	 */
	private void handleTreePopupTrigger(MouseEvent e) {
		// Get the node whosename was clicked.
		DefaultMutableTreeNode node = null;
		if (e.getSource() == dateTree) {
			node = (DefaultMutableTreeNode) dateTree.getLastSelectedPathComponent();
		} else {
			node = (DefaultMutableTreeNode) channelTree.getLastSelectedPathComponent();
		}
		if (node != null) {
			TalnetixTreeObject userObject = (TalnetixTreeObject) node.getUserObject();
			switch (userObject.getTreeRowType()) {
				case 6 :
					// CD Drives Section
					if (userObject.getParentSection() == 10) {
						CDDrivesSectionMenu menu = new CDDrivesSectionMenu(this, node);
						if (e.getSource() == dateTree) {
							menu.show(dateTree, e.getX(), e.getY());
						} else {
							menu.show(channelTree, e.getX(), e.getY());
						}
					}
					// Local Folders Section
					if (userObject.getParentSection() == 8) {
						LocalFoldersSectionMenu menu = new LocalFoldersSectionMenu(this, node);
						if (e.getSource() == dateTree) {
							menu.show(dateTree, e.getX(), e.getY());
						} else {
							menu.show(channelTree, e.getX(), e.getY());
						}
					}
					// Network Shares Section
					if (userObject.getParentSection() == 11) {
						NetworkShareSectionMenu menu = new NetworkShareSectionMenu(this, node);
						if (e.getSource() == dateTree) {
							menu.show(dateTree, e.getX(), e.getY());
						} else {
							menu.show(channelTree, e.getX(), e.getY());
						}
					}
					break;
				case 7 :
					LocalFoldersNodeMenu menu = new LocalFoldersNodeMenu(this, node);
					if (e.getSource() == dateTree) {
						menu.show(dateTree, e.getX(), e.getY());
					} else {
						menu.show(channelTree, e.getX(), e.getY());
					}
					break;
				case 13 :
					NetworkShareNodeMenu nsMenu = new NetworkShareNodeMenu(this, node);
					if (e.getSource() == dateTree) {
						nsMenu.show(dateTree, e.getX(), e.getY());
					} else {
						nsMenu.show(channelTree, e.getX(), e.getY());
					}
					break;
				case 15 :
					NetworkShareArchiveMenu nsamenu = new NetworkShareArchiveMenu(this, node);
					if (e.getSource() == dateTree) {
						nsamenu.show(dateTree, e.getX(), e.getY());
					} else {
						nsamenu.show(channelTree, e.getX(), e.getY());
					}
					break;
				default :
					break;
			}
		}
	} // end-method: handleTreePopupTrigger


	/**
	 * Handle a double click on a node. Rebuilds the node.
	 * 
	 * @param e
	 *            The event that caused this call.
	 */
	private void handleTreeDoubleClick(MouseEvent e) {

		// Reset the searchby state based on the tree
		// that has been double clicked.
		usingDateTree = (e.getSource() == dateTree) ? true : false;

		DefaultMutableTreeNode dmtnNodeBeingDoubleClicked = null;
		if (usingDateTree) {
			dmtnNodeBeingDoubleClicked = (DefaultMutableTreeNode) dateTree.getLastSelectedPathComponent();
		} else {
			dmtnNodeBeingDoubleClicked = (DefaultMutableTreeNode) channelTree.getLastSelectedPathComponent();
		}

		if (dmtnNodeBeingDoubleClicked != null) {

			TalnetixTreeObject userObject = (TalnetixTreeObject) dmtnNodeBeingDoubleClicked.getUserObject();
			switch (userObject.getTreeRowType()) {
				case 4 :
					dateTreeModel.rebuildNode(dmtnNodeBeingDoubleClicked, usingDateTree);
					break;
				case 5 :
					backgroundRebuildNode(dmtnNodeBeingDoubleClicked, true);
					break;
				case 7 :
					dateTreeModel.rebuildNode(dmtnNodeBeingDoubleClicked, usingDateTree);
					break;
				default :
					break;
			}
		}
	} // end-method: handleTreeDoubleClick


	/**
	 * Handle a node expansion event. If the node being expanded is a TR,
	 * rebuild it in the background.
	 * 
	 * @param e
	 *            The ensuing TreeExpansion event.
	 */
	private void handleTreeExpansionEvent(TreeExpansionEvent e) {

		// If we were told to ignore this expansion event, then do so.
		// (This is done for cases were we are completely rebuilding a
		// tree which
		// violates our state and makes the tree select files and play them
		// if we don't ignore the selection event.)
		if (ignoreNextExpansionEvent) {
			// Reset the state and return.
			ignoreNextExpansionEvent = false;
			System.out.println("Ignoring Expansion Event");
			return;
		}

		// Reset the searchby state based on the tree
		// that is being expanded.
		usingDateTree = (e.getSource() == dateTree) ? true : false;

		DefaultMutableTreeNode dmtnNodeToBeExpanded = null;
		if (usingDateTree) {
			dmtnNodeToBeExpanded = (DefaultMutableTreeNode) e.getPath().getLastPathComponent();
		} else {
			dmtnNodeToBeExpanded = (DefaultMutableTreeNode) e.getPath().getLastPathComponent();
		}

		// Check if node selected is null
		if (dmtnNodeToBeExpanded != null) {

			// For the remote resources we dont want to make this
			// connection happen on the Swing event queue thread,
			// so the node is rebuilt on a background thread.
			TalnetixTreeObject userObject = (TalnetixTreeObject) dmtnNodeToBeExpanded.getUserObject();
			switch (userObject.getTreeRowType()) {
				case 4 :
					TRProfile trProfile = (TRProfile) userObject.getTreeRowValue();
					if (trProfile.isDialup() && (!ConnectionManager.getInstance().isCurrentDialupProfile(trProfile))) {
						dmtnNodeToBeExpanded.removeAllChildren();
					} else {
						getCurrentTree().setSelectionToRootNode();
						backgroundRebuildNode(dmtnNodeToBeExpanded, false);
					}
					break;
				case 5 :
					getCurrentTree().setSelectionToRootNode();
					backgroundRebuildNode(dmtnNodeToBeExpanded, false);
					break;
				default :
					break;
			}
		}
	}


	/**
	 *  Gets the ExtensionFromDescription attribute of this object
	 *
	 *@param  description  Description of the Parameter
	 *@return      The description up to the first opening bracket.
	 */
	private String getExtensionFromDescription(String description) {
		int bracketIndex;
		String channelStr = description;
		bracketIndex = channelStr.indexOf("("); //$NON-NLS-1$
		if (bracketIndex >= 0) {
			channelStr = channelStr.substring(0, bracketIndex);
		}
		return channelStr;
	} // end-method: getExtensionFromDescription


	/**
	 * This method gets called from valueChanged. If the
	 * selection is valid (not null), SearchPanel is updated and stop is
	 * clicked.
	 * 
	 * @param dmtnSelectedNode
	 *            The node selected.
	 */
	private void processTreeSelection(DefaultMutableTreeNode dmtnSelectedNode) {

		if (isDndInProgress())
			return;
		//If we were told to ignore this selection event, then do so. This
		//happens when the tree is rebuilt, because that would otherwise
		//cause playback to play the selected file.
		if (ignoreNextSelectionEvent) {
			//Reset the state and return later.
			ignoreNextSelectionEvent = false;
			return;
		}

		TalnetixTreeObject atoSelected = null;
		if (dmtnSelectedNode == null) {
			return;
		}
		if (dmtnSelectedNode.getUserObject() == null) {
			return;
		}

		atoSelected = (TalnetixTreeObject) dmtnSelectedNode.getUserObject();
		SearchCriteria scCrieriaForCurrentNode = new SearchCriteria(50);

		switch (atoSelected.getTreeRowType()) {
			case 1 :
				scCrieriaForCurrentNode.setDateRange(atoSelected.toString());
				if (!usingDateTree) {
					DefaultMutableTreeNode channelNode = (DefaultMutableTreeNode) dmtnSelectedNode.getParent();
					scCrieriaForCurrentNode.setExtension(true, getExtensionFromDescription(channelNode.getUserObject().toString()));
				}
				switch (atoSelected.getParentSection()) {
					case 8 :
						if (atoSelected.getTreeRowInfo() != null) {
							scCrieriaForCurrentNode.setFileName(true, atoSelected.getTreeRowInfo());
						} else {
							scCrieriaForCurrentNode.setFileName(false, ""); //$NON-NLS-1$
						}
						break;
					case 13 :
					case 14 :
						SearchState.getInstance().setDbFileName(null);
						break;
					case 15 :
						SearchState.getInstance().setDbFileName(new String(atoSelected.getTreeRowInfo()));
						break;
				}
				break;
			case 2 :
				scCrieriaForCurrentNode.setExtension(true, atoSelected.toString());
				if (usingDateTree) {
					DefaultMutableTreeNode dateNode = (DefaultMutableTreeNode) dmtnSelectedNode.getParent();
					if (dateNode != null) {
						scCrieriaForCurrentNode.setDateRange(((TalnetixTreeObject) dateNode.getUserObject()).toString());
					}
				}
				switch (atoSelected.getParentSection()) {
					case 8 :
						if (atoSelected.getTreeRowInfo() != null) {
							scCrieriaForCurrentNode.setFileName(true, atoSelected.getTreeRowInfo());
						} else {
							scCrieriaForCurrentNode.setFileName(false, ""); //$NON-NLS-1$
						}
						break;
					case 13 :
					case 14 :
						SearchState.getInstance().setDbFileName(null);
						break;
					case 15 :
						SearchState.getInstance().setDbFileName(new String(atoSelected.getTreeRowInfo()));
						break;
				}
				break;
			case 3 :
				switch (atoSelected.getParentSection()) {
				}
				break;
			case 4 :
				switch (atoSelected.getParentSection()) {
				}
				break;
			case 5 :
				switch (atoSelected.getParentSection()) {
				}
				break;
			case 6 :
				switch (atoSelected.getParentSection()) {
				}
				break;
			case 7 :
				switch (atoSelected.getParentSection()) {
					case 8 :
						if (atoSelected.getTreeRowInfo() != null) {
							// The directory of the favorites we want playback
							// to look at.
							scCrieriaForCurrentNode.setFileName(true, atoSelected.getTreeRowInfo());
						} else {
							scCrieriaForCurrentNode.setFileName(false, ""); //$NON-NLS-1$
						}
						break;
				}
				break;
			case 12 :
				switch (atoSelected.getParentSection()) {
				}
				break;
			case 15 :
				SearchState.getInstance().setDbFileName(new String(atoSelected.getTreeRowInfo() + File.separator + "archDB")); //$NON-NLS-1$
				break;
		}
		if (atoSelected.getParentSection() != 8) {
			scCrieriaForCurrentNode.setFileName(false, ""); //$NON-NLS-1$
		}
		SearchPanel.getInstance().setCriteria(scCrieriaForCurrentNode);
		SearchState.getInstance().setSearchDevice(atoSelected.getParentSection());

		// Only clear if the state allows us to.
		if (clearSearchResults) {
			// Clear the results in the search panel here.
			SearchController.getInstance().clearTable();
		} else {
			clearSearchResults = true;
		}

		// stop any playing files
		PlaybackControl.getInstance().doStop();

		// Update TR.
		if (usingDateTree) {
			SearchState.getInstance().setSearchTRProfile(dateTree.getSelectedTR());
		} else {
			SearchState.getInstance().setSearchTRProfile(channelTree.getSelectedTR());
		}

		// First establish the connection appropriately.
		checkDialupEstablished();

		// Notify playback of the TR profile.
		PlaybackControl.getInstance().trProfileUpdated(SearchState.getInstance().getSearchTRProfile());

	} // end-method: processTreeSelection

	/* (non-Javadoc)
	 * @see com.talnetix.app.remoteui.common.TalnetixTreeListener#ensureSelectionEventWillBeHandled()
	 */
	public void ensureSelectionEventWillBeHandled() {

		//We want the new node to trigger the playback.
		ignoreNextSelectionEvent = false;

	}

	/* (non-Javadoc)
	 * @see com.talnetix.app.remoteui.common.TalnetixTreeListener#rebuildNode(javax.swing.tree.DefaultMutableTreeNode)
	 */
	public void rebuildNode(DefaultMutableTreeNode node) {
		dateTreeModel.rebuildNode(node, usingDateTree);

		// Reset the model and reselect the node
		if (usingDateTree) {
			dateTree.setModel(new DefaultTreeModel(node.getRoot()));
			ignoreNextSelectionEvent = true;
			dateTree.setSelectionToNode(node);
		} else {
			channelTree.setModel(new DefaultTreeModel(node.getRoot()));
			ignoreNextSelectionEvent = true;
			channelTree.setSelectionToNode(node);
		}
	}

	/** Rebuilds the node on a background thread while a progress dialog is shown. */
	private void backgroundRebuildNode(DefaultMutableTreeNode node, boolean doUpdateSelection) {
		updateSelection = doUpdateSelection;
		SwingWorker worker = new SwingWorker(node) {
			public Object construct() {
				dateTreeModel.rebuildNode((DefaultMutableTreeNode) this.getArgument(), usingDateTree);
				return null;
			}
			public void finished() {
				DefaultMutableTreeNode aNode = (DefaultMutableTreeNode) this.getArgument();
				if (usingDateTree) {
					dateTree.setModel(new DefaultTreeModel(aNode.getRoot()));
					if (updateSelection) {
						ignoreNextSelectionEvent = true;
						dateTree.setSelectionToNode(aNode);
					}
				} else {
					channelTree.setModel(new DefaultTreeModel(aNode.getRoot()));
					if (updateSelection) {
						ignoreNextSelectionEvent = true;
						channelTree.setSelectionToNode(aNode);
					}
				}

				progressDialog.setVisible(false);
				progressDialog = null;
			}

		};
		worker.start();
		progressDialog =
				new ProgressDialog(BaseFrame.getFrame(), Messages.getString("PlaybackTreeController.Loading..._2")); //$NON-NLS-1$
		progressDialog.setVisible(true);
	}


	/**
	 * Local resources changed. Updated trees to reflect this.
	 */
	public void localResourcesUpdated() {
		dateTree.setModel(dateTreeModel.getModel(true));
		channelTree.setModel(dateTreeModel.getModel(false));

		// Only clear if the state allows us to.
		if (clearSearchResults) {
			// Clear the results in the search panel here.
			SearchController.getInstance().clearSearchResults();
			SearchController.getInstance().clearTable();
		}
		clearSearchResults = true;
	}

	/** Notifies us when the prefs have changed. */
	public void userPrefsChanged() {

		dateTreeModel.setUserProfile(CurrentUser.getCurrentUser());
		dateTreeModel.refreshRemoteResources();

		dateTree.setModel(dateTreeModel.getModel(true));
		channelTree.setModel(dateTreeModel.getModel(false));

		// Only clear if the state allows us to.
		if (clearSearchResults) {
			// Clear the results in the search panel here.
			SearchController.getInstance().clearSearchResults();
			SearchController.getInstance().clearTable();
		}
		clearSearchResults = true;

	}

	/**
	 * Used to prevent the clearing of the search results in the search
	 * panel when the tree is changed.
	 */
	public void doNotClearSearchResults() {
		clearSearchResults = false;
	}


	/** Detaches the attached network shares of both trees. */
	public void detachShares() {
		detachShares(dateTree);
		detachShares(channelTree);
	}

	/** Detaches the attached network shares of the given tree. */
	private void detachShares(TalnetixTree tree) {
		TreeModel model = tree.getModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();

		DefaultMutableTreeNode sectionNode;
		TalnetixTreeObject sectionObject;
		DefaultMutableTreeNode nsSectionNode = null;
		//find network shares section first
		for (int childIdx = 0; childIdx < root.getChildCount(); childIdx++) {
			sectionNode = (DefaultMutableTreeNode) root.getChildAt(childIdx);
			sectionObject = (TalnetixTreeObject) sectionNode.getUserObject();
			if (sectionObject.getParentSection() == 11) {
				nsSectionNode = sectionNode;
				break;
			}
		}
		if (nsSectionNode != null) {
			NetworkShareNodeObject nodeObject;
			for (int childIdx = 0; childIdx < nsSectionNode.getChildCount(); childIdx++) {
				sectionNode = (DefaultMutableTreeNode) nsSectionNode.getChildAt(childIdx);
				sectionObject = (TalnetixTreeObject) sectionNode.getUserObject();
				nodeObject = (NetworkShareNodeObject) sectionObject.getTreeRowValue();
				if (nodeObject.isAttached()) {
					SwingWorker worker = new SwingWorker(nodeObject.getLocalDrive()) {
						public Object construct() {
							String[] cmdLine = { "net", "use", (String) getArgument(), "/delete" }; //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
							Process p = null;
							try {
								p = Runtime.getRuntime().exec(cmdLine);
							} catch (IOException ioe) {
								ioe.printStackTrace();
							} catch (SecurityException se) {
								se.printStackTrace();
							}
							if (p != null) {
								try {
									p.waitFor();
								} catch (InterruptedException ie) {
									ie.printStackTrace();
								}
							}
							return null;
						}
						public void finished() {
							progressDialog.setVisible(false);
							progressDialog = null;
						}

					};
					worker.start();
					progressDialog =
							new ProgressDialog(BaseFrame.getFrame(), Messages.getString("NetworkShareNodeMenu.Detaching")); //$NON-NLS-1$
					progressDialog.setVisible(true);
					nodeObject.setLocalDrive(NetworkShareNodeObject.NO_DRIVE);
				}
			}
		}
	}

	public void connectionStatusChanged() {
		dateTreeModel.refreshRemoteResources();
		dateTree.setModel(dateTreeModel.getModel(true));
		channelTree.setModel(dateTreeModel.getModel(false));
	}
	
	public void handlePreTRDisconnect() {
		//stop what we're doing first
		PlaybackControl.getInstance().doStopDisconnectDialup();
	}

	/**
	 * This occurs after handlePreTRDisconnect. Nothing to do here, as
	 * stopping the playback takes care of it.
	 */
	public void handleTRDisconnect() {
	}

	/**
	 * @see com.talnetix.app.remoteui.common.TalnetixTreeListener#setDndInProgress(boolean)
	 */
	public void setDndInProgress(boolean state) {
		dndInProgress = state;
	}

	/**
	 * @see com.talnetix.app.remoteui.common.TalnetixTreeListener#isDndInProgress()
	 */
	public boolean isDndInProgress() {
		return dndInProgress;
	}
}
