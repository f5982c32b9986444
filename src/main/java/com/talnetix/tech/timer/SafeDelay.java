package com.talnetix.tech.timer;

/**
 * Delay is a class that makes it easy for multithreaded applications to use
 * the SafeTimer without writing all of the TimerTask overridings. For simple 
 * job scheduling use the SafeTimer class directly.
 * <P><B>WARNING:</B> delayFor blocks the calling thread, so do not use this class,
 * or any class derived from it, in an AWT/Swing GUI thread.<P>
 * <CODE><PRE>
 *           <B><I>EXAMPLE:</I></B>
 *           // In some class which extends SafeDelay:
 *           public void doActualWork {
 *           	// Start detail work in another thread specific to this class
 *           	delayFor(500);
 *           	// Stop detail work in another thread specific to this class
 *           }
 *           
 *           // In main class:
 *           MyWork myWorker;
 *           public init() {
 *           	myWorker = new MyWork();
 *           	myWorker.doActualWork();
 *           }
 * </PRE></CODE>           
 */

public class SafeDelay {
	/**
	 * Constructor Sets up the worker task and timer supporting this Class.
	 * The timer registers itself with the SafeTimerMgr.
	 * 
	 * @param name			Name used for the delay worker task
	 */
	public SafeDelay(String name) {
		// Setup the synchronization
		delayLock = new Object();
		delayFlag = false;
		delayName = name;

		// Create the actual work object.
		delayWorker = new SafeTimerTask("Safe Delay Wroker - " + name) {
			public void run() {
				synchronized (delayLock) {
					delayFlag = false;
					delayLock.notifyAll();
				}
			}
		};
		// Create a dedicated timer for this class, name and not daemon.
		delayTimer = new SafeTimer(false, "Safe Delay Timer");
	}

	/**
	 * Method delayFor
	 * Delays execution until time has elapsed.
	 * 
	 * @param ms	:	milliseconds from the time this method is called.
	 */
	public void delayFor(long ms) {
		synchronized (delayLock) {
			delayFlag = true;
			if (delayTimer == null) {
				delayWorker = newDelayWorker();
				delayTimer = new SafeTimer(false, "Safe Delay Timer");
			}
			delayTimer.schedule(delayWorker, ms);

			while (delayFlag) {
				try {
					// Wait
					delayLock.wait();
				} catch (InterruptedException ie) {
					// If we are interrupted, it is safe to ignore it.
				}
			}
			// Normal operations of the program shouldn't throw an exception so we could use
			// finally insted for closing the lock. 
			delayTimer.cancel();
			delayTimer = null;
		}
	}

	private SafeTimerTask newDelayWorker() {
		return new SafeTimerTask("Safe Delay Wroker - " + delayName) {
			public void run() {
				synchronized (delayLock) {
					delayFlag = false;
					delayLock.notifyAll();
				}
			}
		};
	}

	private Object delayLock;                   // Lock for this object
	private boolean delayFlag;                   // Flag to synchronize on
	private SafeTimerTask delayWorker;   // Task that ends the delay
	private SafeTimer delayTimer;
	private String delayName;
}
