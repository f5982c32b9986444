/*
 * Presents a list of analog channel settings as a five-column read-only string table, one row per
 * list element. The caller owns the list, and this model only reads from it, replaces it or
 * overwrites single elements. Each cell is formatted on demand from the element at that row, and
 * missing values show as "--". Preferred column widths come from a fixed array that stays aligned
 * with the header array by index.
 */
package com.talnetix.app.embeddedui.common.table;

import com.talnetix.app.embeddedui.common.EmbedConstants;
import com.talnetix.base.settings.AnalogChannelSettings;
import com.talnetix.tech.util.Messages;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class SwChannelSettingTableModel extends AbstractTableModel {
	
	/**
	 * Header texts are looked up once, when the model is built, so the column order here must
	 * match the switch cases in getValueAt.
	 */
	private String[] COLUMNS = {
			Messages.getString("SwChannelSettingTableModel.Line_1"), 		//$NON-NLS-1$
			Messages.getString("SwChannelSettingTableModel.Vox_2"), 			//$NON-NLS-1$
			Messages.getString("SwChannelSettingTableModel.Beep_4"), 		//$NON-NLS-1$
			Messages.getString("SwChannelSettingTableModel.Detect_DTMF"), 	//$NON-NLS-1$
			Messages.getString("SwChannelSettingTableModel.Extension")}; 	//$NON-NLS-1$
	
	/**
	 * Preferred pixel widths, indexed the same way as COLUMNS.
	 */
	private int[] COLUMN_WIDTH = {80, 110, 60, 60, 100};
	
	/**
	 * May be null, in which case the table shows no rows and every cell lookup yields "--".
	 */
	private List settingsList;
	
	/**
	 * Keeps the given list itself, so changes the caller makes to it show up on the next repaint.
	 */
	public SwChannelSettingTableModel(List cs) {
		settingsList = cs;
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
	 * Total preferred width of all columns, 80+110+60+60+100 = 410.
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
		if (settingsList != null)
			return settingsList.size();
		return 0;
	}
	
	public List getChannelSettings() {
		return settingsList;
	}
	
	/**
	 * Replaces the backing list without firing a model event, so the caller must notify the table
	 * for a view to refresh.
	 */
	public void setChannelSettings(List cs) {
		settingsList = cs;
	}
	
	/**
	 * Returns null only when no list is set, and an out-of-range row throws from List.get.
	 */
	public AnalogChannelSettings getChannelSettings(int row) {
		if (settingsList != null)
			return (AnalogChannelSettings) settingsList.get(row);
		return null;
	}
	
	/**
	 * Does nothing when no list is set.
	 */
	public void updateChannelSettings(int row, AnalogChannelSettings set) {
		if (settingsList != null)
			settingsList.set(row, set);
	}
	
	/**
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int column) {
		String NA_VALUE = new String("--"); //$NON-NLS-1$
		if (settingsList == null)
			return NA_VALUE;
		
		AnalogChannelSettings cs = (AnalogChannelSettings) settingsList.get(row);
		switch (column) {
		case 0:
			return String.valueOf(cs.getId());
		case 1:
			return cs.getTrigger() == null ? NA_VALUE : cs.getTrigger().toString();
		case 2:
			return cs.getBeepLevel() == null ? NA_VALUE : cs.getBeepLevel().toString();
		case 3:
			// Each row of the constant table pairs a boolean string in column 0 with display text
			// in column 1. Boolean.valueOf gives true only for "true", ignoring case, so a row
			// holding "true" matches a channel whose detect flag is set.
			String[][] detectDtmf = EmbedConstants.getDETECT_DTMF();
			for (int i = 0; i < detectDtmf.length; i++) {
				Boolean b = Boolean.valueOf(detectDtmf[i][0]);
				if (cs.getDetectDtmf() == b.booleanValue())
					return detectDtmf[i][1];
			}
		case 4:
			return cs.getExtension() == null ? NA_VALUE : cs.getExtension();
		}		
		return NA_VALUE;		
	}
}
