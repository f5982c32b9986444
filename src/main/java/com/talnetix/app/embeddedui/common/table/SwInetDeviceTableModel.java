/*
 * Presents the host's network interfaces as a four-column string table of device, IP address,
 * netmask and gateway. The interface list is fetched once from the network service when the model
 * is built, and rows are read from that list afterwards. Known device names are swapped for
 * display names taken from a constant lookup table, and rows outside the list yield null instead
 * of an exception.
 */
package com.talnetix.app.embeddedui.common.table;

import com.talnetix.app.embeddedui.common.EmbedConstants;
import com.talnetix.app.services.NetworkService;
import com.talnetix.os.InetInterface;
import com.talnetix.tech.util.Messages;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class SwInetDeviceTableModel extends AbstractTableModel {
	
	private String[] COLUMNS = {
			Messages.getString("SwInetDeviceTableModel.Device"), 		//$NON-NLS-1$
			Messages.getString("SwInetDeviceTableModel.IP_address"), 	//$NON-NLS-1$
			Messages.getString("SwInetDeviceTableModel.Netmask"), 		//$NON-NLS-1$
			Messages.getString("SwInetDeviceTableModel.Gateway")}; 		//$NON-NLS-1$
	
	/**
	 * Preferred pixel widths, indexed the same way as COLUMNS.
	 */
	private int[] COLUMN_WIDTH = {100, 140, 140, 140};
	
	private List inetInterfaceList;
	
	public SwInetDeviceTableModel() {
		// Only this snapshot is used, so interfaces that appear later are not shown until a new
		// model is built.
		inetInterfaceList = NetworkService.getInstance().getInetInterfaces();
	}
	
	public int getRowCount() {
		return inetInterfaceList.size();
	}
	
	public int getColumnCount() {
		return COLUMNS.length;
	}
	
	public Class getColumnClass(int columnIndex) {
		return String.class;
	}
	
	public String getColumnName(int columnIndex) {
		return COLUMNS[columnIndex];
	}
	
	public int getColumnWidth(int columnIndex) {
		return COLUMN_WIDTH[columnIndex];
	}
	
	/**
	 * Total preferred width of all columns, 100+140+140+140 = 520.
	 */
	public int getColumnWidth() {
		int width = 0;
		for (int columnIdx = 0; columnIdx < COLUMN_WIDTH.length; columnIdx++) {
			width += COLUMN_WIDTH[columnIdx];
		}
		return width;
	}
	
	public Object getValueAt(int row, int column) {
		
		InetInterface inetInterface = getInetInterface(row);
		if (inetInterface == null)
			return null;
		switch (column) {
		case 0:
			// Each lookup row pairs a raw interface name in column 0 with its display name in
			// column 1. The first exact, case-sensitive match wins, and an unmatched name is shown
			// as it is.
			String[][] connName = EmbedConstants.getLAN_CONNECTOR_NAME();
			for (int i = 0; i < connName.length; i++) {
				String iName = inetInterface.getName();
				if (iName.equals(connName[i][0]))
					return connName[i][1];
			}
			return inetInterface.getName();
		case 1:
			return inetInterface.getIpAddress();
		case 2:
			return inetInterface.getNetmask();
		case 3:
			return inetInterface.getGateway();
		default:
			return null;
		}
	}
	
	/**
	 * Turns an out-of-range row into null, which getValueAt passes on as an empty cell.
	 */
	public InetInterface getInetInterface(int row) {
		try {
			return (InetInterface)inetInterfaceList.get(row);
		}
		catch (IndexOutOfBoundsException iioobe) {
			return null;
		}
	}
	
	/**
	 * Overwrites the entry in place and fires no model event, and the row must already exist.
	 */
	public void setInetInterface(int row, InetInterface inetInterface) {
		inetInterfaceList.set(row, inetInterface);
	}
}
