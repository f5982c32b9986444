package com.talnetix.dom.player;

import com.talnetix.tech.util.Messages;

/**
 * This is a type safe enumeration class representing the possible states 
 * of the playback session on the Server or Streaming client.
 */
public class PlayerModeType
{
    /**
     * names and types must stay in the same order, because a type's number indexes names; e.g.
     * PAUSED has type 5 and shows the text for "PlayerModeType.Paused_6".
     */
    public final static String[] names = {"PlayerModeType.Playing_1",  //$NON-NLS-1$
			  "PlayerModeType.Stopped_2",  //$NON-NLS-1$
			  "PlayerModeType.FastForwarding_3", //$NON-NLS-1$
			  "PlayerModeType.Rewinding_4", //$NON-NLS-1$
			  "PlayerModeType.FastFastForwarding_5", //$NON-NLS-1$
			  "PlayerModeType.Paused_6", //$NON-NLS-1$
			  "PlayerModeType.Corupted_7"}; //$NON-NLS-1$

	public final static PlayerModeType types[] = { 
    											  new PlayerModeType(0),
    											  new PlayerModeType(1),
    											  new PlayerModeType(2),
    											  new PlayerModeType(3),
    											  new PlayerModeType(4),
    											  new PlayerModeType(5),
    											  new PlayerModeType(6)
													};
	
	public static final PlayerModeType PLAYING = types[0];
	public static final PlayerModeType STOPPED = types[1];
	public static final PlayerModeType FASTFORWARDING = types[2];
	public static final PlayerModeType REWINDING = types[3];
	public static final PlayerModeType FAST_FASTFORWARDING = types[4];
	public static final PlayerModeType PAUSED = types[5];
	public static final PlayerModeType CORRUPTED = types[6];
	
	private PlayerModeType (int type)
	{
		this.type = type;
	}

	/**
	 * An instance made here has type -1, and toString() would throw on that index until setType()
	 * gives it a valid type.
	 */
	public PlayerModeType ()
	{
		type = -1;
	}

	/**
	 * Get the current mode type.
	 */
	public int getType ()
	{
		return type;
	}
	
	/**
	 * Set the current mode type.
	 * @param type  update the playback mode type of this session
	 */
	public void setType (int type)
	{
		// The constants are shared instances, so calling this on one of them changes that constant
		// for every user.
		this.type = type;
	}

	/**
	 * Look up for the enumeration list and get it.
	 * @param t  look up the enumeration from the list 
	 */
	public static PlayerModeType lookup (PlayerModeType t)
	{
		for (int i = 0; i < types.length; i++)
		{
			// equals() compares only the type number, so any instance with a matching type maps to
			// the shared constant; an unknown type or null gives null.
			if (types[i].equals(t))
			{
				return types[i];
			}
		}
		return null;
	}

	/**
	 * Look up for the enumeration list and get it.
	 * @param t  look up the enumeration from the list 
	 */
	public static PlayerModeType lookup (String t)
	{
		for (int i = 0; i < types.length; i++)
		{
			// This compares against the localised text, so the string must be in the current
			// language.
			if (types[i].toString().equals(t))
			{
				return types[i];
			}
		}
		return null;
	}

	/**
	 * Standard equals method
	 */
	public boolean equals (Object o)
	{
		return o instanceof PlayerModeType && ((PlayerModeType)o).type == this.type;
	}
	

	/**
	 * We override the default toString method of the Object Class here
	 * and return the localised mode name here, so that it can be displayed directly 
	 * on the GUI components like JTable or JComboBox etc.
	 */
	public String toString()
	{
		return Messages.getString(names[type]);
	}
	
	/*
	 * Instance data specific to this object
	 */
	private int type;
}
