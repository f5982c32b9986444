package com.talnetix.app.embeddedui.common.event;

import java.util.EventListener;

/**
 * Receives the keypad key presses forwarded by SwFrame and SwDlg.
 */
public interface TRKeyListener extends EventListener
{
	public void trKeyPressed(TRKeyEvent e);
}
