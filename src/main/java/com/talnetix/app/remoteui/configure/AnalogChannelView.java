/*
 * Shows the analog channels of a configuration in a five-column table and lets the user edit one
 * row at a time through a dialog. setConfig keeps the configuration and profile and loads the
 * table with the analog settings of a new ChannelConfiguration built from it. handleEditButton
 * writes the dialog's results into the selected row's settings object and can spread them to every
 * row. handleApply pushes the table's settings to the connection, and handleRestore reloads the
 * table from the kept configuration. The inner table model holds the list of AnalogChannelSettings
 * that all these methods read and change.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.app.remote.connection.Connection;
import com.talnetix.app.remote.connection.ConnectionException;
import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.dlg.AnalogChannelSettingsDlg;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.AnalogChannelSettings;
import com.talnetix.base.settings.ChannelConfiguration;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class AnalogChannelView extends BaseView {

    private static final long serialVersionUID = -6506360298027579893L;

    private JTable table;
    /**
     * createTablePanel creates this model, and the constructor calls it before anything else can
     * use tableModel or table.
     */
    private AnalogChannelsTableModel tableModel;
    /**
     * Kept from setConfig so handleRestore can reload the table and handleApply can write the
     * table's settings back into it. The profile below is kept only to pass back to setConfig on
     * restore.
     */
    private ChannelConfiguration channelConfiguration;
    private TRProfile profile;
    private JButton editButton;

    public AnalogChannelView(TRLanApplicationControl control) {
        super(control);

        thePanel.setLayout(new BorderLayout());

        //create table panel
        JPanel tablePanel = createTablePanel();
        
        thePanel.add(tablePanel, BorderLayout.CENTER);
        
        editButton = new JButton(Messages.getString("AnalogChannelView.Edit")); //$NON-NLS-1$
        // The anonymous listener passes clicks on to handleEditButton.
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                handleEditButton();
            }
        });

        JPanel buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.add(editButton);
        
        thePanel.add(buttonPanel, BorderLayout.SOUTH);
    }

    private JPanel createTablePanel() {
    	JPanel outerPanel = new JPanel(new BorderLayout());
        JPanel channelSettingsPanel = new JPanel(new BorderLayout());
        outerPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("AnalogChannelView.AnalogChannelSettings"))); //$NON-NLS-1$
        
        outerPanel.add(channelSettingsPanel, BorderLayout.CENTER);
        //analog channel table
        tableModel = new AnalogChannelsTableModel();
        table = new JTable(tableModel);
        // A 500 by 90 pixel viewport sets how much of the table shows inside the scroll pane, and
        // further rows scroll.
        table.setPreferredScrollableViewportSize(new Dimension(500,90));
        JScrollPane pane = new JScrollPane(table);
        channelSettingsPanel.add(pane, BorderLayout.CENTER);

        return outerPanel;
    }

    /**
     * Edits the selected channel. It returns early when no row is selected (getSelectedRow gives
     * -1) or when the model has no list yet and returns null.
     */
    public void handleEditButton() {
        int selectedRow = table.getSelectedRow();

        if (selectedRow < 0) {
            return;
        }

        AnalogChannelSettings settings = tableModel.getChannelSettings(selectedRow );
        if (settings == null) {
            return;
        }

        AnalogChannelSettingsDlg dlg = new AnalogChannelSettingsDlg(control.getRootFrame(), settings);
        dlg.setVisible(true);

        // On OK, the dialog's beep, trigger, extension and DTMF values go into the same settings
        // object the table holds. setChannelSettings then stores it back and fires a row update so
        // the table redraws that row.
        if (dlg.isOKButtonPressed()) {
            settings.setBeepLevel(dlg.getBeepType());
            settings.setTrigger(dlg.getTriggerType());
            settings.setExtension(dlg.getExtension());
            settings.setDetectDtmf(dlg.isDetectDTMF());
            tableModel.setChannelSettings(selectedRow , settings);

            // Apply-to-all copies beep, trigger and DTMF but not the extension. For example, with
            // 4 channels and the extension changed on row 2, only row 2's extension changes, while
            // all 4 rows get its beep, trigger and DTMF.
            if (dlg.isApplyAll()) {
                tableModel.applyAllChannels(settings);
            }
        }
    }

    /**
     * Needs setConfig to have run, because channelConfiguration is used directly. The stored
     * configuration first takes the table's list. Its analog settings are then replaced by those
     * of a new ChannelConfiguration built from it. The table rows go to the server as an array in
     * row order, with the security key.
     */
    int handleApply(Connection con, final String[] lines) throws TalnetixSecurityException, RemoteException, ConnectionException {
        channelConfiguration.setAnalogChannelSettings(tableModel.getChannelSettings());
        channelConfiguration.setAnalogChannelSettings(new ChannelConfiguration(channelConfiguration).getAnalogChannelSettings());

        con.getEmbeddedSettings().setAnalogChannelConfiguration(tableModel.getChannelSettingAsArray(), con.getSecurityKey());

        return 0;
    }


    /**
     * Reloads the table from the kept configuration and then reselects the row index that was
     * selected before, because the reload fires a full data change, which can drop the selection.
     * Unapplied edits are lost.
     */
    void handleRestore() {
        int selectedRow = table.getSelectedRow();
        setConfig(channelConfiguration, profile);
        if (selectedRow >= 0) {
            table.getSelectionModel().clearSelection();
            table.getSelectionModel().addSelectionInterval(selectedRow, selectedRow);
        }
    }

    /**
     * Only stores both arguments and replaces the model's list, so the table shows the new rows
     * after the data-change event.
     */
    public void setConfig(ChannelConfiguration chanConfig, TRProfile lastSelectedProfile) {
        channelConfiguration = chanConfig;
        profile = lastSelectedProfile;
        tableModel.setChannelSettings(new ChannelConfiguration(chanConfig).getAnalogChannelSettings());
        allowUpdate(true);
    }

    /**
     * Disabling empties the model's list in place, and the row count drops to zero. Enabling
     * doesn't refill it, so setConfig or handleRestore must load the data again.
     */
    public void enableView(boolean enable) {
        editButton.setEnabled(enable);
        if (!enable) {
            tableModel.clear();
        }
    }

    /**
     * Called before switching to a different tab.
     */
    public void handleLeavingTab() {
        //clear the selection so the selected row does not stay shown after leaving the tab
        System.out.println("Leaving Analog Channels Tab: Clearing table selection");
        // Only the selection is cleared, and the table data stays loaded.
        table.getSelectionModel().clearSelection();
    }

    /**
     * Wraps a raw List of AnalogChannelSettings: each row is one channel and each column is one
     * field of that channel.
     */
    class AnalogChannelsTableModel extends AbstractTableModel {
       private static final long serialVersionUID = 7978992196458272181L;
	 /**
	  * Null until setChannelSettings(List) is called. getRowCount, getChannelSettings(int),
	  * setChannelSettings(int, ...), clear and getValueAt all treat null as an empty table.
	  */
	 private List settingsList;
       /**
        * The column order here must match the cases in getValueAt: channel id, trigger, beep,
        * DTMF, extension.
        */
       private String [] columnNames = {Messages.getString("AnalogChannelView.channel"), Messages.getString("AnalogChannelView.trigger"),  //$NON-NLS-1$ //$NON-NLS-2$
                                        									Messages.getString("AnalogChannelView.beep"), Messages.getString("AnalogChannelView.dtmf"), Messages.getString("AnalogChannelView.extension")}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        
        public AnalogChannelsTableModel() {
            settingsList = null;
        }

        public AnalogChannelsTableModel(List settingsList) {
            this.settingsList = settingsList;
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        public String getColumnName(int column) {
            return columnNames[column];
        }

        public int getRowCount() {
            if (settingsList != null) {
                return settingsList.size();
            } else {
                return 0;
            }
        }

        public AnalogChannelSettings getChannelSettings(int row) {
            if (settingsList != null) {
                return (AnalogChannelSettings)settingsList.get(row);
            }
            return null;
        }

        /**
         * Copies beep, trigger and DTMF from the given settings onto every entry, including the
         * source itself, and then fires one full data-change event.
         */
        public void applyAllChannels(AnalogChannelSettings set) {
            Iterator iter = settingsList.iterator();
            while (iter.hasNext()) {
                AnalogChannelSettings s = (AnalogChannelSettings) iter.next();
                s.setBeepLevel(set.getBeepLevel());
                s.setTrigger(set.getTrigger());
                s.setDetectDtmf(set.getDetectDtmf());
            }
            fireTableDataChanged();
        }

        /**
         * Replaces one row and fires an update for just that row, and it does nothing when no list
         * is loaded.
         */
        public void setChannelSettings(int row, AnalogChannelSettings set) {
            if (settingsList != null) {
                settingsList.set(row, set);

                fireTableRowsUpdated(row, row);
            }
        }

        public List getChannelSettings() {
            return settingsList;
        }

        /**
         * Copies the list's references into an array in list order, so a three-row list gives
         * settings[0], settings[1] and settings[2] for rows 0, 1 and 2.
         */
        public AnalogChannelSettings[] getChannelSettingAsArray() {
            AnalogChannelSettings[] settings = new AnalogChannelSettings[settingsList.size()];
            int index = 0;
            ListIterator iter = settingsList.listIterator();
            while (iter.hasNext()) {
                settings[index++] = (AnalogChannelSettings) iter.next();
            }
            return settings;
        }

        /**
         * Holds the given list itself rather than a copy, and tells the table that every row may
         * have changed.
         */
        public void setChannelSettings(List settingsList) {
            this.settingsList = settingsList;
            fireTableDataChanged();
        }

        /**
         * Empties the held list in place, so any other holder of the same list object sees it
         * empty too. A null list is left alone.
         */
        public void clear() {
            if (settingsList != null) {
                settingsList.clear();
                fireTableDataChanged();
            }
        }

        /**
         * Returns NA_VALUE for a null list, for a null trigger, beep or extension, and for any
         * column outside 0 to 4.
         */
        public Object getValueAt(int row, int column) {
            String NA_VALUE = new String("");  //$NON-NLS-1$
            if (settingsList == null) {
                return NA_VALUE;
            }

            AnalogChannelSettings cs = (AnalogChannelSettings) settingsList.get(row);

            switch (column) {
            case 0:
                return String.valueOf(cs.getId());
            case 1:
                return cs.getTrigger() == null ? NA_VALUE : cs.getTrigger().toString();
            case 2:
                return cs.getBeepLevel() == null ? NA_VALUE : cs.getBeepLevel().toString();
            case 3:
                // DTMF detection shows as the literal text Yes or No.
                return cs.getDetectDtmf()?"Yes":"No";
            case 4:
                return cs.getExtension() == null ? NA_VALUE : cs.getExtension();
            default:
                return NA_VALUE;
            }
        }
    }
}
