/*
 * JUnit 3 tests for PersistentScheduler, each run against a scratch directory on disk. setUp
 * checks the directory and opens a scheduler on it, and tearDown destroys the scheduler and then
 * deletes the directory. The tests schedule tasks that record each run, either in a flag or by
 * appending an id to a shared StringBuffer. They sleep for a fixed number of milliseconds, stop
 * the scheduler, and assert on three things: the run order, the index.tasks and TimerEvent .obj
 * files left in the directory, and the task list. Some tests also reopen a scheduler on the same
 * directory to check that the stored tasks reload.
 */
package com.talnetix.tech.scheduler;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import junit.framework.Assert;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.log4j.Logger;

/**
 * Test harness.
 */
public class TestHarness {
	
	private static Logger logger = Logger.getLogger ("TestHarness");
	
	/**
	 * Only ProperRunning's tests are collected; TestBase has no test methods of its own.
	 */
	public static TestSuite suite() {
		return new TestSuite (ProperRunning.class);
	}

	/**
	 * Gives each test a fresh scheduler over the relative directory "tmp", so tests depend on the
	 * working directory and must not share it concurrently.
	 */
	public static class TestBase extends TestCase {
		protected PersistentScheduler ps = null;
		protected File psDir = null;
		
		public TestBase (String name) {
			super (name);
		}
		
		public void setUp() {
			try {
				psDir = new File ("tmp");
				// setup runs before the scheduler is constructed so a leftover index.tasks fails
				// the test instead of being loaded into ps.
				setup (this,psDir);
				ps = new PersistentScheduler (psDir);
			}
			catch (Exception ex) {
				logger.warn ("Unexpected Exception",ex);
				fail ("Unexpected exception:"+ex);
			}
		}
		
		public void tearDown() {
			// The scheduler is destroyed before cleanup deletes its files and directory.
			ps.destroy();
			cleanup (psDir);
		}
		
		/**
		 * Compares record i of tl with entry i of each array, so the list must come back in the
		 * order the arrays were filled. The size check comes first, so a shorter list is compared
		 * against a prefix: in testCancelling one remaining record is checked against index 0
		 * only.
		 */
		public void checkTaskList (ArrayList tl, int numtasks, PersistentTask tasks[], SchedulingType types[], RecoveryBehaviour recoverys[], long maxRunTimes[], Date times[]) {
			logger.debug ("checkTaskList("+numtasks+")");
			assertEquals ("Number of Tasks",numtasks,tl.size());
				
			for (int i=0;i<tl.size();i++) {
				TaskRecord rec = (TaskRecord)tl.get (i);
				assertEquals (""+i+":SchedulingType",types[i],rec.getSchedulingType());
				assertEquals (""+i+":Time",times[i],rec.getNextExecution());
				assertEquals (""+i+":RecoveryBehaviour",recoverys[i],rec.getRecoveryBehaviour());
				assertEquals (""+i+":MaxRunTime",maxRunTimes[i],rec.getMaxRunTime());
				// Uses equals, so ConsecutiveTimer instances match by id even when they are
				// different objects; SimpleTimer falls back to identity.
				assertEquals (""+i+":Task",tasks[i],rec.getTask());
			}
		}
		
		/**
		 * The test reads ran only after stop, relying on the scheduler having called run by then.
		 */
		public static final class SimpleTimer implements PersistentTask {		
			public boolean ran = false;
		
			public boolean run() {
				ran = true;
				return true;
			}
		}
		
		/**
		 * Appends its id to the shared buffer, so the run order becomes a string such as "1234"
		 * that a single assertEquals can check.
		 */
		public static class ConsecutiveTimer implements PersistentTask {
			protected StringBuffer sb;
			protected String id;
			
			public ConsecutiveTimer (StringBuffer sb, String id) {
				this.sb = sb;
				this.id = id;
			}
			
			public boolean run() {
				synchronized (sb) {
					sb.append (id);
				}
				return true;
			}
			
			/**
			 * Equality depends only on id; two timers writing to different buffers are still
			 * equal.
			 */
			public boolean equals (Object o) {
				if (o != null && o instanceof ConsecutiveTimer) {
					return ((ConsecutiveTimer)o).id.equals (id);
				}
				else {
					return false;
				}
			}
			
