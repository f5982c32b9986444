/*
 * Runs a test harness for the telephony providers. It first sends log4j output at WARN and above
 * to both a log file and the console, then gets the embedded database singleton and initialises
 * the providers. It then runs either a text mode or a Swing window. In text mode, recording runs
 * until the JVM starts shutting down; a shutdown hook then wakes the main thread so it can stop
 * recording and shut the providers down. In GUI mode, closing the window shuts the providers down
 * and exits.
 */
package com.talnetix.dom.telephony.test;

import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.dom.telephony.TelephonyProviderException;
import com.talnetix.dom.telephony.TelephonyProviderManager;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.TTCCLayout;

public class ProviderTestApplication
{
    public static void main(String[] args)
    {
        try
        {
            ConsoleAppender logCA = new ConsoleAppender(new TTCCLayout());            
          
            // The false argument makes each run overwrite the log file instead of appending to it;
            // the IOException caught below can come from opening this file.
            FileAppender logFA =
                new FileAppender(
                        new TTCCLayout(),
                        new String("ProviderTestApplication.log"),
                        false);            
            // BasicConfigurator attaches only the file appender to the root logger, so the console
            // appender is added separately to log to both.
            BasicConfigurator.configure(logFA);
            Logger.getRootLogger().addAppender(logCA);
            Logger.getRootLogger().setLevel(Level.WARN);            
        }
        catch (IOException e1)
        {
            e1.printStackTrace();
            System.exit(1);
        }
        
        // so now lets get the database sorted
        EmbeddedDB.getInstance();
        

        // now initialise the provider
        try
        {
            // Any provider initialisation failure ends the program with status 1 before either
            // mode starts.
            TelephonyProviderManager.getInstance().initiliseProviders();
        } 
        catch (TelephonyProviderException e1)
        {
            e1.printStackTrace();
            System.exit(1);
        }
        
        // Now determine which method to use
        // -txt (non-gui)
        // no-arguments or other value specified (gui mode)
        if ((args.length == 1) && (args[0].equals("-txt")))
        {
            // Reached only when the sole argument is -txt; -txt followed by other arguments opens
            // the GUI instead.
            ProviderTest pt = new ProviderTest();
            pt.startRecording();
            
            final Object end = new Object();
            final Thread mainThread = Thread.currentThread();
            
            // Clean shutdown hook
            Runtime.getRuntime().addShutdownHook(new Thread() {
                public void run() {
                    synchronized(end) { end.notify(); }
                    // Joining keeps the JVM from halting until the main thread has stopped
                    // recording and shut the providers down.
                    try { mainThread.join(); } catch(InterruptedException ie) { /*NOP*/ }
                }
            });
            
            // Wait so as to allow requests to be handled
            synchronized(end) {
                try {
                    // wait releases the lock on end until the shutdown hook's notify; an interrupt
                    // skips both the stop and the shutdown steps.
                    end.wait();
                    pt.stopRecording();
                    TelephonyProviderManager.getInstance().shutdownProviders();
                } catch(InterruptedException ie) { /*NOP*/ }
            }
        }
        else
        {
            // The frame is built and shown on the Swing event dispatch thread rather than on the
            // main thread.
            SwingUtilities.invokeLater(new Runnable() 
                    {
                        public void run()
                        {
                            JFrame appFrame = new ProviderTestGUI();

                            appFrame.addWindowListener(
                                    new WindowAdapter()
                                    {
                                        public void windowClosing(WindowEvent e)
                                        {
                                            // Providers are shut down here because System.exit
                                            // follows immediately.
                                            TelephonyProviderManager.getInstance().shutdownProviders();
                                            System.exit(0);
                                        }
                                    }
                                );

                            appFrame.pack();
                            appFrame.setVisible(true);
                        }
                    }
                                        );
        }
    }
}
