/*
 * A fixed set of four scheduling frequencies: once, daily, weekly and monthly. Each constant's int
 * type indexes names for toString and types for lookup.
 */
package com.talnetix.tech.scheduler;

import java.io.Serializable;

public class SchedulingType implements Serializable {

	public static final String[] names = { "once", "daily", "weekly", "monthly" };
	public static final SchedulingType[] types = { new SchedulingType(0), new SchedulingType(1), new SchedulingType(2), new SchedulingType(3) };
	public static final SchedulingType ONCE   = types[0];
	public static final SchedulingType DAILY  = types[1];
	public static final SchedulingType WEEKLY = types[2];
	public static final SchedulingType MONTHLY = types[3];

	private int type;

	private SchedulingType(int type) {
		this.type = type;
	}

	/**
	 * Returns the shared constant equal to t, so a deserialized instance maps back to ONCE through
	 * MONTHLY. Null or unmatched input gives null.
	 */
	public static SchedulingType lookup(SchedulingType t) {
		for (int i=0; i<types.length; ++i)
			if (types[i].equals(t))
				return types[i];
		return null;
	}

	/**
	 * Equality compares only the type index, so separate instances with the same index are equal.
	 */
	public boolean equals(Object o) {
		return (o instanceof SchedulingType)
			   && (((SchedulingType)o).type==this.type);
	}

	public String toString() {
		return names[type];
	}
}
