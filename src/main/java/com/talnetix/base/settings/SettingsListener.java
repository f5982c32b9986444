package com.talnetix.base.settings;

/* 
 * Listener interface for those interested in settings changes.
 */

public interface SettingsListener {

	/**
	 * Called when GeneralSettings are changed.
	 */
	public void generalSettingsChanged();

	/**
	 * Called when the LineConfiguration has been changed.
	 */
	public void lineConfigurationChanged();

	/**
	 * called when Channel only attributes are changed for the LineConfiguration.
	 */
	public void channelConfigurationChanged();
	
	/**
	 * Called when NetworkSettings are changed.
	 */
	public void networkSettingsChanged();

	/**
	 * Called when RemoteManagerSettings are changed.
	 */
	public void remoteManagerSettingsChanged();

	/**
	 * Called when TimeDateSettings are changed.
	 */
	public void timeDateSettingsChanged();

	/**
	 * Called when ManualArchiveSettings are changed.
	 */
	public void manualArchiveSettingsChanged();
	
	/**
	 * Called when AutoArchiveSettings are changed.
	 */
	public void autoArchiveSettingsChanged();

	/**
	 * Called when SearchArchiveSettings are changed.
	 */
	public void searchArchiveSettingsChanged();

	
	
	/**
	 * Called when LicenseSettings are changed.
	 */
	public void licenseSettingsChanged();
	/**
	 * Called when UIDisplaySettings are changed.
	 */
	public void UIDisplaySettingsChanged();

	/**
	 * Called when UIConfigurationSettings are changed.
	 */
	public void UIConfigurationSettingsChanged();

	/**
	 * Called when visible rods are changed...
	 */
	public void rodConfigurationChanged();

	/**
	 * Called when the agent configuration is changed.
	 */
	public void agentConfigurationChanged();
	
	/**
	 * Called when the sniffer service configuration has been changed.
	 */
	public void snifferProviderSettingsChanged();
	
	/**
	 * Called when the ISDN service configuration has been changed.
	 */
	public void isdnProviderSettingsChanged();
	
	/**
	 * Called when the internal Dial Plan has been changed.
	 */
	public void internalDialPlanChanged();
	
	/**
	 * Called when the signalling ID Map has been changed.
	 */
	public void signallingIDMapChanged();
	
	/**
	 * Called when the extension configuration has changed.
	 */
	public void extensionConfigurationChanged();
	
	/**
	 * Called when the CDR configuration has changed.
	 *
	 */
	public void cdrSettingsChanged();
	
	/**
	 * Called when the SNMP configuration has changed
	 *
	 */
	public void snmpSettingsChanged();
	
	/**
	 * Called when the Session configuration has changed
	 *
	 */
	public void sessionSettingsChanged();
	
	/**
	 * Called when the Recent Calls configuration has changed
	 */
	public void recentCallsSettingsChanged();
}
