package com.talnetix.dom.telephony.config;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The sniffer client configuration file: a properties file that is loaded,
 * read and changed by key, and saved back.
 */
class Config {

    public static Config getInstance() {
        return sInstance;
    }

    public void setCfgFileName(String cfgFileName) {
        this.cfgFileName = cfgFileName;
    }

    /**
     * Loads the properties of the configuration file. A file that does not
     * exist (yet) gives no properties.
     */
    public void loadProperties() {
        properties = new Properties();
        FileInputStream in = null;
        try {
            in = new FileInputStream(cfgFileName);
            properties.load(in);
        } catch (IOException e) {
            System.err.println("Unable to load " + cfgFileName + ": " + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }

    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    public void setProperty(String key, String value) {
        properties.setProperty(key, value);
    }

    public void saveProperties() {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(cfgFileName);
            properties.store(out, "Sniffer Client Configuration");
        } catch (IOException e) {
            System.err.println("Unable to save " + cfgFileName + ": " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }

    private Config() {
        properties = new Properties();
    }

    private String cfgFileName;
    private Properties properties;

    private static Config sInstance = new Config();
}
