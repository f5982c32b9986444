package com.talnetix.base.settings;

import com.talnetix.base.util.SimpleStringEncrypter;

import java.io.Serializable;

/**
 * Recording archive device settings.
 */
public class ArchiveSettings implements Serializable {
	/** Class version for serialization. */
	private static final long serialVersionUID = 3000731995965775102L;
	/** Archive device type.
	 * @see ArchiveDeviceType
	 */
	private int deviceType;
	/** Network share type.
	 * @see NetworkShareType
	 */
	private int nsType;
	/** Path to a network share. */
	private String nsPath;
	/** User name to log into the network share. */
	private String nsUserName;
	/** Encrypted password to log into the network share. */
	private String nsPassword;

	/**
	 * Constructor.
	 * 
	 * @param deviceType Archive device type.
	 * @param nsType Network share type.
	 * @param nsPath Path to a network share.
	 * @param nsUserName User name to log into the network share.
	 * @param nsPassword Password to log into the network share.
	 */
	public ArchiveSettings(ArchiveDeviceType deviceType, NetworkShareType nsType, String nsPath, String nsUserName, String nsPassword)
	{
		// Both enum arguments must be non-null because getType() is called on them. The password
		// is passed in clear and stored encrypted.
		setDeviceType(deviceType.getType());
		setNsType(nsType.getType());
		setNsPath(nsPath);
		setNsUserName(nsUserName);
		setNsPassword(nsPassword);
	}

	/**
	 * Copy constructor.
	 * 
	 * @param s Another instance of archive settings to copy.
	 */
	public ArchiveSettings(ArchiveSettings s)
	{
		// getNsPassword decrypts and setNsPassword encrypts again, so the copy holds a freshly
		// encrypted password. The setters never leave path or user null, so the copies do not
		// throw.
		setDeviceType(s.getDeviceType());
		setNsType(s.getNsType());
		setNsPath(new String(s.getNsPath()));
		setNsUserName(new String(s.getNsUserName()));
		setNsPassword(new String(s.getNsPassword()));
	}

	/** Default constructor. */
	public ArchiveSettings()
	{
		// The empty default password is stored in encrypted form, not as "".
		setDeviceType(ArchiveDeviceType.CD.getType());
		setNsType(NetworkShareType.WIN.getType());
		setNsPath(new String(""));
		setNsUserName(new String(""));
		setNsPassword(new String(""));
	}

	/**
	 * Returns archive device type.
	 * 
	 * @return Archive device type.
	 * @see ArchiveDeviceType
	 */
	public int getDeviceType()
	{
		return deviceType;
	}

	/**
	 * Returns network share type.
	 * 
	 * @return Network share type.
	 * @see NetworkShareType
	 */
	public int getNsType()
	{
		return nsType;
	}

	/**
	 * Returns path to network share.
	 * 
	 * @return Path to network share.
	 */
	public String getNsPath()
	{
		return nsPath;
	}

	/**
	 * Returns user name to log network share.
	 * 
	 * @return User name to log network share.
	 */
	public String getNsUserName()
	{
		return nsUserName;
	}

	/**
	 * Decrypt password to log into network share.
	 * 
	 * @return Password to log into network share. 
	 */
	public String getNsPassword()
	{
		// The field holds only the encrypted form, and every call decrypts it.
		return SimpleStringEncrypter.getInstance().decrypt(nsPassword);
	}

	/**
	 * Sets archival device type.
	 * 
	 * @param deviceType Archival device type.
	 * @see ArchiveDeviceType
	 */
	public void setDeviceType(int deviceType)
	{
		// The range check also guards the types[deviceType] lookup in toString.
		if (!(deviceType >= 0 && deviceType < ArchiveDeviceType.types.length))
		{
			throw new IllegalArgumentException("Invalid archive device type " + deviceType);
		}
		this.deviceType = deviceType;
	}

	/**
	 * Set network share type.
	 * 
	 * @param nsType Network share type.
	 * @see NetworkShareType
	 */
	public void setNsType(int nsType)
	{
		if (!(nsType >= 0 && nsType < NetworkShareType.types.length))
		{
			throw new IllegalArgumentException("Invalid network share type " + nsType);
		}
		this.nsType = nsType;
	}

	/**
	 * Set path to network share.
	 * 
	 * @param networkShare Path to network share.
	 */
	public void setNsPath(String networkShare)
	{
		// Null or blank input becomes "", so this getter never returns null. Other values keep
		// their whitespace.
		if (networkShare == null || "".compareTo(networkShare.trim()) == 0)
		{
			this.nsPath = "";
		}
		else
		{
			this.nsPath = networkShare;
		}
	}

	/**
	 * Set user name to log into network share.
	 * 
	 * @param networkShareUserName User name to log into network share. 
	 */
	public void setNsUserName(String networkShareUserName)
	{
		if (networkShareUserName == null || "".compareTo(networkShareUserName.trim()) == 0)
		{
			this.nsUserName = "";
		}
		else
		{
			this.nsUserName = networkShareUserName;
		}
	}

	/**
	 * Set a password to log into network share.
	 * 
	 * @param networkSharePassword Password to log into network share.
	 */
	public void setNsPassword(String networkSharePassword)
	{
		// Null or blank input is encrypted as "". The field therefore always holds encrypted text
		// for getNsPassword to decrypt.
		if (networkSharePassword == null || "".compareTo(networkSharePassword.trim()) == 0)
		{
			this.nsPassword = SimpleStringEncrypter.getInstance().encrypt("");
		}
		else
		{
			this.nsPassword = SimpleStringEncrypter.getInstance().encrypt(networkSharePassword);
		}
	}

	/**
	 * Returns a brief description of archive settings.
	 */
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("\ndeviceType=");
		// Indexing types[] depends on the setter range checks. The password is always shown as a
		// fixed mask.
		sb.append(ArchiveDeviceType.types[deviceType].toString());
		sb.append("\nnsType=");
		sb.append(NetworkShareType.types[nsType].toString());
		sb.append("\nnsPath=");
		sb.append(getNsPath());
		sb.append("\nnsUserName=");
		sb.append(getNsUserName());
		sb.append("\nnsPassword=");
		sb.append("**************");
		return sb.toString();
	}
}
