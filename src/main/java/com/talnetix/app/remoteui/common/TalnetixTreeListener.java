/*
 * Declares two callbacks, one for before and one for after a TR disconnect.
 */
package com.talnetix.app.remoteui.common;

public interface TalnetixTreeListener {
	void handleTRDisconnect();
	void handlePreTRDisconnect();
}
