package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * SessionSettings contains session information including user's idle session timeout.
 * 
 */
public class SessionSettings implements Serializable
{
	/**
	 * Object instance version serial id
	 */
	private static final long serialVersionUID = -2758746789432541596L;

	/**
	 *  User's idle session timeout in milliseconds.
	 */
	private long idleTimeout;

	/**
	 * true if session is expired, false otherwise
	 */
	private boolean sessionExpires;

	/**
	 * Constructs session values for a user with an idle timeout and if a session expires GUI is shown automatically
	 * 
	 * @param idleTimout Idle timeout in milliseconds. Min 60000 (1min) max 600000 (10min)
	 * @param lockGUI true if idle timeout expiry shows GUI, false otherwise
	 */
	public SessionSettings(int idleTimout, boolean lockGUI)
	{
		// The int widens to the long field. An out-of-range value throws here, so no instance
		// exists with a bad timeout.
		setIdleTimeout(idleTimout);
		// The lockGUI argument is stored as sessionExpires.
		setSessionExpires(lockGUI);
	}
	
	/**
	 * Uses Default values for idle timeout (120000ms or 2m) and sessionExpires (true)
	 */
	public SessionSettings()
	{
		// 120000 ms is 2 minutes, which is inside the 60000–600000 range the setter enforces.
		setIdleTimeout(120000);
		setSessionExpires(true);
	}

	/**
	 * @return the idleTimeout
	 */
	public long getIdleTimeout()
	{
		return idleTimeout;
	}

	/**
	 * @param idleTimeout the idleTimeout to set in milliseconds. Min 60000 (1min) max 600000 (10min)
	 */
	public void setIdleTimeout(long idleTimeout)
	{
		// Both bounds are inclusive: 60000 and 600000 are accepted, and 59999 or 600001 throw.
		if((idleTimeout<60000) || (idleTimeout>600000))
		{
			throw new IllegalArgumentException("Invalid idle timeout. Must be between 60000 and 600000 ms");
		}

		this.idleTimeout = idleTimeout;
	}

	/**
	 * @return the sessionExpires
	 */
	public boolean isSessionExpires()
	{
		return sessionExpires;
	}

	/**
	 * @param sessionExpires the sessionExpires to set
	 */
	public void setSessionExpires(boolean sessionExpires)
	{
		this.sessionExpires = sessionExpires;
	}
	
	/** Overridden toString() method.
	 * 
	 * @return String that can be logged or printed.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append("SessionSettings");
		sb.append("\nidleTimeout=");
		sb.append(idleTimeout);
		sb.append("\nsessionExpires=");
		sb.append(sessionExpires);
		
		return sb.toString();
	}
}
