/*
 * Remote RMI contract through which a client reads and writes the embedded recorder's settings,
 * mostly as get and set pairs, one pair per settings group. Every method takes a string key and
 * may throw TalnetixSecurityException as well as RemoteException. A few setters add their own
 * checked exceptions. Arguments and results that are not themselves remote objects cross RMI by
 * serialisation. A client therefore works on its own copy, and a change takes effect only when it
 * is passed back through the matching setter.
 */
package com.talnetix.app.services;

import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.AgentConfiguration;
import com.talnetix.base.settings.AnalogChannelSettings;
import com.talnetix.base.settings.AutoArchiveSettings;
import com.talnetix.base.settings.CDRSettings;
import com.talnetix.base.settings.ChannelConfiguration;
import com.talnetix.base.settings.ChannelSettings;
import com.talnetix.base.settings.ExtensionConfiguration;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.ISDNProviderSettings;
import com.talnetix.base.settings.InetSettings;
import com.talnetix.base.settings.InternalDialPlan;
import com.talnetix.base.settings.LicenseSettings;
import com.talnetix.base.settings.ManualArchiveSettings;
import com.talnetix.base.settings.RecentCallsSettings;
import com.talnetix.base.settings.RemoteManagerSettings;
import com.talnetix.base.settings.SNMPSettings;
import com.talnetix.base.settings.SearchArchiveSettings;
import com.talnetix.base.settings.SessionSettings;
import com.talnetix.base.settings.SignallingIDMap;
import com.talnetix.base.settings.SnifferProviderSettings;
import com.talnetix.base.settings.TimeDateSettings;
import com.talnetix.os.InetInterface;
import com.talnetix.os.UpdateException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Extends Remote, so an implementation is exported and clients call it through a stub. Java RMI
 * requires every method to declare RemoteException, which each method here does.
 */
public interface EmbeddedSettingsRI extends Remote
{
	/**
	 * Each getter returns a whole settings group for the given key. To change one field, a client
	 * gets the group, edits it and sends the whole group back through the setter.
	 */
	public GeneralSettings getGeneralSettings(String skey) throws TalnetixSecurityException, RemoteException;
	public ChannelConfiguration getChannelConfiguration(String skey) throws TalnetixSecurityException, RemoteException;
	public RemoteManagerSettings getRemoteManagerSettings(String skey) throws TalnetixSecurityException, RemoteException;

	public TimeDateSettings getTimeDateSettings(String skey) throws TalnetixSecurityException, RemoteException;
	public ManualArchiveSettings getManualArchiveSettings(String skey) throws TalnetixSecurityException, RemoteException;
	public AutoArchiveSettings getAutoArchiveSettings(String skey) throws TalnetixSecurityException, RemoteException;
	public SearchArchiveSettings getSearchArchiveSettings(String skey) throws TalnetixSecurityException, RemoteException;
	public AgentConfiguration getAgentConfiguration(String skey) throws TalnetixSecurityException, RemoteException;
	public InternalDialPlan getInternalDialPlan(String skey) throws TalnetixSecurityException, RemoteException; 
	public SignallingIDMap getSignallingIDMap(String skey) throws TalnetixSecurityException, RemoteException;
	

	/**
	 * Setters replace a whole group in one call. The key is checked with each call, so a caller
	 * passes it every time rather than once per session.
	 */
	public void setGeneralSettings(GeneralSettings generalSettings, String skey) throws TalnetixSecurityException, RemoteException;
	public void setChannelConfiguration(ChannelConfiguration channelConfiguration, String skey) throws TalnetixSecurityException, RemoteException;
	/**
	 * Takes an array of per-channel analogue settings rather than a single configuration object,
	 * unlike setChannelConfiguration above.
	 */
	public void setAnalogChannelConfiguration(AnalogChannelSettings []channelConfiguration, String skey) throws TalnetixSecurityException, RemoteException;
	/**
	 * The int selects which kind of channel the settings apply to. The interface declares no
	 * constants for its values.
	 */
	public void setChannelSettings(int channelType, ChannelSettings settings, String skey) throws TalnetixSecurityException, RemoteException;
	/**
	 * Sets the network and remote manager settings together in one call, while getInetSettings
	 * below reads the network part on its own.
	 */
	public void setRemoteManagerSettings(InetSettings inetSettings, RemoteManagerSettings remoteManager, String skey) throws TalnetixSecurityException, RemoteException;
	public InetSettings getInetSettings(String skey) throws TalnetixSecurityException, RemoteException; 
	
