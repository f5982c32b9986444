package com.talnetix.tech.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * File helpers and the application's temporary folder (settings XML, marker files, logs).
 * The temporary folder is the system property <code>tr.tmp.dir</code>, by default <code>tmp</code> in the working folder.
 */
public class FileMgr
{
    public static final String TMP_DIR_PROPERTY = "tr.tmp.dir";

    private FileMgr()
    {
    }

    /** The temporary folder, without a trailing separator; made if it does not exist. */
    public static String getTemporaryPath()
    {
        File dir = new File(System.getProperty(TMP_DIR_PROPERTY, "tmp")).getAbsoluteFile();
        if (!dir.exists())
            dir.mkdirs();
        return dir.getPath();
    }

    /** The full path of a file in the temporary folder. */
    public static String getFullTempPath(String fileName)
    {
        return getTemporaryPath() + File.separator + fileName;
    }

    public static String makeFullPath(String fileName)
    {
        return getFullTempPath(fileName);
    }

    public static boolean tmpFileExists(String fileName)
    {
        return fileExists(getFullTempPath(fileName));
    }

    public static boolean deleteTmpFile(String fileName)
    {
        return deleteFile(getFullTempPath(fileName));
    }

    public static boolean fileExists(String fileName)
    {
        return new File(fileName).exists();
    }

    /** Size of the file in bytes, 0 if there is none. */
    public static long getFileSize(String fileName)
    {
        return new File(fileName).length();
    }

    /** Make an empty file if there is none. */
    public static void createFile(String fileName) throws IOException
    {
        File file = new File(fileName);
        if (!file.exists())
            file.createNewFile();
    }

    public static boolean deleteFile(String fileName)
    {
        return new File(fileName).delete();
    }

    /** Delete a file, or a folder with all it holds. */
    public static boolean deleteDir(File dir)
    {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                if (!deleteDir(new File(dir, children[i])))
                    return false;
            }
        }
        return dir.delete();
    }

    /** Make a folder and its parents; true if it exists afterwards. */
    public static boolean makeDirs(String dirName)
    {
        File dir = new File(dirName);
        return dir.mkdirs() || dir.isDirectory();
    }

    /** Rename a file, replacing the target; true if it moved. */
    public static boolean moveFile(String fromName, String toName)
    {
        return new File(fromName).renameTo(new File(toName));
    }

    public static void copyBinaryFile(String fromName, String toName) throws IOException
    {
        InputStream in = new FileInputStream(fromName);
        try {
            copy(in, new FileOutputStream(toName));
        }
        finally {
            in.close();
        }
    }

    /** Append the contents of the file <code>fromName</code> to the file <code>toName</code>. */
    public static void appendFile(String toName, String fromName) throws IOException
    {
        InputStream in = new FileInputStream(fromName);
        try {
            copy(in, new FileOutputStream(toName, true));
        }
        finally {
            in.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException
    {
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0)
                out.write(buf, 0, n);
        }
        finally {
            out.close();
        }
    }

    /** The first lines of a text file, at most maxLines of them. */
    public static String[] readTextFile(String fileName, int maxLines) throws IOException
    {
        Vector lines = new Vector();
        BufferedReader reader = new BufferedReader(new FileReader(fileName));
        try {
            String line;
            while (lines.size() < maxLines && (line = reader.readLine()) != null)
                lines.add(line);
        }
        finally {
            reader.close();
        }
        return (String[]) lines.toArray(new String[lines.size()]);
    }

    /** The last lines (at most count) of a text file that match the pattern, in file order. */
    public static Vector readLastLines(String fileName, int count, Pattern pattern) throws IOException
    {
        Vector lines = new Vector();
        BufferedReader reader = new BufferedReader(new FileReader(fileName));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!pattern.matcher(line).matches())
                    continue;
                lines.add(line);
                if (lines.size() > count)
                    lines.remove(0);
            }
        }
        finally {
            reader.close();
        }
        return lines;
    }

    /** Double each backslash, so that a Windows path survives being put into a text as a replacement. */
    public static String escapeBackslash(String str)
    {
        return str.replaceAll("\\\\", "\\\\\\\\");
    }
}
