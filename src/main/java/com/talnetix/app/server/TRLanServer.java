/*
 * Starts the recorder server in a fixed order: logging from log4j.properties in the working
 * directory, the status flags, the RecorderApp singleton, an optional database rebuild, the
 * recorder, the playback engine and a command-line thread. It then installs a Ctrl-C handler and a
 * shutdown hook, and parks the main thread until that hook runs.
 */
package com.talnetix.app.server;

import com.talnetix.app.RecorderApp;
import com.talnetix.dom.player.EmbeddedPlaybackSession;
import com.talnetix.dom.recorder.RecorderStartMgr;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.tech.util.CmdLine;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

import sun.misc.Signal;
import sun.misc.SignalHandler;

public class TRLanServer
{
	
	private static Logger logger = Logger.getLogger("com.talnetix.app.server");

	public static void main(String args[])
	{
		PropertyConfigurator.configure("log4j.properties");
		
		RecorderStatusMgr.setStartupInProgress(true);
		RecorderStatusMgr.setServerVersion(true);
		
		logger.debug("MAIN - initialising the recorder ...");
		RecorderApp.getInstance();
		RecorderStatusMgr.getRecorderStatus(); // make sure it is initialised
											   // before the check of the database

		if( RecorderApp.getInstance().checkForRebuild()) {
			logger.debug("MAIN - doing quick DB rebuild ...");
			// The rebuilding flag is raised only while autoRebuildMainDatabase runs, and the
			// startup flag is cleared only after it returns.
			RecorderStatusMgr.setDatabaseRebuilding(true);
			RecorderApp.getInstance().autoRebuildMainDatabase();
			RecorderStatusMgr.setDatabaseRebuilding(false);			
		}
		RecorderStatusMgr.setStartupInProgress(false);		
		logger.debug("MAIN - starting the recorder ...");		
		RecorderStartMgr.getInstance().startRecorder();
		
		// instantiate the player engine
		EmbeddedPlaybackSession.getInstance();
		
		// text interface
		logger.debug("MAIN - starting the command line ...");
		// The command line runs on its own thread, so main goes on to install the signal handling.
		// An IOException from the CmdLine constructor is printed and ends that thread.
		Thread cmd = new Thread() {
			public void run() {
				CmdLine cmd = null;
				try {
					cmd = new CmdLine(RecorderApp.getInstance());
				}
				catch(IOException e) {
					e.printStackTrace();
				}
			}
		};
		cmd.start();
		
		// trap Ctrl-C signal
		logger.debug("MAIN - installing Ctrl-C signal trap ...");
		// Installing a handler for INT replaces the JVM's default Ctrl-C behaviour, so the signal
		// calls RecorderApp.shutdown instead.
		Signal.handle(new Signal("INT"), new SignalHandler()
		{
			public void handle(Signal sig)
			{
				logger.debug("MAIN - got INT signal ...");
				RecorderApp.getInstance().shutdown();
			}
		});
		
		// trap JVM shutdown signal
		logger.debug("MAIN - installing JVM shutdown trap ...");
		final Object end = new Object();
		// The hook runs during JVM shutdown and wakes the main thread waiting on end below.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				synchronized(end) {
					end.notify();
				}
			}
		});
		
		synchronized(end) {
			try {
				logger.debug("MAIN - waiting for shutdown trap ...");
				end.wait();
			} catch(InterruptedException ie) {
				ie.printStackTrace();
			}
		}
	}
}
