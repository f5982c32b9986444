/*
 * Issues and checks encrypted session keys through one shared instance. logon compares a pin with
 * the admin and user passwords held in the embedded database's general settings. On a match it
 * calls generateKey, which encrypts the level text, the current time in milliseconds, a bar and
 * the user name. authorizeUser and getUser later decrypt such a key with the same
 * SimpleStringEncrypter and read the user name after the first bar.
 */
package com.talnetix.base.security;

import com.talnetix.app.bom.SecurityKey;
import com.talnetix.app.bom.SecurityLevelType;
import com.talnetix.app.common.property.Messages;
import com.talnetix.base.exception.SecurityException;
import com.talnetix.base.settings.db.EmbeddedDB;
import com.talnetix.base.util.SimpleStringEncrypter;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * This class is a singleton.
 */
public class SecurityMgr {
	public SecurityKey logon(String pin,String user) throws SecurityException{
		String adminPassword = EmbeddedDB.getInstance().getGeneralSettings().getAdminPassword();

		// The admin password is checked first, so when both passwords are equal the pin always
		// yields an ADMIN key. A null pin throws NullPointerException here, not a
		// SecurityException.
		if(pin.compareTo(adminPassword) == 0){
			SecurityKey key = generateKey(SecurityLevelType.ADMIN,user);
			logger.debug("New security key for "+user+": key="+key+", level=ADMIN");
			return key;
		}
		String userPassword = EmbeddedDB.getInstance().getGeneralSettings().getPassword();
		if(pin.compareTo(userPassword) == 0){
			SecurityKey key = generateKey(SecurityLevelType.USER,user);
			logger.debug("New security key for "+user+": key="+key+", level=USER");
			return key;
		}
		else{
			throw new SecurityException(Messages.getString("SecurityMgr.Logon_Failed_-_Pin_is_incorrect_1"), 1); //$NON-NLS-1$
		}
	}
	
	public String authorizeUser(SecurityLevelType level,String keyValue) throws SecurityException{
		// Keys shorter than two characters are rejected before decryption. A longer key is matched
		// by prefix, so the level text must open the decrypted string exactly as generateKey wrote
		// it.
		if(keyValue == null || keyValue.length() < 2){
			throw new SecurityException(Messages.getString("SecurityMgr.User_is_not_authorized_for_this_operation._2"), 2); //$NON-NLS-1$
		}
		else{
			SimpleStringEncrypter ssp = SimpleStringEncrypter.getInstance();
			String unEncodedKey = ssp.decrypt(keyValue);
			// the level is the prefix of the key, the user name follows after "|"
			if(unEncodedKey.startsWith(level.toString())){
				return getUserFromUnencodedKey(unEncodedKey);
			}
			//an ADMIN key is accepted for every level
			else if(unEncodedKey.startsWith("Admin")){ //$NON-NLS-1$
				return getUserFromUnencodedKey(unEncodedKey);
			}
			else{
				logger.debug("Key="+unEncodedKey+", level="+level); //$NON-NLS-1$ //$NON-NLS-2$
				throw new SecurityException(Messages.getString("SecurityMgr.User_is_not_authorized_for_this_operation._6"), 2); //$NON-NLS-1$
			}
		}
	}
	
	public String getUser(String keyValue){
		SimpleStringEncrypter ssp = SimpleStringEncrypter.getInstance();
		String unEncodedKey = ssp.decrypt(keyValue);
		return getUserFromUnencodedKey(unEncodedKey);
	}
	
	/**
	 * Returns the text after the first bar, or null when there is no bar or the bar is the first
	 * character. For user "ops" at time 1700 the plain key is the level text plus "1700|ops", and
	 * the result is "ops". A bar at the very end gives an empty string.
	 */
	private String getUserFromUnencodedKey(String unEncodedKey){
		int i = unEncodedKey.indexOf("|"); //$NON-NLS-1$
		if(i <= 0){
			return null;
		}
		if(unEncodedKey.length() < i+1){
			return null;
		}
		else{
			return unEncodedKey.substring((i+1));
		}
	}

	/**
	 * Static fields initialise in textual order, so logger is still null while this instance is
	 * built; the empty constructor does not use it.
	 */
	private static SecurityMgr instance = new SecurityMgr();

	public static SecurityMgr getInstance(){
		return instance;
	}
	
	/**
	 * The millisecond timestamp makes keys for the same user and level differ across calls, though
	 * two calls within one millisecond produce identical keys.
	 */
	public SecurityKey generateKey(SecurityLevelType level,String user){
		Date d = new Date();
		String str = level.toString()+d.getTime()+"|"+user; //$NON-NLS-1$
		SimpleStringEncrypter ssp = SimpleStringEncrypter.getInstance();
		String encryptedKey = ssp.encrypt(str);

		return new SecurityKey(encryptedKey,level,user);
	}

	//disable explicit constructor to enforce singleton nature
	private SecurityMgr(){
	}

	private static Logger logger = Logger.getLogger("com.talnetix.base.security"); //$NON-NLS-1$
}
