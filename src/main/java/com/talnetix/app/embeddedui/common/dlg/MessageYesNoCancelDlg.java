/*
 * Shows a heading and a message above Yes, No and Cancel buttons, and records which button was
 * chosen with the navigation keys. The constructor puts the two labels on full-width rows and the
 * three buttons on one row below them. It registers the dialog as its own key listener and starts
 * focus on Yes through the tab sequence. trKeyPressed moves focus with the up and down keys. On
 * select it stores the focused button in choice and hides the dialog, and callers then read the
 * result with isYes, isNo or isCancel.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.tech.util.Messages;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

/** Provides 'YesNoCancel' message window. */
public class MessageYesNoCancelDlg extends SwDlg implements TRKeyListener
{
	private static final int YES = 0;
	private static final int NO = 1;
	private static final int CANCEL = 2;

	private JLabel lblHeading;
	private JLabel lblMessage;
	private SwButton btnYes;
	private SwButton btnNo;
	private SwButton btnCancel;
	/**
	 * Starts as CANCEL, so a dialog hidden without a select on a button reports cancel; the dialog
	 * is only hidden, so the value lasts into a later showing unless cancel() resets it.
	 */
	private int choice = CANCEL;
	private TabSequence tabSequence;
	private boolean focusOnNo = false;

	public MessageYesNoCancelDlg(Frame owner)
	{
		super(owner, Messages.getTitleString("MessageYesNoCancelDlg.Message_1")); //$NON-NLS-1$
		setSize(360, 138);

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;

		// REMAINDER makes the heading and the message each end their own row, so both span the
		// dialog above the buttons.
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;

		c.insets = new Insets(2, 15, 0, 15);
		lblHeading = LabelGenerator.createJHeading(""); //$NON-NLS-1$
		gridbag.setConstraints(lblHeading, c);
		c.insets = new Insets(0, 16, 0, 16);
		c.gridwidth = GridBagConstraints.REMAINDER;
		lblMessage = LabelGenerator.createJValue(""); //$NON-NLS-1$
		gridbag.setConstraints(lblMessage, c);

		// None of the buttons uses REMAINDER, so all three share one row, framed by the 20-pixel
		// outer insets on Yes's left and Cancel's right.
		c.gridwidth = 17;
		c.insets = new Insets(2, 20, 2, 0);
		btnYes = makeButton(Messages.getString("MessageYesNoCancelDlg.Yes_4"), gridbag, c); //$NON-NLS-1$
		c.insets = new Insets(2, 5, 2, 0);
		btnNo = makeButton(Messages.getString("MessageYesNoCancelDlg.No_5"), gridbag, c); //$NON-NLS-1$
		c.insets = new Insets(2, 5, 2, 20);
		c.gridwidth = 17;
		btnCancel = makeButton(Messages.getString("MessageYesNoCancelDlg.Cancel_6"), gridbag, c); //$NON-NLS-1$

		Container pane = getContentPane();
		// In right-to-left languages only the two labels are right-aligned; the button order stays
		// Yes, No, Cancel.
		boolean isRightToLeft = LanguageBundle.getInstance().isRightToLeft();
		if (isRightToLeft)
		{
			lblHeading.setHorizontalAlignment(JLabel.RIGHT);
			lblMessage.setHorizontalAlignment(JLabel.RIGHT);
		}
		pane.setLayout(gridbag);
		pane.add(lblHeading);
		pane.add(lblMessage);
		pane.add(btnYes);
		pane.add(btnNo);
		pane.add(btnCancel);

		addNavigateListener(this);
		tabSequence = new TabSequence();
		tabSequence.add(btnYes);
		tabSequence.add(btnNo);
		tabSequence.add(btnCancel);
		// Yes is the first entry, so focus starts there unless setDefaultFocus moves it to No.
		tabSequence.tabToFirst();
	}

	/**
	 * Records the choice of the focused button on select and moves the focus on up and down keys.
	 */
	@Override
	public void trKeyPressed(TRKeyEvent ne)
	{
		if (ne.isSelectKey())
		{
			// If none of the three buttons has focus, choice keeps its previous value, yet the
			// dialog is still hidden.
			if (btnYes.hasFocus())
			{
				choice = YES;
			}
			else if (btnNo.hasFocus())
			{
				choice = NO;
			}
			else if (btnCancel.hasFocus())
			{
				choice = CANCEL;
			}
			setVisible(false);
		}
		else if (ne.isUpKey())
		{
			tabSequence.tabUp();
		}
		else if (ne.isDownKey())
		{
			tabSequence.tabDown();
		}
	}

	public void setFocusOnNO()
	{
		focusOnNo = true;
	}

	@Override
	protected void setDefaultFocus()
	{
		// Without the flag set by setFocusOnNO, this method leaves the focus where it is.
		if (focusOnNo)
		{
			btnNo.grabFocus();
		}
	}

	public void setHeading(final String heading)
	{
		lblHeading.setText(heading);
	}

	public void setMessage(final String message)
	{
		lblMessage.setText(message);
	}

	public boolean isCancel()
	{
		return choice == CANCEL;
	}

	public boolean isNo()
	{
		return choice == NO;
	}

	public boolean isYes()
	{
		return choice == YES;
	}

	/**
	 * Resets the stored result to CANCEL, e.g. before the same instance is shown again.
	 */
	public void cancel()
	{
		choice = CANCEL;
	}
}
