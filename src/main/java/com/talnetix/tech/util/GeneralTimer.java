package com.talnetix.tech.util;

import java.util.Calendar;

import com.talnetix.tech.timer.SafeTimer;
import com.talnetix.tech.timer.SafeTimerTask;

/**
 * The shared timer for the application's general jobs: daily at the end of the day, or once in a minute.
 */
public class GeneralTimer extends SafeTimer
{
    private static final long ONE_DAY = 24L * 60 * 60 * 1000;
    private static final long ONE_MINUTE = 60L * 1000;

    private static GeneralTimer sInstance = new GeneralTimer();

    private GeneralTimer()
    {
        super(true, "GeneralTimer");
    }

    public static GeneralTimer getInstance()
    {
        return sInstance;
    }

    /** Run the task at 23:59:59 today and then every day. */
    public void scheduleEndOfDay(SafeTimerTask task)
    {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 0);
        scheduleAtFixedRate(task, cal.getTime(), ONE_DAY);
    }

    /** Run the task once, a minute from now. */
    public void scheduleInAMinute(SafeTimerTask task)
    {
        schedule(task, ONE_MINUTE);
    }
}
