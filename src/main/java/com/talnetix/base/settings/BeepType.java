/*
 * Enum-style class with four beep levels, each identified by an int code 0 to 3 that equals its
 * index in types. Display text comes from Messages using the key at the same index in names. A
 * public no-arg constructor and setType let JavaBeans tools create and fill instances. PERSISTENCE
 * encodes an instance as a call to Factory.forOrdinal with its code, so decoding yields the shared
 * constant from types. Equality compares only the code.
 */
package com.talnetix.base.settings;

import com.talnetix.tech.util.Messages;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.io.Serializable;

public class BeepType implements Serializable {

	/**
	 * Message keys indexed by code; their order must stay aligned with types.
	 */
	private static final String[] names = { "BeepType.Off_1", "BeepType.Low_2", //$NON-NLS-1$ //$NON-NLS-2$
			"BeepType.Mid_3", "BeepType.High_4" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	
	public static final BeepType[] types = { new BeepType(0), new BeepType(1), 
		new BeepType(2), new BeepType(3) };
	
	public static final BeepType OFF = types[0];
	public static final BeepType LOW = types[1];
	public static final BeepType MID = types[2];
	public static final BeepType HIGH = types[3];

	private int type;

	private BeepType(int type) {
		this.type = type;
	}
	
	// required for bean
	public BeepType() {
	}
	
	public int getType() {
		return type;
	}
	
	public void setType( int type ) {
		this.type = type;
	}
	
	/**
	 * Returns the shared constant whose code equals t's, or null when t is null or its code has no
	 * constant.
	 */
	public static BeepType lookup(BeepType t) {
		for( int i = 0; i < types.length; i++ ) {
			if( types[i].equals(t) ) {
				return types[i];
			}
		}
		return null;
	}

	/**
	 * Matches against the localized display text, so the result depends on the strings that
	 * Messages currently returns.
	 */
	public static BeepType lookup(String t) {
		for( int i = 0; i < types.length; i++ ) {
			if( types[i].toString().equals(t) ) {
				return types[i];
			}
		}
		return null;
	}

	/**
	 * No range check: a code outside 0 to 3 throws ArrayIndexOutOfBoundsException.
	 */
	public static BeepType lookup(int type) {
		return types[type];
	}

	public static final PersistenceDelegate PERSISTENCE = new PersistenceDelegate() {
		protected boolean mutatesTo(Object oldInstance, Object newInstance) {
			// Compares by identity, so a bean-built instance is never treated as the same as a
			// shared constant.
			return ((BeepType) oldInstance) == ((BeepType) newInstance);
		}

		protected Expression instantiate(Object oldInstance, Encoder out) {
			BeepType enumT = (BeepType) oldInstance;
			return new Expression(enumT, new Factory(), "forOrdinal", //$NON-NLS-1$
					new Object[] { new Integer(enumT.getType()) });
		}
	};

	public static final class Factory {
		public BeepType forOrdinal(int ordinal) {
			return types[ordinal];
		}
	}

	public boolean equals(Object o) {
		return ((o instanceof BeepType) && (((BeepType) o).type == type));
	}

	public String toString() {
		return Messages.getString(names[type]);
	}

	public static String[] getNames() {
		String[] names = new String[types.length];
		for( int i = 0; i < types.length; i++ ) {
			names[i] = types[i].toString();
		}
		return names;
	}
}
