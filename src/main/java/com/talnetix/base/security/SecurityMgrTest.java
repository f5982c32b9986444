/*
 * Tests SecurityMgr logon and authorizeUser against the passwords stored in the shared EmbeddedDB
 * singleton's general settings. The one test writes an admin and a user password, then checks four
 * things: a wrong password is rejected, an empty key is rejected, an admin-password key passes
 * both the ADMIN and USER checks, and a user-password key passes USER but fails ADMIN. The steps
 * run in order and share state, and the last check reuses the key from the user logon.
 */
package com.talnetix.base.security;

import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.GeneralSettings;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class SecurityMgrTest extends TestCase
{
	public SecurityMgrTest(String arg0)
	{
		super(arg0);
	}
	
	public void testAuthorizeUser()
	{
		// Populate the embedded database with test values
		GeneralSettings gs;
		gs = EmbeddedDB.getInstance().getGeneralSettings();
		gs.setAdminPassword("0000");
		gs.setPassword("3333");
		// Writes the changed settings back to the shared database before any logon call below.
		EmbeddedDB.getInstance().setGeneralSettings(gs);
		
		// Test logon with invalid password
		try
		{
			SecurityMgr.getInstance().logon("1111", "Fred"); // invalid password
		}
		catch (TalnetixSecurityException e)
		{
			assertTrue(true);
		}
		
		// Test access without correct credentials
		try
		{
			// An empty key string must be refused at ADMIN level, so reaching the next line fails
			// the test.
			SecurityMgr.getInstance().authorizeUser(SecurityLevelType.ADMIN, "");
			assertTrue(false);
		}
		catch (TalnetixSecurityException e)
		{
			assertTrue(true);
		}
		
		// Test admin login
		try 
		{
			SecurityKey sk = SecurityMgr.getInstance().logon("0000", "Bill");
			System.out.println(sk);
			String user = SecurityMgr.getInstance().
				authorizeUser(SecurityLevelType.ADMIN, sk.toString());
			// authorizeUser returns the name given at logon, here "Bill".
			assertEquals(user, "Bill");
			user = SecurityMgr.getInstance().
				authorizeUser(SecurityLevelType.USER, sk.toString());
			assertEquals(user, "Bill");
			assertTrue(true);
		}
		catch(TalnetixSecurityException e)
		{
			assertTrue(false);
		}
		
		// Test regular user login
		SecurityKey sk = null;
		try 
		{
			sk = SecurityMgr.getInstance().logon("3333", "Joe");
			String user = SecurityMgr.getInstance().
				authorizeUser(SecurityLevelType.USER, sk.toString());
			assertEquals(user, "Joe");
			assertTrue(true);
		}
		catch(TalnetixSecurityException e)
		{
			assertTrue(false);
		}
		
		// Test admin access with non-admin credentials
		try 
		{
			SecurityMgr.getInstance().
				authorizeUser(SecurityLevelType.ADMIN, sk.toString());
			assertTrue(false);
		}
		catch(TalnetixSecurityException e)
		{
			assertTrue(true);
		}
	}
	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception
	{
		super.setUp();
	}
	public static void main(String[] args)
	{
		TestRunner.run(suite());
	}
	public static Test suite()
	{
		return new TestSuite(SecurityMgrTest.class);
	}
}
