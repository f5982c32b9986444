/*
 * Defines a fixed set of five line-frame values as shared instances in types, each storing its
 * index, which also selects its display key in names for Messages.getString. PERSISTENCE encodes a
 * value for XML beans as a Factory.forOrdinal call with that index, so decoding resolves to the
 * shared instance rather than a new object. lookup turns an equal instance or matching display
 * text back into the shared one, and getNames lists display texts in index order.
 */
package com.talnetix.base.settings;

import com.talnetix.tech.util.Messages;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.io.Serializable;

public class ISDNLineFrameType implements Serializable {
    private static final String[] names = { "ISDNLineFrameType.None", //$NON-NLS-1$
            "ISDNLineFrameType.Non_CRC4", //$NON-NLS-1$
            "ISDNLineFrameType.CRC4", //$NON-NLS-1$
            "ISDNLineFrameType.ESF", //$NON-NLS-1$
            "ISDNLineFrameType.D4" }; //$NON-NLS-1$
    /**
     * Order matters: CRC4 is types[2] and names[2] holds its key, so reordering one array without
     * the other changes the text shown for a value.
     */
    public static final ISDNLineFrameType[] types = { 
        new ISDNLineFrameType(0), 
        new ISDNLineFrameType(1),
        new ISDNLineFrameType(2),
        new ISDNLineFrameType(3),
        new ISDNLineFrameType(4)
    };
    private int type;

    public static final ISDNLineFrameType NONE = types[0];
    public static final ISDNLineFrameType NON_CRC4 = types[1];
    public static final ISDNLineFrameType CRC4 = types[2];
    public static final ISDNLineFrameType ESF = types[3];
    public static final ISDNLineFrameType D4 = types[4];
    
    private ISDNLineFrameType(int type) {
        this.type = type;
    }

    /**
     * Starts at -1; setType must set 0 to 4 before toString, since names has no entry at -1.
     */
    public ISDNLineFrameType() {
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
         * An ordinal outside 0 to 4 throws ArrayIndexOutOfBoundsException; a valid one returns the
         * shared instance, not a copy.
         */
        public ISDNLineFrameType forOrdinal(int ordinal) {
            return types[ordinal];
        }
    }

    public final static PersistenceDelegate PERSISTENCE = new PersistenceDelegate() {
        @Override
        protected boolean mutatesTo(Object oldInstance, Object newInstance) {
            return ((ISDNLineFrameType) oldInstance == (ISDNLineFrameType) newInstance);
        }

        @Override
        protected Expression instantiate(Object oldInstance, Encoder out) {
            ISDNLineFrameType enumT = (ISDNLineFrameType) oldInstance;
            // Example: encoding ESF writes forOrdinal(3) on a new Factory, which resolves back to
            // ESF when decoded.
            return (new Expression(enumT, new Factory(), "forOrdinal", //$NON-NLS-1$
                    new Object[] { new Integer(enumT.getType()) }));
        }
    };

    public static ISDNLineFrameType lookup(ISDNLineFrameType t) {
        for (int i = 0; i < types.length; i++) {
            if (types[i].equals(t)) {
                return types[i];
            }
        }
        return null;
    }
    
    public static ISDNLineFrameType lookup(String t) {
        for (int i = 0; i < types.length; i++) {
            if (types[i].toString().equals(t)) {
                return types[i];
            }
        }
        return null;
    }

    @Override
	public boolean equals(Object o) {
        return (o instanceof ISDNLineFrameType)
                && ((ISDNLineFrameType) o).type == type;
    }

    @Override
	public String toString() {
        return (Messages.getString(names[type]));
    }

    public static String[] getNames() {
        // The local array hides the static names; entry i is the display text of types[i], so a
        // position in the result equals that value's getType.
        String[] names = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            names[i] = types[i].toString();
        }
        return names;
    }
}
