/*
 * Extends archive settings with one extra network-share field, nsArchive, which is passed in
 * alongside the inherited device and share values.
 */
package com.talnetix.base.settings;

import java.io.Serializable;

public class SearchArchiveSettings extends ArchiveSettings
    implements Serializable
{
  private String nsArchive;

  public SearchArchiveSettings(ArchiveDeviceType deviceType,
			       NetworkShareType nsType, String nsPath,
			       String nsUserName, String nsPassword,
			       String nsArchive)
  {
    super(deviceType, nsType, nsPath, nsUserName, nsPassword);
    this.nsArchive = nsArchive;
  }

  /**
   * Relies on the superclass no-arg constructor for the inherited fields and starts nsArchive
   * empty.
   */
  public SearchArchiveSettings()
  {
    nsArchive = "";
  }

  public String toString()
  {
    StringBuffer str = new StringBuffer();

    str.append("SearchArchiveSettings...");
    str.append("\nnsArchive=");
    str.append(nsArchive);
    // The inherited fields follow the nsArchive line.
    str.append(super.toString());
    
    return str.toString();
  }

  public String getNsArchive()
  {
    return nsArchive;
  }

  public void setNsArchive(String nsArchive)
  {
    this.nsArchive = nsArchive;
  }
}
