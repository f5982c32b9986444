package com.talnetix.dom.status;

import com.talnetix.os.SystemInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Utility class to get the Software version.
 *
 */
public class Version {

    /**
     * Version on the installed Recorder, read from version.txt.
     */
    public static String getCurrentVersion() throws java.io.IOException {
        // The path is relative, so the file is looked up in the process working directory. Only
        // the first line is returned, or null if the file is empty.
        BufferedReader reader = new BufferedReader(new FileReader(
                "version.txt"));
        String version = reader.readLine();
        reader.close();
        return version;
    }
    
    /**
     * Version on the installation CD.
     */
    public static String getCDVersion() throws java.io.IOException {
        // Same one-line format, read from the CD path reported by SystemInfo.
        String path = SystemInfo.getInstance().getCDPath() + File.separator + "version.txt";
        BufferedReader reader = new BufferedReader(new FileReader(path));
        String version = reader.readLine();
        reader.close();
        return version;
    }
}
