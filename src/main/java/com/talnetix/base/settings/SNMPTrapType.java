/*
 * Models the three SNMP trap kinds as fixed shared instances indexed 0 to 2, whose display text
 * comes from message keys. A public no-arg constructor and setType let bean persistence create
 * instances. The PERSISTENCE delegate writes each value as a Factory.forOrdinal call, so reading
 * it back returns the shared constant.
 */
package com.talnetix.base.settings;

import com.talnetix.tech.util.Messages;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.io.Serializable;

public class SNMPTrapType implements Serializable
{
  /**
   * Message keys indexed by type; toString throws ArrayIndexOutOfBoundsException for any type
   * outside 0 to 2, including the -1 set by the no-arg constructor.
   */
  private static final String[] names = {"SNMPTrapType.v1Trap",
                                         "SNMPTrapType.v2Trap",
                                         "SNMPTrapType.v2Inform"};

  public static final SNMPTrapType[] types =
  { new SNMPTrapType(0),
    new SNMPTrapType(1),
    new SNMPTrapType(2) };

  public static final SNMPTrapType V1TRAP = types[0];
  public static final SNMPTrapType V2TRAP = types[1];
  public static final SNMPTrapType V2INFORM = types[2];

  private int type;

  private SNMPTrapType(int type) {
    this.type = type;
  }

  public SNMPTrapType() 
  {
     // this is to ensure persistence works fine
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
   * For example, V2INFORM has type 2, so the encoder records forOrdinal(2), which returns
   * types[2]; mutatesTo accepts only the very same instance.
   */
  public static final PersistenceDelegate PERSISTENCE =
    new PersistenceDelegate()
    {
      protected boolean mutatesTo(Object oldInstance, Object newInstance)
      {
        return (SNMPTrapType)oldInstance == (SNMPTrapType)newInstance;
      }

      protected Expression instantiate(Object oldInstance, Encoder out)
      {
        SNMPTrapType enumT = (SNMPTrapType)oldInstance;
        return new Expression(enumT, new Factory(), "forOrdinal",
                              new Object[] {new Integer(enumT.getType())});
      }
    };

  public static final class Factory
  {
    public SNMPTrapType forOrdinal(int ordinal) {
      return types[ordinal];
    }
  }

  public static SNMPTrapType lookup(SNMPTrapType t)
  {
    for(int i=0; i<types.length; i++)
      if(types[i].equals(t))
        return types[i];
    return null;
  }

  /**
   * Matches against the localized display text, so the result depends on the current messages.
   */
  public static SNMPTrapType lookup(String t)
  {
    for(int i=0; i<types.length; i++)
      if(types[i].toString().equals(t))
         return types[i];
    return null;
  }

  public boolean equals(Object o)
  {
    return (o instanceof SNMPTrapType) ? ((SNMPTrapType)o).type == type : false;
  }

  public String toString()
  {
    return Messages.getString(names[type]);
  }

  /**
   * This local array shadows the static names field and holds localized text in type order, not
   * message keys.
   */
  public static String[] getNames()
  {
     String[] names = new String[types.length];

     for(int i=0; i<types.length; i++)
         names[i] = types[i].toString();
    
     return names;
  }
}
