package com.talnetix.base.audio.file.os2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talnetix.base.audio.file.AudioFileMgr;
import com.talnetix.base.audio.file.TRAudioFile;
import com.talnetix.base.recordings.CallDirection;
import com.talnetix.base.recordings.FileHeader;
import com.talnetix.base.recordings.Recording;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A recording of the OS/2 recorder is read as a Recording and played from its audio. */
public class OS2TRCFileTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static void putText(ByteBuffer b, String s, int size)
    {
        byte[] field = new byte[size];
        System.arraycopy(s.getBytes(), 0, field, 0, s.length());
        b.put(field);
    }

    @Test
    public void os2RecordingIsRead() throws Exception
    {
        long start = 1136073600000L;
        ByteBuffer b = ByteBuffer.allocate(300).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 1);
        putText(b, "TR-OS2", 16);
        b.putShort((short) 5);                     // channel
        b.putInt((int) (start / 1000));
        b.putInt(65);                              // seconds
        b.putShort((short) (TRCAttribute.TAGGED | 1));   // tagged, damaged
        b.put((byte) TRCCallInfo.INBOUND_CALL);
        b.put((byte) 0);
        putText(b, "0123456789", 32);
        putText(b, "5551234", 32);
        putText(b, "", 32);
        putText(b, "Reception", 32);
        File f = new File(folder.getRoot(), "00000730.TRC");
        FileOutputStream out = new FileOutputStream(f);
        out.write(b.array());
        out.write(new byte[600]);
        out.close();

        FileInputStream in = new FileInputStream(f);
        Recording r = new FileHeader().readRecording(in, f);
        in.close();
        assertEquals("TR-OS2", r.getRecorderID());
        assertEquals(5, r.getChannelNumber());
        assertEquals(CallDirection.IN.getType(), r.getCallDirection());
        assertEquals("5", r.getToExtension());
        assertEquals(new Date(start), r.getStartDateTime());
        assertEquals(65000, r.getCallLength());
        assertEquals("0123456789", r.getRawToCli());
        assertEquals("5551234", r.getRawFromCli());
        assertNull(r.getMapToCli());
        assertEquals("Reception", r.getMapFromCli());
        assertTrue(r.isTagged());
        assertTrue(r.isDamaged());
        assertFalse(r.isCurrentCall());
        assertFalse(r.isArchived());
        assertEquals(f.getAbsolutePath(), r.getOriginalFileName());

        TRAudioFile trc = AudioFileMgr.openForReading(f.getPath());
        assertTrue(trc instanceof OS2TRCFile);
        assertNull(trc.getHeaderInfo());
        assertEquals(start, trc.getStartTimeGMT());
        assertEquals(600, trc.getLengthMs());
        trc.close();
    }
}
