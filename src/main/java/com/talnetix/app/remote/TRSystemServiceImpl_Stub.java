/*
 * Client-side proxy for the remote recorder system service: each interface method forwards its
 * arguments through the RemoteRef given at construction and returns the server's reply cast to the
 * declared type. A static initializer looks up the twelve interface Method objects by reflection
 * once, when the class is initialized. Every call then passes the matching Method and a fixed long
 * hash to RemoteRef.invoke. Apart from logon and ping, every operation takes a key string as its
 * first argument. Errors follow one pattern: unchecked and declared exceptions pass through
 * unchanged, and any other checked exception is wrapped in UnexpectedException.
 */
package com.talnetix.app.remote;

import com.talnetix.dom.recorder.ChannelStatus;
import com.talnetix.base.security.SecurityKey;
import com.talnetix.dom.status.RecorderStatus;
import com.talnetix.base.exception.SecurityException;

import java.io.IOException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Vector;

/**
 * Extends RemoteStub, so the inherited ref field and its serialization as a remote reference come
 * from the RMI runtime; implementing TRSystemServiceRI lets callers use it wherever that interface
 * is expected.
 */
public final class TRSystemServiceImpl_Stub
    extends RemoteStub
    implements TRSystemServiceRI, Remote {

    /**
     * Stubs are serialized when remote references are passed between JVMs, and both ends must
     * agree on this value to deserialize them.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Filled once in the static block; each is passed to RemoteRef.invoke by the method of the
     * same name below, and the numeric suffix is only part of the field name.
     */
    private static Method $method_getCLogEntries_0;
    private static Method $method_getChannelsStatus_1;
    private static Method $method_getJLogEntries_2;
    private static Method $method_getRecorderID_3;
    private static Method $method_getSystemStatus_4;
    private static Method $method_getTime_5;
    private static Method $method_getTimeZoneID_6;
    private static Method $method_logon_7;
    private static Method $method_ping_8;
    private static Method $method_removeSmdrParser_9;
    private static Method $method_restart_10;
    private static Method $method_shutdown_11;
    /**
     * Caches for the interface and String Class objects, filled on first use inside the static
     * block so loadClass runs at most once for each.
     */
    static Class remoteInterfaceClass;
    static Class stringClass;
    
    // Resolves the remote interface methods once; the Class lookups are cached lazily.
    static {
	// If any single lookup fails the whole class fails to initialize, so the stub can't be built
	// at all rather than failing later on one call.
	try {
	    $method_getCLogEntries_0 = ((remoteInterfaceClass != null ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRSystemServiceRI"))).getMethod("getCLogEntries", new Class[] {(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))), Integer.TYPE}));
	    $method_getChannelsStatus_1 = ((remoteInterfaceClass != null ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRSystemServiceRI"))).getMethod("getChannelsStatus", new Class[] {(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))}));
	    $method_getJLogEntries_2 = ((remoteInterfaceClass != null ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRSystemServiceRI"))).getMethod("getJLogEntries", new Class[] {(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))), Integer.TYPE}));
	    $method_getRecorderID_3 = ((remoteInterfaceClass != null ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRSystemServiceRI"))).getMethod("getRecorderID", new Class[] {(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))}));
	    $method_getSystemStatus_4 = ((remoteInterfaceClass != null ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRSystemServiceRI"))).getMethod("getSystemStatus", new Class[] {(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))}));
	    $method_getTime_5 = ((remoteInterfaceClass != null ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRSystemServiceRI"))).getMethod("getTime", new Class[] {(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))}));
	    $method_getTimeZoneID_6 = ((remoteInterfaceClass != null ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRSystemServiceRI"))).getMethod("getTimeZoneID", new Class[] {(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))}));
	    // Both parameter types are String, and each reuses the Class object cached by the first
	    // lookup.
	    $method_logon_7 = ((remoteInterfaceClass != null ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRSystemServiceRI"))).getMethod("logon", new Class[] {(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))), (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))}));
	    // ping has no parameters, so an empty type array selects the no-argument method.
	    $method_ping_8 = ((remoteInterfaceClass != null ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRSystemServiceRI"))).getMethod("ping", new Class[] {}));
	    $method_removeSmdrParser_9 = ((remoteInterfaceClass != null ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRSystemServiceRI"))).getMethod("removeSmdrParser", new Class[] {(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))), (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))}));
	    $method_restart_10 = ((remoteInterfaceClass != null ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRSystemServiceRI"))).getMethod("restart", new Class[] {(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))}));
	    $method_shutdown_11 = ((remoteInterfaceClass != null ? remoteInterfaceClass : (remoteInterfaceClass = loadClass("com.talnetix.app.remote.TRSystemServiceRI"))).getMethod("shutdown", new Class[] {(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))}));
	} catch (NoSuchMethodException e) {
	    // A static initializer cannot throw checked exceptions; since NoSuchMethodError is an
	    // Error it propagates unchanged out of class initialization.
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }
    
    /**
     * The superclass keeps this reference, and every method below reads it through the inherited
     * ref field to reach the remote object.
     */
    public TRSystemServiceImpl_Stub(RemoteRef ref) {
	super(ref);
    }
    
    /**
     * Used only by the static initializer; a missing class becomes NoClassDefFoundError, so the
     * initializer needs no extra checked handling.
     */
    static Class loadClass(java.lang.String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    public Vector getCLogEntries(java.lang.String key, int count)
	throws SecurityException, IOException, RemoteException
    {
	try {
	    // The int count is boxed because invoke takes an Object array; the long is a fixed hash
	    // that identifies this method to the server and must match the server's value for the same
	    // signature.
	    Object $result = ref.invoke(this, $method_getCLogEntries_0,
					new java.lang.Object[] {key, new Integer(count)},
					2764238694953805236L);
	    // The cast checks only that the reply is a Vector, not what its elements are; a reply of
	    // another type throws ClassCastException.
	    return ((Vector) $result);
	} catch (RuntimeException e) {
	    // Unchecked exceptions, including ones the server threw and the runtime re-raised here,
	    // are rethrown first so the general Exception clause below never wraps them.
	    throw e;
	} catch (SecurityException e) {
	    throw e;
	} catch (IOException e) {
	    // RemoteException extends IOException, so transport failures for this call leave through
	    // this clause.
	    throw e;
	} catch (Exception e) {
	    // Reached only for a checked exception outside the throws list, which Java does not allow
	    // to be rethrown as is.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public ChannelStatus[] getChannelsStatus(java.lang.String key)
	throws SecurityException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getChannelsStatus_1,
					new java.lang.Object[] {key},
					3500781546439087753L);
	    // A null reply passes the cast unchanged; any other non-array type throws
	    // ClassCastException.
	    return ((ChannelStatus[]) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    // Listed separately here because, unlike getCLogEntries, this method does not declare
	    // IOException to catch it.
	    throw e;
	} catch (SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public Vector getJLogEntries(java.lang.String key, int count)
	throws SecurityException, IOException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getJLogEntries_2,
					new java.lang.Object[] {key, new Integer(count)},
					5985835450477698944L);
	    // Same handling as getCLogEntries: boxed count, Vector cast, element types unchecked.
	    return ((Vector) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (SecurityException e) {
	    throw e;
	} catch (IOException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public int getRecorderID(java.lang.String key)
	throws SecurityException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getRecorderID_3,
					new java.lang.Object[] {key},
					1399798943268984666L);
	    // The int result arrives boxed as an Integer, so a null reply would throw
	    // NullPointerException on intValue.
	    return ((Integer) $result).intValue();
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public RecorderStatus getSystemStatus(java.lang.String key)
	throws SecurityException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getSystemStatus_4,
					new java.lang.Object[] {key},
					-4735110769413400320L);
	    // The returned RecorderStatus is whatever object the server serialized back; this stub
	    // neither checks nor copies it.
	    return ((RecorderStatus) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public String getTime(java.lang.String key)
	throws SecurityException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getTime_5,
					new java.lang.Object[] {key},
					6366937637986229599L);
	    // The time comes back as a String; its format is set by the server, not here.
	    return ((String) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public String getTimeZoneID(java.lang.String key)
	throws SecurityException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getTimeZoneID_6,
					new java.lang.Object[] {key},
					7873995654339777150L);
	    // Returned as a String identifier, not a TimeZone object, so callers resolve it
	    // themselves.
	    return ((String) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public SecurityKey logon(java.lang.String user, java.lang.String password)
	throws SecurityException, RemoteException
    {
	try {
	    // User and password are the two call arguments, in that order, matching the two String
	    // parameters resolved for logon.
	    Object $result = ref.invoke(this, $method_logon_7,
					new java.lang.Object[] {user, password},
					5858822324266601041L);
	    return ((SecurityKey) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void ping()
	throws RemoteException
    {
	try {
	    // A null argument array sends no arguments; since ping is void, success means only that
	    // invoke returned without throwing.
	    ref.invoke(this, $method_ping_8, null, 5866401369815527589L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void removeSmdrParser(java.lang.String key, java.lang.String parserName)
	throws SecurityException, RemoteException
    {
	try {
	    // Arguments go in the order key then parserName to match the signature resolved in the
	    // static block; no result is read.
	    ref.invoke(this, $method_removeSmdrParser_9,
		       new java.lang.Object[] {key, parserName},
		       -5831649431578502608L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void restart(java.lang.String key)
	throws SecurityException, RemoteException
    {
	try {
	    // Void result, so only an exception reports that the restart request failed.
	    ref.invoke(this, $method_restart_10,
		       new java.lang.Object[] {key},
		       -4179368474160842221L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void shutdown(java.lang.String key)
	throws SecurityException, RemoteException
    {
	try {
	    // Same single-key pattern as restart; a failure shows up only as one of the rethrown or
	    // wrapped exceptions.
	    ref.invoke(this, $method_shutdown_11,
		       new java.lang.Object[] {key},
		       -5716185735791416779L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
}
