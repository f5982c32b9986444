/*
 * Edits the DHCP flag and the fixed IP address, netmask and gateway of one network interface in a
 * modal dialog that is driven by navigation keys. The constructor builds a two-column form with OK
 * and Cancel below it. It then loads the interface values into the fields and enables or disables
 * the address fields to match the DHCP checkbox. Toggling the checkbox repeats that enabling step
 * through itemStateChanged. Selecting OK writes the fields back into the same InetInterface object
 * that was passed in and sets okSelected. Cancel leaves the object unchanged, and either choice
 * disposes the dialog.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.EmbedConstants;
import com.talnetix.app.embeddedui.common.FormPanel;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwCheckbox;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.SwIPAddress;
import com.talnetix.app.embeddedui.common.SwTextField;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.os.InetInterface;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Provides network setting edit panel. */
public class NetworkSettingEditDlg extends SwDlg implements TRKeyListener, ItemListener
{
	private JLabel lblDeviceName;
	private SwTextField txtDeviceName;
	private SwCheckbox chkUseDHCP;
	private JLabel lblIpAddress;
	private SwIPAddress txtIpAddress;
	private JLabel lblNetmask;
	private SwIPAddress txtNetmask;
	private JLabel lblGateway;
	private SwIPAddress txtGateway;
	private SwButton btnOk;
	private SwButton btnCancel;
	private TabSequence tabSequence;

	/**
	 * The caller's object, read when the dialog is built and changed only when OK is selected;
	 * getInetInterface returns this same instance.
	 */
	private InetInterface inetInterface;
	/**
	 * Stays false unless the dialog was closed with OK, so a caller can tell whether inetInterface
	 * was changed.
	 */
	private boolean okSelected;

	public NetworkSettingEditDlg(JDialog owner, InetInterface inetInterface)
	{
		super(owner, Messages.getTitleString("NetworkSettingEditDlg.Network_device_settings")); //$NON-NLS-1$

		setModal(true);
		getContentPane().setLayout(new BorderLayout(5, 5));
		setSize(350, 200);

		this.inetInterface = inetInterface;
		okSelected = false;

		// Device name
		lblDeviceName = LabelGenerator.createJHeading(Messages.getString("NetworkSettingEditDlg.Device_name")); //$NON-NLS-1$
		txtDeviceName = new SwTextField(EmbedConstants.getLAN_CONNECTOR_NAME());

		// DHCP
		chkUseDHCP = new SwCheckbox(Messages.getString("NetworkSettingEditDlg.Use_DHCP")); //$NON-NLS-1$

		// IP address
		lblIpAddress = LabelGenerator.createJHeading(Messages.getString("NetworkSettingEditDlg.IP_address")); //$NON-NLS-1$
		txtIpAddress = new SwIPAddress();

		// Netmask
		lblNetmask = LabelGenerator.createJHeading(Messages.getString("NetworkSettingEditDlg.Netmask")); //$NON-NLS-1$
		txtNetmask = new SwIPAddress();

		// Gateway
		lblGateway = LabelGenerator.createJHeading(Messages.getString("NetworkSettingEditDlg.Default_gateway")); //$NON-NLS-1$
		txtGateway = new SwIPAddress();

		FormPanel paramsPanel = new FormPanel(15, 15, 15, 15);
		paramsPanel.setColumns(2);
		paramsPanel.setHorizontalPadding(15);
		paramsPanel.addComponentLine(lblDeviceName, txtDeviceName);
		paramsPanel.addComponentLine(new JLabel(), chkUseDHCP);
		paramsPanel.addComponentLine(lblIpAddress, txtIpAddress);
		paramsPanel.addComponentLine(lblNetmask, txtNetmask);
		paramsPanel.addComponentLine(lblGateway, txtGateway);
		paramsPanel.finishedAddingComponents(true);
		getContentPane().add(paramsPanel, BorderLayout.CENTER);

		// lower panel with oK and cancel buttons
		btnOk = new SwButton(Messages.getString("NetworkSettingEditDlg.OK")); //$NON-NLS-1$
		btnOk.setPreferredSize(new Dimension(90, 25));
		btnOk.setOkButton(true);
		btnCancel = new SwButton(Messages.getString("NetworkSettingEditDlg.Cancel")); //$NON-NLS-1$
		btnCancel.setPreferredSize(new Dimension(90, 25));
		btnCancel.setCancelButton(true);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout());
		buttonPanel.add(btnOk);
		buttonPanel.add(btnCancel);

		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		addNavigateListener(this);
		chkUseDHCP.addItemListener(this);
		tabSequence = new TabSequence();
		// Each address octet is a separate focus stop, giving 15 stops in all, from the checkbox
		// through the three addresses' 12 octet fields to OK and Cancel; the device name field is
		// not one of them.
		tabSequence.add(chkUseDHCP);
		tabSequence.add(txtIpAddress.getIP1());
		tabSequence.add(txtIpAddress.getIP2());
		tabSequence.add(txtIpAddress.getIP3());
		tabSequence.add(txtIpAddress.getIP4());
		tabSequence.add(txtNetmask.getIP1());
		tabSequence.add(txtNetmask.getIP2());
		tabSequence.add(txtNetmask.getIP3());
		tabSequence.add(txtNetmask.getIP4());
		tabSequence.add(txtGateway.getIP1());
		tabSequence.add(txtGateway.getIP2());
		tabSequence.add(txtGateway.getIP3());
		tabSequence.add(txtGateway.getIP4());
		tabSequence.add(btnOk);
		tabSequence.add(btnCancel);

