/*
 * Writes a plain-text listing in which each line maps a short name to a full path as name=path.
 * The constructor replaces any existing file, each add method appends one line through the shared
 * buffered writer, and close must come last so buffered lines reach the file.
 */
package com.talnetix.dom.archiver;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 *
 * 	The <code>CDImage</code> class
 */
public class CDImage {

    private BufferedWriter out;

    public CDImage(String fileName) throws IOException {
        File outFile = new File(fileName);
        if (outFile.exists()) {
            outFile.delete();
        }
        out = new BufferedWriter(new FileWriter(fileName, false));
    }

    public void addDatabase(String fileName) throws IOException {
        File inputFile = new File(fileName);
        // The key is only the last path segment, so two files with equal names in different
        // directories get the same key.
        out.write(inputFile.getName() + "=" + fileName);
        out.newLine();
    }

    public void addLogFile(String fileName) throws IOException {
        File inputFile = new File(fileName);
        out.write(inputFile.getName() + "=" + fileName);
        out.newLine();
    }

    public void addRecording(String fileName) throws IOException {
        // Only the first occurrence of the prefix is removed, so /var/calls/20031104/0/071120.TRC
        // gets the key 20031104/0/071120.TRC; a path without the prefix keeps its full text as
        // key.
        String shortFileName = fileName.replaceFirst("/var/calls/", "");
        out.write(shortFileName);
        out.write("=");
        out.write(fileName);
        out.newLine();

    }

    public void close() throws IOException {
        out.close();
    }

    public static void main(String[] args) throws IOException {
        CDImage cdI = new CDImage("foo");
        cdI.addDatabase("/var/archive/image/archDB");
        cdI.addLogFile("/var/archive/image/systemJ.cry");
        cdI.addLogFile("/var/archive/image/systemC.cry");
        cdI.addRecording("/var/calls/20031104/0/071120.TRC");
        cdI.close();
    }

}
