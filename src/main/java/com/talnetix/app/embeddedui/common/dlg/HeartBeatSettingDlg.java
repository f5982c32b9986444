/*
 * Builds a form dialog for heart beat settings: a checkbox, an IP address entry and an interval
 * field, followed by OK and Cancel. The checkbox drives the enabled state of the IP and interval
 * rows through itemStateChanged. Key events reach trKeyPressed, which moves through a fixed tab
 * sequence with up/down. OK saves through EmbeddedDB, while Cancel or the menu key close the
 * dialog without saving.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.EmbedConstants;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwCheckbox;
import com.talnetix.app.embeddedui.common.SwFormDialog;
import com.talnetix.app.embeddedui.common.SwIPAddress;
import com.talnetix.app.embeddedui.common.SwTextField;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.OBSOLETENetworkSettings;
import com.talnetix.tech.util.Messages;

import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class HeartBeatSettingDlg extends SwFormDialog implements TRKeyListener, ItemListener {
    private SwButton btnOk;
    private SwButton btnCancel;
    private JLabel lblIP = LabelGenerator.createJHeading(Messages.getString("HeartBeatSettingDlg.IP_Address___2"));
    private JLabel lblDuration;
    private SwCheckbox chkHeartBeat;
    private SwIPAddress txtIP = new SwIPAddress();
    private SwTextField txtDuration;
    private TabSequence tabSequence;

    public HeartBeatSettingDlg(Frame owner) {
        super(owner, Messages.getTitleString("HeartBeatSettingDlg.Heart_beat_settings_1"));
    
        txtIP.setIP("111.111.111.111");

        lblDuration = LabelGenerator.createJHeading(Messages.getString("HeartBeatSettingDlg.Interval___3"));

        // The interval field is created with the value returned by
        // EmbedConstants.getHEARTBEAT_INTERVAL().
        txtDuration = new SwTextField(EmbedConstants.getHEARTBEAT_INTERVAL());

        chkHeartBeat = new SwCheckbox(Messages.getString("HeartBeatSettingDlg.Heart_Beat____4"));
        chkHeartBeat.addItemListener(this);

        // OK and Cancel are the buttons provided by SwFormDialog; these flags mark which role each
        // one plays.
        btnOk = okButton;
        btnOk.setOkButton(true);

        btnCancel = cancelButton;
        btnCancel.setCancelButton(true);

        // now add all the components to the panel
        addComponentLine(chkHeartBeat, new JLabel(""));
        // Each addComponentLine call adds one label/field row, and the rows appear in the order of
        // these calls.
        addComponentLine(lblIP, txtIP);
        addComponentLine(lblDuration, txtDuration);
        
        // Two columns: the label or checkbox on the left, the field on the right.
        setColumns(2);  

        addOKAndCancelButtons();
        addNavigateListener(this);

        // Up/down focus order: checkbox, the four IP octet fields one by one, interval, OK,
        // Cancel. A new input reachable by keys must also be added here.
        tabSequence = new TabSequence();
        tabSequence.add(chkHeartBeat);
        tabSequence.add(txtIP.getIP1());
        tabSequence.add(txtIP.getIP2());
        tabSequence.add(txtIP.getIP3());
        tabSequence.add(txtIP.getIP4());
        tabSequence.add(txtDuration);
        tabSequence.add(btnOk);
        tabSequence.add(btnCancel);

        // itemStateChanged runs after the form is finished, so the enabled state of the IP and
        // interval rows matches the checkbox as it stands when the dialog opens.
        initSettings();
        finishedAddingComponents();
        itemStateChanged(null); // enable/disable everything
        btnCancel.requestFocusInWindow(); 
    }

    private void initSettings() {
       OBSOLETENetworkSettings set = EmbeddedDB.getInstance().getNetworkSettings();
       
       System.out.println("** TODO ** Need to add methods to OBSOLETENetworkSettings and modify HeartBeatSettingDlg.initSettings");
    }

    private static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui.common.dlg");

    /**
     * Reads the network settings object from EmbeddedDB and passes it back to setNetworkSettings.
     */
    private void saveSettings() {
        OBSOLETENetworkSettings set = EmbeddedDB.getInstance().getNetworkSettings();

        EmbeddedDB.getInstance().setNetworkSettings(set);

        System.out.println("** TODO **  Need to add methods to OBSOLETENetworkSettings and modify HeartBeatSettingDlg.saveSettings");
    }

    @Override
    public void trKeyPressed(TRKeyEvent ne) {
        // Select acts only on the button that has focus: OK saves and then disposes, and Cancel
        // only disposes. Select on any other component does nothing.
        if (ne.isSelectKey()) {
            if (btnOk.hasFocus()) {
                saveSettings();
                dispose();
            } else if (btnCancel.hasFocus()) {
                dispose();
            }
        } else if (ne.isUpKey()) {
            tabSequence.tabUp();
        } else if (ne.isDownKey()) {
            tabSequence.tabDown();
        } else if (ne.isMenuKey()) {
            // The menu key closes the dialog at once without saving, unlike the other dialogs
            // here, where it moves focus to OK/Cancel.
            dispose();
        }
    }

    /**
     * The event argument is never read, so the constructor can call this with null. Unchecking
     * disables both labels and both fields, and checking enables all four.
     */
    public void itemStateChanged(ItemEvent e) {
        boolean state = chkHeartBeat.isSelected();
        lblIP.setEnabled(state);
        txtIP.setEnabled(state);
        lblDuration.setEnabled(state);
        txtDuration.setEnabled(state);
    }
}
