package com.talnetix.base.pmodel;

import static org.junit.Assert.assertEquals;

import com.talnetix.base.recordings.CallDirection;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.settings.AuthorizedExtensionsSet;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Recordings stored through RecordingTable are found by SearchCriteria. */
public class RecordingTableSearchTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String path;
    private RecordingTable table;

    @Before
    public void setUp() throws Exception
    {
        path = new File(folder.getRoot(), "recordings.db").getPath();
        table = DBManager.getDB(path).getRecordingTable();
        table.insertSingleRecord("test", recording("a.trc", 1, 2023, 5, 1, 10, "201", null, CallDirection.IN));
        table.insertSingleRecord("test", recording("b.trc", 2, 2023, 5, 1, 11, "202", null, CallDirection.IN));
        table.insertSingleRecord("test", recording("c.trc", 3, 2023, 5, 1, 12, null, "201", CallDirection.OUT));
        table.insertSingleRecord("test", recording("d.trc", 4, 2023, 5, 3, 10, "201", null, CallDirection.IN));
    }

    @After
    public void tearDown()
    {
        DBManager.closeDB(path);
    }

    private static Recording recording(String file, int channel, int y, int m, int d, int hour,
                                       String toExt, String fromExt, CallDirection direction)
    {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d, hour, 0, 0);
        Recording r = new Recording(file, channel, c.getTime());
        r.setToExtension(toExt);
        r.setFromExtension(fromExt);
        r.setCallDirection(direction.getType());
        r.setCurrentCall(false);
        return r;
    }

    private static String names(ArrayList recordings)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < recordings.size(); i++) {
            sb.append(((Recording) recordings.get(i)).getOriginalFileName()).append(' ');
        }
        return sb.toString().trim();
    }

    /** Only the recording inside the date range, on the extension and in the direction is found. */
    @Test(timeout = 60000)
    public void searchOnDateExtensionAndDirection() throws Exception
    {
        SearchCriteria sc = new SearchCriteria();
        sc.setDateTimeRange(false, true, "2023.05.01", "2023.05.02", false, null, null);
        sc.setExtension(true, "201");
        sc.setCallDirection(true, String.valueOf(CallDirection.IN.getType()));

        assertEquals("a.trc", names(table.getMatchingRecordings("test", sc)));
        SearchRangeResult range = table.getSearchRangeResult("test", sc);
        assertEquals(1, range.getCount());
        assertEquals("2023.05.01", range.getMinDate());
    }

    /** The authorised extensions of a user limit what the search finds. */
    @Test(timeout = 60000)
    public void authorisedExtensionsLimitTheSearch() throws Exception
    {
        AuthorizedExtensionsSet auth = new AuthorizedExtensionsSet();
        auth.setNoneAuthorized();
        auth.addAuthorizedExtension("202");
        SearchCriteria sc = new SearchCriteria();
        sc.setAuthChannels(true, auth);

        assertEquals("b.trc", names(table.getMatchingRecordings("test", sc)));
    }
}
