/*
 * Lets the user choose between automatic addressing and a manually entered IP address, subnet mask
 * and default gateway. Two grouped radio buttons sit above a labelled form of three address
 * fields. Only the automatic button has a listener: selecting it disables the form's components,
 * and deselecting it re-enables them unless disablePanel is set. Callers read and write the choice
 * and the three addresses through plain accessors.
 */
package com.talnetix.app.remoteui.common;

import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class NetworkConfigPanel extends JPanel implements ItemListener {

	private JRadioButton rdoAuto = new JRadioButton(Messages.getString("NetworkConfigPanel.Obtain_an_IP_address_automatically_(use_DHCP)_1")); //$NON-NLS-1$
	private JRadioButton rdoManual = new JRadioButton(Messages.getString("NetworkConfigPanel.Use_the_following_IP_address_2")); //$NON-NLS-1$

	/**
	 * When true, keeps both radio buttons disabled and stops a switch to manual from re-enabling
	 * the form. It is only read, so a change takes effect on the next setEnabled call or item
	 * event.
	 */
	private boolean disablePanel;

	private FormPanel ipPanel;	
	private IPFields ipAddress, ipSubnetMask, ipDefaultGateway;
	
	public NetworkConfigPanel(boolean auto) {
		// The listener is registered before setSelected at the end of the constructor, so passing
		// true already disables the address form. Passing false selects neither button and leaves
		// the form enabled.
		rdoAuto.addItemListener(this);
			
		JPanel p1 = new JPanel();	
		p1.setLayout(new GridLayout(2,1));
		p1.add(rdoAuto);
		p1.add(rdoManual);
		
		ButtonGroup bg = new ButtonGroup();
		bg.add(rdoAuto);
		bg.add(rdoManual);		
		
		ipAddress = new IPFields();
		ipSubnetMask = new IPFields();		
		ipDefaultGateway = new IPFields();

		JLabel ipAddressLbl = new JLabel(Messages.getString("NetworkConfigPanel.IP_address__3")); //$NON-NLS-1$
		JLabel subnetMaskLbl = new JLabel(Messages.getString("NetworkConfigPanel.Subnet_mask__4")); //$NON-NLS-1$
		JLabel defaultGatewayLbl = new JLabel(Messages.getString("NetworkConfigPanel.Default_gateway__5")); //$NON-NLS-1$

		ipPanel = new FormPanel();

		ipPanel.addComponentLine(ipAddressLbl,ipAddress);
		ipPanel.addComponentLine(subnetMaskLbl, ipSubnetMask);
		ipPanel.addComponentLine(defaultGatewayLbl, ipDefaultGateway);		
		ipPanel.finishedAddingComponents(true);		
		ipPanel.setBorder(BorderFactory.createEmptyBorder(0,10,25,20));

		setLayout(new BorderLayout());
		add(p1, BorderLayout.NORTH);
		add(ipPanel, BorderLayout.CENTER);
				
		setBorder(BorderFactory.createEmptyBorder(0,20,0,20));
		
		rdoAuto.setSelected(auto);
		
		disablePanel = false;
		
	}
	
	/**
	 * Sets the enabled state of each direct child of the form panel to flag. The radio buttons
	 * follow disablePanel rather than flag.
	 */
	public void setEnabled(boolean flag) {
		Component[] list = ipPanel.getComponents();
		for(int i = 0; i < list.length; i++) {
			Component comp = list[i];
			comp.setEnabled(flag);
		}

		rdoAuto.setEnabled(!disablePanel);
		rdoManual.setEnabled(!disablePanel);
	}
	
	public void setDisablePanel(boolean disable) {
		disablePanel = disable;
	}

	public void itemStateChanged(ItemEvent e) {
		// SELECTED means automatic was chosen; any other change means it was deselected, which
		// within the button group happens when manual is chosen.
		if(e.getStateChange() == ItemEvent.SELECTED) {
			setEnabled(false);
		}
		else {
			if(disablePanel == false) {
				setEnabled(true);
			}
		}
		
	}
	
	public boolean useDHCP() {
		return rdoAuto.isSelected();
	}
	
	public void setUseDHCP(boolean useDHCP) {
		// Selecting one button in the group deselects the other, so any change of choice fires
		// itemStateChanged and updates the form.
		if(useDHCP)
			rdoAuto.setSelected(true);
		else
			rdoManual.setSelected(true);
	}
	
	public boolean useManual() {
	    return rdoManual.isSelected();
	}
	public String getIPAddress() {
		return ipAddress.getAddress();
	}
	
	public String getSubnetMask() {
		return ipSubnetMask.getAddress();		
	}
	
	public String getDefaultGateway() {
		return ipDefaultGateway.getAddress();
	}
		
	public void setIPAddress(String ip) {
		 ipAddress.setAddress(ip);
	}
	
	public void setSubnetMask(String mask) {
	    ipSubnetMask.setAddress(mask);
	}
		
	
	public void setDefaultGateway(String gateway) {
	    ipDefaultGateway.setAddress(gateway);
	}
	public String toString() {
		// Joins localized label text with each field's current address, in the order address,
		// mask, gateway.
		StringBuffer sb = new StringBuffer();
		sb.append(Messages.getString("NetworkConfigPanel.IP_Address____6")); //$NON-NLS-1$
		sb.append(ipAddress.getAddress());
		sb.append(Messages.getString("NetworkConfigPanel._nSubnet_Mask____7")); //$NON-NLS-1$
		sb.append(ipSubnetMask.getAddress());
		sb.append(Messages.getString("NetworkConfigPanel._nDefault_Gateway____8")); //$NON-NLS-1$
		sb.append(ipDefaultGateway.getAddress());
		return sb.toString();
	}
}
