/*
 * Holds a key string together with its security level and the user it belongs to; toString returns
 * the raw key, and there are no setters.
 */
package com.talnetix.base.security;

import java.io.Serializable;

public class SecurityKey implements Serializable
{
    public boolean isOfSecurityLevel( SecurityLevelType level )
    {
        // Compares with ==, so it matches only the very same SecurityLevelType instance, not a
        // separate equal one.
        return  (securityLevel == level);
    }

    public SecurityKey(String key, SecurityLevelType level, String user)
    {
        this.key = key;
        this.securityLevel = level;
        this.user = user;
    }

    public SecurityLevelType getSecurityLevel()
    {
        return securityLevel;
    }

    public String getUser()
    {
        return user;
    }

    public String toString()
    {
        return key;
    }

    private SecurityLevelType securityLevel;
    private String key;
    private String user;

}
