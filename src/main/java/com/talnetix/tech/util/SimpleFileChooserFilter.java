package com.talnetix.tech.util;

import java.io.File;
import java.util.ArrayList;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and the files with one of the extensions added ("xml").
 */
public class SimpleFileChooserFilter extends FileFilter
{
    private ArrayList extensions = new ArrayList();
    private String description;

    public void addExtension(String extension)
    {
        extensions.add(extension.toLowerCase());
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public boolean accept(File f)
    {
        if (f.isDirectory())
            return true;
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        return dot >= 0 && extensions.contains(name.substring(dot + 1).toLowerCase());
    }

    public String getDescription()
    {
        return description;
    }
}
