/*
 * Holds the values an SNMP agent reports for its system group: a description, an object
 * identifier, a contact, a name, a location and a services number. Both non-default constructors
 * copy every string, so a null string argument or a null source throws NullPointerException, while
 * the setters store whatever they are given.
 */
package com.talnetix.base.settings;

import java.io.Serializable;

public class SNMPSystemSettings implements Serializable
{
  private String sysDescr;
  private String sysObjectID;
  private String sysContact;
  private String sysName;
  private String sysLocation;
  private int sysServices;

  /**
   * Defaults are a fixed description and object identifier, "Unknown" for contact, name and
   * location, and a services value of 72.
   */
  public SNMPSystemSettings()
  {
    sysDescr = new String("Total Recall Max Recorder");
    sysObjectID = new String(".1.3.6.1.4.1.29585.2.1");
    sysContact = new String("Unknown");
    sysName = new String("Unknown");
    sysLocation = new String("Unknown");
    sysServices = 72;
  }
  
  /**
   * Argument order is description, object identifier, contact, name, location, services; the
   * strings are copied and the int is stored as is.
   */
  public SNMPSystemSettings(String sysDescr, String sysObjectID, String sysContact,
                            String sysName, String sysLocation, int sysServices)
  {
    this.sysDescr = new String(sysDescr);
    this.sysObjectID = new String(sysObjectID);
    this.sysContact = new String(sysContact);
    this.sysName = new String(sysName);
    this.sysLocation = new String(sysLocation);
    this.sysServices = sysServices;
  }

  /**
   * SNMPSettings uses this copy constructor to give each settings object its own system group.
   */
  public SNMPSystemSettings(SNMPSystemSettings settings)
  {
    this.sysDescr = new String(settings.sysDescr);
    this.sysObjectID = new String(settings.sysObjectID);
    this.sysContact = new String(settings.sysContact);
    this.sysName = new String(settings.sysName);
    this.sysLocation = new String(settings.sysLocation);
    this.sysServices = settings.sysServices;
  }

  public String getSysDescr()
  {
    return sysDescr;
  }
  
  public void setSysDescr(String sysDescr)
  {
    this.sysDescr = sysDescr;
  }

  public String getSysObjectID()
  {
    return sysObjectID;
  }

  public void setSysObjectID(String sysObjectID)
  {
    this.sysObjectID = sysObjectID;
  }

  public String getSysContact()
  {
    return sysContact;
  }

  public void setSysContact(String sysContact)
  {
    this.sysContact = sysContact;
  }

  public String getSysName()
  {
    return sysName;
  }

  public void setSysName(String sysName)
  {
    this.sysName = sysName;
  }

  public String getSysLocation()
  {
    return sysLocation;
  }

  public void setSysLocation(String sysLocation)
  {
    this.sysLocation = sysLocation;
  }

  public int getSysServices()
  {
    return sysServices;
  }
  public void setSysServices(int sysServices)
  {
    this.sysServices = sysServices;
  }

  /**
   * Emits a heading and then one "name = value" line per field, each starting with a newline, and
   * SNMPSettings.toString appends this output straight after its own fields.
   */
  public String toString()
  {
      StringBuffer sb = new StringBuffer();

      sb.append("\nSNMPSystemSettings");
      sb.append("\nsysDescr = ");
      sb.append(sysDescr);
      sb.append("\nsysObjectID = ");
      sb.append(sysObjectID);
      sb.append("\nsysContact = ");
      sb.append(sysContact);
      sb.append("\nsysName = ");
      sb.append(sysName);
      sb.append("\nsysLocation = ");
      sb.append(sysLocation);
      sb.append("\nsysServices = ");
      sb.append(sysServices);

      return sb.toString();
  }
}
