package com.talnetix.base.settings;

import com.talnetix.tech.util.Messages;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.io.Serializable;

/**
 * Type for which calls to archive.
 * Calls can be all, found, unarchived or tagged calls.
 */
public class ArchiveCallsType implements Serializable
{
	// resource bundle keys for the display names
	public static final String [] names =
		{"ArchiveCallsType.AllCalls_1",
		 "ArchiveCallsType.FoundCalls_2",
		 "ArchiveCallsType.UnarchivedCalls_3",
		 "ArchiveCallsType.TaggedCalls_4",
		};

	/**
	 * Each constant's type equals its index here, so lookup(int) and Factory.forOrdinal can index
	 * directly; the names array must keep the same order.
	 */
	public static final ArchiveCallsType[] types = {
		new ArchiveCallsType(0),
		new ArchiveCallsType(1),
		new ArchiveCallsType(2),
		new ArchiveCallsType(3)};
	
	public static final ArchiveCallsType ALL_CALLS = types[0];
	public static final ArchiveCallsType FOUND_CALLS = types[1];
	public static final ArchiveCallsType UNARCHIVED_CALLS = types[2];
	public static final ArchiveCallsType TAGGED_CALLS = types[3];

	private int type;
	/**
	 * Construct an object giving an enumeration type value.
	 * @param type The value of type, this value should be between 0-3
	 */
	private ArchiveCallsType(int type)
	{
		this.type = type;
	}

	/**
	 * Leaves type at 0. Such an instance equals ALL_CALLS but is a different object, so pass it
	 * through lookup to get the shared constant.
	 */
	public ArchiveCallsType()
	{
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	/**
	 * Maps any instance with a matching type to its shared constant; null or an unmatched type
	 * gives null.
	 */
	public static ArchiveCallsType lookup(ArchiveCallsType t)
	{
		// search the list for the associated enum value
		for (int i = 0; i < types.length; i++)
		{
			if (types[i].equals(t))
				return types[i];
		}
		// did not find a matching value
		return null;
	}

	/**
	 * Compares against localized display text, so the result depends on the current message
	 * bundle; unmatched text gives null.
	 */
	public static ArchiveCallsType lookup(String t)
	{
		// search the list for the associated enum value
		for (int i = 0; i < types.length; i++)
		{
			// toString() gets the resource bundle value
			if (types[i].toString().equals(t))
				return types[i];
		}
		// did not find a matching value
		return null;
	}

	/**
	 * No range check: any value outside 0-3 throws ArrayIndexOutOfBoundsException.
	 */
	public static ArchiveCallsType lookup(int i)
	 {
	     return types[i];
	}

	//	 Encoder provides enum persistance across versions by saving ordinal
	public static final PersistenceDelegate PERSISTENCE =
	new PersistenceDelegate()
	{
	    protected boolean mutatesTo( Object oldInstance, Object newInstance )
	    {
	    	// Compares identity, so only the shared constants count as unchanged.
	    	return ( ((ArchiveCallsType)oldInstance) == ((ArchiveCallsType)newInstance) );
	    }

		protected Expression instantiate(
		    Object oldInstance,
		    Encoder out)
		{
		    ArchiveCallsType enumT = (ArchiveCallsType)oldInstance;

		    // Encoded as a call to Factory.forOrdinal with the type number, so decoding returns
		    // the shared constant.
		    return new Expression(
		        enumT,
		        new Factory(),
		        "forOrdinal",
		        new Object[] { new Integer(enumT.getType()) });
		}
	};

		//	 Decoder restores the enum based on ordinal.
		public static final class Factory
		{
		    public ArchiveCallsType forOrdinal(int ordinal)
		    {
		        return types[ordinal];
		    }
		}
	
	/**
	* Equal when both have the same type value.
	*/
	public boolean equals(Object o)
	{
		return o instanceof ArchiveCallsType &&
		((ArchiveCallsType)o).type == type;
	}

	/**
	* Provide text rep respecting the localized string table
	*/
	public String toString()
	{
		// Throws ArrayIndexOutOfBoundsException if setType stored a value outside 0-3.
		return Messages.getString(names[type]);
	}
	
	public static String[] getNames()
	{
		String [] names = new String[types.length];
		for (int i = 0; i < types.length; i++) {
			names[i] = types[i].toString();
		}
		return names;
	}
}
