package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.EmbedConstants;
import com.talnetix.app.embeddedui.common.FormPanel;
import com.talnetix.app.embeddedui.common.SwAnyNumberField;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.SwField;
import com.talnetix.app.embeddedui.common.SwTextField;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.event.TextFieldEvent;
import com.talnetix.app.embeddedui.common.event.TextFieldListener;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.base.settings.BeepType;
import com.talnetix.base.settings.TriggerType;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * <B>ChannelSettingEditDlg</B> edits the VOX Triggering type and Beep levels for a channel.
 */
public class ChannelSettingEditDlg extends SwDlg implements TRKeyListener, TextFieldListener {
    private static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui.common.dlg");
    private SwField valChannel;
    private SwTextField txtVox;
    private SwTextField txtBeep;
    private SwTextField txtDtmf;
    private SwAnyNumberField txtExtension;
    private JLabel lblChannel;
    private JLabel lblVox;
    private JLabel lblBeep;
    private JLabel lblDtmf;
    private JLabel lblExtension;
    private SwButton btnOk;
    private SwButton btnApplyAll;
    private SwButton btnCancel;
    private boolean isOk;
    private boolean isApplyAll;
    private TabSequence tabSequence;

    /**
     * ChannelSettingEditDlg constructor.
     *
     * @param owner
     * @param channel
     * @param vox
     * @param beep
     * @param detectDtmf
     * @param extension
     */
    public ChannelSettingEditDlg(JDialog owner, String channel, String vox, String beep,
            boolean detectDtmf, String extension) {
        // The title is looked up through the localized message bundle, like every label and button
        // text in this dialog.
        super(owner, Messages.getTitleString("ChannelSettingEditDlg.Line_Configuration_1"));

        getContentPane().setLayout(new BorderLayout(5, 5));
        setSize(350, 240);

        // preset all fields and create a table-layout
        lblChannel = LabelGenerator.createJHeading(Messages.getString("ChannelSettingEditDlg.Line____2")); //$NON-NLS-1$
        valChannel = new SwField(channel);

        lblVox = LabelGenerator.createJHeading(Messages.getString("ChannelSettingEditDlg.Vox____3")); //$NON-NLS-1$
        txtVox = new SwTextField(EmbedConstants.getTRIGGER_TYPE());
        // The preset vox is matched against the displayed choice text, the same text
        // getTriggerType later passes to TriggerType.lookup.
        txtVox.setTextByText(vox);

        lblBeep = LabelGenerator.createJHeading(Messages.getString("ChannelSettingEditDlg.Beep____5")); //$NON-NLS-1$
        txtBeep = new SwTextField(EmbedConstants.getBEEP_TYPE());
        txtBeep.setTextByText(beep);

        lblDtmf = LabelGenerator.createJHeading(Messages.getString("ChannelSettingEditDlg.Dtmf")); //$NON-NLS-1$
        txtDtmf = new SwTextField(EmbedConstants.getDETECT_DTMF());
        // The DTMF choice is selected by its value string, "true" or "false", which getDetectDtmf
        // parses back into a boolean.
        Boolean b = new Boolean(detectDtmf);
        if (detectDtmf) {
            txtDtmf.setTextByValue(b.toString());
        } else {
            txtDtmf.setTextByValue(b.toString());
        }

        lblExtension = LabelGenerator.createJHeading(Messages.getString("ChannelSettingEditDlg.Extension"));
        txtExtension = new SwAnyNumberField(5);
        txtExtension.setClearOnFirstkeyStroke(true);

        // A null extension is shown as an empty field, and getExtension turns an empty field back
        // into null, so null survives an unchanged edit.
        if (extension == null) {
            txtExtension.setText("");
        } else {
            txtExtension.setText(extension);
        }

        FormPanel paramsPanel = new FormPanel(15, 15, 15, 15);
        paramsPanel.setColumns(2);
        paramsPanel.setHorizontalPadding(15);

        paramsPanel.addComponentLine(lblChannel, valChannel);
        paramsPanel.addComponentLine(lblVox, txtVox);
        paramsPanel.addComponentLine(lblBeep, txtBeep);
        paramsPanel.addComponentLine(lblDtmf, txtDtmf);
        paramsPanel.addComponentLine(lblExtension, txtExtension);
        paramsPanel.finishedAddingComponents(true);
        getContentPane().add(paramsPanel, BorderLayout.CENTER);

        // add buttons
        btnOk = new SwButton(Messages.getString("BaseView.Apply_3"));
        btnOk.setPreferredSize(new Dimension(90, 25));
        btnOk.setOkButton(true);

        btnCancel = new SwButton(Messages.getString("ChannelSettingEditDlg.Cancel_7"));
        btnCancel.setPreferredSize(new Dimension(90, 25));
        btnCancel.setCancelButton(true);

        btnApplyAll = new SwButton(Messages.getString("ChannelSettingEditDlg.Apply_All_1"));
        btnApplyAll.setPreferredSize(new Dimension(90, 25));

        // add buttons to the south
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        buttonPanel.add(btnOk);
        buttonPanel.add(btnApplyAll);
        buttonPanel.add(btnCancel);

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // Add up tab sequence and add this class as a listener
        addNavigateListener(this);
        // Only the VOX field is listened to, because its value alone decides whether the beep
        // setting applies.
        txtVox.addTextFieldListener(this);

        // we need to keep a list of items to navigate to
        tabSequence = new TabSequence();
        // This order is the Up/Down navigation order. The channel value is display only and is
        // left out, so the keys never stop on it.
        tabSequence.add(txtVox);
        tabSequence.add(txtBeep);
        tabSequence.add(txtDtmf);
        tabSequence.add(txtExtension);
        tabSequence.add(btnOk);
        tabSequence.add(btnApplyAll);
        tabSequence.add(btnCancel);

        // Both flags start false, so a dialog closed without pressing Select on a button reports
        // neither Apply nor Apply All.
        isOk = false;
        isApplyAll = false;

        // This runs once here so the beep field's enabled state matches the preset vox value
        // before any change event arrives.
        updateEnabling();
    }

