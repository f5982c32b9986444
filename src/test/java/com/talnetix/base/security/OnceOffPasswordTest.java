package com.talnetix.base.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The once-off password that TRMaxAdminApp and OnceOffPasswordGenerator check. */
public class OnceOffPasswordTest
{
    @Test
    public void keyMadeNowIsAcceptedAndAWrongOneRefused()
    {
        OnceOffPassword pw = new OnceOffPassword();
        String key = pw.getCurrentKey();
        assertTrue(pw.isValidKey(key));

        int sum = Integer.parseInt(key.substring(0, 2));
        String wrong = String.format("%02d", (sum + 1) % 100) + key.substring(2);
        assertFalse(pw.isValidKey(wrong));
        assertFalse(pw.isValidKey(key + "0"));
        assertFalse(pw.isValidKey(null));
    }
}
