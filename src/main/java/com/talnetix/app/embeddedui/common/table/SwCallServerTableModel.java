package com.talnetix.app.embeddedui.common.table;

import com.talnetix.tech.util.Messages;

import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of the call server (proxy) addresses of the VoIP provider,
 * one address a row.
 */
public class SwCallServerTableModel extends AbstractTableModel {
	
	private String[] COLUMNS = {
			Messages.getString("SwCallServerTableModel.Call_server_address")}; 	//$NON-NLS-1$
	
	private int[] COLUMN_WIDTH = {220};
	
	private List serverList;
	
	public SwCallServerTableModel(List servers) {
		serverList = new LinkedList();
		if (servers != null)
			serverList.addAll(servers);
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
		return serverList.size();
	}
	
	/**
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int column) {
		String address = getServerAdress(row);
		if (address == null)
			return "--"; //$NON-NLS-1$
		return address;
	}
	
	public List getServerList() {
		return serverList;
	}
	
	public String getServerAdress(int row) {
		try {
			return serverList.get(row).toString();
		}
		catch (IndexOutOfBoundsException iioobe) {
			return null;
		}
	}
	
	public void addServerAddress(String address) {
		serverList.add(address);
	}
	
	public void setServerAddress(int row, String address) {
		serverList.set(row, address);
	}
	
	public void removeServerAddress(String address) {
		serverList.remove(address);
	}
}
