/*
 * JUnit 3 tests for License. Each builds a license from its fields, takes the key from getKey,
 * rebuilds a License from that key and checks isValid, isExpired and the decoded fields. Dates are
 * compared only to the day, through a shared ddMMyy formatter.
 */
package com.talnetix.base.security;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class LicenseTest extends TestCase
{
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyy");


    public LicenseTest(String name)
    {
        super(name);
    }

    public void testLicenses()
    {
        // The first three cases, with null dates, zero channels and high channel counts under one
        // hardware key, are expected to round-trip as valid. The last, with an all-A hardware key,
        // must be invalid yet still return the fields it was given.
        doTestLicense(null, (short)1, (short)1, null, "CFJR AAWW FAAA", true);
        doTestLicense(new Date(), (short)0, (short)0, null, "CFJR AAWW FAAA", true);
        doTestLicense(new Date(), (short)999, (short)33, new Date(), "CFJR AAWW FAAA", true);
        doTestLicense(new Date(), (short)0, (short)0, new Date(), "AAAA AAAA AAAA", false);

    }

    public void testInvalidKeys()
    {

        // Null, too-short and single-repeated-digit keys must be rejected. The known-good key
        // passes, and changing one digit, at the end or in the middle, makes it fail.
        License lic2 = new License(null);
        assertEquals(lic2.isValid(), false); // Assert invalid

        lic2 = new License("00000");
        assertEquals(lic2.isValid(), false); // Assert invalid

        lic2 = new License("000000000000000000000000");
        assertEquals(lic2.isValid(), false); // Assert invalid

        lic2 = new License("111111111111111111111111");
        assertEquals(lic2.isValid(), false); // Assert invalid

        // This should be valid
        lic2 = new License("696737177077096737172833");
        assertEquals(lic2.isValid(), true); // Assert valid

        // Change a digit
        lic2 = new License("696737177077096737172834");
        assertEquals(lic2.isValid(), false); // Assert invalid

        // Change a digit
        lic2 = new License("696737177077086737172833");
        assertEquals(lic2.isValid(), false); // Assert invalid
    }

    public void testExpiry()
    {
        // Issue and expiry are both the current moment, and the result is expected to read as not
        // yet expired.
        License lic = new License(new Date(), (short)0x0005, (short)0x0005, new Date(), "CFJR AAWW FAAA");

        // Generate a key
        String key = lic.getKey();

        // Load the key back from generated key
        License lic2 = new License(key);

        assertEquals(lic2.isValid(), true);
        assertEquals(lic2.isExpired(), false);
        try
        {
            // Both dates are a fixed day parsed in ddMMyy form, and the rebuilt license is
            // expected to be both expired and invalid.
            License li = new License(dateFormat.parse("130706"), (short)0x0005, (short)0x0005,  dateFormat.parse("130706"), "CFJR AAWW FAAA");

            String key4 = li.getKey();
            License l = new License(key4);
            assertEquals(l.isValid(), false);
            assertEquals(l.isExpired(), true);

        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
    }   // public void testExpiry()

    /**
     * Round-trips one license through getKey and License(String). It asserts the validity flag and
     * checks that both dates and both channel counts come back unchanged.
     */
    private void doTestLicense( Date issueDate, short voipChannels, short isdnChannels, Date expireDate, String hardwareKey, boolean valid )
    {

        License lic = new License(issueDate, voipChannels, isdnChannels, expireDate, hardwareKey);
        String key = lic.getKey();
        License lic2 = new License(key);
        assertEquals(  lic2.isValid(), valid);
        compareDate(lic2.getIssueDate(), issueDate);
        assertEquals(lic2.getVoipChannels(), voipChannels);
        assertEquals(lic2.getIsdnChannels(), isdnChannels);
        compareDate(lic2.getExpiryDate(), expireDate);
    }

    /**
     * Both null passes. One null fails through assertTrue(false), which throws, so the format
     * calls below never see null.
     */
    private void compareDate( Date d1, Date d2 )
    {
        if (d1 == null && d2 == null)
        {
            assertTrue(true);
            return;
        }

        if (d1 == null || d2 == null)
        {
            assertTrue(false);
        }

        assertEquals(dateFormat.format(d1), dateFormat.format(d2));
    }

    protected void setUp() throws Exception
    {
        super.setUp();
    }

    protected void tearDown() throws Exception
    {
        super.tearDown();
    }

    public static void main(String[] args)
    {
        // Runs every test method of this class with the text runner.
        TestRunner.run(LicenseTest.class);
    } // public static void main(String[] args)

}   // public class LicenseTest extends TestCase
