package com.talnetix.tech.util;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Encodes texts (notes, file names) for storage in the database: the UTF-16 bytes of the text
 * (starting with the byte order mark FE FF), letters and digits as they are, every other byte as
 * <code>~XX</code> in hex. Each character takes the same place in every text, so the encoding of a
 * part of a text is found in the encoding of the whole (LIKE searches), once the leading "~FE~FF"
 * is taken off.
 */
public class DBCodec
{
    private static final String MARK = "~FE~FF";
    private static final String CHARSET = "UTF-16";

    private DBCodec()
    {
    }

    public static boolean isEncoded(String text)
    {
        return text != null && text.startsWith(MARK);
    }

    public static String encode(String text)
    {
        if (text == null)
        {
            return null;
        }
        try
        {
            byte[] bytes = text.getBytes(CHARSET);
            StringBuffer sb = new StringBuffer(bytes.length * 3);
            for (int i = 0; i < bytes.length; i++)
            {
                int b = bytes[i] & 0xFF;
                if ((b >= '0' && b <= '9') || (b >= 'A' && b <= 'Z') || (b >= 'a' && b <= 'z'))
                {
                    sb.append((char) b);
                }
                else
                {
                    sb.append('~');
                    sb.append(Character.toUpperCase(Character.forDigit(b >> 4, 16)));
                    sb.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
                }
            }
            return sb.toString();
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public static String decode(String encoded)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < encoded.length(); i++)
        {
            char c = encoded.charAt(i);
            if (c == '~')
            {
                bytes.write(Integer.parseInt(encoded.substring(i + 1, i + 3), 16));
                i += 2;
            }
            else
            {
                bytes.write(c);
            }
        }
        try
        {
            return new String(bytes.toByteArray(), CHARSET);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /** The encoding of a text for a search in encoded texts. */
    public static String bareBonesEncode(String text)
    {
        String encoded = encode(text);
        if (isEncoded(encoded))
        {
            return encoded.substring(MARK.length());
        }
        return encoded;
    }

    /** The text of a search string made by bareBonesEncode (with or without its "~FE~FF"). */
    public static String bareBonesDecode(String encoded)
    {
        return decode(encoded);
    }
}
