package com.talnetix.base.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/** SecurityMgr's keys: what an ADMIN key and a USER key may do. */
public class SecurityKeyLevelTest
{
    @Test
    public void adminKeyIsAcceptedForAnAdminCall() throws Exception
    {
        SecurityKey key = SecurityMgr.getInstance().generateKey(SecurityLevelType.ADMIN, "Bill");
        assertEquals("Bill", SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, key.toString()));
        assertEquals("Bill", SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, key.toString()));
    }

    @Test
    public void userKeyIsRefusedForAnAdminCall() throws Exception
    {
        SecurityKey key = SecurityMgr.getInstance().generateKey(SecurityLevelType.USER, "Joe");
        assertEquals("Joe", SecurityMgr.getInstance().authorizeUser(SecurityLevelType.USER, key.toString()));
        try
        {
            SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, key.toString());
            fail("a USER key passed an admin call");
        }
        catch (TalnetixSecurityException e)
        {
            // refused
        }
    }

    @Test
    public void userKeyOfAUserNamedAdministratorIsRefusedForAnAdminCall() throws Exception
    {
        SecurityKey key = SecurityMgr.getInstance().generateKey(SecurityLevelType.USER, "Administrator");
        try
        {
            SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, key.toString());
            fail("a USER key passed an admin call");
        }
        catch (TalnetixSecurityException e)
        {
            // refused
        }
    }
}
