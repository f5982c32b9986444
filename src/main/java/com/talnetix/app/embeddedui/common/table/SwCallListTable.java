package com.talnetix.app.embeddedui.common.table;

import com.talnetix.app.common.property.LanguageBundle;

import java.awt.Dimension;
import java.awt.event.FocusEvent;

import javax.swing.JTable;

/**
 * Table of a list of calls (log and search screens). When it gets the focus back it selects again the row
 * that was selected when it lost it.
 */
public class SwCallListTable extends SwTable {

	private int selectedRow;
	
	public SwCallListTable() {
		
		if (LanguageBundle.getInstance().isArabicGregorian() ||
			LanguageBundle.getInstance().isArabicIslamic()) {
			setRowHeight(25);
			setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			getTableHeader().setPreferredSize(new Dimension(0, 25));
		}
		
		selectedRow = 0;
	}
	
	public void focusGained(FocusEvent e) {
		// re-select the last selected row when the table gains focus
		if (getSelectedRow() < 0 && getRowCount() > 0) {
			int row = Math.min(selectedRow, getRowCount() - 1);
			changeSelection(row, 0, false, false);
		}
	}
	
	public void focusLost(FocusEvent e) {
		if (getSelectedRow() >= 0)
			selectedRow = getSelectedRow();
		super.focusLost(e);
	}
}
