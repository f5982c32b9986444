package com.talnetix.tech.timer;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

import org.apache.log4j.Logger;

/**
 * This class provides methods to handle the scheduling of tasks to execute.
 * It also provides methods to deal with cases where the time on the system is changed.
 */

public class SafeTimer {

	// Define types of schedules for tasks added to this timer
	public final int       SCHEDULE1 = 1;  // Schedule( TimerTask task, long delay )
	public final int       SCHEDULE2 = 2;  // Schedule( TimerTask task, Date time )
	public final int       SCHEDULE3 = 3;  // Schedule( TimerTask task, long delay, long period )
	public final int       SCHEDULE4 = 4;  // Schedule( TimerTask task, Date firstTime, long period )
	public final int       SCHEDULE5 = 5;  // ScheduleAtFixedRate( TimerTask task, long delay, long period )
	public final int       SCHEDULE6 = 6;  // ScheduleAtFixedRate( TimerTask task, Date firstTime, long period )
	public final int       SCHEDULE7 = 7;  // ScheduleAtFixedRate( TimerTask task, long time, long period ) Convert time to Date, same as schedule6
	
	/**
	 * Constructor:
	 * Create a SafeTimer
	 */
	public SafeTimer() {
		// Register ourselves with the TimerMgr
		SafeTimerMgr.getInstance().addTimer( this );
		
		// Create a Timer but as a daemon.
		realTimer = new Timer( true );
	}

	/**
	 * Constructor:
	 * Create a SafeTimer
	 * @param isDaemon if true then this object runs as a daemon thread.
	 * @param name name of timer
	 */
	public SafeTimer( boolean isDaemon, String name ) {
		// Register ourselves with the TimerMgr
		SafeTimerMgr.getInstance().addTimer( this );

		// Create a Timer with the parameters passed
		realTimer = new Timer( name, isDaemon );
		this.name = name;
	}

	/********************************************************************
	 * Start of TimerRescheduler functions
	 * *******************************************************************/

	/**
	 *  This method records the remaining delay of each task until its next
	 *  execution and cancels the underlying TimerTasks.
	 */
	public void timeAboutToChange() {
		long   currentTime = System.currentTimeMillis();
		
		for (int index=0; index < tasks.size(); index++) {
			SafeTimerTask task = (SafeTimerTask) tasks.get( index );
			logger.debug( "TimeAboutToChange cancelling: " + task.getName() );
			
			// Remaining delay until the next execution
			long currentDelay = task.getTask().scheduledExecutionTime() + task.getPeriod() - currentTime;
			
			if ( currentDelay < 0 )
				currentDelay = 0;
			
			task.setDelay( currentDelay );
			task.getTask().cancel();				
		}
	}

	/**
	 *  This method recreates the TimerTask of each SafeTimerTask
	 * then schedules them to run where they left off ...
	 */
	public synchronized void timeFinishedChanging() {
		
		for (int index=0; index < tasks.size(); index++) {
			SafeTimerTask task = (SafeTimerTask) tasks.get( index );
			task.timeChanged();
			
			logger.debug( "Rescheduling: " + task.getName() + " type=" + task.getScheduleType() );
			
			// Now re-schedule
			switch( task.getScheduleType()) {
				case SCHEDULE1:
					logger.debug( "Delay=" + task.getDelay() );
					realTimer.schedule( task.getTask(), task.getDelay() );
					break;
				case SCHEDULE2:
					logger.debug( "At time=" + task.getTime().toString() );
					realTimer.schedule( task.getTask(), task.getTime() );
					break;
				case SCHEDULE3:
					logger.debug( "Delay=" + task.getDelay() + " Period=" + task.getPeriod() );
					realTimer.schedule( task.getTask(), task.getDelay(), task.getPeriod() );
					break;
				case SCHEDULE4:
					logger.debug( "At time=" + task.getTime().toString() + " Period=" + task.getPeriod() );
					realTimer.schedule( task.getTask(), task.getTime(), task.getPeriod() );
					break;
				case SCHEDULE5:
					logger.debug( "Delay=" + task.getDelay() + " Rate=" + task.getPeriod() );
					realTimer.scheduleAtFixedRate( task.getTask(), task.getDelay(), task.getPeriod() );
					break;
				case SCHEDULE6:
				case SCHEDULE7:
					logger.debug( "At time=" + task.getTime().toString() + " Rate=" + task.getPeriod() );
					realTimer.scheduleAtFixedRate( task.getTask(), task.getTime(), task.getPeriod() );
					break;
				default:
					break;
			}
		}
	}

	/**
	 * This method reschedules all TimerTasks associated with this SafeTimer.
	 */
	public synchronized void timeChanged() {
		System.out.println( "Time Changed for timer " + name );
		
		// Cancel and recreate the timer.  We're essentially resetting ourselves here.
		
		if ( realTimer != null )
			realTimer.cancel();
		
		realTimer = new Timer( true );
		
		// Start real timer and reschedule all the tasks...
		for (int index=0; index < tasks.size(); index++) {
			SafeTimerTask task = (SafeTimerTask) tasks.get( index );
			task.timeChanged();
			
			// Now re-schedule
			switch( task.getScheduleType()) {
				case SCHEDULE1:
					realTimer.schedule( task.getTask(), 0 );
					break;
				case SCHEDULE2:
					realTimer.schedule( task.getTask(), task.getTime() );
					break;
				case SCHEDULE3:
					realTimer.schedule( task.getTask(), 0, task.getPeriod() );
					break;
				case SCHEDULE4:
					realTimer.schedule( task.getTask(), task.getTime(), task.getPeriod() );
					break;
				case SCHEDULE5:
					realTimer.scheduleAtFixedRate( task.getTask(), 0, task.getPeriod() );
					break;
				case SCHEDULE6:
					realTimer.scheduleAtFixedRate( task.getTask(), task.getTime(), task.getPeriod() );
					break;
				case SCHEDULE7:
					realTimer.scheduleAtFixedRate( task.getTask(), task.getTime().getTime(), task.getPeriod() );
					break;
				default:
					break;
			}
		}
	}

