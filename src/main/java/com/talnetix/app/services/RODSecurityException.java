/*
 * Checked exception holding just a message string; Throwable is already Serializable.
 */
package com.talnetix.app.services;

import java.io.Serializable;

public class RODSecurityException extends Exception implements Serializable
{
	public RODSecurityException(String message) 
	{
		super(message);
	}
}
