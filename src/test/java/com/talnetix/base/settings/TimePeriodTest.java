package com.talnetix.base.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

/** The recording period that RecorderStartMgr checks before it starts the recorder. */
public class TimePeriodTest
{
    private static Calendar at(int hours, int minutes)
    {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hours);
        cal.set(Calendar.MINUTE, minutes);
        return cal;
    }

    @Test
    public void aPeriodEndingAtMidnightHoldsTheEvening()
    {
        TimePeriod evening = new TimePeriod(18, 0, 0, 0);
        assertTrue(evening.isValidRecordingPeriod());
        assertTrue(evening.withinPeriod(at(20, 0).getTime()));
        assertTrue(evening.withinPeriod(at(23, 59).getTime()));
        assertFalse(evening.withinPeriod(at(17, 59).getTime()));
    }
}
