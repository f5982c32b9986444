package com.talnetix.base.settings;

import com.talnetix.tech.util.Messages;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.io.Serializable;

public class ArchivePeriodType implements Serializable
{
	// resource bundle keys for the display names
	private static final String[] names =
	{"ArchivePeriodType.Days_1",
	 "ArchivePeriodType.Weeks_2",
	};

	/**
	 * The type of each constant equals its index, and Factory.forOrdinal and the names table
	 * depend on that order.
	 */
	public static final ArchivePeriodType[] types = {
		new ArchivePeriodType(0),
		new ArchivePeriodType(1)
		};

	public static final ArchivePeriodType DAYS = types[0];
	public static final ArchivePeriodType WEEKS = types[1];
	
	private int type;

	/**
	 * Construct an object giving an enumeration type value.
	 * @param type The value of type, this value should be between 0-1
	 */
	private ArchivePeriodType(int type)
	{
		this.type = type;
	}

	/**
	 * Leaves type at 0, so the result equals DAYS without being the same object.
	 */
	public ArchivePeriodType()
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

	//	 Encoder provides enum persistance across versions by saving ordinal
	public static final PersistenceDelegate PERSISTENCE =
	new PersistenceDelegate()
	{
	    protected boolean mutatesTo( Object oldInstance, Object newInstance )
	    {
	    	// Only the identical shared constant counts as unchanged.
	    	return ( ((ArchivePeriodType)oldInstance) == ((ArchivePeriodType)newInstance) );
	    }

		protected Expression instantiate(
		    Object oldInstance,
		    Encoder out)
		{
		    ArchivePeriodType enumT = (ArchivePeriodType)oldInstance;

		    // Written as a forOrdinal call carrying the type number, so decoding yields the shared
		    // DAYS or WEEKS constant.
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
		    public ArchivePeriodType forOrdinal(int ordinal)
		    {
		        // Only 0 and 1 are valid; other values throw ArrayIndexOutOfBoundsException.
		        return types[ordinal];
		    }
		}

	/**
	 * Gives the shared constant with the same type, or null for null or an unmatched value.
	 */
	public static ArchivePeriodType lookup(ArchivePeriodType t)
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
	 * Depends on the current locale's text; unmatched text gives null.
	 */
	public static ArchivePeriodType lookup(String t)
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
	* Equal when both have the same type value.
	*/
	public boolean equals(Object o)
	{
		return o instanceof ArchivePeriodType &&
		((ArchivePeriodType)o).type == type;
	}

	/**
	* Provide text rep respecting the localized string table
	*/
	public String toString()
	{
		// A type set outside 0-1 makes this throw ArrayIndexOutOfBoundsException.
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
