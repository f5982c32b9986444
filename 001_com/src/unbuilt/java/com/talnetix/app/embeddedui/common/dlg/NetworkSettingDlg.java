/*
 * Shows the default gateway, the first DNS server and the hostname, above a table of network
 * interfaces, and applies edits through the NetworkService singleton. The constructor builds the
 * layout, registers the dialog for its own keypad events, sets the focus order and then loads the
 * current values with retrieveSettings. All actions run in trKeyPressed: the select key acts on
 * whichever of OK, Cancel or the table has focus, and the up, down and menu keys move focus
 * through the TabSequence. Interface rows are changed one at a time through NetworkSettingEditDlg
 * and written to the service as soon as each edit is accepted.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.common.property.Messages;
import com.talnetix.app.embeddedui.common.FormPanel;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.SwIPAddress;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.table.SwInetDeviceTable;
import com.talnetix.app.embeddedui.common.table.SwInetDeviceTableModel;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.app.services.NetworkService;
import com.talnetix.base.exception.SettingsUpdateException;
import com.talnetix.base.settings.InetInterface;
import com.talnetix.os.NetworkInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

/**
 * Set the network settings.
 */
public class NetworkSettingDlg extends SwDlg implements TRKeyListener {
    private static final long serialVersionUID = -8741352724289705081L;

    private javax.swing.JLabel lblGateway;
    private SwIPAddress txtGateway;
    private javax.swing.JLabel lblNameServer;
    private SwIPAddress txtNameServer;
    private javax.swing.JLabel lblHostname;
    /**
     * A plain label rather than an input, so the hostname is display only and is left out of the
     * tab sequence.
     */
    private javax.swing.JLabel txtHostname;
    private SwInetDeviceTable table;
    private SwInetDeviceTableModel model;
    private SwButton btnOk;
    private SwButton btnCancel;
    private TabSequence tabSequence;

