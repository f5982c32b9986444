/*
 * Presents the per-extension recording settings of one extension configuration as a five-column
 * read-only string table. Rows are read by index straight from the configuration's settings list
 * on every call, so the table follows changes made to that list. Monitoring and the phone-key
 * column are turned into localized text, and the mode uses its toString form.
 */
package com.talnetix.app.embeddedui.common.table;

import com.talnetix.base.settings.ExtensionConfiguration;
import com.talnetix.base.settings.ExtensionRecordingSettings;
import com.talnetix.tech.util.Messages;

import javax.swing.table.AbstractTableModel;

public class SwExtensionSettingTableModel extends AbstractTableModel {
	
	private String[] COLUMNS = {
			Messages.getString("ExtensionRecordingSettingsView.Extension"), 		//$NON-NLS-1$
			Messages.getString("ExtensionRecordingSettingsView.Description"), 	//$NON-NLS-1$
			Messages.getString("ExtensionRecordingSettingsView.Monitoring"), 	//$NON-NLS-1$
			Messages.getString("ExtensionRecordingSettingsView.RodMode"), 		//$NON-NLS-1$
			Messages.getString("ExtensionRecordingSettingsView.RodPhoneKey"), 	//$NON-NLS-1$
	};
	
	/**
	 * Preferred pixel widths, indexed the same way as COLUMNS.
	 */
	private int[] COLUMN_WIDTH = {100, 110, 100, 100, 90};
	
	/**
	 * May be null, which gives an empty table.
	 */
	private ExtensionConfiguration ec;
	
	public SwExtensionSettingTableModel(ExtensionConfiguration ec) {
		
		this.ec = ec;
	}
	
	/**
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return COLUMNS.length;
	}
	
	/**
	 * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
	 */
	public Class getColumnClass(int columnIndex) {
		return String.class;
	}
	
	/**
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 */
	public String getColumnName(int columnIndex) {
		return COLUMNS[columnIndex];
	}
	
	public int getColumnWidth(int columnIndex) {
		return COLUMN_WIDTH[columnIndex];
	}
	
	/**
	 * Total preferred width of all columns, 100+110+100+100+90 = 500.
	 */
	public int getColumnWidth() {
		int width = 0;
		for (int columnIdx = 0; columnIdx < COLUMN_WIDTH.length; columnIdx++) {
			width += COLUMN_WIDTH[columnIdx];
		}
		return width;
	}
	
	/**
	 * @see javax.swing.table.AbstractTableModel#getRowCount()
	 */
	public int getRowCount() {
		if (ec == null)
			return 0;
		// Asks the configuration for its list on each call instead of caching a count, so added or
		// removed extensions show up without rebuilding the model.
		return ec.getExtensionRecordingSettingsList().size();
	}
	
	/**
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int column) {
		String NA_VALUE = new String("--"); //$NON-NLS-1$
		// A null configuration or an empty list gives an empty string rather than "--", which is
		// kept for unknown column indexes.
		if (ec == null)
			return ""; //$NON-NLS-1$
		if (ec.getExtensionRecordingSettingsList().size() == 0)
			return ""; //$NON-NLS-1$
		
		ExtensionRecordingSettings es = 
			ec.getExtensionRecordingSettings(row);
		switch (column) {
		case 0:
			return es.getExtension();
		case 1:
			return es.getDescription();
		case 2:
			return es.isMonitoringEnabled() ? 
					Messages.getString("ExtensionRecordingSettingsView.Enabled") :  //$NON-NLS-1$
						Messages.getString("ExtensionRecordingSettingsView.Disabled"); //$NON-NLS-1$
		case 3:
			return es.getRodMode().toString();
		case 4:
			// The stored phone key is shown only when it is allowed, and otherwise a localized
			// "none" text is shown, even if a key is stored.
			if (es.isAllowRodPhoneKey())
				return es.getRodPhoneKey();
			return Messages.getString("ExtensionRecordingSettingsView.None"); //$NON-NLS-1$
		}		
		return NA_VALUE;		
	}
}
