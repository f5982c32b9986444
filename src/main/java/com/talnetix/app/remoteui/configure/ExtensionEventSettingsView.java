/*
 * Lets the user maintain a table of per-extension event policies and send them to the connected
 * device. The constructor builds a titled section with a scrolling table and Add, Edit and Remove
 * buttons. Each button either opens ExtensionEventSettingsDlg or acts on the selected row through
 * the table model. setConfig must run before handleApply or handleRestore, because it supplies the
 * stored configuration those methods read; it also stores the license and hardware key that
 * enableView checks. handleApply writes the table's event list back into the stored configuration
 * and sends it, and handleRestore reloads the table from that configuration.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.app.remote.connection.Connection;
import com.talnetix.app.remote.connection.ConnectionException;
import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.dlg.ExtensionEventSettingsDlg;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.security.License;
import com.talnetix.base.settings.ExtensionConfiguration;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class ExtensionEventSettingsView extends BaseView
{
	private TRProfile profile;

	private ExtensionEventSettingsTableModel tableModel;

	private JTable table;

	private JButton addBtn;

	private JButton editBtn;

	private JButton removeBtn;

    /**
     * Both stay null until setConfig runs; while the license is null, enableView keeps the Add,
     * Edit and Remove buttons disabled.
     */
    private License featureLicense = null;
    private String hardwareKey = null;
    /**
     * Holds the configuration last passed to setConfig. handleApply writes the table's event list
     * into it, and handleRestore reloads the table from it.
     */
    private ExtensionConfiguration extensionConfiguration;

    /**
     * The event policy section fills the CENTER of the base view's panel, so it gets all the space
     * the view has.
     */
    public ExtensionEventSettingsView(TRLanApplicationControl aControl)
    {
        super(aControl);

        JPanel tablePanel = createExtensionEventsPanel();

        thePanel.setLayout(new BorderLayout());

        thePanel.add(tablePanel, BorderLayout.CENTER);
    }

    /**
     * Builds the titled section with the table in a scroll pane in the CENTER and the three
     * buttons in a FlowLayout row in the SOUTH. It also creates the table model and table that the
     * button handlers below depend on.
     */
    private JPanel createExtensionEventsPanel()
    {
        JPanel outerPanel = new JPanel(new BorderLayout());
        JPanel channelSettingsPanel = new JPanel(new BorderLayout());
        JPanel buttonPanel = new JPanel(new FlowLayout());

        addBtn = new JButton(Messages.getString("ExtensionEventSettingsView.Add"));
        addBtn.addActionListener(new ActionListener()
        {
           public void actionPerformed(ActionEvent e)
           {
              handleAddButton();
           }
        });

        editBtn = new JButton(Messages.getString("ExtensionEventSettingsView.Edit"));
        editBtn.addActionListener(new ActionListener()
        {
           public void actionPerformed(ActionEvent e)
           {
              handleEditButton();
           }
        });

        removeBtn = new JButton(Messages.getString("ExtensionEventSettingsView.Remove"));
        removeBtn.addActionListener(new ActionListener()
        {
           public void actionPerformed(ActionEvent e)
           {
              handleRemoveButton();
           }
        });

        buttonPanel.add(addBtn);
        buttonPanel.add(editBtn);
        buttonPanel.add(removeBtn);

        outerPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("ExtensionEventSettingsView.ExtensionEventPolicies")));
        outerPanel.add(channelSettingsPanel, BorderLayout.CENTER);
        outerPanel.add(buttonPanel, BorderLayout.SOUTH);

        tableModel = new ExtensionEventSettingsTableModel();
        table = new JTable(tableModel);

        // Asks for a 500 by 90 pixel viewport, enough for a few rows; the scroll pane handles any
        // rows beyond that.
        table.setPreferredScrollableViewportSize(new Dimension(500, 90));

        // Create the scroll pane and add the table to it.
        JScrollPane pane = new JScrollPane(table);
        channelSettingsPanel.add(pane, BorderLayout.CENTER);
        return outerPanel;
    }

    public void handleAddButton()
    {
        ExtensionEventSettingsDlg dlg = new ExtensionEventSettingsDlg(control.getRootFrame());

        dlg.setVisible(true);

        // On OK, the dialog's settings go to the model's setExtensionSettings and the whole table
        // redraws. On cancel, the table stays as it was.
        if (dlg.isOKButtonPressed())
        {
            tableModel.setExtensionSettings(dlg.getExtensionSettings());
            tableModel.fireTableDataChanged();
        }
    }

    public void handleEditButton()
    {
        int selectedRow = table.getSelectedRow();

        // getSelectedRow returns -1 when no row is selected, so Edit does nothing until the user
        // picks a row.
        if (selectedRow < 0)
        {
            return;
        }

        // The dialog opens on the selected row's settings. Whatever it returns on OK is stored
        // through the same setExtensionSettings call that Add uses.
        ExtensionEventSettingsDlg dlg = new ExtensionEventSettingsDlg(control.getRootFrame(), tableModel.getExtensionSettings(selectedRow));

        dlg.setVisible(true);

        if (dlg.isOKButtonPressed())
        {
            tableModel.setExtensionSettings(dlg.getExtensionSettings());
            tableModel.fireTableDataChanged();
        }
    }

    public void handleRemoveButton()
    {
        int selectedRow = table.getSelectedRow();

        if (selectedRow < 0)
        {
            return;
        }

        // Remove acts immediately, with no dialog, on the selected row. fireTableDataChanged then
        // makes the JTable re-read the row count and all cells.
        tableModel.removeExtensionSettings(selectedRow);
        tableModel.fireTableDataChanged();
    }

    /**
     * The buttons are enabled only when enable is true and a license is set that is valid for the
     * stored hardware key, not expired, and allows extension recording policies. For example,
     * enable true with an expired license leaves all three buttons greyed.
     */
    public void enableView(boolean enable)
    {
        boolean extensionPolicyAllowed = false;
        if (featureLicense != null)
        {
            boolean licenseValid = featureLicense.isValidForHardware(hardwareKey) && !featureLicense.isExpired();
            extensionPolicyAllowed = licenseValid && featureLicense.isExtensionRecordingPolicyAllowed();
        }

        addBtn.setEnabled(enable && extensionPolicyAllowed);
        editBtn.setEnabled(enable && extensionPolicyAllowed);
        removeBtn.setEnabled(enable && extensionPolicyAllowed);

        // Disabling the view also empties the table model, so the rows stay hidden until setConfig
        // loads them again.
        if (!enable)
            tableModel.clear();
    }

    public void setConfig(ExtensionConfiguration aConfig, License featureLicense, String hardwareKey, TRProfile aProfile)
    {
        extensionConfiguration = aConfig;
        profile = aProfile;
        this.featureLicense = featureLicense;
        this.hardwareKey = hardwareKey;

        // The model gets its own ExtensionConfiguration object built from the stored one, and
        // handleApply later takes the event list back from that object.
        tableModel.setExtensionConfiguration(new ExtensionConfiguration(extensionConfiguration));

        tableModel.fireTableDataChanged();

        allowUpdate(true);
    }

	/**
	 * Copies the model's event list into the stored configuration, then sends the whole
	 * configuration to the embedded settings using the connection's security key. If the remote
	 * call throws, the list has already been written into the stored configuration.
	 */
	int handleApply(Connection con, String[] formattedSettings) throws TalnetixSecurityException, RemoteException, ConnectionException
	{
        extensionConfiguration.setExtensionEventSettingsList(tableModel.getExtensionConfiguration().getExtensionEventSettingsList());

		con.getEmbeddedSettings().setExtensionConfiguration(extensionConfiguration, con.getSecurityKey());

        return 0;
	}

	/**
	 * Clears the selection first so no stale row index survives the reload, then rebuilds the
	 * table from the stored configuration. After a successful apply, that configuration holds the
	 * applied list.
	 */
	void handleRestore()
	{
		table.getSelectionModel().clearSelection();

		setConfig(extensionConfiguration, featureLicense, hardwareKey, profile);
	}
}
