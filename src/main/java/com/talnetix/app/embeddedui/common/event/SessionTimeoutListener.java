package com.talnetix.app.embeddedui.common.event;

import java.util.EventListener;

/**
 * Receives the session state changes of the front panel.
 */
public interface SessionTimeoutListener extends EventListener
{
	public void sessionTimedout(SessionTimeoutEvent e);

	public void sessionActive(SessionTimeoutEvent e);
}