			public String toString() {
				return "<ConsecutiveTimer id=\""+id+"\"/>";
			}
		}
		
		/**
		 * Waits sleep milliseconds on its own monitor before appending its id; an interruption
		 * appends id plus "Interrupted" instead and reports failure by returning false.
		 */
		public static class WaitTimer extends ConsecutiveTimer {
			protected long sleep;
			
			public WaitTimer (StringBuffer sb, String id, long sleep) {
				super (sb,id);
				this.sleep = sleep;
			}
		
			/**
			 * Synchronized because wait must hold this object's monitor; a sleep of 0 would wait
			 * until notified rather than not at all.
			 */
			public synchronized boolean run() {
				try {
					wait (sleep);
					super.run();
					return true;
				}
				catch (InterruptedException ex) {
					// Both appends happen under one lock on the buffer so no other timer's id can
					// land between them, giving e.g. "0Interrupted".
					synchronized (sb) {
						sb.append (id);
						sb.append ("Interrupted");
					}
					// return false to simulate failure.
					return false;
				}
			}
		}
	}
	
	
	/**
	 * mkdir returns false when the directory already exists; a leftover directory is accepted only
	 * if it holds no index.tasks.
	 */
	public static void setup (TestCase test, File dir) {
		try {
			if (!dir.mkdir()) {
				File index = new File (dir,"index.tasks");
				test.assertTrue (dir.getCanonicalPath()+" exists and contains index.tasks",!index.exists());
			}
		}
		catch (Exception ex) {
			logger.warn ("Unexpected Exception",ex);
			test.fail ("Unexpected exception:"+ex);
		}				
	}
	
	/**
	 * A present index.tasks fails the test when index is false, but a missing one is never
	 * reported, so index=true only permits the file. Task files are counted when their path ends
	 * in .obj and contains "TimerEvent.".
	 */
	public static void checkForFiles (TestCase test, File dir, boolean index, int tasks) {
		logger.debug ("checkForFiles("+tasks+")");
		File exists[] = dir.listFiles();
		int foundTasks = 0;
		for (int i=0;i<exists.length;i++) {
			String file = exists[i].toString();
						
			if (file.endsWith("index.tasks")) {
				test.assertTrue ("Found Index",index);
			}
			else if (file.endsWith(".obj") && file.indexOf ("TimerEvent.") != -1) {
				foundTasks++;
			}
		}
	
		test.assertEquals ("Number of Tasks",tasks,foundTasks);
	}
	
	public static void cleanup (File dir) {
		File exists[] = dir.listFiles();
		// The null check covers a directory that does not exist, where listFiles returns null.
		for (int i=0;exists != null && i<exists.length;i++) {
			exists[i].delete();
		}
		
		// Only direct children are removed, and delete results are ignored, so a directory that
		// still holds subdirectories stays in place silently.
		dir.delete();
	}
	
	public static final class ProperRunning extends TestBase {
		public static final long TIME_FACTOR = 20L;
		
		/**
		 * Milliseconds; every schedule time and sleep below is built from these, so changing them
		 * changes each test's timing margins.
		 */
		public static final long TIME1 = 1000L;
		public static final long TIME2 = 2000L;
		public static final long TIME4 = 4000L;

		public ProperRunning (String name) {
			super (name);
		}
		
		/**
		 * Test running a single timer.
		 */
		 public void testOneTimer() {
		 	try {
				SimpleTimer st = new SimpleTimer();
				
				ps.start();
				// Due 4 s ahead and the test sleeps 8 s, leaving 4 s of slack; afterwards only the
				// index should remain, with no task file for this one-shot task.
				ps.schedule (st,new Date (new Date().getTime()+TIME4));

				Thread.sleep (2L*TIME4);
				
				ps.stop();
				
				assertTrue ("Timer Expired",st.ran);
				
				checkForFiles (this,psDir,true,0);
			}
			catch (Exception ex) {
				logger.warn ("Unexpected Exception",ex);
				fail ("Unexpected exception:"+ex);
			}				
		}
		
