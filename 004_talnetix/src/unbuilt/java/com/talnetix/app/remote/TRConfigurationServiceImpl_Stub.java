/*
 * Client-side proxy that carries each TRConfigurationServiceRI call across Java RMI. Every public
 * method packs its arguments into an Object array and hands them, together with a cached
 * reflective Method and a long method hash, to the RemoteRef inherited from RemoteStub, which
 * performs the network exchange with the server object. The Method objects are looked up once, in
 * static initializers that run when the class is initialized, and all instances share them
 * read-only. Getters cast the returned Object to their declared type, while void calls discard it.
 * Every method rethrows runtime, remote and its declared checked exceptions unchanged and wraps
 * anything else in java.rmi.UnexpectedException.
 */
package com.talnetix.app.remote;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Holds no instance fields of its own. Each call uses the ref inherited from RemoteStub plus one
 * of the static Method fields below, so the class is a fixed translation from typed interface
 * calls to RemoteRef.invoke. Implementing TRConfigurationServiceRI lets callers hold it as that
 * interface without seeing any RMI plumbing.
 */
public final class TRConfigurationServiceImpl_Stub
    extends RemoteStub
    implements TRConfigurationServiceRI, Remote
{
    /**
     * RemoteStub is Serializable through RemoteObject, so stubs travel between JVMs in serialized
     * form. Keeping this value fixed at 2 lets a stub written on one side be read by another copy
     * of the class, while a mismatch makes deserialization fail with InvalidClassException.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Reflective handle for getAgentConfiguration(String). The static block below sets it once
     * during class initialization and after that it is only read. RemoteRef.invoke receives it so
     * the reference layer knows which interface method is being called.
     */
    private static Method $method_getAgentConfiguration_0;
    
    static {
	// Static initializers run once, in textual order, when the class is initialized, so every
	// Method field is filled before any constructor or call can run. getMethod matches a public
	// method by name and by the exact parameter types listed, with no widening or subtype
	// matching.
	try {
	    // Looked up on the interface rather than on an implementation, so the handle describes the
	    // remote contract. The single String.class entry must mirror the interface's parameter
	    // list exactly.
	    $method_getAgentConfiguration_0 = TRConfigurationServiceRI.class.getMethod("getAgentConfiguration", new Class[] {java.lang.String.class});
	} catch (NoSuchMethodException e) {
	    // NoSuchMethodError is an Error, so it leaves the initializer unwrapped and the class
	    // becomes unusable. Later attempts to use it fail with NoClassDefFoundError, so an
	    // interface that lacks this method shows up at first use of the stub, never in the middle
	    // of a remote call.
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // constructors
    public TRConfigurationServiceImpl_Stub(RemoteRef ref) {
	// RemoteStub stores the reference in its protected field ref, which every method below calls
	// through. RMI builds stubs through this single RemoteRef constructor when it unmarshals a
	// remote reference, so its signature has to stay as it is.
	super(ref);
    }

    // methods from remote interfaces

    // implementation of getAgentConfiguration(String)
    public com.talnetix.base.settings.AgentConfiguration getAgentConfiguration(String $param_String_1)
	throws com.talnetix.base.exception.SecurityException, RemoteException
    {
	// Catches run from RuntimeException through RemoteException to the declared application
	// exception. Java rejects a catch whose type an earlier catch already covers, so the base
	// SecurityException here is neither a RuntimeException nor a RemoteException, and the final
	// Exception catch must stay last.
	try {
	    // The argument array carries the parameters in declaration order. invoke marshals them,
	    // waits for the reply and returns the unmarshalled result. The long is the hash invoke
	    // uses to represent this method and is tied to its name and parameter types, so a
	    // signature change needs a new value that both sides agree on.
	    Object $result = ref.invoke(this, $method_getAgentConfiguration_0, new Object[] {$param_String_1}, 2922669900936568561L);
	    // A null result casts to null and is returned as is. A result of any other type raises
	    // ClassCastException inside the try, and the first catch rethrows it unchanged rather than
	    // wrapping it.
	    return ((com.talnetix.base.settings.AgentConfiguration) $result);
	} catch (RuntimeException e) {
	    // Unchecked exceptions, whether raised during the call or by the cast above, propagate
	    // unwrapped. Without this catch the final Exception clause would turn them into
	    // UnexpectedException.
	    throw e;
	} catch (RemoteException e) {
	    // Network, marshalling and server-side RMI failures arrive as RemoteException, which is
	    // already in the throws clause, so they are rethrown without change.
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    // The application exception declared by getAgentConfiguration passes through under its own
	    // type, so callers can handle it apart from transport errors.
	    throw e;
	} catch (Exception e) {
	    // invoke is declared to throw Exception, so any checked type this signature does not list
	    // lands here. UnexpectedException is a RemoteException, so it still fits the throws
	    // clause, and the original stays reachable through getCause.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for getAutoArchiveSettings(String). Like every Method field here, it is assigned only
     * in its own static block and read only by the one stub method that follows it.
     */
    private static Method $method_getAutoArchiveSettings_1;
    
    static {
	try {
	    // If the interface stops declaring getAutoArchiveSettings with exactly one String
	    // parameter, this lookup throws and the whole class fails to initialize, which takes every
	    // other method of the stub down with it.
	    $method_getAutoArchiveSettings_1 = TRConfigurationServiceRI.class.getMethod("getAutoArchiveSettings", new Class[] {java.lang.String.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of getAutoArchiveSettings(String)
    public com.talnetix.base.settings.AutoArchiveSettings getAutoArchiveSettings(String $param_String_1)
	throws com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // Same one-argument packing as the other getters, under this method's own hash. The
	    // calling thread blocks for the full network round trip.
	    Object $result = ref.invoke(this, $method_getAutoArchiveSettings_1, new Object[] {$param_String_1}, -2214710387297173108L);
	    // The cast checks the server's reply against AutoArchiveSettings. The value is a
	    // deserialized object, so edits to it stay local unless they are sent back through
	    // setAutoArchiveSettings.
	    return ((com.talnetix.base.settings.AutoArchiveSettings) $result);
	} catch (RuntimeException e) {
	    // Passes on ClassCastException from the cast above as well as any unchecked exception
	    // raised by the call itself.
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for getChannelConfiguration(String). All instances of the stub share it, and it is
     * never reassigned after class initialization.
     */
    private static Method $method_getChannelConfiguration_2;
    
    static {
	try {
	    $method_getChannelConfiguration_2 = TRConfigurationServiceRI.class.getMethod("getChannelConfiguration", new Class[] {java.lang.String.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of getChannelConfiguration(String)
    public com.talnetix.base.settings.ChannelConfiguration getChannelConfiguration(String $param_String_1)
	throws com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // A null String argument goes into the array as a null element and is sent as is. No
	    // method in this stub checks any argument of its own.
	    Object $result = ref.invoke(this, $method_getChannelConfiguration_2, new Object[] {$param_String_1}, 8076270231329028191L);
	    // Casts to ChannelConfiguration, so a reply of the wrong type fails here with
	    // ClassCastException instead of later in caller code.
	    return ((com.talnetix.base.settings.ChannelConfiguration) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for getDefaultGateway(String), one of the getters whose reply is a plain String
     * rather than a settings object.
     */
    private static Method $method_getDefaultGateway_3;
    
    static {
	try {
	    $method_getDefaultGateway_3 = TRConfigurationServiceRI.class.getMethod("getDefaultGateway", new Class[] {java.lang.String.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of getDefaultGateway(String)
    public String getDefaultGateway(String $param_String_1)
	throws com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // As in every getter here, the whole interaction is a single invoke. Nothing is cached on
	    // this side, so each call costs a round trip to the server.
	    Object $result = ref.invoke(this, $method_getDefaultGateway_3, new Object[] {$param_String_1}, -5147776546982040251L);
	    // String is serializable and immutable, so the cast result can be handed out directly. A
	    // null from the server comes back as null.
	    return ((String) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for getExtensionConfiguration(String). The lookup happens once in the static block
     * below rather than on every call, which keeps reflection off the call path.
     */
    private static Method $method_getExtensionConfiguration_4;
    
    static {
	try {
	    $method_getExtensionConfiguration_4 = TRConfigurationServiceRI.class.getMethod("getExtensionConfiguration", new Class[] {java.lang.String.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of getExtensionConfiguration(String)
    public com.talnetix.base.settings.ExtensionConfiguration getExtensionConfiguration(String $param_String_1)
	throws com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // The hash and the Method must both refer to getExtensionConfiguration(String). When
	    // copying a block for a new method, replace both, not just the name.
	    Object $result = ref.invoke(this, $method_getExtensionConfiguration_4, new Object[] {$param_String_1}, 8064606092624491212L);
	    // Casts to ExtensionConfiguration and returns the result without further processing.
	    return ((com.talnetix.base.settings.ExtensionConfiguration) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for getGeneralSettings(String), resolved on the interface with one String parameter.
     */
    private static Method $method_getGeneralSettings_5;
    
    static {
	try {
	    $method_getGeneralSettings_5 = TRConfigurationServiceRI.class.getMethod("getGeneralSettings", new Class[] {java.lang.String.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of getGeneralSettings(String)
    public com.talnetix.base.settings.GeneralSettings getGeneralSettings(String $param_String_1)
	throws com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // Packs the single String argument and sends it under this method's hash. Any failure
	    // along the way leaves through one of the catches below rather than returning a partial
	    // value.
	    Object $result = ref.invoke(this, $method_getGeneralSettings_5, new Object[] {$param_String_1}, 3585139876243428428L);
	    // The unmarshalled reply is checked and narrowed to GeneralSettings here.
	    return ((com.talnetix.base.settings.GeneralSettings) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for getHostName(String). Its result is a String, as with getDefaultGateway and
     * getLicenseHardwareKey.
     */
    private static Method $method_getHostName_6;
    
    static {
	try {
	    $method_getHostName_6 = TRConfigurationServiceRI.class.getMethod("getHostName", new Class[] {java.lang.String.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of getHostName(String)
    public String getHostName(String $param_String_1)
	throws com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // Blocking call: the thread waits until invoke either returns a value or throws.
	    Object $result = ref.invoke(this, $method_getHostName_6, new Object[] {$param_String_1}, -1388846807282181238L);
	    // A null reply is returned as null. Any non-String reply throws ClassCastException, which
	    // the next catch rethrows unwrapped.
	    return ((String) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for getISDNProviderSettings(String). All instances share it, and it is filled before
     * the first constructor runs.
     */
    private static Method $method_getISDNProviderSettings_7;
    
    static {
	try {
	    $method_getISDNProviderSettings_7 = TRConfigurationServiceRI.class.getMethod("getISDNProviderSettings", new Class[] {java.lang.String.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of getISDNProviderSettings(String)
    public com.talnetix.base.settings.ISDNProviderSettings getISDNProviderSettings(String $param_String_1)
	throws com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // One argument, one hash, one round trip: the same shape as every other single-parameter
	    // getter in this class.
	    Object $result = ref.invoke(this, $method_getISDNProviderSettings_7, new Object[] {$param_String_1}, 1718873708682054824L);
	    return ((com.talnetix.base.settings.ISDNProviderSettings) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for getInetSettings(String). The matching setter comes further down in two overloads,
     * each with its own handle.
     */
    private static Method $method_getInetSettings_8;
    
    static {
	try {
	    $method_getInetSettings_8 = TRConfigurationServiceRI.class.getMethod("getInetSettings", new Class[] {java.lang.String.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of getInetSettings(String)
    public com.talnetix.base.settings.InetSettings getInetSettings(String $param_String_1)
	throws com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // The InetSettings reply is a deserialized value, so the caller owns it and may change it
	    // without affecting the server.
	    Object $result = ref.invoke(this, $method_getInetSettings_8, new Object[] {$param_String_1}, -6957320220630461697L);
	    return ((com.talnetix.base.settings.InetSettings) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for getInternalDialPlan(String), assigned once during class initialization.
     */
    private static Method $method_getInternalDialPlan_9;
    
    static {
	try {
	    $method_getInternalDialPlan_9 = TRConfigurationServiceRI.class.getMethod("getInternalDialPlan", new Class[] {java.lang.String.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of getInternalDialPlan(String)
    public com.talnetix.base.settings.InternalDialPlan getInternalDialPlan(String $param_String_1)
	throws com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // Forwards the String argument as the only element of the array, and the next line casts
	    // the reply.
	    Object $result = ref.invoke(this, $method_getInternalDialPlan_9, new Object[] {$param_String_1}, 3901727919589550071L);
	    return ((com.talnetix.base.settings.InternalDialPlan) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for getLicenseHardwareKey(String), another getter that returns a String.
     */
    private static Method $method_getLicenseHardwareKey_10;
    
    static {
	try {
	    $method_getLicenseHardwareKey_10 = TRConfigurationServiceRI.class.getMethod("getLicenseHardwareKey", new Class[] {java.lang.String.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of getLicenseHardwareKey(String)
    public String getLicenseHardwareKey(String $param_String_1)
	throws com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // The caller's String is sent unchanged, and the reply is not interpreted on this side.
	    Object $result = ref.invoke(this, $method_getLicenseHardwareKey_10, new Object[] {$param_String_1}, -9010291880522850491L);
	    // Returned exactly as received, or null if the server sent null.
	    return ((String) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for getLicenseSettings(String). Its setter counterpart below declares
     * InvalidSettingsException, which this getter does not.
     */
    private static Method $method_getLicenseSettings_11;
    
    static {
	try {
	    $method_getLicenseSettings_11 = TRConfigurationServiceRI.class.getMethod("getLicenseSettings", new Class[] {java.lang.String.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of getLicenseSettings(String)
    public com.talnetix.base.settings.LicenseSettings getLicenseSettings(String $param_String_1)
	throws com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // Marshals the one argument and waits for the LicenseSettings reply. SecurityException is
	    // the only application exception that can pass through this method.
	    Object $result = ref.invoke(this, $method_getLicenseSettings_11, new Object[] {$param_String_1}, 647469748415530463L);
	    return ((com.talnetix.base.settings.LicenseSettings) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for getManualArchiveSettings(String), resolved when the class is initialized.
     */
    private static Method $method_getManualArchiveSettings_12;
    
    static {
	try {
	    $method_getManualArchiveSettings_12 = TRConfigurationServiceRI.class.getMethod("getManualArchiveSettings", new Class[] {java.lang.String.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of getManualArchiveSettings(String)
    public com.talnetix.base.settings.ManualArchiveSettings getManualArchiveSettings(String $param_String_1)
	throws com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // Synchronous round trip. An exception thrown by the server-side method comes back through
	    // invoke, and the catches below sort it.
	    Object $result = ref.invoke(this, $method_getManualArchiveSettings_12, new Object[] {$param_String_1}, 2574993165584427095L);
	    return ((com.talnetix.base.settings.ManualArchiveSettings) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for getNameServers(String), the only getter here whose reply is an array.
     */
    private static Method $method_getNameServers_13;
    
    static {
	try {
	    $method_getNameServers_13 = TRConfigurationServiceRI.class.getMethod("getNameServers", new Class[] {java.lang.String.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of getNameServers(String)
    public String[] getNameServers(String $param_String_1)
	throws com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // Sends the one String argument. The reply is rebuilt on this side from the stream, so it
	    // is a fresh array that is not shared with the server.
	    Object $result = ref.invoke(this, $method_getNameServers_13, new Object[] {$param_String_1}, 7585975474813042919L);
	    // Casts to String[]. A null array comes back as null and an empty array has length zero,
	    // so callers have to handle both.
	    return ((String[]) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for getRecentCallsSettings(String), filled by the static block that follows.
     */
    private static Method $method_getRecentCallsSettings_14;
    
    static {
	try {
	    $method_getRecentCallsSettings_14 = TRConfigurationServiceRI.class.getMethod("getRecentCallsSettings", new Class[] {java.lang.String.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of getRecentCallsSettings(String)
    public com.talnetix.base.settings.RecentCallsSettings getRecentCallsSettings(String $param_String_1)
	throws com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // Either returns through the cast on the next line, or leaves through one of the catches,
	    // keeping the original exception type wherever that type is declared.
	    Object $result = ref.invoke(this, $method_getRecentCallsSettings_14, new Object[] {$param_String_1}, 4091164578449547541L);
	    return ((com.talnetix.base.settings.RecentCallsSettings) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for getRemoteManagerSettings(String). Its static block fails the whole class if the
     * interface signature changes.
     */
    private static Method $method_getRemoteManagerSettings_15;
    
    static {
	try {
	    $method_getRemoteManagerSettings_15 = TRConfigurationServiceRI.class.getMethod("getRemoteManagerSettings", new Class[] {java.lang.String.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of getRemoteManagerSettings(String)
    public com.talnetix.base.settings.RemoteManagerSettings getRemoteManagerSettings(String $param_String_1)
	throws com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // Single-argument call under this method's hash. The returned Object is narrowed to
	    // RemoteManagerSettings on the next line.
	    Object $result = ref.invoke(this, $method_getRemoteManagerSettings_15, new Object[] {$param_String_1}, -5785234576540281707L);
	    return ((com.talnetix.base.settings.RemoteManagerSettings) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for getSMDRCollectorSettings(String), read only by the method below.
     */
    private static Method $method_getSMDRCollectorSettings_16;
    
    static {
	try {
	    $method_getSMDRCollectorSettings_16 = TRConfigurationServiceRI.class.getMethod("getSMDRCollectorSettings", new Class[] {java.lang.String.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of getSMDRCollectorSettings(String)
    public com.talnetix.base.settings.SMDRCollectorSettings getSMDRCollectorSettings(String $param_String_1)
	throws com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // Same marshal, send and wait sequence as the other getters. Nothing is retried on
	    // failure, so a RemoteException here reaches the caller at once.
	    Object $result = ref.invoke(this, $method_getSMDRCollectorSettings_16, new Object[] {$param_String_1}, -3077662861825033796L);
	    return ((com.talnetix.base.settings.SMDRCollectorSettings) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for getSNMPSettings(String), set once and never changed afterwards.
     */
    private static Method $method_getSNMPSettings_17;
    
    static {
	try {
	    $method_getSNMPSettings_17 = TRConfigurationServiceRI.class.getMethod("getSNMPSettings", new Class[] {java.lang.String.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of getSNMPSettings(String)
    public com.talnetix.base.settings.SNMPSettings getSNMPSettings(String $param_String_1)
	throws com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // The SNMPSettings reply is cast and returned, and errors follow the shared catch order
	    // below.
	    Object $result = ref.invoke(this, $method_getSNMPSettings_17, new Object[] {$param_String_1}, 726106264399156973L);
	    return ((com.talnetix.base.settings.SNMPSettings) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for getSearchArchiveSettings(String), looked up with a one-element array of parameter
     * types.
     */
    private static Method $method_getSearchArchiveSettings_18;
    
    static {
	try {
	    $method_getSearchArchiveSettings_18 = TRConfigurationServiceRI.class.getMethod("getSearchArchiveSettings", new Class[] {java.lang.String.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of getSearchArchiveSettings(String)
    public com.talnetix.base.settings.SearchArchiveSettings getSearchArchiveSettings(String $param_String_1)
	throws com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // Sends the argument and waits. The long identifies getSearchArchiveSettings to the
	    // reference layer alongside the Method handle.
	    Object $result = ref.invoke(this, $method_getSearchArchiveSettings_18, new Object[] {$param_String_1}, -7173915750960852403L);
	    return ((com.talnetix.base.settings.SearchArchiveSettings) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for getSessionSettings(String), shared by all stub instances.
     */
    private static Method $method_getSessionSettings_19;
    
    static {
	try {
	    $method_getSessionSettings_19 = TRConfigurationServiceRI.class.getMethod("getSessionSettings", new Class[] {java.lang.String.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of getSessionSettings(String)
    public com.talnetix.base.settings.SessionSettings getSessionSettings(String $param_String_1)
	throws com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // One-argument invoke, and the cast that follows checks the SessionSettings reply.
	    Object $result = ref.invoke(this, $method_getSessionSettings_19, new Object[] {$param_String_1}, 6629837777352077082L);
	    return ((com.talnetix.base.settings.SessionSettings) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for getSignallingIDMap(String), resolved against the interface during class
     * initialization.
     */
    private static Method $method_getSignallingIDMap_20;
    
    static {
	try {
	    $method_getSignallingIDMap_20 = TRConfigurationServiceRI.class.getMethod("getSignallingIDMap", new Class[] {java.lang.String.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of getSignallingIDMap(String)
    public com.talnetix.base.settings.SignallingIDMap getSignallingIDMap(String $param_String_1)
	throws com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // Returns the SignallingIDMap after the cast. A reply of the wrong type becomes a
	    // ClassCastException that escapes unwrapped.
	    Object $result = ref.invoke(this, $method_getSignallingIDMap_20, new Object[] {$param_String_1}, -5215301134474255233L);
	    return ((com.talnetix.base.settings.SignallingIDMap) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for getSnifferProviderSettings(String), assigned only by the static block below.
     */
    private static Method $method_getSnifferProviderSettings_21;
    
    static {
	try {
	    $method_getSnifferProviderSettings_21 = TRConfigurationServiceRI.class.getMethod("getSnifferProviderSettings", new Class[] {java.lang.String.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of getSnifferProviderSettings(String)
    public com.talnetix.base.settings.SnifferProviderSettings getSnifferProviderSettings(String $param_String_1)
	throws com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // Synchronous call that carries only the String argument, and the next line casts the
	    // reply.
	    Object $result = ref.invoke(this, $method_getSnifferProviderSettings_21, new Object[] {$param_String_1}, 8367231282051442545L);
	    return ((com.talnetix.base.settings.SnifferProviderSettings) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for getTimeDateSettings(String), the last of the getter handles in this class.
     */
    private static Method $method_getTimeDateSettings_22;
    
    static {
	try {
	    $method_getTimeDateSettings_22 = TRConfigurationServiceRI.class.getMethod("getTimeDateSettings", new Class[] {java.lang.String.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of getTimeDateSettings(String)
    public com.talnetix.base.settings.TimeDateSettings getTimeDateSettings(String $param_String_1)
	throws com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // Sends the call and returns the TimeDateSettings reply. Like every getter here, it
	    // declares SecurityException as its one application exception.
	    Object $result = ref.invoke(this, $method_getTimeDateSettings_22, new Object[] {$param_String_1}, 451277219162824872L);
	    return ((com.talnetix.base.settings.TimeDateSettings) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for removeTemporySettingsFile(String), the first void single-argument operation.
     * zipSettings and unzipAndLoadSettings at the end follow the same form.
     */
    private static Method $method_removeTemporySettingsFile_23;
    
    static {
	try {
	    $method_removeTemporySettingsFile_23 = TRConfigurationServiceRI.class.getMethod("removeTemporySettingsFile", new Class[] {java.lang.String.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of removeTemporySettingsFile(String)
    public void removeTemporySettingsFile(String $param_String_1)
	throws com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // The method is void, so whatever invoke returns is not passed on. Returning normally is
	    // the only sign of success, and an exception the only sign of failure.
	    Object $result = ref.invoke(this, $method_removeTemporySettingsFile_23, new Object[] {$param_String_1}, 1401836022662789672L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for setAgentConfiguration(String, AgentConfiguration), the first of the two-argument
     * setters.
     */
    private static Method $method_setAgentConfiguration_24;
    
    static {
	try {
	    // The Class array lists both parameter types in order. getMethod needs the exact declared
	    // types, so the settings class here must be the one the interface names, not a subclass.
	    $method_setAgentConfiguration_24 = TRConfigurationServiceRI.class.getMethod("setAgentConfiguration", new Class[] {java.lang.String.class, com.talnetix.base.settings.AgentConfiguration.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of setAgentConfiguration(String, AgentConfiguration)
    public void setAgentConfiguration(String $param_String_1, com.talnetix.base.settings.AgentConfiguration $param_AgentConfiguration_2)
	throws com.talnetix.base.exception.InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // Arguments go into the array in parameter order, with the String first. The
	    // AgentConfiguration is serialized at this point, so later changes to the caller's object
	    // are not seen by the server.
	    Object $result = ref.invoke(this, $method_setAgentConfiguration_24, new Object[] {$param_String_1, $param_AgentConfiguration_2}, -5504475614427626364L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.InvalidSettingsException e) {
	    // Setters add InvalidSettingsException. It is rethrown under its own type so callers can
	    // catch it separately from SecurityException and RemoteException.
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    // Only checked types absent from this method's throws clause reach this wrap. It keeps the
	    // cause and still satisfies the RemoteException declaration.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for setAnalogChannelConfiguration(String, AnalogChannelSettings[]), whose second
     * parameter is an array.
     */
    private static Method $method_setAnalogChannelConfiguration_25;
    
    static {
	try {
	    // The class literal AnalogChannelSettings[].class is needed to match the array parameter.
	    // Using the element class alone would find no method and stop class initialization.
	    $method_setAnalogChannelConfiguration_25 = TRConfigurationServiceRI.class.getMethod("setAnalogChannelConfiguration", new Class[] {java.lang.String.class, com.talnetix.base.settings.AnalogChannelSettings[].class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of setAnalogChannelConfiguration(String, AnalogChannelSettings[])
    public void setAnalogChannelConfiguration(String $param_String_1, com.talnetix.base.settings.AnalogChannelSettings[] $param_arrayOf_AnalogChannelSettings_2)
	throws com.talnetix.base.exception.InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // The array goes in as a single element of the Object[] argument list, not spread out, so
	    // the server receives it whole. A null array is sent as a null element.
	    Object $result = ref.invoke(this, $method_setAnalogChannelConfiguration_25, new Object[] {$param_String_1, $param_arrayOf_AnalogChannelSettings_2}, 7390848395246097711L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.InvalidSettingsException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for setAutoArchiveSettings(String, AutoArchiveSettings), the only method here that
     * also declares BusyException.
     */
    private static Method $method_setAutoArchiveSettings_26;
    
    static {
	try {
	    $method_setAutoArchiveSettings_26 = TRConfigurationServiceRI.class.getMethod("setAutoArchiveSettings", new Class[] {java.lang.String.class, com.talnetix.base.settings.AutoArchiveSettings.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of setAutoArchiveSettings(String, AutoArchiveSettings)
    public void setAutoArchiveSettings(String $param_String_1, com.talnetix.base.settings.AutoArchiveSettings $param_AutoArchiveSettings_2)
	throws com.talnetix.base.exception.BusyException, com.talnetix.base.exception.InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // Two-argument call under this method's hash. Its catch chain has one more step than those
	    // of the other setters.
	    Object $result = ref.invoke(this, $method_setAutoArchiveSettings_26, new Object[] {$param_String_1, $param_AutoArchiveSettings_2}, -5621555879180468593L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.BusyException e) {
	    // Rethrown under its own type. Because the compiler accepts this order, BusyException
	    // extends neither RuntimeException nor RemoteException, which are caught above.
	    throw e;
	} catch (com.talnetix.base.exception.InvalidSettingsException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    // Wraps any remaining checked exception, and UnexpectedException keeps it as the cause.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for setDefaultGateway(String, String), looked up with two String.class entries.
     */
    private static Method $method_setDefaultGateway_27;
    
    static {
	try {
	    $method_setDefaultGateway_27 = TRConfigurationServiceRI.class.getMethod("setDefaultGateway", new Class[] {java.lang.String.class, java.lang.String.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of setDefaultGateway(String, String)
    public void setDefaultGateway(String $param_String_1, String $param_String_2)
	throws com.talnetix.base.exception.InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // Both arguments are Strings, so swapping them still compiles and is sent without
	    // complaint. Only the order in the array decides which value the server reads as which
	    // parameter.
	    Object $result = ref.invoke(this, $method_setDefaultGateway_27, new Object[] {$param_String_1, $param_String_2}, 3236991658009263385L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.InvalidSettingsException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for setExtensionConfiguration(String, ExtensionConfiguration), read only by the
     * method below.
     */
    private static Method $method_setExtensionConfiguration_28;
    
    static {
	try {
	    $method_setExtensionConfiguration_28 = TRConfigurationServiceRI.class.getMethod("setExtensionConfiguration", new Class[] {java.lang.String.class, com.talnetix.base.settings.ExtensionConfiguration.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of setExtensionConfiguration(String, ExtensionConfiguration)
    public void setExtensionConfiguration(String $param_String_1, com.talnetix.base.settings.ExtensionConfiguration $param_ExtensionConfiguration_2)
	throws com.talnetix.base.exception.InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // Sends the String and the ExtensionConfiguration together, with the settings object
	    // copied onto the wire as it stands at this moment.
	    Object $result = ref.invoke(this, $method_setExtensionConfiguration_28, new Object[] {$param_String_1, $param_ExtensionConfiguration_2}, -9012036712285730699L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.InvalidSettingsException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for setGeneralSettings(String, GeneralSettings), paired with the getGeneralSettings
     * handle above.
     */
    private static Method $method_setGeneralSettings_29;
    
    static {
	try {
	    $method_setGeneralSettings_29 = TRConfigurationServiceRI.class.getMethod("setGeneralSettings", new Class[] {java.lang.String.class, com.talnetix.base.settings.GeneralSettings.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of setGeneralSettings(String, GeneralSettings)
    public void setGeneralSettings(String $param_String_1, com.talnetix.base.settings.GeneralSettings $param_GeneralSettings_2)
	throws com.talnetix.base.exception.InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // Two-element argument array in parameter order. A null settings object is sent as null,
	    // with no check on this side.
	    Object $result = ref.invoke(this, $method_setGeneralSettings_29, new Object[] {$param_String_1, $param_GeneralSettings_2}, 8075242091398373057L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.InvalidSettingsException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for setHostName(String, String), another setter that takes two Strings.
     */
    private static Method $method_setHostName_30;
    
    static {
	try {
	    $method_setHostName_30 = TRConfigurationServiceRI.class.getMethod("setHostName", new Class[] {java.lang.String.class, java.lang.String.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of setHostName(String, String)
    public void setHostName(String $param_String_1, String $param_String_2)
	throws com.talnetix.base.exception.InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // As with setDefaultGateway, only their position in the array tells the two String
	    // arguments apart.
	    Object $result = ref.invoke(this, $method_setHostName_30, new Object[] {$param_String_1, $param_String_2}, 3044624529067336429L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.InvalidSettingsException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for setISDNProviderSettings(String, ISDNProviderSettings), set once during class
     * initialization.
     */
    private static Method $method_setISDNProviderSettings_31;
    
    static {
	try {
	    $method_setISDNProviderSettings_31 = TRConfigurationServiceRI.class.getMethod("setISDNProviderSettings", new Class[] {java.lang.String.class, com.talnetix.base.settings.ISDNProviderSettings.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of setISDNProviderSettings(String, ISDNProviderSettings)
    public void setISDNProviderSettings(String $param_String_1, com.talnetix.base.settings.ISDNProviderSettings $param_ISDNProviderSettings_2)
	throws com.talnetix.base.exception.InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // Marshals both arguments and waits for the server to finish. Returning normally is the
	    // only sign of success.
	    Object $result = ref.invoke(this, $method_setISDNProviderSettings_31, new Object[] {$param_String_1, $param_ISDNProviderSettings_2}, 5627778224721181123L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.InvalidSettingsException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for setInetInterface(String, InetInterface), shared by all instances.
     */
    private static Method $method_setInetInterface_32;
    
    static {
	try {
	    // These parameter types name InetInterface, not InetSettings, so this lookup is
	    // independent of the two setInetSettings overloads.
	    $method_setInetInterface_32 = TRConfigurationServiceRI.class.getMethod("setInetInterface", new Class[] {java.lang.String.class, com.talnetix.base.settings.InetInterface.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of setInetInterface(String, InetInterface)
    public void setInetInterface(String $param_String_1, com.talnetix.base.settings.InetInterface $param_InetInterface_2)
	throws com.talnetix.base.exception.InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // The InetInterface argument is sent as the second array element, under this method's own
	    // hash.
	    Object $result = ref.invoke(this, $method_setInetInterface_32, new Object[] {$param_String_1, $param_InetInterface_2}, -6127796451564119266L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.InvalidSettingsException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for the two-parameter overload setInetSettings(String, InetSettings). The
     * three-parameter overload has its own field just below.
     */
    private static Method $method_setInetSettings_33;
    
    static {
	try {
	    $method_setInetSettings_33 = TRConfigurationServiceRI.class.getMethod("setInetSettings", new Class[] {java.lang.String.class, com.talnetix.base.settings.InetSettings.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of setInetSettings(String, InetSettings)
    public void setInetSettings(String $param_String_1, com.talnetix.base.settings.InetSettings $param_InetSettings_2)
	throws com.talnetix.base.exception.InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // This hash belongs to the two-argument overload and the three-argument version uses a
	    // different one, which keeps the two calls apart even though they share a name.
	    Object $result = ref.invoke(this, $method_setInetSettings_33, new Object[] {$param_String_1, $param_InetSettings_2}, -1036694884318811907L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.InvalidSettingsException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for setInetSettings(String, InetSettings, String), the only three-parameter method in
     * this class.
     */
    private static Method $method_setInetSettings_34;
    
    static {
	try {
	    // The three-entry Class array is what selects this overload. Dropping the trailing
	    // String.class would make getMethod return the other one.
	    $method_setInetSettings_34 = TRConfigurationServiceRI.class.getMethod("setInetSettings", new Class[] {java.lang.String.class, com.talnetix.base.settings.InetSettings.class, java.lang.String.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of setInetSettings(String, InetSettings, String)
    public void setInetSettings(String $param_String_1, com.talnetix.base.settings.InetSettings $param_InetSettings_2, String $param_String_3)
	throws com.talnetix.base.exception.InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // Three arguments packed in declaration order, with the String last, under the hash of
	    // this overload.
	    Object $result = ref.invoke(this, $method_setInetSettings_34, new Object[] {$param_String_1, $param_InetSettings_2, $param_String_3}, 3900210142759781494L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.InvalidSettingsException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for setInternalDialPlan(String, InternalDialPlan), read only by the method below.
     */
    private static Method $method_setInternalDialPlan_35;
    
    static {
	try {
	    $method_setInternalDialPlan_35 = TRConfigurationServiceRI.class.getMethod("setInternalDialPlan", new Class[] {java.lang.String.class, com.talnetix.base.settings.InternalDialPlan.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of setInternalDialPlan(String, InternalDialPlan)
    public void setInternalDialPlan(String $param_String_1, com.talnetix.base.settings.InternalDialPlan $param_InternalDialPlan_2)
	throws com.talnetix.base.exception.InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // Sends the String and the InternalDialPlan, and the stub adds nothing to either value.
	    Object $result = ref.invoke(this, $method_setInternalDialPlan_35, new Object[] {$param_String_1, $param_InternalDialPlan_2}, 5521961504291048549L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.InvalidSettingsException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for setLicenseSettings(String, LicenseSettings), assigned only in its static block.
     */
    private static Method $method_setLicenseSettings_36;
    
    static {
	try {
	    $method_setLicenseSettings_36 = TRConfigurationServiceRI.class.getMethod("setLicenseSettings", new Class[] {java.lang.String.class, com.talnetix.base.settings.LicenseSettings.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of setLicenseSettings(String, LicenseSettings)
    public void setLicenseSettings(String $param_String_1, com.talnetix.base.settings.LicenseSettings $param_LicenseSettings_2)
	throws com.talnetix.base.exception.InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // Two-argument invoke under this method's hash, followed by the standard setter catch
	    // chain.
	    Object $result = ref.invoke(this, $method_setLicenseSettings_36, new Object[] {$param_String_1, $param_LicenseSettings_2}, -511685071893010102L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.InvalidSettingsException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for setManualArchiveSettings(String, ManualArchiveSettings), shared by all instances.
     */
    private static Method $method_setManualArchiveSettings_37;
    
    static {
	try {
	    $method_setManualArchiveSettings_37 = TRConfigurationServiceRI.class.getMethod("setManualArchiveSettings", new Class[] {java.lang.String.class, com.talnetix.base.settings.ManualArchiveSettings.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of setManualArchiveSettings(String, ManualArchiveSettings)
    public void setManualArchiveSettings(String $param_String_1, com.talnetix.base.settings.ManualArchiveSettings $param_ManualArchiveSettings_2)
	throws com.talnetix.base.exception.InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // Forwards both arguments in one blocking round trip.
	    Object $result = ref.invoke(this, $method_setManualArchiveSettings_37, new Object[] {$param_String_1, $param_ManualArchiveSettings_2}, -6519230448269270727L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.InvalidSettingsException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for setNameServer(String, String). It takes a single String value, while
     * getNameServers returns an array.
     */
    private static Method $method_setNameServer_38;
    
    static {
	try {
	    $method_setNameServer_38 = TRConfigurationServiceRI.class.getMethod("setNameServer", new Class[] {java.lang.String.class, java.lang.String.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of setNameServer(String, String)
    public void setNameServer(String $param_String_1, String $param_String_2)
	throws com.talnetix.base.exception.InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // The two Strings are positional: the first array element is the leading String parameter
	    // that every method here takes, and the second is the other String parameter.
	    Object $result = ref.invoke(this, $method_setNameServer_38, new Object[] {$param_String_1, $param_String_2}, -3065201821698086590L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.InvalidSettingsException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for setRecentCallsSettings(String, RecentCallsSettings), set once at class
     * initialization.
     */
    private static Method $method_setRecentCallsSettings_39;
    
    static {
	try {
	    $method_setRecentCallsSettings_39 = TRConfigurationServiceRI.class.getMethod("setRecentCallsSettings", new Class[] {java.lang.String.class, com.talnetix.base.settings.RecentCallsSettings.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of setRecentCallsSettings(String, RecentCallsSettings)
    public void setRecentCallsSettings(String $param_String_1, com.talnetix.base.settings.RecentCallsSettings $param_RecentCallsSettings_2)
	throws com.talnetix.base.exception.InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // Sends both arguments and blocks until the server replies or the call fails.
	    Object $result = ref.invoke(this, $method_setRecentCallsSettings_39, new Object[] {$param_String_1, $param_RecentCallsSettings_2}, -5597351316622013910L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.InvalidSettingsException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for setRemoteManagerSettings(String, RemoteManagerSettings), read only by the method
     * below.
     */
    private static Method $method_setRemoteManagerSettings_40;
    
    static {
	try {
	    $method_setRemoteManagerSettings_40 = TRConfigurationServiceRI.class.getMethod("setRemoteManagerSettings", new Class[] {java.lang.String.class, com.talnetix.base.settings.RemoteManagerSettings.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of setRemoteManagerSettings(String, RemoteManagerSettings)
    public void setRemoteManagerSettings(String $param_String_1, com.talnetix.base.settings.RemoteManagerSettings $param_RemoteManagerSettings_2)
	throws com.talnetix.base.exception.InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // RemoteManagerSettings travels as the second array element and is serialized at the
	    // moment of the call.
	    Object $result = ref.invoke(this, $method_setRemoteManagerSettings_40, new Object[] {$param_String_1, $param_RemoteManagerSettings_2}, 8116126233378617420L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.InvalidSettingsException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for setSMDRCollectorSettings(String, SMDRCollectorSettings), shared across instances.
     */
    private static Method $method_setSMDRCollectorSettings_41;
    
    static {
	try {
	    $method_setSMDRCollectorSettings_41 = TRConfigurationServiceRI.class.getMethod("setSMDRCollectorSettings", new Class[] {java.lang.String.class, com.talnetix.base.settings.SMDRCollectorSettings.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of setSMDRCollectorSettings(String, SMDRCollectorSettings)
    public void setSMDRCollectorSettings(String $param_String_1, com.talnetix.base.settings.SMDRCollectorSettings $param_SMDRCollectorSettings_2)
	throws com.talnetix.base.exception.InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // Standard two-argument setter call, and the hash must stay in step with this method's
	    // signature.
	    Object $result = ref.invoke(this, $method_setSMDRCollectorSettings_41, new Object[] {$param_String_1, $param_SMDRCollectorSettings_2}, -3767030592990631278L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.InvalidSettingsException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for setSNMPSettings(String, SNMPSettings), assigned once by its static block.
     */
    private static Method $method_setSNMPSettings_42;
    
    static {
	try {
	    $method_setSNMPSettings_42 = TRConfigurationServiceRI.class.getMethod("setSNMPSettings", new Class[] {java.lang.String.class, com.talnetix.base.settings.SNMPSettings.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of setSNMPSettings(String, SNMPSettings)
    public void setSNMPSettings(String $param_String_1, com.talnetix.base.settings.SNMPSettings $param_SNMPSettings_2)
	throws com.talnetix.base.exception.InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // Packs the String and SNMPSettings and sends them, and nothing is returned on success.
	    Object $result = ref.invoke(this, $method_setSNMPSettings_42, new Object[] {$param_String_1, $param_SNMPSettings_2}, 5045439603608798107L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.InvalidSettingsException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for setSearchArchiveSettings(String, SearchArchiveSettings), read only by the method
     * below.
     */
    private static Method $method_setSearchArchiveSettings_43;
    
    static {
	try {
	    $method_setSearchArchiveSettings_43 = TRConfigurationServiceRI.class.getMethod("setSearchArchiveSettings", new Class[] {java.lang.String.class, com.talnetix.base.settings.SearchArchiveSettings.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of setSearchArchiveSettings(String, SearchArchiveSettings)
    public void setSearchArchiveSettings(String $param_String_1, com.talnetix.base.settings.SearchArchiveSettings $param_SearchArchiveSettings_2)
	throws com.talnetix.base.exception.InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // Two-argument call whose exceptions pass through the same catch chain as every setter
	    // except setAutoArchiveSettings.
	    Object $result = ref.invoke(this, $method_setSearchArchiveSettings_43, new Object[] {$param_String_1, $param_SearchArchiveSettings_2}, -5179179078593855373L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.InvalidSettingsException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for setSessionSettings(String, SessionSettings), set during class initialization.
     */
    private static Method $method_setSessionSettings_44;
    
    static {
	try {
	    $method_setSessionSettings_44 = TRConfigurationServiceRI.class.getMethod("setSessionSettings", new Class[] {java.lang.String.class, com.talnetix.base.settings.SessionSettings.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of setSessionSettings(String, SessionSettings)
    public void setSessionSettings(String $param_String_1, com.talnetix.base.settings.SessionSettings $param_SessionSettings_2)
	throws com.talnetix.base.exception.InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // Sends the session settings along with the leading String. The reply value is ignored
	    // because the method is void.
	    Object $result = ref.invoke(this, $method_setSessionSettings_44, new Object[] {$param_String_1, $param_SessionSettings_2}, 8955455302987288952L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.InvalidSettingsException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for setSignallingIDMap(String, SignallingIDMap), shared by all instances.
     */
    private static Method $method_setSignallingIDMap_45;
    
    static {
	try {
	    $method_setSignallingIDMap_45 = TRConfigurationServiceRI.class.getMethod("setSignallingIDMap", new Class[] {java.lang.String.class, com.talnetix.base.settings.SignallingIDMap.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of setSignallingIDMap(String, SignallingIDMap)
    public void setSignallingIDMap(String $param_String_1, com.talnetix.base.settings.SignallingIDMap $param_SignallingIDMap_2)
	throws com.talnetix.base.exception.InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // The SignallingIDMap is marshalled whole as the second argument.
	    Object $result = ref.invoke(this, $method_setSignallingIDMap_45, new Object[] {$param_String_1, $param_SignallingIDMap_2}, 4020601982839221823L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.InvalidSettingsException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for setSnifferProviderSettings(String, SnifferProviderSettings), read only by the
     * method below.
     */
    private static Method $method_setSnifferProviderSettings_46;
    
    static {
	try {
	    $method_setSnifferProviderSettings_46 = TRConfigurationServiceRI.class.getMethod("setSnifferProviderSettings", new Class[] {java.lang.String.class, com.talnetix.base.settings.SnifferProviderSettings.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of setSnifferProviderSettings(String, SnifferProviderSettings)
    public void setSnifferProviderSettings(String $param_String_1, com.talnetix.base.settings.SnifferProviderSettings $param_SnifferProviderSettings_2)
	throws com.talnetix.base.exception.InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // Two arguments, one round trip and no return value.
	    Object $result = ref.invoke(this, $method_setSnifferProviderSettings_46, new Object[] {$param_String_1, $param_SnifferProviderSettings_2}, 5412504198449059125L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.InvalidSettingsException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for setTimeDateSettings(String, TimeDateSettings), the last of the setter handles.
     */
    private static Method $method_setTimeDateSettings_47;
    
    static {
	try {
	    $method_setTimeDateSettings_47 = TRConfigurationServiceRI.class.getMethod("setTimeDateSettings", new Class[] {java.lang.String.class, com.talnetix.base.settings.TimeDateSettings.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of setTimeDateSettings(String, TimeDateSettings)
    public void setTimeDateSettings(String $param_String_1, com.talnetix.base.settings.TimeDateSettings $param_TimeDateSettings_2)
	throws com.talnetix.base.exception.InvalidSettingsException, com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // Forwards both arguments. InvalidSettingsException and SecurityException from the server
	    // reach the caller unwrapped.
	    Object $result = ref.invoke(this, $method_setTimeDateSettings_47, new Object[] {$param_String_1, $param_TimeDateSettings_2}, -3740986600217854171L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.InvalidSettingsException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for unzipAndLoadSettings(String), a void call that takes only the leading String.
     */
    private static Method $method_unzipAndLoadSettings_48;
    
    static {
	try {
	    $method_unzipAndLoadSettings_48 = TRConfigurationServiceRI.class.getMethod("unzipAndLoadSettings", new Class[] {java.lang.String.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of unzipAndLoadSettings(String)
    public void unzipAndLoadSettings(String $param_String_1)
	throws com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // One-argument void call. Unlike the setters, the only application exception it passes
	    // through is SecurityException.
	    Object $result = ref.invoke(this, $method_unzipAndLoadSettings_48, new Object[] {$param_String_1}, -1188284690702769536L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Handle for zipSettings(String), the last Method field. Its static block is the final one to
     * run during class initialization.
     */
    private static Method $method_zipSettings_49;
    
    static {
	try {
	    $method_zipSettings_49 = TRConfigurationServiceRI.class.getMethod("zipSettings", new Class[] {java.lang.String.class});
	} catch (NoSuchMethodException e) {
	    // Like every other lookup failure here, this error leaves the stub class unusable, so no
	    // method of it can be called afterwards.
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // implementation of zipSettings(String)
    public void zipSettings(String $param_String_1)
	throws com.talnetix.base.exception.SecurityException, RemoteException
    {
	try {
	    // Sends the single String and returns once the server finishes, with no result coming back
	    // to the caller.
	    Object $result = ref.invoke(this, $method_zipSettings_49, new Object[] {$param_String_1}, 7014873079061793320L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.talnetix.base.exception.SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    // The final fallback every method in this class shares: checked exceptions outside the
	    // throws clause become UnexpectedException, with the original kept as the cause.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
}
