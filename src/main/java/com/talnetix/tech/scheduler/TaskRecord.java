/*
 * A read-only view of a stored task: its next run date, its scheduling settings and the task
 * itself.
 */
package com.talnetix.tech.scheduler;

import java.util.Date;

public interface TaskRecord {
	public Date getNextExecution();
	public SchedulingType getSchedulingType();
	public RecoveryBehaviour getRecoveryBehaviour();
	public long getMaxRunTime();
	public PersistentTask getTask();
}
