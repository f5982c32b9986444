/*
 * Defines nine protocol values as shared instances in types, each storing its index, which both
 * identifies it and selects its display key in names for Messages.getString. XML bean encoding
 * uses PERSISTENCE to write a value as a Factory.forOrdinal call with that index, so decoding
 * hands back the shared instance. lookup maps an instance with the same index, or the same display
 * text, to the shared one, and getNames gives all display texts in index order.
 */
package com.talnetix.base.settings;

import com.talnetix.tech.util.Messages;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.io.Serializable;

public class ISDNProtocolType implements Serializable {
    private static final String[] names = { "ISDNProtocolType.National_1", //$NON-NLS-1$
            "ISDNProtocolType.National_2", //$NON-NLS-1$
            "ISDNProtocolType.DMS_100", //$NON-NLS-1$
            "ISDNProtocolType.Lucent_5E", //$NON-NLS-1$
            "ISDNProtocolType.ATT_4ESS", //$NON-NLS-1$
            "ISDNProtocolType.Euro_E1", //$NON-NLS-1$
            "ISDNProtocolType.Euro_T1", //$NON-NLS-1$
            "ISDNProtocolType.GR303_EOC", //$NON-NLS-1$
            "ISDNProtocolType.GR303_TMC" }; //$NON-NLS-1$
    /**
     * Entries 0 to 8 line up with the nine keys in names; the named constants below read from this
     * array, so it must be declared first.
     */
    public static final ISDNProtocolType[] types = { 
        new ISDNProtocolType(0), 
        new ISDNProtocolType(1),
        new ISDNProtocolType(2),
        new ISDNProtocolType(3),
        new ISDNProtocolType(4),
        new ISDNProtocolType(5),
        new ISDNProtocolType(6),
        new ISDNProtocolType(7),
        new ISDNProtocolType(8)
    };
    private int type;

    public static final ISDNProtocolType NATIONAL_1 = types[0];
    public static final ISDNProtocolType NATIONAL_2 = types[1];
    public static final ISDNProtocolType DMS_100 = types[2];
    public static final ISDNProtocolType LUCENT_5E = types[3];
    public static final ISDNProtocolType ATT_4ESS = types[4];
    public static final ISDNProtocolType EURO_E1 = types[5];
    public static final ISDNProtocolType EURO_T1 = types[6];
    public static final ISDNProtocolType GR303_EOC = types[7];
    public static final ISDNProtocolType GR303_TMC = types[8];
    
    private ISDNProtocolType(int type) {
        this.type = type;
    }

    /**
     * Sets type to -1; setType must then give 0 to 8 before toString or encoding use it.
     */
    public ISDNProtocolType() {
        type = -1;
    }

    public int getType() {
        return (type);
    }

    public void setType(int type) {
        this.type = type;
    }
    
    public final static class Factory {
        /**
         * Returns the shared instance at the index; anything outside 0 to 8 throws
         * ArrayIndexOutOfBoundsException.
         */
        public ISDNProtocolType forOrdinal(int ordinal) {
            return types[ordinal];
        }
    }

    public final static PersistenceDelegate PERSISTENCE = new PersistenceDelegate() {
        @Override
        protected boolean mutatesTo(Object oldInstance, Object newInstance) {
            // Only the identical shared object counts as already matching, so any other pair is
            // rebuilt through instantiate.
            return ((ISDNProtocolType) oldInstance == (ISDNProtocolType) newInstance);
        }

        @Override
        protected Expression instantiate(Object oldInstance, Encoder out) {
            ISDNProtocolType enumT = (ISDNProtocolType) oldInstance;
            // Example: EURO_E1 is encoded as forOrdinal(5), which decodes back to EURO_E1.
            return (new Expression(enumT, new Factory(), "forOrdinal", //$NON-NLS-1$
                    new Object[] { new Integer(enumT.getType()) }));
        }
    };

    public static ISDNProtocolType lookup(ISDNProtocolType t) {
        for (int i = 0; i < types.length; i++) {
            // Matching uses equals, so any instance with the same type resolves; null or an
            // out-of-range type gives null.
            if (types[i].equals(t)) {
                return types[i];
            }
        }
        return null;
    }
    
    public static ISDNProtocolType lookup(String t) {
        for (int i = 0; i < types.length; i++) {
            // Compares display text, so the argument must equal what Messages.getString returns
            // for a key; no match gives null.
            if (types[i].toString().equals(t)) {
                return types[i];
            }
        }
        return null;
    }

    @Override
	public boolean equals(Object o) {
        // Compares type only; any ISDNProtocolType with type 3 equals LUCENT_5E.
        return (o instanceof ISDNProtocolType)
                && ((ISDNProtocolType) o).type == type;
    }

    @Override
	public String toString() {
        return (Messages.getString(names[type]));
    }

    public static String[] getNames() {
        // Result entry i is the display text of types[i].
        String[] names = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            names[i] = types[i].toString();
        }
        return names;
    }
}
