/*
 * Shows a warning dialog with a heading, up to three message lines and an OK and a Cancel button,
 * and records whether the user confirmed. The init method builds the layout: each label fills its
 * own row and the two buttons share the last row. The dialog registers itself as its own key
 * listener, so up and down keys move focus between the buttons through a tab sequence. The select
 * key stores whether OK had focus and hides the dialog, and callers then read that result through
 * isOk. Headings, messages and button labels are set through the setters.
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
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.StringTokenizer;

import javax.swing.JLabel;

public class WarningMessageDlg extends SwDlg implements TRKeyListener
{
	private JLabel lblHeading;

	private JLabel lblMessage1;
	private JLabel lblMessage2;
	private JLabel lblMessage3;
	private SwButton btnOk;
	private SwButton btnCancel;
	/**
	 * Read only by setDefaultFocus; set through setFocusOnNO and never cleared.
	 */
	private boolean focusOnNo = false;

	TabSequence tabSequence;
	/**
	 * Stays false until the select key is pressed, then holds the outcome of the last selection.
	 */
	boolean ok;
	
	public WarningMessageDlg(Frame owner)
	{
		super(owner, Messages.getTitleString("WarningMessageDlg.Warning_Message_1"));
		init();
	}
	
	public WarningMessageDlg(SwDlg owner)
	{
		super(owner, Messages.getTitleString("WarningMessageDlg.Warning_Message_1"));
		init();
	}
	
	public void init()
	{
		setSize(360, 220);

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		// REMAINDER ends the row after each component, so the heading and each message label get a
		// line of their own.
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1;
		c.insets = new Insets(2, 20, 0, 20);

		lblHeading = LabelGenerator.createJHeading("");
		gridbag.setConstraints(lblHeading, c);
		
		c.insets = new Insets(0, 22, 0, 22);		
		c.gridwidth = GridBagConstraints.REMAINDER;
		lblMessage1 = LabelGenerator.createJValue("");
		gridbag.setConstraints(lblMessage1, c);
		lblMessage2 = LabelGenerator.createJValue("");
		gridbag.setConstraints(lblMessage2, c);
		lblMessage3 = LabelGenerator.createJValue("");
		gridbag.setConstraints(lblMessage3, c);

		// Neither button ends its row, so Cancel is placed beside OK rather than below it.
		c.gridwidth = 17;
		c.insets = new Insets(20, 20, 2, 0);
		btnOk = makeButton(Messages.getString("WarningMessageDlg.Ok_7"), gridbag, c);
		
		c.insets = new Insets(20, 5, 2, 20);
		c.gridwidth = 17;
		btnCancel = makeButton(Messages.getString("WarningMessageDlg.Cancel_8"), gridbag, c);		
		
		// In right-to-left languages the labels are aligned right; the buttons keep their default
		// alignment.
		if (LanguageBundle.getInstance().isRightToLeft())
		{
			lblHeading.setHorizontalAlignment(JLabel.RIGHT);
			lblMessage1.setHorizontalAlignment(JLabel.RIGHT);
			lblMessage2.setHorizontalAlignment(JLabel.RIGHT);
			lblMessage3.setHorizontalAlignment(JLabel.RIGHT);
		}		

		Container pane = getContentPane();
		pane.setLayout(gridbag);

		pane.add(lblHeading);

		pane.add(lblMessage1);
		pane.add(lblMessage2);
		pane.add(lblMessage3);
		
		pane.add(btnOk);
		pane.add(btnCancel);		

		//initialise trKeyListener for this dialog.
		addNavigateListener(this);		

		// The order here, OK then Cancel, is the order the up and down keys step through.
		tabSequence = new TabSequence();
		tabSequence.add(btnOk);
		tabSequence.add(btnCancel);
	}	
	
	public void trKeyPressed(TRKeyEvent event)
	{
		if (event.isSelectKey())
		{
			// The result comes from focus at the moment of selection, so anything other than OK
			// holding focus counts as a cancel.
			ok = btnOk.hasFocus();
			
			//Close dialog
			setVisible(false);
		}
		else if (event.isUpKey())
		{
			tabSequence.tabUp();
		}
		else if (event.isDownKey())
		{
			tabSequence.tabDown();
		}
	}	
	
	public void setOkBtnLabel(String confirm)
	{
		btnOk.setText(confirm);
	}

	public void setCancelBtnLabel(String cancel)
	{
		btnCancel.setText(cancel);
	}

	public void setHeading(String heading)
	{
		lblHeading.setText(heading);
	}

	public void setMessage(String message)
	{
		// The message is split on '%', and only the first three tokens are used. StringTokenizer
		// skips empty tokens, so "A%%B" fills two lines, not three. Labels with no token keep
		// their earlier text.
		StringTokenizer st = new StringTokenizer(message,"%");
		if (st.hasMoreTokens())
			lblMessage1.setText(st.nextToken());
		if (st.hasMoreTokens())
			lblMessage2.setText(st.nextToken());
		if (st.hasMoreTokens())
			lblMessage3.setText(st.nextToken());
	}
	
	public boolean isOk()
	{
		return ok;
	}	
	
	/**
	 * Makes a button with a fixed size and sets its constraints in the grid provided.
	 */
	protected SwButton makeButton(String name, GridBagLayout gridbag, GridBagConstraints c)
	{
		SwButton button = new SwButton(name);
		// Both buttons get the same preferred size, 100 by 32, whatever their label length.
		button.setPreferredSize(new Dimension(100, 32));
		gridbag.setConstraints(button, c);
		return button;
	}

	public void setFocusOnNO()
	{
		focusOnNo = true;
	}

	protected void setDefaultFocus()
	{
		// Without setFocusOnNO this does nothing, so focus stays where the base dialog puts it.
		if (focusOnNo)
			btnCancel.grabFocus();
	}
	
	/**
	 * Prints each token of a sample message, showing the same '%' split that setMessage applies.
	 */
	public static void main(String[] args)
	{
		String text = "WARNING:%All important calls should be backed% up before an upgrade is done.";
		StringTokenizer st = new StringTokenizer(text,"%");
		while (st.hasMoreTokens())
			System.out.println(st.nextToken());
	}
}
