package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.remoteui.common.IPFields;
import com.talnetix.tech.util.Messages;

import javax.swing.JFrame;

/**
 * Asks for the IP address of a VoIP call server whose calls are recorded.
 */
public class AddCallServerDlg extends TalnetixFormDlg {

	private IPFields ipAddressFld;

	public AddCallServerDlg(JFrame owner) {
		super(owner, true, Messages.getString("AddCallServerAddressDlg.Add_call_server")); //$NON-NLS-1$
		ipAddressFld = new IPFields();

		addOKAndCancelButtons();
		setColumns(2);
		addComponentLine("AddCallServerDlg.ipAddress", ipAddressFld); //$NON-NLS-1$
		addBorder(10, 10, 10, 10);
		finishedAddingComponents(false);
	}

	public String getIPAddress() {
		return ipAddressFld.getAddress();
	}
}
