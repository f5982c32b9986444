/*
 * Declares the RMI contract for reading and replacing the server's configuration. Most of it is
 * getter and setter pairs, one pair per settings area, plus a few network, license and
 * settings-file operations. Every method takes a security key as its first argument and declares
 * the package's own SecurityException, which is the imported type and not
 * java.lang.SecurityException. Getters return whole settings objects and setters take whole
 * objects back, so a caller changes an area by sending a complete object. Setters also declare
 * InvalidSettingsException, while getters declare only the security and remote exceptions.
 */
package com.talnetix.app.remote;

import com.talnetix.base.exception.BusyException;
import com.talnetix.base.exception.InvalidSettingsException;
import com.talnetix.base.exception.SecurityException;
import com.talnetix.base.settings.AgentConfiguration;
import com.talnetix.base.settings.AnalogChannelSettings;
import com.talnetix.base.settings.AutoArchiveSettings;
import com.talnetix.base.settings.ChannelConfiguration;
import com.talnetix.base.settings.ExtensionConfiguration;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.ISDNProviderSettings;
import com.talnetix.os.InetInterface;
import com.talnetix.base.settings.InetSettings;
import com.talnetix.base.settings.InternalDialPlan;
import com.talnetix.base.settings.LicenseSettings;
import com.talnetix.base.settings.ManualArchiveSettings;
import com.talnetix.base.settings.RecentCallsSettings;
import com.talnetix.base.settings.RecordingServiceProviderSettings;
import com.talnetix.base.settings.RemoteManagerSettings;
import com.talnetix.base.settings.CDRSettings;
import com.talnetix.base.settings.SNMPSettings;
import com.talnetix.base.settings.SearchArchiveSettings;
import com.talnetix.base.settings.SessionSettings;
import com.talnetix.base.settings.SignallingIDMap;
import com.talnetix.base.settings.SnifferProviderSettings;
import com.talnetix.base.settings.TimeDateSettings;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Extending Remote makes these methods callable over RMI, so each one must declare
 * RemoteException. Arguments and results that are not remote objects travel by serialization as
 * copies. Edits a client makes to a returned object therefore reach the server only when the
 * object is sent back through a setter.
 */
public interface TRConfigurationServiceRI extends Remote {
	
	public AgentConfiguration getAgentConfiguration(String securityKey) throws SecurityException, RemoteException;
	public void setAgentConfiguration(String securityKey, AgentConfiguration settings) throws InvalidSettingsException, SecurityException, RemoteException;
	
	public AutoArchiveSettings getAutoArchiveSettings(String securityKey) throws SecurityException, RemoteException;
	/**
	 * This is the only setter here that also declares BusyException, so callers of it, unlike the
	 * other setters, must handle that exception as well.
	 */
	public void setAutoArchiveSettings(String securityKey, AutoArchiveSettings settings) throws InvalidSettingsException, SecurityException, BusyException, RemoteException;
	
	public ChannelConfiguration getChannelConfiguration(String securityKey) throws SecurityException, RemoteException;
	/**
	 * The write side does not mirror the getter: it accepts an array of AnalogChannelSettings
	 * rather than a ChannelConfiguration, so only what that array carries can be sent back through
	 * this interface.
	 */
	public void setAnalogChannelConfiguration(String securityKey, AnalogChannelSettings[] channelSettings) throws InvalidSettingsException, SecurityException, RemoteException;
	
	public ExtensionConfiguration getExtensionConfiguration(String securityKey) throws SecurityException, RemoteException;
	public void setExtensionConfiguration(String securityKey, ExtensionConfiguration settings) throws InvalidSettingsException, SecurityException, RemoteException;
	
	public GeneralSettings getGeneralSettings(String securityKey) throws SecurityException, RemoteException;
	public void setGeneralSettings(String securityKey, GeneralSettings settings) throws InvalidSettingsException, SecurityException, RemoteException;
	
	public String getDefaultGateway(String securityKey) throws SecurityException, RemoteException;
	public void setDefaultGateway(String securityKey, String gateway) throws InvalidSettingsException, SecurityException, RemoteException;
	
	public String getHostName(String securityKey) throws SecurityException, RemoteException;
	public void setHostName(String securityKey, String hostName) throws InvalidSettingsException, SecurityException, RemoteException;
	
	public String [] getNameServers(String securityKey) throws SecurityException, RemoteException;
	/**
	 * The getter returns an array of name servers, but the setter takes a single string, and the
	 * interface declares no way to send several at once.
	 */
	public void setNameServer(String securityKey, String nameServer) throws InvalidSettingsException, SecurityException, RemoteException;
	
