/*
 * Swing form for editing search archive settings: archive device type, network share type, share
 * path, user and password. setConfig fills the widgets and keeps the settings object, getConfig
 * builds a new object from the widgets, and handleApply sends that object over the connection and,
 * on success, keeps it as the state handleRestore returns to. Which widgets are enabled depends on
 * the flag set by enableView and on the two combo selections. It is worked out again on every
 * combo change and on tab activation.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.app.remote.connection.Connection;
import com.talnetix.app.remote.connection.ConnectionException;
import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.FormPanel;
import com.talnetix.app.services.BusyException;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.ArchiveDeviceType;
import com.talnetix.base.settings.NetworkShareType;
import com.talnetix.base.settings.SearchArchiveSettings;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.rmi.RemoteException;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class SearchArchiveSettingsView extends BaseView implements ItemListener {

	private JLabel lblAarchiveDeviceType = new JLabel(
			Messages.getString("SearchArchiveSettingsView.Archive_Device_Type")); //$NON-NLS-1$

	private JComboBox cboArchiveDeviceType = new JComboBox(
			ArchiveDeviceType.getNames());

	private JLabel lblNsType = new JLabel(
			Messages.getString("SearchArchiveSettingsView.NS_Type")); //$NON-NLS-1$

	private JComboBox cboNsType = new JComboBox(NetworkShareType.getNames());

	private JLabel lblNsPath = new JLabel(
			Messages.getString("SearchArchiveSettingsView.NS_Path")); //$NON-NLS-1$

	private JTextField txtNsPath = new JTextField();

	private JLabel lblNsUser = new JLabel(
			Messages.getString("SearchArchiveSettingsView.NS_User")); //$NON-NLS-1$

	private JTextField txtNsUser = new JTextField();

	private JLabel lblNsPassword = new JLabel(
			Messages.getString("SearchArchiveSettingsView.NS_Password")); //$NON-NLS-1$

	private JPasswordField txtNsPassword = new JPasswordField();

	/**
	 * Last config loaded by setConfig or applied by handleApply. It stays null until setConfig is
	 * first called.
	 */
	private SearchArchiveSettings sas;

	private TRProfile trProfile;

	/**
	 * Defaults to false, so every widget is disabled until enableView(true) is called.
	 */
	private boolean enable;

	public SearchArchiveSettingsView(TRLanApplicationControl control) {
		super(control);
		FormPanel p1 = new FormPanel();
		p1.setColumns(2);
		p1.addComponentLine(lblAarchiveDeviceType, cboArchiveDeviceType);
		p1.addComponentLine(lblNsType, cboNsType);
		p1.addComponentLine(lblNsPath, txtNsPath);
		p1.addComponentLine(lblNsUser, txtNsUser);
		p1.addComponentLine(lblNsPassword, txtNsPassword);

		p1.finishedAddingComponents(true);

		thePanel.setLayout(new BorderLayout());
		thePanel.add(p1, BorderLayout.NORTH);

		// Registered after layout. Any item change in either combo, including the programmatic
		// selections made in setConfig, runs updateEnabling.
		cboArchiveDeviceType.addItemListener(this);
		cboNsType.addItemListener(this);
	}

	@Override
	public void handleTabActive() {
		updateEnabling();
	}

	public void enableView(boolean enable) {
		this.enable = enable;
		super.enableButtons(enable);
		updateEnabling();
	}

	/**
	 * Load widgets with config settings
	 */

	public void setConfig(SearchArchiveSettings aConfig, TRProfile aProfile) {
		this.sas = aConfig;
		this.trProfile = aProfile;

		// The stored int is used as an index into the names array, so device type values must
		// match array positions; for example, type 1 selects the second name. A value outside the
		// array throws ArrayIndexOutOfBoundsException.
		cboArchiveDeviceType.setSelectedItem(ArchiveDeviceType.getNames()[sas
				.getDeviceType()]);

		cboNsType.setSelectedItem(NetworkShareType.getNames()[sas.getNsType()]);
		txtNsPath.setText(sas.getNsPath());
		txtNsUser.setText(sas.getNsUserName());
		txtNsPassword.setText(sas.getNsPassword());
	}

	/**
	 * Create a Search Archive config from the widgets.
	 * 
	 * @return SearchArchiveSettings
	 */
	public SearchArchiveSettings getConfig() {
		// A fresh object is built so that sas stays untouched until an apply succeeds.
		SearchArchiveSettings sasTmp = new SearchArchiveSettings();
		
		// Looks the selected display name up again to get its int type, which reverses the index
		// mapping used in setConfig.
		sasTmp.setDeviceType(ArchiveDeviceType
				.lookup((String) cboArchiveDeviceType.getSelectedItem())
				.getType());
		sasTmp.setNsType((NetworkShareType.lookup((String) cboNsType
				.getSelectedItem())).getType());
		sasTmp.setNsPath(txtNsPath.getText());
		sasTmp.setNsUserName(txtNsUser.getText());
		// JPasswordField returns a char array, which is turned into a String for the settings
		// object.
		sasTmp.setNsPassword(new String(txtNsPassword.getPassword()));
		return sasTmp;
	}

	// Item listeners
	public void itemStateChanged(ItemEvent e) {
		updateEnabling();
	}

	/**
	 * Returns 0 on success and 2 when the remote side is busy. Security, connection and RMI
	 * failures propagate to the caller and leave sas unchanged.
	 */
	int handleApply(Connection con, String lineIds[])
			throws TalnetixSecurityException, ConnectionException,
			RemoteException {
		SearchArchiveSettings sasTmp = getConfig();

		try {
			con.getEmbeddedSettings().setSearchArchiveSettings(sasTmp,
					con.getSecurityKey());
		} catch (BusyException e) {
			JOptionPane
					.showMessageDialog(
							null,
							Messages
									.getString("SearchArchiveSettingsView.Operation_failed_machine_busy"), Messages.getString("SearchArchiveSettingsView.Operation_Failed"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
			return 2;
		}
		// Updated only after the remote call returns, so a later restore shows the applied values
		// rather than older ones.
		this.sas = sasTmp;
		return 0;
	}

	/**
	 * Restore widgets to the last loaded or applied config.
	 */
	void handleRestore() {
		// setConfig must have been called earlier; with sas still null, setConfig fails on
		// getDeviceType.
		setConfig(sas, trProfile);
	}

	private void updateEnabling() {
		// A disabled view overrides the combo selections, so every field is greyed out whatever is
		// selected.
		if (!enable) {
			lblAarchiveDeviceType.setEnabled(false);
			cboArchiveDeviceType.setEnabled(false);
			lblNsType.setEnabled(false);
			cboNsType.setEnabled(false);
			lblNsPath.setEnabled(false);
			txtNsPath.setEnabled(false);
			lblNsUser.setEnabled(false);
			txtNsUser.setEnabled(false);
			lblNsPassword.setEnabled(false);
			txtNsPassword.setEnabled(false);
			return;
		}

		lblAarchiveDeviceType.setEnabled(true);
		cboArchiveDeviceType.setEnabled(true);

		ArchiveDeviceType adt = ArchiveDeviceType
				.lookup((String) cboArchiveDeviceType.getSelectedItem());

		// A CD device uses no network share, so all share fields are disabled. Any other device
		// type enables share type and path, and the credentials then depend on the share type.
		if (adt.getType() == ArchiveDeviceType.CD.getType()) {
			lblNsType.setEnabled(false);
			cboNsType.setEnabled(false);
			lblNsPath.setEnabled(false);
			txtNsPath.setEnabled(false);
			lblNsUser.setEnabled(false);
			txtNsUser.setEnabled(false);
			lblNsPassword.setEnabled(false);
			txtNsPassword.setEnabled(false);
		} else {

			lblNsType.setEnabled(true);
			cboNsType.setEnabled(true);
			lblNsPath.setEnabled(true);
			txtNsPath.setEnabled(true);
			NetworkShareType nst = NetworkShareType
					.lookup((String) cboNsType.getSelectedItem());

			// Only the WIN share type enables user and password. Disabled fields are still read by
			// getConfig, so their old values are sent anyway.
			if (nst.getType() == NetworkShareType.WIN.getType()) {
				lblNsUser.setEnabled(true);
				txtNsUser.setEnabled(true);
				lblNsPassword.setEnabled(true);
				txtNsPassword.setEnabled(true);
			} else {
				lblNsUser.setEnabled(false);
				txtNsUser.setEnabled(false);
				lblNsPassword.setEnabled(false);
				txtNsPassword.setEnabled(false);
			}
		}

	}
}
