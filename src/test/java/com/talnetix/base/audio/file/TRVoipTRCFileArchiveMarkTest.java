package com.talnetix.base.audio.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A recording file marked archived shows the mark when it is opened again; its audio stays readable. */
public class TRVoipTRCFileArchiveMarkTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Opens a version 3 TRC file as AudioFileMgr.openForReading does. */
    private TRVoipTRCFile open(File f) throws IOException
    {
        RandomAccessFile raf = new RandomAccessFile(f, "r");
        raf.readUnsignedShort();
        return new TRVoipTRCFile(raf, f.getPath());
    }

    @Test
    public void markArchivedIsReadBack() throws Exception
    {
        File f = new File(folder.getRoot(), "rec.trc");
        TRVoipTRCBufferedFile out = new TRVoipTRCBufferedFile(f.getPath(), 1000L, new ArrayList(),
                "a\nb\nc\nd\ne\nf\ng\nh\ni\nj\nk\n0");
        out.close();

        TRVoipTRCFile trc = open(f);
        assertFalse(trc.isMarkedArchived());
        assertEquals("0", trc.getHeaderInfo()[11]);
        trc.markArchived();
        trc.close();

        trc = open(f);
        assertTrue(trc.isMarkedArchived());
        assertEquals("1", trc.getHeaderInfo()[11]);
        trc.close();
    }

    private int packetCount(File f) throws IOException
    {
        TRAudioFile trc = AudioFileMgr.openForReading(f.getPath());
        int count = 0;
        while (trc.readAudioData() != null)
            count++;
        trc.close();
        return count;
    }

    @Test
    public void aPageOf200PacketsIsReadBackAlsoAfterALongerHeader() throws Exception
    {
        File f = new File(folder.getRoot(), "rec.trc");
        TRVoipTRCBufferedFile out = new TRVoipTRCBufferedFile(f.getPath(), 1000L, new ArrayList(), "0");
        for (int i = 0; i < 200; i++)
            out.addAudioData(new Packet(new byte[160], 0, 1000L + 20 * i));
        out.endPage();
        out.close();
        assertEquals(200, packetCount(f));

        TRAudioFile trc = AudioFileMgr.openForUpdate(f.getPath());
        trc.updateHeader("a note added to the recording", new ArrayList());
        trc.close();
        assertEquals(200, packetCount(f));
    }
}
