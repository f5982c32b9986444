/*
 * Models record-on-demand modes as a fixed set of five shared instances indexed 0 to 4. Their text
 * comes from message keys resolved through Messages on each toString call. The lookup methods map
 * an instance, a resolved display string or an index back to the shared instance. A
 * PersistenceDelegate and its Factory let java.beans encoding write a mode as a forOrdinal call
 * with its index, so decoding returns the shared instance.
 */
package com.talnetix.base.settings;

import com.talnetix.tech.util.Messages;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.io.Serializable;

public class RODModeType implements Serializable {
    /**
     * These are message keys, not display text; position i belongs to types[i].
     */
    private static final String[]	names = {
        "RODModeType.Disallow", "RODModeType.RecordByDefault", "RODModeType.NotRecordByDefault", "RODModeType.AddNotesOnly", "RODModeType.RecordParitialCalls"
    };
    
    public static final RODModeType[] types = {
    	new RODModeType(0),
        new RODModeType(1),
        new RODModeType(2),
        new RODModeType(3),
        new RODModeType(4)
    };

	public static final RODModeType DISALLOW = types[0];
	public static final RODModeType RECORD_BY_DEFAULT = types[1];
	public static final RODModeType DO_NOT_RECORD_BY_DEFAULT = types[2];
	public static final RODModeType ADD_NOTES_ONLY = types[3];
	public static final RODModeType RECORD_PARTIAL_CALLS = types[4];
		
	private RODModeType(int type)
    {
        this.type = type;
    }

	/**
	 * Leaves type at 0, so a bare instance equals DISALLOW until setType is called.
	 */
	public RODModeType() {
	}

	public int getType() 
	{
	    return type;
	}

	public void setType(int type)
	{
	    this.type = type;
	}

	public static RODModeType lookup(RODModeType t)
	{
	    for(int i = 0; i < types.length; i++)
	    {
	        if(types[i].equals(t))
	            return types[i];
	    }

	    return null;
	}

	public static RODModeType lookup(String t)
	{
	    for(int i = 0; i < types.length; i++)
	    {
	        // Compares against the resolved text, so t must match what Messages returns for the
	        // key, not the key itself.
	        if(types[i].toString().equals(t))
	            return types[i];
	    }

	    return null;
	}

    public static RODModeType lookup(int t)
    {
        return types[t];
    }
	
    // Implement persistence to handle enums for
    // the Beans JavaBeans Long Term Persistence
    public static final PersistenceDelegate PERSISTENCE = new PersistenceDelegate() {
        protected boolean mutatesTo(Object oldInstance, Object newInstance) {
            // Identity comparison: only the very same shared instance is treated as a match.
            return (RODModeType)oldInstance == (RODModeType)newInstance;
        }

        protected Expression instantiate(Object oldInstance, Encoder out) {
            RODModeType enumT = (RODModeType)oldInstance;
            // Encodes the mode as Factory.forOrdinal(type), so RECORD_PARTIAL_CALLS becomes
            // forOrdinal(4).
            return new Expression(enumT, new Factory(), "forOrdinal", new Object[]{new Integer(enumT.getType())}); //$NON-NLS-1$
        }
    };
    
    public static final class Factory {
    	public RODModeType forOrdinal(int ordinal) {
    		// Returns the shared instance; an ordinal outside 0 to 4 throws
    		// ArrayIndexOutOfBoundsException.
    		return RODModeType.types[ordinal];
    	}
    }
    
	public boolean equals(Object o)
    {
        return (o instanceof RODModeType) && ((RODModeType)o).type == type;
    }

    public String toString()
    {
        return Messages.getString(names[type]);
    }

    public static String[] getNames()
    {
        String names[] = new String[types.length];
        for(int i = 0; i < types.length; i++)
            names[i] = types[i].toString();

        return names;
    }

    private int type;
}
