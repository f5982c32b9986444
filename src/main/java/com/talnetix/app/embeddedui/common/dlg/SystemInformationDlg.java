/*
 * Shows system details in an SwSystemInfo panel with an editable recorder ID, plus OK and Upgrade
 * buttons driven by key events. The recorder ID is captured when the dialog is built. On OK, a
 * different ID is saved to GeneralSettings only after a confirmation prompt. The menu key closes
 * the dialog without saving.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.SwSystemInfo;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.app.embeddedui.common.util.UpgradeManager;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import org.apache.log4j.Logger;

/**
 * System Information about the system as well as the software version is
 * displayed within this dialog.
 * <P>
 * 
 */

public class SystemInformationDlg extends SwDlg implements TRKeyListener {
    
    private SwButton btnOk;
    private SwButton btnUpgrade;
    private SwSystemInfo info;
    /**
     * Button handling class.
     */
    private TabSequence tabSequence;
    private int recorderID;
    
    public SystemInformationDlg(Frame owner,String version, String channels,String recorderId) {
        super(owner, Messages.getTitleString("SystemInformationDlg.System_Information_1"));//$NON-NLS-1$
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        c.insets = new Insets(0, 5, 0, 5);
        c.gridwidth = GridBagConstraints.REMAINDER;
        info = new SwSystemInfo(false);
        // The height grows with the info panel's row count. For example, 6 rows give a 400×270
        // dialog.
        setSize(400, info.getRows() * 45);
        gridbag.setConstraints(info, c);
        // The info panel ends its row with REMAINDER. OK spans 17 cells, and Upgrade then closes
        // the row, so both buttons sit side by side below the panel.
        c.gridwidth = 17;
        c.insets = new Insets(5, 30, 0, 5);
        btnOk = makeButton(Messages.getString("SystemInformationDlg.OK_2"), gridbag, c);//$NON-NLS-1$
        btnOk.setOkButton(true);
        c.insets = new Insets(5, 20, 0, 20);
        c.gridwidth = GridBagConstraints.REMAINDER;
        btnUpgrade = makeButton(Messages.getString("SystemInformationDlg.Upgrade_3"), gridbag, c);//$NON-NLS-1$
        Container pane = getContentPane();
        pane.setLayout(gridbag);
        pane.add(info);
        pane.add(btnOk);
        pane.add(btnUpgrade);
        addNavigateListener(this);
        tabSequence = new TabSequence();
        tabSequence.add(info.getRecorderIDField());
        tabSequence.add(btnOk);
        tabSequence.add(btnUpgrade);
        // This baseline lets OK tell whether the user edited the recorder ID while the dialog was
        // open.
        recorderID = info.getRecorderID();
    }
    /**
     * Handles <code>TRKeyEvent</code>s relateing to keys pressed.
     * 
     * @param ne
     *            TRKeyEvent
     */
    public void trKeyPressed(TRKeyEvent ne) {
        if(ne.isSelectKey()){
            if(btnUpgrade.hasFocus()){
                // The upgrade is started with this dialog as its owner, and this dialog stays
                // open.
                UpgradeManager.getInstance(this).upgrade();
            }else if(btnOk.hasFocus()){
                // An unchanged ID skips the prompt. In every case the dialog closes, and declining
                // the prompt closes it without saving.
                if(recorderID != info.getRecorderID()){
                    LongMessageOKCancelDlg dlg = new LongMessageOKCancelDlg(this, Messages.getString("SystemInformationDlg.Confirm_1"));//$NON-NLS-1$
                    dlg.setHeading(Messages.getString("SystemInformationDlg.You_have_changed_the_RecorderID_2"));//$NON-NLS-1$
                    dlg.setText(StringUtils.printf(Messages.getString("SystemInformationDlg.The_new_ID_will_be_%d.__n_Are_you_sure_you_want_to_do_this__3"), info.getRecorderID()));//$NON-NLS-1$
                    dlg.setVisible(true);
                    if(dlg.isOK()){
                        // The full GeneralSettings is read, only the recorder ID is changed, and
                        // the whole object is written back, so the other general settings are kept
                        // as they were read.
                        GeneralSettings settings = EmbeddedDB.getInstance().getGeneralSettings();
                        settings.setRecorderID(info.getRecorderID());
                        EmbeddedDB.getInstance().setGeneralSettings(settings);
                    }
                }
                dispose();
            }
        }else if (ne.isUpKey()) {
            tabSequence.tabUp();
        }else if (ne.isDownKey()) {
            tabSequence.tabDown();
        }else if (ne.isMenuKey()) {
            // Unlike the settings dialogs, the menu key here closes the dialog directly, so an
            // edited recorder ID is dropped.
            dispose();
        }
    }
    /**
     * Reusing one GridBagConstraints object across calls works because
     * GridBagLayout.setConstraints keeps its own copy. Later changes to c in the constructor
     * therefore do not affect buttons that were already made.
     */
    protected SwButton makeButton(String name, GridBagLayout gridbag, GridBagConstraints c) {
        SwButton button = new SwButton(name);
        button.setPreferredSize(new Dimension(100, 28));
        gridbag.setConstraints(button, c);
        return button;
    }
    private static Logger logger = Logger.getLogger(
        "com.talnetix.app.embeddedui.common.dlg");//$NON-NLS-1$
} // SystemInformationDlg
