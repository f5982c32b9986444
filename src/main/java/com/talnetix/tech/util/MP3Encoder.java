package com.talnetix.tech.util;

import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Converts a WAV file to an MP3 file beside it (x.wav to x.mp3) with the LAME encoder program
 * (<code>lame</code>, Debian package lame).
 */
public class MP3Encoder
{
    private static Logger logger = Logger.getLogger("com.talnetix.tech.util");

    private MP3Encoder()
    {
    }

    public static void convertToMP3(String wavFileName)
    {
        String mp3FileName = wavFileName.replaceFirst("\\.wav$", ".mp3");
        mp3FileName = mp3FileName.replaceFirst("\\.WAV$", ".MP3");
        try
        {
            Process p = new ProcessBuilder(new String[] { "lame", "--quiet", wavFileName, mp3FileName })
                    .redirectErrorStream(true).start();
            new StreamGobbler(p.getInputStream(), "lame").start();
            int status = p.waitFor();
            if (status != 0)
                logger.warn("MP3 encoding of " + wavFileName + " failed: lame exit status " + status);
        }
        catch (IOException e)
        {
            logger.warn("MP3 encoding of " + wavFileName + " failed", e);
        }
        catch (InterruptedException e)
        {
            logger.warn("MP3 encoding of " + wavFileName + " interrupted", e);
        }
    }
}
