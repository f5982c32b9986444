package com.talnetix.base.settings;

import com.talnetix.tech.util.Messages;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.io.Serializable;

/**
 * This class represents the types of connections that can be set up
 * between a sniffer provider and a client.
 * TCP => A sniffer provider utilizes TCP to connect to a client locally or over the lan.
 * UDP => A sniffer provider utilizes UDP to connect to a client locally or over the lan
 * EMBEDDED => The client implements a sniffer provider embedded in the client.
 **/



public class SnifferClientConnectionType implements Serializable {
    /**
     * The position in names matches the type in types (TCP 0, UDP 1, EMBEDDED 2). A new type must
     * go into both arrays at the same index.
     */
    private static final String[] names = {"SnifferClientConnectionType.TCP_0", //$NON-NLS-1$
    									   "SnifferClientConnectionType.UDP_1", //$NON-NLS-1$
    									   "SnifferClientConnectionType.EMBEDDED_2" //$NON-NLS-1$
    									   };
    public static final SnifferClientConnectionType[] types = {new SnifferClientConnectionType(0), 
    													  	   new SnifferClientConnectionType(1),
    													       new SnifferClientConnectionType(2)   
    														};
    
    public static final SnifferClientConnectionType TCP = types[0];
    public static final SnifferClientConnectionType UDP = types[1];
    public static final SnifferClientConnectionType EMBEDDED = types[2];
    
    private int type = -1;
    
    private SnifferClientConnectionType(int type) {
        this.type = type;
    }
    
    /**
     * The default of -1 matches no constant. lookup returns null for it, and toString throws
     * ArrayIndexOutOfBoundsException until setType gives a value from 0 to 2.
     */
    public SnifferClientConnectionType() {
    	type = -1;
    }
    
    public int getType() {
        return type;
    }
    
    public void setType(int type) {
    	this.type = type;
    }
    
    public static final PersistenceDelegate PERSISTENCE = 
        new PersistenceDelegate() {
            protected boolean mutatesTo(Object oldInstance, Object newInstance) {
                // Only the identical instance counts as a match, so any other instance is
                // re-created through instantiate.
                return ((SnifferClientConnectionType) oldInstance) == ((SnifferClientConnectionType) newInstance);
            }
            
            protected Expression instantiate(Object oldInstance, Encoder out) {
                SnifferClientConnectionType enumT = (SnifferClientConnectionType) oldInstance;
                // Decoding calls Factory.forOrdinal with the stored type and gets back the shared
                // constant; -1 or any value above 2 fails there.
                return new Expression(enumT, new SnifferClientConnectionType.Factory(), "forOrdinal", new Object[]{new Integer(enumT.getType())}); //$NON-NLS-1$
            }
        };
        
    // Factory class to allow construction of new enumerated types during decoding
    public static final class Factory{
    	public SnifferClientConnectionType forOrdinal(int ordinal){
    		return SnifferClientConnectionType.types[ordinal];
    	}
    } 
    
    public static SnifferClientConnectionType lookup(SnifferClientConnectionType t)
    {
        for (int i = 0; i < types.length; i++) {
            if (types[i].equals(t)) {
                return types[i];
            }
        }
        return null;
    }

    public static SnifferClientConnectionType lookup(String t)
    {
        for (int i = 0; i < types.length; i++) {
            // Compares with the localized text, so the string must come from toString or getNames
            // under the same message bundle.
            if (types[i].toString().equals(t)) {
                return types[i];
            }
        }
        return null;
    }

    public boolean equals(Object o) {
        return ((o instanceof SnifferClientConnectionType) &&  (((SnifferClientConnectionType)o).type == type));
    }
    
    public String toString() {
        return Messages.getString(names[type]);
    }
    
	public static String[] getNames() {
		String[] names = new String[SnifferClientConnectionType.types.length];
		for (int i = 0; i < SnifferClientConnectionType.types.length; i++)
			names[i] = SnifferClientConnectionType.types[i].toString();	
		return names;
	}    
}
