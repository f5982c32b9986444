package com.talnetix.app.embeddedui.common.event;

import java.util.EventObject;

/**
 * Sent by a SecretCodeChecker when a secret code has been entered on the
 * keypad.
 */
public class SecretCodeEvent extends EventObject
{
	private String code;

	public SecretCodeEvent(Object source, String code)
	{
		super(source);
		this.code = code;
	}

	/**
	 * @return the digits entered
	 */
	public String getCode()
	{
		return code;
	}
}
