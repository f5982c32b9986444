package com.talnetix.base.settings;

import com.talnetix.tech.util.Messages;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.io.Serializable;

public class ISDNInterfaceType implements Serializable {
    private static final String[] names = { "ISDNInterfaceType.E1", //$NON-NLS-1$
            "ISDNInterfaceType.T1" }; //$NON-NLS-1$
    public static final ISDNInterfaceType[] types = { 
        new ISDNInterfaceType(0),
        new ISDNInterfaceType(1)
    };
    private int type;

    public static final ISDNInterfaceType E1 = types[0];
    public static final ISDNInterfaceType T1 = types[1];

    private ISDNInterfaceType(int type) {
        this.type = type;
    }

    public ISDNInterfaceType() {
        type = -1;
    }

    public int getType() {
        return (type);
    }

    public void setType(int type) {
        this.type = type;
    }

    public final static class Factory {
        public ISDNInterfaceType forOrdinal(int ordinal) {
            return types[ordinal];
        }
    }

    public final static PersistenceDelegate PERSISTENCE = new PersistenceDelegate() {
        @Override
        protected boolean mutatesTo(Object oldInstance, Object newInstance) {
            return ((ISDNInterfaceType) oldInstance == (ISDNInterfaceType) newInstance);
        }

        @Override
        protected Expression instantiate(Object oldInstance, Encoder out) {
            ISDNInterfaceType enumT = (ISDNInterfaceType) oldInstance;
            return (new Expression(enumT, new Factory(), "forOrdinal", //$NON-NLS-1$
                    new Object[] { new Integer(enumT.getType()) }));
        }
    };

    public static ISDNInterfaceType lookup(ISDNInterfaceType t) {
        for (int i = 0; i < types.length; i++) {
            if (types[i].equals(t)) {
                return types[i];
            }
        }
        return null;
    }

    public static ISDNInterfaceType lookup(String t) {
        for (int i = 0; i < types.length; i++) {
            if (types[i].toString().equals(t)) {
                return types[i];
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof ISDNInterfaceType)
                && ((ISDNInterfaceType) o).type == type;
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
