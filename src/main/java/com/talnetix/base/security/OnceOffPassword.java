/*
 * Issues short time-based keys and turns each key into a password. getCurrentKey takes the hex
 * digits of the clock after the first seven and prefixes the last two decimal digits of their
 * Adler-32 checksum. isValidKey recomputes that checksum for a six-character key. getPassword maps
 * the key's decimal value through a fixed digit pad. The methods share one Adler32 instance, which
 * is reset before each use.
 */
package com.talnetix.base.security;

import java.util.zip.Adler32;

public class OnceOffPassword
{
    private String replacePad = "76483902151843764";
    /**
     * Reused across calls. Adler32 accumulates everything passed to update, hence the reset before
     * each checksum.
     */
    private Adler32 adler = new Adler32();

    public OnceOffPassword()
    {
    }

    public String getCurrentKey()
    {
        long time = System.currentTimeMillis();
        String timeString = Long.toHexString(time);
        timeString = timeString.toUpperCase();
        // Drops the first seven hex digits and keeps the low-order part of the time. isValidKey
        // accepts the result only when four hex digits remain.
        timeString = timeString.substring(7, timeString.length());

        adler.reset();
        adler.update(timeString.getBytes());
        String chkSumString = Long.toString(adler.getValue());

        // Keeps the last two decimal digits of the checksum as the key's prefix.
        chkSumString = chkSumString.substring(chkSumString.length()-2);
        System.out.println("checksum=" + chkSumString);

        return (chkSumString + timeString);

    }   // public String getCurrentKey()

    public boolean isValidKey(String key)
    {
        // Six characters: two checksum digits, then four time hex digits.
        if(key == null || key.length() != 6)
            return false;

        String timeString = key.substring(2);

        adler.reset();
        adler.update(timeString.getBytes());
        String chkSumString = Long.toString(adler.getValue());

        chkSumString = chkSumString.substring(chkSumString.length()-2);
        String actualSumString = key.substring(0, 2);
        System.out.println("chkSumString=" + chkSumString);
        System.out.println("actualSumString=" + actualSumString);
        // The checksum digits are decimal, so the case-insensitive match behaves like equals here.
        return (actualSumString.equalsIgnoreCase(chkSumString));
    }   // public boolean isValidKey(String key)

    public String getPassword( String key )
    {
        // Reads the whole key as hex, checksum included; six hex digits fit an int, at most
        // 16777215.
        String dec = Integer.toString(Integer.parseInt(key.toLowerCase(), 16));

        StringBuffer pwBuffer = new StringBuffer();
        // Every decimal digit except the last picks a pad character. Character.digit on a decimal
        // digit gives 0-9, so only the first ten pad positions are used. Example: key "12ABCD" is
        // 1223629, whose digits 1,2,2,3,6,2 pick those pad positions.
        for(int i=0; i<dec.length()-1; i++)
        {
            int offset = Character.digit(dec.charAt(i), 16);
            pwBuffer.append(replacePad.charAt(offset));
        }

        return (pwBuffer.toString());
    }

    public static void main(String[] s)
    {
        OnceOffPassword pw = new OnceOffPassword();
        String key = pw.getCurrentKey();
        System.out.println(key);
        System.out.println(pw.isValidKey(key));

        // Called twice to show that the password depends only on the key, so both lines match.
        String password = pw.getPassword(key);
        System.out.println("password=" + password);
        String password2 = pw.getPassword(key);
        System.out.println("password=" + password2);

    }   // public static void main(String[] s)
}
