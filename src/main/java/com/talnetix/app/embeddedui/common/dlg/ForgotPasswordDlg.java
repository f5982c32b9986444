/*
 * Shows a key produced by a new OnceOffPassword and asks for the password that belongs to it. On
 * OK, the entered text is compared with onceOffPassword.getPassword applied to the displayed key.
 * A match sets correctPassword and closes the dialog; a mismatch shows a red message, clears the
 * entry and refocuses it. The caller reads isCorrectPassword after the dialog closes.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.SwFormDialog;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.base.security.OnceOffPassword;
import com.talnetix.tech.util.Messages;

import java.awt.Color;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class ForgotPasswordDlg extends SwFormDialog implements TRKeyListener {

	private JLabel codeLbl;
	private JLabel passwordLbl;
	private JLabel codeFld;
	private JLabel statusLbl;
	private JTextField passwordFld;

	private OnceOffPassword onceOffPassword;
	private TabSequence tabSequence;
	/**
	 * Becomes true only after a match on OK and is never reset; Cancel and the menu key leave it
	 * false.
	 */
	private boolean correctPassword = false;

	private static final long serialVersionUID = 7460154545226407140L;

	public ForgotPasswordDlg(JDialog owner) {
		super(owner, Messages.getTitleString("ForgotPasswordDlg.ForgotPassword"));
		onceOffPassword = new OnceOffPassword();

		// The key is shown here, and this label's text is read back on OK to compute the expected
		// password, so the label must keep the key unchanged.
		codeFld = new JLabel(onceOffPassword.getCurrentKey());
		passwordFld = new JTextField(6);
		// A single space holds the row for the red error message shown after a wrong entry.
		statusLbl = new JLabel(" ");
		statusLbl.setForeground(Color.RED);

		setColumns(2);

		addComponentLine("ForgotPasswordDlg.code", codeFld);
		addComponentLine("ForgotPasswordDlg.Password", passwordFld);

		addComponentLine(new JLabel(""), statusLbl);

		addOKAndCancelButtons();

		finishedAddingComponents();
		// Trims 20 pixels off the height computed once all components have been added.
		setSize(getWidth(), getHeight()-20);

		// Navigation order: password field, then OK, then Cancel.
		tabSequence = new TabSequence();
		tabSequence.add(passwordFld);
		tabSequence.add(okButton);
		tabSequence.add(cancelButton);
		passwordFld.requestFocusInWindow();

		addNavigateListener(this);
	}

	/**
	 * Has the password been entered correctly?
	 */
	public boolean isCorrectPassword() {
		return correctPassword;
	}

	/*
	 * (non-Javadoc)
	 * @see com.talnetix.app.embeddedui.common.event.TRKeyListener#trKeyPressed(com.talnetix.app.embeddedui.common.event.TRKeyEvent)
	 */
	public void trKeyPressed(TRKeyEvent event) {
		if (event.isSelectKey()) {
			if (okButton.hasFocus()) {
				// The expected password is recomputed from the displayed key on every OK and
				// compared to the entry exactly, with equals.
				String realPassword = onceOffPassword.getPassword(codeFld.getText());
				if (realPassword.equals(passwordFld.getText())) {
					correctPassword = true;
					dispose();
				} else {
					statusLbl.setText(Messages.getString("ForgotPasswordDlg.Incorrect"));
					// Clears the wrong entry so the next attempt starts empty.
					passwordFld.setText("");
					passwordFld.requestFocusInWindow();
				}
			} else if (cancelButton.hasFocus()) {
				dispose();
			}
		} else {
			if (event.isUpKey()) {
				tabSequence.tabUp();
			} else if (event.isDownKey()) {
				tabSequence.tabDown();
			} else if (event.isMenuKey()) {
				// Menu closes the dialog as a cancel, leaving correctPassword false.
				dispose();
			}
		}
	}
}
