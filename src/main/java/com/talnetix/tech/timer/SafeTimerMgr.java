package com.talnetix.tech.timer;

import java.util.ArrayList;

/**
 * This class tracks SafeTimer classes and tells them
 * what to do in the case that the time has changed on the system.
 */

public class SafeTimerMgr {

	/**
	 *  Private constructor
	 */
	private SafeTimerMgr() {
	}

	/**
	 * This method adds a SafeTimer to the manager.
	 */
	public void addTimer(SafeTimer myTimer) {
		// The same timer may be added more than once and is then notified once per entry;
		// removeTimer takes out only the first matching entry.
		safeTimers.add( myTimer );
	}

	/** 
	 *  This method removes a SafeTimer from the manager.
	 */
	public void removeTimer( SafeTimer myTimer ) {
		safeTimers.remove( myTimer );
	}

	/**
	 *  This method calls each timers timeAboutToChange method.
	 */
	public void timeAboutToChange() {
		// The size is read again on each pass, so a timer added during a callback is also notified
		// in this pass.
		for ( int index=0; index < safeTimers.size(); index++ )
			((SafeTimer) safeTimers.get( index )).timeAboutToChange();
	}

	/**
	 *  This method calls each timers timeFinishedChanging method.
	 */
	public void timeFinishedChanging() {
		for ( int index=0; index < safeTimers.size(); index++ )
			((SafeTimer) safeTimers.get( index )).timeFinishedChanging();
	}

	/**
	 * This method calls each timers timeChanged method.
	 */
	public void timeChanged() {
		for ( int index=0; index < safeTimers.size(); index++ )
			((SafeTimer) safeTimers.get( index )).timeChanged();
	}

	/**
	 *  This method returns the instance to this object.
	 */
	public static SafeTimerMgr getInstance() {
		// The single instance is created when the class loads, and the private constructor keeps
		// it the only one.
		return sInstance;
	}

	// Our instance
	static private SafeTimerMgr sInstance = new SafeTimerMgr();
	// List of all SafeTimers associated with the manager.
	private ArrayList safeTimers = new ArrayList();
	// List of Swing Timers (never populated).
	private ArrayList swingTimers = new ArrayList();

}
