package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.tech.util.Messages;

import javax.swing.JFrame;

/**
 * Asks for a new signalling ID mapping: the edit dialog, starting empty.
 */
public class AddSignallingMappingDlg extends EditSignallingMappingDlg {

	public AddSignallingMappingDlg(JFrame owner) {
		super(owner, "", ""); //$NON-NLS-1$ //$NON-NLS-2$
		setTitle(Messages.getString("AddSignallingMappingDlg.AddMapping")); //$NON-NLS-1$
	}
}
