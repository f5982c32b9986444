/*
 * Shows a small menu of license tasks: three buttons each open a separate license dialog owned by
 * the same frame, and a fourth closes this one. The buttons are stacked in one column by a
 * GridBagLayout, and the up and down keys move focus along a TabSequence in the same top-to-bottom
 * order.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.base.settings.LicenseSettings;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * The dialog used to edit the license settings.
 */
public class LicenseSettingDlg extends SwDlg implements TRKeyListener {

    private SwButton btnHardwareKey;
    private SwButton btnChannelLicense;
    private SwButton btnFeatureLicense;
    private SwButton btnReturn;


    private TabSequence tabSequence;

    private LicenseSettings licenseSettings;
    /**
     * Constructor.
     * 
     * @param owner The parent frame.
     */
    public LicenseSettingDlg(Frame owner) {
        super(owner, Messages.getTitleString("LicenseSettingDlg.Enter_license"));

        getContentPane().setLayout(new BorderLayout());
        setSize(256, 180);

        GridBagLayout gridbag = new GridBagLayout();
        // One constraints object serves all four buttons: REMAINDER ends the row after each button
        // so they stack vertically, BOTH with weightx 1.0 stretches them across the width, and the
        // insets leave 22 pixels on the left and right.
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1.0;
        c.insets = new Insets(2, 22, 2, 22);

        btnHardwareKey = makeButton(Messages.getString("LicenseSettingDlg.Hardware_key"), gridbag, c);
        btnChannelLicense = makeButton(Messages.getString("LicenseSettingDlg.Channel_license_key"), gridbag, c);
        btnFeatureLicense = makeButton(Messages.getString("LicenseSettingDlg.Feature_license_key"), gridbag, c);
        // The return label comes from LanguageBundle, while the other three labels come from
        // Messages.
        String ret = LanguageBundle.getInstance().getText("return");
        btnReturn = makeButton(ret, gridbag, c);


        // Replaces the BorderLayout set earlier, so the buttons are placed by the gridbag whose
        // constraints were registered in makeButton.
        getContentPane().setLayout(gridbag);
        getContentPane().add(btnHardwareKey);
        getContentPane().add(btnChannelLicense);
        getContentPane().add(btnFeatureLicense);
        getContentPane().add(btnReturn);

        addNavigateListener(this);

        tabSequence = new TabSequence();
        tabSequence.add(btnHardwareKey);
        tabSequence.add(btnChannelLicense);
        tabSequence.add(btnFeatureLicense);
        tabSequence.add(btnReturn);
    }

    /**
     * Select acts on the focused button; opening a license dialog does not close this one, only
     * Return disposes it. The menu key hands focus to the tab sequence's OK/Cancel target instead
     * of closing.
     */
    public void trKeyPressed(TRKeyEvent event) {
        if (event.isSelectKey()) {
            if (btnHardwareKey.hasFocus()) {
                // The sub-dialog is parented to this dialog's owner frame, which the constructor
                // received as a Frame, so the cast holds.
                HardwareKeyDlg dlg = new HardwareKeyDlg((Frame)getOwner());
                dlg.setVisible(true);
            } else if (btnChannelLicense.hasFocus()) {
                ChannelLicenseDlg dlg = new ChannelLicenseDlg((Frame)getOwner());
                dlg.setVisible(true);
            } else if (btnFeatureLicense.hasFocus()) {
                FeatureLicenseDlg dlg = new FeatureLicenseDlg((Frame)getOwner());
                dlg.setVisible(true);
            } else if (btnReturn.hasFocus()) {
                dispose();
            }
        } else if (event.isUpKey()) {
            tabSequence.tabUp();
        } else if (event.isDownKey()) {
            tabSequence.tabDown();
        } else if (event.isMenuKey()) {
            tabSequence.tabToOkCancel();
        }
    }

    /**
     * Focus starts on the first button so select works immediately after opening.
     */
    protected void onOpen() {
        btnHardwareKey.requestFocusInWindow();
    }

    /**
     * GridBagLayout stores a copy of the constraints, so the caller can pass the same c for every
     * button; each button gets a 190 by 28 preferred size.
     */
    protected SwButton makeButton(String name, GridBagLayout gridbag, GridBagConstraints c) {
        SwButton button = new SwButton(name);
        button.setPreferredSize(new Dimension(190, 28));
        gridbag.setConstraints(button, c); // causes button to be tracked by layout gridbag
        return button;
    }
}
