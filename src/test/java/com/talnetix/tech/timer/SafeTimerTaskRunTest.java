package com.talnetix.tech.timer;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;

/** A SafeTimer runs a task once at its time, also when the clock was changed in between. */
public class SafeTimerTaskRunTest
{
    private SafeTimer timer = new SafeTimer(true, "SafeTimerTaskRunTest");
    private AtomicInteger runs = new AtomicInteger();
    private SafeTimerTask task = new SafeTimerTask("counter")
    {
        public void run()
        {
            runs.incrementAndGet();
        }
    };

    @After
    public void cancel()
    {
        timer.cancel();
    }

    @Test
    public void taskRunsOnceAtItsTime() throws Exception
    {
        timer.schedule(task, 400);
        Thread.sleep(200);
        assertEquals(0, runs.get());
        Thread.sleep(800);
        assertEquals(1, runs.get());
        Thread.sleep(400);
        assertEquals(1, runs.get());
    }

    @Test
    public void taskKeepsItsTimeWhenTheClockChanges() throws Exception
    {
        timer.schedule(task, 800);
        Thread.sleep(100);
        timer.timeAboutToChange();
        timer.timeFinishedChanging();
        Thread.sleep(300);
        assertEquals(0, runs.get());
        Thread.sleep(1000);
        assertEquals(1, runs.get());
    }
}