	public InetSettings getInetSettings(String securityKey) throws SecurityException, RemoteException;
	public void setInetSettings(String securityKey, InetSettings settings) throws InvalidSettingsException, SecurityException, RemoteException;
	/**
	 * This overload takes an extra string named oldIP alongside the settings; both overloads
	 * declare the same exceptions.
	 */
	public void setInetSettings(String securityKey, InetSettings settings, String oldIP) throws InvalidSettingsException, SecurityException, RemoteException;
	/**
	 * InetInterface comes from the com.talnetix.os package rather than base.settings, yet it is
	 * passed by value here, so it stays part of this remote contract and must remain serializable.
	 */
	public void setInetInterface(String securityKey, InetInterface inetInterface) throws InvalidSettingsException, SecurityException, RemoteException;
	
	public InternalDialPlan getInternalDialPlan(String securityKey) throws SecurityException, RemoteException;
	public void setInternalDialPlan(String securityKey, InternalDialPlan dialPlan) throws InvalidSettingsException, SecurityException, RemoteException;
	
	public ISDNProviderSettings getISDNProviderSettings(String securityKey) throws SecurityException, RemoteException;
	public void setISDNProviderSettings(String securityKey, ISDNProviderSettings settings) throws InvalidSettingsException, SecurityException, RemoteException;
	
	public LicenseSettings getLicenseSettings(String securityKey) throws SecurityException, RemoteException;
	/**
	 * Returns a plain string rather than a settings object and, like the other getters, declares
	 * no InvalidSettingsException.
	 */
	public String getLicenseHardwareKey(String securityKey) throws SecurityException, RemoteException;
	public void setLicenseSettings(String securityKey, LicenseSettings settings) throws InvalidSettingsException, SecurityException, RemoteException;
	
	public ManualArchiveSettings getManualArchiveSettings(String securityKey) throws SecurityException, RemoteException;
	public void setManualArchiveSettings(String securityKey, ManualArchiveSettings settings) throws InvalidSettingsException, SecurityException, RemoteException;
	
	public RecentCallsSettings getRecentCallsSettings(String securityKey) throws SecurityException, RemoteException;
	public void setRecentCallsSettings(String securityKey, RecentCallsSettings settings) throws InvalidSettingsException, SecurityException, RemoteException;
	
	public RemoteManagerSettings getRemoteManagerSettings(String securityKey) throws SecurityException, RemoteException;
	public void setRemoteManagerSettings(String securityKey, RemoteManagerSettings settings) throws InvalidSettingsException, SecurityException, RemoteException;
	
	public SearchArchiveSettings getSearchArchiveSettings(String securityKey) throws SecurityException, RemoteException;
	public void setSearchArchiveSettings(String securityKey, SearchArchiveSettings settings) throws InvalidSettingsException, SecurityException, RemoteException;
	
	public SessionSettings getSessionSettings(String securityKey) throws SecurityException, RemoteException;
	public void setSessionSettings(String securityKey, SessionSettings settings) throws InvalidSettingsException, SecurityException, RemoteException;
	
	public SignallingIDMap getSignallingIDMap(String securityKey) throws SecurityException, RemoteException;
	public void setSignallingIDMap(String securityKey, SignallingIDMap idMap) throws InvalidSettingsException, SecurityException, RemoteException;
	
	/**
	 * The method names say SMDR but the type exchanged is CDRSettings; renaming either side
	 * changes the remote contract for every client.
	 */
	public CDRSettings getSMDRCollectorSettings(String securityKey) throws SecurityException, RemoteException;
	public void setSMDRCollectorSettings(String securityKey, CDRSettings settings) throws InvalidSettingsException, SecurityException, RemoteException;
	
	public SnifferProviderSettings getSnifferProviderSettings(String securityKey) throws SecurityException, RemoteException;
	public void setSnifferProviderSettings(String securityKey, SnifferProviderSettings settings) throws InvalidSettingsException, SecurityException, RemoteException;
	
	public RecordingServiceProviderSettings getRecordingServiceProviderSettings(String securityKey) throws SecurityException, RemoteException;
	public void setRecordingServiceProviderSettings(String securityKey, RecordingServiceProviderSettings settings) throws InvalidSettingsException, SecurityException, RemoteException;
	
	public SNMPSettings getSNMPSettings(String securityKey) throws SecurityException, RemoteException;
	public void setSNMPSettings(String securityKey, SNMPSettings settings) throws InvalidSettingsException, SecurityException, RemoteException;
	
	public TimeDateSettings getTimeDateSettings(String securityKey) throws SecurityException, RemoteException;
	public void setTimeDateSettings(String securityKey, TimeDateSettings settings) throws InvalidSettingsException, SecurityException, RemoteException;
	
	/**
	 * These three methods take only the key and return nothing, so whatever they produce stays on
	 * the server. None of them declares InvalidSettingsException, and the interface itself fixes
	 * no order of calls.
	 */
	public void zipSettings(String securityKey) throws SecurityException, RemoteException;
	public void unzipAndLoadSettings(String securityKey) throws SecurityException, RemoteException;
	public void removeTemporySettingsFile(String securityKey) throws SecurityException, RemoteException;

}
