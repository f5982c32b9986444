/*
 * Shows a heading and a message above OK and Cancel buttons, and reports which one the user picked
 * with the navigation keys. The constructors build the layout and a tab sequence of OK then
 * Cancel. Callers set the heading and message, may ask for Cancel to start focused, show the
 * dialog, then read isOk. Key events arrive through trKeyPressed, which moves focus on up and down
 * and, on select, records whether OK held focus before hiding the window.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/** Provides 'YesNo' message window. */
public class MessageYesNoDlg extends SwDlg implements TRKeyListener
{
	private JLabel lblHeading;
	private JLabel lblMessage;
	private SwButton btnOk;
	private SwButton btnCancel;
	/**
	 * Stays false unless select is pressed while OK has focus, so any other way of closing reads
	 * as No.
	 */
	private boolean okPressed = false;
	/**
	 * Read only by setDefaultFocus; nothing clears it, so every later opening of this instance
	 * starts on Cancel.
	 */
	private boolean focusOnNo;
	private TabSequence tabSequence;

	public MessageYesNoDlg(SwDlg owner)
	{
		super(owner, Messages.getTitleString("MessageYesNoDlg.Message_1")); //$NON-NLS-1$

		init();
	}

	public MessageYesNoDlg(Frame owner)
	{
		super(owner, Messages.getTitleString("MessageYesNoDlg.Message_1")); //$NON-NLS-1$

		init();
	}

	private void init()
	{
		setSize(360, 138);

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;

		// REMAINDER ends the row after each component, so the heading and message stack one per
		// row.
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;

		c.insets = new Insets(2, 20, 0, 20);
		lblHeading = LabelGenerator.createJHeading(""); //$NON-NLS-1$
		gridbag.setConstraints(lblHeading, c);
		// The message is inset two pixels further than the heading on each side.
		c.insets = new Insets(0, 22, 0, 22);
		c.gridwidth = GridBagConstraints.REMAINDER;
		lblMessage = LabelGenerator.createJValue(""); //$NON-NLS-1$
		gridbag.setConstraints(lblMessage, c);

		btnOk = makeButton(Messages.getString("MessageYesNoDlg.Ok_5"), gridbag, c); //$NON-NLS-1$
		btnOk.setOkButton(true);
		btnCancel = makeButton(Messages.getString("MessageYesNoDlg.Cancel_6"), gridbag, c); //$NON-NLS-1$
		btnCancel.setCancelButton(true);

		JPanel infoPanel = new JPanel();
		infoPanel.setLayout(gridbag);
		infoPanel.add(lblHeading);
		infoPanel.add(lblMessage);
		getContentPane().add(infoPanel, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(btnOk);
		buttonPanel.add(btnCancel);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		addNavigateListener(this);
		tabSequence = new TabSequence();
		tabSequence.add(btnOk);
		tabSequence.add(btnCancel);
		// OK gets focus from the start; setDefaultFocus only changes this when focusOnNo is set.
		tabSequence.tabToFirst();
	}

	/**
	 * Records whether OK was focused on select and moves the focus on up and down keys.
	 */
	@Override
	public void trKeyPressed (TRKeyEvent ne)
	{
		if (ne.isSelectKey())
		{
			if (btnOk.hasFocus())
			{
				okPressed = true;
			}
			else
			{
				okPressed = false;
			}
			// The dialog is hidden, not disposed, so the caller can read isOk afterwards.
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

	public void setHeading(String heading)
	{
		lblHeading.setText(heading);
	}

	public void setMessage(String message)
	{
		lblMessage.setText(message);
	}

	public void setFocusOnNO()
	{
		focusOnNo = true;
	}

	@Override
	protected void setDefaultFocus()
	{
		// When focusOnNo is false nothing is done, and focus stays where the tab sequence put it.
		if (focusOnNo)
		{
			btnCancel.grabFocus();
		}
	}

	public boolean isOk()
	{
		return okPressed;
	}

	/**
	 * Creates a button and sets its grid bag layout constraints.
	 *
	 * @param name the name to be displayed
	 * @param gridbag the grid bag layout to be used
	 * @param c the grid bag layout constraints to be used
	 *
	 * @return the newly created button
	 */
	protected SwButton makeButton(String name, GridBagLayout gridbag, GridBagConstraints c)
	{
		SwButton button = new SwButton(name);
		// A fixed preferred size gives both buttons the same width whatever their label length.
		button.setPreferredSize(new Dimension(100, 28));
		gridbag.setConstraints(button, c);
		return button;
	}
}
