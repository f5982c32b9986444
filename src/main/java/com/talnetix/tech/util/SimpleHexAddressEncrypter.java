package com.talnetix.tech.util;

/**
 * Turns an Ethernet address ("00:05:FF:00:A9:52") into the hardware key shown to the user
 * ("CFJR AAWW FAAA") and back: the 12 hex digits in reverse order, each character moved up by 17
 * (0-9 become A-J, A-F become R-W), in groups of four.
 */
public class SimpleHexAddressEncrypter
{
    private static final int SHIFT = 17;
    private static final int GROUP = 4;

    private static SimpleHexAddressEncrypter sInstance = new SimpleHexAddressEncrypter();

    private SimpleHexAddressEncrypter()
    {
    }

    public static SimpleHexAddressEncrypter getInstance()
    {
        return sInstance;
    }

    /** The hardware key of an Ethernet address. */
    public String encrypt(String hardwareAddress)
    {
        String hex = hardwareAddress.replaceAll(":", "").toUpperCase();
        StringBuffer key = new StringBuffer();
        for (int i = hex.length() - 1; i >= 0; i--)
        {
            if (key.length() > 0 && (hex.length() - 1 - i) % GROUP == 0)
                key.append(' ');
            key.append((char) (hex.charAt(i) + SHIFT));
        }
        return key.toString();
    }

    /** The Ethernet address of a hardware key. */
    public String decrypt(String hardwareKey)
    {
        String key = hardwareKey.replaceAll(" ", "");
        StringBuffer address = new StringBuffer();
        for (int i = key.length() - 1; i >= 0; i--)
        {
            address.append((char) (key.charAt(i) - SHIFT));
            if (i > 0 && i % 2 == 0)
                address.append(':');
        }
        return address.toString();
    }
}
