/*
 * Checked exception carrying only a message; Throwable is already Serializable.
 */
package com.talnetix.app.services;

import java.io.Serializable;

public class OperationFailedException extends Exception implements Serializable
{
	public OperationFailedException(String message) 
	{
		super(message);
	}
}
