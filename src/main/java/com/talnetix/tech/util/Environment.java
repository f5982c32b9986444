/*
 * A singleton that loads key/value settings from system.properties in the working directory when
 * the class initializes, then answers lookups with optional defaults. If the file can't be read,
 * the error is printed and every lookup finds nothing.
 */
package com.talnetix.tech.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

public class Environment {

    public static Environment getInstance()
    {
        return sInstance;
    }
    public boolean isLinux()
    {
        return getProperty("", "linux").equals("linux");
    }
    public String getProperty(String name, String defaultValue)
    {
        return mProperties.getProperty(name, defaultValue);
    }
    public int getIntProperty(String name, int defaultValue)
    {
       // The default is turned to text so both paths go through parseInt; a stored value that is
       // not a number throws NumberFormatException.
       return Integer.parseInt(getProperty(name, new Integer(defaultValue).toString()));
    }
    public String getProperty(String name)
    {
        return mProperties.getProperty(name);
    }
    public Enumeration propertyNames()
    {
        return mProperties.propertyNames();
    }

    private Properties mProperties = new Properties();
    private Environment()
    {
    try {
        FileInputStream is = new FileInputStream("system.properties");
        mProperties.load(is);
    } catch(IOException e) {
        e.printStackTrace();
    }
    }
    private static Environment sInstance = new Environment();
}
