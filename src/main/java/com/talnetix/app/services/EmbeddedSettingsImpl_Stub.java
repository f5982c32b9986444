/*
 * Client-side RMI proxy for the EmbeddedSettingsRI remote interface, which turns each settings
 * getter or setter call into a remote invocation through the RemoteRef held by the RemoteStub base
 * class. A static initializer runs once, at class load, and resolves the reflective Method for
 * each of the 41 interface methods. It caches the Class objects it needs in static fields, loading
 * them through the class$ helper. Each public method packs its arguments into an Object array in
 * declared order, calls ref.invoke with the matching Method and a fixed 64-bit method hash, and
 * for getters casts the reply. Runtime, remote and declared checked exceptions are rethrown
 * unchanged, and any other checked exception is wrapped in UnexpectedException.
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

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Final, so no subclass can change how calls are forwarded. It implements EmbeddedSettingsRI so
 * client code can hold it by the interface type, and Remote so the RMI runtime treats it as a
 * remote reference. An instance holds no state besides the inherited ref, and all lookup data is
 * static and shared by every instance.
 */
final public class EmbeddedSettingsImpl_Stub
    extends RemoteStub
    implements EmbeddedSettingsRI, Remote
{
    /**
     * Reflective handle for the interface's getAgentConfiguration(String), set in the static block
     * and passed to invoke by getAgentConfiguration. The numeric suffix only keeps the names apart
     * and runs from 0 to 40 across the 41 handles, getters first, then setters.
     */
    private static Method $method_getAgentConfiguration_0;

    private static Method $method_getAutoArchiveSettings_1;

    private static Method $method_getCDRSettings_2;

    private static Method $method_getChannelConfiguration_3;

    private static Method $method_getExtensionConfiguration_4;

    private static Method $method_getGeneralSettings_5;

    private static Method $method_getISDNProviderSettings_6;

    private static Method $method_getInetSettings_7;

    private static Method $method_getInternalDialPlan_8;

    /**
     * Handle for getLicenseHardwareKey(String), the only getter whose reply is a plain String
     * rather than a settings object.
     */
    private static Method $method_getLicenseHardwareKey_9;

    private static Method $method_getLicenseSettings_10;

    private static Method $method_getManualArchiveSettings_11;

    private static Method $method_getRecentCallsSettings_12;

    private static Method $method_getRemoteManagerSettings_13;

    private static Method $method_getSearchArchiveSettings_14;

    private static Method $method_getSessionSettings_15;

    private static Method $method_getSignallingIDMap_16;

    private static Method $method_getSnifferProviderSettings_17;

    private static Method $method_getSnmpSettings_18;

    private static Method $method_getTimeDateSettings_19;

    /**
     * First setter handle. From index 20 on, every field points at a void method whose call result
     * the stub discards.
     */
    private static Method $method_setAgentConfiguration_20;

    /**
     * Handle for setAnalogChannelConfiguration, whose lookup uses an array class, not a single
     * settings class, as its first parameter type.
     */
    private static Method $method_setAnalogChannelConfiguration_21;

    private static Method $method_setAutoArchiveSettings_22;

    private static Method $method_setCDRSettings_23;

    private static Method $method_setChannelConfiguration_24;

    /**
     * Handle for setChannelSettings, the only method here with a primitive parameter, which its
     * lookup resolves through Integer.TYPE.
     */
    private static Method $method_setChannelSettings_25;

    private static Method $method_setExtensionConfiguration_26;

    private static Method $method_setGeneralSettings_27;

    private static Method $method_setISDNProviderSettings_28;

    /**
     * Handle for setInetInterface. It is the only method whose first parameter type comes from the
     * os package, and the only one that may rethrow UpdateException.
     */
    private static Method $method_setInetInterface_29;

    private static Method $method_setInternalDialPlan_30;

    private static Method $method_setLicenseSettings_31;

    private static Method $method_setManualArchiveSettings_32;

    private static Method $method_setRecentCallsSettings_33;

    /**
     * Handle for setRemoteManagerSettings, which takes two settings objects followed by pwd, three
     * parameters in all.
     */
    private static Method $method_setRemoteManagerSettings_34;

    private static Method $method_setSearchArchiveSettings_35;

    private static Method $method_setSessionSettings_36;

    private static Method $method_setSignallingIDMap_37;

    private static Method $method_setSnifferProviderSettings_38;

    private static Method $method_setSnmpSettings_39;

    /**
     * Handle for setTimeDateSettings, the last index. Any method added to the interface needs its
     * own field here, a lookup in the static block, and a forwarding method with its own hash.
     */
    private static Method $method_setTimeDateSettings_40;
    /**
     * The stub is serializable through RemoteStub, so this value must be the same in the class on
     * both sides of a transfer. A mismatch makes deserializing the stub fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 2;
    
    static {
	// All 41 lookups share one try block. A single missing or changed interface method therefore
	// stops the whole class from initializing, instead of leaving one handle null and failing only
	// when that method is called.
	try {
	    // Each lookup first reads the cached Class in a static field, and only if it is still null
	    // loads it through class$ and stores it. Later lines reuse the same EmbeddedSettingsRI and
	    // String Class objects. getMethod matches the name and the exact parameter types in order,
	    // so here it finds the form that takes a single String.
	    $method_getAgentConfiguration_0 = (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("getAgentConfiguration", (new Class[] { com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("java.lang.String")) }));
	    // Same pattern as the line above. All twenty getter lookups, down to getTimeDateSettings,
	    // pass exactly one parameter type, String, because each getter takes only pwd.
	    $method_getAutoArchiveSettings_1 = (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("getAutoArchiveSettings", (new Class[] { com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("java.lang.String")) }));
	    $method_getCDRSettings_2 = (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("getCDRSettings", (new Class[] { com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("java.lang.String")) }));
	    $method_getChannelConfiguration_3 = (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("getChannelConfiguration", (new Class[] { com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("java.lang.String")) }));
	    $method_getExtensionConfiguration_4 = (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("getExtensionConfiguration", (new Class[] { com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("java.lang.String")) }));
	    $method_getGeneralSettings_5 = (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("getGeneralSettings", (new Class[] { com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("java.lang.String")) }));
	    $method_getISDNProviderSettings_6 = (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("getISDNProviderSettings", (new Class[] { com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("java.lang.String")) }));
	    $method_getInetSettings_7 = (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("getInetSettings", (new Class[] { com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("java.lang.String")) }));
	    $method_getInternalDialPlan_8 = (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("getInternalDialPlan", (new Class[] { com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("java.lang.String")) }));
	    // The hardware-key getter is looked up the same way as the settings getters. Only its
	    // return type differs, and that type is checked later by the cast in the forwarding
	    // method.
	    $method_getLicenseHardwareKey_9 = (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("getLicenseHardwareKey", (new Class[] { com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("java.lang.String")) }));
	    $method_getLicenseSettings_10 = (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("getLicenseSettings", (new Class[] { com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("java.lang.String")) }));
	    $method_getManualArchiveSettings_11 = (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("getManualArchiveSettings", (new Class[] { com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("java.lang.String")) }));
	    $method_getRecentCallsSettings_12 = (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("getRecentCallsSettings", (new Class[] { com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("java.lang.String")) }));
	    $method_getRemoteManagerSettings_13 = (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("getRemoteManagerSettings", (new Class[] { com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("java.lang.String")) }));
	    $method_getSearchArchiveSettings_14 = (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("getSearchArchiveSettings", (new Class[] { com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("java.lang.String")) }));
	    // Like its neighbours, this lookup reuses the two cached Class objects, so once the first
	    // line has run it triggers no further class loading.
	    $method_getSessionSettings_15 = (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("getSessionSettings", (new Class[] { com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("java.lang.String")) }));
	    $method_getSignallingIDMap_16 = (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("getSignallingIDMap", (new Class[] { com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("java.lang.String")) }));
	    $method_getSnifferProviderSettings_17 = (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("getSnifferProviderSettings", (new Class[] { com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("java.lang.String")) }));
	    $method_getSnmpSettings_18 = (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("getSnmpSettings", (new Class[] { com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("java.lang.String")) }));
	    $method_getTimeDateSettings_19 = (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("getTimeDateSettings", (new Class[] { com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("java.lang.String")) }));
	    // Setter lookups list two or more parameter types, and the order must mirror the interface
	    // exactly. Here String comes first, then AgentConfiguration, while the other setters take
	    // pwd last. Swapping the two would make getMethod throw NoSuchMethodException and stop
	    // class initialization.
	    $method_setAgentConfiguration_20 = (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("setAgentConfiguration", (new Class[] { com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("java.lang.String")), com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$AgentConfiguration != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$AgentConfiguration : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$AgentConfiguration = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.base.settings.AgentConfiguration")) }));
	    // Class.forName needs the binary name of an array type to return the Class for
	    // AnalogChannelSettings[]: the [L prefix, the element class name and a trailing semicolon.
	    // The result is cached in its own array$ field. Parameter order is the array first, then
	    // String.
	    $method_setAnalogChannelConfiguration_21 = (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("setAnalogChannelConfiguration", (new Class[] { com.talnetix.app.services.EmbeddedSettingsImpl_Stub.array$Lcom$talnetix$base$settings$AnalogChannelSettings != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.array$Lcom$talnetix$base$settings$AnalogChannelSettings : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.array$Lcom$talnetix$base$settings$AnalogChannelSettings = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("[Lcom.talnetix.base.settings.AnalogChannelSettings;")), com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("java.lang.String")) }));
	    // From here on most setters take one settings object followed by String. Each settings
	    // type gets its own cache field, loaded the first time a lookup names it.
	    $method_setAutoArchiveSettings_22 = (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("setAutoArchiveSettings", (new Class[] { com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$AutoArchiveSettings != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$AutoArchiveSettings : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$AutoArchiveSettings = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.base.settings.AutoArchiveSettings")), com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("java.lang.String")) }));
	    $method_setCDRSettings_23 = (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("setCDRSettings", (new Class[] { com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$CDRSettings != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$CDRSettings : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$CDRSettings = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.base.settings.CDRSettings")), com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("java.lang.String")) }));
	    $method_setChannelConfiguration_24 = (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("setChannelConfiguration", (new Class[] { com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$ChannelConfiguration != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$ChannelConfiguration : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$ChannelConfiguration = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.base.settings.ChannelConfiguration")), com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("java.lang.String")) }));
	    // Integer.TYPE is the Class for primitive int, so this finds setChannelSettings(int,
	    // ChannelSettings, String). Looking it up with Integer.class would fail, because the
	    // interface declares the parameter as int, not Integer.
	    $method_setChannelSettings_25 = (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("setChannelSettings", (new Class[] { Integer.TYPE, com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$ChannelSettings != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$ChannelSettings : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$ChannelSettings = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.base.settings.ChannelSettings")), com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("java.lang.String")) }));
	    $method_setExtensionConfiguration_26 = (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("setExtensionConfiguration", (new Class[] { com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$ExtensionConfiguration != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$ExtensionConfiguration : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$ExtensionConfiguration = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.base.settings.ExtensionConfiguration")), com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("java.lang.String")) }));
	    $method_setGeneralSettings_27 = (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("setGeneralSettings", (new Class[] { com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$GeneralSettings != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$GeneralSettings : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$GeneralSettings = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.base.settings.GeneralSettings")), com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("java.lang.String")) }));
	    $method_setISDNProviderSettings_28 = (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("setISDNProviderSettings", (new Class[] { com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$ISDNProviderSettings != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$ISDNProviderSettings : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$ISDNProviderSettings = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.base.settings.ISDNProviderSettings")), com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("java.lang.String")) }));
	    // The first parameter type lives in a different package from the settings classes, but it
	    // is cached and resolved in the same way.
	    $method_setInetInterface_29 = (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("setInetInterface", (new Class[] { com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$os$InetInterface != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$os$InetInterface : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$os$InetInterface = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.os.InetInterface")), com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("java.lang.String")) }));
	    $method_setInternalDialPlan_30 = (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("setInternalDialPlan", (new Class[] { com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$InternalDialPlan != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$InternalDialPlan : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$InternalDialPlan = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.base.settings.InternalDialPlan")), com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("java.lang.String")) }));
	    $method_setLicenseSettings_31 = (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("setLicenseSettings", (new Class[] { com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$LicenseSettings != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$LicenseSettings : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$LicenseSettings = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.base.settings.LicenseSettings")), com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("java.lang.String")) }));
	    $method_setManualArchiveSettings_32 = (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("setManualArchiveSettings", (new Class[] { com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$ManualArchiveSettings != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$ManualArchiveSettings : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$ManualArchiveSettings = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.base.settings.ManualArchiveSettings")), com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("java.lang.String")) }));
	    $method_setRecentCallsSettings_33 = (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("setRecentCallsSettings", (new Class[] { com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$RecentCallsSettings != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$RecentCallsSettings : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$RecentCallsSettings = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.base.settings.RecentCallsSettings")), com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("java.lang.String")) }));
	    // Three parameter types in this order: InetSettings, RemoteManagerSettings, String. The
	    // getInetSettings lookup named only String, so this is the first place the InetSettings
	    // Class is loaded and cached.
	    $method_setRemoteManagerSettings_34 = (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("setRemoteManagerSettings", (new Class[] { com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$InetSettings != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$InetSettings : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$InetSettings = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.base.settings.InetSettings")), com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$RemoteManagerSettings != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$RemoteManagerSettings : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$RemoteManagerSettings = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.base.settings.RemoteManagerSettings")), com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("java.lang.String")) }));
	    $method_setSearchArchiveSettings_35 = (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("setSearchArchiveSettings", (new Class[] { com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$SearchArchiveSettings != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$SearchArchiveSettings : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$SearchArchiveSettings = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.base.settings.SearchArchiveSettings")), com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("java.lang.String")) }));
	    $method_setSessionSettings_36 = (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("setSessionSettings", (new Class[] { com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$SessionSettings != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$SessionSettings : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$SessionSettings = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.base.settings.SessionSettings")), com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("java.lang.String")) }));
	    $method_setSignallingIDMap_37 = (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("setSignallingIDMap", (new Class[] { com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$SignallingIDMap != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$SignallingIDMap : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$SignallingIDMap = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.base.settings.SignallingIDMap")), com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("java.lang.String")) }));
	    $method_setSnifferProviderSettings_38 = (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("setSnifferProviderSettings", (new Class[] { com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$SnifferProviderSettings != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$SnifferProviderSettings : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$SnifferProviderSettings = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.base.settings.SnifferProviderSettings")), com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("java.lang.String")) }));
	    $method_setSnmpSettings_39 = (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("setSnmpSettings", (new Class[] { com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$SNMPSettings != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$SNMPSettings : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$SNMPSettings = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.base.settings.SNMPSettings")), com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("java.lang.String")) }));
	    // Last lookup. After it every $method field is non-null, which the forwarding methods rely
	    // on, because they hand these handles to invoke without checking them.
	    $method_setTimeDateSettings_40 = (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$app$services$EmbeddedSettingsRI = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.app.services.EmbeddedSettingsRI"))).getMethod("setTimeDateSettings", (new Class[] { com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$TimeDateSettings != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$TimeDateSettings : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$com$talnetix$base$settings$TimeDateSettings = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("com.talnetix.base.settings.TimeDateSettings")), com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String != null ? com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String : (com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$java$lang$String = com.talnetix.app.services.EmbeddedSettingsImpl_Stub.class$("java.lang.String")) }));
	} // try
	catch (NoSuchMethodException nsme) {
	    // Turning the checked NoSuchMethodException into an Error lets it leave the static
	    // initializer. Because it is an Error, the JVM rethrows it unchanged, marks the class as
	    // failed, and answers later attempts to use the class with NoClassDefFoundError. A missing
	    // class from class$ fails initialization the same way, already converted to an Error
	    // there.
	    throw new NoSuchMethodError("stub class initialization failed");
	} // catch
    } // static
    
    // constructors
    public EmbeddedSettingsImpl_Stub(RemoteRef ref) {
	// The RemoteObject base keeps the given RemoteRef as the protected ref field that every
	// forwarding method calls.
	super(ref);
    } // <init>
    
    /**
     * @see com.talnetix.app.services.EmbeddedSettingsRI#getAgentConfiguration(java.lang.String)
     */
    public AgentConfiguration getAgentConfiguration(String pwd)
	throws TalnetixSecurityException, RemoteException
    {
	// Every forwarding method has this shape: one invoke inside a try, then catch clauses tried
	// from top to bottom. Their order decides which exceptions pass through unchanged and which
	// are wrapped.
	try {
	    // The arguments go into an Object array in parameter order, here only pwd, passed on even
	    // when null. The long is the method hash the server uses to pick the remote method. invoke
	    // returns the unmarshalled reply as Object, and the cast throws ClassCastException if a
	    // different type comes back.
	    return (AgentConfiguration)ref.invoke(this, EmbeddedSettingsImpl_Stub.$method_getAgentConfiguration_0, new Object[] { pwd }, 4999575875386922873L);
	} // try
	catch (RuntimeException e) {
	    // Unchecked exceptions, including a ClassCastException from the cast above, are rethrown
	    // first so the closing Exception clause never wraps them.
	    throw e;
	} // catch
	catch (RemoteException e) {
	    // Transport and marshalling failures arrive as RemoteException, which the interface method
	    // declares, so they pass through untouched.
	    throw e;
	} // catch
	catch (TalnetixSecurityException e) {
	    // The declared application exception keeps its original type, so callers can catch it by
	    // name.
	    throw e;
	} // catch
	catch (Exception e) {
	    // Only a checked exception this method does not declare reaches this clause.
	    // UnexpectedException is itself a RemoteException, so callers still catch it in their
	    // RemoteException handler and can read the original as its cause.
	    throw new UnexpectedException("undeclared checked exception", e);
	} // catch
    } // getAgentConfiguration
    
    /**
     * @see com.talnetix.app.services.EmbeddedSettingsRI#getAutoArchiveSettings(java.lang.String)
     */
    public AutoArchiveSettings getAutoArchiveSettings(String pwd)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    // Same forwarding as getAgentConfiguration, with a different handle and hash. The hash
	    // must be the one the server derives for this same method, or the server cannot map the
	    // call to a method.
	    return (AutoArchiveSettings)ref.invoke(this, EmbeddedSettingsImpl_Stub.$method_getAutoArchiveSettings_1, new Object[] { pwd }, -5317465681680424881L);
	} // try
	catch (RuntimeException e) {
	    // The RuntimeException clause must stay above the Exception clause. Placed below it, the
	    // compiler would reject the clause as unreachable.
	    throw e;
	} // catch
	catch (RemoteException e) {
	    throw e;
	} // catch
	catch (TalnetixSecurityException e) {
	    throw e;
	} // catch
	catch (Exception e) {
	    // Wraps any remaining checked exception, so the method's throws list stays limited to its
	    // two declared types.
	    throw new UnexpectedException("undeclared checked exception", e);
	} // catch
    } // getAutoArchiveSettings
    
    /**
     * @see com.talnetix.app.services.EmbeddedSettingsRI#getCDRSettings(java.lang.String)
     */
    public CDRSettings getCDRSettings(String pwd)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    // If the server replies with null, the cast lets it through and the caller receives null.
	    // The stub does not check for it.
	    return (CDRSettings)ref.invoke(this, EmbeddedSettingsImpl_Stub.$method_getCDRSettings_2, new Object[] { pwd }, 3727986772051733916L);
	} // try
	catch (RuntimeException e) {
	    throw e;
	} // catch
	catch (RemoteException e) {
	    throw e;
	} // catch
	catch (TalnetixSecurityException e) {
	    throw e;
	} // catch
	catch (Exception e) {
	    // Wrapping keeps the method's throws list unchanged for callers, even if the remote
	    // implementation starts throwing a new checked type.
	    throw new UnexpectedException("undeclared checked exception", e);
	} // catch
    } // getCDRSettings
    
    /**
     * @see com.talnetix.app.services.EmbeddedSettingsRI#getChannelConfiguration(java.lang.String)
     */
    public ChannelConfiguration getChannelConfiguration(String pwd)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    // Compare setChannelConfiguration further down: this getter sends only pwd, while that
	    // setter sends the settings object first and pwd second, each under its own hash.
	    return (ChannelConfiguration)ref.invoke(this, EmbeddedSettingsImpl_Stub.$method_getChannelConfiguration_3, new Object[] { pwd }, -2263311273608262337L);
	} // try
	catch (RuntimeException e) {
	    throw e;
	} // catch
	catch (RemoteException e) {
	    throw e;
	} // catch
	catch (TalnetixSecurityException e) {
	    throw e;
	} // catch
	catch (Exception e) {
	    // Any checked exception other than the two declared ones ends up here and reaches the
	    // caller as an UnexpectedException.
	    throw new UnexpectedException("undeclared checked exception", e);
	} // catch
    } // getChannelConfiguration
    
    /**
     * @see com.talnetix.app.services.EmbeddedSettingsRI#getExtensionConfiguration(java.lang.String)
     */
    public ExtensionConfiguration getExtensionConfiguration(String pwd)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    // Works as getAgentConfiguration does. Only the handle, the hash and the cast type change,
	    // and all three must refer to the same interface method.
	    return (ExtensionConfiguration)ref.invoke(this, EmbeddedSettingsImpl_Stub.$method_getExtensionConfiguration_4, new Object[] { pwd }, 7892859895726320262L);
	} // try
	catch (RuntimeException e) {
	    throw e;
	} // catch
	catch (RemoteException e) {
	    throw e;
	} // catch
	catch (TalnetixSecurityException e) {
	    throw e;
	} // catch
	catch (Exception e) {
	    // Same final wrapping as in every other method of this class.
	    throw new UnexpectedException("undeclared checked exception", e);
	} // catch
    } // getExtensionConfiguration
    
    /**
     * @see com.talnetix.app.services.EmbeddedSettingsRI#getGeneralSettings(java.lang.String)
     */
    public GeneralSettings getGeneralSettings(String pwd)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    // The handle is $method_getGeneralSettings_5, filled in by the static block. Handle and
	    // hash must both belong to getGeneralSettings for the call to reach the intended remote
	    // method with a matching reply type.
	    return (GeneralSettings)ref.invoke(this, EmbeddedSettingsImpl_Stub.$method_getGeneralSettings_5, new Object[] { pwd }, 3757721884509587674L);
	} // try
	catch (RuntimeException e) {
	    // A RuntimeException here may come from the local cast or from the server, and the stub
	    // does not tell the two apart.
	    throw e;
	} // catch
	catch (RemoteException e) {
	    throw e;
	} // catch
	catch (TalnetixSecurityException e) {
	    throw e;
	} // catch
	catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	} // catch
    } // getGeneralSettings
    
    /**
     * @see com.talnetix.app.services.EmbeddedSettingsRI#getISDNProviderSettings(java.lang.String)
     */
    public ISDNProviderSettings getISDNProviderSettings(String pwd)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    // Single-argument getter: the array holds pwd alone, matching the String-only parameter
	    // list used for this lookup in the static block.
	    return (ISDNProviderSettings)ref.invoke(this, EmbeddedSettingsImpl_Stub.$method_getISDNProviderSettings_6, new Object[] { pwd }, -4650910021048765903L);
	} // try
	catch (RuntimeException e) {
	    throw e;
	} // catch
	catch (RemoteException e) {
	    throw e;
	} // catch
	catch (TalnetixSecurityException e) {
	    throw e;
	} // catch
	catch (Exception e) {
	    // Undeclared checked exceptions are wrapped here, as in the getters above.
	    throw new UnexpectedException("undeclared checked exception", e);
	} // catch
    } // getISDNProviderSettings
    
    /**
     * @see com.talnetix.app.services.EmbeddedSettingsRI#getInetSettings(java.lang.String)
     */
    public InetSettings getInetSettings(String pwd)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    // Returns InetSettings, the same type setRemoteManagerSettings takes as its first
	    // argument.
	    return (InetSettings)ref.invoke(this, EmbeddedSettingsImpl_Stub.$method_getInetSettings_7, new Object[] { pwd }, -4464952187810182048L);
	} // try
	catch (RuntimeException e) {
	    throw e;
	} // catch
	catch (RemoteException e) {
	    throw e;
	} // catch
	catch (TalnetixSecurityException e) {
	    throw e;
	} // catch
	catch (Exception e) {
	    // Same wrapping as the other getters.
	    throw new UnexpectedException("undeclared checked exception", e);
	} // catch
    } // getInetSettings
    
    /**
     * @see com.talnetix.app.services.EmbeddedSettingsRI#getInternalDialPlan(java.lang.String)
     */
    public InternalDialPlan getInternalDialPlan(String pwd)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    // Forwards pwd and casts the reply to InternalDialPlan. The paired setter is
	    // setInternalDialPlan, with pwd as its second argument.
	    return (InternalDialPlan)ref.invoke(this, EmbeddedSettingsImpl_Stub.$method_getInternalDialPlan_8, new Object[] { pwd }, -2597729299823504822L);
	} // try
	catch (RuntimeException e) {
	    throw e;
	} // catch
	catch (RemoteException e) {
	    throw e;
	} // catch
	catch (TalnetixSecurityException e) {
	    throw e;
	} // catch
	catch (Exception e) {
	    // Same wrapping as the other getters.
	    throw new UnexpectedException("undeclared checked exception", e);
	} // catch
    } // getInternalDialPlan
    
    /**
     * @see com.talnetix.app.services.EmbeddedSettingsRI#getLicenseHardwareKey(java.lang.String)
     */
    public String getLicenseHardwareKey(String pwd)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    // The reply is cast to String. Unlike the other getters, this one has no matching setter
	    // in this class, and the license data is written through setLicenseSettings instead.
	    return (String)ref.invoke(this, EmbeddedSettingsImpl_Stub.$method_getLicenseHardwareKey_9, new Object[] { pwd }, -9010291880522850491L);
	} // try
	catch (RuntimeException e) {
	    throw e;
	} // catch
	catch (RemoteException e) {
	    throw e;
	} // catch
	catch (TalnetixSecurityException e) {
	    throw e;
	} // catch
	catch (Exception e) {
	    // Same wrapping as the other getters.
	    throw new UnexpectedException("undeclared checked exception", e);
	} // catch
    } // getLicenseHardwareKey
    
    /**
     * @see com.talnetix.app.services.EmbeddedSettingsRI#getLicenseSettings(java.lang.String)
     */
    public LicenseSettings getLicenseSettings(String pwd)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    // Forwards pwd under this getter's own hash and casts the reply to LicenseSettings.
	    return (LicenseSettings)ref.invoke(this, EmbeddedSettingsImpl_Stub.$method_getLicenseSettings_10, new Object[] { pwd }, 161438194072856976L);
	} // try
	catch (RuntimeException e) {
	    throw e;
	} // catch
	catch (RemoteException e) {
	    throw e;
	} // catch
	catch (TalnetixSecurityException e) {
	    throw e;
	} // catch
	catch (Exception e) {
	    // Same wrapping as the other getters.
	    throw new UnexpectedException("undeclared checked exception", e);
	} // catch
    } // getLicenseSettings
    
    /**
     * @see com.talnetix.app.services.EmbeddedSettingsRI#getManualArchiveSettings(java.lang.String)
     */
    public ManualArchiveSettings getManualArchiveSettings(String pwd)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    // Forwards pwd and casts the reply to ManualArchiveSettings. The matching setter, unlike
	    // setAutoArchiveSettings and setSearchArchiveSettings, declares no BusyException.
	    return (ManualArchiveSettings)ref.invoke(this, EmbeddedSettingsImpl_Stub.$method_getManualArchiveSettings_11, new Object[] { pwd }, -3663241828366898890L);
	} // try
	catch (RuntimeException e) {
	    throw e;
	} // catch
	catch (RemoteException e) {
	    throw e;
	} // catch
	catch (TalnetixSecurityException e) {
	    throw e;
	} // catch
	catch (Exception e) {
	    // Same wrapping as the other getters.
	    throw new UnexpectedException("undeclared checked exception", e);
	} // catch
    } // getManualArchiveSettings
    
    /**
     * @see com.talnetix.app.services.EmbeddedSettingsRI#getRecentCallsSettings(java.lang.String)
     */
    public RecentCallsSettings getRecentCallsSettings(String pwd)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    // Forwards pwd and casts the reply to RecentCallsSettings. A null pwd is sent as null,
	    // because the stub does no argument checks of its own.
	    return (RecentCallsSettings)ref.invoke(this, EmbeddedSettingsImpl_Stub.$method_getRecentCallsSettings_12, new Object[] { pwd }, -6743731321267844920L);
	} // try
	catch (RuntimeException e) {
	    throw e;
	} // catch
	catch (RemoteException e) {
	    throw e;
	} // catch
	catch (TalnetixSecurityException e) {
	    throw e;
	} // catch
	catch (Exception e) {
	    // Same wrapping as the other getters.
	    throw new UnexpectedException("undeclared checked exception", e);
	} // catch
    } // getRecentCallsSettings
    
    /**
     * @see com.talnetix.app.services.EmbeddedSettingsRI#getRemoteManagerSettings(java.lang.String)
     */
    public RemoteManagerSettings getRemoteManagerSettings(String pwd)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    // Returns RemoteManagerSettings by itself. The matching setter takes InetSettings and
	    // RemoteManagerSettings together, so the reply from this call does not hold everything
	    // that setter needs.
	    return (RemoteManagerSettings)ref.invoke(this, EmbeddedSettingsImpl_Stub.$method_getRemoteManagerSettings_13, new Object[] { pwd }, -191345910673913756L);
	} // try
	catch (RuntimeException e) {
	    throw e;
	} // catch
	catch (RemoteException e) {
	    throw e;
	} // catch
	catch (TalnetixSecurityException e) {
	    throw e;
	} // catch
	catch (Exception e) {
	    // Same wrapping as the other getters.
	    throw new UnexpectedException("undeclared checked exception", e);
	} // catch
    } // getRemoteManagerSettings
    
    /**
     * @see com.talnetix.app.services.EmbeddedSettingsRI#getSearchArchiveSettings(java.lang.String)
     */
    public SearchArchiveSettings getSearchArchiveSettings(String pwd)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    // Forwards pwd and casts the reply to SearchArchiveSettings. The matching setter is one of
	    // two that may throw BusyException.
	    return (SearchArchiveSettings)ref.invoke(this, EmbeddedSettingsImpl_Stub.$method_getSearchArchiveSettings_14, new Object[] { pwd }, -8076012992573392339L);
	} // try
	catch (RuntimeException e) {
	    throw e;
	} // catch
	catch (RemoteException e) {
	    throw e;
	} // catch
	catch (TalnetixSecurityException e) {
	    throw e;
	} // catch
	catch (Exception e) {
	    // Same wrapping as the other getters.
	    throw new UnexpectedException("undeclared checked exception", e);
	} // catch
    } // getSearchArchiveSettings
    
    /**
     * @see com.talnetix.app.services.EmbeddedSettingsRI#getSessionSettings(java.lang.String)
     */
    public SessionSettings getSessionSettings(String pwd)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    // Forwards pwd and casts the reply to SessionSettings, using handle index 15 and this
	    // getter's own hash.
	    return (SessionSettings)ref.invoke(this, EmbeddedSettingsImpl_Stub.$method_getSessionSettings_15, new Object[] { pwd }, -5725517976674398204L);
	} // try
	catch (RuntimeException e) {
	    throw e;
	} // catch
	catch (RemoteException e) {
	    throw e;
	} // catch
	catch (TalnetixSecurityException e) {
	    throw e;
	} // catch
	catch (Exception e) {
	    // Same wrapping as the other getters.
	    throw new UnexpectedException("undeclared checked exception", e);
	} // catch
    } // getSessionSettings
    
    /**
     * @see com.talnetix.app.services.EmbeddedSettingsRI#getSignallingIDMap(java.lang.String)
     */
    public SignallingIDMap getSignallingIDMap(String pwd)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    // Forwards pwd and casts the reply to SignallingIDMap.
	    return (SignallingIDMap)ref.invoke(this, EmbeddedSettingsImpl_Stub.$method_getSignallingIDMap_16, new Object[] { pwd }, 124334749553849399L);
	} // try
	catch (RuntimeException e) {
	    throw e;
	} // catch
	catch (RemoteException e) {
	    throw e;
	} // catch
	catch (TalnetixSecurityException e) {
	    throw e;
	} // catch
	catch (Exception e) {
	    // Same wrapping as the other getters.
	    throw new UnexpectedException("undeclared checked exception", e);
	} // catch
    } // getSignallingIDMap
    
    /**
     * @see com.talnetix.app.services.EmbeddedSettingsRI#getSnifferProviderSettings(java.lang.String)
     */
    public SnifferProviderSettings getSnifferProviderSettings(String pwd)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    // Forwards pwd and casts the reply to SnifferProviderSettings. Like every getter here, it
	    // declares only TalnetixSecurityException besides RemoteException.
	    return (SnifferProviderSettings)ref.invoke(this, EmbeddedSettingsImpl_Stub.$method_getSnifferProviderSettings_17, new Object[] { pwd }, -4302192580707088739L);
	} // try
	catch (RuntimeException e) {
	    throw e;
	} // catch
	catch (RemoteException e) {
	    throw e;
	} // catch
	catch (TalnetixSecurityException e) {
	    throw e;
	} // catch
	catch (Exception e) {
	    // Same wrapping as the other getters.
	    throw new UnexpectedException("undeclared checked exception", e);
	} // catch
    } // getSnifferProviderSettings
    
    /**
     * @see com.talnetix.app.services.EmbeddedSettingsRI#getSnmpSettings(java.lang.String)
     */
    public SNMPSettings getSnmpSettings(String pwd)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    // The Java method name is getSnmpSettings but the cast type is SNMPSettings. The lookup in
	    // the static block uses the method name, so the two spellings must not be mixed up.
	    return (SNMPSettings)ref.invoke(this, EmbeddedSettingsImpl_Stub.$method_getSnmpSettings_18, new Object[] { pwd }, 8853565071641961506L);
	} // try
	catch (RuntimeException e) {
	    throw e;
	} // catch
	catch (RemoteException e) {
	    throw e;
	} // catch
	catch (TalnetixSecurityException e) {
	    throw e;
	} // catch
	catch (Exception e) {
	    // Same wrapping as the other getters.
	    throw new UnexpectedException("undeclared checked exception", e);
	} // catch
    } // getSnmpSettings
    
    /**
     * @see com.talnetix.app.services.EmbeddedSettingsRI#getTimeDateSettings(java.lang.String)
     */
    public TimeDateSettings getTimeDateSettings(String pwd)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    // Last getter. Forwards pwd and casts the reply to TimeDateSettings.
	    return (TimeDateSettings)ref.invoke(this, EmbeddedSettingsImpl_Stub.$method_getTimeDateSettings_19, new Object[] { pwd }, 2119888435031161218L);
	} // try
	catch (RuntimeException e) {
	    throw e;
	} // catch
	catch (RemoteException e) {
	    throw e;
	} // catch
	catch (TalnetixSecurityException e) {
	    throw e;
	} // catch
	catch (Exception e) {
	    // Same wrapping as the other getters.
	    throw new UnexpectedException("undeclared checked exception", e);
	} // catch
    } // getTimeDateSettings
    
    /**
     * @see com.talnetix.app.services.EmbeddedSettingsRI#setAgentConfiguration(java.lang.String, com.talnetix.base.settings.AgentConfiguration)
     */
    public void setAgentConfiguration(String pwd, AgentConfiguration settings)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    // Setter: both arguments go into the array in declared order, pwd first and then settings.
	    // invoke returns nothing useful for a void remote method, so the result is discarded.
	    ref.invoke(this, EmbeddedSettingsImpl_Stub.$method_setAgentConfiguration_20, new Object[] { pwd, settings }, 5599939814828658819L);
	} // try
	catch (RuntimeException e) {
	    throw e;
	} // catch
	catch (RemoteException e) {
	    throw e;
	} // catch
	catch (TalnetixSecurityException e) {
	    throw e;
	} // catch
	catch (Exception e) {
	    // Same wrapping as the getters. A setter that fails on the server surfaces here or in the
	    // clauses above, never as a return value.
	    throw new UnexpectedException("undeclared checked exception", e);
	} // catch
    } // setAgentConfiguration
    
    /**
     * @see com.talnetix.app.services.EmbeddedSettingsRI#setAnalogChannelConfiguration(AnalogChannelSettings[], java.lang.String)
     */
    public void setAnalogChannelConfiguration(AnalogChannelSettings[] settings, String pwd)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    // The whole array travels as one argument, followed by pwd. A null array or null elements
	    // are passed on as they are, because the stub does not check them.
	    ref.invoke(this, EmbeddedSettingsImpl_Stub.$method_setAnalogChannelConfiguration_21, new Object[] { settings, pwd }, -7280796913395757634L);
	} // try
	catch (RuntimeException e) {
	    throw e;
	} // catch
	catch (RemoteException e) {
	    throw e;
	} // catch
	catch (TalnetixSecurityException e) {
	    throw e;
	} // catch
	catch (Exception e) {
	    // Same wrapping as the other setters.
	    throw new UnexpectedException("undeclared checked exception", e);
	} // catch
    } // setAnalogChannelConfiguration
    
    /**
     * @see com.talnetix.app.services.EmbeddedSettingsRI#setAutoArchiveSettings(com.talnetix.base.settings.AutoArchiveSettings, java.lang.String)
     */
    public void setAutoArchiveSettings(AutoArchiveSettings settings, String pwd)
	throws BusyException, TalnetixSecurityException, RemoteException
    {
	try {
	    // setAutoArchiveSettings also declares BusyException and so gets its own rethrow clause.
	    // Without that clause, a BusyException would fall into the final clause and reach the
	    // caller wrapped in UnexpectedException.
	    ref.invoke(this, EmbeddedSettingsImpl_Stub.$method_setAutoArchiveSettings_22, new Object[] { settings, pwd }, 7329432212531618972L);
	} // try
	catch (RuntimeException e) {
	    throw e;
	} // catch
	catch (RemoteException e) {
	    throw e;
	} // catch
	catch (BusyException e) {
	    // Rethrows BusyException unchanged so the caller can handle it apart from other failures.
	    throw e;
	} // catch
	catch (TalnetixSecurityException e) {
	    throw e;
	} // catch
	catch (Exception e) {
	    // Checked exceptions other than BusyException and TalnetixSecurityException are wrapped
	    // here.
	    throw new UnexpectedException("undeclared checked exception", e);
	} // catch
    } // setAutoArchiveSettings
    
    /**
     * @see com.talnetix.app.services.EmbeddedSettingsRI#setCDRSettings(com.talnetix.base.settings.CDRSettings, java.lang.String)
     */
    public void setCDRSettings(CDRSettings settings, String pwd)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    // Sends settings first and pwd second, the order the static lookup used for this method.
	    ref.invoke(this, EmbeddedSettingsImpl_Stub.$method_setCDRSettings_23, new Object[] { settings, pwd }, -8557153460767397361L);
	} // try
	catch (RuntimeException e) {
	    throw e;
	} // catch
	catch (RemoteException e) {
	    throw e;
	} // catch
	catch (TalnetixSecurityException e) {
	    throw e;
	} // catch
	catch (Exception e) {
	    // Same wrapping as the other setters.
	    throw new UnexpectedException("undeclared checked exception", e);
	} // catch
    } // setCDRSettings
    
    /**
     * @see com.talnetix.app.services.EmbeddedSettingsRI#setChannelConfiguration(com.talnetix.base.settings.ChannelConfiguration, java.lang.String)
     */
    public void setChannelConfiguration(ChannelConfiguration settings, String pwd)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    // Sends the ChannelConfiguration and pwd. Per-slot changes go through setChannelSettings
	    // instead, which also sends a slot number.
	    ref.invoke(this, EmbeddedSettingsImpl_Stub.$method_setChannelConfiguration_24, new Object[] { settings, pwd }, 2554648592805141091L);
	} // try
	catch (RuntimeException e) {
	    throw e;
	} // catch
	catch (RemoteException e) {
	    throw e;
	} // catch
	catch (TalnetixSecurityException e) {
	    throw e;
	} // catch
	catch (Exception e) {
	    // Same wrapping as the other setters.
	    throw new UnexpectedException("undeclared checked exception", e);
	} // catch
    } // setChannelConfiguration
    
    /**
     * @see com.talnetix.app.services.EmbeddedSettingsRI#setChannelSettings(int, com.talnetix.base.settings.ChannelSettings, java.lang.String)
     */
    public void setChannelSettings(int slot, ChannelSettings settings, String pwd)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    // new Integer(slot) boxes the int because the argument array holds only objects. The int
	    // parameter type recorded in the Method handle lets the marshalling code send it as a
	    // primitive. For slot 3 the array is {3, settings, pwd}.
	    ref.invoke(this, EmbeddedSettingsImpl_Stub.$method_setChannelSettings_25, new Object[] { new Integer(slot), settings, pwd }, 8167039993106459429L);
	} // try
	catch (RuntimeException e) {
	    throw e;
	} // catch
	catch (RemoteException e) {
	    throw e;
	} // catch
	catch (TalnetixSecurityException e) {
	    throw e;
	} // catch
	catch (Exception e) {
	    // Same wrapping as the other setters.
	    throw new UnexpectedException("undeclared checked exception", e);
	} // catch
    } // setChannelSettings
    
    /**
     * @see com.talnetix.app.services.EmbeddedSettingsRI#setExtensionConfiguration(com.talnetix.base.settings.ExtensionConfiguration, java.lang.String)
     */
    public void setExtensionConfiguration(ExtensionConfiguration settings, String pwd)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    // Sends the ExtensionConfiguration and pwd, with the result discarded.
	    ref.invoke(this, EmbeddedSettingsImpl_Stub.$method_setExtensionConfiguration_26, new Object[] { settings, pwd }, 4521869065492573873L);
	} // try
	catch (RuntimeException e) {
	    throw e;
	} // catch
	catch (RemoteException e) {
	    throw e;
	} // catch
	catch (TalnetixSecurityException e) {
	    throw e;
	} // catch
	catch (Exception e) {
	    // Same wrapping as the other setters.
	    throw new UnexpectedException("undeclared checked exception", e);
	} // catch
    } // setExtensionConfiguration
    
    /**
     * @see com.talnetix.app.services.EmbeddedSettingsRI#setGeneralSettings(com.talnetix.base.settings.GeneralSettings, java.lang.String)
     */
    public void setGeneralSettings(GeneralSettings settings, String pwd)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    // Sends the GeneralSettings and pwd under this setter's own hash.
	    ref.invoke(this, EmbeddedSettingsImpl_Stub.$method_setGeneralSettings_27, new Object[] { settings, pwd }, 7398840805474744801L);
	} // try
	catch (RuntimeException e) {
	    throw e;
	} // catch
	catch (RemoteException e) {
	    throw e;
	} // catch
	catch (TalnetixSecurityException e) {
	    throw e;
	} // catch
	catch (Exception e) {
	    // Same wrapping as the other setters.
	    throw new UnexpectedException("undeclared checked exception", e);
	} // catch
    } // setGeneralSettings
    
    /**
     * @see com.talnetix.app.services.EmbeddedSettingsRI#setISDNProviderSettings(com.talnetix.base.settings.ISDNProviderSettings, java.lang.String)
     */
    public void setISDNProviderSettings(ISDNProviderSettings settings, String pwd)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    // Sends the ISDNProviderSettings and pwd.
	    ref.invoke(this, EmbeddedSettingsImpl_Stub.$method_setISDNProviderSettings_28, new Object[] { settings, pwd }, 2715685823564848748L);
	} // try
	catch (RuntimeException e) {
	    throw e;
	} // catch
	catch (RemoteException e) {
	    throw e;
	} // catch
	catch (TalnetixSecurityException e) {
	    throw e;
	} // catch
	catch (Exception e) {
	    // Same wrapping as the other setters.
	    throw new UnexpectedException("undeclared checked exception", e);
	} // catch
    } // setISDNProviderSettings
    
    /**
     * @see com.talnetix.app.services.EmbeddedSettingsRI#setInetInterface(com.talnetix.os.InetInterface, java.lang.String)
     */
    public void setInetInterface(InetInterface iface, String pwd)
	throws TalnetixSecurityException, UpdateException, RemoteException
    {
	try {
	    // Sends the interface description and pwd. This is the only method here that also declares
	    // UpdateException.
	    ref.invoke(this, EmbeddedSettingsImpl_Stub.$method_setInetInterface_29, new Object[] { iface, pwd }, 7058036257069772717L);
	} // try
	catch (RuntimeException e) {
	    throw e;
	} // catch
	catch (RemoteException e) {
	    throw e;
	} // catch
	catch (TalnetixSecurityException e) {
	    throw e;
	} // catch
	catch (UpdateException e) {
	    // UpdateException gets its own clause so it is not wrapped by the final Exception clause.
	    throw e;
	} // catch
	catch (Exception e) {
	    // Checked exceptions other than the two declared ones are wrapped here.
	    throw new UnexpectedException("undeclared checked exception", e);
	} // catch
    } // setInetInterface
    
    /**
     * @see com.talnetix.app.services.EmbeddedSettingsRI#setInternalDialPlan(com.talnetix.base.settings.InternalDialPlan, java.lang.String)
     */
    public void setInternalDialPlan(InternalDialPlan settings, String pwd)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    // Sends the InternalDialPlan and pwd.
	    ref.invoke(this, EmbeddedSettingsImpl_Stub.$method_setInternalDialPlan_30, new Object[] { settings, pwd }, -6329049062722239882L);
	} // try
	catch (RuntimeException e) {
	    throw e;
	} // catch
	catch (RemoteException e) {
	    throw e;
	} // catch
	catch (TalnetixSecurityException e) {
	    throw e;
	} // catch
	catch (Exception e) {
	    // Same wrapping as the other setters.
	    throw new UnexpectedException("undeclared checked exception", e);
	} // catch
    } // setInternalDialPlan
    
    /**
     * @see com.talnetix.app.services.EmbeddedSettingsRI#setLicenseSettings(com.talnetix.base.settings.LicenseSettings, java.lang.String)
     */
    public void setLicenseSettings(LicenseSettings settings, String pwd)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    // Sends the LicenseSettings and pwd.
	    ref.invoke(this, EmbeddedSettingsImpl_Stub.$method_setLicenseSettings_31, new Object[] { settings, pwd }, -7975497924373182749L);
	} // try
	catch (RuntimeException e) {
	    throw e;
	} // catch
	catch (RemoteException e) {
	    throw e;
	} // catch
	catch (TalnetixSecurityException e) {
	    throw e;
	} // catch
	catch (Exception e) {
	    // Same wrapping as the other setters.
	    throw new UnexpectedException("undeclared checked exception", e);
	} // catch
    } // setLicenseSettings
    
    /**
     * @see com.talnetix.app.services.EmbeddedSettingsRI#setManualArchiveSettings(com.talnetix.base.settings.ManualArchiveSettings, java.lang.String)
     */
    public void setManualArchiveSettings(ManualArchiveSettings settings, String pwd)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    // Sends the ManualArchiveSettings and pwd. Unlike the other two archive setters, this one
	    // declares no BusyException.
	    ref.invoke(this, EmbeddedSettingsImpl_Stub.$method_setManualArchiveSettings_32, new Object[] { settings, pwd }, 6001965153610538545L);
	} // try
	catch (RuntimeException e) {
	    throw e;
	} // catch
	catch (RemoteException e) {
	    throw e;
	} // catch
	catch (TalnetixSecurityException e) {
	    throw e;
	} // catch
	catch (Exception e) {
	    // Same wrapping as the other setters.
	    throw new UnexpectedException("undeclared checked exception", e);
	} // catch
    } // setManualArchiveSettings
    
    /**
     * @see com.talnetix.app.services.EmbeddedSettingsRI#setRecentCallsSettings(com.talnetix.base.settings.RecentCallsSettings, java.lang.String)
     */
    public void setRecentCallsSettings(RecentCallsSettings settings, String pwd)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    // Sends the RecentCallsSettings and pwd.
	    ref.invoke(this, EmbeddedSettingsImpl_Stub.$method_setRecentCallsSettings_33, new Object[] { settings, pwd }, -8328492113884540423L);
	} // try
	catch (RuntimeException e) {
	    throw e;
	} // catch
	catch (RemoteException e) {
	    throw e;
	} // catch
	catch (TalnetixSecurityException e) {
	    throw e;
	} // catch
	catch (Exception e) {
	    // Same wrapping as the other setters.
	    throw new UnexpectedException("undeclared checked exception", e);
	} // catch
    } // setRecentCallsSettings
    
    /**
     * @see com.talnetix.app.services.EmbeddedSettingsRI#setRemoteManagerSettings(com.talnetix.base.settings.InetSettings, com.talnetix.base.settings.RemoteManagerSettings, java.lang.String)
     */
    public void setRemoteManagerSettings(InetSettings inetSettings, RemoteManagerSettings rmSettings, String pwd)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    // Three arguments in declared order, inetSettings, rmSettings, then pwd, matching the
	    // three parameter types in the static lookup. Both settings objects travel in the same
	    // remote call.
	    ref.invoke(this, EmbeddedSettingsImpl_Stub.$method_setRemoteManagerSettings_34, new Object[] { inetSettings, rmSettings, pwd }, 2529454419408195795L);
	} // try
	catch (RuntimeException e) {
	    throw e;
	} // catch
	catch (RemoteException e) {
	    throw e;
	} // catch
	catch (TalnetixSecurityException e) {
	    throw e;
	} // catch
	catch (Exception e) {
	    // Same wrapping as the other setters.
	    throw new UnexpectedException("undeclared checked exception", e);
	} // catch
    } // setRemoteManagerSettings
    
    /**
     * @see com.talnetix.app.services.EmbeddedSettingsRI#setSearchArchiveSettings(com.talnetix.base.settings.SearchArchiveSettings, java.lang.String)
     */
    public void setSearchArchiveSettings(SearchArchiveSettings settings, String pwd)
	throws BusyException, TalnetixSecurityException, RemoteException
    {
	try {
	    // Sends the SearchArchiveSettings and pwd. Like setAutoArchiveSettings, this method may
	    // report BusyException.
	    ref.invoke(this, EmbeddedSettingsImpl_Stub.$method_setSearchArchiveSettings_35, new Object[] { settings, pwd }, -6192262824181528017L);
	} // try
	catch (RuntimeException e) {
	    throw e;
	} // catch
	catch (RemoteException e) {
	    throw e;
	} // catch
	catch (BusyException e) {
	    // Rethrows BusyException unchanged, as setAutoArchiveSettings does.
	    throw e;
	} // catch
	catch (TalnetixSecurityException e) {
	    throw e;
	} // catch
	catch (Exception e) {
	    // Same wrapping as the other setters.
	    throw new UnexpectedException("undeclared checked exception", e);
	} // catch
    } // setSearchArchiveSettings
    
    /**
     * @see com.talnetix.app.services.EmbeddedSettingsRI#setSessionSettings(com.talnetix.base.settings.SessionSettings, java.lang.String)
     */
    public void setSessionSettings(SessionSettings settings, String pwd)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    // Sends the SessionSettings and pwd.
	    ref.invoke(this, EmbeddedSettingsImpl_Stub.$method_setSessionSettings_36, new Object[] { settings, pwd }, -878649655921008375L);
	} // try
	catch (RuntimeException e) {
	    throw e;
	} // catch
	catch (RemoteException e) {
	    throw e;
	} // catch
	catch (TalnetixSecurityException e) {
	    throw e;
	} // catch
	catch (Exception e) {
	    // Same wrapping as the other setters.
	    throw new UnexpectedException("undeclared checked exception", e);
	} // catch
    } // setSessionSettings
    
    /**
     * @see com.talnetix.app.services.EmbeddedSettingsRI#setSignallingIDMap(com.talnetix.base.settings.SignallingIDMap, java.lang.String)
     */
    public void setSignallingIDMap(SignallingIDMap settings, String pwd)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    // Sends the SignallingIDMap and pwd.
	    ref.invoke(this, EmbeddedSettingsImpl_Stub.$method_setSignallingIDMap_37, new Object[] { settings, pwd }, 247866128984269144L);
	} // try
	catch (RuntimeException e) {
	    throw e;
	} // catch
	catch (RemoteException e) {
	    throw e;
	} // catch
	catch (TalnetixSecurityException e) {
	    throw e;
	} // catch
	catch (Exception e) {
	    // Same wrapping as the other setters.
	    throw new UnexpectedException("undeclared checked exception", e);
	} // catch
    } // setSignallingIDMap
    
    /**
     * @see com.talnetix.app.services.EmbeddedSettingsRI#setSnifferProviderSettings(com.talnetix.base.settings.SnifferProviderSettings, java.lang.String)
     */
    public void setSnifferProviderSettings(SnifferProviderSettings settings, String pwd)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    // Sends the SnifferProviderSettings and pwd.
	    ref.invoke(this, EmbeddedSettingsImpl_Stub.$method_setSnifferProviderSettings_38, new Object[] { settings, pwd }, -6039847882662163416L);
	} // try
	catch (RuntimeException e) {
	    throw e;
	} // catch
	catch (RemoteException e) {
	    throw e;
	} // catch
	catch (TalnetixSecurityException e) {
	    throw e;
	} // catch
	catch (Exception e) {
	    // Same wrapping as the other setters.
	    throw new UnexpectedException("undeclared checked exception", e);
	} // catch
    } // setSnifferProviderSettings
    
    /**
     * @see com.talnetix.app.services.EmbeddedSettingsRI#setSnmpSettings(com.talnetix.base.settings.SNMPSettings, java.lang.String)
     */
    public void setSnmpSettings(SNMPSettings settings, String pwd)
	throws TalnetixSecurityException, RemoteException
    {
	try {
	    // Sends the SNMPSettings and pwd. The Method handle was looked up under the name
	    // setSnmpSettings.
	    ref.invoke(this, EmbeddedSettingsImpl_Stub.$method_setSnmpSettings_39, new Object[] { settings, pwd }, 6068934589749922572L);
	} // try
	catch (RuntimeException e) {
	    throw e;
	} // catch
	catch (RemoteException e) {
	    throw e;
	} // catch
	catch (TalnetixSecurityException e) {
	    throw e;
	} // catch
	catch (Exception e) {
	    // Same wrapping as the other setters.
	    throw new UnexpectedException("undeclared checked exception", e);
	} // catch
    } // setSnmpSettings
    
    /**
     * @see com.talnetix.app.services.EmbeddedSettingsRI#setTimeDateSettings(com.talnetix.base.settings.TimeDateSettings, java.lang.String)
     */
    public void setTimeDateSettings(TimeDateSettings settings, String pwd)
	throws SettingsInvalidException, TalnetixSecurityException, RemoteException
    {
	try {
	    // Last setter. Sends the TimeDateSettings and pwd, and is the only method here that
	    // declares SettingsInvalidException.
	    ref.invoke(this, EmbeddedSettingsImpl_Stub.$method_setTimeDateSettings_40, new Object[] { settings, pwd }, 149260489751804906L);
	} // try
	catch (RuntimeException e) {
	    throw e;
	} // catch
	catch (RemoteException e) {
	    throw e;
	} // catch
	catch (SettingsInvalidException e) {
	    // SettingsInvalidException is rethrown unchanged so the caller can tell rejected settings
	    // apart from transport or security failures.
	    throw e;
	} // catch
	catch (TalnetixSecurityException e) {
	    throw e;
	} // catch
	catch (Exception e) {
	    // Checked exceptions other than the two declared ones are wrapped here.
	    throw new UnexpectedException("undeclared checked exception", e);
	} // catch
    } // setTimeDateSettings
    
    /**
     * Loads a class by its binary name through Class.forName and turns the checked
     * ClassNotFoundException into NoClassDefFoundError with the same message, so the static
     * initializer needs no extra catch. Callers store the result in a cache field, so each name is
     * normally loaded only once.
     */
    static Class class$(String s) {
	try {
	    return Class.forName(s);
	} // try
	catch (ClassNotFoundException e) {
	    // As an Error, this propagates out of the static block and fails class initialization,
	    // just as the NoSuchMethodError clause does.
	    throw new NoClassDefFoundError(e.getMessage());
	} // catch
    } // class$
    
    /**
     * Class caches filled on demand by the static block. Each one stays null until a lookup first
     * needs it and is then reused by every later lookup naming the same type.
     */
    static Class class$com$talnetix$app$services$EmbeddedSettingsRI;
    
    /**
     * Read by all 41 lookups, because pwd is a String parameter of every interface method in this
     * class.
     */
    static Class class$java$lang$String;
    
    static Class class$com$talnetix$base$settings$AgentConfiguration;
    
    /**
     * Holds the Class for AnalogChannelSettings[], hence the array$ prefix rather than class$.
     */
    static Class array$Lcom$talnetix$base$settings$AnalogChannelSettings;
    
    static Class class$com$talnetix$base$settings$AutoArchiveSettings;
    
    static Class class$com$talnetix$base$settings$CDRSettings;
    
    static Class class$com$talnetix$base$settings$ChannelConfiguration;
    
    /**
     * Set only by the setChannelSettings lookup.
     */
    static Class class$com$talnetix$base$settings$ChannelSettings;
    
    static Class class$com$talnetix$base$settings$ExtensionConfiguration;
    
    static Class class$com$talnetix$base$settings$GeneralSettings;
    
    static Class class$com$talnetix$base$settings$ISDNProviderSettings;
    
    static Class class$com$talnetix$os$InetInterface;
    
    static Class class$com$talnetix$base$settings$InternalDialPlan;
    
    static Class class$com$talnetix$base$settings$LicenseSettings;
    
    static Class class$com$talnetix$base$settings$ManualArchiveSettings;
    
    static Class class$com$talnetix$base$settings$RecentCallsSettings;
    
    /**
     * Set only by the setRemoteManagerSettings lookup, because getInetSettings looks up only the
     * String parameter.
     */
    static Class class$com$talnetix$base$settings$InetSettings;
    
    static Class class$com$talnetix$base$settings$RemoteManagerSettings;
    
    static Class class$com$talnetix$base$settings$SearchArchiveSettings;
    
    static Class class$com$talnetix$base$settings$SessionSettings;
    
    static Class class$com$talnetix$base$settings$SignallingIDMap;
    
    static Class class$com$talnetix$base$settings$SnifferProviderSettings;
    
    static Class class$com$talnetix$base$settings$SNMPSettings;
    
    /**
     * Last cache field, set only by the setTimeDateSettings lookup.
     */
    static Class class$com$talnetix$base$settings$TimeDateSettings;
}
