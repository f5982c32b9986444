package com.talnetix.base.recordings;

import com.talnetix.tech.util.Messages;

import java.io.Serializable;

/**
 * Direction of a recorded call, as stored in the callDirection column of the
 * Recording table (0 incoming, 1 outgoing, 2 internal, 3 unknown).
 */
public class CallDirection implements Serializable {
    private static final String[] names = { "CallDirection.Incoming", //$NON-NLS-1$
            "CallDirection.Outgoing", //$NON-NLS-1$
            "CallDirection.Internal", //$NON-NLS-1$
            "CallDirection.Unknown" }; //$NON-NLS-1$
    public static final CallDirection[] types = {
        new CallDirection(0),
        new CallDirection(1),
        new CallDirection(2),
        new CallDirection(3)
    };
    private int type;

    public static final CallDirection IN = types[0];
    public static final CallDirection OUT = types[1];
    public static final CallDirection INTERNAL = types[2];
    public static final CallDirection UNKNOWN = types[3];

    private CallDirection(int type) {
        this.type = type;
    }

    public int getType() {
        return (type);
    }

    public static CallDirection lookup(int t) {
        return types[t];
    }

    public static CallDirection lookup(String t) {
        for (int i = 0; i < types.length; i++) {
            if (types[i].toString().equals(t)) {
                return types[i];
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof CallDirection)
                && ((CallDirection) o).type == type;
    }

    @Override
    public String toString() {
        return (Messages.getString(names[type]));
    }

    public static String[] getNames() {
        String[] names = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            names[i] = types[i].toString();
        }
        return names;
    }
}
