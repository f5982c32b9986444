/*
 * Shows the general, session and recent-calls settings as a form tab, lets the user edit them and
 * writes them back over a remote connection. setConfig stores the settings objects and fills the
 * widgets. The three getters build new settings objects from the widgets, turning minutes and
 * seconds back into milliseconds. handleApply checks those values, sends each one with the
 * connection's security key and replaces the stored copies, so handleRestore reloads the last
 * applied state. Passwords are never shown in a widget: actionPerformed keeps a confirmed dialog
 * value in adminPassword or userPassword until getGeneralSettings reads it.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.app.remote.connection.Connection;
import com.talnetix.app.remote.connection.ConnectionException;
import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.TalnetixButton;
import com.talnetix.app.remoteui.common.FormPanel;
import com.talnetix.app.remoteui.common.IntegerField;
import com.talnetix.app.remoteui.common.dlg.ChangePasswordDialog;
import com.talnetix.app.remoteui.common.util.BaseFrame;
import com.talnetix.app.remoteui.common.util.ImageLoader;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.RecentCallsSettings;
import com.talnetix.base.settings.SessionSettings;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Swing tab dialog panel for general settings.
 */

public class GeneralSettingsView extends BaseView {
	private JLabel lblAdminPassword;

	private JLabel lblUserPassword;

	private JLabel lblRecorderId;

	private IntegerField txtRecorderId;

	private TalnetixButton btnUserPassword;

	private TalnetixButton btnAdminPassword;

	private JLabel lblSessionExpires;

	private JLabel lblIdleTimout;

	private JCheckBox chkSessionExpires;

	private IntegerField txtIdleTimout;

	private JLabel lblUpdatePeriod;

	private JLabel lblRecordsToShow;

	private IntegerField txtUpdatePeriod;

	private IntegerField txtRecordsToShow;

	/**
	 * A single key icon, used by both password buttons.
	 */
	private ImageIcon imgKey = ImageLoader.getIcon("keys.gif"); //$NON-NLS-1$

	/**
	 * The pending administrator password. setConfig resets it from gs, a confirmed dialog replaces
	 * it, and getGeneralSettings writes it into the result.
	 */
	private String adminPassword;

	private String userPassword;

	@SuppressWarnings("unused")
	private TRLanApplicationControl control;

	/**
	 * The last loaded or applied general settings. getGeneralSettings starts from it, handleApply
	 * compares passwords against it, and handleRestore reloads from it.
	 */
	private GeneralSettings gs;

	private SessionSettings ss;

	private RecentCallsSettings rcs;

	/**
	 * The profile whose PIN handleApply updates when the administrator password changes.
	 */
	private TRProfile trProfile;

