/*
 * Walks a directory tree depth first and writes the absolute path of each file whose path ends
 * with the given extension to an output file, one per line, returning how many it wrote. count and
 * out are fields that findFiles resets on each call, and visitAllFiles relies on them being set
 * up.
 */
package com.talnetix.tech.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class FileFinder
{
    private BufferedWriter      out;
    private int                 count = 0;
    
    private String stripQuotes(String dir)
    {
        String result = dir;
        // Removes one leading and one trailing double quote, so a quoted "C:\tmp" becomes C:\tmp;
        // dir must not be empty, since charAt(0) is read first.
        if(dir.charAt(0)=='"')
            result = dir.substring(1);
        
        if(result.charAt(result.length()-1)=='"')
            result = result.substring(0,result.length()-1);
        return result;
    }
    
    public int findFiles(String dirPath, String ext, String fileName) 
    	throws IOException 
    {
        count = 0;
        String theDirPath = stripQuotes(dirPath);
        File dir = new File(theDirPath);
        System.out.println("Find Files for "+theDirPath);
        System.out.println("Find Files for "+dir.getAbsolutePath());
        
        // The false flag truncates any existing file, and Java's UTF-16 encoding writes a byte
        // order mark followed by big-endian text.
        FileOutputStream fos = new FileOutputStream(fileName, false);
        OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-16");
        out = new BufferedWriter(osw);
        
        visitAllFiles(dir, ext);
        out.close();
        return count;
    }
    
    private void visitAllFiles(File dir, String ext) throws IOException 
    {
        if (dir.isDirectory()) 
        {
            System.out.println("Visiting: "+dir.getAbsolutePath());
            String[] children = dir.list();
            // list() returns null when the directory cannot be read
            if (children == null)
                return;
            for (int i=0; i<children.length; i++) 
            {
                visitAllFiles(new File(dir, children[i]), ext);
            }
        } 
        else 
        {
            System.out.println("processing "+dir.getAbsolutePath());
            // ext is compared as a plain suffix of the full path, such as .txt.
            if (dir.getAbsolutePath().endsWith(ext))
            {
                out.write(dir.getAbsolutePath() + "\r\n");
                count++;
            }
        }
    }
    
    public static void main(String args[]) 
        throws IOException
    {
        FileFinder finder = new FileFinder();
        System.out.println(finder.findFiles("c:\\tmp", "", "c:\\tmp\\trcFiles.txt"));
    }
}
