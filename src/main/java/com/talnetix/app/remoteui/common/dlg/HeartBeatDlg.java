/*
 * Builds a heart-beat settings dialog: an enable check box, an IP address field and a duration
 * combo sit in a three-row grid above right-aligned Set and Cancel buttons. Toggling the check box
 * turns the IP and duration controls and their labels on or off together. Either button records
 * the choice in ok and then hides the dialog, so a caller shows it and reads isOk() once it is
 * hidden.
 */
package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.remoteui.common.IPFields;
import com.talnetix.base.settings.OBSOLETENetworkSettings;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class HeartBeatDlg extends TalnetixDlg implements ActionListener,ItemListener{

    private JButton btnSet,btnCancel;
    private JCheckBox chkHeartBeat;
    private IPFields txtIP;
    private JComboBox cboDuration;
    private JLabel lblIP,lblDuration;

    /**
     * Written only by actionPerformed: true after Set, false after Cancel. It keeps its last value
     * if the dialog is shown again without either button being pressed.
     */
    boolean ok = false;
    OBSOLETENetworkSettings setting;


    /** Creates a new instance of HeartBeatDlg */
    public HeartBeatDlg(JFrame root, OBSOLETENetworkSettings ns) {
        super(root, true);
        setting = ns;
        chkHeartBeat = new JCheckBox(Messages.getString("HeartBeatDlg.Enable_heart_beat_1"));
        txtIP = new IPFields();
        cboDuration = new JComboBox();
        // Registering here makes each toggle of the check box run itemStateChanged, which switches
        // the dependent controls.
        chkHeartBeat.addItemListener(this);
        lblIP = new JLabel(Messages.getString("HeartBeatDlg.IP_Address____2"));
        lblDuration = new JLabel(Messages.getString("HeartBeatDlg.Duration____3"));

        JPanel p1 = new JPanel();
        p1.setBorder(BorderFactory.createEmptyBorder(20,20,0,20));
        // Three rows of two cells: check box and filler, IP label and field, duration label and
        // combo.
        p1.setLayout(new GridLayout(3, 2));
        p1.add(chkHeartBeat);
        // Empty filler cell, so the IP label and field start on the second row instead of shifting
        // left by one cell.
        p1.add(new JLabel());
        p1.add(lblIP);
        p1.add(txtIP);
        p1.add(lblDuration);
        p1.add(cboDuration);

        btnSet = new JButton(Messages.getString("HeartBeatDlg.Set_4"));
        btnSet.addActionListener(this);
        btnCancel = new JButton(Messages.getString("HeartBeatDlg.Cancel_5"));
        btnCancel.addActionListener(this);

        JPanel p2 = new JPanel();
        p2.setLayout(new FlowLayout(FlowLayout.RIGHT));
        p2.add(btnSet);
        p2.add(btnCancel);
        p2.setBorder(BorderFactory.createEmptyBorder(0,0,0,20));

        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        p.add(p1,BorderLayout.NORTH);
        p.add(p2,BorderLayout.SOUTH);

        setTitle(Messages.getString("HeartBeatDlg.Heart_Beat_Settings_6"));
        getContentPane().add(p);
        setSize(440,230);
        setLocation(150,150);
      }

    private void initSetting(){
        // heart beat settings are not loaded yet
System.out.println("** TODO ** Need to uncomment code in HeartBeatDlg.initSetting()");
    }
    public OBSOLETENetworkSettings getSetting(){
        // heart beat settings are not stored yet
System.out.println("** TODO ** Uncomment code to set heart beat settings, see HeartBeatDlg.java");
        return setting;
    }
    /**
     * Meaningful only after the dialog has been hidden by one of its buttons.
     */
    public boolean isOk(){
        return ok;
    }
    public void actionPerformed(ActionEvent e){
            if(e.getSource()== btnSet){
            	ok = true;
            }else if(e.getSource() == btnCancel){
            	ok = false;
            }
            // Runs for both buttons, after ok is set, so the caller never sees the dialog close
            // before the choice is recorded.
            setVisible(false);
    }
    public void itemStateChanged(ItemEvent ie){
        if(ie.getSource() == chkHeartBeat){
            // Any change other than SELECTED (that is, a deselect) disables the field, the combo
            // and both labels at once, so a label never looks active beside a disabled input.
            if (ie.getStateChange() != ItemEvent.SELECTED){
                txtIP.setEnabled(false);
                cboDuration.setEnabled(false);
                lblIP.setEnabled(false);
                lblDuration.setEnabled(false);
            }else{
                txtIP.setEnabled(true);
                cboDuration.setEnabled(true);
                lblIP.setEnabled(true);
                lblDuration.setEnabled(true);
            }
        }
    }
}
