package com.talnetix.base.audio.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talnetix.base.recordings.FileHeader;
import com.talnetix.base.recordings.Recording;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** TRLan (version 2) recording files through AudioFileMgr and FileHeader. */
public class TRLanTRCFileTest
{
    private static final long START = 1136073600000L;   // 1 Jan 2006 00:00 GMT

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Writes a recording file as FileHeader does, with the given HQVQ audio behind the header. */
    private File writeTRLanFile(Recording header, byte[] audio) throws Exception
    {
        File f = new File(folder.getRoot(), "00000001.TRC");
        RandomAccessFile raf = new RandomAccessFile(f, "rw");
        new FileHeader().writeRecording(header, raf);
        raf.write(audio);
        raf.close();
        return f;
    }

    @Test
    public void callWrittenThroughAudioFileMgrIsReadByFileHeader() throws Exception
    {
        File f = writeTRLanFile(new Recording(null, 1, new Date(0)), new byte[2000]);

        Recording call = new Recording(f.getPath(), 7, new Date(START));
        call.setCallLength(95000);
        call.setRawToCli("0123456789");
        call.setCurrentCall(false);
        TRAudioFile trc = AudioFileMgr.openForUpdate(f.getPath());
        trc.updateHeader(call.getStringHeader(), null);
        trc.close();

        RandomAccessFile in = new RandomAccessFile(f, "r");
        Recording read = new FileHeader().readRecording(in, f.getPath(), false);
        in.close();
        assertEquals(7, read.getChannelNumber());
        assertEquals(new Date(START), read.getStartDateTime());
        assertEquals(95000, read.getCallLength());
        assertEquals("0123456789", read.getRawToCli());
        assertFalse(read.isCurrentCall());

        // the audio behind the header is still there
        trc = AudioFileMgr.openForReading(f.getPath());
        assertEquals(2000, trc.getLengthMs());
        trc.close();
    }

    @Test
    public void audioIsReadInPacketsAndSeeksToWholeFrames() throws Exception
    {
        byte[] audio = new byte[1000];   // one second of HQVQ, one byte per ms
        for (int i = 0; i < audio.length; i++) {
            audio[i] = (byte) (i / 20);
        }
        File f = writeTRLanFile(new Recording(null, 3, new Date(START)), audio);

        TRAudioFile trc = AudioFileMgr.openForReading(f.getPath());
        assertEquals(START + 1000, trc.getEndTimeGMT());
        assertEquals("hqvq", trc.getStreamInfos()[0].getCodec());
        trc.skipHeader();
        Packet p = trc.readAudioData();
        assertEquals(START, p.getTime());
        assertEquals(300, p.getData().length);

        assertEquals(START + 500, trc.seekAbsoluteTime(START + 510));
        p = trc.readAudioData();
        assertEquals(START + 500, p.getTime());
        assertEquals(audio[500], p.getData()[0]);
        p = trc.readAudioData();
        assertEquals(START + 800, p.getTime());
        assertEquals(200, p.getData().length);
        assertNull(trc.readAudioData());
        assertTrue(trc.isEOF());
        trc.close();
    }
}
