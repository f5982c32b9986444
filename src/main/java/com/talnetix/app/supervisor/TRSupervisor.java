package com.talnetix.app.supervisor;

import com.talnetix.tech.util.FileMgr;
import com.talnetix.tech.util.Messages;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.IOException;
import java.net.ProxySelector;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.UIManager;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * The main application class for the Supervisor UI component for providing the
 * functionality of monitoring and controlling the Recording system.
 */

public class TRSupervisor {

    // UI for this component
    private ApplicationFrame appFrame;
	
	// Log4j logging support
    private static Logger logger = Logger.getLogger("com.talnetix.app.supervisor");

    /**
     * Constructor: read the mode of operation and
     * create the user interface.
     **/
    public TRSupervisor(String[] args) {
        
    	// Set Messages to replace CD
    	Messages.setReplaceCD(true);
    	
        // Create remove.spl in application temp dir.
         try {
             // A failure to create remove.spl is only printed, and startup continues.
             FileMgr.createFile(FileMgr.getFullTempPath("remove.spl"));
         } catch(IOException e) {
             e.printStackTrace();
         }

         // Get mode of operation from configuration file
         String mode = "admin";
         // If the "app" bundle or its "mode" key is missing, mode stays "admin".
         try {
            ResourceBundle appProperties = ResourceBundle.getBundle("app"); //$NON-NLS-1$
            mode = appProperties.getString("mode"); //$NON-NLS-1$
         } catch (Exception e) {
        	logger.warn("Problem getting mode: ", e); //$NON-NLS-1$
         }
         logger.info("MODE: " + mode); //$NON-NLS-1$
         // Only "user", in any letter case, selects secure mode.
         boolean secureMode = mode.equalsIgnoreCase("user");//$NON-NLS-1$

    	// Initialized the base, controllers and the GUI elements with frame creation
    	appFrame = new ApplicationFrame(secureMode);

    	// Center on Screen
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int screenWidth = screenSize.width;
        int screenHight = screenSize.height;
        // The frame must already be sized by its constructor. For example, an 800x600 frame on a
        // 1920x1080 screen lands at (560, 240).
        Dimension frameSize = appFrame.getSize();
        int x = (int) (screenWidth - frameSize.getWidth()) / 2;
        int y = (int) (screenHight - frameSize.getHeight()) / 2;
        appFrame.setLocation(x, y);
        appFrame.setResizable(false);
        // Shown last so the frame appears already placed and fixed in size.
        appFrame.setVisible(true);
    }

    
    /**
     * Main method for the application.
     *
     * @param args -- possible command-line options
     **/
    public static void main(String[] args) {
    	// Disable system-wide proxy server look-up
    	ProxySelector.setDefault(null);

         // create a new application instance
         try {
        	 // Logging is configured first so the constructor's log calls use log.properties.
        	 PropertyConfigurator.configure("log.properties");
             // The look and feel and the decoration flags must be set before the frame is built,
             // because they apply only to windows created afterwards.
             UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
             JFrame.setDefaultLookAndFeelDecorated(true);
             JDialog.setDefaultLookAndFeelDecorated(true);
             
             new TRSupervisor(args);
         }
         catch(Exception e) {
             // Any startup exception is printed and main returns.
             e.printStackTrace();
         }
    }
}
