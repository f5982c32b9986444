/*
 * Tests round trips through AudioFileMgr: files are written, reopened for reading or update, and
 * the stream infos, header lines and packets read back are checked. The two helpers doWriteMulti
 * and doWriteLargeMulti each delete and rebuild test.multi in the working directory, so each test
 * that reads it must run its helper first. The OS2 and TRLAN tests instead need prepared fixture
 * files under tmp, named with Windows path separators. Byte payloads are compared with a local
 * array overload of assertEquals, and main runs the whole suite through the text runner.
 */
package com.talnetix.base.audio.file;

import com.talnetix.base.audio.file.os2.OS2TRCFile;
import com.talnetix.base.recordings.Recording;
import com.talnetix.tech.util.FileMgr;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class TestAudioFileMgr extends TestCase {

    /**
     * JUnit 3 stores this name and uses it to pick the test method to run.
     */
    public TestAudioFileMgr(String name) {
        super(name);
    }

    public void testSeek() throws IOException
    {
        System.out.println("TestSeek");
        doWriteLargeMulti();
        // The file is reopened for reading after the helper closes it, so the read starts at the
        // first page.
        TRAudioFile file = AudioFileMgr.openForReading("test.multi");
        Packet p = file.readAudioData();
        assertEquals(p.getStreamNumber(), 0);
        assertEquals(p.getData(), new byte[]{116, 101, 115, 49} );
        // The packet read after this seek is only printed, not asserted.
        file.seekRelativeTime(10);
        p = file.readAudioData();
        System.out.println("Data=" + getDataAsString(p.getData()));
    }

    public void testWriteReadMultiStream() throws Exception
    {
        // Two streams with two pages of one packet each, so the reads below must alternate stream
        // 0 and 1 in write order.
        doWriteMulti();
        TRAudioFile file = AudioFileMgr.openForReading("test.multi");
        StreamInfoSummary[] infos = file.getStreamInfos();
        assertEquals(infos.length, 2);
        assertEquals(infos[0].getCodec(), "pcm");
        assertEquals(infos[1].getCodec(), "ulaw");
        // The header was written as one string "H0\nH1\nHH2", so three separate lines are expected
        // back.
        String[] headerInfo = file.getHeaderInfo();
        assertEquals(headerInfo[0], "H0");
        assertEquals(headerInfo[1], "H1");
        assertEquals(headerInfo[2], "HH2");
        Packet p = file.readAudioData();
        assertEquals(p.getStreamNumber(), 0);
        assertEquals(p.getData(), new byte[]{116, 101, 115, 116} );
        p = file.readAudioData();
        assertEquals(p.getStreamNumber(), 1);
        assertEquals(p.getData(), new byte[]{114, 101, 115, 116});
        p = file.readAudioData();
        assertEquals(p.getStreamNumber(), 0);
        assertEquals(p.getData(), new byte[]{116, 101, 115, 116} );
        p = file.readAudioData();
        assertEquals(p.getStreamNumber(), 1);
        assertEquals(p.getData(), new byte[]{114, 101, 115, 116});
    }

    public void testUpdateReadMulti() throws IOException
    {
        doWriteMulti();
        // Opened for update rather than writing, so the existing pages stay in place while the
        // header is replaced.
        TRAudioFile file = AudioFileMgr.openForUpdate("test.multi");
        ArrayList summaries = new ArrayList();
        summaries.add(new StreamInfoSummary(10001l, 20001l, 600, "alaw"));
        summaries.add(new StreamInfoSummary(10001l, 20001l, 600, "alaw"));
        summaries.add(new StreamInfoSummary(10001l, 20001l, 600, "alaw"));
        // Grows the header from two stream infos to three, which changes its size; the four
        // packets read below must still come back unchanged.
        file.updateHeader("HH0\nHH1\nHH2", summaries);
        file.close();
        file = AudioFileMgr.openForReading("test.multi");
        StreamInfoSummary[] infos = file.getStreamInfos();
        assertEquals(infos.length, 3);
        assertEquals(infos[0].getCodec(), "alaw");
        assertEquals(infos[1].getCodec(), "alaw");
        assertEquals(infos[2].getCodec(), "alaw");
        String[] headerInfo = file.getHeaderInfo();
        assertEquals(headerInfo[0], "HH0");
        assertEquals(headerInfo[1], "HH1");
        assertEquals(headerInfo[2], "HH2");
        Packet p = file.readAudioData();
        assertEquals(p.getStreamNumber(), 0);
        assertEquals(p.getData(), new byte[]{116, 101, 115, 116} );
        p = file.readAudioData();
        assertEquals(p.getStreamNumber(), 1);
        assertEquals(p.getData(), new byte[]{114, 101, 115, 116});
        p = file.readAudioData();
        assertEquals(p.getStreamNumber(), 0);
        assertEquals(p.getData(), new byte[]{116, 101, 115, 116} );
        p = file.readAudioData();
        assertEquals(p.getStreamNumber(), 1);
        assertEquals(p.getData(), new byte[]{114, 101, 115, 116});
    }

    public void testOS2File() throws IOException
    {
        // Needs an existing fixture file; the OS2 header is printed only when the opened object is
        // an OS2TRCFile.
        TRAudioFile file = AudioFileMgr.openForReading("tmp\\testOS2.TRC");
        StreamInfoSummary[] infos = file.getStreamInfos();
        assertEquals(infos.length, 1);
        assertEquals(infos[0].getCodec(), "hqvq");
        if (file instanceof OS2TRCFile) {
            System.out.println(((OS2TRCFile)file).getOS2Header().toString());
        }
    }

    public void testTRLanFile() throws IOException
    {
        // Works on a copy so the update below leaves the fixture itself untouched.
        FileMgr.copyBinaryFile("tmp\\testLAN.TRC", "tmp\\testLANcopy.TRC");
        TRAudioFile file = AudioFileMgr.openForReading("tmp\\testLANcopy.TRC");
        StreamInfoSummary[] infos = file.getStreamInfos();
        assertEquals(infos.length, 1);
        assertEquals(infos[0].getCodec(), "hqvq");
        String[] headerInfo = file.getHeaderInfo();
        System.out.println("--- TRLAN FILE ---");
        Recording rec = new Recording(headerInfo);
        // Snapshot taken before the notes change, so the later checks compare against the
        // unmodified fields.
        Recording rec2 = new Recording(rec);
        rec.setNotes("Rhubarb");
        file.close();
        TRAudioFile file2 = AudioFileMgr.openForUpdate("tmp\\testLANcopy.TRC");
        // Only the header string is rewritten; the test then checks that the new notes arrived and
        // that the other fields kept their values.
        file2.updateHeader(rec.getStringHeader(), null);
        file2.close();
        TRAudioFile file3 = AudioFileMgr.openForReading("tmp\\testLANcopy.TRC");
        Recording rec3 = new Recording(file3.getHeaderInfo());
        assertEquals(rec3.getNotes(), "Rhubarb");
        assertEquals(rec3.isArchived(), rec2.isArchived());
        assertEquals(rec3.isCurrentCall(), rec2.isCurrentCall());
        assertEquals(rec3.isTagged(), rec2.isTagged());
        assertEquals(rec3.getRecorderID(), rec2.getRecorderID());
        assertEquals(rec3.getOriginalFileName(), rec2.getOriginalFileName());
    }

    /**
     * Java picks this overload for two byte arrays because it is more specific than JUnit's Object
     * version, which would compare array references instead of contents. Lengths are checked
     * first, so a short array fails before any index goes out of bounds.
     */
    public static boolean assertEquals(byte[] b1, byte[] b2)
    {
        if (b1.length != b2.length) fail("lengths differ: " + b1.length + " and " + b2.length);
        for (int i=0; i<b1.length; i++)
        {
            if (b1[i] != b2[i]) fail("bytes differ at " + i);
        }
        // Reached only when neither fail call fired.
        return true;
    }

    private void doWriteMulti() throws IOException
    {
        System.out.println("doWriteMulti");
        ArrayList streamInfoSummaries = new ArrayList();
        streamInfoSummaries.add(new StreamInfoSummary(10001l, 20000l, 600, "pcm"));
        streamInfoSummaries.add(new StreamInfoSummary(10001l, 20000l, 600, "ulaw"));
        // Deleting first means openForWriting starts from an empty file rather than leftovers of
        // an earlier run.
        new File("test.multi").delete();
        // 1000 is passed with the stream infos and the three-line header; the readers above expect
        // exactly this header text.
        TRAudioFile file = AudioFileMgr.openForWriting("test.multi", 1000l, streamInfoSummaries, "H0\nH1\nHH2");
        file.addAudioData(new Packet(new byte[]{116, 101, 115, 116}, 0, 10));
        file.addAudioData(new Packet(new byte[]{114, 101, 115, 116}, 1, 20));
        // Each endPage closes the current page, so this file holds two pages of two packets.
        file.endPage();
        file.addAudioData(new Packet(new byte[]{116, 101, 115, 116}, 0, 30));
        file.addAudioData(new Packet(new byte[]{114, 101, 115, 116}, 1, 40));
        file.endPage();
        file.close();
        System.out.println("doneWriteMulti");
    }

    private String getDataAsString(byte[] data)
    {
        StringBuffer buf = new StringBuffer();
        for (int i=0; i<data.length; i++)
        {
            // Each byte is widened to a char, so ASCII bytes print as their letters; negative
            // bytes are sign-extended and print as chars above 0xFF00 rather than as Latin-1
            // letters.
            buf.append((char)data[i]);
        }
        return buf.toString();
    }
    private void doWriteLargeMulti() throws IOException
    {
        // Rebuilds test.multi from scratch; testSeek relies on these eleven pages.
        new File("test.multi").delete();
        ArrayList streamInfoSummaries = new ArrayList();
        streamInfoSummaries.add(new StreamInfoSummary(10001l, 20000l, 600, "pcm"));
        streamInfoSummaries.add(new StreamInfoSummary(10001l, 20000l, 600, "ulaw"));
        TRAudioFile file = AudioFileMgr.openForWriting("test.multi", 1000l, streamInfoSummaries, "H0\nH1\nHH2");
        // Positions are printed before the pages tagged 0, 10 and 40 to show where those pages
        // start in the file.
        System.out.println("before 00 pos=" + file.getFilePosition());
        // The first eight pages carry 8-byte payloads whose last byte is the digit 0 to 7; the
        // third constructor argument climbs by 10 per page, with stream 1 one above stream 0.
        file.addAudioData(new Packet(new byte[]{116, 116, 116, 116, 116, 101, 115, 48}, 0, 0));
        file.addAudioData(new Packet(new byte[]{116, 116, 116, 116, 114, 101, 115, 48}, 1, 1));
        file.endPage();
        System.out.println("before 10 pos=" + file.getFilePosition());
        file.addAudioData(new Packet(new byte[]{116, 116, 116, 116, 116, 101, 115, 49}, 0, 10));
        file.addAudioData(new Packet(new byte[]{116, 116, 116, 116, 114, 101, 115, 49}, 1, 11));
        file.endPage();
        file.addAudioData(new Packet(new byte[]{116, 116, 116, 116, 116, 101, 115, 50}, 0, 20));
        file.addAudioData(new Packet(new byte[]{116, 116, 116, 116, 114, 101, 115, 50}, 1, 21));
        file.endPage();
        System.out.println("before 40 pos=" + file.getFilePosition());
        file.addAudioData(new Packet(new byte[]{116, 116, 116, 116, 116, 101, 115, 51}, 0, 30));
        file.addAudioData(new Packet(new byte[]{116, 116, 116, 116, 114, 101, 115, 51}, 1, 31));
        file.endPage();
        file.addAudioData(new Packet(new byte[]{116, 116, 116, 116, 116, 101, 115, 52}, 0, 40));
        file.addAudioData(new Packet(new byte[]{116, 116, 116, 116, 114, 101, 115, 52}, 1, 41));
        file.endPage();
        file.addAudioData(new Packet(new byte[]{116, 116, 116, 116, 116, 101, 115, 53}, 0, 50));
        file.addAudioData(new Packet(new byte[]{116, 116, 116, 116, 114, 101, 115, 53}, 1, 51));
        file.endPage();
        file.addAudioData(new Packet(new byte[]{116, 116, 116, 116, 116, 101, 115, 54}, 0, 60));
        file.addAudioData(new Packet(new byte[]{116, 116, 116, 116, 114, 101, 115, 54}, 1, 61));
        file.endPage();
        file.addAudioData(new Packet(new byte[]{116, 116, 116, 116, 116, 101, 115, 55}, 0, 70));
        file.addAudioData(new Packet(new byte[]{116, 116, 116, 116, 114, 101, 115, 55}, 1, 71));
        file.endPage();
        // From here the payloads shrink to 4 bytes, ending with digits 8, 9 and 0.
        file.addAudioData(new Packet(new byte[]{116, 101, 115, 56}, 0, 80));
        file.addAudioData(new Packet(new byte[]{114, 101, 115, 56}, 1, 81));
        file.endPage();
        file.addAudioData(new Packet(new byte[]{116, 101, 115, 57}, 0, 90));
        file.addAudioData(new Packet(new byte[]{114, 101, 115, 57}, 1, 91));
        file.endPage();
        file.addAudioData(new Packet(new byte[]{116, 101, 115, 48}, 0, 100));
        file.addAudioData(new Packet(new byte[]{114, 101, 115, 48}, 1, 101));
        file.endPage();

        // Eleven endPage calls in all, each page holding one packet for stream 0 and one for
        // stream 1.
        file.close();
    }

    public static void main(String[] args) {
        // Runs every test method of this class in one text-runner pass.
        TestRunner.run(TestAudioFileMgr.class);
    }

}
