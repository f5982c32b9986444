/*
 * Client-side RMI proxy for the TRConfigurationServiceRI remote interface. Each interface method
 * passes its arguments through the RemoteRef held by RemoteStub, then casts the reply or discards
 * it. A static initializer first looks up one java.lang.reflect.Method per remote operation on the
 * interface, loading parameter classes on demand through loadClass and caching them in static
 * fields, so the whole table must resolve before any stub instance can be used. Every call hands
 * ref.invoke its cached Method, an Object[] of arguments in declared order and a fixed long hash,
 * which the RMI runtime uses to pick the matching operation on the server. A returned exception is
 * rethrown unchanged if it is a runtime or remote exception or one the method declares; any other
 * checked exception is wrapped in UnexpectedException.
 */
package com.talnetix.app.remote;

import com.talnetix.base.exception.BusyException;
import com.talnetix.base.exception.InvalidSettingsException;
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

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class TRConfigurationServiceImpl_Stub extends RemoteStub implements TRConfigurationServiceRI, Remote
{

	// Remote interface methods, resolved by reflection.
	private static Method $method_getAgentConfiguration_0;
	/**
	 * The numeric suffix keeps every field name distinct, which matters for the two
	 * setInetSettings overloads that would otherwise share a name. Each field is assigned once in
	 * the static initializer and read by exactly one forwarding method below.
	 */
	private static Method $method_getAutoArchiveSettings_1;
	private static Method $method_getChannelConfiguration_2;
	private static Method $method_getDefaultGateway_3;
	private static Method $method_getExtensionConfiguration_4;
	private static Method $method_getGeneralSettings_5;
	private static Method $method_getHostName_6;
	private static Method $method_getISDNProviderSettings_7;
	private static Method $method_getInetSettings_8;
	private static Method $method_getInternalDialPlan_9;
	private static Method $method_getLicenseHardwareKey_10;
	private static Method $method_getLicenseSettings_11;
	private static Method $method_getManualArchiveSettings_12;
	private static Method $method_getNameServers_13;
	private static Method $method_getRecentCallsSettings_14;
	private static Method $method_getRecordingServiceProviderSettings_15;
	private static Method $method_getRemoteManagerSettings_16;
	private static Method $method_getSMDRCollectorSettings_17;
	private static Method $method_getSNMPSettings_18;
	private static Method $method_getSearchArchiveSettings_19;
	private static Method $method_getSessionSettings_20;
	private static Method $method_getSignallingIDMap_21;
	private static Method $method_getSnifferProviderSettings_22;
	private static Method $method_getTimeDateSettings_23;
	private static Method $method_removeTemporySettingsFile_24;
	private static Method $method_setAgentConfiguration_25;
	private static Method $method_setAnalogChannelConfiguration_26;
	private static Method $method_setAutoArchiveSettings_27;
	private static Method $method_setDefaultGateway_28;
	private static Method $method_setExtensionConfiguration_29;
	private static Method $method_setGeneralSettings_30;
	private static Method $method_setHostName_31;
	private static Method $method_setISDNProviderSettings_32;
	private static Method $method_setInetInterface_33;
	private static Method $method_setInetSettings_34;
	private static Method $method_setInetSettings_35;
	private static Method $method_setInternalDialPlan_36;
	private static Method $method_setLicenseSettings_37;
	private static Method $method_setManualArchiveSettings_38;
	private static Method $method_setNameServer_39;
	private static Method $method_setRecentCallsSettings_40;
	private static Method $method_setRecordingServiceProviderSettings_41;
	private static Method $method_setRemoteManagerSettings_42;
	private static Method $method_setSMDRCollectorSettings_43;
	private static Method $method_setSNMPSettings_44;
	private static Method $method_setSearchArchiveSettings_45;
	private static Method $method_setSessionSettings_46;
	private static Method $method_setSignallingIDMap_47;
	private static Method $method_setSnifferProviderSettings_48;
	private static Method $method_setTimeDateSettings_49;
	private static Method $method_unzipAndLoadSettings_50;
	private static Method $method_zipSettings_51;
	/**
	 * Fixes the serialized form of the stub, since RemoteStub is Serializable and stub instances
	 * may be written to streams. Changing this value makes stub streams written earlier
	 * incompatible with this class.
	 */
	private static final long serialVersionUID = 2L;

	// Lazily loaded parameter and interface classes.
	static Class remoteInterfaceClass;
	/**
	 * Cached Class objects, each filled on first use by the pattern "field != null ? field :
	 * (field = loadClass(name))". During static initialization each name is looked up with
	 * Class.forName at most once; stringClass is shared by nearly every lookup. The fields are
	 * package-private and not final.
	 */
	static Class stringClass;
	static Class agentConfigurationClass;
	/**
	 * Holds the array type AnalogChannelSettings[], not the element type, because
	 * setAnalogChannelConfiguration takes an array of settings rather than a single object.
	 */
	static Class analogChannelSettingsArrayClass;
	static Class autoArchiveSettingsClass;
	static Class extensionConfigurationClass;
	static Class generalSettingsClass;
	static Class isdnProviderSettingsClass;
	static Class inetInterfaceClass;
	static Class inetSettingsClass;
	static Class internalDialPlanClass;
	static Class licenseSettingsClass;
	static Class manualArchiveSettingsClass;
	static Class recentCallsSettingsClass;
	static Class recordingServiceProviderSettingsClass;
	static Class remoteManagerSettingsClass;
	/**
	 * Holds the CDRSettings class, which is the parameter type declared by
	 * setSMDRCollectorSettings.
	 */
	static Class smdrCollectorSettingsClass;
	static Class snmpSettingsClass;
	static Class searchArchiveSettingsClass;
	static Class sessionSettingsClass;
	static Class signallingIDMapClass;
	static Class snifferProviderSettingsClass;
	static Class timeDateSettingsClass;

	/**
	 * Runs once when the stub class is initialized, before any constructor call. If any lookup
	 * fails, the error escapes the initializer and the class cannot be used. So every method name
	 * and parameter list written here must exist on TRConfigurationServiceRI with exactly these
	 * types.
	 */
	static
	{
		try
		{
			// getMethod matches public methods of the interface by name and exact parameter types.
			// If the interface changes a parameter type and this line does not, the lookup throws
			// NoSuchMethodException and the catch below turns it into an Error.
			$method_getAgentConfiguration_0 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("getAgentConfiguration", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))});
			$method_getAutoArchiveSettings_1 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("getAutoArchiveSettings", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))});
			$method_getChannelConfiguration_2 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("getChannelConfiguration", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))});
			$method_getDefaultGateway_3 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("getDefaultGateway", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))});
			$method_getExtensionConfiguration_4 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("getExtensionConfiguration", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))});
			$method_getGeneralSettings_5 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("getGeneralSettings", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))});
			$method_getHostName_6 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("getHostName", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))});
			$method_getISDNProviderSettings_7 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("getISDNProviderSettings", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))});
			$method_getInetSettings_8 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("getInetSettings", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))});
			$method_getInternalDialPlan_9 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("getInternalDialPlan", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))});
			$method_getLicenseHardwareKey_10 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("getLicenseHardwareKey", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))});
			$method_getLicenseSettings_11 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("getLicenseSettings", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))});
			$method_getManualArchiveSettings_12 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("getManualArchiveSettings", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))});
			$method_getNameServers_13 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("getNameServers", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))});
			$method_getRecentCallsSettings_14 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("getRecentCallsSettings", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))});
			$method_getRecordingServiceProviderSettings_15 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("getRecordingServiceProviderSettings", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))});
			$method_getRemoteManagerSettings_16 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("getRemoteManagerSettings", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))});
			$method_getSMDRCollectorSettings_17 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("getSMDRCollectorSettings", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))});
			$method_getSNMPSettings_18 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("getSNMPSettings", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))});
			$method_getSearchArchiveSettings_19 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("getSearchArchiveSettings", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))});
			$method_getSessionSettings_20 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("getSessionSettings", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))});
			$method_getSignallingIDMap_21 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("getSignallingIDMap", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))});
			$method_getSnifferProviderSettings_22 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("getSnifferProviderSettings", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))});
			$method_getTimeDateSettings_23 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("getTimeDateSettings", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))});
			// The name strings must match the interface method names character for character,
			// including removeTemporySettingsFile as spelled, or initialization fails.
			$method_removeTemporySettingsFile_24 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("removeTemporySettingsFile", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))});
			$method_setAgentConfiguration_25 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("setAgentConfiguration", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), (agentConfigurationClass != null) ? agentConfigurationClass : (agentConfigurationClass = loadClass("com.talnetix.base.settings.AgentConfiguration"))});
			// The "[L...;" form is the binary name that Class.forName expects for an array of a
			// reference type. Passing the plain class name would load AnalogChannelSettings
			// itself, and getMethod would then find no method with that parameter type.
			$method_setAnalogChannelConfiguration_26 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("setAnalogChannelConfiguration", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), (analogChannelSettingsArrayClass != null) ? analogChannelSettingsArrayClass : (analogChannelSettingsArrayClass = loadClass("[Lcom.talnetix.base.settings.AnalogChannelSettings;"))});
			$method_setAutoArchiveSettings_27 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("setAutoArchiveSettings", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), (autoArchiveSettingsClass != null) ? autoArchiveSettingsClass : (autoArchiveSettingsClass = loadClass("com.talnetix.base.settings.AutoArchiveSettings"))});
			// Signatures with two Strings, such as setDefaultGateway, setHostName and
			// setNameServer, reuse the cached stringClass for both parameter slots.
			$method_setDefaultGateway_28 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("setDefaultGateway", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))});
			$method_setExtensionConfiguration_29 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("setExtensionConfiguration", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), (extensionConfigurationClass != null) ? extensionConfigurationClass : (extensionConfigurationClass = loadClass("com.talnetix.base.settings.ExtensionConfiguration"))});
			$method_setGeneralSettings_30 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("setGeneralSettings", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), (generalSettingsClass != null) ? generalSettingsClass : (generalSettingsClass = loadClass("com.talnetix.base.settings.GeneralSettings"))});
			$method_setHostName_31 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("setHostName", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))});
			$method_setISDNProviderSettings_32 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("setISDNProviderSettings", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), (isdnProviderSettingsClass != null) ? isdnProviderSettingsClass : (isdnProviderSettingsClass = loadClass("com.talnetix.base.settings.ISDNProviderSettings"))});
			$method_setInetInterface_33 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("setInetInterface", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), (inetInterfaceClass != null) ? inetInterfaceClass : (inetInterfaceClass = loadClass("com.talnetix.os.InetInterface"))});
			$method_setInetSettings_34 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("setInetSettings", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), (inetSettingsClass != null) ? inetSettingsClass : (inetSettingsClass = loadClass("com.talnetix.base.settings.InetSettings"))});
			// Second setInetSettings overload, distinguished from the one above only by its
			// trailing String parameter. The two Method objects are separate, and each forwarding
			// method must pass its own one to ref.invoke.
			$method_setInetSettings_35 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("setInetSettings", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), (inetSettingsClass != null) ? inetSettingsClass : (inetSettingsClass = loadClass("com.talnetix.base.settings.InetSettings")), (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))});
			$method_setInternalDialPlan_36 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("setInternalDialPlan", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), (internalDialPlanClass != null) ? internalDialPlanClass : (internalDialPlanClass = loadClass("com.talnetix.base.settings.InternalDialPlan"))});
			$method_setLicenseSettings_37 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("setLicenseSettings", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), (licenseSettingsClass != null) ? licenseSettingsClass : (licenseSettingsClass = loadClass("com.talnetix.base.settings.LicenseSettings"))});
			$method_setManualArchiveSettings_38 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("setManualArchiveSettings", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), (manualArchiveSettingsClass != null) ? manualArchiveSettingsClass : (manualArchiveSettingsClass = loadClass("com.talnetix.base.settings.ManualArchiveSettings"))});
			$method_setNameServer_39 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("setNameServer", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))});
			$method_setRecentCallsSettings_40 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("setRecentCallsSettings", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), (recentCallsSettingsClass != null) ? recentCallsSettingsClass : (recentCallsSettingsClass = loadClass("com.talnetix.base.settings.RecentCallsSettings"))});
			$method_setRecordingServiceProviderSettings_41 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("setRecordingServiceProviderSettings", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), (recordingServiceProviderSettingsClass != null) ? recordingServiceProviderSettingsClass : (recordingServiceProviderSettingsClass = loadClass("com.talnetix.base.settings.RecordingServiceProviderSettings"))});
			$method_setRemoteManagerSettings_42 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("setRemoteManagerSettings", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), (remoteManagerSettingsClass != null) ? remoteManagerSettingsClass : (remoteManagerSettingsClass = loadClass("com.talnetix.base.settings.RemoteManagerSettings"))});
			$method_setSMDRCollectorSettings_43 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("setSMDRCollectorSettings", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), (smdrCollectorSettingsClass != null) ? smdrCollectorSettingsClass : (smdrCollectorSettingsClass = loadClass("com.talnetix.base.settings.CDRSettings"))});
			$method_setSNMPSettings_44 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("setSNMPSettings", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), (snmpSettingsClass != null) ? snmpSettingsClass : (snmpSettingsClass = loadClass("com.talnetix.base.settings.SNMPSettings"))});
			$method_setSearchArchiveSettings_45 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("setSearchArchiveSettings", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), (searchArchiveSettingsClass != null) ? searchArchiveSettingsClass : (searchArchiveSettingsClass = loadClass("com.talnetix.base.settings.SearchArchiveSettings"))});
			$method_setSessionSettings_46 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("setSessionSettings", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), (sessionSettingsClass != null) ? sessionSettingsClass : (sessionSettingsClass = loadClass("com.talnetix.base.settings.SessionSettings"))});
			$method_setSignallingIDMap_47 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("setSignallingIDMap", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), (signallingIDMapClass != null) ? signallingIDMapClass : (signallingIDMapClass = loadClass("com.talnetix.base.settings.SignallingIDMap"))});
			$method_setSnifferProviderSettings_48 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("setSnifferProviderSettings", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), (snifferProviderSettingsClass != null) ? snifferProviderSettingsClass : (snifferProviderSettingsClass = loadClass("com.talnetix.base.settings.SnifferProviderSettings"))});
			$method_setTimeDateSettings_49 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("setTimeDateSettings", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), (timeDateSettingsClass != null) ? timeDateSettingsClass : (timeDateSettingsClass = loadClass("com.talnetix.base.settings.TimeDateSettings"))});
			$method_unzipAndLoadSettings_50 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("unzipAndLoadSettings", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))});
			$method_zipSettings_51 = ((remoteInterfaceClass != null) ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRConfigurationServiceRI"))).getMethod("zipSettings", new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))});
		}
		catch (NoSuchMethodException nsme)
		{
			// NoSuchMethodException is checked and cannot escape a static initializer, so it is
			// converted to an Error. Because it is already an Error, it propagates unchanged out
			// of class initialization, and any later attempt to use the class fails with
			// NoClassDefFoundError.
			throw new NoSuchMethodError("stub class initialization failed");
		}
	}

	/**
	 * Initialize a remote stub instance.
	 */
	public TRConfigurationServiceImpl_Stub(RemoteRef ref) 
	{
		// RemoteStub keeps this RemoteRef as its protected ref field, and every forwarding method
		// invokes through it; the stub holds no other per-instance state.
		super(ref);
	}

	/**
	 * Loads a class by name for the static initializer.
	 */
	static Class loadClass(String className)
	{
	    try 
	    {
	        // Called only from the static initializer, with fixed names. Class.forName(String)
	        // resolves the name through the class loader that defined this stub.
	        return Class.forName(className);
	    }
	    catch (ClassNotFoundException e) 
	    {
	        // ClassNotFoundException is checked, so it is rethrown as NoClassDefFoundError, which
	        // an initializer may throw. Only the message of the original exception is carried
	        // over.
	        throw new NoClassDefFoundError(e.getMessage());
	    }
	}

    /**
     * This method is from the super interface.
     */
	public AgentConfiguration getAgentConfiguration(String user)
		throws com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// Sends the single user argument through the remote reference. The long constant is
			// the hash that the RMI runtime uses to identify this operation on the server, so it
			// must stay paired with $method_getAgentConfiguration_0 and agree with the server
			// side.
			Object result = ref.invoke(this, $method_getAgentConfiguration_0, new Object[]{user}, 4999575875386922873L);
			// A null reply casts to null and is returned as is. A reply of another type raises
			// ClassCastException inside the try, and the RuntimeException clause below passes it
			// on unchanged.
			return ((AgentConfiguration)(result));
		}
		catch (RuntimeException e)
		{
			// Runtime exceptions, including those thrown on the server and carried back by invoke,
			// are rethrown as they are. This clause must come before the catch of Exception, or
			// they would be wrapped.
			throw e;
		}
		catch (RemoteException e)
		{
			// Communication and marshalling failures arrive as RemoteException and reach the
			// caller directly, as the interface method declares.
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			// The package is spelled out because the plain name would resolve to
			// java.lang.SecurityException. This catch passes on the application's own declared
			// SecurityException when the server throws it back.
			throw e;
		}
		catch (Exception e)
		{
			// Catches any checked exception outside the throws clause and wraps it in
			// UnexpectedException, which is a RemoteException, so the declared signature still
			// holds. This clause must stay last, since an earlier catch of Exception would make
			// the specific clauses above unreachable.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public AutoArchiveSettings getAutoArchiveSettings(String user)
		throws com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// Same forwarding shape as getAgentConfiguration: one user argument, the reply cast to
			// AutoArchiveSettings, and a hash constant tied to $method_getAutoArchiveSettings_1.
			Object result = ref.invoke(this, $method_getAutoArchiveSettings_1, new Object[]{user}, -5317465681680424881L);
			return ((AutoArchiveSettings)(result));
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public ChannelConfiguration getChannelConfiguration(String user)
		throws com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// Channel data is read back here as a single ChannelConfiguration. Writes go through
			// setAnalogChannelConfiguration, which takes an AnalogChannelSettings array instead.
			Object result = ref.invoke(this, $method_getChannelConfiguration_2, new Object[]{user}, -2263311273608262337L);
			return ((ChannelConfiguration)(result));
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public String getDefaultGateway(String user)
		throws com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// The gateway comes back as a plain String, and a null from the server passes straight
			// through the cast. Its writer is setDefaultGateway, which sends a second String after
			// user.
			Object result = ref.invoke(this, $method_getDefaultGateway_3, new Object[]{user}, -5147776546982040251L);
			return ((String)(result));
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public ExtensionConfiguration getExtensionConfiguration(String user)
		throws com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// Reads the ExtensionConfiguration object that setExtensionConfiguration writes. This
			// method declares only the security and remote exceptions, so an
			// InvalidSettingsException cannot arrive here except wrapped by the final clause.
			Object result = ref.invoke(this, $method_getExtensionConfiguration_4, new Object[]{user}, 7892859895726320262L);
			return ((ExtensionConfiguration)(result));
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public GeneralSettings getGeneralSettings(String user)
		throws com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// The cast spells out the package of GeneralSettings, but it is the same type as the
			// imported one that the method returns.
			Object result = ref.invoke(this, $method_getGeneralSettings_5, new Object[]{user}, 3757721884509587674L);
			return ((com.talnetix.base.settings.GeneralSettings)(result));
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public String getHostName(String user)
		throws com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// Returns the host name as a String; setHostName below sends the new value as its
			// second argument.
			Object result = ref.invoke(this, $method_getHostName_6, new Object[]{user}, -1388846807282181238L);
			return ((String)(result));
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public ISDNProviderSettings getISDNProviderSettings(String user)
		throws com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// Reply cast to ISDNProviderSettings, the same type that setISDNProviderSettings
			// sends.
			Object result = ref.invoke(this, $method_getISDNProviderSettings_7, new Object[]{user}, -4650910021048765903L);
			return ((ISDNProviderSettings)(result));
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public InetSettings getInetSettings(String user)
		throws com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// One InetSettings reader serves both setInetSettings overloads, which differ only in
			// the extra hostIpAddress string.
			Object result = ref.invoke(this, $method_getInetSettings_8, new Object[]{user}, -4464952187810182048L);
			return ((InetSettings)(result));
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public InternalDialPlan getInternalDialPlan(String user)
		throws com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// Reply cast to InternalDialPlan, the same type that setInternalDialPlan sends as its
			// dialPlan argument.
			Object result = ref.invoke(this, $method_getInternalDialPlan_9, new Object[]{user}, -2597729299823504822L);
			return ((InternalDialPlan)(result));
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public String getLicenseHardwareKey(String user)
		throws com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// Returns the license hardware key as a String. No setter here takes this key; writes
			// go through setLicenseSettings instead.
			Object result = ref.invoke(this, $method_getLicenseHardwareKey_10, new Object[]{user}, -9010291880522850491L);
			return ((String)(result));
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public LicenseSettings getLicenseSettings(String user)
		throws com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// Reads the LicenseSettings object that setLicenseSettings writes.
			Object result = ref.invoke(this, $method_getLicenseSettings_11, new Object[]{user}, 161438194072856976L);
			return ((LicenseSettings)(result));
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public ManualArchiveSettings getManualArchiveSettings(String user)
		throws com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// Reply cast to ManualArchiveSettings. Manual, automatic and search archive settings
			// each have their own Method field and hash, so they are never swapped for one
			// another.
			Object result = ref.invoke(this, $method_getManualArchiveSettings_12, new Object[]{user}, -3663241828366898890L);
			return ((ManualArchiveSettings)(result));
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public String[] getNameServers(String user)
		throws com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// The reply is cast to String[], and a null or empty array passes through unchanged.
			// The writer, setNameServer, sends a single String rather than an array.
			Object result = ref.invoke(this, $method_getNameServers_13, new Object[]{user}, 7585975474813042919L);
			return ((String[])(result));
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public RecentCallsSettings getRecentCallsSettings(String user)
		throws com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// Reply cast to RecentCallsSettings, paired with setRecentCallsSettings.
			Object result = ref.invoke(this, $method_getRecentCallsSettings_14, new Object[]{user}, -6743731321267844920L);
			return ((RecentCallsSettings)(result));
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public RecordingServiceProviderSettings getRecordingServiceProviderSettings(String user)
		throws com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// Reply cast to RecordingServiceProviderSettings, paired with
			// setRecordingServiceProviderSettings.
			Object result = ref.invoke(this, $method_getRecordingServiceProviderSettings_15, new Object[]{user}, 2033902603077590270L);
			return ((RecordingServiceProviderSettings)(result));
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public RemoteManagerSettings getRemoteManagerSettings(String user)
		throws com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// Reply cast to RemoteManagerSettings, paired with setRemoteManagerSettings.
			Object result = ref.invoke(this, $method_getRemoteManagerSettings_16, new Object[]{user}, -191345910673913756L);
			return ((RemoteManagerSettings)(result));
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public CDRSettings getSMDRCollectorSettings(String user)
		throws com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// The reply is cast to CDRSettings, the same type that setSMDRCollectorSettings sends,
			// even though the method name refers to an SMDR collector.
			Object result = ref.invoke(this, $method_getSMDRCollectorSettings_17, new Object[]{user}, -6713064453812715084L);
			return ((CDRSettings)(result));
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public SNMPSettings getSNMPSettings(String user)
		throws com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// Reply cast to SNMPSettings, paired with setSNMPSettings.
			Object result = ref.invoke(this, $method_getSNMPSettings_18, new Object[]{user}, 1058401607059318531L);
			return ((SNMPSettings)(result));
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public SearchArchiveSettings getSearchArchiveSettings(String user)
		throws com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// Reply cast to SearchArchiveSettings, paired with setSearchArchiveSettings.
			Object result = ref.invoke(this, $method_getSearchArchiveSettings_19, new Object[]{user}, -8076012992573392339L);
			return ((SearchArchiveSettings)(result));
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public SessionSettings getSessionSettings(String user)
		throws com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// Reply cast to SessionSettings, paired with setSessionSettings.
			Object result = ref.invoke(this, $method_getSessionSettings_20, new Object[]{user}, -5725517976674398204L);
			return ((SessionSettings)(result));
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public SignallingIDMap getSignallingIDMap(String user)
		throws com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// Reply cast to SignallingIDMap, the same type that setSignallingIDMap sends.
			Object result = ref.invoke(this, $method_getSignallingIDMap_21, new Object[]{user}, 124334749553849399L);
			return ((SignallingIDMap)(result));
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public SnifferProviderSettings getSnifferProviderSettings(String user)
		throws com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// Reply cast to SnifferProviderSettings, paired with setSnifferProviderSettings.
			Object result = ref.invoke(this, $method_getSnifferProviderSettings_22, new Object[]{user}, -4302192580707088739L);
			return ((SnifferProviderSettings)(result));
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public TimeDateSettings getTimeDateSettings(String user)
		throws com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// Reply cast to TimeDateSettings, paired with setTimeDateSettings.
			Object result = ref.invoke(this, $method_getTimeDateSettings_23, new Object[]{user}, 2119888435031161218L);
			return ((TimeDateSettings)(result));
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public void removeTemporySettingsFile(String user)
		throws com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// A void operation: the value returned by invoke is ignored, and a normal return only
			// means the server call completed without throwing.
			ref.invoke(this, $method_removeTemporySettingsFile_24, new Object[]{user}, 1401836022662789672L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public void setAgentConfiguration(String user, AgentConfiguration settings)
		throws InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// Setters send a two-element array of user and then the settings object. The order
			// must match the interface parameter order, because the arguments are matched to
			// parameters by position.
			ref.invoke(this, $method_setAgentConfiguration_25, new Object[]{user, settings}, 5599939814828658819L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (InvalidSettingsException e)
		{
			// InvalidSettingsException is declared by the setters and rethrown as is, so callers
			// can tell rejected settings apart from security and communication failures.
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public void setAnalogChannelConfiguration(String user, AnalogChannelSettings[] settings)
		throws InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// The whole AnalogChannelSettings array travels as one argument in the second slot. A
			// null array is passed along like any other null argument.
			ref.invoke(this, $method_setAnalogChannelConfiguration_26, new Object[]{user, settings}, -2369674922224602804L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (InvalidSettingsException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public void setAutoArchiveSettings(String user, AutoArchiveSettings settings)
		throws BusyException, InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// Only this setter also declares BusyException, and it is caught before the other
			// declared exceptions. The order among these sibling clauses does not change which one
			// matches.
			ref.invoke(this, $method_setAutoArchiveSettings_27, new Object[]{user, settings}, 2978095409153301487L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (BusyException e)
		{
			// BusyException reaches the caller unchanged instead of being wrapped in
			// UnexpectedException, which lets the caller retry once the auto-archive side is free.
			throw e;
		}
		catch (InvalidSettingsException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public void setDefaultGateway(String user, String gateway)
		throws InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// Sends the user and the new gateway string, matching the String, String signature
			// looked up for $method_setDefaultGateway_28.
			ref.invoke(this, $method_setDefaultGateway_28, new Object[]{user, gateway}, 3236991658009263385L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (InvalidSettingsException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public void setExtensionConfiguration(String user, ExtensionConfiguration settings)
		throws InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// Sends the user and an ExtensionConfiguration, which the server may reject with
			// InvalidSettingsException.
			ref.invoke(this, $method_setExtensionConfiguration_29, new Object[]{user, settings}, 3805049135298359196L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (InvalidSettingsException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public void setGeneralSettings(String user, GeneralSettings settings)
		throws InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// Sends the user and a GeneralSettings object, in the order declared by
			// setGeneralSettings.
			ref.invoke(this, $method_setGeneralSettings_30, new Object[]{user, settings}, 6409107151562872857L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (InvalidSettingsException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public void setHostName(String user, String hostName)
		throws InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// Sends the user and the new host name; the hash constant must stay paired with
			// $method_setHostName_31.
			ref.invoke(this, $method_setHostName_31, new Object[]{user, hostName}, 3044624529067336429L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (InvalidSettingsException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public void setISDNProviderSettings(String user, ISDNProviderSettings settings)
		throws InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// Sends the user and an ISDNProviderSettings object, in the order declared by
			// setISDNProviderSettings.
			ref.invoke(this, $method_setISDNProviderSettings_32, new Object[]{user, settings}, -6071011151061550026L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (InvalidSettingsException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public void setInetInterface(String user, InetInterface inetInterface)
		throws InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// The second argument is an InetInterface from the com.talnetix.os package, unlike the
			// settings types that the other setters send.
			ref.invoke(this, $method_setInetInterface_33, new Object[]{user, inetInterface}, -3026954744116720418L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (InvalidSettingsException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public void setInetSettings(String user, InetSettings settings)
		throws InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// The two-argument setInetSettings overload, bound to $method_setInetSettings_34 and
			// its own hash; it must not be confused with the three-argument form below.
			ref.invoke(this, $method_setInetSettings_34, new Object[]{user, settings}, -5762150138160649780L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (InvalidSettingsException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public void setInetSettings(String user, InetSettings settings, String hostIpAddress)
		throws InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// Three-element argument array: user, settings, then hostIpAddress, matching the
			// overload that ends in a String and bound to $method_setInetSettings_35.
			ref.invoke(this, $method_setInetSettings_35, new Object[]{user, settings, hostIpAddress}, -3811114038482361224L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (InvalidSettingsException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public void setInternalDialPlan(String user, InternalDialPlan dialPlan)
		throws InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// Sends the user and the InternalDialPlan, in the order declared by
			// setInternalDialPlan.
			ref.invoke(this, $method_setInternalDialPlan_36, new Object[]{user, dialPlan}, -5656153613948001555L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (InvalidSettingsException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public void setLicenseSettings(String user, LicenseSettings settings)
		throws InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// Sends the user and a LicenseSettings object, in the order declared by
			// setLicenseSettings.
			ref.invoke(this, $method_setLicenseSettings_37, new Object[]{user, settings}, 1418411038466935694L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (InvalidSettingsException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public void setManualArchiveSettings(String user, ManualArchiveSettings settings)
		throws InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// Sends the user and a ManualArchiveSettings object. Unlike setAutoArchiveSettings,
			// this method declares no BusyException, so one could only arrive wrapped by the final
			// clause.
			ref.invoke(this, $method_setManualArchiveSettings_38, new Object[]{user, settings}, -3249895109527934313L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (InvalidSettingsException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public void setNameServer(String user, String nameServer)
		throws InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// Sends one name server string even though getNameServers returns an array; the lookup
			// above uses the String, String signature.
			ref.invoke(this, $method_setNameServer_39, new Object[]{user, nameServer}, -3065201821698086590L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (InvalidSettingsException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public void setRecentCallsSettings(String user, RecentCallsSettings settings)
		throws InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// Sends the user and a RecentCallsSettings object, in the order declared by
			// setRecentCallsSettings.
			ref.invoke(this, $method_setRecentCallsSettings_40, new Object[]{user, settings}, 8474224708141775708L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (InvalidSettingsException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public void setRecordingServiceProviderSettings(String user, RecordingServiceProviderSettings settings)
		throws InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// Sends the user and a RecordingServiceProviderSettings object, in the order declared
			// by setRecordingServiceProviderSettings.
			ref.invoke(this, $method_setRecordingServiceProviderSettings_41, new Object[]{user, settings}, 8867850530175009908L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (InvalidSettingsException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public void setRemoteManagerSettings(String user, RemoteManagerSettings settings)
		throws InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// Sends the user and a RemoteManagerSettings object, in the order declared by
			// setRemoteManagerSettings.
			ref.invoke(this, $method_setRemoteManagerSettings_42, new Object[]{user, settings}, -7597106220044854132L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (InvalidSettingsException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public void setSMDRCollectorSettings(String user, CDRSettings settings)
		throws InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// The settings object is a CDRSettings, matching the class that the static initializer
			// stored in smdrCollectorSettingsClass for this lookup.
			ref.invoke(this, $method_setSMDRCollectorSettings_43, new Object[]{user, settings}, -5525272482371347027L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (InvalidSettingsException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public void setSNMPSettings(String user, SNMPSettings settings)
		throws InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// Sends the user and an SNMPSettings object, in the order declared by setSNMPSettings.
			ref.invoke(this, $method_setSNMPSettings_44, new Object[]{user, settings}, -3739075375434795874L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (InvalidSettingsException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public void setSearchArchiveSettings(String user, SearchArchiveSettings settings)
		throws InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// Sends the user and a SearchArchiveSettings object, in the order declared by
			// setSearchArchiveSettings.
			ref.invoke(this, $method_setSearchArchiveSettings_45, new Object[]{user, settings}, -2545649040529584923L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (InvalidSettingsException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public void setSessionSettings(String user, SessionSettings settings)
		throws InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// Sends the user and a SessionSettings object, in the order declared by
			// setSessionSettings.
			ref.invoke(this, $method_setSessionSettings_46, new Object[]{user, settings}, -4706000610845092839L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (InvalidSettingsException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public void setSignallingIDMap(String user, SignallingIDMap settings)
		throws InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// Sends the user and a SignallingIDMap object, in the order declared by
			// setSignallingIDMap.
			ref.invoke(this, $method_setSignallingIDMap_47, new Object[]{user, settings}, -7457410623450578267L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (InvalidSettingsException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public void setSnifferProviderSettings(String user, SnifferProviderSettings settings)
		throws InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// Sends the user and a SnifferProviderSettings object, in the order declared by
			// setSnifferProviderSettings.
			ref.invoke(this, $method_setSnifferProviderSettings_48, new Object[]{user, settings}, -2549010899699632362L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (InvalidSettingsException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public void setTimeDateSettings(String user, TimeDateSettings settings)
		throws InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// Sends the user and a TimeDateSettings object; the hash constant must stay paired
			// with $method_setTimeDateSettings_49.
			ref.invoke(this, $method_setTimeDateSettings_49, new Object[]{user, settings}, 9024486593047956410L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (InvalidSettingsException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public void unzipAndLoadSettings(String user)
		throws com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// Takes only the user argument and returns nothing. Like zipSettings and
			// removeTemporySettingsFile, it declares no InvalidSettingsException, so only runtime,
			// remote and security exceptions pass through unwrapped.
			ref.invoke(this, $method_unzipAndLoadSettings_50, new Object[]{user}, -1188284690702769536L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method is from the super interface.
     */
	public void zipSettings(String user)
		throws com.talnetix.base.exception.SecurityException, RemoteException
	{

		try
		{
			// Last forwarding method: one user argument and a void result. The hash constant is
			// tied to $method_zipSettings_51, the final entry resolved in the static initializer.
			ref.invoke(this, $method_zipSettings_51, new Object[]{user}, 7014873079061793320L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (com.talnetix.base.exception.SecurityException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
}
