/*
 * Models a fixed set of fourteen trigger kinds, each identified by its index into the shared types
 * array and shown through a localized message key at the same index in names. Instances compare by
 * index alone, so the lookup methods map an equal instance, such as one built with the no-argument
 * constructor and setType, back to the shared constant. The persistence delegate encodes a
 * constant as a call to Factory.forOrdinal with its index, so decoding yields the same shared
 * instance.
 */
package com.talnetix.base.settings;

import com.talnetix.tech.util.Messages;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.io.Serializable;

public class TriggerType
   implements Serializable
{
	/**
	 * Entries are message keys, not display text; position i must match the constant built with
	 * index i, because toString indexes this array by type.
	 */
	static private final String[] names = {
			"TriggerType.Off_1",
			"TriggerType.Off_Hook_1",
			"TriggerType.Off_Hook_2",
			"TriggerType.Off_Hook_3",
			"TriggerType.Off_Hook_4",
			"TriggerType.Off_Hook_5",
			"TriggerType.Off_Hook_6",
			"TriggerType.VOX_1",
			"TriggerType.VOX_2",
			"TriggerType.VOX_3",
			"TriggerType.VOX_4",
			"TriggerType.VOX_5",
			"TriggerType.VOX_6",
			"TriggerType.Manual"
	};

	/**
	 * Each element's constructor argument equals its position, which lookup(int) and
	 * Factory.forOrdinal rely on.
	 */
	public static final TriggerType types[] = 
	{
		new TriggerType(0),
		new TriggerType(1),
		new TriggerType(2),
		new TriggerType(3),
		new TriggerType(4),
		new TriggerType(5),
		new TriggerType(6),
		new TriggerType(7),
		new TriggerType(8),
		new TriggerType(9),
		new TriggerType(10),
		new TriggerType(11),
		new TriggerType(12),
		new TriggerType(13),
	};

	public static final TriggerType OFF = types[0];
	public static final TriggerType OFF_HOOK_1 = types[1];	
	public static final TriggerType OFF_HOOK_2 = types[2];	
	public static final TriggerType OFF_HOOK_3 = types[3];	
	public static final TriggerType OFF_HOOK_4 = types[4];	
	public static final TriggerType OFF_HOOK_5 = types[5];	
	public static final TriggerType OFF_HOOK_6 = types[6];	
	public static final TriggerType VOX_1 = types[7];
	public static final TriggerType VOX_2 = types[8];
	public static final TriggerType VOX_3 = types[9];
	public static final TriggerType VOX_4 = types[10];
	public static final TriggerType VOX_5 = types[11];
	public static final TriggerType VOX_6 = types[12];
	public static final TriggerType MANUAL = types[13];
	
	private int type;
	
	private TriggerType(int type)
	{
		this.type = type;
	}

	public TriggerType()	{
		// -1 matches no constant, so lookup(TriggerType) returns null for this instance until
		// setType assigns an index.
		type = -1;
	}

	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public static TriggerType lookup(TriggerType t)
	{
		for (int i=0 ; i < types.length ; i++ )
		{
			if (types[i].equals(t))
				return types[i];
		}
		return null;
	}
	
	public static TriggerType lookup(String t)
	{
		for (int i=0 ; i < types.length ; i++ )
		{
			// Compares against the localized display text from the message bundle, not the key.
			if (types[i].toString().equals(t))
				return types[i];
		}
		return null;
	}
	
	public static TriggerType lookup(int t)
	{
		// No range check; t outside 0 to 13 throws ArrayIndexOutOfBoundsException.
		return types[t];
	}

	/**
	 * PersistenceDelegate for serializing/deserializing.
	 */
	public static final PersistenceDelegate PERSISTENCE = 
		new PersistenceDelegate() {
		protected boolean mutatesTo(Object oldInstance, Object newInstance) {
			return (TriggerType) oldInstance == (TriggerType) newInstance;
		}
	
		protected Expression instantiate(Object oldInstance, Encoder out) {
		   TriggerType enumT = (TriggerType) oldInstance;

		   // For example, VOX_1 is written as new Factory().forOrdinal(7).
		   return new Expression(enumT, new Factory(), "forOrdinal", 
			   new Object[] { new Integer(enumT.getType()) });
		}
    };
    
    /**
	 * Factory for creating TriggerType objects from their serialized form.
	 */
	public static final class Factory {
		public TriggerType forOrdinal(int ordinal) {
			return types[ordinal];
		}
	}
	
	
	public boolean equals(Object o)
	{
		return (o instanceof TriggerType) && ((TriggerType) o).type == type ;	
	}

	public String toString()
	{
		return Messages.getString(names[type]);
	}

	public static String[] getNames()
	{
		String[] names = new String[types.length];
		
		for (int i=0 ; i < types.length ; i++ )
		{
			// The result is in index order, so label i names types[i].
			names[i] = types[i].toString();
		}		
		return names;		
	}
}
