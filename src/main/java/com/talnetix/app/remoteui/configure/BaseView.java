package com.talnetix.app.remoteui.configure;

import com.talnetix.app.remote.connection.Connection;
import com.talnetix.app.remote.connection.ConnectionException;
import com.talnetix.app.remote.connection.ConnectionManager;
import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * BaseView
 * A superclass for all of the tabbed Views for the Configure Dialog.  It provides uniform look and feel.
 *
 */
public abstract class BaseView extends JPanel implements ActionListener {
	public static final int APPLY_SUCCESS= 0;
	public static final int APPLY_PENDING= 1;
	public static final int APPLY_FAILED= 2;
   
   JButton btnAdvanced;
   JButton btnApply;
   JButton btnRestore;
   JPanel  thePanel;
   TRLanApplicationControl control;  
   
   
   private static Logger logger = Logger.getLogger("com.talnetix.app.remoteui.configure");
   /**
    * Creates a standardized View with a panel (thePanel) for the contents of the tab
    */
   public BaseView(TRLanApplicationControl control) {
      super();
      this.control = control;
      
      thePanel = new JPanel();
      thePanel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 0, 10 ) );

      btnAdvanced = new JButton( Messages.getString("BaseView.Advanced_1")); //$NON-NLS-1$
      btnRestore  = new JButton( Messages.getString("BaseView.Restore_Previous_1")); //$NON-NLS-1$
      btnApply    = new JButton( Messages.getString("BaseView.Apply_3") ); //$NON-NLS-1$
      
      btnAdvanced.addActionListener( this );
      btnApply.addActionListener( this );
      btnRestore.addActionListener( this );
      
      JPanel p = new JPanel();
      p.setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 30 ) );
      p.setLayout(  new FlowLayout( FlowLayout.RIGHT ) );
      p.add( btnAdvanced );
      p.add( btnRestore );
      p.add( btnApply );
      
      this.setLayout( new BorderLayout() );
      this.add( thePanel, BorderLayout.CENTER );
      this.add( p,        BorderLayout.SOUTH );
   
      this.btnAdvanced.setVisible( false );
      
   }

   
   /**
    * Shows the advanced button.  It starts hidden, therefore the subclass only needs to call this if it wants an advanced
    * button.
    *
    */
   protected void enabledAdvancedButton() {
	   btnAdvanced.setVisible(true);
   }
   
   public void handleLeavingTab() {
   }

   public void handleTabActive() {
   }

   /**
    * Turns the components of the panel enabled or disabled
    *
    * @param enable
    */
   public void doSetEnabled(JPanel panel,boolean enable ) {
      Component[] components = panel.getComponents();
      for(int i=0; i<components.length; i++) {
         if(components[i] instanceof JPanel) {
            JPanel p = (JPanel)components[i];
            doSetEnabled(p, enable );
         }
         else {
               components[i].setEnabled( enable );
         }
      }
   }
   
   protected void enableButtons(boolean enable) {
	   btnApply.setEnabled(enable);
	   btnRestore.setEnabled(enable);
   }
   
   
   /**
	 * Enables or disables the apply and restore buttons and then the view itself.
	 * Subclasses may override this to change whether updates are allowed on the view.
	 *
	 */
	protected void allowUpdate(boolean flag) {
		
		btnApply.setEnabled(flag);
		btnRestore.setEnabled(flag);

		enableView(flag);
	}

	/**
    * Handles the apply, restore and advanced buttons
    */
   public void actionPerformed( ActionEvent e ) {
	 
	   if ( e.getSource() == btnApply ) {
		   HashMap<TRProfile, String> trLanMap = control.getConfigureControl().treeView.getTRSelectionModel();
		   TRProfile trProfile = null;
		   try {
			   Iterator iter = trLanMap.keySet().iterator();
			   
			   // Now we iterate through the applicable TRProfile in the selection model
			   while (iter.hasNext()) {
				   trProfile = (TRProfile)iter.next();                  
				   
				   logger.debug(new StringBuffer("Update TR settings ").append(trProfile.getAddress()).append(" ... ").toString());
				   
				   // Grab our connection
				   Connection con = ConnectionManager.getConnection(trProfile);
			
				   // Get the line id's that we have selected
				   String lineId = (String) trLanMap.get(trProfile);
				   String[] lineIds = lineId.split(",");

				   // Because each configurable component handles how it applies itself out, we call
				   // one master method that aids in applying the settings for that component.
				   // See handleApply
				   int applyResult = handleApply(con, lineIds);
				   if (applyResult == APPLY_SUCCESS) {
					   JOptionPane.showMessageDialog( control.getRootFrame(),
					    		Messages.getString("BaseView.SettingsUpdatedSuccessfully"),
						        Messages.getString("BaseView.SettingsUpdatedSuccessfully"),
						        JOptionPane.INFORMATION_MESSAGE );
					   continue;
				   }
				   if (applyResult == APPLY_FAILED) {
					   handleRestore();    			   
				   }
			   }
		   }
		   
		   catch (ConnectionException ce){
			   handleConnectionException(ce, trProfile);
			   
		   }
		   catch (TalnetixSecurityException ase) {
			   JOptionPane.showMessageDialog(null,ase.getMessage(),
					   "User not authorized for this function", JOptionPane.ERROR_MESSAGE);
			 }
		   catch (RemoteException re) {
			   handleRemoteException(re, trProfile);
		   }
	   }
	   else if ( e.getSource() == btnRestore ) {
		   handleRestore();
	   }
	   else if ( e.getSource() == this.btnAdvanced ) {
	      
	      handleAdvanced();
	   }
	}

   	/**
    * Each configure subtab knows how to apply itself.  actionPerformed calls this for every
   	 * selected TR when the apply button is pressed.
   	 * @return APPLY_SUCCESS, APPLY_PENDING or APPLY_FAILED
    */
	abstract int handleApply(Connection con, String[] lineIds) 
				throws TalnetixSecurityException, RemoteException, ConnectionException;
	
	/**
	 * handleRestore() is called when the 'restore previous' button is pressed on a tab,
	 * or when an apply failed.
	 *
	 */
	abstract void handleRestore();
	
	
	/**
	 * Called when the advanced button is pressed.  The default implementation does nothing,
	 * subclasses that support an advanced dialog override it.
	 *
	 */
	void handleAdvanced() {}
	
	
	/**
	 * Enables or disables the view.  The default implementation does nothing.
	 *
	 * @param enable whether to set the view to enabled or disabled.
	 */
	public void enableView(boolean enable) {}
	
	void handleConnectionException(ConnectionException e, TRProfile trProfile) {
		   
	       control.getConfigureControl().handleConnectionException(e, trProfile, true);
	};
	   
    void handleRemoteException(RemoteException e, TRProfile trProfile) {
	   control.getConfigureControl().handleRemoteException(e, trProfile, true);
	};
	
	void handleSecurityException(TalnetixSecurityException e, TRProfile trProfile) {
	   control.getConfigureControl().handleSecurityException(e, trProfile, true);
	};

}