	/**
	 * Constructor.
	 * 
	 * @param control main control object
	 */
	public GeneralSettingsView(TRLanApplicationControl control) {
		super(control);
		this.control = control;

		// initialize
		lblRecorderId = new JLabel(Messages.getString("GeneralSettingsView.Recorder_Id_2")); //$NON-NLS-1$
		txtRecorderId = new IntegerField(4);
		FormPanel p1 = new FormPanel(10, 10, 10, 0);
		p1.setColumns(2);
		p1.addComponentLine(lblRecorderId, txtRecorderId);
		// A row of blank labels adds a spacer line below the recorder id.
		p1.addComponentLine(new JLabel(" "), new JLabel(" ")); //$NON-NLS-1$ //$NON-NLS-2$
		p1.finishedAddingComponents(true);

		lblAdminPassword = new JLabel(Messages.getString("GeneralSettingsView.Administrator_Password_3")); //$NON-NLS-1$
		btnAdminPassword = new TalnetixButton(imgKey);
		lblUserPassword = new JLabel(Messages.getString("GeneralSettingsView.User_Password_4")); //$NON-NLS-1$
		btnUserPassword = new TalnetixButton(imgKey);
		FormPanel pwdPanel = new FormPanel(0, 20, 0, 20);
		pwdPanel.setColumns(2);
		pwdPanel.addComponentLine(lblAdminPassword, btnAdminPassword);
		pwdPanel.addComponentLine(lblUserPassword, btnUserPassword);
		pwdPanel.finishedAddingComponents(true);
		JPanel p2 = new JPanel(new BorderLayout());
		p2.setBorder(BorderFactory.createTitledBorder(Messages.getString("GeneralSettingsView.User_Credentials"))); //$NON-NLS-1$
		p2.add(pwdPanel, BorderLayout.CENTER);

		lblSessionExpires = new JLabel(Messages.getString("GeneralSettingsView.Session_Expires")); //$NON-NLS-1$
		chkSessionExpires = new JCheckBox();
		chkSessionExpires.addItemListener(new ItemListener() {
			// Change enable state of controls that depend on this being
			// checked.
			public void itemStateChanged(ItemEvent e) {
				// Re-greys the idle timeout whenever the checkbox is toggled or set by setConfig.
				updateGreyingForCheckBox();
			}
		});
		lblIdleTimout = new JLabel(Messages.getString("GeneralSettingsView.Idle_Timeout")); //$NON-NLS-1$
		txtIdleTimout = new IntegerField(2);
		FormPanel ssPanel = new FormPanel(0, 20, 0, 20);
		ssPanel.setColumns(2);
		ssPanel.addComponentLine(lblSessionExpires, chkSessionExpires);
		ssPanel.addComponentLine(lblIdleTimout, txtIdleTimout);
		ssPanel.finishedAddingComponents(true);
		JPanel p3 = new JPanel(new BorderLayout());
		p3.setBorder(BorderFactory.createTitledBorder(Messages.getString("GeneralSettingsView.Session_Settings"))); //$NON-NLS-1$
		p3.add(ssPanel, BorderLayout.CENTER);

		lblUpdatePeriod = new JLabel(Messages.getString("GeneralSettingsView.Update_Period")); //$NON-NLS-1$
		txtUpdatePeriod = new IntegerField(2);
		lblRecordsToShow = new JLabel(Messages.getString("GeneralSettingsView.Records_to_Show")); //$NON-NLS-1$
		txtRecordsToShow = new IntegerField(3);
		FormPanel rcsPanel = new FormPanel(0, 20, 0, 20);
		rcsPanel.setColumns(2);
		rcsPanel.addComponentLine(lblUpdatePeriod, txtUpdatePeriod);
		rcsPanel.addComponentLine(lblRecordsToShow, txtRecordsToShow);
		rcsPanel.finishedAddingComponents(true);
		JPanel p4 = new JPanel(new BorderLayout());
		p4.setBorder(BorderFactory.createTitledBorder(Messages.getString("GeneralSettingsView.Recent_Calls_Settings"))); //$NON-NLS-1$
		p4.add(rcsPanel, BorderLayout.CENTER);

		// layout
		thePanel.setLayout(new GridLayout(0, 1));
		thePanel.add(p1);
		thePanel.add(p2);
		thePanel.add(p3);
		thePanel.add(p4);
		// add "filler" panel
		thePanel.add(new JPanel());

		// add listeners
		btnUserPassword.addActionListener(this);
		// Both buttons report to this view's actionPerformed, which tells them apart by event
		// source.
		btnAdminPassword.addActionListener(this);
	}

	/**
	 * Enable or disable interface.
	 * 
	 * @param enable true=enable false=disable
	 */
	public void enableView(boolean enable) {
		// Every control follows the flag here, including the idle timeout field; the checkbox rule
		// is applied separately by updateGreyingForCheckBox.
		lblRecorderId.setEnabled(enable);
		txtRecorderId.setEnabled(enable);
		lblAdminPassword.setEnabled(enable);
		btnAdminPassword.setEnabled(enable);
		lblUserPassword.setEnabled(enable);
		btnUserPassword.setEnabled(enable);
		lblSessionExpires.setEnabled(enable);
		chkSessionExpires.setEnabled(enable);
		lblIdleTimout.setEnabled(enable);
		txtIdleTimout.setEnabled(enable);
		lblUpdatePeriod.setEnabled(enable);
		txtUpdatePeriod.setEnabled(enable);
		lblRecordsToShow.setEnabled(enable);
		txtRecordsToShow.setEnabled(enable);
	}

