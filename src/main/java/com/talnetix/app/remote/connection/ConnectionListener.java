package com.talnetix.app.remote.connection;

import com.talnetix.base.settings.TRProfile;

/**
 * Listens for profile connection changes.
 */
public interface ConnectionListener
{
	/**
	 * Called when connection is made.
	 * @param profile the profile that connected
	 */
	public void handleConnectionMade(TRProfile profile);
	
	/**
	 * called when connection fails.
	 * @param profile the profile that cannot connect
	 */
	public void handleConnectionFailed(TRProfile profile);	
}
