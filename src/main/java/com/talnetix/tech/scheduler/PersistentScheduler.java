package com.talnetix.tech.scheduler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.nio.channels.FileChannel;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Runs PersistentTasks at their times, once, daily, weekly or monthly, each in a thread of its own.
 * Each task is kept in a file TimerEvent.&lt;n&gt;.obj of the scheduler's folder, so that a new scheduler
 * on the folder finds the tasks again. The folder's index.tasks is locked while a scheduler lives on it:
 * a second scheduler on the folder is refused.
 * A task that fails (or runs past its maximum run time), or whose time was missed while the scheduler
 * was stopped, follows its RecoveryBehaviour: NEXTDAY runs it again the next day, IGNORE drops it.
 */
public class PersistentScheduler {

	private static Logger logger = Logger.getLogger("com.talnetix.tech.scheduler");

	private File dir;
	private FileChannel index = null;
	/** The tasks waiting for their time, in execution order. */
	private ArrayList<TimerEvent> tasks = new ArrayList<TimerEvent>();
	/** The threads of the tasks running. */
	private ArrayList<Thread> running = new ArrayList<Thread>();
	private Thread thread = null;
	private int nextId = 0;

	/**
	 * A scheduler on the folder, with the tasks kept in it; it runs them once started.
	 *
	 * @throws SchedulerException if another scheduler lives on the folder or its tasks can't be read
	 */
	public PersistentScheduler(File dir) throws SchedulerException {
		this.dir = dir;
		try {
			index = new RandomAccessFile(new File(dir, "index.tasks"), "rw").getChannel();
			if (index.tryLock() == null) {
				throw new OverlappingFileLockException();
			}
			File files[] = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				if (files[i].getName().startsWith("TimerEvent.") && files[i].getName().endsWith(".obj")) {
					ObjectInputStream in = new ObjectInputStream(new FileInputStream(files[i]));
					TimerEvent event = (TimerEvent)in.readObject();
					in.close();
					add(event);
					nextId = Math.max(nextId, event.id + 1);
				}
			}
		}
		catch (OverlappingFileLockException ex) {
			destroy();
			throw new SchedulerException(dir + " is used by another scheduler");
		}
		catch (Exception ex) {
			destroy();
			throw new SchedulerException("Cannot read the tasks of " + dir + ": " + ex);
		}
	}

	public void schedule(PersistentTask task, Date time) throws SchedulerException {
		schedule(task, time, new SchedulingOptions());
	}

	public synchronized void schedule(PersistentTask task, Date time, SchedulingOptions options) throws SchedulerException {
		TimerEvent event = new TimerEvent(nextId++, task, time, options);
		save(event);
		add(event);
		notifyAll();
	}

	/** Cancels the waiting task (and any equal to it). */
	public synchronized void cancel(PersistentTask task) {
		for (int i = tasks.size() - 1; i >= 0; i--) {
			if (tasks.get(i).task.equals(task)) {
				remove(tasks.get(i));
			}
		}
	}

	/** @return the TaskRecords of the tasks waiting, in execution order */
	public synchronized ArrayList<TaskRecord> getTaskList() {
		return new ArrayList<TaskRecord>(tasks);
	}

	/** Recovers the tasks whose time was missed, then runs the tasks at their times. */
	public synchronized void start() throws SchedulerException {
		while (!tasks.isEmpty() && tasks.get(0).nextExecution.before(new Date())) {
			recover(tasks.get(0));
		}
		thread = new Thread("PersistentScheduler " + dir) {
			public void run() {
				runTasks();
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	/** Starts the tasks whose time has come, stops running tasks at their times and waits for the tasks running to end. */
	public void stop() {
		ArrayList<Thread> threads;
		synchronized (this) {
			while (thread != null && !tasks.isEmpty() && !tasks.get(0).nextExecution.after(new Date())) {
				execute(tasks.get(0));
			}
			thread = null;
			notifyAll();
			threads = new ArrayList<Thread>(running);
		}
		for (int i = 0; i < threads.size(); i++) {
			try {
				threads.get(i).join();
			}
			catch (InterruptedException ex) {
				logger.warn("Interrupted waiting for " + threads.get(i).getName());
			}
		}
	}

	/** Stops the scheduler and frees its folder for another; the tasks stay in the folder. */
	public void destroy() {
		stop();
		try {
			if (index != null) {
				index.close();
			}
		}
		catch (IOException ex) {
			logger.warn("Cannot close the index of " + dir, ex);
		}
	}

	public synchronized String toString() {
		return "PersistentScheduler " + dir + (thread == null ? " stopped " : " running ") + tasks;
	}

	/** The scheduler's thread: starts each task at its time. */
	private synchronized void runTasks() {
		while (thread == Thread.currentThread()) {
			try {
				long delay = tasks.isEmpty() ? 0 : tasks.get(0).nextExecution.getTime() - System.currentTimeMillis();
				if (tasks.isEmpty() || delay > 0) {
					wait(delay);
				}
				else {
					execute(tasks.get(0));
				}
			}
			catch (InterruptedException ex) {
				logger.warn("Scheduler interrupted", ex);
			}
		}
	}

	/** Runs the task in a thread of its own; once it ends, it waits for its next time. */
	private void execute(final TimerEvent event) {
		tasks.remove(event);
		Thread runner = new Thread("TimerEvent." + event.id) {
			public void run() {
				ended(event, event.execute());
			}
		};
		running.add(runner);
		runner.start();
	}

	private synchronized void ended(TimerEvent event, boolean succeeded) {
		running.remove(Thread.currentThread());
		try {
			if (!succeeded) {
				recover(event);
			}
			else if (SchedulingType.DAILY.equals(event.schedulingType)) {
				reschedule(event, Calendar.DAY_OF_YEAR, 1);
			}
			else if (SchedulingType.WEEKLY.equals(event.schedulingType)) {
				reschedule(event, Calendar.DAY_OF_YEAR, 7);
			}
			else if (SchedulingType.MONTHLY.equals(event.schedulingType)) {
				reschedule(event, Calendar.MONTH, 1);
			}
			else {
				remove(event);
			}
			notifyAll();
		}
		catch (SchedulerException ex) {
			logger.error("Cannot schedule " + event + " again", ex);
		}
	}

	/** A task that failed or whose time was missed: NEXTDAY runs it the next day, IGNORE drops it. */
	private void recover(TimerEvent event) throws SchedulerException {
		logger.warn("Recovering " + event);
		if (RecoveryBehaviour.IGNORE.equals(event.recoveryBehaviour)) {
			remove(event);
		}
		else {
			reschedule(event, Calendar.DAY_OF_YEAR, 1);
		}
	}

	/** Moves the task's time on by the amount of the calendar field until it is past the present time. */
	private void reschedule(TimerEvent event, int field, int amount) throws SchedulerException {
		tasks.remove(event);
		Calendar cal = Calendar.getInstance();
		cal.setTime(event.nextExecution);
		Date now = new Date();
		do {
			cal.add(field, amount);
		} while (!cal.getTime().after(now));
		event.nextExecution = cal.getTime();
		save(event);
		add(event);
	}

	/** Puts the task in the list in execution order, after the tasks of the same time. */
	private void add(TimerEvent event) {
		int i = tasks.size();
		while (i > 0 && tasks.get(i - 1).nextExecution.after(event.nextExecution)) {
			i--;
		}
		tasks.add(i, event);
	}

	private void remove(TimerEvent event) {
		tasks.remove(event);
		new File(dir, "TimerEvent." + event.id + ".obj").delete();
	}

	private void save(TimerEvent event) throws SchedulerException {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, "TimerEvent." + event.id + ".obj")));
			out.writeObject(event);
			out.close();
		}
		catch (IOException ex) {
			throw new SchedulerException("Cannot keep " + event + " in " + dir + ": " + ex);
		}
	}

	/** A task with its time and options, as kept in its file. */
	private static class TimerEvent implements TaskRecord, Serializable {
		private int id;
		private PersistentTask task;
		private Date nextExecution;
		private SchedulingType schedulingType;
		private RecoveryBehaviour recoveryBehaviour;
		private long maxRunTime;

		TimerEvent(int id, PersistentTask task, Date time, SchedulingOptions options) {
			this.id = id;
			this.task = task;
			this.nextExecution = time;
			this.schedulingType = options.getSchedulingType();
			this.recoveryBehaviour = options.getRecoveryBehaviour();
			this.maxRunTime = options.getMaxRunTime();
		}

		/**
		 * Runs the task, interrupting it past its maximum run time.
		 *
		 * @return true iff the task completed normally within its maximum run time
		 */
		boolean execute() {
			final boolean succeeded[] = { false };
			Thread worker = new Thread(toString()) {
				public void run() {
					succeeded[0] = task.run();
				}
			};
			worker.start();
			try {
				worker.join(Math.max(maxRunTime, 0));
			}
			catch (InterruptedException ex) {
				logger.warn("Interrupted waiting for " + this);
			}
			if (worker.isAlive()) {
				logger.warn(this + " ran past its maximum run time");
				worker.interrupt();
				return false;
			}
			return succeeded[0];
		}

		public Date getNextExecution() {
			return nextExecution;
		}
		public SchedulingType getSchedulingType() {
			return schedulingType;
		}
		public RecoveryBehaviour getRecoveryBehaviour() {
			return recoveryBehaviour;
		}
		public long getMaxRunTime() {
			return maxRunTime;
		}
		public PersistentTask getTask() {
			return task;
		}

		public String toString() {
			return "TimerEvent." + id + " " + task + " at " + nextExecution + " " + schedulingType + " " + recoveryBehaviour
				   + (maxRunTime > 0 ? " maxRunTime=" + maxRunTime : "");
		}
	}
}
