package com.talnetix.base.settings;

import com.talnetix.base.util.SimpleStringEncrypter;

import java.io.Serializable;

/**
 * Class to contain various archive settings that can be set by the user
 */
public class ArchiveSettings implements Serializable {

	private ArchiveDeviceType deviceType;
	private NetworkShareType nsType;
	private String nsPath; // archive path for NetworkShare
	private String nsUserName;
	private String nsPassword; // stored encrypted
	
	/**
	 * Constructor.
	 */
	public ArchiveSettings(ArchiveDeviceType deviceType, NetworkShareType nsType, 
							String nsPath, String nsUserName, String nsPassword)
	{
		setDeviceType(deviceType.getType());
		setNsType(nsType.getType());
		setNsPath(nsPath);
		setNsUserName(nsUserName);
		setNsPassword(nsPassword);
	}
		
	/**
	 * Copy constructor
	 * @param s ArchiveSettings to copy
	 */
	public ArchiveSettings(ArchiveSettings s)
	{
		setDeviceType(s.getDeviceType());
		setNsType(s.getNsType());
		setNsPath(new String(s.getNsPath()));
		setNsUserName(new String(s.getNsUserName()));
		setNsPassword(new String(s.getNsPassword()));
	}

	/**
	 * Default Constructor
	 */
	public ArchiveSettings() {
		setDeviceType(ArchiveDeviceType.CD.getType());
		setNsType(NetworkShareType.WIN.getType());
		setNsPath(new String(""));
		setNsUserName(new String(""));
		setNsPassword(new String(""));
	}
	
	public String toString()
	{
		StringBuffer str = new StringBuffer();
		
		str.append("\ndeviceType=");
		str.append(deviceType.toString());
		str.append("\nnsType=");
		str.append(nsType.toString());
		str.append("\nnsPath=");
		str.append(getNsPath());
		str.append("\nnsUserName=");
		str.append(getNsUserName());
		str.append("\nnsPassword=");
		str.append("****");
		
		return str.toString();		
	}

	public int getDeviceType()
	{
		return deviceType.getType();
	}

	public int getNsType()
	{
		return nsType.getType();
	}

	public String getNsPath()
	{
		return nsPath;
	}

	public String getNsUserName()
	{
		return nsUserName;
	}

	public String getNsPassword()
	{
		return SimpleStringEncrypter.getInstance().decrypt(nsPassword);
	}

	/**
	 * Set the archive device type.
	 * @param type Index into ArchiveDeviceType.types
	 */
	public void setDeviceType(int type)
	{
		this.deviceType = ArchiveDeviceType.types[type];
	}

	/**
	 * Set the network share type.
	 * @param i Index into NetworkShareType.types
	 */
	public void setNsType(int i)
	{
		this.nsType = NetworkShareType.types[i];
	}

	/**
	 * Set the network share path for the archive destination.
	 * @param nsPath
	 */
	public void setNsPath(String nsPath)
	{
		this.nsPath = nsPath;
	}

	/**
	 * Set the user name to authenticate the archive to the network share.
	 * @param nsUserName
	 */
	public void setNsUserName(String nsUserName)
	{
		this.nsUserName = nsUserName;
	}

	/**
	 * Set the password to authenticate the archive to the network share.
	 * The password is stored encrypted.
	 * @param networkSharePassword
	 */
	public void setNsPassword(String networkSharePassword)
	{
		this.nsPassword = SimpleStringEncrypter.getInstance().encrypt(networkSharePassword);
	}
}
