package com.talnetix.tech.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.talnetix.base.security.License;

/** The hardware key shown for an Ethernet address, which License and LanKeyGenerator turn back into the address. */
public class SimpleHexAddressEncrypterTest
{
    private SimpleHexAddressEncrypter encrypter = SimpleHexAddressEncrypter.getInstance();

    @Test
    public void keyMadeFromAnAddressDecodesBackToIt()
    {
        String key = encrypter.encrypt("00:0c:29:4f:a1:b7");
        assertEquals(14, key.length());
        assertEquals("00:0C:29:4F:A1:B7", encrypter.decrypt(key));
    }

    @Test
    public void virtualAddressGivesTheKeyOfTheFirstCommitsLicenceTests()
    {
        assertEquals("CFJR AAWW FAAA", encrypter.encrypt(License.VIRTUAL_MAC));
        assertEquals(License.VIRTUAL_MAC, encrypter.decrypt("CFJR AAWW FAAA"));
    }
}
