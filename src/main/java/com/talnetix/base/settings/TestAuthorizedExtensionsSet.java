/*
 * JUnit tests that pin down how AuthorizedExtensionsSet behaves. A new set authorizes any
 * extension string, and adding a single extension or a range switches it to only the listed ones.
 * Ranges include both ends, and mode 3 turns the listed entries into exclusions. The
 * string-representation tests print a set's string form, parse it into a second set and check the
 * answers. main runs the whole class through the text runner.
 */
package com.talnetix.base.settings;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class TestAuthorizedExtensionsSet extends TestCase 
{
	
	public TestAuthorizedExtensionsSet()
	{
		// Passes a fixed test name to TestCase.
		super("Test Authorised Extensions Set");
	}
	public void testBasicOperation()
	{
		AuthorizedExtensionsSet authSet;
		authSet = new AuthorizedExtensionsSet();
		// A fresh set starts with all extensions authorized, so 2003 passes before anything is
		// added.
		assertTrue(authSet.isAuthorizedExtension("2003"));
		authSet.addAuthorizedExtension("2004");
		authSet.addAuthorizedExtension("2005");
		// Adding the first extension ends the authorize-all state, so 2003 now fails while 2004
		// and 2005 pass.
		assertTrue(!authSet.isAuthorizedExtension("2003"));
		assertTrue(authSet.isAuthorizedExtension("2004"));
		assertTrue(authSet.isAuthorizedExtension("2005"));
		
		// Clearing one extension leaves the others authorized.
		authSet.clearAuthorizedExtension("2005");
		assertTrue(authSet.isAuthorizedExtension("2004"));
		assertTrue(!authSet.isAuthorizedExtension("2005"));
	}
	

	public void testBasicRangeOperations()
	{
		AuthorizedExtensionsSet authSet;
		authSet = new AuthorizedExtensionsSet();
		
		// Ranges include both ends: with 100 to 200 added, 100 and 200 both pass, while 300, which
		// lies between the two ranges, fails.
		authSet.addExtensionRange(100,200);
		authSet.addExtensionRange(1000,2000);
		
		assertTrue(authSet.isAuthorizedExtension("100"));
		assertTrue(authSet.isAuthorizedExtension("105"));
		assertTrue(authSet.isAuthorizedExtension("115"));
		assertTrue(authSet.isAuthorizedExtension("200"));
		assertTrue(!authSet.isAuthorizedExtension("300"));
		assertTrue(!authSet.isAuthorizedExtension("500"));
		
		assertTrue(authSet.isAuthorizedExtension("1000"));
		assertTrue(authSet.isAuthorizedExtension("2000"));
		assertTrue(authSet.isAuthorizedExtension("1500"));
		assertTrue(!authSet.isAuthorizedExtension("3000"));
		
		// Index 0 is the first range added, 100 to 200, so removing it leaves only 1000 to 2000.
		authSet.removeRange(0);
		assertTrue(!authSet.isAuthorizedExtension("100"));
		assertTrue(!authSet.isAuthorizedExtension("200"));
		assertTrue(authSet.isAuthorizedExtension("1000"));
	}

	public void testStringRepresentationAllChannels()
	{
		AuthorizedExtensionsSet authSet = new AuthorizedExtensionsSet();
		
		assertTrue(authSet.isAuthorizedExtension("2004"));
		// A non-numeric string also passes while every extension is authorized.
		assertTrue(authSet.isAuthorizedExtension("abc"));
		
		String strRep = authSet.getStringRepresentation();
		System.out.println("StringRepAll="+strRep);
		
		AuthorizedExtensionsSet authSet2 = new AuthorizedExtensionsSet();
		// The second set is cleared first, so its authorize-all answers can only come from the
		// parsed string, not from its constructor default.
		authSet2.clearAll();
		authSet2.setFromStringRepresentation(strRep);
		
		assertTrue(authSet2.isAuthorizedExtension("2004"));
		assertTrue(authSet2.isAuthorizedExtension("abc"));
		
		
		
	}
	
	public void testStringRepNoChannels()
	{
		AuthorizedExtensionsSet authSet = new AuthorizedExtensionsSet();
		
		authSet.clearAll();		// No channels
		
		String strRep = authSet.getStringRepresentation();
		System.out.println("StringRepNone="+strRep);
		
		AuthorizedExtensionsSet authSet2 = new AuthorizedExtensionsSet();
		// This test has no assertions, so it fails only if writing or parsing an empty set throws.
		authSet2.setFromStringRepresentation(strRep);
		
		
		
	}
	public void testStringRepSomeChannels()
	{
		AuthorizedExtensionsSet authSet = new AuthorizedExtensionsSet();
		
		authSet.addAuthorizedExtension("2004");
		authSet.addAuthorizedExtension("2005");
		
		authSet.addExtensionRange(100,200);
		authSet.addExtensionRange(300,400);
		
		String strRep = authSet.getStringRepresentation();
		System.out.println("StringRepSome="+strRep);
		
		AuthorizedExtensionsSet authSet2 = new AuthorizedExtensionsSet();
		authSet2.setFromStringRepresentation(strRep);
		
		assertTrue(authSet2.isAuthorizedExtension("2004"));
		assertTrue(authSet2.isAuthorizedExtension("2005"));
		// 2006 and 250 fail after the round trip, so the string must carry the exact extensions
		// and ranges, not a flag that authorizes everything.
		assertTrue(!authSet2.isAuthorizedExtension("2006"));
		assertTrue(authSet2.isAuthorizedExtension("100"));
		assertTrue(authSet2.isAuthorizedExtension("200"));
		assertTrue(authSet2.isAuthorizedExtension("300"));
		assertTrue(authSet2.isAuthorizedExtension("400"));
		assertTrue(!authSet2.isAuthorizedExtension("250"));
	}
	
	public void testNotSpecified()
	{
		AuthorizedExtensionsSet authSet;
		authSet = new AuthorizedExtensionsSet();
		
		// Mode 3 makes the listed entries excluded. 100, 150, 200 and 2000 fail, while 50, which
		// lies outside every entry, passes.
		authSet.setMode(3);
		
		authSet.addExtensionRange(100,200);

		authSet.addAuthorizedExtension("2000");

		assertTrue(!authSet.isAuthorizedExtension("100"));
		assertTrue(!authSet.isAuthorizedExtension("200"));
		assertTrue(!authSet.isAuthorizedExtension("150"));

		assertTrue(authSet.isAuthorizedExtension("50"));
		assertTrue(!authSet.isAuthorizedExtension("2000"));
	}
	public void testNotSpecifiedStringRep()
	{
		AuthorizedExtensionsSet authSet;
		authSet = new AuthorizedExtensionsSet();

		authSet.setMode(3);
		authSet.addExtensionRange(100,200);

		authSet.addAuthorizedExtension("2000");

		String strRep = authSet.getStringRepresentation();
		System.out.println("StringRepSome="+strRep);

		AuthorizedExtensionsSet authSet2 = new AuthorizedExtensionsSet();
		// The assertions that follow query authSet, the set that was written out.
		authSet2.setFromStringRepresentation(strRep);

		assertTrue(!authSet.isAuthorizedExtension("100"));
		assertTrue(!authSet.isAuthorizedExtension("200"));
		assertTrue(!authSet.isAuthorizedExtension("150"));

		assertTrue(authSet.isAuthorizedExtension("50"));
		assertTrue(!authSet.isAuthorizedExtension("2000"));
	}

	public static void main (String[] args) 
	{
		// Runs every test method through the JUnit text runner when the class is started directly.
		TestRunner.run (TestAuthorizedExtensionsSet.class);
	}

}
