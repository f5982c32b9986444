package com.talnetix.tech.scheduler;

import java.io.Serializable;

/**
 * Tasks must be Serializable, so every non-transient field a task holds must be too.
 */
public interface PersistentTask extends Serializable {

	/**
	 * Execute the Task.
	 *
	 * @return true iff the steps completed normally
	 */
	public boolean run();

}
