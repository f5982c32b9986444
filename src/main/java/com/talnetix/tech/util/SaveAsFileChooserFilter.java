package com.talnetix.tech.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for saving under one extension (".csv"): shows folders and files with the
 * extension, and gives the chosen file that extension.
 */
public class SaveAsFileChooserFilter extends FileFilter
{
    private String extension;
    private String description;

    public SaveAsFileChooserFilter(String extension, String description)
    {
        this.extension = extension;
        this.description = description;
    }

    public boolean accept(File f)
    {
        return f.isDirectory() || f.getName().toLowerCase().endsWith(extension.toLowerCase());
    }

    public String getDescription()
    {
        return description;
    }

    /** The file, with the extension added if its name does not end with it. */
    public File getFileWithExtension(File file)
    {
        if (file.getName().toLowerCase().endsWith(extension.toLowerCase()))
            return file;
        return new File(file.getPath() + extension);
    }
}
