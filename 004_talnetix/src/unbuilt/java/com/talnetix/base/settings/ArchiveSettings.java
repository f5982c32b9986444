package com.talnetix.base.settings;

import com.talnetix.base.util.SimpleStringEncrypter;

import java.io.Serializable;

/**
 * ArchiveSettings manages the archive settings necessary to archive and restore call data.
 */
public class ArchiveSettings implements Serializable {

	private static final long serialVersionUID = 3000731995965775102L;

	/**
	 * Property archiveDeviceType
	 */
	private int deviceType;

	/**
	 * Property networkShareType
	 */
	private int nsType;

	/**
	 * Property networkSharePath
	 */
	private String nsPath;

	/**
	 * Property networkShareUserName
	 */
	private String nsUserName;

	/**
	 * Property networkSharePassword, stored encrypted
	 */
	private String nsPassword;

	/**
	 * ArchiveSettings constructor sets all fields.
	 * 
	 * @param deviceType
	 *            the type of device to archive to.
	 * @param nsType
	 *            the type of network share.
	 * @param nsPath
	 *            the path to the network share.
	 * @param nsUserName
	 *            the network share user name.
	 * @param nsPassword
	 *            the network share password.
	 */
	public ArchiveSettings(ArchiveDeviceType deviceType, NetworkShareType nsType, String nsPath, String nsUserName, String nsPassword) {
		// Type objects are stored as their integer codes, and each code is range-checked by its
		// setter. A null type argument fails on getType().
		this.setDeviceType(deviceType.getType());
		this.setNsType(nsType.getType());
		this.setNsPath(nsPath);
		this.setNsUserName(nsUserName);
		this.setNsPassword(nsPassword);
	}

	/**
	 * ArchiveSettings copy constructor.
	 * 
	 * @param s
	 *            the object to copy.
	 */
	public ArchiveSettings(ArchiveSettings s) {
		this.setDeviceType(s.getDeviceType());
		this.setNsType(s.getNsType());
		// Every setter replaces null with an empty value, so these getters never return null on a
		// constructed source. getNsPassword returns the decrypted text, which setNsPassword
		// encrypts again.
		this.setNsPath(new String(s.getNsPath()));
		this.setNsUserName(new String(s.getNsUserName()));
		this.setNsPassword(new String(s.getNsPassword()));
	}

	/**
	 * ArchiveSettings bean constructor. Set defaults.
	 */
	public ArchiveSettings() {
		// Defaults: CD device, NetworkShareType.WIN, and empty path, user name and password.
		this.setDeviceType(ArchiveDeviceType.CD.getType());
		this.setNsType(NetworkShareType.WIN.getType());
		this.setNsPath(new String(""));
		this.setNsUserName(new String(""));
		this.setNsPassword(new String(""));
	}

	/**
	 * Getter for device type.
	 * 
	 * @return device type.
	 */
	public int getDeviceType() {
		return this.deviceType;
	}

	/**
	 * Getter for network share type.
	 * 
	 * @return network share type.
	 */
	public int getNsType() {
		return this.nsType;
	}

	/**
	 * Getter for network share path.
	 * 
	 * @return network share path.
	 */
	public String getNsPath() {
		return this.nsPath;
	}

	/**
	 * Getter for network share user name.
	 * 
	 * @return network share user name.
	 */
	public String getNsUserName() {
		return this.nsUserName;
	}

	/**
	 * Getter for network share password
	 * 
	 * @return network share password.
	 */
	public String getNsPassword() {
		// Decrypts on every call; the field only ever holds the value returned by encrypt.
		return SimpleStringEncrypter.getInstance().decrypt(this.nsPassword);
	}

	/**
	 * Set the archive device type.
	 * 
	 * @param deviceType
	 *            the new archive device type.
	 */
	public void setDeviceType(int deviceType) {
		if (deviceType < 0 || deviceType >= ArchiveDeviceType.types.length) {
			throw new IllegalArgumentException("Invalid archive device type " + deviceType);
		}
		this.deviceType = deviceType;
	}

	/**
	 * Set the network share type.
	 * 
	 * @param nsType
	 *            the new network share type.
	 */
	public void setNsType(int nsType) {
		if (nsType < 0 || nsType >= NetworkShareType.types.length) {
			throw new IllegalArgumentException("Invalid network share type " + nsType);
		}
		this.nsType = nsType;
	}

	/**
	 * Set the network share path.
	 * 
	 * @param networkShare
	 *            the new network share path.
	 */
	public void setNsPath(String networkShare) {
		// Null or blank becomes "". Any other value is kept untrimmed, including surrounding
		// spaces. The user name setter follows the same rule.
		if (networkShare == null || "".compareTo(networkShare.trim()) == 0) {
			this.nsPath = "";
		} else {
			this.nsPath = networkShare;
		}
	}

	/**
	 * Set the network share user name.
	 * 
	 * @param networkShareUserName
	 *            the network share user name.
	 */
	public void setNsUserName(String networkShareUserName) {
		if (networkShareUserName == null || "".compareTo(networkShareUserName.trim()) == 0) {
			this.nsUserName = "";
		} else {
			this.nsUserName = networkShareUserName;
		}
	}

	/**
	 * Set the network share user password.
	 * 
	 * @param networkSharePassword
	 *            the network share password.
	 */
	public void setNsPassword(String networkSharePassword) {
		// Null or blank passwords are encrypted as "" rather than stored as null.
		if (networkSharePassword == null || "".compareTo(networkSharePassword.trim()) == 0) {
			this.nsPassword = SimpleStringEncrypter.getInstance().encrypt("");
		} else {
			this.nsPassword = SimpleStringEncrypter.getInstance().encrypt(networkSharePassword);
		}
	}

	public String toString() {
		StringBuffer str = new StringBuffer();
		str.append("\ndeviceType=");
		// The stored codes index the type tables directly; the setters keep them in range.
		str.append(ArchiveDeviceType.types[deviceType].toString());
		str.append("\nnsType=");
		str.append(NetworkShareType.types[nsType].toString());
		str.append("\nnsPath=");
		str.append(getNsPath());
		str.append("\nnsUserName=");
		str.append(getNsUserName());
		str.append("\nnsPassword=");
		// Never expose the password in clear text
		str.append("****");
		return str.toString();
	}
}
