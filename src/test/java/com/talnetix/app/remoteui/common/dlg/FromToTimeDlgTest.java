package com.talnetix.app.remoteui.common.dlg;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The time dialog of the manager's search: it opens on the times of the search's buttons. */
public class FromToTimeDlgTest
{
    @Test
    public void aTimeOfNoonIsKept()
    {
        FromToTimeDlg dlg = new FromToTimeDlg(null, "12:00:00", "13:30:00");
        assertEquals("12:00:00", dlg.getFromTime());
        assertEquals("13:30:00", dlg.getToTime());
        dlg.dispose();
    }
}
