/*
 * Wraps a properties-based configuration for a sniffer client. The constructor points
 * Config.getInstance() at a file and loads it, and each getter and setter then reads or writes one
 * key through that same call. Three setters check their input first: a bad port is rejected, and
 * an unknown log level or protocol is replaced with a default. saveProperties writes the values
 * back through Config. Construct an instance before calling any accessor so that the file is
 * loaded first.
 */
package com.talnetix.dom.telephony.config;

class SnifferClientConfig {

    private static final String ServerName = "ServerName";

    private static final String ServerPort = "ServerPort";

    private static final String Device = "Device";

    private static final String Filter = "Filter";

    private static final String LogLevel = "LogLevel";

    private static final String ServerProtocol = "ServerProtocol";

    public SnifferClientConfig(String cfgFileName) {
        Config.getInstance().setCfgFileName(cfgFileName);
        Config.getInstance().loadProperties();
    }

    public String getServerName() {
        return Config.getInstance().getProperty("ServerName");
    }

    public void setServerName(String serverName) {
        Config.getInstance().setProperty("ServerName", serverName);
    }

    public String getServerPort() {
        return Config.getInstance().getProperty("ServerPort");
    }

    /**
     * A port such as "80a" fails Integer.parseInt, is reported on standard error, and leaves the
     * stored value unchanged. Only the parse is checked, so "99999" is stored.
     */
    public void setServerPort(String port) {
        // a non-numeric port is reported and not stored
        try {
            Integer.parseInt(port);
        } catch (NumberFormatException nfe) {
            System.err.println("Invalid value port=" + port);
            return;
        }
        Config.getInstance().setProperty("ServerPort", port);

    }

    public String getFilter() {
        return Config.getInstance().getProperty("Filter");
    }

    public void setFilter(String filter) {
        Config.getInstance().setProperty("Filter", filter);
    }

    public String getLogLevel() {
        return Config.getInstance().getProperty("LogLevel");
    }

    /**
     * Matching ignores case and the given spelling is stored, so "warn" is kept as "warn" while
     * "TRACE" is replaced by "INFO". A null argument throws NullPointerException from
     * compareToIgnoreCase.
     */
    public void setLogLevel(String logLevel) {
        if ((logLevel.compareToIgnoreCase("DEBUG") != 0)
                && (logLevel.compareToIgnoreCase("INFO") != 0)
                && (logLevel.compareToIgnoreCase("WARN") != 0)
                && (logLevel.compareToIgnoreCase("ERROR") != 0)
                && (logLevel.compareToIgnoreCase("FATAL") != 0)) {
            System.err.println("Invalid LogLevel discarded, assuming INFO");
            Config.getInstance().setProperty("LogLevel", "INFO");

        } else {
            Config.getInstance().setProperty("LogLevel", logLevel);
        }
    }

    public String getDevice() {
        return Config.getInstance().getProperty("Device");
    }

    public void setDevice(String device) {
        Config.getInstance().setProperty("Device", device);
    }

    public String getServerProtocol() {
        return Config.getInstance().getProperty("ServerProtocol");
    }

    /**
     * Any value other than TCP or UDP, in any case and including an empty string, is silently
     * stored as "TCP". A value such as "udp" is stored exactly as typed.
     */
    public void setServerProtocol(String serverProtocol) {
        if ((serverProtocol.equalsIgnoreCase("TCP") != true)
                && (serverProtocol.equalsIgnoreCase("UDP") != true)) {
            Config.getInstance().setProperty("ServerProtocol", "TCP");
        } else {
            Config.getInstance().setProperty("ServerProtocol", serverProtocol);
        }
    }

    public void saveProperties() {
        Config.getInstance().saveProperties();
    }

}
