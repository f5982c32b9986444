package com.talnetix.os.unix;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Holds one SMB share's login, server, mount point and mount options.
 */
public class SMBShareInfo {

	/** Error and info messages written here. */
	private static Logger _log = Logger.getLogger("com.talnetix.os.unix");

	private static final String SPACE = " ";

	private static final char BACKSLASH = '\\';

	/** Key for user login (from samba documentation). */
	public static final String USERNAME = "username";

	/** Key for user password (from samba documentation). */
	public static final String PASSWORD = "password";

	/** Default for mounting these things, overridable by the smbfs.mountpoint system property. */
	public static final String SMB_MOUNT_POINT = System.getProperty("smbfs.mountpoint", "/var/remote/archive");

	private String user;

	private String password;

	/** Don't know if there's a host part involved in this. */
	private String server;

	/**
	 * Each instance starts at SMB_MOUNT_POINT, which is read from the system property once, when
	 * the class loads.
	 */
	private String mountPoint = SMB_MOUNT_POINT;

	/** Mount options; always include the credentials option. */
	private String options;

	/** Credentials option required in the mount options. */
	public static final String CREDENTIALS = "credentials=/etc/smbcredentials";

	/**
	 * Returns a new object using the info from these lines.  System.getProperty
	 * looks to identify default mount point.
	 *
	 * @param values the data from the SuSE sysconf SMB info.
	 * @return a new SMBShareInfo with those values, or null if there were no SMB settings
	 */
	public static SMBShareInfo create(Map values) {
		// The username and password keys are lowercase, SERVER and SMBFS_OPTIONS uppercase, and
		// keys must match exactly.
		String user = (String)values.get(SMBShareInfo.USERNAME);
		String password = (String)values.get(SMBShareInfo.PASSWORD);

		//	Not really host part.
		String server = (String)values.get("SERVER");
		String options = (String)values.get("SMBFS_OPTIONS");

		SMBShareInfo si;

		// The result is null only when all four keys are absent. Otherwise the options always get
		// CREDENTIALS, even when none were given.
		if((user != null) || (password != null) || (server != null) || (options != null)) {

			//	Something there.  Make new
			si = new SMBShareInfo();

			si.setUser(user);
			si.setPassword(password);
			si.setServer(server);
			si.setOptions(options);
		}
		else {
			//	Nothing there.  Return null.
			si = null;
		}

		return si;
	}

	public SMBShareInfo() {
	}

	public SMBShareInfo(String user, String password, String server, String options) {
		this();

		this.user = user;
		this.password = password;
		this.server = server;

		// Going through setOptions makes sure CREDENTIALS is present. The no-arg constructor
		// leaves options null until setOptions is called.
		setOptions(options);
	}

	/**
	 * Return the login.
	 */
	public String getUser() {
		return user;
	}

	/**
	 * Set the login
	 */
	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * Return the user password.  Discouraged due to display sniffing issues.
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * Set the user password.  Required, but discouraged wrt display sniffing issues.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Return the server.  No evidence that SuSE saves more that one of these, so this is single.  And
	 * I don't know that this is a host name.
	 */
	public String getServer() {
		return server;
	}

	/**
	 * set the server
	 */
	public void setServer(String server) {
		this.server = server;
	}

	/**
	 * Return the directory to which the shared directory will be mounted.
	 */
	public String getMountPoint() {
		return mountPoint;
	}

	/**
	 * set the mount point
	 */
	public void setMountPoint(String mountPoint) {
		this.mountPoint = mountPoint;
	}

	/**
	 * Return the options.
	 */
	public String getOptions() {
		return options;
	}

	/**
	 * set the options
	 */
	public void setOptions(String options) {
		//	CREDENTIALS is required in the options.  If there, remember as is; if not, add.
		if(options == null) {
			// Null and the empty string both reduce to just CREDENTIALS.
			this.options = new String(CREDENTIALS);
		}
		else if(options.indexOf(CREDENTIALS) == -1) {
			if(options.length() == 0) {
				this.options = new String(CREDENTIALS);
			}
			else if(options.endsWith(",")) {
				// "rw," and "rw" both give "rw,credentials=/etc/smbcredentials".
				this.options = options + CREDENTIALS;
			}
			else {
				this.options = options + "," + CREDENTIALS;
			}
		}
		else {
			// The check is a substring match, so CREDENTIALS anywhere in the string counts as
			// present.
			this.options = options;
		}
	}

	public String toString() {
		return "{ user=" + user + ", password=" + password + ", server=" + server +
				", mount point=" + mountPoint + ", options=" + options + " }";
	}

}
