/*
 * Reads application settings as static getters over the "app" resource bundle, which is loaded
 * once, when the class initializes. Most getters return the trimmed value for a fixed key.
 * Connectivity is checked against an allowed list, and a bad value falls back to the first entry
 * after an error is logged. Screen resolution is mapped to a Dimension. main configures log4j and
 * logs every value as a quick check.
 */
package com.talnetix.app.common.property;

import java.awt.Dimension;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class Environment {
    public Environment() {

    }

    /**
     * Loaded during class initialization; if the bundle cannot be found, getBundle throws and
     * every use of the class fails.
     */
    private static PropertyReader app = new PropertyReader("app");

     public static final String VERSION = "version";
    public static final String BUILD = "build";

    public static final String CONNECTIVITY_SUPPORT = "connectivity_support";
     /**
      * The first entry, "lanserial", is the fallback returned by getConnectivity.
      */
     public static final String[] CONNECTIVITY_SUPPORT_VALUES = { "lanserial",
            "serial", "lan" };

    public static final String SIMULATION_DELAY = "simulation_delay";

    public static final String DATE_FORMAT = "date_format";
     public static final String TIME_ZONE = "time_zone";

    public static final String YES = "yes";
     public static final String NO = "no";



    public static final String SCREEN_RESOLUTION = "screen_resolution";
    public static final String[] SCREEN_RESOLUTION_VALUES = { "high", "low" };


	
	
	public static final String IMAGE_LOCK = "image_lock";
	public static final String IMAGE_SPLASH = "image_splash";
	
	public static String getLockImagePath()
	{
		return app.getProperty(IMAGE_LOCK);
	}
	
	public static String getSplashImage()
	{
		return app.getProperty(IMAGE_SPLASH);
	}
	

    public static String getVersion() {
        return app.getProperty(VERSION);
    }

    public static String getBuild() {
        return app.getProperty(BUILD);
    }

    public static String getConnectivity() {
        String con = app.getProperty(CONNECTIVITY_SUPPORT);
        // The value is trimmed but matched case-sensitively, so " lan " is accepted as "lan" while
        // "LAN" is logged and replaced by "lanserial".
        if (checkValue(con, CONNECTIVITY_SUPPORT_VALUES))
            return con;
        else {
            logger
                    .error("Invalid connectivity specified in guisetting.properties. "
                            + con);
            return CONNECTIVITY_SUPPORT_VALUES[0];
        }
    }

    public static int getSimulationDelay() {
        // Throws NumberFormatException when the value is not an integer, for example when it is
        // empty.
        return app.getPropertyAsInt(SIMULATION_DELAY);
    }

    public static Dimension getEmbeddedScreenResolution() {
        String val = app.getProperty(SCREEN_RESOLUTION);
        // Only the exact value "high" gives 640x480; "low" or any other text gives 320x240.
        if (SCREEN_RESOLUTION_VALUES[0].equals(val))
            return new Dimension(640, 480);
        else
            return new Dimension(320, 240);
    }

    /**
     * A linear exact-match scan; a null val finds no match, because equals(null) is false.
     */
    private static boolean checkValue(String val, String[] array) {
        for (int i = 0; i < array.length; i++)
            if (array[i].equals(val))
                return true;

        return false;
    }

    private static Logger logger = Logger
            .getLogger("com.talnetix.app.common.property");

    public static void main(String[] args) {
        // Configuring comes first so that the debug lines below reach the appenders set up in
        // log.properties.
        PropertyConfigurator.configure("log.properties");
        logger.debug("version = " + Environment.getVersion());
        logger.debug("build = " + Environment.getBuild());
        logger.debug("connectivity = " + Environment.getConnectivity());
        logger.debug("simulation delay = " + Environment.getSimulationDelay());
        logger.debug("embedded screen resolution = "
                + Environment.getEmbeddedScreenResolution());
    }

}
