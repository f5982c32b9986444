/*
 * Defines a fixed set of three line-code values as shared instances in types, each holding its own
 * index, with display text fetched through Messages.getString using the key at that index in
 * names. XML bean encoding goes through PERSISTENCE, which writes each value as a call to
 * Factory.forOrdinal with its index, so decoding returns the same shared instance from types. The
 * two lookup methods map an equal instance, or its display text, back to that shared instance.
 */
package com.talnetix.base.settings;

import com.talnetix.tech.util.Messages;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.io.Serializable;

public class ISDNLineCodeType implements Serializable {
    private static final String[] names = { "ISDNLineCodeType.HDB3", //$NON-NLS-1$
            "ISDNLineCodeType.AMI", //$NON-NLS-1$
            "ISDNLineCodeType.B8ZS" }; //$NON-NLS-1$
    /**
     * Index i in types must match key i in names, because toString looks up names[type]; types
     * must also be built before HDB3, AMI and B8ZS, which read from it.
     */
    public static final ISDNLineCodeType[] types = { 
        new ISDNLineCodeType(0), 
        new ISDNLineCodeType(1),
        new ISDNLineCodeType(2)
    };
    private int type;

    public static final ISDNLineCodeType HDB3 = types[0];
    public static final ISDNLineCodeType AMI = types[1];
    public static final ISDNLineCodeType B8ZS = types[2];
    
    private ISDNLineCodeType(int type) {
        this.type = type;
    }

    /**
     * Leaves type at -1, so setType must supply 0 to 2 before toString indexes names with it or
     * PERSISTENCE passes it to Factory.forOrdinal.
     */
    public ISDNLineCodeType() {
        type = -1;
    }

    public int getType() {
        return (type);
    }

    public void setType(int type) {
        this.type = type;
    }

    public final static class Factory {
        public ISDNLineCodeType forOrdinal(int ordinal) {
            return types[ordinal];
        }
    }

    public final static PersistenceDelegate PERSISTENCE = new PersistenceDelegate() {
        @Override
        protected boolean mutatesTo(Object oldInstance, Object newInstance) {
            // An instance counts as already matching only when it is the very same shared object;
            // otherwise instantiate is used.
            return ((ISDNLineCodeType) oldInstance == (ISDNLineCodeType) newInstance);
        }

        @Override
        protected Expression instantiate(Object oldInstance, Encoder out) {
            ISDNLineCodeType enumT = (ISDNLineCodeType) oldInstance;
            return (new Expression(enumT, new Factory(), "forOrdinal", //$NON-NLS-1$
                    new Object[] { new Integer(enumT.getType()) }));
        }
    };

    public static ISDNLineCodeType lookup(ISDNLineCodeType t) {
        for (int i = 0; i < types.length; i++) {
            // equals compares only type, so a separately built instance with type 1 returns the
            // shared AMI.
            if (types[i].equals(t)) {
                return types[i];
            }
        }
        return null;
    }
    
    public static ISDNLineCodeType lookup(String t) {
        for (int i = 0; i < types.length; i++) {
            // Matches on display text, so the argument must equal what Messages.getString returns;
            // null or unknown text gives null.
            if (types[i].toString().equals(t)) {
                return types[i];
            }
        }
        return null;
    }

    @Override
	public boolean equals(Object o) {
        return (o instanceof ISDNLineCodeType)
                && ((ISDNLineCodeType) o).type == type;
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
