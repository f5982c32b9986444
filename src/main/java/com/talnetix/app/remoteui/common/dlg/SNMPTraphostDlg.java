/*
 * Modal form dialog for entering or editing one SNMP trap host: listening address, community and
 * trap type. Both constructors pass a trap host to init, either a fresh default one or the one
 * given. init builds the rows and copies that host's values into the fields. getTrapHost builds a
 * new trap host from the current field contents, so the dialog never changes the object passed in.
 */
package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.base.settings.SNMPTrapType;
import com.talnetix.base.settings.SNMPTraphost;
import com.talnetix.tech.util.Messages;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class SNMPTraphostDlg extends TalnetixFormDlg
{
    private static final long serialVersionUID = 4999073471291851433L;
    private JLabel lblAddress;
    private JTextField txtAddress;
    private JLabel lblCommunity;
    private JTextField txtCommunity;
    private JLabel lblTrapType;
    private JComboBox cboTrapType;


    public SNMPTraphostDlg(JFrame owner)
    {
        super(owner, true, Messages.getString("SNMPTraphostDlg.TraphostConfiguration")); //$NON-NLS-1$
        init(new SNMPTraphost());
    }


    public SNMPTraphostDlg(JFrame owner, SNMPTraphost trapHost)
    {
        super(owner, true, Messages.getString("SNMPTraphostDlg.TraphostConfiguration")); //$NON-NLS-1$
        init(trapHost);
    }


    /**
     * Each call returns a new object read from the fields; the trap type is found by looking up
     * the combo's selected name.
     */
    public SNMPTraphost getTrapHost()
    {
        SNMPTraphost trapHost = new SNMPTraphost();
        trapHost.setListeningAddress(txtAddress.getText());
        trapHost.setCommunity(txtCommunity.getText());
        trapHost.setTrapType(SNMPTrapType.lookup((String)cboTrapType.getSelectedItem()));
        return trapHost;
    }


    private void init(SNMPTraphost trapHost)
    {
        lblAddress = new JLabel(Messages.getString("SNMPTraphostDlg.Traphost")); //$NON-NLS-1$
        txtAddress = new JTextField();

        lblCommunity = new JLabel(Messages.getString("SNMPTraphostDlg.Community")); //$NON-NLS-1$
        txtCommunity = new JTextField();

        lblTrapType = new JLabel(Messages.getString("SNMPTraphostDlg.TrapType")); //$NON-NLS-1$
        cboTrapType = new JComboBox(SNMPTrapType.getNames());

        setColumns(2);
        addComponentLine(lblAddress, txtAddress);
        addComponentLine(lblCommunity, txtCommunity);
        addComponentLine(lblTrapType, cboTrapType);
        addOKAndCancelButtons();
        finishedAddingComponents(false);

        // Fields are filled after the layout is finished. The trap type is selected by its
        // toString text, and a non-editable JComboBox keeps its current item unless that text
        // matches one of SNMPTrapType.getNames.
        txtAddress.setText(trapHost.getListeningAddress());
        txtCommunity.setText(trapHost.getCommunity());
        cboTrapType.setSelectedItem(trapHost.getTrapType().toString());
    }
}
