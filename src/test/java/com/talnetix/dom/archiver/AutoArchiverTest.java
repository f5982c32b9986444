package com.talnetix.dom.archiver;

import static org.junit.Assert.assertEquals;

import com.talnetix.base.settings.AutoArchiveSettings;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.tech.util.FileMgr;

import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The automatic archive as the recorder server runs it at the end of each day, with no front panel listening. */
public class AutoArchiverTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theDayOfAnArchiveNotYetDueIsKept() throws Exception
    {
        System.setProperty(FileMgr.TMP_DIR_PROPERTY, folder.getRoot().getPath());
        folder.newFolder("xml");
        AutoArchiveSettings auto = EmbeddedDB.getInstance().getAutoArchiveSettings();
        auto.setEnableAutoArchive(true);
        Date inTwoDays = new Date(System.currentTimeMillis() + 2 * 24 * 3600 * 1000L);
        auto.setNextAutoArchive(inTwoDays);
        EmbeddedDB.getInstance().setAutoArchiveSettings(auto);

        AutoArchiver.getInstance().handleTimeout();
        assertEquals(inTwoDays, EmbeddedDB.getInstance().getAutoArchiveSettings().getNextAutoArchive());
    }
}
