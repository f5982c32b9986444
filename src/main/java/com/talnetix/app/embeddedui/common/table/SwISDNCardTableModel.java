/*
 * Swing table model that shows one row per span across an array of ISDN card settings, taking
 * cards in array order and the spans of each card in turn. Null cards add no rows. setCardSpanIdx
 * turns a row into card and span indices held in shared fields, which getSpanSetting and
 * getValueAt read right after calling it; each call overwrites them.
 */
package com.talnetix.app.embeddedui.common.table;

import com.talnetix.base.settings.ISDNCardSettings;
import com.talnetix.base.settings.ISDNSpanSettings;
import com.talnetix.tech.util.Messages;

import javax.swing.table.AbstractTableModel;

public class SwISDNCardTableModel extends AbstractTableModel {
	
	private String[] COLUMNS = {
			Messages.getString("SwISDNCardTableModel.Span"), 		//$NON-NLS-1$
			Messages.getString("SwISDNCardTableModel.Interface"), 	//$NON-NLS-1$
			Messages.getString("SwISDNCardTableModel.Ports")}; 		//$NON-NLS-1$
	
	/**
	 * Pixel widths in the same order as COLUMNS.
	 */
	private int[] COLUMN_WIDTH = {80, 100, 120};
	
	private ISDNCardSettings[] cardSettings;
	
	/**
	 * Results of the last setCardSpanIdx call; -1 means the row matched no span.
	 */
	private int cardIdx = -1, spanIdx = -1;
	
	public SwISDNCardTableModel(ISDNCardSettings[] cs) {
		
		cardSettings = cs;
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
	 * Total of all column widths: 80 + 100 + 120 = 300.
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
		int rowCnt = 0;
		for (int cardIdx = 0; cardIdx < cardSettings.length; cardIdx ++) {
			if (cardSettings[cardIdx] != null) {
				rowCnt += cardSettings[cardIdx].getSpanCount();
			}
		}
		return rowCnt;
	}
	
	public ISDNSpanSettings getSpanSetting(int row) {
		
		setCardSpanIdx(row);
		if (cardIdx == -1 || spanIdx == -1)
			return null;
		
		// Span settings are fetched 1-based, so the 0-based span index is shifted by one.
		return cardSettings[cardIdx].getSpanSettings(spanIdx + 1);
	}
	
	public Object getValueAt(int row, int column) {
		
		String NA_VALUE = new String("--"); //$NON-NLS-1$

		if (row >= getRowCount() || row < 0)
			return NA_VALUE;
		
		setCardSpanIdx(row);
		if (cardIdx == -1)
			return NA_VALUE;
		
		switch (column) {
		case 0:
			if (spanIdx == -1)
				return NA_VALUE;
			StringBuffer sb = new StringBuffer();
			// Shows the row number plus one, which keeps counting across cards rather than
			// restarting for each card.
			sb.append(row + 1);
			return sb.toString();
		case 1:
			if (spanIdx == -1)
				return NA_VALUE;
			ISDNSpanSettings iss = cardSettings[cardIdx].getSpanSettings(spanIdx + 1);
			if (iss == null)
				return NA_VALUE;
			return iss.getLineInterface().toString();
		case 2:
			if (spanIdx == -1)
				return NA_VALUE;
			iss = cardSettings[cardIdx].getSpanSettings(spanIdx + 1);
			if (iss == null)
				return NA_VALUE;
			sb = new StringBuffer();
			// Port count 23 with D port 24 gives "23B+1D(24)"; a D port of -1 gives just "23B".
			sb.append(new StringBuffer().append(iss.getPortCnt()).append("B").toString()); //$NON-NLS-1$
			if (iss.getDPort() != -1) {
				sb.append(new StringBuffer().append("+1D(").append(iss.getDPort()).append(")").toString()); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
			}
			return sb.toString();
		}		
		return NA_VALUE;		
	}
	
	/**
	 * For cards [two spans, null, one span], row 2 gives cardIdx 2 and spanIdx 0; row 3 or above
	 * leaves both at -1.
	 */
	private void setCardSpanIdx(int row) {
		
		int rowIdx = -1;
		for (cardIdx = 0; cardIdx < cardSettings.length; cardIdx ++) {
			if (cardSettings[cardIdx] == null) {
				continue;
			}
			for (spanIdx = 0; spanIdx < cardSettings[cardIdx].getSpanCount(); spanIdx ++) {
				rowIdx ++;
				if (rowIdx == row)
					return;
			}
			spanIdx = -1;
		}
		cardIdx = -1;
		spanIdx = -1;
	}
}
