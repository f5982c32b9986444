/*
 * Models seven call kinds as an int index into a fixed name table and keeps one shared instance
 * per kind in types. Instances compare by index, and lookup turns an equal instance or a name back
 * into the shared one.
 */
package org.brinelio.base;

import java.io.Serializable;

public class CallType implements Serializable {

	private static final long serialVersionUID = -7798704610815472028L;
	
	/**
	 * Position i names the kind whose type is i, so this order must match the indexes used in
	 * types.
	 */
	private static final String[] names = {
		"IncomingCall",
		"OutgoingCall",
		"IncomingTransfer",
		"IncomingTransferComplete",
		"ForwardIncoming",
		"ForwardOutgoing",
		"OutgoingTransfer"
	};

	public static final CallType[] types = {
		new CallType(0),
		new CallType(1),
		new CallType(2),
		new CallType(3),
		new CallType(4),
		new CallType(5),
		new CallType(6)
	};
	
	public static final CallType INCOMING_CALL = types[0];
	public static final CallType OUTGOING_CALL = types[1];
	public static final CallType INCOMING_TRANSFER = types[2];
	public static final CallType TRANSFER_COMPLETE = types[3];
	public static final CallType FORWARD_INCOMING = types[4];
	public static final CallType FORWARD_OUTGOING = types[5];
	public static final CallType OUTGOING_TRANSFER = types[6];
	
	private int type;
	
	private CallType(int type) {
		this.type = type;
	}
	
	/**
	 * Starts at type 0, which toString reports as IncomingCall; this and setType accept any int.
	 */
	public CallType() {}

	/**
	 * @return Returns the type.
	 */
	public int getType() {
		return type;
	}
	
	/**
	 * @param type The type to set.
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Returns the shared instance with the same index, e.g. one set to 2 gives INCOMING_TRANSFER;
	 * null or an unmatched index gives null.
	 */
	public static CallType lookup(CallType t) {
		for(int i = 0; i < types.length; i++) 
			if(types[i].equals(t))
				return types[i];
		return null;
	}
	
	public static CallType lookup(String t) {
		for(int i = 0; i < types.length; i++) 
			if(types[i].toString().equals(t))
				return types[i];
		return null;
	}
	
	public boolean equals(Object o) {
		return ((o instanceof CallType) && ((CallType)o).type == this.type);
	}
	
	public String toString() {
		// Throws ArrayIndexOutOfBoundsException for any type outside 0 to 6.
		return names[type]; 
	}
	
	public static String[] getNames() {
		String[] names = new String[types.length];
		
		for(int i = 0; i < types.length; i++) {
			names[i] = types[i].toString();
		}
		
		return names;
	}
}
