package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * SearchArchiveSettings contains settings used for specifying an archive to perform 
 * searches against. These are settings which are related only to this archive and are not 
 * to be shared with the CollectionArchiveSettings.
 * 
 */
public class SearchArchiveSettings extends ArchiveSettings implements Serializable
{
	/**
	 * Object instance version serial id
	 */
	private static final long serialVersionUID = 7133139876927735914L;

	/**
	 *  Search only contained within network share name
	 */
	private String nsArchive;
	
	/**
	 * Specifies search chosen archive network share name or local drive.
	 * 
	 * @param deviceType the device type for archiving
	 * @param nsType the NS type to use
	 * @param nsPath path to the mapped network share.
	 * @param nsUserName NS username
	 * @param nsPassword NS password
	 * @param nsArchive search only contained in this network share name
	 */
	public SearchArchiveSettings(ArchiveDeviceType deviceType, NetworkShareType nsType, String nsPath, String nsUserName, String nsPassword, String nsArchive)
	{
		// The superclass constructor runs first. The setter then normalizes nsArchive.
		super(deviceType, nsType, nsPath, nsUserName, nsPassword);
		
		setNsArchive(nsArchive);
	}
	
	/**
	 * Sets archive settings to empty/default values.
	 */
	public SearchArchiveSettings()
	{
		// The inherited fields come from ArchiveSettings' no-argument constructor, which is called
		// implicitly.
		setNsArchive("");
	}
	
	/**
	 * @return the nsArchive
	 */
	public String getNsArchive()
	{
		return nsArchive;
	}

	/**
	 * @param nsArchive the nsArchive to set
	 */
	public void setNsArchive(String nsArchive)
	{
		// trim is used only for the test. A blank name becomes "", but a non-blank name is stored
		// with its surrounding whitespace kept.
		if(nsArchive==null || "".compareTo(nsArchive.trim())==0)
		{
			this.nsArchive = "";
		}
		else
		{
			this.nsArchive = nsArchive;
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		StringBuffer str  = new StringBuffer();
		
		str.append("SearchArchiveSettings...");
		str.append("\nnsArchive=");
		str.append(nsArchive);
		// This class's field is printed before the inherited settings.
		str.append(super.toString());

		return str.toString();
	}
}