		/**
		 * check to see if two schedulers can't work on the same directory
		 *
		 */
		public void testTwoSchedulersFail() {
			try {
				// psDir is already held by the scheduler from setUp, so this constructor is
				// expected to throw SchedulerException; reaching the assertion means it did not.
				PersistentScheduler ps2 = new PersistentScheduler (psDir);
				ps2.destroy();
				
				assertTrue ("Should Throw Exception",false);
			}
			catch (SchedulerException ex) {
			}
				
			PersistentScheduler ps2 = null;
			File dir = new File ("tmp2");
				
			setup (this,dir);
								
			try {
				ps2 = new PersistentScheduler (dir);
			}
			catch (SchedulerException ex) {
				logger.warn ("Unexpected Exception",ex);
				assertTrue ("Shouldn't throw:"+ex,false);
			}
			
			PersistentScheduler ps3 = null;
			try {
				// ps2 is still alive on tmp2, so a second scheduler on the same directory must
				// fail too.
				ps3 = new PersistentScheduler (dir);
				ps3.destroy();
		
				assertTrue ("Should Throw Exception",false);
			}
			catch (SchedulerException ex) {
			}
				
			ps2.destroy();
					
			try {
				// After ps2.destroy the directory is expected to be usable again.
				ps3 = new PersistentScheduler (dir);
			}
			catch (SchedulerException ex) {
				logger.warn ("Unexpected Exception",ex);
				assertTrue ("Shouldn't throw:"+ex,false);
			}
				
			ps3.destroy();
			
			cleanup (dir);
		}
		
		/**
		 * run two schedulers and make sure they both work.
		 * (everything is running in parallel enough and no
		 * synchronization problem which should cause one to block).
		 */
		 public void testTwoSchedulers() {
			try {
				File ps2Dir = new File ("tmp2");
				setup (this,ps2Dir);
						
				PersistentScheduler ps2 = new PersistentScheduler (ps2Dir);
				
				SimpleTimer st1 = new SimpleTimer();
				SimpleTimer st2 = new SimpleTimer();
				// Both tasks are due 1 s ahead and the test sleeps 2 s, so both schedulers must
				// fire within the same window.
				ps.schedule (st1,new Date (new Date().getTime()+TIME1));
				ps2.schedule (st2,new Date (new Date().getTime()+TIME1));
				
				
				ps.start();
				ps2.start();
				
				Thread.sleep (TIME2);
				
				ps.stop();
				ps2.stop();
								
				assertTrue ("Timer Expired",st1.ran);
				assertTrue ("Timer Expired",st2.ran);
				
				checkForFiles (this,psDir,true,0);
				checkForFiles (this,ps2Dir,true,0);
				
				ps2.destroy();
				
				cleanup (ps2Dir);
			}
			catch (Exception ex) {
				logger.warn ("Unexpected Exception",ex);
				fail ("Unexpected exception:"+ex);
			}				
		}
		
		/**
		 * test running timers back to back.
		 *
		 */
		public void testMultipleTimers() {
			try {
				StringBuffer sb = new StringBuffer();
				ConsecutiveTimer st1 = new ConsecutiveTimer (sb,"1");
				ConsecutiveTimer st2 = new ConsecutiveTimer (sb,"2");
				ConsecutiveTimer st3 = new ConsecutiveTimer (sb,"3");
				ConsecutiveTimer st4 = new ConsecutiveTimer (sb,"4");
				// now is 2 s in the future, so the tasks fall at about 3, 4, 5 and 6 s from the
				// start. They are added in the order 1, 4, 3, 2, with 3 and 2 added while the
				// scheduler runs, and "1234" shows they run by due time. The final 6 s sleep ends
				// near 8 s, after the last one.
				long now = new Date().getTime()+TIME2;
				
				// hit first and fourth before even running any of them.
				ps.schedule (st1,new Date (now+TIME1));
				ps.schedule (st4,new Date (now+TIME4));
					
				// start them going
				ps.start();
				
				Thread.sleep (TIME1);
				
				ps.schedule (st3,new Date (now+3L*TIME1));
				
				Thread.sleep (TIME1);
				
				ps.schedule (st2,new Date (now+TIME2));
				
				Thread.sleep (TIME4+TIME2);
				
				ps.stop();
				
				assertEquals ("TimerOrder","1234",sb.toString());
				
				checkForFiles (this,psDir,true,0);
			}
			catch (Exception ex) {
				logger.warn ("Unexpected Exception",ex);
				fail ("Unexpected exception:"+ex);
			}		
		}
		
