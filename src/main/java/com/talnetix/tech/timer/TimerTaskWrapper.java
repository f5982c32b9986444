package com.talnetix.tech.timer;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * The TimerTask that a SafeTimer schedules for a SafeTimerTask: it runs the SafeTimerTask,
 * on the Swing event thread when that is marked as a GUI task.
 */
class TimerTaskWrapper extends TimerTask {

	/**
	 * Constructor
	 */
	public TimerTaskWrapper( String name, SafeTimerTask safeTask ) {
		this.name = name;
		this.safeTask = safeTask;
	}

	public void run() {
		if ( safeTask.isGUITask() )
			SwingUtilities.invokeLater( safeTask );
		else
			safeTask.run();
	}

	public boolean cancel() {
		cancelled = true;
		return super.cancel();
	}

	/**
	 * Returns whether this task is cancelled.
	 */
	public boolean isCancelled() {
		return cancelled;
	}

	String name;                        // Name of the task
	private SafeTimerTask safeTask;     // The task to run
	private boolean cancelled = false;
}
