package com.talnetix.app.remote.connection;

/**
 * <code>ConnectionException</code> 
 * is created when user tries accessing disconnected profile.
 */
public class ConnectionException extends Exception
{
	/**
	 * Constructs an <code>ConnectionException</code> with the specified
	 * detail message.
	 * @param msg the detail message
	 */
	public ConnectionException(String msg)
	{
		// Connection stores this message as its failure reason when dialing fails.
		super(msg);
	}
}
