package com.talnetix.tech.util;

import java.io.IOException;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.RollingFileAppender;

public class LogTest extends TestCase {
	
	private static Logger logger = Logger.getLogger("LogTest");
	
	/**
	 * Constructs a test case with the given name.
	 * 
	 * @param name
	 *            the name of this test case.
	 */
	public LogTest(String name) {
		super(name);
	}

	public void testAppend () {
		try {
			FileMgr.appendFile(FileMgr.getFullTempPath("ttt"), FileMgr.getFullTempPath("test1.txt"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void testLogging() {
		// Requires a RollingFileAppender named "R" on the root logger, as configured by main;
		// otherwise the cast fails or the appender is null.
		RollingFileAppender appender = (RollingFileAppender)Logger.getRootLogger().getAppender("R");
		System.out.println("Appender=" + appender.getName());
		
		// Now do some simple logging...
		logger.debug("A Debug String");
		logger.warn("warn: A Warning String");
		logger.error("fail: A Major Fault Occurred");			
		try {
			String [] loggedEvents = FileMgr.readTextFile(FileMgr.getFullTempPath("systemLog"), 20);
			// Three calls but two lines expected, so the configured threshold must drop debug.
			assertTrue((loggedEvents.length == 2));
			
			// Moves the current log to systemLog.1 and starts an empty systemLog, hence the zero
			// count next.
			appender.rollOver();
			loggedEvents = FileMgr.readTextFile(FileMgr.getFullTempPath("systemLog"), 20);
			// The rollover call above should have created a new systemLog file!
			assertTrue((loggedEvents.length == 0));
			
			// Encrypt the rolled-over log file
			SimpleFileEncrypter.getInstance().encrypt(FileMgr.getFullTempPath("systemLog.1"), FileMgr.getFullTempPath("encrypted.log"));
			logger.warn("warn: A 2nd Warning String");
			logger.warn("warn: A 3rd Warning String");
			loggedEvents = FileMgr.readTextFile(FileMgr.getFullTempPath("systemLog"), 20);
			assertTrue((loggedEvents.length == 2));
			
			// Now lets just decrypt back to a regular log and print them here...
			SimpleFileEncrypter.getInstance().decrypt(FileMgr.getFullTempPath("encrypted.log"), FileMgr.getFullTempPath("saved.log"));
			// saved.log holds the two pre-rollover lines; appending the two new ones gives 4.
			FileMgr.appendFile(FileMgr.getFullTempPath("saved.log"), FileMgr.getFullTempPath("systemLog"));
			loggedEvents = FileMgr.readTextFile(FileMgr.getFullTempPath("saved.log"), 20);
			System.out.println("Log Events...");
			for (int i=0; i<loggedEvents.length; i++) {
				System.out.println(loggedEvents[i]);
			}
			assertTrue((loggedEvents.length == 4));
		} catch (IOException ioe) {
			ioe.printStackTrace();
			fail();
		}
	}
	
	/*
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
	}

	/*
	 * @see TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public static Test suite() {
		return new TestSuite(LogTest.class);
	}

	// run unit tests
	public static void main(String[] args) {
		System.out.println("WorkingTmpDir=" + FileMgr.getTemporaryPath());
		// Deletes any earlier run's log before configuring, so the line counts start from zero.
		FileMgr.deleteFile(FileMgr.getFullTempPath("systemLog"));
		PropertyConfigurator.configure("log.properties");
		TestRunner.run(suite());
		
		
	}
}
