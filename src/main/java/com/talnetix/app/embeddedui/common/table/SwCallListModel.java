package com.talnetix.app.embeddedui.common.table;

import com.talnetix.base.recordings.Recording;
import com.talnetix.tech.util.Messages;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of a list of calls (recent calls, search results): one row a
 * recording, as the subclass hands it out by row.
 */
public abstract class SwCallListModel extends AbstractTableModel {
	
	private String[] COLUMNS = {
			Messages.getString("SwCallListModel.Date"), 		//$NON-NLS-1$
			Messages.getString("SwCallListModel.Time"), 		//$NON-NLS-1$
			Messages.getString("SwCallListModel.Channel"), 		//$NON-NLS-1$
			Messages.getString("SwCallListModel.Number"), 		//$NON-NLS-1$
			Messages.getString("SwCallListModel.Direction"), 	//$NON-NLS-1$
			Messages.getString("SwCallListModel.Length"), 		//$NON-NLS-1$
			Messages.getString("SwCallListModel.Status")}; 		//$NON-NLS-1$
	
	private int[] COLUMN_WIDTH = {110, 80, 60, 130, 80, 80, 60};
	
	public SwCallListModel() {
		super();
	}
	
	/**
	 * @return the recording shown in the row, or null if there is none
	 */
	public abstract Recording getRecording(int row);
	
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
	
	public int getColumnWidth() {
		int width = 0;
		for (int columnIdx = 0; columnIdx < COLUMN_WIDTH.length; columnIdx++) {
			width += COLUMN_WIDTH[columnIdx];
		}
		return width;
	}
	
	/**
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int column) {
		String NA_VALUE = new String("--"); //$NON-NLS-1$
		
		Recording rec = getRecording(row);
		if (rec == null)
			return NA_VALUE;
		
		switch (column) {
		case 0:
			return rec.getDisplayStartDate();
		case 1:
			return rec.getDisplayStartTime();
		case 2:
			return String.valueOf(rec.getChannelNumber());
		case 3:
			String number = rec.getRawToCli();
			if (number == null || number.equals("null")) //$NON-NLS-1$
				return ""; //$NON-NLS-1$
			return number;
		case 4:
			return rec.getDisplayCallDirection();
		case 5:
			return rec.getDisplayCallLength();
		case 6:
			return rec.getStatus();
		}
		return NA_VALUE;
	}
}
