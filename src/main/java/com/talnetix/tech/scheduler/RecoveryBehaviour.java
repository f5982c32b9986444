/*
 * A fixed set of two recovery modes, "ignore" and "nextDay". Each instance's int type indexes both
 * names and types, and the private constructor limits instances to IGNORE and NEXTDAY.
 */
package com.talnetix.tech.scheduler;

import java.io.Serializable;

public class RecoveryBehaviour implements Serializable {

	public static final String[] names = { "ignore", "nextDay" };
    public static final RecoveryBehaviour[] types = { new RecoveryBehaviour(0), new RecoveryBehaviour(1) };
    public static final RecoveryBehaviour IGNORE = types[0];
    public static final RecoveryBehaviour NEXTDAY = types[1];

    private int type;

	private RecoveryBehaviour(int type) {
		this.type = type;
	}

	/**
	 * Returns the shared constant equal to t, which maps a deserialized copy back to IGNORE or
	 * NEXTDAY. Null or unmatched input gives null.
	 */
	public static RecoveryBehaviour lookup(RecoveryBehaviour t) {
        for (int i=0; i<types.length; ++i)
            if (types[i].equals(t))
                return types[i];
		return null;
	}

	public boolean equals(Object o) {
		return (o instanceof RecoveryBehaviour)
			   && (((RecoveryBehaviour)o).type==this.type);
	}

	public String toString() {
		return names[type];
	}

}
