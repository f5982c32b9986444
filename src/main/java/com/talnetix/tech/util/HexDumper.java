package com.talnetix.tech.util;

import java.io.PrintStream;

/**
 * Prints bytes as a hex dump: offset, sixteen bytes in hex, the same bytes as text.
 */
public class HexDumper
{
    private static final int BYTES_PER_LINE = 16;

    private PrintStream out;
    private long offset = 0;

    public HexDumper(PrintStream out)
    {
        this.out = out;
    }

    public void writeBytes(byte[] data)
    {
        for (int start = 0; start < data.length; start += BYTES_PER_LINE)
        {
            StringBuffer hex = new StringBuffer();
            StringBuffer text = new StringBuffer();
            for (int i = start; i < start + BYTES_PER_LINE; i++)
            {
                if (i < data.length)
                {
                    int b = data[i] & 0xFF;
                    hex.append(Character.forDigit(b >> 4, 16)).append(Character.forDigit(b & 0xF, 16)).append(' ');
                    text.append((b >= 0x20 && b < 0x7F) ? (char) b : '.');
                }
                else
                {
                    hex.append("   ");
                }
            }
            String pos = Long.toHexString(offset + start);
            out.println("00000000".substring(pos.length()) + pos + ": " + hex + " " + text);
        }
        offset += data.length;
    }

    public void flush()
    {
        out.flush();
    }
}
