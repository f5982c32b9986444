package com.talnetix.base.settings;

import com.talnetix.tech.util.Messages;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.io.Serializable;

public class NetworkShareType implements Serializable {
    private static final String[] names = { "NetworkShareType.WIN", //$NON-NLS-1$
            "NetworkShareType.NFS" }; //$NON-NLS-1$
    public static final NetworkShareType[] types = { 
        new NetworkShareType(0),
        new NetworkShareType(1)
    };
    private int type;

    public static final NetworkShareType WIN = types[0];
    public static final NetworkShareType NFS = types[1];

    private NetworkShareType(int type) {
        this.type = type;
    }

    public NetworkShareType() {
        type = -1;
    }

    public int getType() {
        return (type);
    }

    public void setType(int type) {
        this.type = type;
    }

    public final static class Factory {
        public NetworkShareType forOrdinal(int ordinal) {
            return types[ordinal];
        }
    }

    public final static PersistenceDelegate PERSISTENCE = new PersistenceDelegate() {
        @Override
        protected boolean mutatesTo(Object oldInstance, Object newInstance) {
            return ((NetworkShareType) oldInstance == (NetworkShareType) newInstance);
        }

        @Override
        protected Expression instantiate(Object oldInstance, Encoder out) {
            NetworkShareType enumT = (NetworkShareType) oldInstance;
            return (new Expression(enumT, new Factory(), "forOrdinal", //$NON-NLS-1$
                    new Object[] { new Integer(enumT.getType()) }));
        }
    };

    public static NetworkShareType lookup(NetworkShareType t) {
        for (int i = 0; i < types.length; i++) {
            if (types[i].equals(t)) {
                return types[i];
            }
        }
        return null;
    }

    public static NetworkShareType lookup(String t) {
        for (int i = 0; i < types.length; i++) {
            if (types[i].toString().equals(t)) {
                return types[i];
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof NetworkShareType)
                && ((NetworkShareType) o).type == type;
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
