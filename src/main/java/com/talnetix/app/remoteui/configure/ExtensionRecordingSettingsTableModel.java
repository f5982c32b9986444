/*
 * Presents the extension recording entries of an ExtensionConfiguration as a five-column Swing
 * table, one row per entry in its recording settings list. Add, edit and remove calls go straight
 * to that configuration and leave firing change events to the caller. clear and
 * setExtensionConfiguration fire the events themselves. A null configuration, as clear leaves it,
 * shows as an empty table.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.base.settings.ExtensionConfiguration;
import com.talnetix.base.settings.ExtensionRecordingSettings;
import com.talnetix.tech.util.Messages;

import javax.swing.table.AbstractTableModel;

public class ExtensionRecordingSettingsTableModel extends AbstractTableModel
{
	private ExtensionConfiguration extensionConfig;

	/**
	 * The headers follow the same order as the cases in getValueAt: extension, description,
	 * monitoring, ROD mode and ROD phone key.
	 */
	private String columnNames[] = { Messages.getString("ExtensionRecordingSettingsView.Extension"), Messages.getString("ExtensionRecordingSettingsView.Description"), Messages.getString("ExtensionRecordingSettingsView.Monitoring"), Messages.getString("ExtensionRecordingSettingsView.RodMode"), Messages.getString("ExtensionRecordingSettingsView.RodPhoneKey") }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

	public ExtensionRecordingSettingsTableModel()
	{
		super();

		// Starts with a new ExtensionConfiguration rather than null, so the row-count and cell
		// lookups have an object to query before setExtensionConfiguration is called.
		this.extensionConfig = new ExtensionConfiguration();
	}

	public ExtensionRecordingSettings getExtensionSettings(int selectedRow)
	{
	    return this.extensionConfig.getExtensionRecordingSettings(selectedRow);
	}

    public void setExtensionSettings(ExtensionRecordingSettings settings)
    {
        this.extensionConfig.setExtensionRecordingSettings(settings);
    }

    public void removeExtensionSettings(int selectedRow)
    {
        this.extensionConfig.removeExtensionRecordingSettings(selectedRow);
    }

	/**
	 * Afterwards getRowCount reports 0 and getValueAt returns empty strings until a new
	 * configuration is set.
	 */
	public void clear()
	{
		this.extensionConfig = null;

		fireTableDataChanged();
	}

	public void setExtensionConfiguration(ExtensionConfiguration aConfig)
	{
		this.extensionConfig = aConfig;

		fireTableDataChanged();
	}

	public ExtensionConfiguration getExtensionConfiguration()
	{
		return this.extensionConfig;
	}

	public int getRowCount()
	{
        if (this.extensionConfig == null)
        {
            return 0;
        }

		return this.extensionConfig.getExtensionRecordingSettingsList().size();
	}

	public int getColumnCount()
	{
		return columnNames.length;
	}

	public String getColumnName(int column)
	{
		return columnNames[column];
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
	    if (this.extensionConfig == null)
	    {
	        return ""; //$NON-NLS-1$
	    }

		// An empty list returns an empty cell instead of looking up a row.
		if (this.extensionConfig.getExtensionRecordingSettingsList().size() == 0)
		{
			return ""; //$NON-NLS-1$
		}

		ExtensionRecordingSettings extensionSettings = this.extensionConfig.getExtensionRecordingSettings(rowIndex);

		switch (columnIndex)
		{
		case 0:
			return extensionSettings.getExtension();
		case 1:
			return extensionSettings.getDescription();
		case 2:
			// Column 2 turns the monitoring flag into the localized Enabled or Disabled text.
			return extensionSettings.isMonitoringEnabled() ? Messages.getString("ExtensionRecordingSettingsView.Enabled") : Messages.getString("ExtensionRecordingSettingsView.Disabled"); //$NON-NLS-1$ //$NON-NLS-2$
		case 3:
			return extensionSettings.getRodMode().toString();
		case 4:
		    // The phone key is shown only when the entry allows it. For example, an entry with a
		    // key stored but isAllowRodPhoneKey false shows the localized None text.
		    if (extensionSettings.isAllowRodPhoneKey())
		    {
		        return extensionSettings.getRodPhoneKey();
		    }
		    else
		    {
		        return Messages.getString("ExtensionRecordingSettingsView.None"); //$NON-NLS-1$
		    }
		}

		// Any column index outside 0 to 4 yields null.
		return null;
	}
}
