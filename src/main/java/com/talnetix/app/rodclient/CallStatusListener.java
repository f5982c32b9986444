/*
 * Callbacks through which a call status monitor reports extension events.
 */
package com.talnetix.app.rodclient;

public interface CallStatusListener {
	public void callStarted();
	public void callEnded();
	public void extensionSettingsChanged();
	public void lostConnection();
	public void rodCodeEntered();
}
