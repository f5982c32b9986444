/*
 * Builds a dialog that shows a hardware key derived from a network interface's hardware address,
 * above a single Cancel button. The key text is split on whitespace, and each group is shown in
 * its own number field, with dash labels between the groups. The address comes from eth1 when
 * present, else from eth0, and a fixed default string is used when neither exists. Key events
 * arrive through trKeyPressed, and selecting Cancel closes the dialog.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.SwAnyNumberField;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.os.InetInterface;
import com.talnetix.os.SystemInfo;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.SimpleHexAddressEncrypter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class HardwareKeyDlg extends SwDlg implements TRKeyListener {
    /**
     * Text of the label placed between consecutive key groups.
     */
    private final String TOKEN_SEPARATOR = "-";

    private SwButton btnCancel;
    private TabSequence tabSequence;

    public HardwareKeyDlg(Frame owner) {
        super(owner, Messages.getTitleString("LicenseSettingDlg.Hardware_key"));

        getContentPane().setLayout(new BorderLayout());
        setSize(320, 140);
        
        JLabel lblHardwareKey = LabelGenerator.createJHeading(Messages.getString("LicenseSettingDlg.Hardware_key"));
        
        String hardwareKey = null;

        // eth1 is tried first and eth0 only when eth1 is absent, so a device with both interfaces
        // shows the eth1-based key.
        InetInterface eth = SystemInfo.getInstance().getInetInterface("eth1");
        if (eth == null) {
            eth = SystemInfo.getInstance().getInetInterface("eth0");
        }

        if (eth == null) {
            // With no interface, this default still goes through the same tokenizing below, giving
            // three four-character fields joined by two dashes.
            hardwareKey = new String("0000 0000 0000");
        } else {
            hardwareKey = SimpleHexAddressEncrypter.getInstance().encrypt(eth.getHardwareAddress());
        }

        JPanel hardwareKeyTokenPanel = new JPanel();
        hardwareKeyTokenPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
        // With no delimiter argument, StringTokenizer splits on whitespace, so each
        // space-separated group of the key becomes one field.
        StringTokenizer st = new StringTokenizer(hardwareKey);
        
        while (st.hasMoreTokens()) {
            String tokenData = st.nextToken();
            // Each field's width is taken from its own token's length, so groups of different
            // lengths still fit their text.
            SwAnyNumberField tokenField = new SwAnyNumberField(tokenData.length());
            tokenField.setText(tokenData);
            hardwareKeyTokenPanel.add(tokenField);
            // The separator is added only while more tokens remain, so n groups give n-1 dashes
            // and no trailing dash.
            if (st.hasMoreTokens())
                hardwareKeyTokenPanel.add(new JLabel(TOKEN_SEPARATOR));
        }

        JPanel filedsPanel = new JPanel();
        filedsPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));

        GridBagLayout gbLayout = new GridBagLayout();
        filedsPanel.setLayout(gbLayout);
        GridBagConstraints gbConstraints = new GridBagConstraints();
        gbConstraints.weightx = 1;
        gbConstraints.gridheight = 1;
        gbConstraints.fill = GridBagConstraints.HORIZONTAL;
        gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
        // GridBagLayout stores its own copy of the constraints, so gbConstraints can be altered
        // below without changing the heading's. REMAINDER ends the row, which puts each component
        // on its own row.
        gbLayout.setConstraints(lblHardwareKey, gbConstraints);
        filedsPanel.add(lblHardwareKey);

        // The token panel gets no extra horizontal weight but still fills its cell, indented 10 px
        // on the left and right.
        gbConstraints.weightx = 0;
        gbConstraints.insets = new Insets(0, 10, 0, 10);
        gbLayout.setConstraints(hardwareKeyTokenPanel, gbConstraints);
        filedsPanel.add(hardwareKeyTokenPanel);

        getContentPane().add(filedsPanel, BorderLayout.CENTER);

        btnCancel = new SwButton(Messages.getString("LicenseSettingDlg.Cancel"));
        btnCancel.setPreferredSize(new Dimension(90, 25));
        btnCancel.setCancelButton(true);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        buttonPanel.add(btnCancel);

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // Navigation key events from the dialog are delivered to trKeyPressed.
        addNavigateListener(this);

        // Only Cancel is in the tab sequence, so the key fields are never reached with up/down.
        tabSequence = new TabSequence();
        tabSequence.add(btnCancel);
    }

    @Override
    public void trKeyPressed(TRKeyEvent ne) {
        // Select acts only when Cancel has focus; on any other component it is ignored.
        if (ne.isSelectKey()) {
            if (btnCancel.hasFocus()) {
                dispose();
            }
        } else if (ne.isUpKey()) {
            tabSequence.tabUp();
        } else if (ne.isDownKey()) {
            tabSequence.tabDown();
        } else if (ne.isMenuKey()) {
            // The sequence holds only Cancel, so that is the only button tabToOkCancel can move
            // to.
            tabSequence.tabToOkCancel();
        }
    }

    @Override
    protected void onOpen() {
        // Runs when the dialog opens and puts focus on Cancel, so a single select press closes it.
        btnCancel.requestFocusInWindow();
    }
}
