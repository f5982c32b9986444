package com.talnetix.tech.util;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Writes the ID3 (version 1) tag of an MP3 file: the 128 bytes at its end that name the title,
 * artist, album and a comment. An existing tag is replaced.
 */
public class ID3Tags
{
    private static final int TAG_SIZE = 128;
    private static final byte GENRE_NONE = (byte) 255;

    private ID3Tags()
    {
    }

    public static void updateID3Tags(String mp3FileName, String title, String album, String artist, String comment)
            throws IOException
    {
        RandomAccessFile file = new RandomAccessFile(mp3FileName, "rw");
        try
        {
            long end = file.length();
            if (end >= TAG_SIZE)
            {
                byte[] head = new byte[3];
                file.seek(end - TAG_SIZE);
                file.readFully(head);
                if (new String(head, "ISO-8859-1").equals("TAG"))
                    end -= TAG_SIZE;
            }
            byte[] tag = new byte[TAG_SIZE];
            put(tag, 0, 3, "TAG");
            put(tag, 3, 30, title);
            put(tag, 33, 30, artist);
            put(tag, 63, 30, album);
            put(tag, 97, 30, comment);
            tag[127] = GENRE_NONE;
            file.seek(end);
            file.write(tag);
            file.setLength(end + TAG_SIZE);
        }
        finally
        {
            file.close();
        }
    }

    /** Put text into a field of the tag, cut to the field's length, padded with zeros. */
    private static void put(byte[] tag, int offset, int length, String text) throws IOException
    {
        if (text == null)
            return;
        byte[] bytes = text.getBytes("ISO-8859-1");
        System.arraycopy(bytes, 0, tag, offset, Math.min(bytes.length, length));
    }
}