		// retrieveSettings must run before updateEnabling so that the enabled state follows the
		// DHCP flag just loaded from the interface.
		retrieveSettings();
		updateEnabling();
	}

	public InetInterface getInetInterface()
	{
		return inetInterface;
	}

	public boolean isOkSelected()
	{
		return okSelected;
	}

	@Override
	public void trKeyPressed(TRKeyEvent ne)
	{
		if (ne.isSelectKey())
		{
			if (btnOk.hasFocus())
			{
				// Settings are written before okSelected is set and the dialog is disposed, so a
				// caller that sees true finds the interface already updated.
				storeSettings();
				okSelected = true;
				dispose();
			}
			else if (btnCancel.hasFocus())
			{
				okSelected = false;
				dispose();
			}
		}
		else if (ne.isUpKey())
		{
			tabSequence.tabUp();
		}
		else if (ne.isDownKey())
		{
			tabSequence.tabDown();
		}
		else if (ne.isMenuKey())
		{
			// The menu key jumps straight to the OK/Cancel buttons instead of stepping through all
			// the octet fields.
			tabSequence.tabToOkCancel();
		}
	}

	@Override
	public void itemStateChanged(ItemEvent e)
	{
		updateEnabling();
	}

	@Override
	protected void onOpen()
	{
		chkUseDHCP.requestFocusInWindow();
	}

	/** Initialises the GUI elements from the network interface. */
	private void retrieveSettings()
	{
		txtDeviceName.setTextByValue(inetInterface.getName());
		chkUseDHCP.setSelected(inetInterface.getDhcp());
		// A null address is skipped, so that field keeps the value SwIPAddress was created with.
		if (inetInterface.getIpAddress() != null)
		{
			txtIpAddress.setIP(inetInterface.getIpAddress());
		}
		if (inetInterface.getNetmask() != null)
		{
			txtNetmask.setIP(inetInterface.getNetmask());
		}
		if (inetInterface.getGateway() != null)
		{
			txtGateway.setIP(inetInterface.getGateway());
		}
	}

	/** Stores the network settings. */
	private void storeSettings()
	{
		// The DHCP flag is always written; the branch below only decides whether the fixed
		// addresses are kept or cleared.
		inetInterface.setDhcp(chkUseDHCP.isSelected());
		if (!chkUseDHCP.isSelected())
		{
			// set fixed IP settings
			inetInterface.setIpAddress(txtIpAddress.getIP());
			inetInterface.setNetmask(txtNetmask.getIP());
			if (txtGateway.getIP().equals("0.0.0.0")) //$NON-NLS-1$
			{
				inetInterface.setGateway(null);
			}
			else
			{
				inetInterface.setGateway(txtGateway.getIP());
			}
		}
		else
		{
			// With DHCP, any fixed address, netmask and gateway are cleared, even if the
			// greyed-out fields still show values.
			inetInterface.setIpAddress(null);
			inetInterface.setNetmask(null);
			inetInterface.setGateway(null);
		}
	}

	/** Updates the enable state of elements based on the DHCP use. */
	private void updateEnabling()
	{
		// update IP settings
		if (!chkUseDHCP.isSelected())
		{
			// Labels are enabled and disabled together with their fields, so the whole address
			// block looks inactive while DHCP is selected.
			lblIpAddress.setEnabled(true);
			txtIpAddress.setEnabled(true);
			lblNetmask.setEnabled(true);
			txtNetmask.setEnabled(true);
			lblGateway.setEnabled(true);
			txtGateway.setEnabled(true);
		}
		else
		{
			lblIpAddress.setEnabled(false);
			txtIpAddress.setEnabled(false);
			lblNetmask.setEnabled(false);
			txtNetmask.setEnabled(false);
			lblGateway.setEnabled(false);
			txtGateway.setEnabled(false);
		}
	}
}
