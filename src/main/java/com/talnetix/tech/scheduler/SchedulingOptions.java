/*
 * Holds a task's scheduling type, its recovery behaviour and its maximum run time. The shorter
 * constructors delegate to the full one, using defaults of ONCE, NEXTDAY and -1, where -1 means no
 * maximum.
 */
package com.talnetix.tech.scheduler;

public class SchedulingOptions {
    private SchedulingType schedulingType;
    private RecoveryBehaviour recoveryBehaviour;
    private boolean checkPointEnd;

    public SchedulingOptions () {
        this(SchedulingType.ONCE, RecoveryBehaviour.NEXTDAY, -1);
    }

    public SchedulingOptions (SchedulingType schedulingType) {
        this(schedulingType, RecoveryBehaviour.NEXTDAY, -1);
    }

    public SchedulingOptions (SchedulingType schedulingType,
                              RecoveryBehaviour recoveryBehaviour) {
        this(schedulingType, recoveryBehaviour, -1);
    }

    public SchedulingOptions (SchedulingType schedulingType,
                              RecoveryBehaviour recoveryBehaviour,
                              long maxRunTime) {
        this.schedulingType = schedulingType;
        this.recoveryBehaviour = recoveryBehaviour;
        // Field initializers run before this body even though the maxRunTime declaration appears
        // below. The passed value therefore replaces the -1 default: passing 5000 makes
        // getMaxRunTime return 5000.
        setMaxRunTime(maxRunTime);
    }

    /** The maximum time the task can be allowed to run before it is assumed to have failed.  The default is no maximum. */
	private long maxRunTime = -1;

    /**
     * The value is stored as given, with no range check.
     */
    public void setMaxRunTime(long maxRunTime) {
        this.maxRunTime = maxRunTime;
    }
    public long getMaxRunTime() {
        return maxRunTime;
    }
    public SchedulingType getSchedulingType() {
        return schedulingType;
    }
    /**
     * This is null if null was passed to the constructor.
     */
    public RecoveryBehaviour getRecoveryBehaviour() {
        return recoveryBehaviour;
    }

}
