/*
 * Edits where a manual archive goes: a device type, and for network shares a share type, a path
 * and Windows credentials. setConfig copies a ManualArchiveSettings into the controls, and
 * getConfig builds a new one from them. handleApply sends that new object over the connection and
 * keeps it as the baseline that handleRestore reloads. An item listener on both combos re-runs
 * updateEnabling: a CD device greys every share field, and only a WIN share enables the user and
 * password.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.app.remote.connection.Connection;
import com.talnetix.app.remote.connection.ConnectionException;
import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.FormPanel;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.ArchiveDeviceType;
import com.talnetix.base.settings.ManualArchiveSettings;
import com.talnetix.base.settings.NetworkShareType;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.rmi.RemoteException;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Handles the View for Manual Archive settings
 * 1) CD type - no other setting necessary
 * 2) Network share type - path, and for Windows shares
 *    also user and password
 *
 */
public class ManualArchiveSettingsView extends BaseView implements ItemListener {
	private JLabel lblAarchiveDeviceType;
	private JComboBox cboArchiveDeviceType;
	private JLabel lblNsType;
	private JComboBox cboNsType;
	private JLabel lblNsPath;
	private JTextField txtNsPath;
	private JLabel lblNsUser;
	private JTextField txtNsUser;
	private JLabel lblNsPassword;
	private JPasswordField txtNsPassword;

	/**
	 * Holds the last loaded or applied settings, which handleRestore reloads.
	 */
	private ManualArchiveSettings mas;
	private TRProfile trProfile;
	private FormPanel mainPanel;
	
	/**
	 * Constructor
	 */
	public ManualArchiveSettingsView(TRLanApplicationControl control) {
		super(control);
		
		//
		// Initialise components
		//
		mainPanel = new FormPanel();
		lblAarchiveDeviceType = new JLabel(Messages.getString("ManualArchiveSettingsView.Archive_Device_Type")); //$NON-NLS-1$
		cboArchiveDeviceType = new JComboBox<String>(ArchiveDeviceType.getNames());
		lblNsType = new JLabel(Messages.getString("ManualArchiveSettingsView.NS_Type")); //$NON-NLS-1$
		cboNsType = new JComboBox<String>(NetworkShareType.getNames());
		lblNsPath = new JLabel(Messages.getString("ManualArchiveSettingsView.NS_Path")); //$NON-NLS-1$
		txtNsPath = new JTextField();
		lblNsUser = new JLabel(Messages.getString("ManualArchiveSettingsView.NS_User")); //$NON-NLS-1$
		txtNsUser = new JTextField();
		lblNsPassword = new JLabel(Messages.getString("ManualArchiveSettingsView.NS_Password")); //$NON-NLS-1$
		txtNsPassword = new JPasswordField();

		//
		// Setup the main panel
		//
		mainPanel.setColumns(2);
		mainPanel.addComponentLine(lblAarchiveDeviceType, cboArchiveDeviceType);
		mainPanel.addComponentLine(lblNsType, cboNsType);
		mainPanel.addComponentLine(lblNsPath, txtNsPath);
		mainPanel.addComponentLine(lblNsUser, txtNsUser);
		mainPanel.addComponentLine(lblNsPassword, txtNsPassword);
		mainPanel.finishedAddingComponents(true);
		thePanel.setLayout(new BorderLayout());
		thePanel.add(mainPanel, BorderLayout.NORTH);
		
		//
		// Add listeners
		//
		cboArchiveDeviceType.addItemListener(this);
		cboNsType.addItemListener(this);
	}


	/**
	 * @see com.talnetix.app.remoteui.configure.BaseView#handleTabActive()
	 */
	public void handleTabActive() {
		updateEnabling();
	}
	
	/**
	 * BaseView implementation
	 */
	public void enableView(boolean enable) {
		// Disabling greys the whole form. Enabling does not enable everything; updateEnabling
		// decides field by field.
		super.enableButtons(enable);
		
		if ( enable ) {
			updateEnabling();
		}
		else {
			doSetEnabled(mainPanel, false);
		}
	}
	
