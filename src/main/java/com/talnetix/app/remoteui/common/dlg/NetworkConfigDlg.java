/*
 * A dialog that wraps a NetworkConfigPanel above right-aligned Set and Cancel buttons, with a
 * lazily created shared instance through getInstance. Set prints the panel's text, Cancel prints a
 * cancel note, and both then hide the dialog.
 */
package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.remoteui.common.NetworkConfigPanel;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

public class NetworkConfigDlg extends TalnetixDlg implements ActionListener{
    
    /**
     * Created at field initialization, so the constructor body can set its border straight away.
     */
    private NetworkConfigPanel ncp = new NetworkConfigPanel(true);
    private JButton btnSet,btnCancel;
    private static NetworkConfigDlg dlg;
    public static NetworkConfigDlg getInstance(){
        // Built on the first call and reused afterwards, so later callers get the same window and
        // whatever the panel currently holds.
        if(dlg==null){
            dlg = new NetworkConfigDlg();
        }
        return dlg;        
    }
    /** Creates a new instance of NetworkConfigDlg */
    public NetworkConfigDlg() {
        ncp.setBorder(BorderFactory.createEmptyBorder(20,20,0,20));
        
        btnSet = new JButton(Messages.getString("NetworkConfigDlg.Set_1"));
        btnSet.addActionListener(this);
        btnCancel = new JButton(Messages.getString("NetworkConfigDlg.Cancel_2"));
        btnCancel.addActionListener(this);
        
        JPanel p2 = new JPanel();
        p2.setLayout(new FlowLayout(FlowLayout.RIGHT));
        p2.add(btnSet);
        p2.add(btnCancel);
        p2.setBorder(BorderFactory.createEmptyBorder(0,0,0,20));
        
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        p.add(ncp,BorderLayout.CENTER);
        p.add(p2,BorderLayout.SOUTH);
        
        setTitle(Messages.getString("NetworkConfigDlg.IP_Settings_3"));
        getContentPane().add(p);
        setSize(440,230);
        
        setLocation(150,150);
    }
    
    public void actionPerformed(ActionEvent e){
        if(e.getSource()== btnSet){
            // The printed text comes from toString, which delegates to the panel.
            System.out.println("Change Network Settings \n"+this.toString());
        }else if(e.getSource() == btnCancel){
            System.out.println("Cancel Changes");
        }
        System.out.println("action performed ");
        // Runs for any action source after the messages are printed.
        setVisible(false);
    }
    public String toString(){
        // Delegates to the panel, so the dialog's text is the panel's current settings text.
        return ncp.toString();
    }
}
