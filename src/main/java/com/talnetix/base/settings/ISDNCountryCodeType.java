/*
 * Defines a fixed set of four ISDN country codes as shared constants, each identified by an
 * integer type that also indexes the names array of message keys. toString turns that key into
 * display text through Messages. The lookups find the shared constant for an equal instance or for
 * a display string. A java.beans PersistenceDelegate writes each constant as a Factory.forOrdinal
 * call, so decoding returns the shared instance.
 */
package com.talnetix.base.settings;

import com.talnetix.tech.util.Messages;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.io.Serializable;

public class ISDNCountryCodeType implements Serializable {
	private static final String[] names = {
			"ISDNCountryCodeType.AU",
			"ISDNCountryCodeType.USA",
			"ISDNCountryCodeType.UK",
			"ISDNCountryCodeType.JP" 
	};

	/**
	 * Each constant's position in this array equals its type, which Factory.forOrdinal and
	 * toString rely on.
	 */
	public static final ISDNCountryCodeType[] types = {
			new ISDNCountryCodeType(0),
			new ISDNCountryCodeType(1),
			new ISDNCountryCodeType(2),
			new ISDNCountryCodeType(3)
	};
	
	public static final ISDNCountryCodeType AU = types[0];
	public static final ISDNCountryCodeType USA = types[1];
	public static final ISDNCountryCodeType UK = types[2];
	public static final ISDNCountryCodeType JP = types[3];

	private int type;

	private ISDNCountryCodeType(int type) {
		this.type = type;
	}

	/**
	 * Avoid using this constructor in production code. It is used mostly to
	 * conform to the beans specs when bean persistence is used to write the
	 * object to persistent storage.
	 */
	public ISDNCountryCodeType() {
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
			// Only the very same instance counts as a match, so the encoder re-instantiates any
			// distinct object even when its type is equal.
			return ((ISDNCountryCodeType) oldInstance) == ((ISDNCountryCodeType) newInstance);
		}

		protected Expression instantiate(Object oldInstance, Encoder out) {
			ISDNCountryCodeType enumT = (ISDNCountryCodeType) oldInstance;
			return new Expression(enumT, new Factory(), "forOrdinal",
					new Object[] { new Integer(enumT.getType()) });
		}
	};

	public static final class Factory {
		public ISDNCountryCodeType forOrdinal(int ordinal) {
			// An ordinal outside 0 to 3 throws ArrayIndexOutOfBoundsException.
			return types[ordinal];
		}
	}

	/**
	 * Returns the shared constant whose type equals t's. For example, a bean-built instance with
	 * type 2 yields UK. Returns null when nothing matches, including for null t.
	 */
	public static ISDNCountryCodeType lookup(ISDNCountryCodeType t) {
		for (int i = 0; i < types.length; i++)
			if (types[i].equals(t))
				return types[i];
		return null;
	}
	
	/**
	 * Matches against the localized display text from toString, not against the message key.
	 */
	public static ISDNCountryCodeType lookup(String t) {
		for (int i = 0; i < types.length; i++)
			if (types[i].toString().equals(t))
				return types[i];
		return null;
	}
	
	public boolean equals(Object o) {
		return (o instanceof ISDNCountryCodeType)
				&& ((ISDNCountryCodeType) o).type == this.type;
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
