/*
 * Swing view that edits SNMP agent settings: a form for the agent address, port and community
 * strings, a form for system name, location and contact, and a trap host table with add, edit and
 * remove buttons. setConfig keeps instances built from its arguments as a snapshot and fills the
 * widgets. getConfig builds a new SNMPSettings from whatever the widgets hold now. handleApply
 * sends that object over the Connection and then replaces the snapshot, so a later handleRestore
 * reverts to the last applied values. The enable checkbox switches every other control on or off,
 * and enableView can disable the whole view on top of that.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.app.remote.connection.Connection;
import com.talnetix.app.remote.connection.ConnectionException;
import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.FormPanel;
import com.talnetix.app.remoteui.common.IntegerField;
import com.talnetix.app.remoteui.common.dlg.SNMPTraphostDlg;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.InetSettings;
import com.talnetix.base.settings.SNMPSettings;
import com.talnetix.base.settings.SNMPSystemSettings;
import com.talnetix.base.settings.SNMPTraphost;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.os.InetInterface;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

/**
 * Listens to its own enable checkbox through itemStateChanged; the three buttons call the handle
 * methods through anonymous listeners.
 */
public class SNMPSettingsView extends BaseView implements ItemListener {

	private JCheckBox cbEnableSnmp;
	private JLabel lblIpAddress;
	private JComboBox cboIpAddress;
	private JLabel lblPort;
	private IntegerField ifldPort;
	private JLabel lblReadCommunity;
	private JTextField txtReadCommunity;
	private JLabel lblReadWriteCommunity;
	private JTextField txtReadWriteCommunity;
	private JLabel lblSysName;
	private JTextField txtSysName;
	private JLabel lblSysLocation;
	private JTextField txtSysLocation;
	private JLabel lblSysContact;
	private JTextField txtSysContact;
	private SNMPTraphostTableModel trapHostTableModel;
	private JTable trapHostTable;
	private JButton addBtn;
	private JButton editBtn;
	private JButton removeBtn;

	/**
	 * Snapshot that handleRestore reloads; it is set by setConfig and replaced by each successful
	 * handleApply.
	 */
	private SNMPSettings snmpSettings = null;
	/**
	 * Kept so that handleRestore can rebuild the address combo from the same interface list.
	 */
	private InetSettings inetSettings = null;
	/**
	 * Stored only so that handleRestore can pass it back to setConfig; nothing else here reads it.
	 */
	private TRProfile trProfile = null;