	/********************************************************************
	 * Start of TimerTask Method Overriding
	 * *******************************************************************/

	/**
	 * Schedule a task for single execution after a specified delay.
	 * Calling this method is effectivly the same as calling
	 * Timer.schedule(task, delay).
	 */
	public synchronized void schedule( SafeTimerTask task, long delay ) {
		task.setDelay(delay);
		task.setTimer( this );
		task.setScheduleType( SCHEDULE1 );
		tasks.add( task );
		realTimer.schedule( task.getTask(), delay );
	}

	/**
	 * Schedule a task for single execution at a Date time.
	 * Calling this method is effectivly the same as calling
	 * Timer.schedule(task, date).
	 */
	public synchronized void schedule( SafeTimerTask task, Date time ) {
		task.setTimer( this );
		task.setTime(time);
		task.setScheduleType( SCHEDULE2 );
		tasks.add( task );
		realTimer.schedule( task.getTask(), time );
	}

	/**
	 * Schedule a task for repeated fixed-delay execution after an initial
	 * startup delay, with a period specified by period.
	 * Calling this method is effectivly the same
	 * as calling Timer.schedule(task, delay, period) 
	 */
	public synchronized void schedule( SafeTimerTask task, long delay, long period ) {
		task.setTimer( this );
		task.setDelay( delay );
		task.setPeriod( period );
		task.setScheduleType( SCHEDULE3 );
		tasks.add( task );
		realTimer.schedule( task.getTask(), delay, period );
	}


	/**
	 * Schedule a task for repeated fixed-delay execution starting at a
	 * specified date, with a period specified by period.
	 * Calling this method is effectivly the same as calling
	 * Timer.schedule(task, firstTime, period)
	 */
	public synchronized void schedule( SafeTimerTask task, Date firstTime, long period ) {
		task.setTimer( this );
		task.setTime( firstTime );
		task.setPeriod( period );
		task.setScheduleType( SCHEDULE4 );
		tasks.add( task );
		realTimer.schedule( task.getTask(), firstTime, period );
	}

	/**
	 * Schedule a task for repeated execution after an initial startup
	 * delay and then at fixed rate with a (fixed) period specified by
	 * period. Successive executions are done at times spaced period
	 * milliseconds apart. Calling this method is effectivly the same
	 * as calling Timer.scheduleAtFixedRate(task, delay, period)
	 */
	public synchronized void scheduleAtFixedRate( SafeTimerTask task, long delay, long period ) {
		task.setTimer( this );
		task.setDelay( delay );
		task.setPeriod( period );
		task.setScheduleType( SCHEDULE5 );
		tasks.add( task );
		realTimer.scheduleAtFixedRate( task.getTask(), delay, period );
	}

	/**
	 * Schedule a task for repeated execution starting at a specified date and then
	 * at fixed rate with a (fixed) period specified by period.
	 * Successive executions are done at times spaced period milliseconds apart.
	 * Calling this method is effectivly the same as calling
	 * Timer.scheduleAtFixedRate(task, firstTime, period).
	 */
	public synchronized void scheduleAtFixedRate( SafeTimerTask task, Date firstTime, long period ) {
		task.setTimer( this );
		task.setTime( firstTime );
		task.setPeriod( period );
		task.setScheduleType( SCHEDULE6 );
		tasks.add( task );
		realTimer.scheduleAtFixedRate( task.getTask(), firstTime, period );
	}

	/**
	 * Like scheduleAtFixedRate(task, firstTime, period), except that
	 * the parameter time is of type long.
	 */
	private void sched( SafeTimerTask task, long time, long period ) {
		task.setTimer( this );
		task.setTime( new Date(time) );
		task.setPeriod( period );
		task.setScheduleType( SCHEDULE7 );
		tasks.add( task );
		realTimer.scheduleAtFixedRate( task.getTask(), time, period );
	}

	/**
	 * Terminates this timer, discarding any currently scheduled tasks.
	 * Calling this method is effectivly the same as calling
	 * Timer.cancel( )
	 */
	public synchronized void cancel( ) {
		realTimer.cancel();
		tasks.clear();
		SafeTimerMgr.getInstance().removeTimer( this );
	}

	/**
	 * This method is called by cancel to remove a single tasks from this Timer.
	 */
	public synchronized void removeTask( SafeTimerTask task ) {
		tasks.remove( task );
	}

	private Timer     realTimer;    // Reference to the real timer class
	private String      name;         // Name of the timer

	// List of tasks that are currently active on this timer.
	private ArrayList tasks = new ArrayList();

	private static Logger logger = Logger.getLogger("com.talnetix.tech.timer");
}
