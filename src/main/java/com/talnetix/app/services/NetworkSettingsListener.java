package com.talnetix.app.services;

/**
 * A class or interface may implement this interface if they wish to listen 
 * to changes in the recorder network settings.
 */
public interface NetworkSettingsListener
{
	/**
	 * Declared to throw Exception, so whoever notifies listeners must handle any failure.
	 */
	public void handleNetworkSettingsChanged() throws Exception;
}