	public SnifferProviderSettings getSnifferProviderSettings(String skey) throws TalnetixSecurityException, RemoteException;
	
	public ISDNProviderSettings getISDNProviderSettings(String skey) throws TalnetixSecurityException, RemoteException;

	public SNMPSettings getSnmpSettings(String skey) throws TalnetixSecurityException, RemoteException;
	/**
	 * The only method here that can also fail with UpdateException, so callers handle it as well
	 * as the security and remote errors.
	 */
	public void setInetInterface(InetInterface ii, String skey) throws UpdateException, TalnetixSecurityException, RemoteException;
	/**
	 * The only setter declaring SettingsInvalidException, so a caller must be ready for the time
	 * and date group to be rejected.
	 */
	public void setTimeDateSettings(TimeDateSettings timeDateSettings, String skey) throws TalnetixSecurityException, SettingsInvalidException, RemoteException;
	public void setManualArchiveSettings(ManualArchiveSettings manualAchiveSettings, String skey) throws TalnetixSecurityException, RemoteException;
	/**
	 * This setter and setSearchArchiveSettings below both declare BusyException, which callers
	 * must handle as well as the security error.
	 */
	public void setAutoArchiveSettings(AutoArchiveSettings autoArchiveSettings, String skey) throws TalnetixSecurityException, BusyException, RemoteException;
	public void setSearchArchiveSettings(SearchArchiveSettings searchArchiveSettings, String skey) throws TalnetixSecurityException, BusyException, RemoteException;
	/**
	 * Unlike every other method here, the key comes first and the settings object second.
	 */
	public void setAgentConfiguration(String skey, AgentConfiguration agentConfiguration) throws TalnetixSecurityException, RemoteException;

	public void setInternalDialPlan(InternalDialPlan dialPlan, String skey) throws TalnetixSecurityException, RemoteException;
	public void setSignallingIDMap(SignallingIDMap map, String skey) throws TalnetixSecurityException, RemoteException;
	public void setSnifferProviderSettings(SnifferProviderSettings snifferProviderSettings, String skey) throws TalnetixSecurityException, RemoteException;
	public void setISDNProviderSettings(ISDNProviderSettings isdnProviderSettings, String skey) throws TalnetixSecurityException, RemoteException;
	
	public ExtensionConfiguration getExtensionConfiguration(String skey) throws TalnetixSecurityException, RemoteException;
	public void setExtensionConfiguration(ExtensionConfiguration extensionConfiguration, String skey) throws TalnetixSecurityException, RemoteException;
	
	public CDRSettings getCDRSettings(String skey) throws TalnetixSecurityException, RemoteException;
	public void setCDRSettings(CDRSettings cdrSettings, String skey) throws TalnetixSecurityException, RemoteException;
	
	public void setLicenseSettings(LicenseSettings licenseSettings, String skey) throws TalnetixSecurityException, RemoteException;
	public LicenseSettings getLicenseSettings(String skey) throws TalnetixSecurityException, RemoteException;
	
	/**
	 * Returns a plain String rather than a settings group, and has no matching setter.
	 */
	public String getLicenseHardwareKey(String skey) throws TalnetixSecurityException, RemoteException;
	
	public void setSnmpSettings(SNMPSettings snmpSettings, String skey) throws TalnetixSecurityException, RemoteException;
	
	/**
	 * Session and recent-calls groups follow the same get and set pattern as the groups above.
	 */
	public SessionSettings getSessionSettings(String skey) throws TalnetixSecurityException, RemoteException;
	public void setSessionSettings(SessionSettings sessionSettings, String skey) throws TalnetixSecurityException, RemoteException;

	public RecentCallsSettings getRecentCallsSettings(String skey) throws TalnetixSecurityException, RemoteException;
	public void setRecentCallsSettings(RecentCallsSettings recentCalls, String skey) throws TalnetixSecurityException, RemoteException;
}
