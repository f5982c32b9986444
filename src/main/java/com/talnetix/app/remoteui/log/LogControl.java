/*
 * Drives a log viewer panel. It builds the panel's tree of TR profiles from the current user. When
 * a profile node is selected, it shows a non-modal progress dialog and uses a one-shot Swing timer
 * to fetch log entries over a connection from ConnectionManager. The raw entries are kept in
 * eventList, and refreshEventView filters them into the event view using three flags that the
 * toolbar buttons toggle. Connection callbacks are moved onto the event thread, where they clear
 * the list and reload or rebuild the tree. createLogPanel has to run before any method that uses
 * treeView, eventView or treeModel.
 */
package com.talnetix.app.remoteui.log;

import com.talnetix.app.remote.TRLanRI;
import com.talnetix.app.remote.connection.Connection;
import com.talnetix.app.remote.connection.ConnectionException;
import com.talnetix.app.remote.connection.ConnectionListener;
import com.talnetix.app.remote.connection.ConnectionManager;
import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.TalnetixControl;
import com.talnetix.app.remoteui.common.TalnetixTree;
import com.talnetix.app.remoteui.common.TalnetixTreeListener;
import com.talnetix.app.remoteui.common.CommonTreeObject;
import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.app.remoteui.common.TROperationControl;
import com.talnetix.app.remoteui.common.dlg.ProgressDialog;
import com.talnetix.app.remoteui.common.util.BaseFrame;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.base.settings.UserProfile;
import com.talnetix.tech.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class LogControl extends TalnetixControl
	implements TreeSelectionListener, ActionListener, TalnetixTreeListener,ConnectionListener{
		
	
	private TalnetixTree  treeView;	
	private LogEventView eventView;
	private DefaultTreeModel treeModel;
	
	/**
	 * Unfiltered log lines from the last fetch; null until a fetch succeeds. Keeping them
	 * unfiltered lets a filter toggle re-filter without fetching again.
	 */
	private Vector eventList;
	/**
	 * The deferred runnables read this field, not their argument, so if two callbacks queue before
	 * either runs, both see the later profile.
	 */
	private TRProfile aProfile;
	private boolean filterOutOkOnes; //Indicates whether we want to filter out "ok" messages
	private boolean filterOutWarnings; //Indicates whether we want to filter out warning messages
	private boolean filterOutFailures; //Indicates whether we want to filter out failed messages
	/**
	 * retrieveLog hides this dialog on failure; the timer callback clears it only if no newer
	 * selection has replaced it.
	 */
	private ProgressDialog progressDialog;
	
	
	public LogControl(TRLanApplicationControl control){
		super(control);
	}
	
	/**
	 * Creates a new LogPanel (view)
	 */
	public LogPanel createLogPanel(){
		LogPanel logPanel = new LogPanel(getAppControl());

		//Set the treeView, eventView
		treeView = logPanel.treeView;
		eventView = logPanel.eventView;
		
		//Complete registrations
		treeView.addTreeSelectionListener(this);
		treeView.addTalnetixTreeListener(this);
		treeView.addTROperationListener(new TROperationControl());
		
		//Set the model		
		UserProfile up = CurrentUser.getCurrentUser();
		// treeModel keeps the underlying DefaultTreeModel so later reload() calls can reach it.
		LogTreeModel logTreeModel = new LogTreeModel(up);        
        treeModel = logTreeModel.getModel();
        treeView.setTalnetixModel(logTreeModel);
        
        //Listen for connection events
        ConnectionManager cm = ConnectionManager.getInstance();
        cm.addConnectionListener(this);
		return logPanel;
	}
	
	/**
	 * Builds a fresh LogTreeModel from the current user and replaces treeModel, so profile changes
	 * such as cleared active flags are read again.
	 */
	public void refreshTreeView(){
		UserProfile up = CurrentUser.getCurrentUser();
		LogTreeModel logTreeModel = new LogTreeModel(up);        
        treeModel = logTreeModel.getModel();
        treeView.setTalnetixModel(logTreeModel);
	}

	
	public void notifyTreesOfConnectionFailure(){
		treeModel.reload();
	}

	public void valueChanged(TreeSelectionEvent e) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)treeView.getLastSelectedPathComponent();
		// With no selection, the list is emptied so the view shows no entries.
		if (node == null){
			if (eventList!=null)
				eventList.clear();
			refreshEventView();
			return;
		}
		Object obj = null;
		// A node's payload may be wrapped in a CommonTreeObject, which is unwrapped here.
		if (node.getUserObject() instanceof CommonTreeObject){
			obj = ((CommonTreeObject) node.getUserObject()).getUserObject();
		}
		else
			obj = node.getUserObject();
			
		if (obj instanceof TRProfile){
    		TRProfile profile = (TRProfile)obj;
    		
    		if(profile.isDialup()){
				progressDialog = new ProgressDialog(BaseFrame.getFrame(), 
					Messages.getString("LogControl.Connecting_to_TR_by_dialup_1")); //$NON-NLS-1$
			}
    		else{
				progressDialog = new ProgressDialog(BaseFrame.getFrame(), 
					Messages.getString("LogControl.Connecting_to_TR_by_LAN_2")); //$NON-NLS-1$
			}
			progressDialog.setModal(false);
			progressDialog.setVisible(true);			
			
			// The callback hides the dialog it was created with, even if a later selection has
			// replaced progressDialog; the check below nulls the field only when it still points
			// at this dialog.
			final ProgressDialog dlg = progressDialog;
			ActionListener taskPerformer = new ActionListener() {
			      public void actionPerformed(ActionEvent evt) {
			    	  retrieveLog();
			    	  dlg.setVisible(false);
			    	  if (progressDialog == dlg)
			    		  progressDialog = null;
			      }
			  };
			  
			// The 100 ms non-repeating timer lets the event thread handle pending events, such as
			// showing the dialog, before retrieveLog runs and blocks that thread during the fetch.
			Timer dialTimer = new Timer(100, taskPerformer);
			 
			dialTimer.setRepeats(false);
			dialTimer.start();  			  
    	}				
		else{
			if (eventList!=null)
				eventList.clear();
			refreshEventView();
		}
	}
	
	public void actionPerformed(ActionEvent e) {
		// Refresh fetches again, while each filter button only sets its flag from its selected
		// state; every branch then reaches refreshEventView, which re-filters the stored list.
		if (e.getSource() == eventView.btnRefresh){
			retrieveLog();
		}
		else if (e.getSource() == eventView.btnOk) {
			if (eventView.btnOk.isSelected())
				filterOutOkOnes = true;
			else
				filterOutOkOnes = false;
		}
		else if (e.getSource() == eventView.btnWarn) {
			if (eventView.btnWarn.isSelected())
				filterOutWarnings = true;
			else
				filterOutWarnings = false;
		}
		else if (e.getSource() == eventView.btnFail) {
			if (eventView.btnFail.isSelected())
				filterOutFailures = true;
			else
				filterOutFailures = false;
		}
		refreshEventView();
	}

	public void handleTRDisconnect() {
		refreshTreeView();
	}
	
	public void handlePreTRDisconnect() {
		// Marks the dial-up profile, the user's profile with the same ID, and each cascade TR of
		// that dial host as inactive, so the tree rebuilt by handleTRDisconnect starts from
		// inactive entries.
		TRProfile currentDialupProfile  = ConnectionManager.getInstance().getCurrentDialupProfile();
		currentDialupProfile.setActive(false);
		TRProfile prof = CurrentUser.getCurrentUser().getTRProfileByID(currentDialupProfile.getProfileID());
		prof.setActive(false);
	
		TRProfile[] cascades = CurrentUser.getCurrentUser().getCascadeTRsForDialHost(currentDialupProfile.getProfileID());
		for(int i=0;i<cascades.length;i++){
			TRProfile cas = CurrentUser.getCurrentUser().getTRProfileByID(cascades[i].getProfileID());
			cas.setActive(false);
		}
	}
	
	/**
	 * Handle the event whenever a connection is made from
	 * any of the trees managed by this control 
	 */
	public void handleConnectionMade(TRProfile profile) {
		this.aProfile = profile;
		// invokeLater runs the Swing updates on the event dispatch thread, whatever thread
		// delivers the callback.
		SwingUtilities.invokeLater(new Runnable() {
            public void run() {
            	doHandleConnectionMade(aProfile);
            }
        });
	}
	
	private void doHandleConnectionMade(TRProfile profile) {		
		if (eventList!=null)
			eventList.clear();
		refreshEventView();		
		treeModel.reload();
	}

	/**
	 * Handle the event whenever a connection make attempt fails
	 * fron any of the trees managed by this control 
	 */
	public void handleConnectionFailed(TRProfile profile) {
		this.aProfile = profile;
		SwingUtilities.invokeLater(new Runnable() {
            public void run() {
            	doHandleConnectionFailed(aProfile);
            }
        });		
	}
	
	private void doHandleConnectionFailed(TRProfile profile) {		
		if (eventList!=null)
			eventList.clear();
		refreshEventView();		
		// Reports through the base class with a new exception; the last argument is false here,
		// whereas retrieveLog passes true.
		handleConnectionException(new ConnectionException("Connection Failed"), profile, false);
	}

	private void retrieveLog() {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)
		treeView.getLastSelectedPathComponent();
	
		// Returns unless the selection is a non-root leaf; that leaf's user object is then cast
		// directly to TRProfile.
		if (node == null || !node.isLeaf() || node.isRoot())
			return;
				
		TRProfile trProfile = (TRProfile)node.getUserObject();
			
		try {
			//Connect to TR-LAN
			Connection con = ConnectionManager.getConnection(trProfile);
			TRLanRI lanRI = con.getTRLanRI();
			//Get the log
			eventList = lanRI.getLogEntries();
		}
		catch (ConnectionException e) {
			// On failure, the dialog is hidden, the error is reported, and the list is emptied so
			// entries from an earlier fetch are not shown.
			if (progressDialog != null)
				progressDialog.setVisible(false);
			handleConnectionException(e, trProfile, true);
			if (eventList!=null)
				eventList.clear();
		}
		catch (RemoteException e) {
			if (progressDialog != null)
				progressDialog.setVisible(false);
			handleRemoteException(e, trProfile, true);
			if (eventList!=null)
				eventList.clear();
		}
		catch (IOException ioExcep){
							
		}
				
		// If no fetch has ever succeeded, eventList is still null and the view keeps whatever it
		// showed before.
		if (eventList!=null)
			refreshEventView();
	
	}

	private void refreshEventView() {
		//Apply filters as per the toolbar button selection
		Vector v = new Vector();
		if (eventList != null){
			Enumeration e = eventList.elements();
			while (e.hasMoreElements()){
				String eventStr = (String)e.nextElement();
				// A keyword only counts when indexOf returns more than 0, so "x WARN disk" (index
				// 2) is dropped when warnings are filtered, but "WARN disk" (index 0) is kept; a
				// line is dropped if any enabled filter matches it.
				if (filterOutOkOnes && (eventStr.indexOf("INFO")>0)) //$NON-NLS-1$
					continue;
				if (filterOutWarnings && (eventStr.indexOf("WARN")>0)) //$NON-NLS-1$
					continue;
				if (filterOutFailures && (eventStr.indexOf("ERROR")>0)) //$NON-NLS-1$
					continue;
				v.add(eventStr);
			}
		}
		eventView.setData(v);
	}
	
}
