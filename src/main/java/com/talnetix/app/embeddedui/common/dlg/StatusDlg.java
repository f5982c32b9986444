package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.base.pmodel.DBRebuilder;
import com.talnetix.base.pmodel.RebuildListener;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DateFormat;

import javax.swing.JLabel;

/**
 * Displays the status of database rebuilds, reorganizations.
 *
 */

public class StatusDlg extends SwDlg 
             implements RebuildListener {
	
     private JLabel lblHeading;
     private JLabel lblMessage;
     private JLabel lblMessage2;
	
	private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

	/**
	 * Constructor of StatusDlg.
	 * @param owner Dialog
	 */
	public StatusDlg(Dialog owner) {
		// Modeless, so the caller keeps running while rebuild progress is shown.
		super(owner, Messages.getString("StatusDlg.Status_1")); //$NON-NLS-1$

		setSize(285, 150);
		setModal(false);
		init();
	}
	
	/**
	 * Constructor of StatusDlg.
	 * @param owner Frame
	 */
	public StatusDlg(Frame owner) {
		// Same setup as the Dialog-owned constructor.
		super(owner, Messages.getString("StatusDlg.Status_1")); //$NON-NLS-1$

		setSize(285, 150);
		setModal(false);
		init();
	}
	
	/**
	 * Lays out a heading and two message lines, then registers this dialog with the DBRebuilder
	 * instance to receive progress callbacks.
	 */
	public void init() {

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1;
		c.insets = new Insets(2,15,0,15);
		lblHeading = LabelGenerator.createJHeading(""); //$NON-NLS-1$
		gridbag.setConstraints(lblHeading, c);

		// Both message lines share these constraints and are indented 3 px more than the heading.
		c.insets = new Insets(0,18,0,15);
		c.gridwidth = GridBagConstraints.REMAINDER;
		lblMessage = LabelGenerator.createJValue(""); //$NON-NLS-1$
		gridbag.setConstraints(lblMessage, c);

		lblMessage2 = LabelGenerator.createJValue(""); //$NON-NLS-1$
		gridbag.setConstraints(lblMessage2, c);			

		getContentPane().setLayout(gridbag);
		getContentPane().add(lblHeading);
		getContentPane().add(lblMessage);
		getContentPane().add(lblMessage2);
		DBRebuilder.getInstance().addListener(this);
	}

	
	
	/**
	 * Sets the heading.
	 * @param heading String
	 */
	public void setHeading(String heading) {
		lblHeading.setText(heading);
	}

	/**
	 * Sets the current message.
	 * @param message String
	 */
	public void setMessage(String message) {
		lblMessage.setText(message);
	}

	/**
	 * Sets the current message.
	 * @param message String
	 */
	public void setMessage2(String message) {
		lblMessage2.setText(message);
	}

	
	/**
	 * Notify that rebuild is starting.
	 */
	public void rebuildStart() {
		setMessage(Messages.getString("StatusDlg.Rebuild_started_6")); //$NON-NLS-1$
		setMessage2(Messages.getString("StatusDlg.(Recording_continuing)_7")); //$NON-NLS-1$
		// Holds the notifying thread for 3 seconds so the start message can be read. An interrupt
		// just ends the wait early.
		try { Thread.sleep(3000); } catch (InterruptedException e) {}
	}

	/**
	 * Notify that the rebuild is processing a record.
	 * @param count int
	 * @param total int
	 */
	public void nowProcessing(int count, int total) {
		setMessage(StringUtils.printf(Messages.getString("StatusDlg.Rebuild_processing__%d_of_%d__8"), //$NON-NLS-1$
									  count, total));
		setMessage2(Messages.getString("StatusDlg.(Recording_continuing)_7")); //$NON-NLS-1$
	}

	/**
	 * Notify that the rebuild has finished.
	 */
	public void rebuildEnd() {
		setMessage(Messages.getString("StatusDlg.Rebuild_Successfull_10")); //$NON-NLS-1$
		// Keeps the success message visible for 2 seconds before the dialog closes itself.
		try { Thread.sleep(2000); } catch (InterruptedException e) {}
		dispose();
	}

} // StatusDlg
