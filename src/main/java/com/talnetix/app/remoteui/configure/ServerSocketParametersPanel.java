/*
 * Swing panel with a port field and an address combo for a server socket, given a titled border
 * according to a type constant. Values move between the widgets and either an XML Element, as
 * "port" and "address" attributes, or a CDRSettings object. The address choices are built from the
 * IP addresses in InetSettings.
 */
package com.talnetix.app.remoteui.configure;

import com.talnetix.app.remoteui.common.FormPanel;
import com.talnetix.app.remoteui.common.IntegerField;
import com.talnetix.base.settings.CDRSettings;
import com.talnetix.base.settings.InetSettings;
import com.talnetix.os.InetInterface;
import com.talnetix.tech.util.Messages;

import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.w3c.dom.Element;

public class ServerSocketParametersPanel extends JPanel {

	/**
	 * Type constants for the constructor. Any other value leaves the panel without a border.
	 */
	public static final int SP_UDP = 0;
	public static final int SP_TCP_SERVER = 2;

	private JLabel portLbl, addressLbl;

	private IntegerField portFld = new IntegerField(5);

	private JComboBox addressFld = new JComboBox();

	/**
	 * Builds one entry per interface, in list order. A null IP becomes an empty string, so the
	 * model never holds null.
	 */
	private DefaultComboBoxModel getComboModel(InetSettings inets) {
		ArrayList inetInts = inets.getInetList();
		String comboStrings[] = new String[inetInts.size()];

		for (int i = 0; i < inetInts.size(); i++) {
			String ipAddress = ((InetInterface) inets.getInetList().get(i))
					.getIpAddress();
			if (ipAddress == null) {
				ipAddress = ""; //$NON-NLS-1$
			}
			comboStrings[i] = new String(ipAddress);
		}
		return new DefaultComboBoxModel(comboStrings);
	}

	public ServerSocketParametersPanel(int type) {

		FormPanel p = new FormPanel();
		p.setColumns(2);

		p.addComponentLine("SocketParametersPanel.Port", portFld); //$NON-NLS-1$

		p.addComponentLine("SocketParametersPanel.Address", addressFld); //$NON-NLS-1$

		p.finishedAddingComponents(false);

		add(p);

		switch (type) {

		case SP_UDP:
			setBorder(BorderFactory
					.createTitledBorder(Messages
							.getString("SocketParametersPanel.UDPServerParameters"))); //$NON-NLS-1$
			break;
		case SP_TCP_SERVER:
			setBorder(BorderFactory
							.createTitledBorder(Messages
											.getString("SocketParametersPanel.ServerSocketParameters"))); //$NON-NLS-1$
			break;
		}

	}

	/**
	 * Enables or disables only the two input fields. The panel's own enabled state is left as it
	 * was because super is not called.
	 */
	public void setEnabled(boolean enable) {
		portFld.setEnabled(enable);
		addressFld.setEnabled(enable);
	}

	public void saveSettings(Element element) {
		element.setAttribute("port", portFld.getText());
		element.setAttribute("address", (String) addressFld.getSelectedItem());
	}

	/**
	 * The address is selected only if that string is already in the combo's current model, since a
	 * non-editable JComboBox ignores items it does not contain.
	 */
	public void loadSettings(Element element) {
		portFld.setText(element.getAttribute("port"));
		addressFld.setSelectedItem(element.getAttribute("address"));
	}

	public void updateSettingsFromWidgets(CDRSettings settings) {
		settings.setPort(portFld.getIntValue());
		settings.setAddress((String) addressFld.getSelectedItem());

	}

	public void loadSettings(CDRSettings cdrSettings, InetSettings inets) {

		System.out.println("load settings " + inets); //$NON-NLS-1$
		portFld.setText(Integer.toString(cdrSettings.getPort()));
		// The model is replaced before the address is selected, so the stored address is matched
		// against the current interface list. If it is not found, the first entry stays selected,
		// as DefaultComboBoxModel selects its first item when built from a non-empty array.
		addressFld.setModel(getComboModel(inets));
		addressFld.setSelectedItem(cdrSettings.getAddress());

	}

	/**
	 * Shows a UDP-titled socket parameters panel in a standalone frame that is disposed when
	 * closed.
	 */
	public static void main(String[] args) {

		JFrame frame = new JFrame();

		frame.getContentPane().add(
						new SocketParametersPanel(SP_UDP));

		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);

	}

}
