/*
 * Collects a new password typed twice and reports the result through isOK and getPassword once the
 * dialog hides itself. The constructor puts a message label above two password rows and OK/Cancel
 * buttons, then registers the dialog as the listener for the device's navigation keys and for its
 * own focus. All interaction runs through trKeyPressed. Up and down walk a fixed TabSequence, and
 * select on a field moves focus forward. Select on OK compares the two entries and either stores
 * the password and hides, or shows an error and clears both fields.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.FixedNumericDocument;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.SwFormDialog;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;

/**
 * The dialog for changing the password.
 */
public class ChangePasswordDlg extends SwFormDialog implements TRKeyListener, FocusListener {

    /**
     * Heading centred at the top of the content pane; it starts empty and changes only through
     * setMessage.
     */
    private JLabel messageLbl;
    private JLabel newPasswordLabel = LabelGenerator.createJHeading(Messages.getString("ChangePasswordDlg.New_password__2")); //$NON-NLS-1$
    private JLabel confirmNewPasswordLabel = LabelGenerator.createJHeading(Messages.getString("ChangePasswordDlg.Confirm_new_password__3")); //$NON-NLS-1$
    /**
     * Both fields are built the same way, with a FixedNumericDocument of size 8 and 8 display
     * columns, so the two strings compared on OK come through identical input rules.
     */
    private JPasswordField newPasswordTxt = new JPasswordField(new FixedNumericDocument(8), "", 8); //$NON-NLS-1$
    private JPasswordField confirmNewPasswordTxt = new JPasswordField(new FixedNumericDocument(8), "", 8); //$NON-NLS-1$
    private TabSequence tabSequence;

    /**
     * isOK and password start as false and null, and only select on OK or Cancel in trKeyPressed
     * changes them; password is assigned only when both entries match.
     */
    private boolean isOK;
    private String password;

    /**
     * The constructor.
     * 
     * @param owner The parent dialog.
     */
    public ChangePasswordDlg(SwDlg owner) {
        super(owner, Messages.getTitleString("ChangePasswordDlg.Change_Password_1")); //$NON-NLS-1$
        messageLbl = LabelGenerator.createJHeading(""); //$NON-NLS-1$
        messageLbl.setHorizontalAlignment(SwingConstants.CENTER);
        getContentPane().add(messageLbl, BorderLayout.NORTH);

        addComponentLine(newPasswordLabel, newPasswordTxt);
        addComponentLine(confirmNewPasswordLabel, confirmNewPasswordTxt);
        addOKAndCancelButtons();
        setColumns(2);
        finishedAddingComponents();
        // The size is read after finishedAddingComponents, so the extra 60 pixels go on top of the
        // laid-out width, e.g. 300 wide becomes 360 with the height unchanged.
        Dimension d = getSize();
        setSize(d.width + 60, d.height);

        // okButton and cancelButton come from the superclass and are used here only after
        // addOKAndCancelButtons has run.
        okButton.setOkButton(true);
        cancelButton.setCancelButton(true);

        addNavigateListener(this);

        // The add order sets navigation: up/down move through new password, confirm, OK and Cancel
        // in this order, and the menu key jumps via tabToOkCancel.
        tabSequence = new TabSequence();
        tabSequence.add(newPasswordTxt);
        tabSequence.add(confirmNewPasswordTxt);
        tabSequence.add(okButton);
        tabSequence.add(cancelButton);

        // Listening to the dialog's own focus lets focusGained redirect focus to the first
        // password field whenever the dialog receives it.
        addFocusListener(this);
    }

    /**
     * Sets the message to display with the dialog.
     * 
     * @param message The message text
     */
    public void setMessage(String message) {
        messageLbl.setText(message);
    }

    /**
     * Creates and sets the properties of the OK and Cancel buttons.
     * 
     * @param name The name of the button.
     * @return The button.
     */
    protected SwButton makeButton(String name) {
        SwButton button = new SwButton(name);
        // The fixed 90 by 25 preferred size matches the OK and Cancel buttons built directly in
        // the license and channel dialogs.
        button.setPreferredSize(new Dimension(90, 25));
        return button;
    }

    /** {@inheritDoc} */
    public void trKeyPressed(TRKeyEvent keyEvent) {
        // Select acts on whichever listed component has focus, checked in this order; if none of
        // them has focus the key is ignored.
        if (keyEvent.isSelectKey()) {
            if (okButton.hasFocus()) {
                // getPassword returns char arrays, so both are wrapped in Strings for a content
                // comparison; two empty fields give two empty strings, which match and are
                // accepted.
                String newPassword = new String(newPasswordTxt.getPassword());
                String confirmPassword = new String(confirmNewPasswordTxt.getPassword());
                if (newPassword.equals(confirmPassword)) {
                    password = newPassword;
                    isOK = true;
                    setVisible(false);
                } else {
                    isOK = false;
                    // The error box is owned by this dialog; once its setVisible returns, both
                    // fields are cleared and focus goes back to the first field so both values are
                    // entered again.
                    MessageOkDlg dlg = new MessageOkDlg(this);
                    dlg.setHeading(Messages.getString("ChangePasswordDlg.Error_7")); //$NON-NLS-1$
                    dlg.setMessage(Messages.getString("ChangePasswordDlg.The_passwords_do_not_match_8")); //$NON-NLS-1$
                    dlg.setVisible(true);
                    newPasswordTxt.setText(""); //$NON-NLS-1$
                    confirmNewPasswordTxt.setText(""); //$NON-NLS-1$
                    newPasswordTxt.grabFocus();
                }
            } else if (cancelButton.hasFocus()) {
                isOK = false;
                setVisible(false);
            } else if (newPasswordTxt.hasFocus()) {
                // Select on a field only moves forward (new to confirm, confirm to OK) without
                // checking anything.
                confirmNewPasswordTxt.grabFocus();
            } else if (confirmNewPasswordTxt.hasFocus()) {
                okButton.grabFocus();
            }
        } else if (keyEvent.isUpKey()) {
            tabSequence.tabUp();
        } else if (keyEvent.isDownKey()) {
            tabSequence.tabDown();
        } else if (keyEvent.isMenuKey()) {
            tabSequence.tabToOkCancel();
        }
    }

    /**
     * Indicates whether the OK button was pressed or the Cancel button pressed.
     * 
     * @return True if OK button was pressed.
     */
    public boolean isOK() {
        return isOK;
    }
    
    /**
     * Accessor for the entered password.
     * 
     * @return Entered password
     */
    public String getPassword() {
        return password;
    }

    /** {@inheritDoc} */
    public void focusGained(FocusEvent e) {
        System.out.println("Change Password Box Got Focus"); //$NON-NLS-1$
        // Redirecting focus means typing always starts in the new password field when the dialog
        // is activated.
        newPasswordTxt.grabFocus();
    }

    /** {@inheritDoc} */
    public void focusLost(FocusEvent e) {
    }
    

    public static void main(String[] args) {
        
    }

}
