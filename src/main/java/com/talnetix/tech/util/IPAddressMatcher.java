package com.talnetix.tech.util;

import java.util.regex.Pattern;

/**
 * Tells a dotted IPv4 address ("192.168.1.100") from a host name.
 */
public class IPAddressMatcher
{
    private static final String BYTE = "(25[0-5]|2[0-4][0-9]|[01]?[0-9]?[0-9])";
    private static final Pattern IP_ADDRESS = Pattern.compile(BYTE + "\\." + BYTE + "\\." + BYTE + "\\." + BYTE);

    private IPAddressMatcher()
    {
    }

    public static boolean isIPAddress(String address)
    {
        return address != null && IP_ADDRESS.matcher(address.trim()).matches();
    }
}
