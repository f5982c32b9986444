/*
 * Gives every SettingsListener callback an empty body, so a subclass overrides only the
 * notifications it handles and all others are ignored. The class is not abstract, so each method
 * added to SettingsListener needs an empty body here too, or the class stops compiling.
 */
package com.talnetix.base.settings.db;

public class SettingsAdaptor implements SettingsListener {
    public void generalSettingsChanged() { }

    public void lineConfigurationChanged() { }

    public void channelConfigurationChanged() { }

    public void networkSettingsChanged() { }

    public void remoteManagerSettingsChanged() { }

    public void timeDateSettingsChanged() { }

    public void manualArchiveSettingsChanged() { }

    public void autoArchiveSettingsChanged() { }

    public void searchArchiveSettingsChanged() { }

    public void UIDisplaySettingsChanged() { }
    
    public void UIConfigurationSettingsChanged() { }
    
    public void rodConfigurationChanged() { }

    public void agentConfigurationChanged() { }

    public void licenseSettingsChanged() { }
    
    public void snifferProviderSettingsChanged() { }

    public void isdnProviderSettingsChanged() { }
    
    public void internalDialPlanChanged() { }
    
    public void signallingIDMapChanged() { }
    
    public void extensionConfigurationChanged() { }
    
    public void cdrSettingsChanged() { }
    
    public void snmpSettingsChanged() { }
    
    public void sessionSettingsChanged() { }

    public void recentCallsSettingsChanged() { }

    public void recordingServiceProviderSettingsChanged() { }

}
