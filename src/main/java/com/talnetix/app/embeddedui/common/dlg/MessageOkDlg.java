package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.tech.util.Messages;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextArea;

/**
 * OK confirmation dialog
 */
public class MessageOkDlg extends SwDlg implements TRKeyListener {

	/**
	 * Creates a generic message Ok dialog that can be customized
	 * @param parent Owner dialog
	 */
	public MessageOkDlg(SwDlg parent) {
		super(parent, Messages.getTitleString("MessageOkDlg.Message_1")); //$NON-NLS-1$
		
		init();
	}
	
	/**
	 * Creates a generic message Ok dialog that can be customized
	 * @param parent Owner frame
	 */
	public MessageOkDlg(Frame parent) {
		super(parent, Messages.getTitleString("MessageOkDlg.Message_1")); //$NON-NLS-1$
			
		init();
	}
	
	/**
	 * Initializes the dialog
	 */
	private void init() {
		// Create the panel contents
		setSize(420, 145);
		
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		c.fill = GridBagConstraints.BOTH;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		c.insets = new Insets(2, 15, 0, 15);

		lblHeading = LabelGenerator.createJHeading(""); //$NON-NLS-1$
		
		gridbag.setConstraints(lblHeading, c);
		
		// The message is indented 18 on the left, against 15 for the heading.
		c.insets = new Insets(0, 18, 0, 15);
		c.gridwidth = GridBagConstraints.REMAINDER; 	 

		lblMessage = LabelGenerator.createJTextArea("", getBackground()); //$NON-NLS-1$
		
		gridbag.setConstraints(lblMessage, c);

		// The 160 left inset pushes OK toward the right of the 420-wide dialog.
		c.gridwidth = 10;
		c.insets = new Insets(2, 160, 2, 20);
		
		// OK button
		btnOk = makeButton(Messages.getString("MessageOkDlg.Ok_5"), gridbag, c); //$NON-NLS-1$
		
		// Add in the rest of the panel
		getContentPane().setLayout(gridbag);
		
		getContentPane().add(lblHeading);
		getContentPane().add(lblMessage);
		getContentPane().add(btnOk);
		addNavigateListener(this);
		btnOk.requestFocus();		
	}
	
	/* (non-Javadoc)
	 * @see com.talnetix.app.embeddedui.common.event.TRKeyListener#trKeyPressed(com.talnetix.app.embeddedui.common.event.TRKeyEvent)
	 */
	public void trKeyPressed(TRKeyEvent ne) {	
		// Select closes the dialog only while OK is visible, so after showButton(false) Select
		// leaves it open.
		if (ne.isSelectKey() && btnOk.isVisible()) { 
			dispose();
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
	 * Shows the button
	 * @param show To show or not
	 */
	public void showButton(boolean show) { 
		// Focus is requested again on show because the button may have been hidden while focused.
		btnOk.setVisible(show);
		
		if (show) {
			btnOk.requestFocus();
		}
	}

	/**
	 * OK button
	 */
	protected SwButton btnOk;
	/**
	 * Heading label
	 */
	private JLabel lblHeading;
	/**
	 * Message label 
	 */
	private JTextArea lblMessage;  
}
