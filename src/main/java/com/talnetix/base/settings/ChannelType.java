/*
 * Defines a fixed set of channel kinds in the style of an enum: three shared instances whose
 * integer code equals their position in types. Display text comes from Messages, using the key at
 * the same position in names. The persistence delegate lets java.beans XML encoding write an
 * instance as a Factory.forOrdinal call with its code, so decoding yields the shared instance.
 */
package com.talnetix.base.settings;

import com.talnetix.tech.util.Messages;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.io.Serializable;

public class ChannelType implements Serializable {

	/**
	 * Message keys indexed by type code; their order must match types.
	 */
	private static final String[] names = { 
		"ChannelType.Analog_0",  //$NON-NLS-1$
		"ChannelType.ISDN_1",  //$NON-NLS-1$
		"ChannelType.Sniffer_VoIP_2"  //$NON-NLS-1$
	};

	public static final ChannelType[] types = { new ChannelType(0), 
		                                        new ChannelType(1),
		                                        new ChannelType(2)
	};

	public static final ChannelType ANALOG = types[0];
	public static final ChannelType ISDN = types[1];
	public static final ChannelType SNIFFER_VOIP = types[2];

	private int type;


	private ChannelType(int type) {
		this.type = type;
	}
	
	public ChannelType() {
		this.type = -1;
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
	        // Identity check: only the same shared instance counts as a match.
	        return ((ChannelType) oldInstance) == ((ChannelType) newInstance);
	    }

	    protected Expression instantiate(Object oldInstance, Encoder out) {
	    	ChannelType enumT = (ChannelType) oldInstance;
	        return new Expression(enumT,
	        		              new Factory(),
	                            "forOrdinal", //$NON-NLS-1$
	                            new Object[] { new Integer(enumT.getType()) });
	    }
	};

	public static final class Factory {
        public ChannelType forOrdinal(int ordinal) {
	        return types[ordinal];
	    }
	}

	/**
	 * Maps any instance with an equal code to the shared one, or returns null when none matches.
	 */
	public static ChannelType lookup(ChannelType t) {
		for (int i = 0; i < types.length; i++) {
			if (types[i].equals(t)) {
				return types[i];
			}
		}
		return null;
	}

	/**
	 * Matches against the localized display text, so the result depends on the messages currently
	 * in effect.
	 */
	public static ChannelType lookup(String t) {
		for (int i = 0; i < types.length; i++) {
			if (types[i].toString().equals(t)) {
				return types[i];
			}
		}
		return null;
	}

	/**
	 * No range check is made, so codes outside 0 to 2 throw.
	 */
	public static ChannelType lookup(int type) {
		return types[type];
	}

	public boolean equals(Object o) {
		return (o instanceof ChannelType && ((ChannelType)o).type == this.type);
	}

	public String toString() {
		return Messages.getString(names[this.type]);
	}

	public static String[] getNames() {
		String[] names = new String[types.length];
		for (int i = 0; i < types.length; i++) {
			names[i] = types[i].toString();
		}
		return names;
	}
}
