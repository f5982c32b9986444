/*
 * Edits the session expiry settings kept in EmbeddedDB: a checkbox for whether sessions expire and
 * an idle timeout picked from a constant list. The constructor builds the layout, loads the stored
 * values through retrieveSettings and then runs updateEnabling so the timeout field matches the
 * checkbox. Toggling the checkbox runs updateEnabling again. In trKeyPressed, OK writes the values
 * back through storeSettings and disposes the dialog, while Cancel disposes it without writing
 * anything.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.EmbedConstants;
import com.talnetix.app.embeddedui.common.FormPanel;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwCheckbox;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.SwTextField;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.SessionSettings;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class SessionSettingsDlg extends SwDlg implements TRKeyListener, ItemListener {

    // Components
    private SwCheckbox chkSessionExpires;
    /**
     * Holds the idle timeout in seconds; the conversion to and from the stored milliseconds
     * happens in retrieveSettings and storeSettings.
     */
    private SwTextField txtIdleTimeout;
    private SwButton btnOk;
    private SwButton btnCancel;
    
    private TabSequence tabSequence;



    public SessionSettingsDlg(Frame owner) {

        super(owner, Messages.getTitleString("SessionSettingsDlg.Session_Settings"));

        this.getContentPane().setLayout(new BorderLayout(5,5));
        this.setSize(280,160);

        chkSessionExpires = new SwCheckbox(Messages.getString("SessionSettingsDlg.Session_Expires"));
        JLabel lblIdleTimeout = LabelGenerator.createJHeading(Messages.getString("SessionSettingsDlg.Idle_Timeout"));
        txtIdleTimeout = new SwTextField(EmbedConstants.getSESSION_IDLE_TIMOUT());
        txtIdleTimeout.setNumberKeySize(2);
        
        FormPanel paramsPanel = new FormPanel(15,15,15,15);
        paramsPanel.setColumns(2);
        paramsPanel.setHorizontalPadding(15);
        
        paramsPanel.addComponentLine(chkSessionExpires, new JLabel(" "));
        paramsPanel.addComponentLine(lblIdleTimeout, txtIdleTimeout);
        paramsPanel.finishedAddingComponents(false);

        this.getContentPane().add(paramsPanel, BorderLayout.NORTH);

        ////////////////////////////////////////////////////////////////////////////////////
        // Bottom panel with OK/Cancel buttons
        
        btnOk = new SwButton(Messages.getString("SessionSettingsDlg.OK"));
        btnOk.setPreferredSize(new Dimension(90, 25));
        btnOk.setOkButton(true);
        btnCancel = new SwButton(Messages.getString("SessionSettingsDlg.Cancel"));
        btnCancel.setPreferredSize(new Dimension(90, 25));
        btnCancel.setCancelButton(true);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        buttonPanel.add(btnOk);
        buttonPanel.add(btnCancel);

        this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        
        this.addNavigateListener(this);
        // The listener is registered before retrieveSettings, so loading the checkbox may already
        // trigger updateEnabling.
        chkSessionExpires.addItemListener(this);

        tabSequence = new TabSequence();
        tabSequence.add(chkSessionExpires);
        tabSequence.add(txtIdleTimeout);
        tabSequence.add(btnOk);
        tabSequence.add(btnCancel);
        
        this.retrieveSettings();
        // Called explicitly because setSelected fires no item event when the loaded state matches
        // the checkbox's current state.
        this.updateEnabling();
    }


    public void trKeyPressed(TRKeyEvent ne) {

        if (ne.isSelectKey()) {
            
            // Only OK stores the values; both buttons dispose the dialog, so it cannot be shown
            // again afterwards.
            if (btnOk.hasFocus()) {
                
                this.storeSettings();
                this.dispose();
                
            } else if (btnCancel.hasFocus()) {
                
                this.dispose();
               
            } // if

        } else if (ne.isUpKey()) {
            
            tabSequence.tabUp();

        } else if (ne.isDownKey()) {
            
            tabSequence.tabDown();

        } else if (ne.isMenuKey()) {
            
            tabSequence.tabToOkCancel();
        
        }

    } // trKeyPressed


    public void itemStateChanged(ItemEvent e) {
        this.updateEnabling();
    } // itemStateChanged
    

    
    protected void onOpen() {
        chkSessionExpires.requestFocusInWindow();        
    } // onOpen;

    

    private void retrieveSettings() {

        // grab settings from the embedded database
        SessionSettings ss = EmbeddedDB.getInstance().getSessionSettings();

        chkSessionExpires.setSelected(ss.isSessionExpires());
        // The stored timeout is in milliseconds and is shown in whole seconds: 300000 becomes 300,
        // and 1500 is truncated to 1.
        txtIdleTimeout.setTextByValue((int) (ss.getIdleTimeout() / 1000L));

    } // retrieveSettings

    private void storeSettings() {
        
        // Fetches the current settings object, changes the two fields and hands it back through
        // setSessionSettings.
        SessionSettings ss = EmbeddedDB.getInstance().getSessionSettings();
        
        ss.setSessionExpires(chkSessionExpires.isSelected());
        // Converts seconds back to milliseconds, e.g. 300 becomes 300000; the value is stored even
        // when the timeout field is disabled.
        ss.setIdleTimeout(txtIdleTimeout.getActualIntValue() * 1000);
        
        EmbeddedDB.getInstance().setSessionSettings(ss);

    } // storeSettings

    /**
     * The timeout can be edited only while expiry is switched on; disabling the field keeps its
     * value.
     */
    private void updateEnabling() {

        if (chkSessionExpires.isSelected()) {
            txtIdleTimeout.setEnabled(true);

        } else {
            txtIdleTimeout.setEnabled(false);
        }
 
    } // updateEnabling

}
