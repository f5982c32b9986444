/*
 * Issues and checks encrypted session keys. logon compares a pin with the admin password and then
 * the user password from the embedded settings, and generateKey builds the plain text of level
 * name, current millisecond time, a bar and the user before encrypting it. authorizeUser decrypts
 * a key and accepts it when the text starts with the requested level's name or with "Admin". It
 * returns the user part after the first bar.
 */
package com.talnetix.base.security;

import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.tech.util.Messages;
import com.talnetix.base.util.SimpleStringEncrypter;

import java.util.Date;

import org.apache.log4j.Logger;

public class SecurityMgr
{
    /**
     *
     * @param pin String
     * @param user String
     * @throws TalnetixSecurityException
     * @return SecurityKey
     */
    public SecurityKey logon(String pin, String user) throws TalnetixSecurityException
    {
        String admin = EmbeddedDB.getInstance().getGeneralSettings().getAdminPassword();
        // The admin password is tried first, so if both passwords are equal the caller gets ADMIN;
        // a null pin throws NullPointerException rather than the security exception.
        if (pin.equals(admin))
        {
            return generateKey(SecurityLevelType.ADMIN, user);
        }

        String password = EmbeddedDB.getInstance().getGeneralSettings().getPassword();
        if (pin.equals(password))
        {
            return generateKey(SecurityLevelType.USER, user);
        }

        throw new TalnetixSecurityException(Messages.getString("SecurityMgr.Logon_Failed_-_Pin_is_incorrect_1"), TalnetixSecurityException.PIN_INCORRECT); //$NON-NLS-1$
    }

    /**
     * checks if a user has logged in
     * if not throws an exception
     @throws TalnetixSecurityException
     */
    public String authorizeUser(SecurityLevelType level, String encodedKey) throws TalnetixSecurityException
    {
        // Null keys and keys under two characters are rejected before decryption is attempted.
        if(encodedKey == null || encodedKey.length() < 2)
            throw new TalnetixSecurityException(Messages.getString("SecurityMgr.User_is_not_authorized_for_this_operation._2")); //$NON-NLS-1$
        String key = SimpleStringEncrypter.getInstance().decrypt(encodedKey);
        // This is a prefix match, so the time digits appended by generateKey do not affect it.
        if(key.startsWith(level.toString()))
            return getUserFromUnencodedKey(key);

        //Admin level can do anything
        if(key.startsWith("Admin"))
            return getUserFromUnencodedKey(key);

        logger.debug("Key=" + key + ", level=" + level);
        throw new TalnetixSecurityException(Messages.getString("SecurityMgr.User_is_not_authorized_for_this_operation._6")); //$NON-NLS-1$
    }

    public String getUser( String encodedKey )
    {
        // Unlike authorizeUser, no level check is made here.
        String key = SimpleStringEncrypter.getInstance().decrypt(encodedKey);
        return getUserFromUnencodedKey(key);
    }

    private String getUserFromUnencodedKey( String key )
    {
        // For "X12345|bob" the first bar gives "bob"; with no bar, or a bar at position zero, the
        // result is null.
        int index = key.indexOf("|");
        if(index <= 0 )
            return null;

        if(key.length() < index + 1)
            return null;
        return key.substring(index + 1);
    }

    public static SecurityMgr getInstance( )
    {
        return instance;
    }

    /**
     * Builds an encrypted key from the level, the current time and the user.
     */
    public SecurityKey generateKey( SecurityLevelType level, String user )
    {
        // Lets us encrypt the whole thing
        String key = level.toString() + new Date().getTime()+ "|" + user;
        System.out.println("Encoding key" + key);
        SimpleStringEncrypter encrypter = SimpleStringEncrypter.getInstance();
        String coded = encrypter.encrypt(key);
        return new SecurityKey(coded, level, user);
    }

    private SecurityMgr()
    {
    }

    /**
     * Created once when the class loads and shared through getInstance.
     */
    private static SecurityMgr instance = new SecurityMgr();
    private static Logger logger = Logger.getLogger("com.talnetix.base.security");

}
