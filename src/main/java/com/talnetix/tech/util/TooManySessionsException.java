/*
 * Checked exception that carries a maximum session count. Only the message form prefixes "Too Many
 * Sessions ".
 */
package com.talnetix.tech.util;

public class TooManySessionsException extends Exception {
	private int maxSessions;

	public TooManySessionsException(String message, int maxSessions) {
		super("Too Many Sessions " + message);
		this.maxSessions = maxSessions;
	}
	public TooManySessionsException(int maxSessions) {
		this.maxSessions = maxSessions;
	}

	public int getMaxSessions(){
		return this.maxSessions;
	}
	
}