		/**
		 * test running persistent tasks back to back. 
		 */
		public void testPersistent() {
			try {
				ps.start();
				StringBuffer sb = new StringBuffer();
				PersistentTask tasks[] = new PersistentTask[3];
				Date times[] = new Date[3];
				SchedulingType types[] = new SchedulingType[3];
				RecoveryBehaviour recoveries[] = new RecoveryBehaviour[3];
				long maxRunTimes[] = new long[3];
				
				Calendar cal = Calendar.getInstance();
				cal.setTime (new Date());
				// The casts to int are exact because all the time constants fit in an int.
				cal.add (Calendar.MILLISECOND,(int)TIME2);
				
				for (int i=0;i<tasks.length;i++) {
					tasks[i] = new ConsecutiveTimer (sb,Integer.toString(i));
					// Task 0 is daily, 1 weekly and 2 monthly. Each is due 1 s after the previous
					// one, at 3, 4 and 5 s. The expected next execution is its first due time plus
					// one day, seven days or one month.
					types[i] = i==0 ? SchedulingType.DAILY : (i==1 ? SchedulingType.WEEKLY : SchedulingType.MONTHLY);
					cal.add (Calendar.MILLISECOND,(int)TIME1);
					Calendar mine = (Calendar)cal.clone();
					mine.add (i==0?Calendar.DAY_OF_YEAR:(i==1?Calendar.DAY_OF_YEAR:Calendar.MONTH),i==0?1:(i==1?7:1));
					times[i] = mine.getTime();
					recoveries[i] = RecoveryBehaviour.NEXTDAY;
					maxRunTimes[i] = -1;
					
					ps.schedule (tasks[i],cal.getTime(),new SchedulingOptions (types[i]));
				}
				
				Thread.sleep (6L*TIME1);
				
				ps.stop();
				
				assertEquals ("TimerOrder","012",sb.toString());
			
				// Each of the three repeating tasks is expected to keep one .obj file after
				// running.
				checkForFiles (this,psDir,true,tasks.length);
			
				checkTaskList (ps.getTaskList(),3,tasks,types, recoveries, maxRunTimes, times);
				
				ps.destroy();
				
				// Reopening over the same directory must reload the same three records from disk.
				ps = new PersistentScheduler (psDir);
				
				checkTaskList (ps.getTaskList(),3,tasks,types, recoveries, maxRunTimes, times);
				
				checkForFiles (this,psDir,true,3);
			}
			catch (Exception ex) {
				logger.warn ("Unexpected Exception",ex);
				fail ("Unexpected exception:"+ex);
			}		
		}
		
		public void testRecovery() {
			try {
				StringBuffer sb = new StringBuffer();
				PersistentTask tasks[] = new PersistentTask[3];
				Date times[] = new Date[3];
				Date recoverytimes[] = new Date[3];
				SchedulingType types[] = new SchedulingType[3];
				RecoveryBehaviour recoveries[] = new RecoveryBehaviour[3];
				long maxRunTimes[] = new long[3];
				
				Calendar cal = Calendar.getInstance();
				cal.setTime (new Date());
				
				// Weekly tasks due at 1, 2 and 3 s while the scheduler is not started. The
				// expected recovery time is each due time plus one day; task 2 uses IGNORE instead
				// of NEXTDAY.
				for (int i=0;i<tasks.length;i++) {
					tasks[i] = new ConsecutiveTimer (sb,Integer.toString(i));					
					types[i] = SchedulingType.WEEKLY;
					cal.add (Calendar.MILLISECOND,(int)TIME1);
					Calendar mine = (Calendar)cal.clone();
					mine.add (Calendar.DAY_OF_YEAR,1);
					recoverytimes[i] = mine.getTime();
					times[i] = cal.getTime();
					recoveries[i] = i<2 ? RecoveryBehaviour.NEXTDAY : RecoveryBehaviour.IGNORE;
					maxRunTimes[i] = -1;
					
					ps.schedule (tasks[i],times[i],new SchedulingOptions (types[i],recoveries[i],maxRunTimes[i]));
				}
				
				checkTaskList (ps.getTaskList(),3,tasks,types,recoveries,maxRunTimes,times);
				
				checkForFiles (this,psDir,true,tasks.length);
				
				// wait till we miss the first one.
				Thread.sleep (6L*TIME1);
				
				ps.start();
				// Started and stopped immediately after every due time has passed. The empty
				// buffer, the two remaining files and the two-record list show that missed NEXTDAY
				// tasks move to the next day without running and that the IGNORE task is dropped.
				ps.stop();
				
				assertEquals ("TimerOrder","",sb.toString());
				
				checkForFiles (this,psDir,true,2);
			
				checkTaskList (ps.getTaskList(),2,tasks,types, recoveries, maxRunTimes, recoverytimes);
								
				ps.destroy();
				
				ps = new PersistentScheduler (psDir);
				
				checkTaskList (ps.getTaskList(),2,tasks,types, recoveries, maxRunTimes, recoverytimes);
				
				checkForFiles (this,psDir,true,2);				
			}
			catch (Exception ex) {
				logger.warn ("Unexpected Exception",ex);
				fail ("Unexpected exception:"+ex);
			}
		}
		
