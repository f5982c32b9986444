package com.talnetix.tech.timer;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Provides basic test cases for the SafeTimer classes.
 */
public class SafeTimerTest extends TestCase {

    /**
     * Constructor
     * @param name Name of the test
     */
    public SafeTimerTest(String name) {
        super(name);

        logger.info("SafeTimerTest starting ...");

        // JUnit builds a new instance for each test method, so these fields start empty on every
        // run.
        timer = null;
        worker = null;

        logger.info("SafeTimerTest is ready.");
    }

    /**
     * Test suite runner for SafeTimer
     * @param args command line arguments
     */
    public static void main(String[] args) {
	    TestRunner.run(suite());
	}

    /**
     * Suite provides the contents of the test suite for this
     * class.
     */
    public static Test suite() {
	    // The path is relative, so log4j.properties is looked up in the working directory.
	    PropertyConfigurator.configure("log4j.properties");
	    return new TestSuite(SafeTimerTest.class);
	}
    
    /**
     * Timer test driver
     */
    public void testSafeTimerTest() {   
    	// Simulate an application that requires a task run every X milliseconds.
    	timer = new SafeTimer( true, "Test Timer");             // Background timer
    	worker = new SafeTimerTestWorker();
    	worker.setTimer( timer );
    	// 60000 ms is one minute, so the first run comes one minute after scheduling.
    	int TASK_PERIOD = 60000 * 1;  // Every minute
    	// Schedule the work object to run after TASK_PERIOD milliseconds, then every TASK_PERIOD milliseconds.
    	timer.schedule( worker, TASK_PERIOD, TASK_PERIOD ); 
    	// Ok, now wait around
    	try {
        	// The test thread sleeps for 10,000,000 ms, about 2.8 hours, so that the background
        	// timer has time to fire repeatedly before the test method returns.
        	Thread.sleep( 10000000 );
        }
        catch (InterruptedException ie ) {
        	// Ignored, not a problem in the demo
        }
    }

    /**
     * This method takes care of de-allocating any resources used by this test
     * and shutting down all internal workers.
     */
    public void shutdown() {
    	
    	// Cancel the worker if one exists.
    	if ( worker != null ) {
    		// The timer is cancelled only when a worker exists, since both are set together in the
    		// test.
    		worker.cancel();
    		timer.cancel();
    	}
    	
    	// Clear all references.
		worker = null;
		timer = null;
    }
    
	/**
	 * The following is an example method which is called from within the
	 * demo worker.
	 */
	public void checkResources()
	{
		int resCount = 0;			

		// There are 100 passes with a 1000 ms delay each, so one call takes at least 100 seconds,
		// which is longer than the 60 second task period.
		do {

			logger.info( "Start detail work" );
		
			// Simulate a check of an actual resource
			SafeDelay safeDelay = new SafeDelay( "SafeTimerTest Delay" );
	    	safeDelay.delayFor( 1000 );
	    	// Continue resource checking
			resCount++;
		
			logger.info( "Stop detail work" );
			
		}
		while( resCount < 100 );
		
		return;
	}

	/*
	 * This Class extends the SafeTimerTask class and it represents the
	 * work to be done by the timer thread, here a simulated resource check.
	 */
	class SafeTimerTestWorker 
		extends SafeTimerTask 
	{

	/** Provides a descriptive name to the task. */
		public SafeTimerTestWorker() {
			super( "SafeTimerTestWorker Worker");
		}

	/**
	 * This method represents the work that is done by the thread.
	 * The work is just a simulation through checkResources; any unexpected
	 * exception is logged.
	 */
		public void run() {
			logger.info( "SafeTimerTestWorker started.");
			try {
				// Incorporate some real work here
				checkResources();
			}
			catch ( Exception e ) {
				// Catching here keeps any exception from leaving run on the timer thread.
				logger.error( "Unexpected Exception ", e );
			}		
			logger.info( "SafeTimerTestWorker completed." );
		}
	}
    
    private SafeTimerTestWorker worker;  // Reference to the work object.
    private SafeTimer timer;   // Reference to the timer class being used.
    private static Logger logger = Logger.getLogger("com.talnetix.tech.timer");
}
