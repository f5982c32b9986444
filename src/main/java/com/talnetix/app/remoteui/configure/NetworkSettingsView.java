/*
 * A Swing panel for viewing and changing a connected device's network interfaces and its remote
 * manager settings, then applying them and reconnecting. setConfig fills the interface table and
 * the form; the Edit button replaces one table row through a dialog; getConfig and getInetConfig
 * read the edited values back. handleApply snapshots the current settings, asks for confirmation
 * of host or address changes, and sends the new values over the connection. A SwingWorker then
 * repoints the connection and logs on again. The remoteManagerSettings, inetSettings and
 * currentConnection fields carry state between these steps, and handleRestore reapplies the
 * snapshot.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.app.embeddedui.common.SpringUtilities;
import com.talnetix.app.embeddedui.common.util.SwingWorker;
import com.talnetix.app.remote.connection.Connection;
import com.talnetix.app.remote.connection.ConnectionException;
import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.FormPanel;
import com.talnetix.app.remoteui.common.IntegerField;
import com.talnetix.app.remoteui.common.dlg.EditInetDlg;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.InetSettings;
import com.talnetix.base.settings.RemoteManagerSettings;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.os.InetInterface;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ProgressMonitor;
import javax.swing.SpringLayout;
import javax.swing.table.AbstractTableModel;

public class NetworkSettingsView extends BaseView {

	/**
	 * Holds the strings "0" to "49", so each entry's index equals its value and setConfig can
	 * select it by the setting's decimal string.
	 */
	private static final String[] sessionNumber = new String[50];
	/**
	 * Half-hour steps in hours: index i stands for (i + 1) * 1800 seconds, so index 2, "1.5", is
	 * 5400 seconds; setConfig and getConfig both depend on this mapping.
	 */
	private static final String[] sessionDuration = new String[5];

	static {
		for (int i = 0; i < sessionNumber.length; i++) {
			sessionNumber[i] = String.valueOf(i);
		}
		sessionDuration[0] = "0.5";
		sessionDuration[1] = "1";
		sessionDuration[2] = "1.5";
		sessionDuration[3] = "2";
		sessionDuration[4] = "2.5";
	}

	JTable table;
	InetTableModel tableModel;
	JComboBox<String> cboMaxSession;
	JComboBox<String> cboSessionDuration;
	JComboBox<String> cboIPAddress;
	IntegerField ifldPortBase;
	JTextField txtHostName;
	JButton editBtn;
	JLabel ipAddressLbl, hostNameLbl, maxSessionsLbl, sessionDurationLbl,
			portBaseLbl;
	/**
	 * The old* fields are copies taken in handleApply before the form is read, and handleRestore
	 * puts them back; the fields without the prefix hold the values last loaded or applied.
	 */
	RemoteManagerSettings oldRemoteManagerSettings;
	RemoteManagerSettings remoteManagerSettings;
	InetSettings oldInetSettings;
	InetSettings inetSettings;
	TRProfile trProfile;
	TRLanApplicationControl control;
	private ProgressMonitor progressMonitor;
	private Connection currentConnection;

	public NetworkSettingsView(TRLanApplicationControl control) {
		super(control);
		this.control = control;

		boolean autoIP = true;

		JPanel topPanel = new JPanel(new BorderLayout());
		topPanel.setBorder(BorderFactory.createTitledBorder(Messages
				.getString("NetworkSettingsView.NetworkInterfaces"))); //$NON-NLS-1$
		JPanel topButtonPanel = new JPanel(new SpringLayout());
		editBtn = new JButton(Messages.getString("NetworkSettingsView.Edit")); //$NON-NLS-1$
		editBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				handleEditButton();
			}
		});
		topButtonPanel.add(editBtn);
		// One row and one column, so the Edit button sits alone with 10/20 initial and 10/3
		// padding at the table's east side.
		SpringUtilities.makeCompactGrid(topButtonPanel, 1, 1, 10, 20, 10, 3);

		tableModel = new InetTableModel();
		table = new JTable(tableModel);
		table.getTableHeader().setReorderingAllowed(false);
		table.setPreferredScrollableViewportSize(new Dimension(450, 110));

		topPanel.add(new JScrollPane(table), BorderLayout.CENTER);
		topPanel.add(topButtonPanel, BorderLayout.EAST);

		cboMaxSession = new JComboBox<String>(sessionNumber);
		cboSessionDuration = new JComboBox<String>(sessionDuration);
		cboIPAddress = new JComboBox<String>();
		ifldPortBase = new IntegerField(6);
		txtHostName = new JTextField();
		ipAddressLbl = new JLabel(
				Messages.getString("NetworkSettingsView.IPAddress")); //$NON-NLS-1$
		hostNameLbl = new JLabel(
				Messages.getString("NetworkSettingsView.HostName")); //$NON-NLS-1$
		maxSessionsLbl = new JLabel(
				Messages.getString("NetworkSettingsView.Max_Session___6")); //$NON-NLS-1$
		sessionDurationLbl = new JLabel(
				Messages.getString("NetworkSettingsView.Session_Duration___7")); //$NON-NLS-1$
		portBaseLbl = new JLabel(
				Messages.getString("NetworkSettingsView.PortBase")); //$NON-NLS-1$
		FormPanel p = new FormPanel();
		p.addComponentLine(ipAddressLbl, cboIPAddress);
		p.addComponentLine(portBaseLbl, ifldPortBase);
		p.addComponentLine(hostNameLbl, txtHostName);
		p.addComponentLine(maxSessionsLbl, cboMaxSession);
		p.addComponentLine(sessionDurationLbl, cboSessionDuration);
		p.finishedAddingComponents(true);
		p.setBorder(BorderFactory.createEmptyBorder(5, 30, 10, 20));

		JPanel outsideFormPanel = new JPanel(new BorderLayout());
		outsideFormPanel.add(p, BorderLayout.CENTER);
		outsideFormPanel
				.setBorder(BorderFactory
						.createTitledBorder(Messages
								.getString("NetworkSettingsView.RemoteManagerRelatedSettings"))); //$NON-NLS-1$

		thePanel.setLayout(new BorderLayout());
		thePanel.add(topPanel, BorderLayout.NORTH);
		thePanel.add(outsideFormPanel, BorderLayout.CENTER);

	}

	public void setConfig(InetSettings inets, RemoteManagerSettings rs,
			TRProfile aProfile) {
		remoteManagerSettings = rs;
		inetSettings = inets;
		trProfile = aProfile;

		// The table works on a new InetSettings built from inets, and getInetConfig reads the
		// edits back from the table model rather than from the inetSettings field.
		tableModel.setInetSettings(new InetSettings(inets));
		cboMaxSession.setSelectedItem(String.valueOf(remoteManagerSettings
				.getMaxRemoteSessions()));
		remoteManagerSettings.getMaxSessionDuration();
		// durations are stored in seconds, the combo box lists half-hour steps
		cboSessionDuration.setSelectedIndex((remoteManagerSettings
				.getMaxSessionDuration() / (60 * 30)) - 1);
		txtHostName.setText(remoteManagerSettings.getHostName());
		ifldPortBase.setIntValue(remoteManagerSettings.getPortBase());
		cboIPAddress.setModel(getComboModel(inets));
		// The address is matched as a string against the entries built from inets.
		cboIPAddress.setSelectedItem(remoteManagerSettings.getIpAddress());
		allowUpdate(true);
	}

	/**
	 * Does nothing when no row is selected, since getSelectedRow returns -1. The dialog result is
	 * read as soon as setVisible returns.
	 */
	private void handleEditButton() {
		int index = table.getSelectedRow();
		if (index >= 0) {
			InetInterface inetf = tableModel.getInetInterface(index);
			EditInetDlg dlg = new EditInetDlg(control.getRootFrame(), inetf);
			dlg.setVisible(true);
			if (dlg.isOKButtonPressed()) {
				tableModel.setInetInterface(index, dlg.getInetInterface());
				// The position is kept rather than the text, because the edited row may now show a
				// different address; the row count does not change, so the index stays valid.
				int selectedIndex = cboIPAddress.getSelectedIndex();
				cboIPAddress.setModel(getComboModel(tableModel
						.getInetSettings()));
				cboIPAddress.setSelectedIndex(selectedIndex);
			}
		}
	}

	/**
	 * Builds one entry per interface in list order, with a null address shown as an empty string,
	 * so combo index i always matches interface i; getConfig relies on this to form the interface
	 * name.
	 */
	private DefaultComboBoxModel<String> getComboModel(InetSettings inets) {
		ArrayList<InetInterface> inetInts = inets.getInetList();
		String[] comboStrings = new String[inetInts.size()];
		for (int i = 0; i < inetInts.size(); i++) {
			String ipAddress = inets.getInetList().get(i).getIpAddress();
			ipAddress = ipAddress == null ? "" : ipAddress; //$NON-NLS-1$
			comboStrings[i] = new String(ipAddress);
		}
		return new DefaultComboBoxModel<String>(comboStrings);
	}

	/**
	 * @see com.talnetix.app.remoteui.configure.BaseView#enableView(boolean)
	 */
	@Override
	public void enableView(boolean enable) {
		cboMaxSession.setEnabled(enable);
		cboSessionDuration.setEnabled(enable);
		txtHostName.setEnabled(enable);
		ifldPortBase.setEnabled(enable);
		editBtn.setEnabled(enable);
		thePanel.setEnabled(enable);
		cboIPAddress.setEnabled(enable);
		// Disabling empties the table's interface list, and enabling does not refill it, so
		// setConfig has to run again before the table shows data.
		if (!enable) {
			tableModel.clear();
		}
		ipAddressLbl.setEnabled(enable);
		hostNameLbl.setEnabled(enable);
		maxSessionsLbl.setEnabled(enable);
		sessionDurationLbl.setEnabled(enable);
		portBaseLbl.setEnabled(enable);
	}

	/**
	 * Builds a fresh RemoteManagerSettings from the widgets. It needs a selection in both the
	 * session count combo and the address combo, since it parses the one and calls toString on the
	 * other.
	 */
	public RemoteManagerSettings getConfig() {
		int maxSession = Integer.parseInt((String) cboMaxSession
				.getSelectedItem());
		// Example: index 0 gives 1 * 60 * 30 = 1800 seconds, and index 4 gives 9000.
		int sessionDuration = (cboSessionDuration.getSelectedIndex() + 1) * 60 * 30;
		RemoteManagerSettings config = new RemoteManagerSettings();
		config.setHostName(txtHostName.getText());
		config.setMaxRemoteSessions(maxSession);
		config.setMaxSessionDuration(sessionDuration);
		config.setIpAddress(cboIPAddress.getSelectedItem().toString());
		// interface name follows the position of the selected address
		config.setInetName("eth" + cboIPAddress.getSelectedIndex());
		config.setPortBase(ifldPortBase.getIntValue());
		return config;
	}

	public InetSettings getInetConfig() {
		return tableModel.getInetSettings();
	}

	/**
	 * Returns 2 when the profile is cascaded or dial-up, or when the user answers No to a prompt;
	 * in those cases nothing is sent. Returns 1 once the settings have been sent and the reconnect
	 * has started in the background.
	 */
	int handleApply(Connection con, String[] lineIds)
			throws TalnetixSecurityException, ConnectionException, RemoteException {
		currentConnection = con;
		TRProfile profile = con.getProfile();
		if (profile.isCascaded() || profile.isDialup()) {
			// disallowing update
			JOptionPane
					.showMessageDialog(
							control.getConfigureControl().getRootFrame(),
							Messages.getString("NetworkSettingsView.NotSupported"), //$NON-NLS-1$
							Messages.getString("NetworkSettingsView.NotSupported2"), //$NON-NLS-1$
							JOptionPane.INFORMATION_MESSAGE);
			return 2;
		}

		// The snapshots and the field replacements below happen before any prompt. After a No
		// answer, the fields already hold the form values.
		oldRemoteManagerSettings = new RemoteManagerSettings(
				remoteManagerSettings);
		oldInetSettings = new InetSettings(inetSettings);
		// Prompt dangerous actions - if needed
		String oldIPAddress = remoteManagerSettings.getIpAddress();
		String oldHostName = remoteManagerSettings.getHostName();
		remoteManagerSettings = getConfig();
		inetSettings = new InetSettings(getInetConfig());
		// The host name is confirmed only when it is non-empty and differs from the previous one.
		// Only an explicit No cancels, so closing the dialog lets the apply go on.
		if (remoteManagerSettings.getHostName() != null
				&& remoteManagerSettings.getHostName().length() > 0
				&& !remoteManagerSettings.getHostName().equals(oldHostName)) {
			int option = JOptionPane
					.showConfirmDialog(
							control.getConfigureControl().getRootFrame(),
							Messages.getString("NetworkSettingsView.ChangeHostContactAdministrator"), //$NON-NLS-1$
							Messages.getTitleString("NetworkSettingsView.ConfirmChangeHostName"), //$NON-NLS-1$
							JOptionPane.YES_NO_OPTION);
			if (option == JOptionPane.NO_OPTION) {
				return 2;
			}
		}
		if (remoteManagerSettings.getIpAddress() != null
				&& remoteManagerSettings.getIpAddress().length() > 0
				&& !remoteManagerSettings.getIpAddress().equals(oldIPAddress)) {
			int option = JOptionPane
					.showConfirmDialog(
							control.getConfigureControl().getRootFrame(),
							Messages.getString("NetworkSettingsView.ChangeIPDangerous"), //$NON-NLS-1$
							Messages.getTitleString("NetworkSettingsView.ConfirmChangeIPAddress"), //$NON-NLS-1$
							JOptionPane.YES_NO_OPTION);
			if (option == JOptionPane.NO_OPTION) {
				return 2;
			}
		}

		// The monitor runs from 0 to 2 and is set to 1 with zero delays, so it appears at once.
		// The worker's finished callback closes it.
		this.progressMonitor = new ProgressMonitor(
				control.getConfigureControl().getRootFrame(), Messages
						.getString("NetworkSettingsView.UpdatingNetworkSettings"), //$NON-NLS-1$
				"", 0, 2); //$NON-NLS-1$
		this.progressMonitor.setMillisToPopup(0);
		this.progressMonitor.setMillisToDecideToPopup(0);
		this.progressMonitor.setProgress(1);
		// This call runs on the calling thread before the worker starts, so a failure here leaves
		// through the declared exceptions and no reconnect is attempted.
		con.getEmbeddedSettings().setRemoteManagerSettings(inetSettings,
				remoteManagerSettings, con.getSecurityKey());
		// reconnect to the updated address in a background thread
		SwingWorker worker = new SwingWorker(null) {

			@Override
			public Object construct() {
				doUpdateNetworkSettings();
				return null;
			}

			@Override
			public void finished() {
				progressMonitor.close();
			}
		};
		worker.start();
		return 1;
	}

	/**
	 * Runs on the worker thread and reads currentConnection and remoteManagerSettings as
	 * handleApply left them. The port base becomes both the profile's RMI port and the registry
	 * port.
	 */
	void doUpdateNetworkSettings() {
		Connection con = currentConnection;
		con.getProfile().setRmiPort(remoteManagerSettings.getPortBase());
		con.setRegistryPort(remoteManagerSettings.getPortBase());
		// The new host name is the target only when it is non-empty and the profile does not
		// connect by IP address; otherwise the new IP address is used.
		if (remoteManagerSettings.getHostName() != null
				&& remoteManagerSettings.getHostName().length() > 0
				&& !con.getProfile().isConnectUsingIPAddress()) {
			con.getProfile().setAddress(remoteManagerSettings.getHostName());
		} else {
			con.getProfile().setAddress(remoteManagerSettings.getIpAddress());
		}
		try {
			// Waits a fixed 5 seconds after the settings call before logging on again. An
			// interrupt only cuts the wait short.
			Thread.sleep(5000l);
		} catch (InterruptedException e) {
			// ignored
		}

		try {
			// A RemoteException is only printed, and the worker still finishes and closes the
			// monitor.
			con.logon(con.getProfile().getUser());
		} catch (RemoteException re) {
			re.printStackTrace();
		}

	}

	void handleRestore() {
		// Both snapshots exist only after a handleApply that got past the cascaded and dial-up
		// check, so before that, restore does nothing.
		if (oldRemoteManagerSettings != null && oldInetSettings != null) {
			setConfig(oldInetSettings, oldRemoteManagerSettings, trProfile);
		}
	}

	/**
	 * A table model over one InetSettings list with a row per interface and five fixed columns:
	 * device, address, netmask, gateway and usage.
	 */
	public class InetTableModel extends AbstractTableModel {
		private static final long serialVersionUID = -6608771870947325726L;
		InetSettings inetSettings = new InetSettings();
		private String[] columnNames = new String[] {
				Messages.getString("SwInetDeviceTableModel.Device"), //$NON-NLS-1$
				Messages.getString("SwInetDeviceTableModel.IP_address"), //$NON-NLS-1$
				Messages.getString("SwInetDeviceTableModel.Netmask"), //$NON-NLS-1$
				Messages.getString("SwInetDeviceTableModel.Gateway"), //$NON-NLS-1$
				Messages.getString("NetworkSettingsView.Usage") }; //$NON-NLS-1$

		public void clear() {
			inetSettings.getInetList().clear();
			this.fireTableDataChanged();
		}

		public InetSettings getInetSettings() {
			return inetSettings;
		}

		public InetInterface getInetInterface(int index) {
			return inetSettings.getInetList().get(index);
		}

		public void setInetInterface(int index, InetInterface intf) {
			this.inetSettings.getInetList().set(index, intf);
			this.fireTableDataChanged();
		}

		public void setInetSettings(InetSettings settings) {
			this.inetSettings = settings;
			fireTableDataChanged();
		}

		/**
		 * Ignores its argument and only tells listeners that all rows may have changed.
		 */
		public void updateInet(InetInterface inet) {
			this.fireTableDataChanged();
		}

		public int getRowCount() {
			return inetSettings.getInetList().size();
		}

		public int getColumnCount() {
			return columnNames.length;
		}

		public String getColumnName(int column) {
			return columnNames[column];
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			InetInterface intf = inetSettings.getInetList().get(rowIndex);
			String retVal = ""; //$NON-NLS-1$

			switch (columnIndex) {
			case 0:
				// Takes the fourth character of the interface name as a digit and adds one, so
				// "eth0" is shown as LAN 1 through the message pattern. This needs a name of at
				// least four characters with a digit at index 3.
				retVal = StringUtils.printf(Messages.getString("InetTabelModel.LAN_d"), (Integer.parseInt(intf //$NON-NLS-1$
						.getName().substring(3, 4)) + 1));
				break;
			case 1:
				retVal = intf.getIpAddress();
				break;
			case 2:
				retVal = intf.getNetmask();
				break;
			case 3:
				retVal = intf.getGateway();
				break;
			case 4:
				retVal = intf.getDescription();
				break;
			}
			return retVal;
		}
	}

}
