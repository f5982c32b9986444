package com.talnetix.app.embeddedui.common.event;

import java.util.EventObject;

/**
 * Sent by SessionState when the front panel session times out or becomes
 * active again.
 */
public class SessionTimeoutEvent extends EventObject
{
	public SessionTimeoutEvent(Object source)
	{
		super(source);
	}
}
