/*
 * Type-safe enumeration of two sniffer call manager kinds: SIP at index 0 and H323 at index 1. The
 * shared instances live in types, indexed by their type number. For XML encoding, PERSISTENCE
 * writes each instance as a call to Factory.forOrdinal with its number, so decoding returns the
 * shared instance from types rather than a new object. toString maps the number to a localized
 * name through Messages. The lookup methods map an equal instance, or a display name, back to the
 * shared instance.
 */
package com.talnetix.base.settings;

import com.talnetix.tech.util.Messages;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.io.Serializable;

public class SnifferCallManagerType implements Serializable {
    /**
     * Message keys indexed by type number; they must keep the same length and order as types.
     */
    private static final String[] names = {"SnifferCallManagerType.SIP", //$NON-NLS-1$
    									   "SnifferCallManagerType.H323" //$NON-NLS-1$
    									   };
    public static final SnifferCallManagerType[] types = {new SnifferCallManagerType(0), 
    													  new SnifferCallManagerType(1)};
    
    public static final SnifferCallManagerType SIP = types[0];
    public static final SnifferCallManagerType H323 = types[1];
    
    /**
     * Defaults to 0, so the public no-arg constructor makes an object equal to SIP but not the SIP
     * instance itself.
     */
    private int type = 0;
    
    private SnifferCallManagerType(int type) {
        this.type = type;
    }
    
    public SnifferCallManagerType() {
    }
    
    public int getType() {
        return type;
    }
    
    public void setType(int type) {
    	this.type = type;
    }
    
    public static final PersistenceDelegate PERSISTENCE = 
        new PersistenceDelegate() {
            // Compares identity, so only the very same object counts as already written; a
            // separately built equal instance is instantiated again.
            protected boolean mutatesTo(Object oldInstance, Object newInstance) {
                return ((SnifferCallManagerType) oldInstance) == ((SnifferCallManagerType) newInstance);
            }
            
            protected Expression instantiate(Object oldInstance, Encoder out) {
                SnifferCallManagerType enumT = (SnifferCallManagerType) oldInstance;
                // For H323 this records the expression new Factory().forOrdinal(1).
                return new Expression(enumT, new SnifferCallManagerType.Factory(), "forOrdinal", new Object[]{new Integer(enumT.getType())}); //$NON-NLS-1$
            }
        };
        
    // Factory class to allow construction of new enumerated types during decoding
    public static final class Factory{
    	public SnifferCallManagerType forOrdinal(int ordinal){
    		// An ordinal outside 0..1 throws ArrayIndexOutOfBoundsException during decoding.
    		return SnifferCallManagerType.types[ordinal];
    	}
    } 
    
    public static SnifferCallManagerType lookup(SnifferCallManagerType t)
    {
        for (int i = 0; i < types.length; i++) {
            // equals compares only type numbers, so any instance with number 1 maps to H323. An
            // argument of null returns null.
            if (types[i].equals(t)) {
                return types[i];
            }
        }
        return null;
    }

    public static SnifferCallManagerType lookup(String t)
    {
        for (int i = 0; i < types.length; i++) {
            // Matches against the current localized text, so a name saved under another locale is
            // not found.
            if (types[i].toString().equals(t)) {
                return types[i];
            }
        }
        return null;
    }

    public boolean equals(Object o) {
        return ((o instanceof SnifferCallManagerType) &&  (((SnifferCallManagerType)o).type == type));
    }
    
    public String toString() {
        // A type set outside 0..1 through setType makes this throw ArrayIndexOutOfBoundsException.
        return Messages.getString(names[type]);
    }
    
	public static String[] getNames() {
		String[] names = new String[SnifferCallManagerType.types.length];
		for (int i = 0; i < SnifferCallManagerType.types.length; i++)
			names[i] = SnifferCallManagerType.types[i].toString();	
		return names;
	}    
}