	public SNMPSettingsView(TRLanApplicationControl control) {
		super(control);

		lblIpAddress = new JLabel(Messages.getString("SNMPSettingsView.IpAddress"));
		cboIpAddress = new JComboBox();
		lblPort = new JLabel(Messages.getString("SNMPSettingsView.Port"));
		ifldPort = new IntegerField(6);
		lblReadCommunity = new JLabel(Messages.getString("SNMPSettingsView.ReadCommunity"));
		txtReadCommunity = new JTextField();
		lblReadWriteCommunity = new JLabel(Messages.getString("SNMPSettingsView.ReadWriteCommunity"));
		txtReadWriteCommunity = new JTextField();

		FormPanel genFormPanel = new FormPanel(0, 40, 0, 40);
		genFormPanel.setColumns(2);
		genFormPanel.addComponentLine(lblIpAddress, cboIpAddress);
		genFormPanel.addComponentLine(lblPort, ifldPort);
		genFormPanel.addComponentLine(lblReadCommunity, txtReadCommunity);
		genFormPanel.addComponentLine(lblReadWriteCommunity, txtReadWriteCommunity);
		genFormPanel.finishedAddingComponents(true);

		JPanel genSettingsPannel = new JPanel(new BorderLayout());
		genSettingsPannel.setBorder(BorderFactory.createTitledBorder(Messages.getString("SNMPSettingsView.AgentConfiguration")));
		genSettingsPannel.add(genFormPanel, BorderLayout.CENTER);

		lblSysName = new JLabel(Messages.getString("SNMPSettingsView.SystemName"));
		// The int given to JTextField sets the preferred width in columns and does not limit how
		// much text can be typed.
		txtSysName = new JTextField(255);
		lblSysLocation = new JLabel(Messages.getString("SNMPSettingsView.SystemLocation"));
		txtSysLocation = new JTextField(255);
		lblSysContact = new JLabel(Messages.getString("SNMPSettingsView.SytemContact"));
		txtSysContact = new JTextField(255);

		FormPanel sysFormPanel = new FormPanel(0, 40, 0, 40);
		sysFormPanel.setColumns(2);
		sysFormPanel.addComponentLine(lblSysName, txtSysName);
		sysFormPanel.addComponentLine(lblSysLocation, txtSysLocation);
		sysFormPanel.addComponentLine(lblSysContact, txtSysContact);
		sysFormPanel.finishedAddingComponents(true);

		JPanel sysSettingsPannel = new JPanel(new BorderLayout());
		sysSettingsPannel.setBorder(BorderFactory.createTitledBorder(Messages.getString("SNMPSettingsView.SystemInfo")));
		sysSettingsPannel.add(sysFormPanel, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout());
		addBtn = new JButton(Messages.getString("SNMPSettingsView.AddButton"));
		addBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleAddButton();
			}
		});
		editBtn = new JButton(Messages.getString("SNMPSettingsView.EditButton"));
		editBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleEditButton();
			}
		});
		removeBtn = new JButton(Messages.getString("SNMPSettingsView.RemoveButton"));
		removeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleRemoveButton();
			}
		});
		buttonPanel.add(addBtn);
		buttonPanel.add(editBtn);
		buttonPanel.add(removeBtn);

		trapHostTableModel = new SNMPTraphostTableModel();
		trapHostTable = new JTable(trapHostTableModel);
		// Asks the scroll pane for a viewport about 500 by 90 pixels, which is a few rows of trap
		// hosts before it scrolls.
		trapHostTable.setPreferredScrollableViewportSize(new Dimension(500, 90));
		JScrollPane tablePannel = new JScrollPane(trapHostTable);

		JPanel trapHostPanel = new JPanel(new BorderLayout());
		trapHostPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("SNMPSettingsView.Traphosts")));
		trapHostPanel.add(tablePannel, BorderLayout.CENTER);
		trapHostPanel.add(buttonPanel, BorderLayout.SOUTH);

		JPanel snmpSettingsPanel = new JPanel(new BorderLayout());
		// Empty border that only adds 25 pixels of left inset and 20 of right inset around the two
		// settings groups.
		snmpSettingsPanel.setBorder(BorderFactory.createEmptyBorder(0, 25, 0, 20));
		snmpSettingsPanel.add(genSettingsPannel, BorderLayout.NORTH);
		snmpSettingsPanel.add(trapHostPanel, BorderLayout.SOUTH);

		cbEnableSnmp = new JCheckBox(Messages.getString("SNMPSettingsView.EnableSNMP"));

		thePanel.setLayout(new BorderLayout());
		thePanel.add(cbEnableSnmp, BorderLayout.NORTH);
		thePanel.add(snmpSettingsPanel, BorderLayout.CENTER);

		// Registered last because itemStateChanged touches every control, so all of them must
		// exist before the first event can arrive.
		cbEnableSnmp.addItemListener(this);
	}

	/**
	 * When disabling, the checkbox and all controls are turned off. When enabling, the checkbox
	 * always comes back, but the other controls are re-enabled only if it is ticked. Otherwise
	 * they keep the disabled state that itemStateChanged gave them.
	 */
	public void enableView(boolean enable) {
		if (!enable) {
			cbEnableSnmp.setEnabled(false);
			lblIpAddress.setEnabled(false);
			cboIpAddress.setEnabled(false);
			lblPort.setEnabled(false);
			ifldPort.setEnabled(false);
			lblReadCommunity.setEnabled(false);
			txtReadCommunity.setEnabled(false);
			lblReadWriteCommunity.setEnabled(false);
			txtReadWriteCommunity.setEnabled(false);
			lblSysName.setEnabled(false);
			txtSysName.setEnabled(false);
			lblSysLocation.setEnabled(false);
			txtSysLocation.setEnabled(false);
			lblSysContact.setEnabled(false);
			txtSysContact.setEnabled(false);
			trapHostTable.setEnabled(false);
			addBtn.setEnabled(false);
			editBtn.setEnabled(false);
			removeBtn.setEnabled(false);
		} else {
			cbEnableSnmp.setEnabled(true);
			if (cbEnableSnmp.isSelected()) {
				lblIpAddress.setEnabled(true);
				cboIpAddress.setEnabled(true);
				lblPort.setEnabled(true);
				ifldPort.setEnabled(true);
				lblReadCommunity.setEnabled(true);
				txtReadCommunity.setEnabled(true);
				lblReadWriteCommunity.setEnabled(true);
				txtReadWriteCommunity.setEnabled(true);
				lblSysName.setEnabled(true);
				txtSysName.setEnabled(true);
				lblSysLocation.setEnabled(true);
				txtSysLocation.setEnabled(true);
				lblSysContact.setEnabled(true);
				txtSysContact.setEnabled(true);
				trapHostTable.setEnabled(true);
				addBtn.setEnabled(true);
				editBtn.setEnabled(true);
				removeBtn.setEnabled(true);
			}
		}
	}

	/**
	 * Builds fresh settings objects before touching the widgets, so the caller's objects are not
	 * the ones later replaced by handleApply or reloaded by handleRestore.
	 */
	public void setConfig(InetSettings inetSettings, SNMPSettings config, TRProfile profile) {
		this.inetSettings = new InetSettings(inetSettings);
		this.snmpSettings = new SNMPSettings(config);
		this.trProfile = profile;

		// setSelected fires itemStateChanged only when the value actually changes, so loading the
		// same enable state leaves the controls' enabled state as it was.
		cbEnableSnmp.setSelected(snmpSettings.isSnmpEnabled());
		// Uses the parameter, not the field, though both come from the same caller value.
		cboIpAddress.setModel(getComboModel(inetSettings));
		// For a non-editable combo, an address that is not in the new list leaves the selection
		// unchanged, which is the model's first entry. For example, a stored address matching no
		// interface shows the first interface's address.
		cboIpAddress.setSelectedItem(snmpSettings.getIpAddress());
		ifldPort.setIntValue(snmpSettings.getPort());
		txtReadCommunity.setText(snmpSettings.getReadCommunity());
		txtReadWriteCommunity.setText(snmpSettings.getReadWriteCommunity());

		SNMPSystemSettings snmpSysSettings = snmpSettings.getSnmpSystemSettings();
		txtSysName.setText(snmpSysSettings.getSysName());
		txtSysLocation.setText(snmpSysSettings.getSysLocation());
		txtSysContact.setText(snmpSysSettings.getSysContact());

		// The table model builds its own list, so trap host edits in the table do not alter the
		// snapshot's list.
		trapHostTableModel.setTrapHosts(snmpSettings.getSnmpTraphosts());

		allowUpdate(true);
	}

	/**
	 * Returns a new object on every call. Nothing is validated here; the values are taken exactly
	 * as the widgets hold them.
	 */
	public SNMPSettings getConfig() {
		SNMPSystemSettings snmpSysSettings = new SNMPSystemSettings();
		snmpSysSettings.setSysName(txtSysName.getText());
		snmpSysSettings.setSysLocation(txtSysLocation.getText());
		snmpSysSettings.setSysContact(txtSysContact.getText());

		SNMPSettings newSnmpSettings = new SNMPSettings();
		newSnmpSettings.setSnmpEnabled(cbEnableSnmp.isSelected());
		newSnmpSettings.setIpAddress(cboIpAddress.getSelectedItem().toString());
		newSnmpSettings.setPort(ifldPort.getIntValue());
		newSnmpSettings.setReadCommunity(txtReadCommunity.getText());
		newSnmpSettings.setReadWriteCommunity(txtReadWriteCommunity.getText());
		newSnmpSettings.setSnmpSystemSettings(snmpSysSettings);
		// Passes the table model's own list object rather than a new list.
		newSnmpSettings.setSnmpTraphosts(trapHostTableModel.getTrapHosts());

		return newSnmpSettings;
	}

	/**
	 * getConfig is called twice: one result is sent and a second one, built from the same widget
	 * state, becomes the snapshot. If setSnmpSettings throws, the snapshot is not replaced, so
	 * restore still returns to the previous values. Always returns 0.
	 */
	int handleApply(Connection con, String[] lines) throws TalnetixSecurityException, RemoteException, ConnectionException {
		con.getEmbeddedSettings().setSnmpSettings(getConfig(), con.getSecurityKey());
		snmpSettings = getConfig();
		return 0;
	}

	/**
	 * Clears the table selection first because setConfig replaces every row, so an old selected
	 * index could point at a different trap host.
	 */
	void handleRestore() {
		trapHostTable.getSelectionModel().clearSelection();
		setConfig(inetSettings, snmpSettings, trProfile);
	}

	/**
	 * Sets the same enabled state as the ticked branch of enableView, but never touches the
	 * checkbox itself.
	 */
	public void itemStateChanged(ItemEvent e) {
		if (cbEnableSnmp.isSelected()) {
			lblIpAddress.setEnabled(true);
			cboIpAddress.setEnabled(true);
			lblPort.setEnabled(true);
			ifldPort.setEnabled(true);
			lblReadCommunity.setEnabled(true);
			txtReadCommunity.setEnabled(true);
			lblReadWriteCommunity.setEnabled(true);
			txtReadWriteCommunity.setEnabled(true);
			lblSysName.setEnabled(true);
			txtSysName.setEnabled(true);
			lblSysLocation.setEnabled(true);
			txtSysLocation.setEnabled(true);
			lblSysContact.setEnabled(true);
			txtSysContact.setEnabled(true);
			trapHostTable.setEnabled(true);
			addBtn.setEnabled(true);
			editBtn.setEnabled(true);
			removeBtn.setEnabled(true);
		} else {
			lblIpAddress.setEnabled(false);
			cboIpAddress.setEnabled(false);
			lblPort.setEnabled(false);
			ifldPort.setEnabled(false);
			lblReadCommunity.setEnabled(false);
			txtReadCommunity.setEnabled(false);
			lblReadWriteCommunity.setEnabled(false);
			txtReadWriteCommunity.setEnabled(false);
			lblSysName.setEnabled(false);
			txtSysName.setEnabled(false);
			lblSysLocation.setEnabled(false);
			txtSysLocation.setEnabled(false);
			lblSysContact.setEnabled(false);
			txtSysContact.setEnabled(false);
			trapHostTable.setEnabled(false);
			addBtn.setEnabled(false);
			editBtn.setEnabled(false);
			removeBtn.setEnabled(false);
		}
	}

	/**
	 * The result is read only after setVisible returns. A confirmed trap host is appended as the
	 * last row.
	 */
	public void handleAddButton() {
		SNMPTraphostDlg dlg = new SNMPTraphostDlg(control.getRootFrame());
		dlg.setVisible(true);
		if (dlg.isOKButtonPressed()) {
			trapHostTableModel.addTrapHost(dlg.getTrapHost());
		}
	}

	/**
	 * With no row selected, getSelectedRow returns -1 and nothing happens. No sorter is installed,
	 * so the view row equals the model index, and the edited host replaces the entry at that same
	 * index.
	 */
	public void handleEditButton() {
		int selectedRow = trapHostTable.getSelectedRow();
		if (selectedRow < 0) {
			return;
		}

		SNMPTraphostDlg dlg = new SNMPTraphostDlg(control.getRootFrame(), trapHostTableModel.getTrapHost(selectedRow));
		dlg.setVisible(true);
		if (dlg.isOKButtonPressed()) {
			trapHostTableModel.updateTrapHost(selectedRow, dlg.getTrapHost());
		}
	}

	/**
	 * Removes the selected row directly, without asking for confirmation; with nothing selected it
	 * does nothing.
	 */
	public void handleRemoveButton() {
		int selectedRow = trapHostTable.getSelectedRow();
		if (selectedRow < 0) {
			return;
		}

		trapHostTableModel.removeTrapHost(selectedRow);
	}

	// One entry per network interface; interfaces without an address show as empty text.
	private DefaultComboBoxModel getComboModel(InetSettings inetSettings) {
		ArrayList inetInts = inetSettings.getInetList();
		String[] comboStrings = new String[inetInts.size()];

		for (int i = 0; i < inetInts.size(); i++) {
			// The list is fetched again on each pass; entries are assumed to be InetInterface, and
			// the combo order follows the list order.
			String ipAddress = ((InetInterface) inetSettings.getInetList().get(i)).getIpAddress();

			if (ipAddress == null) {
				ipAddress = "";
			}

			comboStrings[i] = new String(ipAddress);
		}

		return new DefaultComboBoxModel(comboStrings);
	}

	/**
	 * One row per SNMPTraphost in the list, with three text columns: listening address, community
	 * and trap type.
	 */
	private class SNMPTraphostTableModel extends AbstractTableModel {
		private String[] COLUMNS = {
		Messages.getString("SNMPTraphostTableModel.Traphost"), Messages.getString("SNMPTraphostTableModel.Community"),
				Messages.getString("SNMPTraphostTableModel.TrapType") };

		/**
		 * Fixed widths per column; the no-argument getColumnWidth adds them up, giving 360.
		 */
		private int[] COLUMN_WIDTH = { 120, 120, 120 };

		private List trapHosts = new ArrayList();

		public SNMPTraphostTableModel() {
		}

		/**
		 * Creates a new list and a new SNMPTraphost from each source entry, so adding or removing
		 * rows never changes the caller's list.
		 */
		public void setTrapHosts(List trapHosts) {
			this.trapHosts = new ArrayList();

			for (int idx = 0; idx < trapHosts.size(); idx++) {
				this.trapHosts.add(new SNMPTraphost((SNMPTraphost) trapHosts.get(idx)));
			}

			fireTableDataChanged();
		}

		/**
		 * Returns the live list, so callers see later table edits.
		 */
		public List getTrapHosts() {
			return trapHosts;
		}

		public SNMPTraphost getTrapHost(int row) {
			SNMPTraphost host = (SNMPTraphost) trapHosts.get(row);
			return host;
		}

		public void addTrapHost(SNMPTraphost trapHost) {
			trapHosts.add(trapHost);
			fireTableDataChanged();
		}

		/**
		 * Removing and then inserting at the same index keeps the order. For example, with three
		 * rows, replacing row 1 leaves the new host at index 1 and the other two in place.
		 */
		public void updateTrapHost(int row, SNMPTraphost trapHost) {
			trapHosts.remove(row);
			trapHosts.add(row, trapHost);
			fireTableDataChanged();
		}

		public void removeTrapHost(int row) {
			trapHosts.remove(row);
			fireTableDataChanged();
		}

		public int getColumnCount() {
			return COLUMNS.length;
		}

		public Class getColumnClass(int columnIndex) {
			return String.class;
		}

		public String getColumnName(int columnIndex) {
			return COLUMNS[columnIndex];
		}

		public int getColumnWidth(int columnIndex) {
			return COLUMN_WIDTH[columnIndex];
		}

		public int getColumnWidth() {
			int width = 0;
			for (int columnIdx = 0; columnIdx < COLUMN_WIDTH.length; columnIdx++) {
				width += COLUMN_WIDTH[columnIdx];
			}
			return width;
		}

		public int getRowCount() {
			return trapHosts.size();
		}

		public Object getValueAt(int row, int column) {
			// Returns null for a row past the end instead of indexing the list, which would throw.
			if (row >= getRowCount()) {
				return null;
			}

			SNMPTraphost host = (SNMPTraphost) trapHosts.get(row);

			switch (column) {
			case 0:
				return host.getListeningAddress();
			case 1:
				return host.getCommunity();
			case 2:
				// The trap type is shown through its toString text, which matches getColumnClass
				// reporting String.
				return host.getTrapType().toString();
			}
			// Any column outside 0 to 2 yields null.
			return null;
		}

	}
}
