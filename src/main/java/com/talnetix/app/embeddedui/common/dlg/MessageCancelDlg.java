package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.tech.util.Messages;

import java.awt.Frame;

/**
 * OK dialog whose single button is relabelled Cancel. Select records a cancel and hides the dialog
 * instead of disposing it.
 */
public class MessageCancelDlg extends MessageOkDlg {

	public MessageCancelDlg(Frame frame) {
		super(frame);
		btnOk.setText(Messages.getString("MessageCancelDlg.Cancel_1")); //$NON-NLS-1$
	}
	
	/**
	 * Creates a generic message Cancel dialog that can be customized
	 * @param dlg Owner dialog
	 */	
	public MessageCancelDlg(SwDlg dlg) {
		super(dlg);
		btnOk.setText(Messages.getString("MessageCancelDlg.Cancel_1")); //$NON-NLS-1$
	}	
	
	/** 
	 * Keypress handler
	 * @see com.talnetix.app.embeddedui.common.event.TRKeyListener#trKeyPressed(com.talnetix.app.embeddedui.common.event.TRKeyEvent)
	 */
	public void trKeyPressed(TRKeyEvent ne) {
		// Cleared on every key, so only a Select reports a cancel.
		isCancelled = false;
		
		if (ne.isSelectKey()) { 
			isCancelled = true;
			setVisible(false);
		} 
	}
	
	/**
	 * Indicates that the user pressed the cancel button
	 * @return True if the user pressed cancel
	 */
	public boolean isCancelPressed() {
		return isCancelled;
	}
	
	/**
	 * True if the user pressed cancel
	 */
	private boolean isCancelled;
}
