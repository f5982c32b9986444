package com.talnetix.tech.scheduler;

import org.junit.runner.RunWith;
import org.junit.runners.AllTests;

/** The first commit's own JUnit 3 suite of the persistent scheduler, TestHarness.suite(), as it is. */
@RunWith(AllTests.class)
public class PersistentSchedulerTest
{
    public static junit.framework.Test suite()
    {
        return TestHarness.suite();
    }
}