		/**
		 * check that a task running longer than its maximum run time
		 * gets interrupted.
		 */
		public void testMaxRunTime() {
			try {
				ps.start();
				StringBuffer sb = new StringBuffer();
				PersistentTask tasks[] = new PersistentTask[3];
				Date times[] = new Date[3];
				Date recoverytimes[] = new Date[3];
				SchedulingType types[] = new SchedulingType[3];
				RecoveryBehaviour recoveries[] = new RecoveryBehaviour[3];
				long maxRunTimes[] = new long[3];
				
				Calendar cal = Calendar.getInstance();
				cal.setTime (new Date());
				cal.add (Calendar.MILLISECOND,(int)TIME2);
				
				for (int i=0;i<tasks.length;i++) {
					// Task 0 waits 1 s against a 500 ms limit and is expected to be interrupted;
					// task 1 has the same limit but finishes at once; task 2 has no limit (-1).
					// The expected buffer is "0Interrupted12".
					tasks[i] = i==0 ? (PersistentTask)new WaitTimer (sb,Integer.toString(i),TIME1) : (PersistentTask)new ConsecutiveTimer (sb,Integer.toString(i));
					types[i] = SchedulingType.WEEKLY;
					cal.add (Calendar.MILLISECOND,(int)TIME1);
					Calendar mine = (Calendar)cal.clone();
					// The expected next run is one day on for the interrupted task 0 and a week on
					// for tasks 1 and 2.
					mine.add (Calendar.DAY_OF_YEAR,i==0?1:7);
					recoverytimes[i] = mine.getTime();
					times[i] = cal.getTime();
					recoveries[i] = RecoveryBehaviour.NEXTDAY;
					maxRunTimes[i] = i==2 ? (long)-1 : TIME1/2L;
					
					ps.schedule (tasks[i],times[i],new SchedulingOptions (types[i],recoveries[i],maxRunTimes[i]));
				}
				
				Thread.sleep (6L*TIME1);
				
				ps.stop();
				
				assertEquals ("TimerOrder","0Interrupted12",sb.toString());
			
				checkForFiles (this,psDir,true,tasks.length);
			
				checkTaskList (ps.getTaskList(),3,tasks,types, recoveries, maxRunTimes, recoverytimes);
				
			}
			catch (Exception ex) {
				logger.warn ("Unexpected Exception",ex);
				fail ("Unexpected exception:"+ex);
			}		
		}
		
