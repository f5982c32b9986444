package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.SwPanel;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Two-button dialog; callers read the outcome through isOK or isCancel after it hides.
 */
public class MessageOKCancelDlg extends SwDlg implements TRKeyListener {

	/**
	 * Relative path, resolved against the working directory.
	 */
	private ImageIcon hourGlass = new ImageIcon("images" + File.separator + "hourGlass.gif");	 //$NON-NLS-1$ //$NON-NLS-2$
	
	/**
	 * Values for choice. choice starts as CANCEL, so hiding without a selection reads as cancel.
	 */
	private static final int YES = 0;
	private static final int NO = 1;
	private static final int CANCEL = 2;

	/**
	 * Creates a generic message OK / Cancel dialog that can be customized
	 * @param parent Owner frame
	 */
	public MessageOKCancelDlg(Frame parent) {
		super(parent, Messages.getTitleString("MessageOKCancelDlg.Message_3")); //$NON-NLS-1$
		
		init();
	}
	
	/**
	 * Creates a generic message OK / Cancel dialog that can be customized
	 * @param parent Owner dialog
	 */
	public MessageOKCancelDlg(SwDlg parent) {
		super(parent, Messages.getTitleString("MessageOKCancelDlg.Message_3")); //$NON-NLS-1$
			
		init();
	}
	
	/**
	 * Initializes the dialog
	 */
	public void init() {
		
		setSize(420, 145);
		
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		// GridBagLayout.setConstraints copies c, so later edits to c do not change components
		// already registered. REMAINDER puts the heading and message each on their own row.
		c.fill = GridBagConstraints.BOTH;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		c.insets = new Insets(2, 15, 0, 15);

		lblHeading = LabelGenerator.createJHeading(""); //$NON-NLS-1$
		
		gridbag.setConstraints(lblHeading, c);
		
		c.insets = new Insets(0, 16, 0, 16);
		c.gridwidth = GridBagConstraints.REMAINDER; 	 

		lblMessage = LabelGenerator.createJValue(""); //$NON-NLS-1$
		
		gridbag.setConstraints(lblMessage, c);

		// OK button
		btnYes = makeButton(Messages.getString("MessageOKCancelDlg.OK_7"), gridbag, c); //$NON-NLS-1$
		btnYes.setOkButton(true);
		
		// Cancel button
		btnCancel = makeButton(Messages.getString("MessageOKCancelDlg.Cancel_8"),gridbag, c); //$NON-NLS-1$
		btnCancel.setCancelButton(true);
		
		SwPanel mainPanel = new SwPanel();
		mainPanel.setLayout(gridbag);		
		
		mainPanel.add(lblHeading);
		mainPanel.add(lblMessage);	
		
		// Right-to-left languages align the heading and message to the right.
		if (LanguageBundle.getInstance().isRightToLeft()) {
			lblHeading.setHorizontalAlignment(SwingConstants.RIGHT);
			lblMessage.setHorizontalAlignment(SwingConstants.RIGHT);
		}
				
		SwPanel buttonPanel = new SwPanel();
		
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(btnYes);
		buttonPanel.add(btnCancel);
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		
		addNavigateListener(this);
		
		tabSequence = new TabSequence();
		tabSequence.add(btnYes);
		tabSequence.add(btnCancel);
		
		// Focus starts on OK unless setFocusOnCancel was called.
		tabSequence.tabToFirst();
	}
	
	/** 
	 * Keypress handler
	 * @see com.talnetix.app.embeddedui.common.event.TRKeyListener#trKeyPressed(com.talnetix.app.embeddedui.common.event.TRKeyEvent)
	 */
	public void trKeyPressed(TRKeyEvent ne) {	
		// Select hides the dialog even if neither button has focus; choice then keeps its previous
		// value.
		if (ne.isSelectKey()) { 
			if (btnYes.hasFocus()) {
				choice = YES;				
			} else if (btnCancel.hasFocus()) {
				choice = CANCEL;
			}
			
			setVisible(false);
		} else if (ne.isUpKey()) {
			tabSequence.tabUp();
		} else if (ne.isDownKey()) {
			tabSequence.tabDown();
		} 
	}
	
	/**
	 * Sets the heading in the dialog
	 * @param heading Heading string
	 */
	public void setHeading(String heading) {	
		lblHeading.setText(heading);
	}
	
	/**
	 * Sets the message in the dialog
	 * @param message Message string
	 */
	public void setMessage(String message) { 
		lblMessage.setText(message);
	}
	
	/**
	 * Shows / hides an indication that some processing is taking place
	 * @param show True to show, false to hide
	 */
	public void showHourGlass(boolean show) {
		if (show) {
			lblHeading.setIcon(hourGlass);
		} else {
			lblHeading.setIcon(null);
		}
	}
	
	/**
	 * Returns true if the cancel button was pressed
	 * @return True if the cancel button was pressed
	 */
	public boolean isCancel() {
		return choice == CANCEL;
	}
	
	/**
	 * Returns true if the Yes button was pressed
	 * @return True if the Yes button was pressed
	 */
	public boolean isOK() {
		return choice == YES;
	}
	
	/**
	 * Shows the button
	 * @param show To show or not
	 */
	public void showButton(boolean show) { 
		btnYes.setVisible(show);
		
		if (show) {
			btnYes.requestFocus();
		}
	}
	
	/**
	 * Shows the cancel button
	 * @param show To show or not
	 */
	public void showCancelButton(boolean show) { 
		btnCancel.setVisible(show);
	}		
	
	/** 
	 * Sets the focus on the cancel button
	 */
	public void setFocusOnCancel() {
		// Only sets the flag; the focus moves when setDefaultFocus runs.
		focusOnCancel = true;
	}
		
	/**
	 * @see com.talnetix.app.embeddedui.common.SwDlg#setDefaultFocus()
	 */
	protected void setDefaultFocus() {
		// Without the flag, focus stays where init's tab sequence put it.
		if (focusOnCancel) {
			btnCancel.grabFocus();
		}
	}
	
	/**
	 * Makes a button
	 * @param name Label of the button
	 * @param gridbag GridBag layout
	 * @param c Gridbag constraints
	 */
	protected SwButton makeButton(String name,
			GridBagLayout gridbag,
			GridBagConstraints c) {
		// Buttons share one fixed preferred size, 100 by 28.
		SwButton button = new SwButton(name);
		
		// Fixed preferred size
		button.setPreferredSize(new Dimension(100, 28));		
		
		// The caller's constraints are copied here, so the button keeps the message row's insets
		// and full width.
		gridbag.setConstraints(button, c);
		
		return button;
	}

	/**
	 * The choice
	 */
	private int choice = CANCEL;	
	/**
	 * Heading label
	 */
	private JLabel lblHeading;
	/**
	 * Message label 
	 */
	private JLabel lblMessage;
	/**
	 * OK button
	 */
	private SwButton btnYes;	
	/**
	 * No button
	 */
	private SwButton btnNo;
	/**
	 * Cancel button
	 */
	private SwButton btnCancel;
	/**
	 * The tab sequence
	 */
	private TabSequence tabSequence;	
	/**
	 * To focus on cancel or not
	 */
	private boolean focusOnCancel = false;

	
}
