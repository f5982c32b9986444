/*
 * Edits the extension recording configuration in two parts. The first is a default policy:
 * monitoring on or off, ROD mode, whether a ROD phone key is allowed, and the key itself. The
 * second is a table of per-extension policies with Add, Edit and Remove buttons. Listeners on the
 * ROD mode combo and the allow checkbox keep the phone key controls greyed to match. setConfig
 * loads both parts from a configuration, and handleApply reads the form and table back into it and
 * sends it over the connection.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.app.remote.connection.Connection;
import com.talnetix.app.remote.connection.ConnectionException;
import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.FormPanel;
import com.talnetix.app.remoteui.common.dlg.ExtensionRecordingSettingsDlg;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.security.License;
import com.talnetix.base.settings.ExtensionConfiguration;
import com.talnetix.base.settings.ExtensionRecordingSettings;
import com.talnetix.base.settings.RODModeType;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

public class ExtensionRecordingSettingsView extends BaseView
{
	private JCheckBox chkEnableMonitoring;
	private JComboBox cboRodMode;
	private JTextField fldRodPhoneKey;
	private JCheckBox chkAllowPhoneKey;
	/**
	 * The two labels are kept as fields, unlike the other form rows, so the greying methods can
	 * enable and disable them together with their controls.
	 */
	private JLabel rodPhoneKeyLbl;
	private JLabel allowRodPhoneKeyLbl;
	private TRProfile profile;

	private ExtensionRecordingSettingsTableModel tableModel;

	private JTable table;

	private JButton addBtn;

	private JButton editBtn;

	private JButton removeBtn;

    /**
     * Set by setConfig; while the license is null, enableView leaves the table buttons disabled.
     */
    private License featureLicense = null;
    private String hardwareKey = null;
    /**
     * Holds the configuration last passed to setConfig. handleApply writes into it and
     * handleRestore reloads from it.
     */
    private ExtensionConfiguration extensionConfiguration;

    /**
     * The default form sits NORTH at its preferred height and the policy table sits CENTER, so any
     * extra space goes to the table.
     */
    public ExtensionRecordingSettingsView(TRLanApplicationControl aControl)
    {
        super(aControl);

        JPanel defaultParamsPanel = createDefaultPolicyPanel();
        JPanel tablePanel = createExtensionPolicyPanel();

        this.thePanel.setLayout(new BorderLayout());

        this.thePanel.add(defaultParamsPanel, BorderLayout.NORTH);
        this.thePanel.add(tablePanel, BorderLayout.CENTER);
    }

    /**
     * Builds the titled default policy form. The combo lists RODModeType.getNames(), so setConfig
     * can only select a mode whose toString equals one of those names; handleApply maps the
     * selected name back with RODModeType.lookup.
     */
    public JPanel createDefaultPolicyPanel()
    {
        JPanel outerPanel = new JPanel(new BorderLayout());
        FormPanel defaultSettingsFormPanel = new FormPanel(0, 40, 0, 40);

        outerPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("ExtensionRecordingSettingsView.DefaultRecordingPolicy")));
        outerPanel.add(defaultSettingsFormPanel, BorderLayout.CENTER);

        this.rodPhoneKeyLbl = new JLabel(Messages.getString("ChannelSettingEditDlg.rodPhoneKey")); //$NON-NLS-1$
        this.allowRodPhoneKeyLbl = new JLabel(Messages.getString("ChannelSettingEditDlg.allowRodPhoneKey")); //$NON-NLS-1$

        this.chkEnableMonitoring = new JCheckBox();
        this.cboRodMode = new JComboBox<>(RODModeType.getNames());
        // Changing the ROD mode, including through setSelectedItem in setConfig, reapplies the
        // phone key greying.
        this.cboRodMode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                updateGreyingForRodMode();
            }
        });

        this.fldRodPhoneKey = new JTextField();
        this.chkAllowPhoneKey = new JCheckBox();
        // Ticking or unticking the allow box enables or disables the phone key field and its
        // label.
        this.chkAllowPhoneKey.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e)
            {
                updateGreyingForCheckBox();
            }
        });

        defaultSettingsFormPanel.addComponentLine("LineSettingsView.Enable_Monitoring_1", this.chkEnableMonitoring); //$NON-NLS-1$
        defaultSettingsFormPanel.addComponentLine("LineSettingsView.ROD_Mode", this.cboRodMode); //$NON-NLS-1$
        defaultSettingsFormPanel.addComponentLine(this.allowRodPhoneKeyLbl, this.chkAllowPhoneKey);
        defaultSettingsFormPanel.addComponentLine(this.rodPhoneKeyLbl, this.fldRodPhoneKey);

        defaultSettingsFormPanel.finishedAddingComponents(false);

        return outerPanel;
    }

    /**
     * Builds the titled policy section with the table in a scroll pane in the CENTER and the
     * buttons in a row in the SOUTH. It also creates the table model and table the button handlers
     * use.
     */
    private JPanel createExtensionPolicyPanel()
    {
        JPanel outerPanel = new JPanel(new BorderLayout());
        JPanel channelSettingsPanel = new JPanel(new BorderLayout());
        JPanel buttonPanel = new JPanel(new FlowLayout());

        this.addBtn = new JButton(Messages.getString("ExtensionRecordingSettingsView.Add"));
        this.addBtn.addActionListener(new ActionListener()
        {
           public void actionPerformed(ActionEvent e)
           {
              handleAddButton();
           }
        });

        this.editBtn = new JButton(Messages.getString("ExtensionRecordingSettingsView.Edit"));
        this.editBtn.addActionListener(new ActionListener()
        {
           public void actionPerformed(ActionEvent e)
           {
              handleEditButton();
           }
        });

        this.removeBtn = new JButton(Messages.getString("ExtensionRecordingSettingsView.Remove"));
        this.removeBtn.addActionListener(new ActionListener()
        {
           public void actionPerformed(ActionEvent e)
           {
              handleRemoveButton();
           }
        });

        buttonPanel.add(this.addBtn);
        buttonPanel.add(this.editBtn);
        buttonPanel.add(this.removeBtn);

        outerPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("ExtensionRecordingSettingsView.ExtensionRecordingPolicies"))); //$NON-NLS-1$
        outerPanel.add(channelSettingsPanel, BorderLayout.CENTER);
        outerPanel.add(buttonPanel, BorderLayout.SOUTH);

        this.tableModel = new ExtensionRecordingSettingsTableModel();
        this.table = new JTable(this.tableModel);

        this.table.setPreferredScrollableViewportSize(new Dimension(500, 90));

        // Create the scroll pane and add the table to it.
        JScrollPane pane = new JScrollPane(this.table);
        channelSettingsPanel.add(pane, BorderLayout.CENTER);
        return outerPanel;
    }

    public void handleAddButton()
    {
        ExtensionRecordingSettingsDlg dlg = new ExtensionRecordingSettingsDlg(this.control.getRootFrame());

        dlg.setVisible(true);

        // On OK, the dialog's settings are handed to the model and the table redraws; on cancel
        // nothing changes.
        if (dlg.isOKButtonPressed())
        {
            this.tableModel.setExtensionSettings(dlg.getExtensionSettings());
            this.tableModel.fireTableDataChanged();
        }
    }

    public void handleEditButton()
    {
        int selectedRow = this.table.getSelectedRow();

        // -1 means no row is selected; Edit and Remove then return without doing anything.
        if (selectedRow < 0)
        {
            return;
        }

        // Opens the dialog on the selected row's settings and stores its result through the same
        // setExtensionSettings call that Add uses.
        ExtensionRecordingSettingsDlg dlg = new ExtensionRecordingSettingsDlg(this.control.getRootFrame(), this.tableModel.getExtensionSettings(selectedRow));

        dlg.setVisible(true);

        if (dlg.isOKButtonPressed())
        {
            this.tableModel.setExtensionSettings(dlg.getExtensionSettings());
            this.tableModel.fireTableDataChanged();
        }
    }

    public void handleRemoveButton()
    {
        int selectedRow = this.table.getSelectedRow();

        if (selectedRow < 0)
        {
            return;
        }

        // fireTableDataChanged makes the JTable re-read the rows after the removal.
        this.tableModel.removeExtensionSettings(selectedRow);
        this.tableModel.fireTableDataChanged();
    }

    /**
     * The default form follows enable alone, but the table buttons also need a license that is
     * set, valid for the hardware key, not expired, and allows extension recording policies. For
     * example, enable true with a null license enables the form but leaves Add, Edit and Remove
     * greyed.
     */
    public void enableView(boolean enable)
    {
        boolean extensionPolicyAllowed = false;
        if (featureLicense != null)
        {
            boolean licenseValid = featureLicense.isValidForHardware(hardwareKey) && !featureLicense.isExpired();
            extensionPolicyAllowed = licenseValid && featureLicense.isExtensionRecordingPolicyAllowed();
        }

        this.chkEnableMonitoring.setEnabled(enable);
        this.cboRodMode.setEnabled(enable);
        this.fldRodPhoneKey.setEnabled(enable);
        this.chkAllowPhoneKey.setEnabled(enable);

        this.addBtn.setEnabled(enable && extensionPolicyAllowed);
        this.editBtn.setEnabled(enable && extensionPolicyAllowed);
        this.removeBtn.setEnabled(enable && extensionPolicyAllowed);

        // Disabling the view also empties the table model until setConfig loads it again.
        if (!enable)
            this.tableModel.clear();

        // The blanket setEnabled calls above turned on the phone key field and checkbox whatever
        // the mode; this step reapplies the ROD mode and checkbox rules.
        if (enable)
        {
            updateGreyingForRodMode();
        }
    }

    /**
     * Checks isEnabled as well as isSelected, so a ticked box that updateGreyingForRodMode has
     * disabled still greys the key field.
     */
    public void updateGreyingForCheckBox()
    {
        if (this.chkAllowPhoneKey.isEnabled() && this.chkAllowPhoneKey.isSelected())
        {
            this.rodPhoneKeyLbl.setEnabled(true);
            this.fldRodPhoneKey.setEnabled(true);
        }
        else
        {
            this.rodPhoneKeyLbl.setEnabled(false);
            this.fldRodPhoneKey.setEnabled(false);
        }
    }

    public void updateGreyingForRodMode()
    {
        // Index 0 is the first name from RODModeType.getNames(); selecting it greys every phone
        // key control and both labels.
        if (this.cboRodMode.getSelectedIndex() == 0)
        {
            this.rodPhoneKeyLbl.setEnabled(false);
            this.fldRodPhoneKey.setEnabled(false);
            this.chkAllowPhoneKey.setEnabled(false);
            this.allowRodPhoneKeyLbl.setEnabled(false);
        }
        else
        {
            this.rodPhoneKeyLbl.setEnabled(true);
            this.fldRodPhoneKey.setEnabled(true);
            this.chkAllowPhoneKey.setEnabled(true);
            this.allowRodPhoneKeyLbl.setEnabled(true);
        }

        // Runs last so that, for any mode other than index 0, the key field follows the allow
        // checkbox instead of staying enabled.
        updateGreyingForCheckBox();
    }

    /**
     * Stores the inputs and gives the model its own ExtensionConfiguration object built from
     * aConfig. It then fills the default form from aConfig's default recording settings. A change
     * of the selected mode or of the allow box fires the listeners, so the greying follows the
     * loaded values.
     */
    public void setConfig(ExtensionConfiguration aConfig, License featureLicense, String hardwareKey, TRProfile aProfile)
    {
        this.extensionConfiguration = aConfig;
        this.profile = aProfile;
        this.featureLicense = featureLicense;
        this.hardwareKey = hardwareKey;

        this.tableModel.setExtensionConfiguration(new ExtensionConfiguration(this.extensionConfiguration));

        this.chkEnableMonitoring.setSelected(this.extensionConfiguration.getDefaultRecordingSettings().isMonitoringEnabled());
        this.cboRodMode.setSelectedItem(this.extensionConfiguration.getDefaultRecordingSettings().getRodMode().toString());
        this.fldRodPhoneKey.setText(this.extensionConfiguration.getDefaultRecordingSettings().getRodPhoneKey());
        this.chkAllowPhoneKey.setSelected(this.extensionConfiguration.getDefaultRecordingSettings().isAllowRodPhoneKey());

        this.tableModel.fireTableDataChanged();

        allowUpdate(true);
    }

	/**
	 * Writes the form into the default settings object held by the model's configuration. That
	 * object is then set as the default on both the stored and the model configuration. The
	 * model's extension list is copied into the stored configuration, which is sent with the
	 * connection's security key. If the remote call throws, the stored configuration has already
	 * been changed.
	 */
	int handleApply(Connection con, String[] formattedSettings) throws TalnetixSecurityException, RemoteException, ConnectionException
	{
        ExtensionRecordingSettings dfltSettings = this.tableModel.getExtensionConfiguration().getDefaultRecordingSettings();
        dfltSettings.setMonitoringEnabled(this.chkEnableMonitoring.isSelected());
        dfltSettings.setAllowRodPhoneKey(this.chkAllowPhoneKey.isSelected());

        // The cast relies on the combo holding the names from getNames; lookup turns the selected
        // name back into a RODModeType.
        dfltSettings.setRodMode(RODModeType.lookup((String) this.cboRodMode.getSelectedItem()));
        dfltSettings.setRodPhoneKey(this.fldRodPhoneKey.getText());

        this.extensionConfiguration.setDefaultRecordingSettings(dfltSettings);

        this.tableModel.getExtensionConfiguration().setDefaultRecordingSettings(dfltSettings);
        this.extensionConfiguration.setExtensionRecordingSettingsList(this.tableModel.getExtensionConfiguration().getExtensionRecordingSettingsList());

		con.getEmbeddedSettings().setExtensionConfiguration(this.extensionConfiguration, con.getSecurityKey());

        return 0;
	}

	/**
	 * Drops the selection, then reloads the form and table from the stored configuration, which
	 * holds the applied values after handleApply.
	 */
	void handleRestore()
	{
		this.table.getSelectionModel().clearSelection();

		setConfig(this.extensionConfiguration, this.featureLicense, this.hardwareKey, this.profile);
	}
}
