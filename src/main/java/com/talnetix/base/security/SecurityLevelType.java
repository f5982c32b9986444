package com.talnetix.base.security;

/**
 * The level a security key is issued for: the administrator PIN gives ADMIN, the user PIN gives USER.
 * The name is part of the encrypted key that SecurityMgr checks.
 */
public enum SecurityLevelType
{
    ADMIN("Admin"),
    USER("User");

    private final String name;

    private SecurityLevelType(String name)
    {
        this.name = name;
    }

    public int getType()
    {
        return ordinal();
    }

    public String toString()
    {
        return name;
    }
}
