package com.talnetix.base.pmodel;

/**
 * This exception tells you that the database is currently unable to accept new queries
 * and as such you may be telling the user that the system is currently busy or that the
 * system is in an incostent database state.
 */
public class DatabaseUnavailableException extends Exception {

	/**
	 * Used when a database query can not be performed
	 * and the underlying reason is unknown.
	 */
	public DatabaseUnavailableException() {
		// No message is set, so getMessage() returns null.
		super();
	}

	/**
	 * Used when a database query can not be performed
	 * and the underlying reason is related to the database
	 * and not the underlying query statement.
	 * @param s Description of the problem.
	 */
	public DatabaseUnavailableException(String s) {
		// The description is kept as the exception message, readable through getMessage().
		super(s);
	}


}
