package com.talnetix.app.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talnetix.app.remote.CtiRI;
import com.talnetix.app.remote.TRLanRI;
import com.talnetix.app.services.EmbeddedSettingsRI;
import com.talnetix.base.pmodel.SearchCriteria;
import com.talnetix.base.pmodelRI.MainDBRI;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.CDRCollectorType;
import com.talnetix.base.settings.CDRSettings;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.util.SimpleStringEncrypter;
import com.talnetix.dom.recorder.ChannelStatus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.rmi.Naming;
import java.util.ArrayList;

import org.brinelio.base.CDR;
import org.brinelio.base.CallType;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The recorder server as TRLanServer starts it from run/, with a temporary folder of its own: its RMI services on
 * 127.0.0.1, its event feed, its CDR collector, the DSP card stand-in and its command line.
 */
public class TRLanServerTest
{
    private static final String BASE = "//127.0.0.1:10010/";

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static File packets;
    private static Process server;
    private static StringBuffer output;
    private static PrintWriter commands;

    @BeforeClass
    public static void startServer() throws Exception
    {
        File tmp = folder.getRoot();
        new File(tmp, "xml").mkdirs();
        Files.copy(new File("run/tmp/xml/RemoteManagerSettings.xml").toPath(),
                   new File(tmp, "xml/RemoteManagerSettings.xml").toPath());
        new File(tmp, "parsers").mkdirs();
        Files.copy(new File("run/tmp/parsers/GenericCSV.xml").toPath(), new File(tmp, "parsers/GenericCSV.xml").toPath());
        packets = new File(tmp, "calls.pkt");
        start();
    }

    @AfterClass
    public static void stopServer() throws Exception
    {
        if (server != null && server.isAlive())
            shutdown();
    }

