package com.talnetix.app.bom;

import com.talnetix.base.security.SecurityLevelType;

import java.io.Serializable;

/**
 * Class representing a single security key.  Contains the key, security level,
 * and user associated with the key.
 */
public class SecurityKey implements Serializable {
	
	private static final long serialVersionUID = 3059389234610670804L;
	
	private SecurityLevelType	securityLevel;	// security level assigned for this key
	private String				key;				// the actual key
	private String				user;			// user associated with this key
	

	public SecurityKey(String key, SecurityLevelType secLevel, String userName) {
		this.key				= key;
		this.securityLevel	= secLevel;
		this.user			= userName;
	}	
	

	/**
	 * Return true if the security level matches that of this key.
	 * @param secLevel
	 * @return boolean
	 */
	public boolean isOfSecurityLevel(SecurityLevelType secLevel) {
		return this.securityLevel == secLevel;
	}


	/**
	 * @return the securityLevel
	 */
	public SecurityLevelType getSecurityLevel() {
		return securityLevel;
	}


	/**
	 * Return the user for this key.
	 */
	public String getUser() {
		return user;
	}


	/**
	 * Return the actual key as a string (for transport to UI)
	 */
	public String toString() {
		return key;
	}
}