	/**
	 * Change enable state of controls that depend on the "Session Expires"
	 * checkbox being checked.
	 */
	public void updateGreyingForCheckBox() {
		// Idle timeout is editable only when the checkbox is both enabled and selected, so a
		// disabled view keeps it greyed even when the box is checked.
		if (chkSessionExpires.isEnabled() && chkSessionExpires.isSelected()) {
			lblIdleTimout.setEnabled(true);
			txtIdleTimout.setEnabled(true);
		} else {
			lblIdleTimout.setEnabled(false);
			txtIdleTimout.setEnabled(false);
		}
	}

	/**
	 * Sets settings to be shown on GUI.
	 * 
	 * @param gs general settings
	 * @param ss session settings
	 * @param rcs recent calls settings
	 * @param aProfile profile
	 */
	public void setConfig(GeneralSettings gs, SessionSettings ss,
			RecentCallsSettings rcs, TRProfile aProfile) {
		this.gs = gs;
		this.ss = ss;
		this.rcs = rcs;
		this.trProfile = aProfile;

		// Resetting from gs discards any password chosen in a dialog but not yet applied.
		adminPassword = this.gs.getAdminPassword();
		userPassword = this.gs.getPassword();
		txtRecorderId.setIntValue(this.gs.getRecorderID());
		chkSessionExpires.setSelected(this.ss.isSessionExpires());
		// Stored milliseconds are shown in whole minutes: 300000 ms gives 300 s, then 5 min.
		// Integer division truncates, so 90000 ms shows as 1.
		txtIdleTimout.setIntValue((int) (this.ss.getIdleTimeout() / 1000 / 60));
		// Shown in whole seconds, for example 15000 ms shows as 15.
		txtUpdatePeriod.setIntValue((int) (this.rcs.getUpdatePeriod() / 1000));
		txtRecordsToShow.setIntValue(this.rcs.getRecordsToShow());

		allowUpdate(true);
	}

	/**
	 * Returns general settings as updated by user.
	 * 
	 * @return general settings
	 */
	public GeneralSettings getGeneralSettings() {
		// Starts from gs, so fields without a widget keep their stored values. Only the recorder
		// id and the two passwords are overwritten.
		GeneralSettings config = new GeneralSettings(gs);

		config.setRecorderID(txtRecorderId.getIntValue());
		config.setAdminPassword(adminPassword);
		config.setPassword(userPassword);

		return config;
	}

	/**
	 * Returns session settings as updated by user.
	 * 
	 * @return session settings
	 */
	public SessionSettings getSessionSettings() {
		// A fresh object carrying only the idle timeout and expiry flag. For example, 5 minutes
		// becomes 5 * 60 * 1000 = 300000 ms.
		SessionSettings config = new SessionSettings();
		config.setIdleTimeout(txtIdleTimout.getIntValue() * 60 * 1000);
		config.setSessionExpires(chkSessionExpires.isSelected());
		return config;
	}

	/**
	 * Returns recent calls settings as updated by user.
	 * 
	 * @return recent call settings
	 */
	public RecentCallsSettings getRecentCallsSettings() {
		RecentCallsSettings config = new RecentCallsSettings();
		// Seconds back to milliseconds, for example 15 becomes 15000.
		config.setUpdatePeriod(txtUpdatePeriod.getIntValue() * 1000);
		config.setRecordsToShow(txtRecordsToShow.getIntValue());
		return config;
	}