    private static void start() throws Exception
    {
        ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", "../target/classes:../target/lib/*", "-Djava.library.path=../target/native",
            "-Djava.security.policy=java.policy",
            "-Dtr.tmp.dir=" + folder.getRoot(),
            "-Ddspcard.packets=" + packets, "com.talnetix.app.server.TRLanServer");
        pb.directory(new File("run"));
        pb.redirectErrorStream(true);
        server = pb.start();
        output = new StringBuffer();
        commands = new PrintWriter(server.getOutputStream(), true);
        final InputStreamReader in = new InputStreamReader(server.getInputStream());
        final StringBuffer out = output;
        new Thread() {
            public void run() {
                try {
                    for (int c; (c = in.read()) >= 0; )
                        out.append((char) c);
                } catch (IOException e) {
                }
            }
        }.start();
        waitFor(out, "Recorder Application is ready.");
        waitFor(out, "RecorderApp> ");
    }

    private static void shutdown() throws Exception
    {
        commands.println("shutdown");
        long end = System.currentTimeMillis() + 60000;
        while (server.isAlive() && System.currentTimeMillis() < end)
            Thread.sleep(100);
        assertEquals("server exit status", 0, server.exitValue());
    }

    private static void waitFor(StringBuffer text, String expected) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 60000;
        while (text.indexOf(expected) < 0) {
            if (System.currentTimeMillis() > end)
                fail("no \"" + expected + "\" in:\n" + text);
            Thread.sleep(100);
        }
    }

    private static String adminKey() throws Exception
    {
        TRLanRI trLan = (TRLanRI) Naming.lookup(BASE + "TRLAN");
        return trLan.logon(SimpleStringEncrypter.getInstance().encrypt("0000"), "test").toString();
    }

    /** A packet as the DSP card hands it over: type, payload length and time stamp (little endian), payload. */
    private static void writePacket(OutputStream out, int type, long time, byte[] payload) throws IOException
    {
        ByteBuffer header = ByteBuffer.allocate(11).order(ByteOrder.LITTLE_ENDIAN);
        header.put((byte) type).putShort((short) payload.length).putLong(time);
        out.write(header.array());
        out.write(payload);
    }

    @Test
    public void pinLogonGivesRecorderAndChannelStatus() throws Exception
    {
        TRLanRI trLan = (TRLanRI) Naming.lookup(BASE + "TRLAN");
        String key = adminKey();
        assertTrue(key.length() > 2);
        assertNotNull(trLan.getRecorderStatus());
        ChannelStatus[] channels = trLan.getChannelsStatus();
        assertEquals(8, channels.length);
    }

    @Test
    public void wrongPinIsRefused() throws Exception
    {
        TRLanRI trLan = (TRLanRI) Naming.lookup(BASE + "TRLAN");
        try {
            trLan.logon(SimpleStringEncrypter.getInstance().encrypt("1234"), "test");
            fail("a wrong PIN logged on");
        } catch (TalnetixSecurityException e) {
            assertEquals(TalnetixSecurityException.PIN_INCORRECT, e.getType());
        }
    }

    @Test
    public void settingChangedOverEmbeddedDBIsKeptAfterRestart() throws Exception
    {
        EmbeddedSettingsRI settings = (EmbeddedSettingsRI) Naming.lookup(BASE + "EmbeddedDB");
        String key = adminKey();
        GeneralSettings general = settings.getGeneralSettings(key);
        general.setMaxRecordingLength(general.getMaxRecordingLength() + 17);
        settings.setGeneralSettings(general, key);

        shutdown();
        start();

        settings = (EmbeddedSettingsRI) Naming.lookup(BASE + "EmbeddedDB");
        assertEquals(general.getMaxRecordingLength(), settings.getGeneralSettings(adminKey()).getMaxRecordingLength());
    }

    @Test
    public void callOnTheDspCardIsRecordedFedAndFound() throws Exception
    {
        Socket feed = new Socket("127.0.0.1", 10011);
        BufferedReader lines = new BufferedReader(new InputStreamReader(feed.getInputStream()));

        long start = System.currentTimeMillis();
        FileOutputStream out = new FileOutputStream(packets, true);
        writePacket(out, 1, start, new byte[] { 1, 0 });                  // trigger on, channel 1
        for (int i = 0; i < 10; i++) {
            byte[] audio = new byte[2 + 300];
            audio[0] = 1;                                                  // one channel, the first
            for (int j = 2; j < audio.length; j++)
                audio[j] = (byte) (i * 7 + j);
            writePacket(out, 4, start + 300 * i, audio);
        }
        writePacket(out, 1, start + 3000, new byte[] { 0, 0 });           // trigger off
        out.close();

        feed.setSoTimeout(30000);
        String started = lines.readLine();
        assertTrue(started, started.startsWith("StartCall,1,"));
        String ended = lines.readLine();
        while (ended.startsWith("UpdateCall,"))
            ended = lines.readLine();
        assertTrue(ended, ended.startsWith("EndCall,1,"));
        feed.close();

        MainDBRI mainDB = (MainDBRI) Naming.lookup(BASE + "MainDB");
        SearchCriteria criteria = new SearchCriteria();
        criteria.setChannel(true, 1);
        ArrayList found = mainDB.getMatchingRecordings(criteria, adminKey());
        for (long end = System.currentTimeMillis() + 10000; found.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(200);                                             // the row is written after the call ends
            found = mainDB.getMatchingRecordings(criteria, adminKey());
        }
        assertEquals(1, found.size());
        Recording recording = (Recording) found.get(0);
        assertEquals(1, recording.getChannelNumber());
        File trc = new File(recording.getOriginalFileName());
        assertTrue(trc.getPath(), trc.getPath().startsWith("/var/calls/") && trc.length() > 3000);
        trc.delete();
    }

    @Test
    public void cdrLineSentToTheCollectorIsReadBackAndParsedOverCti() throws Exception
    {
        EmbeddedSettingsRI settings = (EmbeddedSettingsRI) Naming.lookup(BASE + "EmbeddedDB");
        String key = adminKey();
        CDRSettings cdr = settings.getCDRSettings(key);
        cdr.setCollectorType(CDRCollectorType.TCP_SERVER.getType());
        cdr.setAddress("127.0.0.1");
        cdr.setPort(10020);
        cdr.setParserName("GenericCSV.xml");
        settings.setCDRSettings(cdr, key);

        String line = "10/12/2026,14:25:07,00:03:15,O,201,0123456789";
        Socket pbx = new Socket("127.0.0.1", 10020);
        pbx.getOutputStream().write((line + "\r\n").getBytes());

        CtiRI cti = (CtiRI) Naming.lookup(BASE + "CTI");
        long end = System.currentTimeMillis() + 10000;
        while (!line.equals(cti.getLastCollectedString(key)) && System.currentTimeMillis() < end)
            Thread.sleep(100);
        pbx.close();
        assertEquals(line, cti.getLastCollectedString(key));

        CDR parsed = cti.parseCDRString(line, key);
        assertEquals("0123456789", parsed.getCalledNumber());
        assertEquals(195, parsed.getDurationAnswered());
        assertEquals(CallType.OUTGOING_CALL, parsed.getCallType());
    }

    @Test
    public void commandLineAnswersAndShutdownEndsTheServer() throws Exception
    {
        commands.println("?");
        waitFor(output, "--- Available Methods ---");
        waitFor(output, "shutdown");
        shutdown();
        start();
    }
}
