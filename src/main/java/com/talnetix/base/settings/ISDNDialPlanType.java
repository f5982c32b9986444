/*
 * Defines a fixed set of four ISDN dial plans as shared constants, each identified by an integer
 * type that also indexes the names array of message keys. Display text comes from Messages through
 * toString. The lookups map an equal instance or a display string back to its shared constant. The
 * PersistenceDelegate encodes a constant as a Factory.forOrdinal call, so java.beans decoding
 * yields the shared instance.
 */
package com.talnetix.base.settings;

import com.talnetix.tech.util.Messages;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.io.Serializable;

public class ISDNDialPlanType implements Serializable {
	private static final String[] names = {
			"ISDNDialPlanType.International",
			"ISDNDialPlanType.National",
			"ISDNDialPlanType.Local",
			"ISDNDialPlanType.Private" 
	};

	/**
	 * Each constant's position in this array equals its type, which Factory.forOrdinal and
	 * toString rely on.
	 */
	public static final ISDNDialPlanType[] types = {
			new ISDNDialPlanType(0),
			new ISDNDialPlanType(1),
			new ISDNDialPlanType(2),
			new ISDNDialPlanType(3)
	};
	
	public static final ISDNDialPlanType INTERNATIONAL = types[0];
	public static final ISDNDialPlanType NATIONAL = types[1];
	public static final ISDNDialPlanType LOCAL = types[2];
	public static final ISDNDialPlanType PRIVATE = types[3];

	private int type;

	private ISDNDialPlanType(int type) {
		this.type = type;
	}

	/**
	 * Avoid using this constructor in production code. It is used mostly to
	 * conform to the beans specs when bean persistence is used to write the
	 * object to persistent storage.
	 */
	public ISDNDialPlanType() {
		// Type -1 matches no constant, and toString on such an instance would index names with -1
		// and throw.
		type = -1;
	}
	
	public int getType() {
		return type;
	}
	/**
	 * @param type
	 */
	public void setType(int type) {
		this.type = type;
	}

	// Allow bean users to easily persists these types
	public static final PersistenceDelegate PERSISTENCE = new PersistenceDelegate() {
		protected boolean mutatesTo(Object oldInstance, Object newInstance) {
			// Only the identical instance matches, so any distinct object is re-instantiated by
			// the encoder even when its type is equal.
			return ((ISDNDialPlanType) oldInstance) == ((ISDNDialPlanType) newInstance);
		}

		protected Expression instantiate(Object oldInstance, Encoder out) {
			ISDNDialPlanType enumT = (ISDNDialPlanType) oldInstance;
			return new Expression(enumT, new Factory(), "forOrdinal",
					new Object[] { new Integer(enumT.getType()) });
		}
	};

	public static final class Factory {
		public ISDNDialPlanType forOrdinal(int ordinal) {
			// An ordinal outside 0 to 3 throws ArrayIndexOutOfBoundsException.
			return types[ordinal];
		}
	}

	/**
	 * Returns the shared constant whose type equals t's. For example, an instance with type 1
	 * yields NATIONAL. Returns null when nothing matches, including for null t.
	 */
	public static ISDNDialPlanType lookup(ISDNDialPlanType t) {
		for (int i = 0; i < types.length; i++)
			if (types[i].equals(t))
				return types[i];
		return null;
	}
	
	/**
	 * Compares against the localized display text produced by toString, so the result depends on
	 * the active message bundle.
	 */
	public static ISDNDialPlanType lookup(String t) {
		for (int i = 0; i < types.length; i++)
			if (types[i].toString().equals(t))
				return types[i];
		return null;
	}
	
	public boolean equals(Object o) {
		return (o instanceof ISDNDialPlanType)
				&& ((ISDNDialPlanType) o).type == this.type;
	}
	
	public String toString() {
		return Messages.getString(names[type]);
	}

	public static String[] getNames() {
		String names[] = new String[types.length];
		for(int i =0; i<types.length; i++) {
			names[i] = types[i].toString();
		}
		return names;
	}
}
