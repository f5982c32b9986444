/*
 * Backs a call table with a plain list of recordings, such as search results. setNewData swaps in
 * a whole new list and fires a full data change, so every row is read again.
 */
package com.talnetix.app.embeddedui.common.table;

import com.talnetix.base.recordings.Recording;

import java.util.ArrayList;

public class SwSearchCallListModel extends SwCallListModel {

	private ArrayList searchCalls;
	
	public SwSearchCallListModel() {
		
		super();
		searchCalls = new ArrayList();
	}
	
	public SwSearchCallListModel(ArrayList recsList) {
		
		super();
		// Keeps the caller's list itself, not a copy.
		searchCalls = recsList;
	}
	
	/**
	 * @see javax.swing.table.AbstractTableModel#getRowCount()
	 */
	public int getRowCount() {
		
		return searchCalls.size();
	}
	
	/**
	 * Returns null for a row outside the list.
	 */
	public Recording getRecording(int row) {
		
		Recording rec = null;
		try {
			rec = (Recording) searchCalls.get(row);
		}
		catch (IndexOutOfBoundsException iobe) {
			// do nothing
		}
		return rec;
	}
	
	public void setNewData(ArrayList newCalls) { 
		searchCalls = newCalls;
		fireTableDataChanged();
	}
}
