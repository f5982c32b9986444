/*
 * Holds the settings for a remote manager: a dialup flag, an IP address, a port base, a host name,
 * an interface name, and limits on the number and length of remote sessions. Three constructors
 * fill these fields: from explicit values, by copying another instance, or from built-in defaults.
 * In the defaults, only the IP address comes from the Environment property "ip_address". A getter
 * and setter read and replace each field, and the class is Serializable so an instance can be
 * written out whole.
 */
package com.talnetix.base.settings;

import com.talnetix.tech.util.Environment;

import java.io.Serializable;

public class RemoteManagerSettings implements Serializable
{
  private boolean dialupEnabled;
  private String  ipAddress;
  private int     portBase;
  private String  hostName;
  private int     maxRemoteSessions;
  private int     maxSessionDuration;
  private String  inetName;

  public RemoteManagerSettings(boolean enableDialup, String ipAddress,
                               int portBase, String hostName,
                               int maxRemoteSessions,
                               int maxSessionDuration, String inetName)
  {
    this.dialupEnabled = enableDialup;
    this.ipAddress = ipAddress;
    this.portBase = portBase;
    this.hostName = hostName;
    this.maxRemoteSessions = maxRemoteSessions;
    this.maxSessionDuration = maxSessionDuration;
    this.inetName = inetName;
  }
  /**
   * A null string in r is skipped, but the field here then stays null anyway, so the copy still
   * matches r in every field. A null r throws NullPointerException on the first field read.
   */
  public RemoteManagerSettings(RemoteManagerSettings r)
  {
    this.dialupEnabled = r.dialupEnabled;
    if (r.ipAddress != null)
      this.ipAddress = r.ipAddress;
    this.portBase = r.portBase;
    if (r.hostName != null)
      this.hostName = r.hostName;
    if (r.inetName != null)
      this.inetName = r.inetName;
    this.maxRemoteSessions = r.maxRemoteSessions;
    this.maxSessionDuration = r.maxSessionDuration;
  }
  public RemoteManagerSettings()
  {
    this.dialupEnabled = false;
    this.ipAddress = Environment.getInstance().getProperty("ip_address", "192.168.1.100");
    this.portBase = 10010;
    // With hostName null, toString shows nothing after "hostName = ", rather than the word null.
    this.hostName = null;
    this.maxRemoteSessions = 5;
    this.maxSessionDuration = 7200;
    this.inetName = "eth0";
  }

  /**
   * Builds one "name = value" line per field for five fields, without dialupEnabled or inetName. A
   * null ipAddress is appended as the text "null" by StringBuffer.
   */
  public String toString()
  {
    StringBuffer str = new StringBuffer();

    str.append("ipAddress = ");
    str.append(ipAddress);
    str.append("\nportBase = ");
    str.append(portBase);
    str.append("\nhostName = ");
    if (hostName != null)
      str.append(hostName);
    str.append("\nmaxRemoteSessions = ");
    str.append(maxRemoteSessions);
    str.append("\nmaxSessionDuration = ");
    str.append(maxSessionDuration);

    return str.toString();
  }

  public String getIpAddress()
  {
    return ipAddress;
  }

  public void setIpAddress(String ipAddress)
  {
    this.ipAddress = ipAddress;
  }

  public int getMaxRemoteSessions()
  {
    return maxRemoteSessions;
  }

  public void setMaxSessionDuration(int maxSessionDuration)
  {
    this.maxSessionDuration = maxSessionDuration;
  }

  public int getMaxSessionDuration()
  {
    return maxSessionDuration;
  }

  public void setMaxRemoteSessions(int maxRemoteSessions)
  {
    this.maxRemoteSessions = maxRemoteSessions;
  }

  public boolean isDialupEnabled()
  {
    return dialupEnabled;
  }

  public void setDialupEnabled(boolean dialupEnabled)
  {
    this.dialupEnabled = dialupEnabled;
  }

  public int getPortBase()
  {
    return portBase;
  }

  public void setPortBase(int portBase)
  {
    this.portBase = portBase;
  }

  public String getHostName()
  {
    return hostName;
  }

  public void setHostName(String hostName)
  {
    this.hostName = hostName;
  }

  public String getInetName()
  {
	return inetName;
  }

  public void setInetName(String inetName)
  {
  	this.inetName = inetName;
  }
}
