package com.talnetix.base.settings.db;

/**
 * Each method reports that one settings group has changed. None of them takes an argument, so a
 * listener learns only which group changed and must read the new values itself. Adding a method
 * here breaks every class that implements this interface directly, and SettingsAdaptor needs an
 * empty version of it too. Extending SettingsAdaptor lets a listener handle only the groups it
 * cares about.
 */
public interface SettingsListener {
    /**
     * Notification that the General Settings have chaned
     */
    public void generalSettingsChanged();

    /**
     * Notification that the Line Configuration has changed
     */
    public void lineConfigurationChanged();

    /**
     * Notification that the Channel Configuration has changed
     */
    public void channelConfigurationChanged();

    /**
     * Notification that the Network Settings have changed
     */
    public void networkSettingsChanged();
    
    /**
     * Notification that the Remote Manager Settings have changed
     */
    public void remoteManagerSettingsChanged();
    
    /**
     * Notification that the Time and Date Settings have changed
     */
    public void timeDateSettingsChanged();

    /**
     * Notification that the Manual Archive Settings have changed
     */
    public void manualArchiveSettingsChanged();

    /**
     * Notification that the Auto Archive Settings have changed
     */
    public void autoArchiveSettingsChanged();

    /**
     * Notification that the Search Archive Settings have changed
     */
    public void searchArchiveSettingsChanged();
    
    /**
     * Notification that the UI Display Settings have changed
     */
    public void UIDisplaySettingsChanged();

    /**
     * Notification that the UI Configuration Settings have changed
     */
    public void UIConfigurationSettingsChanged();
    
    /**
     * Notification that the ROD Configuration has changed
     */
    public void rodConfigurationChanged();

    /**
     * Notification that the Agent Configuration has changed
     */
    public void agentConfigurationChanged();

    /**
     * Notification that the License Settings have changed
     */
    public void licenseSettingsChanged();

    /**
     * Notification that the Sniffer Provider Settings have changed. 
     */
    public void snifferProviderSettingsChanged();
    /**
     * Notification that the ISDN Provider Settings have changed. 
     */
    public void isdnProviderSettingsChanged();

    /**
     * Notification that the Internal Dial Plan Settings have changed. 
     */
    public void internalDialPlanChanged();

    /**
     * Notification that the Signalling ID Map has changed. 
     */
    public void signallingIDMapChanged();

    /**
     * Notification that the Extension Configuration Settings have changed. 
     */
    public void extensionConfigurationChanged();

    /**
     * Notification that the CDR Settings have changed. 
     */
    public void cdrSettingsChanged();

    /**
     * Notification that the SNMP Settings have changed. 
     */
    public void snmpSettingsChanged();

    /**
     * Notification that the Session Settings have changed. 
     */
    public void sessionSettingsChanged();

    /**
     * Notification that the Recent Calls Settings have changed. 
     */
    public void recentCallsSettingsChanged();

    /**
     * Notification that the RecordingServiceProviderSettings have been updated. 
     */
    public void recordingServiceProviderSettingsChanged();

} // public interface
