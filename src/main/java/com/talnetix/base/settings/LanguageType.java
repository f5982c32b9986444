/*
 * Models the supported languages as a fixed set of shared instances, each holding an index into
 * both the names array and types. The lookup methods map an instance, a display name or an index
 * back to the shared instance, and toString returns the name. The public no-argument constructor
 * and setType allow bean-style instances outside the set, and lookup(LanguageType) turns such an
 * instance back into the shared one.
 */
package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * Defines the supported languages.
 */
public class LanguageType implements Serializable {

    /**
     * Display names in index order. Position i is the text for types[i], so both arrays must grow
     * together.
     */
    private static final String[]	names = {
        "English", "Italian", "Espanol", "Portugues", "Brasilain", "Chinese", "Korean", "Japanese", "Arabic_Islamic", "Arabic_Gregorian", "French", "Indonesian", "Afrikaans"
    };
    
    /**
     * Each entry is built with its own index, so types[i].getType() is i.
     */
    public static final LanguageType[] types = {
    	new LanguageType(0),
        new LanguageType(1),
        new LanguageType(2),
        new LanguageType(3),
        new LanguageType(4),
        new LanguageType(5),
        new LanguageType(6),
        new LanguageType(7),
        new LanguageType(8),
        new LanguageType(9),
        new LanguageType(10),
        new LanguageType(11),
        new LanguageType(12)
    };

	public static final LanguageType ENGLISH  = types[0];
	public static final LanguageType ITALIAN  = types[1];
	public static final LanguageType SPANISH = types[2];
	public static final LanguageType PORTUGUES = types[3];
	public static final LanguageType BRASILIAN = types[4];
	public static final LanguageType CHINESE = types[5];
	public static final LanguageType KOREAN = types[6];
	public static final LanguageType JAPANESE = types[7];
	public static final LanguageType ARABIC_ISLAMIC = types[8];
	public static final LanguageType ARABIC_GREGORIAN = types[9];
	public static final LanguageType FRENCH = types[10];
	public static final LanguageType INDONESIAN = types[11];
	public static final LanguageType AFRIKAANS = types[12];

	private LanguageType(int type)
    {
        this.type = type;
    }

	public LanguageType() {
		// -1 matches no entry in names or types until setType gives a real index.
		this.type = -1;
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
	 * Returns the shared instance whose type equals t's, or null if none does or t is null. For
	 * example, an instance given setType(3) yields PORTUGUES.
	 */
	public static LanguageType lookup(LanguageType t)
	{
	    for(int i = 0; i < types.length; i++)
	    {
	        if(types[i].equals(t))
	            return types[i];
	    }

	    return null;
	}

	public static LanguageType lookup(String t)
	{
	    for(int i = 0; i < types.length; i++)
	    {
	    	String typeStr = types[i].toString();
	        // The match is exact and case-sensitive, so "Espanol" finds SPANISH while "espanol"
	        // returns null.
	        if(typeStr.equals(t))
	            return types[i];
	    }

	    return null;
	}

    public static LanguageType lookup(int t)
    {
        // t is used directly as an index, so anything outside 0 to 12 throws
        // ArrayIndexOutOfBoundsException.
        return types[t];
    }
	
	public boolean equals(Object o)
    {
        return (o instanceof LanguageType) && ((LanguageType)o).type == type;
    }

    public String toString()
    {
        return names[type];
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
