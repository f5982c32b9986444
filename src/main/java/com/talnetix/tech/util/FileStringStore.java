package com.talnetix.tech.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A list of strings kept in a file, for lists too long to hold in memory: strings are added,
 * then read back in the same order after resetForReading. A new store starts empty.
 */
public class FileStringStore
{
    private File file;
    private DataOutputStream out;
    private DataInputStream in;
    private int size;
    private int readCount;

    public FileStringStore(String fileName) throws IOException
    {
        file = new File(fileName);
        resetForWriting();
    }

    /** Add a string (may be null) at the end of the list. */
    public void add(String s) throws IOException
    {
        if (out == null)
            out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file, true)));
        out.writeBoolean(s != null);
        if (s != null)
            out.writeUTF(s);
        size++;
    }

    /** The next string, or null when all have been read. */
    public String get() throws IOException
    {
        if (in == null || readCount >= size)
            return null;
        readCount++;
        return in.readBoolean() ? in.readUTF() : null;
    }

    /** Start reading from the first string. */
    public void resetForReading() throws IOException
    {
        closeStreams();
        in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
        readCount = 0;
    }

    /** Empty the list. */
    public void resetForWriting() throws IOException
    {
        closeStreams();
        out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
        size = 0;
        readCount = 0;
    }

    /** True when there is no string left to read. */
    public boolean isEmpty()
    {
        return readCount >= size;
    }

    /** The number of strings in the list. */
    public int getSize()
    {
        return size;
    }

    public void close() throws IOException
    {
        closeStreams();
    }

    private void closeStreams() throws IOException
    {
        if (out != null)
            out.close();
        out = null;
        if (in != null)
            in.close();
        in = null;
    }
}
