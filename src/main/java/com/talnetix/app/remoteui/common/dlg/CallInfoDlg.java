package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.tech.util.Messages;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Asks for a description of the calls whose CDR lines are saved with it (which calls were made, from and to
 * which numbers), so that the PBX's CDR format can be worked out.
 */
public class CallInfoDlg extends TalnetixFormDlg {

	private JTextArea txtCallInfo;

	public CallInfoDlg(JFrame owner) {
		super(owner, true, Messages.getString("CallInfoDlg.CallInformation")); //$NON-NLS-1$
		txtCallInfo = new JTextArea(8, 40);
		txtCallInfo.setLineWrap(true);
		txtCallInfo.setWrapStyleWord(true);
		JScrollPane pane = new JScrollPane(txtCallInfo);
		pane.setPreferredSize(new Dimension(400, 150));

		addOKAndCancelButtons();
		setColumns(2);
		addComponentLine("CallInfoDlg.CallDescription", pane); //$NON-NLS-1$
		addBorder(10, 10, 10, 10);
		finishedAddingComponents(false);
	}

	public boolean isOK() {
		return isOKButtonPressed();
	}

	public String getCallInfo() {
		return txtCallInfo.getText();
	}
}
