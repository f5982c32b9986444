/*
 * A Swing table model over the extension event settings of an ExtensionConfiguration, with one row
 * for each entry in its list. The first column shows the extension and the next three show each
 * event flag as a localized Enabled or Disabled string. The last column shows the quiet period as
 * text. Replacing or clearing the configuration fires a data-changed event, but the per-entry get,
 * set and remove calls only pass through to the configuration and fire nothing.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.base.settings.ExtensionConfiguration;
import com.talnetix.base.settings.ExtensionEventSettings;
import com.talnetix.tech.util.Messages;

import javax.swing.table.AbstractTableModel;

public class ExtensionEventSettingsTableModel extends AbstractTableModel
{
    private ExtensionConfiguration   extensionConfig;

    private String[] columnNames = {
            Messages.getString("ExtensionEventSettingsView.Extension"), //$NON-NLS-1$
            Messages.getString("ExtensionEventSettingsView.CallStartEvent"), //$NON-NLS-1$
            Messages.getString("ExtensionEventSettingsView.CallEndEvent"), //$NON-NLS-1$
            Messages.getString("ExtensionEventSettingsView.QuietExtensionEvent"), //$NON-NLS-1$
            Messages.getString("ExtensionEventSettingsView.QuietExtensionPeriod")}; //$NON-NLS-1$

    public ExtensionEventSettingsTableModel() {
        // Starts with an empty configuration rather than null, so the table has 0 rows until one
        // is supplied.
        extensionConfig = new ExtensionConfiguration();
    }

    public ExtensionEventSettings getExtensionSettings(int index) {
        return extensionConfig.getExtensionEventSettings(index);
    }

    /**
     * Fires no table event, so the displayed rows are not refreshed by this call alone.
     */
    public void setExtensionSettings(ExtensionEventSettings settings) {
        extensionConfig.setExtensionEventSettings(settings);
    }

    public void removeExtensionSettings(int index) {
        extensionConfig.removeExtensionEventSettings(index);
    }

    /**
     * After clearing, the configuration is null, so getRowCount returns 0 and getValueAt returns
     * an empty string.
     */
    public void clear() {
        extensionConfig = null;
        fireTableDataChanged();
    }

    public void setExtensionConfiguration(ExtensionConfiguration config) {
        extensionConfig = config;
        fireTableDataChanged();
    }

    public ExtensionConfiguration getExtensionConfiguration() {
        return extensionConfig;
    }

    public int getRowCount() {
        if (extensionConfig == null) {
            return 0;
        }

        return extensionConfig.getExtensionEventSettingsList().size();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    /**
     * Returns an empty string while there is no configuration or its list is empty; otherwise it
     * reads the entry at rowIndex.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {

        if (extensionConfig == null) return ""; //$NON-NLS-1$
        if (extensionConfig.getExtensionEventSettingsList().size() == 0) return ""; //$NON-NLS-1$

        ExtensionEventSettings extensionSettings = extensionConfig.getExtensionEventSettings(rowIndex);

        switch (columnIndex) {
        case 0:
            return extensionSettings.getExtension();
        case 1:
            return extensionSettings.isCallStartEvent()?Messages.getString("ExtensionEventSettingsView.Enabled"):Messages.getString("ExtensionEventSettingsView.Disabled"); //$NON-NLS-1$ //$NON-NLS-2$
        case 2:
            return extensionSettings.isCallEndEvent()?Messages.getString("ExtensionEventSettingsView.Enabled"):Messages.getString("ExtensionEventSettingsView.Disabled"); //$NON-NLS-1$ //$NON-NLS-2$
        case 3:
            return extensionSettings.isQuietExtensionEvent()?Messages.getString("ExtensionEventSettingsView.Enabled"):Messages.getString("ExtensionEventSettingsView.Disabled"); //$NON-NLS-1$ //$NON-NLS-2$
        case 4:
            // The period integer is shown as its decimal text, so 30 becomes "30".
            return Integer.toString(extensionSettings.getQuietExtensionPeriod());
        default:
            // Column indexes outside 0 to 4 give null.
            return null;
        }
    }
}
