/*
 * Defines a fixed set of period units (minutes, hours, days and weeks) in the style of an enum:
 * four shared instances whose integer code equals their position in types. Display text comes from
 * Messages, using the key at the same position in names. The persistence delegate lets java.beans
 * XML encoding write an instance as a call to Factory.forOrdinal with its code, so decoding
 * returns the shared instance rather than a new object.
 */
package com.talnetix.base.settings;

import com.talnetix.tech.util.Messages;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.io.Serializable;

public class ExtensionEventPeriodType implements Serializable {

	private static final long serialVersionUID = -2613747232479362385L;
	
	/**
	 * Message keys indexed by type code; their order must follow types.
	 */
	private static final String[] names = { 
		"ExtensionEventPeriodType.Minutes",  //$NON-NLS-1$
		"ExtensionEventPeriodType.Hours",  //$NON-NLS-1$
		"ExtensionEventPeriodType.Days",  //$NON-NLS-1$
		"ArchivePeriodType.Weeks"  //$NON-NLS-1$
	};

	public static final ExtensionEventPeriodType[] types = { new ExtensionEventPeriodType(0), 
		                                        new ExtensionEventPeriodType(1),
		                                        new ExtensionEventPeriodType(2),
		                                        new ExtensionEventPeriodType(3)
		                                        
	};

	public static final ExtensionEventPeriodType MINUTES = types[0];
	public static final ExtensionEventPeriodType HOURS = types[1];
	public static final ExtensionEventPeriodType DAYS = types[2];
	public static final ExtensionEventPeriodType WEEKS = types[3];

	private int type;


	private ExtensionEventPeriodType(int type) {
		this.type = type;
	}
	
	/**
	 * Leaves type at Java's default of 0, so a new instance equals MINUTES and lookup maps it
	 * there.
	 */
	public ExtensionEventPeriodType() {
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
	        // Identity comparison: only the same shared instance counts as a match.
	        return ((ExtensionEventPeriodType) oldInstance) == ((ExtensionEventPeriodType) newInstance);
	    }

	    protected Expression instantiate(Object oldInstance, Encoder out) {
	    	ExtensionEventPeriodType enumT = (ExtensionEventPeriodType) oldInstance;
	        return new Expression(enumT,
	        		              new Factory(),
	                            "forOrdinal", //$NON-NLS-1$
	                            new Object[] { new Integer(enumT.getType()) });
	    }
	};

	public static final class Factory {
        /**
         * Decoding entry point; an ordinal outside 0 to 3 throws ArrayIndexOutOfBoundsException.
         */
        public ExtensionEventPeriodType forOrdinal(int ordinal) {
	        return types[ordinal];
	    }
	}

	/**
	 * Returns the shared instance with the same code, or null if none matches.
	 */
	public static ExtensionEventPeriodType lookup(ExtensionEventPeriodType t) {
		for (int i = 0; i < types.length; i++) {
			if (types[i].equals(t)) {
				return types[i];
			}
		}
		return null;
	}

	/**
	 * Compares against the localized display text, so the match depends on the messages in effect.
	 */
	public static ExtensionEventPeriodType lookup(String t) {
		for (int i = 0; i < types.length; i++) {
			if (types[i].toString().equals(t)) {
				return types[i];
			}
		}
		return null;
	}

	/**
	 * Equality goes by code alone, so a bean-built instance with code 2 equals DAYS.
	 */
	public boolean equals(Object o) {
		return (o instanceof ExtensionEventPeriodType && ((ExtensionEventPeriodType)o).type == this.type);
	}

	public String toString() {
		return Messages.getString(names[this.type]);
	}

	/**
	 * Returns localized display names in code order, with index 0 for minutes.
	 */
	public static String[] getNames() {
		String[] names = new String[types.length];
		for (int i = 0; i < types.length; i++) {
			names[i] = types[i].toString();
		}
		return names;
	}
}
