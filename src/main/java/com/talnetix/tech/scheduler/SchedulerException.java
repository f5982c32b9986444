/*
 * A checked exception that carries only a message string.
 */
package com.talnetix.tech.scheduler;

public class SchedulerException extends Exception {

		public SchedulerException(String msg) {
			super(msg);
		}

}
