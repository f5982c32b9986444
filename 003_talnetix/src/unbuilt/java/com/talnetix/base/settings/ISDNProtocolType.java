package com.talnetix.base.settings;

import com.talnetix.app.common.property.LanguageBundle;

import java.io.Serializable;

/**
 * This class represents the supported values of ISDN signaling protocol types.
 */
public class ISDNProtocolType implements Serializable
{
  private static final long serialVersionUID = 7363811091402773535L;
	
  /**
   * toString looks up names[type], so this order must match the type values 0 to 8 in types.
   */
  private static final String[] names =
  {
		"ISDNProtocolType.National_1",
		"ISDNProtocolType.National_2",
		"ISDNProtocolType.DMS_100",
		"ISDNProtocolType.Lucent_5E",
		"ISDNProtocolType.ATT_4ESS",
		"ISDNProtocolType.Euro_E1",
		"ISDNProtocolType.Euro_T1",
		"ISDNProtocolType.GR303_EOC",
		"ISDNProtocolType.GR303_TMC"
  };
  /**
   * Defined attributes
   */
  
  public static final ISDNProtocolType types[] =
  {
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
  
  /**
   * Constants alias the array entries, so each constant and its types[] element are the same
   * instance.
   */
  public static final ISDNProtocolType NATIONAL_1 = types[0];
  public static final ISDNProtocolType NATIONAL_2 = types[1];
  public static final ISDNProtocolType DMS_100 = types[2];
  public static final ISDNProtocolType LUCENT_5E = types[3];
  public static final ISDNProtocolType ATT_4ESS = types[4];
  public static final ISDNProtocolType EURO_E1 = types[5];
  public static final ISDNProtocolType EURO_T1 = types[6];
  public static final ISDNProtocolType GR303_EOC = types[7];
  public static final ISDNProtocolType GR303_TMC = types[8];
  
  /**
   * @param type The ISDNProtocolType you want to look up. 
   * @return Returns the ISDNProtocolType if it finds it, or null if it doesn't.
   */
  public static ISDNProtocolType lookup(ISDNProtocolType type)
  {
    for (int i = 0; i < types.length; i++)
    {
      // equals compares only the int type, so this maps any equal instance to its shared one. A
      // null argument returns null.
      if (types[i].equals(type))
        return types[i];
    }
    return null;
  }
  
  /**
   * 
   * @param type The name of the real name of the type (not the key) to lookup. 
   * @return Returns the ISDNProtocolType if it finds it, or null if it doesn't.
   */
  public static ISDNProtocolType lookup(String type)
  {
    for (int i = 0; i < types.length; i++)
    {
      // Compares against localized text, so a given string matches only under the language bundle
      // in use.
      if (types[i].toString().equals(type))
        return types[i];
    }
    return null;
  }
  
  /**
   * Internationalized Strings.
   * @return A valid array of the localized names of all defined protocol types.
   */
  public static String[] getNames()
  {
    String[] names = new String[types.length];
    for (int i = 0; i < types.length; i++)
    {
      names[i] = types[i].toString();
    }
    return names;
  }
  
  /**
   * The unique identifier represented for this ISDNProtocolType.
   */
  private int type;
  
  /**
   * Private Constructor. All valid types
   * are already defined above.
   * @param type
   */
  private ISDNProtocolType(int type)
  {
    this.type = type;
  }
  
  /**
   * Public no-argument constructor.
   */
  public ISDNProtocolType()
  {
    // The value -1 has no entry in names, so toString throws ArrayIndexOutOfBoundsException until
    // setType gives it 0 to 8.
    type = -1;
  }
  
  /**
   * @return Returns the type, internal use only, if you need the
   * string representation of the type call toString() instead.
   */
  public int getType()
  {
    return type;
  }
  
  /**
   * @param type The type to set. Dont call this unless you
   * know what you are doing.
   */
  public void setType(int type)
  {
    // No range check is done. Values outside 0 to 8 make toString throw.
    this.type = type;
  }
  
  /**
   * @param obj The ISDNProtocolType to check against.
   * @return True if the same, false otherwise. 
   */
  public boolean equals(Object obj)
  {
    if (obj instanceof ISDNProtocolType && ((ISDNProtocolType) obj).type == type)
      return true;
    return false;
  }
  
  /**
   * @see java.lang.Object#toString()
   * @return Returns the string that the user should see
   * on the screen. This should be localized and should not
   * be confused with the key.
   */
  public String toString()
  {
    return LanguageBundle.getInstance().getString(names[type]);
  }
}