		public void testCancelling() {
			try {
				ps.start();
				StringBuffer sb = new StringBuffer();
				PersistentTask tasks[] = new PersistentTask[3];
				Date times[] = new Date[3];
				SchedulingType types[] = new SchedulingType[3];
				RecoveryBehaviour recoveries[] = new RecoveryBehaviour[3];
				long maxRunTimes[] = new long[3];
				
				Calendar cal = Calendar.getInstance();
				cal.setTime (new Date());
				
				// cheat so we don't start running any of them while we're adding them.
				cal.add (Calendar.MILLISECOND,(int)TIME4*10);
				
				for (int i=0;i<tasks.length;i++) {
					tasks[i] = new ConsecutiveTimer (sb,Integer.toString(i));
					types[i] = SchedulingType.WEEKLY;
					cal.add (Calendar.MILLISECOND,(int)TIME1);
					times[i] = cal.getTime();
					recoveries[i] = RecoveryBehaviour.NEXTDAY;
					maxRunTimes[i] = -1;
					
					ps.schedule (tasks[i],times[i],new SchedulingOptions (types[i],recoveries[i],maxRunTimes[i]));
				}
		
				ps.stop();
				
				checkForFiles (this,psDir,true,tasks.length);
				checkTaskList (ps.getTaskList(),3,tasks,types,recoveries,maxRunTimes,times);
				
				// try cancelling third one directly by finding in list
				ArrayList al = ps.getTaskList();
				PersistentTask pt = ((TaskRecord)al.get(2)).getTask();
				// The third task is cancelled through the record's own task object and the second
				// through the original instance. That leaves only task 0, which checkTaskList
				// compares at index 0.
				ps.cancel (pt);
				// then cancelling second one by task.
				ps.cancel (tasks[1]);
				
				checkForFiles (this,psDir,true,1);
				checkTaskList (ps.getTaskList(),1,tasks,types,recoveries,maxRunTimes,times);
			}
			catch (Exception ex) {
				logger.warn ("Unexpected Exception",ex);
				fail ("Unexpected exception:"+ex);
			}		
		}
		
		
		/**
		 * Test running tasks after each other.
		 */
		public void testConsecutive() {
			try {
				StringBuffer sb = new StringBuffer();
				// Both are due 1 s ahead. The WaitTimer then waits 4 s, so "21" requires the
				// ConsecutiveTimer to run while the wait is still in progress. The 6 s sleep
				// covers the wait ending at about 5 s.
				WaitTimer timer = new WaitTimer (sb,"1",TIME4);
				ConsecutiveTimer ct = new ConsecutiveTimer (sb,"2");
				
				ps.schedule (timer,new Date (new Date().getTime()+TIME1));
				ps.schedule (ct,new Date (new Date().getTime()+TIME1));
				ps.start();
				
				Thread.sleep (3L*TIME2);
				
				assertEquals ("TimerOrder","21",sb.toString());
			}
			catch (Exception ex) {
				logger.warn ("Unexpected Exception",ex);
				fail ("Unexpected exception:"+ex);
			}				
		}

	}
	
	/**
	 * A manual run against ./tmp that prints a line from each task to stderr and logs the
	 * scheduler state before and after starting.
	 */
	public static void main (String argv[]) throws Exception {
		PersistentScheduler ps = new PersistentScheduler (new File ("./tmp"));
		long now = new Date().getTime();
		ps.schedule (new PersistentTask() {
			public boolean run() {
				System.err.println ("Running1");
				return true;
			}
		},
		new Date (now+6000L));
		
	
		// add a daily
		ps.schedule(new PersistentTask() {
				public boolean run() {
					System.err.println ("Running3");
					return true;
				}
		},
		new Date (11000L),
		new SchedulingOptions (SchedulingType.DAILY));

		logger.debug (ps);
		
		ps.start();
		
		// check that schedule while running works.
		ps.schedule(new PersistentTask () {
			public boolean run() {
				System.err.println ("Running4");
				
				// Test Sleep Failure
				
				try {
					Thread.sleep (1000L);
					return true;
				}
				catch (Exception ex) {
					ex.printStackTrace();
					System.err.println ("Running4 Interrupted");
					return false;
				}
			}
		},
		new Date (now+2000),
		new SchedulingOptions (SchedulingType.DAILY, RecoveryBehaviour.NEXTDAY, 100));

		// add a daily
		ps.schedule(new PersistentTask() {
				public boolean run() {
					System.err.println ("Running5");
					return true;
				}
		},
		new Date (now+4000),
		new SchedulingOptions (SchedulingType.DAILY,RecoveryBehaviour.NEXTDAY,
										   1000));
		
		logger.debug (ps.toString());
		
		// 10 s outlasts the latest due time of about 6 s before the final state is logged.
		Thread.sleep (10000L);
		
		logger.debug (ps);
	}
}
