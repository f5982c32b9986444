/*
 * Checked exception carrying only a message, declared by the archive settings setters.
 */
package com.talnetix.app.services;

public class BusyException extends Exception
{
	public BusyException(String message) 
	{
		super(message);
	}
}
