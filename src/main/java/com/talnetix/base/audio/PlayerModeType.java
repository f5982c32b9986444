package com.talnetix.base.audio;

import com.talnetix.tech.util.Messages;

/**
 * Index class for different player modes
 *
 */
public class PlayerModeType {
	/**
	 * These are the message keys, indexed by type number. toString looks them up, so this order
	 * must match types.
	 */
	public static final String [] names                 // player mode types
											             = { "PlayerModeType.Playing_1", // playing 
                                                    "PlayerModeType.Stopped_2", // stopped / about to do it
                                                    "PlayerModeType.FastForwarding_3", // fast forwarding
                                                    "PlayerModeType.Rewinding_4", // rewinding
                                                    "PlayerModeType.FastFastForwarding_5", // playing accelerated
                                                    "PlayerModeType.Paused_6", // paused
                                                    "PlayerModeType.Corupted_7" // typically due to read error
                                              	};
	/**
	 * Each constant's type is its index here and in names.
	 */
	public static final PlayerModeType [] types =  {
		                            new PlayerModeType(0),
		                            new PlayerModeType(1),
		                            new PlayerModeType(2),
		                            new PlayerModeType(3),
		                            new PlayerModeType(4),
		                            new PlayerModeType(5),
		                            new PlayerModeType(6)};
	/**
	 * MultiFilePlayer compares modes with ==, so only these shared instances match there.
	 */
	public static final PlayerModeType PLAYING = types[0];
	public static final PlayerModeType STOPPED = types[1];
	public static final PlayerModeType FASTFORWARDING = types[2];
	public static final PlayerModeType REWINDING = types[3];
	public static final PlayerModeType FAST_FASTFORWARDING = types[4];
	public static final PlayerModeType PAUSED = types[5];
	public static final PlayerModeType CORRUPTED = types[6];
	private int type;
	private PlayerModeType(int type) {
		this.type = type;
	}
    /**
     * Constructor for an uninitialised type.
     */
    public PlayerModeType() {
        // Call setType before toString, which needs a type from 0 to 6 to index names.
        type = -1;
    }
    public int getType() {
    	return type;
    }
    public void setType(int type) {
    	this.type = type;
    }
    /**
     * Given a mode type, looks up this to an element within the
     * player mode array.
     * @param t The mode type we want mapped.
     * @return The mapped player mode. Returns null if the player mode is unknown
     */
    public static PlayerModeType lookup(PlayerModeType t) {
       // This returns the shared constant, so callers can compare the result with ==.
       for (int i = 0; i < types.length; i++) {
           if (types[i].equals(t)) {
               return types[i];
           }
       }
       return null;
    }
    public static PlayerModeType lookup(String t) {
        for (int i = 0; i < types.length; i++) {
           // This matches the localized text from toString, so it depends on the loaded message
           // bundle.
           if (types[i].toString().equals(t)) {
               return types[i];
           }
        }
        return null;
    }
    /**
     * Instances are equal by type number only.
     */
    public boolean equals(Object o) {
        return (o instanceof PlayerModeType) && ((PlayerModeType)o).type == type;
     }
    public String toString() {
        return Messages.getString(names[type]);
    }
}
