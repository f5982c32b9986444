package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.embeddedui.common.FixedNumericDocument;
import com.talnetix.tech.util.Messages;

import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

/**
 * Asks for a new password twice. A recorder's passwords are PINs of up to 8 digits (numeric);
 * the administrator's PIN is the one the manager logs on to the recorder with.
 */
public class ChangePasswordDialog extends TalnetixFormDlg {

	private JPasswordField newPasswordTxt;
	private JPasswordField confirmNewPasswordTxt;

	public ChangePasswordDialog(JFrame owner, boolean admin, boolean numeric) {
		super(owner, true, getTitle(admin));
		init(numeric);
	}

	public ChangePasswordDialog(JDialog owner, boolean admin, boolean numeric) {
		super(owner, true, getTitle(admin));
		init(numeric);
	}

	private static String getTitle(boolean admin) {
		return Messages.getString(admin ? "GeneralSettingsView.Administrator_Password_3" //$NON-NLS-1$
				: "ChangePasswordDlg.Change_Password_1"); //$NON-NLS-1$
	}

	private void init(boolean numeric) {
		newPasswordTxt = numeric ? new JPasswordField(new FixedNumericDocument(8), "", 8) : new JPasswordField(12); //$NON-NLS-1$
		confirmNewPasswordTxt = numeric ? new JPasswordField(new FixedNumericDocument(8), "", 8) : new JPasswordField(12); //$NON-NLS-1$

		addOKAndCancelButtons();
		setColumns(2);
		addComponentLine("ChangePasswordDlg.New_password__2", newPasswordTxt); //$NON-NLS-1$
		addComponentLine("ChangePasswordDlg.Confirm_new_password__3", confirmNewPasswordTxt); //$NON-NLS-1$
		addBorder(10, 10, 10, 10);
		finishedAddingComponents(false);
		getRootPane().setDefaultButton(okButton);
	}

	protected void handleOKButton() {
		if (!Arrays.equals(newPasswordTxt.getPassword(), confirmNewPasswordTxt.getPassword())) {
			JOptionPane.showMessageDialog(this, Messages.getString("ChangePasswordDlg.The_passwords_do_not_match_8"), //$NON-NLS-1$
					Messages.getString("ChangePasswordDlg.Error_7"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
			confirmNewPasswordTxt.setText(""); //$NON-NLS-1$
			return;
		}
		super.handleOKButton();
	}

	public boolean isConfirmed() {
		return isOKButtonPressed();
	}

	public String getPassword() {
		return new String(newPasswordTxt.getPassword());
	}
}
