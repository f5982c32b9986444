/*
 * Sets up a table for listing network devices, with taller rows and header and manual column
 * sizing when the language bundle reports an Arabic calendar variant. On focus gain it calls
 * changeSelection for the currently selected row.
 */
package com.talnetix.app.embeddedui.common.table;

import com.talnetix.app.common.property.LanguageBundle;

import java.awt.Dimension;
import java.awt.event.FocusEvent;

import javax.swing.JTable;

public class SwInetDeviceTable extends SwTable {

	private int selectedRow;
	
	public SwInetDeviceTable() {
		
		// Only these two language modes get a 25-pixel row and header height, and automatic column
		// resizing is switched off.
		if (LanguageBundle.getInstance().isArabicGregorian() ||
			LanguageBundle.getInstance().isArabicIslamic()) {
			setRowHeight(25);
			setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			getTableHeader().setPreferredSize(new Dimension(0, 25));
		}
		
		selectedRow = 0;
	}
	
	public void focusGained(FocusEvent e) {
		// re-select the currently selected row when the table gains focus
		changeSelection(getSelectedRow(), getColumnCount(), false, true);
	}
}
