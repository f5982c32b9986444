package com.talnetix.tech.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Scrambles a file (the logs that go into an archive) into another file and back. Each byte is
 * XORed with the same key, so encrypted files appended one after another still decrypt as a whole.
 */
public class SimpleFileEncrypter
{
    private int cipherKey;

    private static SimpleFileEncrypter sInstance = new SimpleFileEncrypter(5);

    private SimpleFileEncrypter(int key)
    {
        this.cipherKey = key;
    }

    public static SimpleFileEncrypter getInstance()
    {
        return sInstance;
    }

    public void encrypt(String fromName, String toName) throws IOException
    {
        doSymmetric(fromName, toName);
    }

    public void decrypt(String fromName, String toName) throws IOException
    {
        doSymmetric(fromName, toName);
    }

    private void doSymmetric(String fromName, String toName) throws IOException
    {
        InputStream in = new BufferedInputStream(new FileInputStream(fromName));
        try
        {
            OutputStream out = new BufferedOutputStream(new FileOutputStream(toName));
            try
            {
                int b;
                while ((b = in.read()) != -1)
                    out.write(b ^ cipherKey);
            }
            finally
            {
                out.close();
            }
        }
        finally
        {
            in.close();
        }
    }
}
