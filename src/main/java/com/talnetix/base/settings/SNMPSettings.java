/*
 * Holds SNMP agent settings: an enable flag, an address, a port, read and read-write community
 * strings, the system group values and a list of trap destinations. The full and copy constructors
 * build deep copies, giving the new object its own SNMPSystemSettings and its own SNMPTraphost
 * copies. Getters and setters hand over references directly, so the list returned by
 * getSnmpTraphosts is the live list.
 */
package com.talnetix.base.settings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SNMPSettings implements Serializable
{
  private boolean snmpEnabled;
  private String ipAddress;
  private int port;
  private String readCommunity;
  private String readWriteCommunity;
  private SNMPSystemSettings snmpSystemSettings;
  private List snmpTraphosts;

  /**
   * Default state is disabled, with empty community strings, default system values and no trap
   * hosts.
   */
  public SNMPSettings()
  {
      snmpEnabled = false;
      ipAddress = new String("192.168.1.100");
      port = 161;
      readCommunity = new String("");
      readWriteCommunity = new String("");
      snmpSystemSettings = new SNMPSystemSettings();
      snmpTraphosts = new ArrayList();
  }
  
  /**
   * Every string argument and snmpSystemSettings must be non-null, and each list element must be
   * an SNMPTraphost, or copying throws NullPointerException or ClassCastException.
   */
  public SNMPSettings(boolean snmpEnabled, String ipAddress, int port,
                      String readCommunity, String readWriteCommunity,
                      SNMPSystemSettings snmpSystemSettings,
                      List snmpTraphosts)
  {
    this.snmpEnabled = snmpEnabled;
    this.ipAddress = new String(ipAddress);
    this.port = port;
    this.readCommunity = new String(readCommunity);
    this.readWriteCommunity = new String(readWriteCommunity);
    this.snmpSystemSettings = new SNMPSystemSettings(snmpSystemSettings);
    this.snmpTraphosts = new ArrayList();
    // Copying element by element means later edits to the caller's hosts do not reach this object.
    for(int idx=0; idx<snmpTraphosts.size(); idx++)
        this.snmpTraphosts.add(new SNMPTraphost((SNMPTraphost)snmpTraphosts.get(idx)));
  }
  
  public SNMPSettings(SNMPSettings settings)
  {
      // Delegates to the full constructor, which deep-copies the source's fields.
      this(settings.snmpEnabled, settings.ipAddress, settings.port, 
           settings.readCommunity, settings.readWriteCommunity,
           settings.snmpSystemSettings, settings.snmpTraphosts);
  }

  public boolean isSnmpEnabled()
  {
    return snmpEnabled;
  }

  public void setSnmpEnabled(boolean snmpEnabled)
  {
    this.snmpEnabled = snmpEnabled;
  }

  public String getIpAddress()
  {
    return ipAddress;
  }

  public void setIpAddress(String ipAddress)
  {
    this.ipAddress = ipAddress;
  }

  public int getPort()
  {
    return port;
  }

  public void setPort(int port)
  {
    this.port = port;
  }

  public String getReadCommunity() 
  {
    return readCommunity;
  }

  public void setReadCommunity(String readCommunity)
  {
    this.readCommunity = readCommunity;
  }

  public String getReadWriteCommunity()
  {
    return readWriteCommunity;
  }

  public void setReadWriteCommunity(String readWriteCommunity)
  {
    this.readWriteCommunity = readWriteCommunity;
  }

  public SNMPSystemSettings getSnmpSystemSettings()
  {
    return snmpSystemSettings;
  }

  public void setSnmpSystemSettings(SNMPSystemSettings snmpSystemSettings)
  {
    this.snmpSystemSettings = snmpSystemSettings;
  }

  public List getSnmpTraphosts()
  {
    return snmpTraphosts;
  }

  public void setSnmpTraphosts(List snmpTraphosts)
  {
    this.snmpTraphosts = snmpTraphosts;
  }

  public String toString()
  {
      StringBuffer sb = new StringBuffer();

      sb.append("\nSNMPSettings");
      sb.append("\nsnmpEnabled = ");
      sb.append(snmpEnabled);
      sb.append("\nipAddress = ");
      sb.append(ipAddress);
      sb.append("\nport = ");
      sb.append(port);
      sb.append("\nreadCommunity = ");
      sb.append(readCommunity);
      sb.append("\nreadWriteCommunity = ");
      sb.append(readWriteCommunity);
      // The system section and the list's own formatting follow the scalar fields, and a null
      // snmpSystemSettings or host list set through a setter makes this throw
      // NullPointerException.
      sb.append(snmpSystemSettings.toString());
      sb.append("\nSNMPTraphosts\n");
      sb.append(snmpTraphosts.toString());

      return sb.toString();
  }
}
