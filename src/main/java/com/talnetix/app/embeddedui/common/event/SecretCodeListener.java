package com.talnetix.app.embeddedui.common.event;

import java.util.EventListener;

/**
 * Receives the secret codes recognised by a SecretCodeChecker.
 */
public interface SecretCodeListener extends EventListener
{
	public void secretCodeEntered(SecretCodeEvent e);
}