	/**
	 * Validates the settings and saves them through the remote connection.
	 * 
	 * @param con remote connection
	 * @param lineIds line ids, not used here
	 * @return zero for success
	 * @throws TalnetixSecurityException
	 * @throws ConnectionException
	 * @throws RemoteException
	 */
	int handleApply(Connection con, String[] lineIds) throws TalnetixSecurityException,
			ConnectionException, RemoteException {
		// ensure that all settings are correct

		GeneralSettings newGs = getGeneralSettings();
		SessionSettings newSs = getSessionSettings();
		RecentCallsSettings newRcs = getRecentCallsSettings();

		// All three checks run before any remote call, so a rejected value leaves the remote
		// settings unchanged. Ids of 10000 or more have more than four digits.
		if (newGs.getRecorderID() >= 10000) {
			JOptionPane
					.showMessageDialog(
							this,
							Messages.getString("GeneralSettingsView.Recorder_ID_should_only_be_4_digits_5"),
							Messages.getString("GeneralSettingsView.Invalid_settings"),
							JOptionPane.ERROR_MESSAGE);
			// Returns 2 for invalid input after showing the error, without sending anything.
			return 2;
		}

		// A round trip through getSessionSettings: field value 5 becomes 300000 ms and then 5
		// again. Accepted values are 1 to 10 inclusive.
		int idleTimout = (int) (newSs.getIdleTimeout() / 1000 / 60);
		if (idleTimout < 1 || idleTimout > 10) {
			JOptionPane
					.showMessageDialog(
							this,
							Messages.getString("GeneralSettingsView.Idle_timeout_should_be_between_1_and_10_minutes"),
							Messages.getString("GeneralSettingsView.Invalid_settings"),
							JOptionPane.ERROR_MESSAGE);
			return 2;
		}

		// Accepted values are 5 to 60 seconds inclusive. For example, 3 shows the error and
		// returns 2.
		int updatePeriod = (int) (newRcs.getUpdatePeriod() / 1000);
		if (updatePeriod < 5 || updatePeriod > 60) {
			JOptionPane
					.showMessageDialog(
							this,
							Messages.getString("GeneralSettingsView.Update_Period_should_be_between_5_and_60_seconds"),
							Messages.getString("GeneralSettingsView.Invalid_settings"),
							JOptionPane.ERROR_MESSAGE);
			return 2;
		}

		// Each of the three groups is sent on its own with the security key. If a later call
		// throws, the groups already sent stay applied and their stored copies are already
		// replaced.
		con.getEmbeddedSettings().setGeneralSettings(newGs,
				con.getSecurityKey());
		// Compares against the old gs, which is why gs is replaced only after this check. The
		// profile PIN follows the administrator password.
		if (!gs.getAdminPassword().equals(newGs.getAdminPassword())) {
			// update profile PIN
			trProfile.setPin(newGs.getAdminPassword());
		}
		// Replaced only after the remote call returns, so if that call throws, a restore still
		// shows the previous values.
		gs = newGs;

		con.getEmbeddedSettings().setSessionSettings(newSs,
				con.getSecurityKey());
		ss = newSs;

		con.getEmbeddedSettings().setRecentCallsSettings(newRcs,
				con.getSecurityKey());
		rcs = newRcs;

		return 0;

	}

	/**
	 * Restores previous settings.
	 * 
	 */
	void handleRestore() {
		// Reloads the stored copies, which handleApply updates after each successful send. This
		// reverts the widgets to the last loaded or applied state and drops pending password
		// changes.
		setConfig(gs, ss, rcs, trProfile);
	}

	/**
	 * Starts password change dialogs for change button clicks.
	 * 
	 * @param ae action event
	 */
	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == btnUserPassword) {
			// The two dialogs differ only in the second constructor flag, which is false here and
			// true for the administrator button.
			ChangePasswordDialog dlg = new ChangePasswordDialog(
					BaseFrame.getFrame(), false, true);
			dlg.setVisible(true);
			// Only a confirmed dialog changes the pending password, which takes effect on the next
			// apply.
			if (dlg.isConfirmed()) {
				userPassword = dlg.getPassword();
			}
		} else if (ae.getSource() == btnAdminPassword) {
			ChangePasswordDialog dlg = new ChangePasswordDialog(
					BaseFrame.getFrame(), true, true);
			dlg.setVisible(true);
			if (dlg.isConfirmed()) {
				adminPassword = dlg.getPassword();
			}
		} else {
			// Any other source is handled by BaseView.
			super.actionPerformed(ae);
		}
	}

}
