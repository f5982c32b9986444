package org.brinelio.base;

import java.io.Serializable;

/**
 * The attributes of a CDR. The names are the element names used for the
 * fields in a parser XML file.
 */
public class AttributeType implements Serializable {

	private static final long serialVersionUID = 4105337364270152961L;

	private static final String[] names = {
		"callingNumber",
		"calledNumber",
		"dateDialled",
		"timeDialled",
		"dateAnswered",
		"timeAnswered",
		"durationOverall",
		"durationAnswered",
		"CallType",
		"Cost",
		"extensionNumber",
		"answered",
		"agentName"
	};

	public static final AttributeType[] types = {
		new AttributeType(0),
		new AttributeType(1),
		new AttributeType(2),
		new AttributeType(3),
		new AttributeType(4),
		new AttributeType(5),
		new AttributeType(6),
		new AttributeType(7),
		new AttributeType(8),
		new AttributeType(9),
		new AttributeType(10),
		new AttributeType(11),
		new AttributeType(12)
	};

	public static final AttributeType CALLING_NUMBER = types[0];
	public static final AttributeType CALLED_NUMBER = types[1];
	public static final AttributeType DATE_DIALLED = types[2];
	public static final AttributeType TIME_DIALLED = types[3];
	public static final AttributeType DATE_ANSWERED = types[4];
	public static final AttributeType TIME_ANSWERED = types[5];
	public static final AttributeType DURATION_OVERALL = types[6];
	public static final AttributeType DURATION_ANSWERED = types[7];
	public static final AttributeType CALL_TYPE = types[8];
	public static final AttributeType COST = types[9];
	public static final AttributeType EXTENSION_NUMBER = types[10];
	public static final AttributeType ANSWERED = types[11];
	public static final AttributeType AGENT_NAME = types[12];

	private int type;

	private AttributeType(int type) {
		this.type = type;
	}

	public AttributeType() {}

	public int getType() {
		return type;
	}

	public static AttributeType lookup(AttributeType t) {
		for(int i = 0; i < types.length; i++)
			if(types[i].equals(t))
				return types[i];
		return null;
	}

	/**
	 * Finds the attribute type of a field element name, ignoring case.
	 */
	public static AttributeType lookup(String t) {
		for(int i = 0; i < types.length; i++)
			if(types[i].toString().equalsIgnoreCase(t))
				return types[i];
		return null;
	}

	public boolean equals(Object o) {
		return ((o instanceof AttributeType) && ((AttributeType)o).type == this.type);
	}

	public String toString() {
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
