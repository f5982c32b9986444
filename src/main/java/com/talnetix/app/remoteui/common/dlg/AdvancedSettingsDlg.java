package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.remoteui.common.IntegerField;
import com.talnetix.base.settings.UIConfigurationSettings;
import com.talnetix.tech.util.IPAddressMatcher;
import com.talnetix.tech.util.Messages;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * The manager's own network settings: the local IP address that the recorders stream audio to
 * (0.0.0.0: this host's address) and the manager's base port.
 */
public class AdvancedSettingsDlg extends TalnetixFormDlg {

	private static final String ANY_ADDRESS = "0.0.0.0"; //$NON-NLS-1$
	private UIConfigurationSettings settings;
	private JComboBox cboLocalIPAddress;
	private IntegerField ifldManagerBasePort;

	public AdvancedSettingsDlg(JFrame owner, UIConfigurationSettings settings) {
		super(owner, true, Messages.getString("AdvancedSettingsDlg.AdvancedSettings")); //$NON-NLS-1$
		this.settings = settings;

		cboLocalIPAddress = new JComboBox(getLocalAddresses());
		cboLocalIPAddress.setEditable(true);
		String localAddress = settings.getLocalIPAddress();
		cboLocalIPAddress.setSelectedItem(localAddress == null ? ANY_ADDRESS : localAddress);
		ifldManagerBasePort = new IntegerField(5);
		ifldManagerBasePort.setIntValue(settings.getManagerBasePort());

		addOKAndCancelButtons();
		setColumns(2);
		addComponentLine("AdvancedSettingsDlg.LocalIPAddress", cboLocalIPAddress); //$NON-NLS-1$
		addComponentLine("AdvancedSettingsDlg.ManagerBasePort", ifldManagerBasePort); //$NON-NLS-1$
		addBorder(10, 10, 10, 10);
		finishedAddingComponents(false);
	}

	protected void handleOKButton() {
		String address = cboLocalIPAddress.getSelectedItem().toString().trim();
		if (!IPAddressMatcher.isIPAddress(address)) {
			JOptionPane.showMessageDialog(this, Messages.getString("AdvancedSettingsDlg.InvalidIPAddress"), //$NON-NLS-1$
					Messages.getString("AdvancedSettingsDlg.AdvancedSettings"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
			return;
		}
		settings.setLocalIPAddress(address);
		settings.setManagerBasePort(ifldManagerBasePort.getIntValue());
		super.handleOKButton();
	}

	public boolean isOK() {
		return isOKButtonPressed();
	}

	/** 0.0.0.0 and the IPv4 addresses of this host's interfaces. */
	private static Vector getLocalAddresses() {
		Vector addresses = new Vector();
		addresses.add(ANY_ADDRESS);
		try {
			Enumeration interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration inetAddresses = ((NetworkInterface) interfaces.nextElement()).getInetAddresses();
				while (inetAddresses.hasMoreElements()) {
					InetAddress address = (InetAddress) inetAddresses.nextElement();
					if (address instanceof Inet4Address)
						addresses.add(address.getHostAddress());
				}
			}
		} catch (SocketException e) {
			// only 0.0.0.0 then
		}
		return addresses;
	}
}