	public void setConfig(ManualArchiveSettings aConfig, TRProfile aProfile) {
		
		//
		// Store the config settings for later reuse
		//
		this.mas = aConfig;
		trProfile = aProfile;
		
		//
		// Set up the combos
		//
		this.cboArchiveDeviceType.setSelectedItem(ArchiveDeviceType.getNames()[mas.getDeviceType()]);
		this.cboNsType.setSelectedItem(NetworkShareType.getNames()[mas.getNsType()]);
		
		//
		// Fill out the text fields
		//
		this.txtNsPath.setText(mas.getNsPath());
		this.txtNsUser.setText(mas.getNsUserName());
		this.txtNsPassword.setText(mas.getNsPassword());

		//
		// Enabled the view for greying etc
		//
		updateEnabling();
		
		allowUpdate(true);
	}
	
	public ManualArchiveSettings getConfig() {
		//
		// Create a new config
		//
		ManualArchiveSettings masTmp = new ManualArchiveSettings();

		//
		// Assign combo values
		//
		masTmp.setDeviceType(ArchiveDeviceType.lookup((String)this.cboArchiveDeviceType.getSelectedItem()).getType());
		masTmp.setNsType(NetworkShareType.lookup((String)cboNsType.getSelectedItem()).getType());
		
		//
		// Set text values
		//
		masTmp.setNsPath(txtNsPath.getText());
		masTmp.setNsUserName(txtNsUser.getText());
		// getPassword returns a char[], which is turned into a String for the settings.
		masTmp.setNsPassword(new String(txtNsPassword.getPassword()));

		return masTmp;
	}
	
	/**
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	public void itemStateChanged(ItemEvent e) {
		updateEnabling();
	}
	
	/**
	 * @see com.talnetix.app.remoteui.configure.BaseView#handleApply(com.talnetix.app.remote.connection.Connection, java.lang.String[])
	 */
	int handleApply(Connection con, String[] lineIds) 
				throws
					TalnetixSecurityException, 
					ConnectionException, 
					RemoteException {
		
						//
						// Set new values
						//
						ManualArchiveSettings masTmp = getConfig();
						// The settings are sent before mas is replaced. If the send throws, mas
						// keeps the previous settings and a restore goes back to them.
						con.getEmbeddedSettings().setManualArchiveSettings(masTmp, con.getSecurityKey());
						
						//
						// Store in member variable
						//
						this.mas = masTmp;
						
						return 0;
	}
	
	/**
	 * @see com.talnetix.app.remoteui.configure.BaseView#handleRestore()
	 */
	void handleRestore() {
		setConfig(this.mas, this.trProfile);
	}

	//
	// Update component enablings
	//
	private void updateEnabling() {
		// Reads the combo, not mas, so the greying follows selections that have not yet been
		// applied.
		ArchiveDeviceType adt = ArchiveDeviceType.lookup((String) cboArchiveDeviceType.getSelectedItem());
		
		// The device type controls are always re-enabled here, which undoes an earlier
		// doSetEnabled(false).
		cboArchiveDeviceType.setEnabled(true);
		lblAarchiveDeviceType.setEnabled(true);
		
		//
		// If this is CD full stop
		//
		if ( adt.getType() == ArchiveDeviceType.CD.getType() ) {
			lblNsType.setEnabled(false);
			cboNsType.setEnabled(false);
			lblNsPath.setEnabled(false);
			txtNsPath.setEnabled(false);
			lblNsUser.setEnabled(false);
			txtNsUser.setEnabled(false);
			lblNsPassword.setEnabled(false);
			txtNsPassword.setEnabled(false);
		}
		else {
			lblNsType.setEnabled(true);
			cboNsType.setEnabled(true);
			lblNsPath.setEnabled(true);
			txtNsPath.setEnabled(true);

			NetworkShareType nst = NetworkShareType.lookup((String) cboNsType.getSelectedItem());
			// Only reached for non-CD devices. A WIN share enables the credentials; any other
			// share type leaves only the type and path enabled.
			if ( nst.getType() == NetworkShareType.WIN.getType() ) {
				lblNsUser.setEnabled(true);
				txtNsUser.setEnabled(true);
				lblNsPassword.setEnabled(true);
				txtNsPassword.setEnabled(true);
			}
			else {
				lblNsUser.setEnabled(false);
				txtNsUser.setEnabled(false);
				lblNsPassword.setEnabled(false);
				txtNsPassword.setEnabled(false);
			}
		}
	}
	
}
