package com.talnetix.base.audio.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnetix.base.recordings.FileHeader;
import com.talnetix.base.recordings.Recording;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A recording left current (the recorder stopped during the call) is closed when the database is rebuilt. */
public class AudioFileUtilityTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void currentCallIsRepairedInFileAndRecording() throws Exception
    {
        File f = new File(folder.getRoot(), "00000002.TRC");
        RandomAccessFile raf = new RandomAccessFile(f, "rw");
        Recording current = new Recording(f.getPath(), 4, new Date(1136073600000L));
        assertTrue(current.isCurrentCall());
        new FileHeader().writeRecording(current, raf);
        raf.write(new byte[1500]);   // 1.5 s of HQVQ
        raf.close();

        com.talnetix.app.bom.Recording r = AudioFileUtility.getRepairedRecording(f.getPath());
        assertFalse(r.isCurrentCall());
        assertTrue(r.isDamaged());
        assertEquals(1500, r.getCallLength());
        assertEquals(4, r.getChannelNumber());
        assertEquals(f.getPath(), r.getFileName());

        raf = new RandomAccessFile(f, "r");
        Recording inFile = new FileHeader().readRecording(raf, f.getPath(), false);
        raf.close();
        assertFalse(inFile.isCurrentCall());
        assertTrue(inFile.isDamaged());
        assertEquals(1500, inFile.getCallLength());
    }
}
