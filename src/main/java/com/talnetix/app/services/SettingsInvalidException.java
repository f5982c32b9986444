package com.talnetix.app.services;

import java.io.Serializable;

/** Settings sent to the recorder that it cannot take; the message says why. */
public class SettingsInvalidException extends Exception implements Serializable
{
	public SettingsInvalidException(String message) 
	{
		super(message);
	}
}