    public NetworkSettingDlg(Frame owner) {
        super(owner, Messages.getTitleString("NetworkSettingDlg.Network_Settings")); //$NON-NLS-1$
        getContentPane().setLayout(new java.awt.BorderLayout(5, 5));
        setSize(472, 240);

        lblGateway = LabelGenerator.createJHeading(Messages.getString("NetworkSettingDlg.Default_gateway")); //$NON-NLS-1$
        lblGateway.setFocusable(false);
        txtGateway = new SwIPAddress();
        txtGateway.setClearOnFirstKeystroke(true);

        lblNameServer = LabelGenerator.createJHeading(Messages.getString("NetworkSettingDlg.Name_server")); //$NON-NLS-1$
        lblNameServer.setFocusable(false);
        txtNameServer = new SwIPAddress();
        txtNameServer.setClearOnFirstKeystroke(true);

        lblHostname = LabelGenerator.createJHeading(Messages.getString("NetworkSettingDlg.Hostname")); //$NON-NLS-1$
        lblHostname.setFocusable(false);
        // Stays empty if the service reports no hostname, because retrieveSettings only sets it
        // for a non-null value.
        txtHostname = LabelGenerator.createJValue(""); //$NON-NLS-1$
        txtHostname.setFocusable(false);

        FormPanel paramsPanel = new FormPanel(15, 15, 15, 15);
        paramsPanel.setColumns(2);
        paramsPanel.addComponentLine(lblGateway, txtGateway);
        paramsPanel.addComponentLine(lblNameServer, txtNameServer);
        paramsPanel.addComponentLine(lblHostname, txtHostname);
        paramsPanel.finishedAddingComponents(true);
        getContentPane().add(paramsPanel, BorderLayout.NORTH);
        
        model = new SwInetDeviceTableModel();
        table = new SwInetDeviceTable();
        table.setModel(model);
        table.setFont(LabelGenerator.TABLE_TEXT_FONT);
        table.getTableHeader().setFont(
                        LabelGenerator.TABLE_HEADING_FONT);
        // Each column takes its preferred width from the model, so column widths are changed in
        // SwInetDeviceTableModel, not here.
        for(int columnIdx = 0; columnIdx < model.getColumnCount(); columnIdx++) {
            TableColumn column = table.getColumnModel().getColumn(columnIdx);
            column.setPreferredWidth(model.getColumnWidth(columnIdx));
        }
        
        JScrollPane scroller = new JScrollPane(table);
        scroller.setVerticalScrollBarPolicy(
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        scroller.setHorizontalScrollBarPolicy(
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        getContentPane().add(scroller, BorderLayout.CENTER);
        
        btnOk = new SwButton(Messages.getString("NetworkSettingDlg.OK")); //$NON-NLS-1$
        btnOk.setPreferredSize(new java.awt.Dimension(90, 25));
        btnOk.setOkButton(true);
        btnCancel = new SwButton(Messages.getString("NetworkSettingDlg.Cancel")); //$NON-NLS-1$
        btnCancel.setPreferredSize(new java.awt.Dimension(90, 25));
        btnCancel.setCancelButton(true);
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new java.awt.FlowLayout());
        buttonPanel.add(btnOk);
        buttonPanel.add(btnCancel);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // Routes the dialog's key events to trKeyPressed below.
        addNavigateListener(this);

        // Focus order for the up and down keys: the four octet fields of the gateway, the four of
        // the name server, then the table, OK and Cancel, eleven stops in all.
        tabSequence = new TabSequence();
        tabSequence.add(txtGateway.getIP1());
        tabSequence.add(txtGateway.getIP2());
        tabSequence.add(txtGateway.getIP3());
        tabSequence.add(txtGateway.getIP4());
        tabSequence.add(txtNameServer.getIP1());
        tabSequence.add(txtNameServer.getIP2());
        tabSequence.add(txtNameServer.getIP3());
        tabSequence.add(txtNameServer.getIP4());
        tabSequence.add(table);
        tabSequence.add(btnOk);
        tabSequence.add(btnCancel);
        // Must run last, after every field it writes into has been created.
        retrieveSettings();
    }

    /**
     * Opens with focus on the first gateway octet, the first stop in the tab sequence.
     */
    protected void setDefaultFocus() {
        txtGateway.getIP1().requestFocus();
    }

    public void trKeyPressed(TRKeyEvent ne) {
        if (ne.isSelectKey()) {
            if (btnOk.hasFocus()) {
                try {
                    // Gateway and DNS are applied in separate try blocks, so a failure on one does
                    // not stop the other. Failures are only printed, and the dialog closes either
                    // way.
                    NetworkService.getInstance().setGateway(txtGateway.getIP());
                } catch (SettingsUpdateException e) {
                    e.printStackTrace();
                }
                
                try {
                    // Only one DNS server is written back, the one shown in the field; the second
                    // argument is null.
                    NetworkService.getInstance().setDNSServers(txtNameServer.getIP(), null);
                } catch (SettingsUpdateException e) {
                    e.printStackTrace();
                }
                dispose();
            } else if (btnCancel.hasFocus()) {
                dispose();
            } else if( table.hasFocus() ) {
                // A value of -1 means no row is selected, and the key press does nothing.
                int row = table.getSelectedRow();
                if( row != -1 ) {
                    InetInterface inetInterface = model.getInetInterface(row);
                    // The edit dialog gets a new InetInterface built from the row's record rather
                    // than the row's record itself, and the row is only replaced below once the
                    // edit is accepted.
                    NetworkSettingEditDlg nseDlg = new NetworkSettingEditDlg(this, new InetInterface(inetInterface));
                    nseDlg.setVisible(true);
                    if( nseDlg.isOkSelected() ) {
                        inetInterface = nseDlg.getInetInterface();
                        // check if a valid IP address was provided
                        boolean okToChange = true;
                        // A missing IP address is rejected only for an interface used by RMI, the
                        // remote sniffer, RTP streams or RTP stream pairs. An interface with none
                        // of these uses can be saved without an address.
                        if( inetInterface.getIpAddress() == null &&
                                (inetInterface.isUsedByRmi() ||
                                inetInterface.isUsedByRemoteSniffer() ||
                                inetInterface.isUsedByRtpStreams() ||
                                inetInterface.isUsedByRtpStreamPairs()) ) {
                            MessageOkDlg errorDlg = new MessageOkDlg(this);
                            errorDlg.setHeading( Messages.getTitleString("NetworkSettingDlg.Bad_IP_address") ); //$NON-NLS-1$
                            errorDlg.setMessage( Messages.getString("NetworkSettingDlg.Specify_IP_address") ); //$NON-NLS-1$
                            errorDlg.setVisible(true);
                            okToChange = false;
                        }
                        // everything is ok so go ahead and update table and interface record
                        if( okToChange ) {
                            try {
                                // The row is updated with the record the service returns, not the
                                // one from the edit dialog.
                                inetInterface = NetworkService.getInstance().setInetInterface(inetInterface);
                            } catch (SettingsUpdateException e) {
                                e.printStackTrace();
                                // not applied: the row keeps what the device has, and a box says so
                                inetInterface = model.getInetInterface(row);
                                MessageOkDlg errorDlg = new MessageOkDlg(this);
                                errorDlg.setHeading( Messages.getString("NetworkSettingDlg.Update_Failed") ); //$NON-NLS-1$
                                errorDlg.setMessage( e.getMessage() );
                                errorDlg.setVisible(true);
                            }
                            // Runs on both paths: after success it stores the applied record,
                            // after failure it stores the row's existing record again. The event
                            // makes the table repaint that single row.
                            model.setInetInterface( row, inetInterface );
                            model.fireTableRowsUpdated(row,row);
                        }
                    }
                    // keep the table cursor in place after returning from edit dialog
                    table.changeSelection(row, 0, false, false);
                }
            }
        } else if (ne.isUpKey()) {
            // Moves focus to the previous or next stop in the order set up in the constructor.
            tabSequence.tabUp();
        } else if (ne.isDownKey()) {
            tabSequence.tabDown();
        } else if (ne.isMenuKey()) {
            // The menu key jumps straight to the OK and Cancel buttons.
            tabSequence.tabToOkCancel();
        }
    }

    private void retrieveSettings() {
        // Each value is set only when present, so a null gateway or hostname leaves that field as
        // it was built.
        NetworkInfo networkInfo = NetworkService.getInstance().getNetworkInfo();
        if( networkInfo.getGateway() != null )
            txtGateway.setIP(networkInfo.getGateway());
        if( networkInfo.getHostname() != null )
            txtHostname.setText(networkInfo.getHostname());
        
        // Only the first DNS server is shown, and any others are ignored. With a null or empty
        // array the name server field keeps its initial value.
        String[] dnsServers = NetworkService.getInstance().getDNSServers();
        if( dnsServers != null && dnsServers.length > 0 )
            txtNameServer.setIP(dnsServers[0]);     
    }
}
