package com.talnetix.base.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talnetix.tech.util.FileMgr;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Settings saved by EmbeddedDB are read back from their XML files in the temporary folder. */
public class EmbeddedDBSettingsFileTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String oldTmpDir;

    @Before
    public void setUp() throws Exception
    {
        oldTmpDir = System.getProperty(FileMgr.TMP_DIR_PROPERTY);
        System.setProperty(FileMgr.TMP_DIR_PROPERTY, folder.getRoot().getPath());
        folder.newFolder("xml");
        EmbeddedDB.getInstance().restartSingleton();
    }

    @After
    public void tearDown()
    {
        // leave EmbeddedDB with the default settings
        File[] files = new File(folder.getRoot(), "xml").listFiles();
        for (int i = 0; i < files.length; i++)
            files[i].delete();
        EmbeddedDB.getInstance().restartSingleton();
        if (oldTmpDir == null)
            System.clearProperty(FileMgr.TMP_DIR_PROPERTY);
        else
            System.setProperty(FileMgr.TMP_DIR_PROPERTY, oldTmpDir);
    }

    @Test
    public void archiveSettingsAreReadBackFromTheirFile() throws Exception
    {
        ManualArchiveSettings saved = new ManualArchiveSettings(ArchiveCallsType.ALL_CALLS,
                ArchiveDeviceType.NETWORK_SHARE, NetworkShareType.NFS, "host:/archive", "rec", "secret");
        EmbeddedDB.getInstance().setManualArchiveSettings(saved);
        assertTrue(new File(folder.getRoot(), "xml/ManualArchiveSettings.xml").exists());

        EmbeddedDB.getInstance().restartSingleton();
        ManualArchiveSettings read = EmbeddedDB.getInstance().getManualArchiveSettings();

        assertEquals(ArchiveCallsType.ALL_CALLS.getType(), read.getCallsType());
        assertEquals(ArchiveDeviceType.NETWORK_SHARE.getType(), read.getDeviceType());
        assertEquals(NetworkShareType.NFS.getType(), read.getNsType());
        assertEquals("host:/archive", read.getNsPath());
        assertEquals("rec", read.getNsUserName());
        assertEquals("secret", read.getNsPassword());
    }

    /** Analog channels are saved as AnalogPersistSettings and come back as AnalogChannelSettings. */
    @Test
    public void analogChannelsAreReadBackFromTheirFile() throws Exception
    {
        List analog = new ArrayList();
        analog.add(new AnalogChannelSettings(1, TriggerType.OFF, BeepType.LOW, false, "201"));
        analog.add(new AnalogChannelSettings(2, null, null, true, null));
        ChannelConfiguration cc = new ChannelConfiguration(analog, new ArrayList(), new ArrayList());
        EmbeddedDB.getInstance().setChannelConfiguration(cc);

        EmbeddedDB.getInstance().restartSingleton();
        List read = EmbeddedDB.getInstance().getChannelConfiguration().getAnalogChannelSettings();

        assertEquals(2, read.size());
        AnalogChannelSettings first = (AnalogChannelSettings) read.get(0);
        assertEquals(1, first.getId());
        assertEquals(TriggerType.OFF, first.getTrigger());
        assertEquals(BeepType.LOW, first.getBeepLevel());
        assertEquals(false, first.getDetectDtmf());
        assertEquals("201", first.getExtension());
        AnalogChannelSettings second = (AnalogChannelSettings) read.get(1);
        assertNull(second.getTrigger());
        assertNull(second.getBeepLevel());
        assertNull(second.getExtension());
    }
}
