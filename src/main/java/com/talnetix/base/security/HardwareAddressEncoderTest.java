/*
 * JUnit 3 test case for HardwareAddressEncoder, run through suite() or through main with the text
 * runner. Its test method decodes a fixed code against a fixed address for 8 channels. It also
 * holds sample addresses and a helper that builds runs of consecutive addresses.
 */
package com.talnetix.base.security;

import java.util.Vector;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class HardwareAddressEncoderTest extends TestCase
{
    /**
     * Uppercase hex with colons, the same form that getEthernetAddress returns.
     */
    String[] ethernetAddresses =
        {
        "FF:FF:FF:FF:FF:FF",
        "00:00:00:00:00:00",
        "FF:FF:FF:FF:FF:F6",
        "FF:FF:FF:FF:FF:F0",
        "FF:FF:FF:FF:FF:FE",
        "00:D0:C9:93:6A:16"
        };


    private HardwareAddressEncoder encoder = new HardwareAddressEncoder();

    public HardwareAddressEncoderTest(String name)
    {
        super(name);
    }

    public void testSimpleValidTest()
    {
        System.out.println("--- Valid Test ---");

        String key = "202710263641302212000";
        String hardwareAddr = "00:D0:C9:93:6A:16";
        // The result only goes to standard output; no assertion is made on it.
        if (encoder.isValid("202710263641302212000", "00:D0:C9:93:6A:16", 8))
        {
            System.out.println("VALID");
        }
        else
        {
            System.out.println("INVALID");
        }


    }   // public void testSimpleValidTest()

    /**
     * Builds 1024 addresses in order: four fifth-byte values A9 to AC, each followed by every last
     * byte from 00 to FF.
     */
    public String[] generate786Addreses()
    {
        Vector addresses = new Vector();
        String baseAddr = "00:05:8A:00:A9:";
        for (int i=0; i<256; i++)
        {
            String addr = baseAddr + toHex(i);
            addresses.add(addr);
        }

        baseAddr = "00:05:8A:00:AA:";
        for (int i=0; i<256; i++)
        {
            String addr = baseAddr + toHex(i);
            addresses.add(addr);
        }

        baseAddr = "00:05:8A:00:AB:";
        for (int i=0; i<256; i++)
        {
            String addr = baseAddr + toHex(i);
            addresses.add(addr);
        }

        baseAddr = "00:05:8A:00:AC:";
        for (int i=0; i<256; i++)
        {
            String addr = baseAddr + toHex(i);
            addresses.add(addr);
        }

        String[] stringAddresses = new String[addresses.size()];
        addresses.copyInto(stringAddresses);
        return stringAddresses;
    }

    private static String toHex(int i)
    {

        // Pads to two uppercase digits; i is expected to be in the range 0-255.
        String hexAddr = Integer.toHexString(i).toUpperCase();
        if (hexAddr.length() == 1)
        {
            hexAddr = "0" + hexAddr;
        }

        return hexAddr;
    }

    protected void setUp() throws Exception
    {
        super.setUp();
    }

    protected void tearDown() throws Exception
    {
        super.tearDown();
    }

    /**
     * Collects every public test method of this class by reflection.
     */
    public static Test suite()
    {
        return new TestSuite(HardwareAddressEncoderTest.class);
    }

    public static void main(String[] args)
    {
        TestRunner.run(suite());
    } // public static void main (String args[])

}   // public class HardwareAddressEncoderTest extends TestCase
