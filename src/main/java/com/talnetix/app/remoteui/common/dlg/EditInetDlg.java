/*
 * Edits the address, netmask and gateway of one network interface in a modal form with OK and
 * Cancel. The constructor fills IP fields from the given interface and builds a new InetInterface
 * from it. getInetInterface writes the field values into that new object and returns it.
 */
package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.remoteui.common.IPFields;
import com.talnetix.os.InetInterface;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class EditInetDlg extends TalnetixFormDlg {
	
	private static final long serialVersionUID = 9174535652844550789L;
	private IPFields connectorFld;
	private IPFields addressFld;	
	private IPFields netmaskFld;	
	private IPFields gatewayFld;
	private JLabel connectorValueLbl;
	private InetInterface inetInterface;
	private InetInterface oldInterface;
	private JFrame frame;
	
	public EditInetDlg(JFrame owner, InetInterface intf) {		
		super(owner, true, Messages.getString("EditInetDlg.EditNetworkInterface"));	 //$NON-NLS-1$
		inetInterface = new InetInterface(intf);
		oldInterface = intf;
		frame = owner;
		
		JLabel connectorLbl = new JLabel(Messages.getString("EditInetDlg.Connector")); //$NON-NLS-1$
		JLabel ipAddressLbl = new JLabel(Messages.getString("EditInetDlg.IPAddress")); //$NON-NLS-1$
		JLabel netmaskLbl = new JLabel(Messages.getString("EditInetDlg.Netmask")); //$NON-NLS-1$
		JLabel gatewayLbl = new JLabel(Messages.getString("EditInetDlg.Gateway")); //$NON-NLS-1$
		
		// The connector number is the fourth character of the interface name plus one, so a name
		// like "eth0" shows as connector 1. A name shorter than four characters, or with a
		// non-digit there, throws while the dialog is built.
		String connectorName = StringUtils.printf(Messages.getString("InetTabelModel.LAN_d"), Integer.parseInt(intf.getName().substring(3,4)) + 1 );		 //$NON-NLS-1$
		connectorValueLbl = new JLabel(connectorName);
		
		addressFld = new IPFields(intf.getIpAddress());
		netmaskFld = new IPFields(intf.getNetmask());
		gatewayFld = new IPFields(intf.getGateway());
		
		
		addOKAndCancelButtons();
		setColumns(2);
		
		addComponentLine(connectorLbl, connectorValueLbl);
		addComponentLine(ipAddressLbl, addressFld);
		addComponentLine(netmaskLbl, netmaskFld);
		addComponentLine(gatewayLbl, gatewayFld);
		
		finishedAddingComponents();
	}	
	
	/**
	 * Reads the fields at each call, so it reflects whatever is currently typed, whether or not OK
	 * was pressed.
	 */
	public InetInterface getInetInterface() {
		inetInterface.setIpAddress(addressFld.getAddress());
		inetInterface.setNetmask(netmaskFld.getAddress());
		inetInterface.setGateway(gatewayFld.getAddress());
		
		return inetInterface;
	}
	
	protected void handleOKButton() {
		
	    super.handleOKButton();
	}
	
	public JPanel getFormPanel() {
		// Wraps the base class form in a panel with a 10-pixel empty border on every side.
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		
		JPanel formPanel = super.getFormPanel();
		mainPanel.add(formPanel, BorderLayout.CENTER);
		
		return mainPanel;
	}
	
		
}
