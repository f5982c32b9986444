/*
 * Enum-style class with five ways of collecting call records: simulator, serial, UDP, TCP client
 * and TCP server. Each is identified by an int code 0 to 4 that equals its position in types. Text
 * for display and for lookup by name comes from Messages using the key at that position in names.
 * JavaBeans persistence writes an instance as Factory.forOrdinal with its code, so reading it back
 * returns the shared constant. Equality looks only at the code.
 */
package com.talnetix.base.settings;

import com.talnetix.tech.util.Messages;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.io.Serializable;

public class CDRCollectorType implements Serializable {

	/**
	 * A fixed serial version keeps the serialized form readable after the class is recompiled.
	 */
	private static final long serialVersionUID = -5781712015403510772L;

	/**
	 * Entry i is the message key for code i, so a new kind needs a key and a types entry at the
	 * same index.
	 */
	private static final String[] names = { "CDRCollectorType.Simulator",
			"CDRCollectorType.Serial", "CDRCollectorType.UDP", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"CDRCollectorType.TCPClient", "CDRCollectorType.TCPServer" }; //$NON-NLS-1$ //$NON-NLS-2$

	public static final CDRCollectorType[] types = { new CDRCollectorType(0),
			new CDRCollectorType(1), new CDRCollectorType(2),
			new CDRCollectorType(3), new CDRCollectorType(4) };
	
	public static final CDRCollectorType SIMULATOR = types[0];
	public static final CDRCollectorType SERIAL = types[1];
	public static final CDRCollectorType UDP = types[2];
	public static final CDRCollectorType TCP_CLIENT = types[3];
	public static final CDRCollectorType TCP_SERVER = types[4];

	private int type;

	private CDRCollectorType(int type) {
		this.type = type;
	}
	
	// Required for bean
	public CDRCollectorType() {
	}

	public int getType() {
		return type;
	}
	
	public void setType( int type) {
		this.type = type;
	}

	/**
	 * Maps any instance with an equal code back to its shared constant; returns null when t is
	 * null or no code matches.
	 */
	public static CDRCollectorType lookup(CDRCollectorType t) {
		for( int i = 0; i < types.length; i++ ) {
			if( types[i].equals(t) ) {
				return types[i];
			}
		}
		return null;
	}

	/**
	 * Compares against the localized text from Messages, not against the key, so a name saved
	 * under another language does not match.
	 */
	public static CDRCollectorType lookup(String t) {
		for( int i = 0; i < types.length; i++ ) {
			if( types[i].toString().equals(t) ) {
				return types[i];
			}
		}
		return null;
	}

	/**
	 * The code is used as a raw index: a value outside 0 to 4 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static CDRCollectorType lookup(int type) {
		return types[type];
	}

	public static final PersistenceDelegate PERSISTENCE = new PersistenceDelegate() {
		protected boolean mutatesTo(Object oldInstance, Object newInstance) {
			return ((CDRCollectorType) oldInstance) == ((CDRCollectorType) newInstance);
		}

		// Writes the object as a factory call with its int code, so decoding goes through
		// forOrdinal and returns the entry in types.
		protected Expression instantiate(Object oldInstance, Encoder out) {
			CDRCollectorType enumT = (CDRCollectorType) oldInstance;
			return new Expression(enumT, new Factory(), "forOrdinal", //$NON-NLS-1$
					new Object[] { new Integer(enumT.getType()) });
		}
	};

	public static final class Factory {
		public CDRCollectorType forOrdinal(int ordinal) {
			return types[ordinal];
		}
	}

	public boolean equals(Object o) {
		return ((o instanceof CDRCollectorType) && (((CDRCollectorType) o).type == type));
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
