package com.talnetix.tech.timer;

import java.util.Date;
import java.util.TimerTask;

/**
 * This class represents a task to run at a specified time.
 * The task may be run once or repeatedly. This class is intended
 * to be a wrapper for TimerTask. Most of the methods are
 * simply pass throughs to the real TimerTask. The only change in
 * operation is that tasks are also included in the sync mechanism
 * of the timer. This class holds the information which allows a
 * reschedule to be done when the system time is changed.
 * 
 * For simple job scheduling, this class and SafeTimer are often all that is
 * needed. For more complex synchronization it can be combined with the
 * SafeDelay class.
 * 
 * <P><B><I>EXAMPLE:</I></B><P>
 * <CODE><PRE>
 *      SafeTimer timer = new SafeTimer( true, "Test Timer");
 *      SafeTimerTask worker = new SafeTimerTask( "Worker" ) {
 *      	public void run() {
 *      		// Work goes here
 *      	}
 *      };
 *      worker.setTimer( timer );
 *      // Schedule the work object to run after TASK_PERIOD milliseconds(60 seconds), then every TASK_PERIOD milliseconds.
 *      timer.schedule( worker, TASK_PERIOD, TASK_PERIOD );
 *      try {
 *       	Thread.sleep( 10000000 );
 *      }
 *      catch (InterruptedException ie ) {
 *      	// Ignored, not a problem in the demo
 *      }
 * </PRE></CODE>
 * 
 */

public class SafeTimerTask
implements Runnable {

	/**
	 * Constructor:
	 */
	public SafeTimerTask() {
		task = new TimerTaskWrapper( new String(""), this );			
	}

	/**
	 * Constructor:
	 */
	public SafeTimerTask( String name, SafeTimer timer ) {
		task = new TimerTaskWrapper( name, this );			
		this.timer = timer;
	}

	/**
	 * Constructor
	 */
	public SafeTimerTask( String name ) {
		task = new TimerTaskWrapper( name, this );
	}

	/**
	 *  Returns the name of this TimerTask.
	 */
	public String getName() {
		return( task.name );
	}

	/**
	 * Sets the name of this TimerTask
	 */
	public void setName( String name ) {
		task.name = name;
	}

	/**
	 * Cancels the task.
	 */
	public synchronized void cancel() {
		task.cancel();

		if ( timer != null )
			timer.removeTask( this );
	}

	/**
	 * Returns whether this task is cancelled.
	 */
	public boolean isCancelled() {
		return task.isCancelled();
	}

	/**
	 * This method should be implemented by inheriting classes.
	 */
	public void run() {
	}

	/**
	 * Returns the period of this task.
	 */
	public long getPeriod() {
		return period;
	}

	/**
	 * This method sets the period of this task.
	 */
	public void setPeriod(long l) {
		period = l;
	}

	/**
	 *  This method sets the delay for this task.
	 */
	public void setDelay(long delay) {
		this.delay = delay;
	}

	/**
	 *  Returns the delay of this task.
	 */
	public long getDelay() {
		return delay;
	}

	/**
	 *  This method sets the scheduleType of this task.
	 */
	public void setScheduleType(int type) {
		scheduleType = type;
	}

	/**
	 * Returns the scheduleType of this task.
	 */
	public int getScheduleType() {
		return scheduleType;
	}

	/**
	 * Returns the TimerTask associated with this object.
	 */
	public TimerTask getTask() {
		return task;
	}

	/**
	 * Returns the time of this task.
	 */
	public Date getTime() {
		return time;
	}

	/**
	 *  This method sets the time for this task.
	 */
	public void setTime(Date date) {
		time = date;
	}

	/**
	 * This method causes the member variable task to be recreated.
	 */
	public void timeChanged() {
		task = new TimerTaskWrapper( task.name, this );
	}

	/**
	 * This method sets the timer that this task is associated with.
	 */
	public void setTimer(SafeTimer timer) {
		this.timer = timer;
	}
	
	/**
	 * This method marks the task as a GUI Task, i.e. one that should be
	 * invoked through SwingUtilities.invokeLater or SwingUtilities.invokeAndWait.
	 * @param flag Indicates if this task should be invoked from one of the Swing Utilities.
	 */
	public void setGUITask( boolean flag ) {
		guiTask = flag;
	}
	
	/*
	 * Returns whether this task is marked as a GUI task.
	 * @return Returns true or false indicating if this task is a GUI task or not.
	 */
	public boolean isGUITask() {
		return guiTask;
	}

	private long delay;
	private long period;
	private Date time;
	private int scheduleType;
	private TimerTaskWrapper task;
	private SafeTimer timer;
	private boolean guiTask = false; // Indicates if this task should be called in one of the Swing Utilities facilities or not.
}