    /**
     * Sets the default focus.
     */
    protected void onOpen() {
        // Focus starts on the first entry of the tab sequence.
        txtVox.requestFocusInWindow();
    }

    /**
     * Respond to the TRKey actions.
     *
     * @param event
     */
    public void trKeyPressed(TRKeyEvent event) {
        // Select acts only when a button has focus. On an input field it does nothing.
        if (event.isSelectKey()) {
            if (btnOk.hasFocus()) {
                isOk = true;
                setVisible(false);
            } else if (btnCancel.hasFocus()) {
                isOk = false;

                setVisible(false);
            } else if (btnApplyAll.hasFocus()) {
                // Apply All leaves isOk false, so callers must check isApplyAllPressed on its own
                // rather than through isOkPressed.
                isApplyAll = true;
                isOk = false;
                setVisible(false);
            }
        } else if (event.isUpKey()) {
            tabSequence.tabUp();
        } else if (event.isDownKey()) {
            tabSequence.tabDown();
        } else if (event.isMenuKey()) {
            // The menu key jumps from any field to the button row.
            tabSequence.tabToOkCancel();
        }
    }

    /**
     * Checks the ok state.
     *
     * @return
     */
    public boolean isOkPressed() {
        return isOk;
    }

    /**
     * Checks if the state changed to apply all.
     *
     * @return
     */
    public boolean isApplyAllPressed() {
        return isApplyAll;
    }

    /**
     * Gets the current state of the VOX Triggering.
     *
     * @return
     */
    public TriggerType getTriggerType() {
        // The lookup uses the displayed text, matching how the constructor preset the field with
        // setTextByText.
        return TriggerType.lookup(txtVox.getText());
    }

    /**
     * Gets the current state of the Beep type.
     *
     * @return
     */
    public BeepType getBeepType() {
        return BeepType.lookup(txtBeep.getText());
    }

    /**
     * Gets the current state of the Detect Dtmf.
     *
     * @return
     */
    public boolean getDetectDtmf() {
        // This yields true only for the text "true", ignoring case. Any other value, including
        // null, yields false.
        Boolean b = new Boolean(txtDtmf.getActualValue());
        return b.booleanValue();
    }

    public String getExtension() {
        // Empty text returns null, mirroring the constructor's handling of a null extension.
        if (txtExtension.getText().equalsIgnoreCase("")) {
            return null;
        } else {
            return txtExtension.getText();
        }
    }

    /**
     * Updates the enabling on the fields based on the state of the VoxTrigger type.
     * Respond to the VOX Trigger Change.
     *
     * @param event
     */
    public void handleFieldChange(TextFieldEvent event) {
        updateEnabling();
    }

    /**
     * Updates the enabling on the fields.
     */
    private void updateEnabling() {
        // The beep setting applies only to trigger types other than OFF and MANUAL. The int value
        // of the selected choice is compared with each type's code.
        if ((txtVox.getActualIntValue() != TriggerType.OFF.getType()) &&
                (txtVox.getActualIntValue() != TriggerType.MANUAL.getType())) {
            lblBeep.setEnabled(true);
            txtBeep.setEnabled(true);
        } else { // Vox Off or Manual, the beep setting does not apply.
            lblBeep.setEnabled(false);
            txtBeep.setEnabled(false);
        }
    }
}
