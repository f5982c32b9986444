package com.talnetix.app.services;

import java.io.Serializable;

/** A service could not do its work; the cause says why. */
public class ServiceException extends Exception implements Serializable
{
	public ServiceException(String message) 
	{
		super(message);
	}

	public ServiceException(String message, Throwable cause) 
	{
		super(message, cause);
	}
}
