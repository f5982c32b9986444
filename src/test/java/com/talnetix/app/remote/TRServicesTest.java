package com.talnetix.app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talnetix.app.bom.Recording;
import com.talnetix.app.server.RecorderServerProcess;
import com.talnetix.base.exception.InvalidSettingsException;
import com.talnetix.base.pmodel.DateExtensionCriteria;
import com.talnetix.base.search.SearchCriteria;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.AnalogChannelSettings;
import com.talnetix.base.settings.CDRCollectorType;
import com.talnetix.base.settings.CDRSettings;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.dom.status.RecorderStatus;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.brinelio.base.CDR;
import org.brinelio.base.CallType;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The System, Configuration, Database, Play and SMDR services of the recorder server, reached through
 * TRRemoteUtility on 127.0.0.1:10010. The server runs as README starts it (-Dtr.tmp.dir=tmp), in a working folder
 * of its own set up from run/'s files, so its system database (db/) and its temporary folder are the test's.
 * Two calls on channels 1 and 2 (extensions 201 and 202) reach the system database through rebuildDatabase.
 */
public class TRServicesTest
{
    private static final String HOST = "127.0.0.1";
    private static final int PORT = 10010;

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static RecorderServerProcess server;
    private static List<String> seenWhileRebuilding = new ArrayList<String>();
    private static Set<Path> recordedBefore;
    private static Set<Path> recorded;

    @BeforeClass
    public static void startServerAndRecordTwoCalls() throws Exception
    {
        server = new RecorderServerProcess(folder.getRoot());
        server.start();

        TRConfigurationServiceRI cfg = TRRemoteUtility.getConfigurationService(HOST, PORT);
        String key = key();
        List analog = cfg.getChannelConfiguration(key).getAnalogChannelSettings();
        ((AnalogChannelSettings) analog.get(0)).setExtension("201");
        ((AnalogChannelSettings) analog.get(1)).setExtension("202");
        cfg.setAnalogChannelConfiguration(key, (AnalogChannelSettings[]) analog.toArray(new AnalogChannelSettings[0]));

        recordedBefore = RecorderServerProcess.trcFiles();
        Socket feed = new Socket(HOST, 10011);
        feed.setSoTimeout(30000);
        BufferedReader lines = new BufferedReader(new InputStreamReader(feed.getInputStream()));
        for (int channel = 1; channel <= 2; channel++) {
            server.call(channel, 3000);
            while (!lines.readLine().startsWith("EndCall," + channel + ","))
                ;
        }
        feed.close();
        Thread.sleep(1000);                                                // the TRC file is closed after EndCall
        recorded = RecorderServerProcess.trcFiles();
        recorded.removeAll(recordedBefore);

        final TRDatabaseServiceRI db = TRRemoteUtility.getDatabaseService(HOST, PORT);
        final String admin = key;
        Thread rebuild = new Thread() {
            public void run() {
                try {
                    db.rebuildDatabase(admin);
                } catch (Exception e) {
                    seenWhileRebuilding.add(e.toString());
                }
            }
        };
        rebuild.start();
        while (rebuild.isAlive()) {
            seenWhileRebuilding.add(db.getRebuildStatus(admin));
            try {
                db.getOldestRecording(admin);
            } catch (com.talnetix.base.exception.DbBusyException e) {
                seenWhileRebuilding.add("busy " + e.getReasonType());
            }
            Thread.sleep(200);
        }
    }

    @AfterClass
    public static void stopServer() throws Exception
    {
        if (server.isAlive()) {
            TRRemoteUtility.getSystemService(HOST, PORT).shutdown(key());
            server.waitForExit();
        }
        for (Path trc : recorded)
            Files.delete(trc);
    }

    private static String key() throws Exception
    {
        return TRRemoteUtility.getSystemService(HOST, PORT).logon("0000", "test").toString();
    }

    @Test
    public void systemServiceGivesTheStatusAndRefusesAWrongPinOrKey() throws Exception
    {
        TRSystemServiceRI system = TRRemoteUtility.getSystemService(HOST, PORT);
        RecorderStatus status = system.getSystemStatus(key());
        assertEquals("1", status.getRecorderID());
        assertTrue(status.isRecording());
        try {
            system.logon("1234", "test");
            fail("a wrong PIN logged on");
        } catch (TalnetixSecurityException e) {
            assertEquals(TalnetixSecurityException.PIN_INCORRECT, e.getType());
        }
        try {
            system.getSystemStatus("not a key");
            fail("a wrong key was taken");
        } catch (TalnetixSecurityException e) {
            assertEquals(TalnetixSecurityException.DISALLOWED, e.getType());
        }
    }

    @Test
    public void configurationServiceChangesSettingsThatARestartKeeps() throws Exception
    {
        TRConfigurationServiceRI cfg = TRRemoteUtility.getConfigurationService(HOST, PORT);
        String key = key();
        GeneralSettings general = cfg.getGeneralSettings(key);
        general.setMaxRecordingLength(general.getMaxRecordingLength() + 17);
        cfg.setGeneralSettings(key, general);

        CDRSettings cdr = cfg.getSMDRCollectorSettings(key);
        cdr.setCollectorType(CDRCollectorType.TCP_SERVER.getType());
        cdr.setAddress("127.0.0.1");
        cdr.setPort(10021);
        try {
            cfg.setSMDRCollectorSettings(key, cdr);
            fail("a TCP server collector on an address that is no interface of the recorder was taken");
        } catch (InvalidSettingsException e) {
        }
        cdr.setCollectorType(CDRCollectorType.TCP_CLIENT.getType());
        cfg.setSMDRCollectorSettings(key, cdr);

        // the network settings are those of the stand-ins of the recorder's system files (the test's copies of run/'s)
        assertEquals("recorder", cfg.getHostName(key));
        assertEquals("192.0.2.1", cfg.getDefaultGateway(key));
        cfg.setDefaultGateway(key, "192.0.2.254");
        cfg.setNameServer(key, "127.0.0.53");
        assertTrue(Files.readAllLines(new File(folder.getRoot(), "network").toPath()).contains("GATEWAY=192.0.2.254"));

        TRRemoteUtility.getSystemService(HOST, PORT).restart(key);
        server.waitForExit();
        assertTrue(new File(folder.getRoot(), "tmp/RESTART").exists());
        server.start();

        cfg = TRRemoteUtility.getConfigurationService(HOST, PORT);
        key = key();
        assertEquals(general.getMaxRecordingLength(), cfg.getGeneralSettings(key).getMaxRecordingLength());
        cdr = cfg.getSMDRCollectorSettings(key);
        assertEquals(CDRCollectorType.TCP_CLIENT.getType(), cdr.getCollectorType());
        assertEquals(10021, cdr.getPort());
        assertEquals("192.0.2.254", cfg.getDefaultGateway(key));
        assertEquals(Arrays.asList("127.0.0.53"), Arrays.asList(cfg.getNameServers(key)));
    }

    @Test
    public void databaseServiceFindsTheRebuiltRecordingsAndKeepsANote() throws Exception
    {
        boolean progress = false;
        for (String seen : seenWhileRebuilding)
            progress |= seen.matches("[0-9]+/[0-9]+");
        assertTrue(seenWhileRebuilding.toString(), progress);
        assertTrue(seenWhileRebuilding.toString(), seenWhileRebuilding.contains("busy 1"));

        TRDatabaseServiceRI db = TRRemoteUtility.getDatabaseService(HOST, PORT);
        String key = key();
        assertEquals(2, recorded.size());
        assertEquals("", db.getRebuildStatus(key));
        assertEquals(RecorderServerProcess.trcFiles().size(), db.getSearchRangeResult(key, new SearchCriteria()).getCount());
        Recording youngest = db.getYoungestRecording(key);
        assertTrue(recorded.contains(Paths.get(youngest.getFileName())));
        assertEquals(2, youngest.getChannelNumber());
        assertEquals("202", youngest.getToExtension());
        assertTrue(!db.getOldestRecording(key).getStartDateTime().after(youngest.getStartDateTime()));

        SearchCriteria channel1 = new SearchCriteria();
        channel1.setChannel(true, 1);
        channel1.setRecordCnt(1);
        Recording recording = (Recording) db.getMatchingRecordings(key, channel1).get(0);
        assertTrue(recorded.contains(Paths.get(recording.getFileName())));
        assertEquals("201", recording.getToExtension());

        List extensions = new ArrayList();
        for (Object o : db.getExtensionDateCriteria(key))
            extensions.add(((DateExtensionCriteria) o).getExtensionStr());
        assertTrue(extensions.toString(), extensions.containsAll(Arrays.asList("201", "202")));

        recording.setNotes("Call back on Monday");
        db.addNote(key, recording);
        SearchCriteria byNote = new SearchCriteria();
        byNote.setNoteKeyword(true, "Monday");
        List found = db.getMatchingRecordings(key, byNote);
        assertEquals(1, found.size());
        assertEquals("Call back on Monday", ((Recording) found.get(0)).getNotes());
        assertEquals(recording.getDbKey(), ((Recording) found.get(0)).getDbKey());
    }

    @Test
    public void playServiceStreamsARecordedCall() throws Exception
    {
        String key = key();
        Recording recording = TRRemoteUtility.getDatabaseService(HOST, PORT).getYoungestRecording(key);
        TRPlayServiceRI play = TRRemoteUtility.getPlayService(HOST, PORT);
        DatagramSocket client = new DatagramSocket(10030, InetAddress.getByName(HOST));
        client.setSoTimeout(5000);
        String session = play.startRemotePlayback(key, new InetSocketAddress(HOST, 10030),
                                                  new String[] { recording.getFileName() });
        assertEquals(recording.getStartDateTime().getTime() / 1000, play.getAbsoluteStartTime(key, session) / 1000);
        assertTrue(play.getOverallDuration(key, session) > 0);
        play.play(key, session);
        DatagramPacket packet = new DatagramPacket(new byte[4096], 4096);
        client.receive(packet);
        assertTrue(packet.getLength() > 0);
        play.stopRemotePlayback(key, session);
        client.close();
        assertEquals(0, play.getOverallDuration(key, session));
    }

    @Test
    public void smdrServiceHandsBackAndParsesTheCdrLinesCollected() throws Exception
    {
        TRConfigurationServiceRI cfg = TRRemoteUtility.getConfigurationService(HOST, PORT);
        String key = key();
        ServerSocket pbx = new ServerSocket(10020, 1, InetAddress.getByName(HOST));
        pbx.setSoTimeout(10000);
        CDRSettings cdr = cfg.getSMDRCollectorSettings(key);
        cdr.setCollectorType(CDRCollectorType.TCP_CLIENT.getType());
        cdr.setAddress("127.0.0.1");
        cdr.setPort(10020);
        cdr.setParserName("GenericCSV.xml");
        cfg.setSMDRCollectorSettings(key, cdr);
        Socket collector = pbx.accept();

        String line = "10/12/2026,14:25:07,00:03:15,O,201,0123456789";
        collector.getOutputStream().write((line + "\r\n").getBytes());
        TRSmdrServiceRI smdr = TRRemoteUtility.getSmdrService(HOST, PORT);
        long end = System.currentTimeMillis() + 10000;
        while (!line.equals(smdr.getLastCollected(key)) && System.currentTimeMillis() < end)
            Thread.sleep(100);
        collector.close();
        pbx.close();
        assertEquals(line, smdr.getLastCollected(key));
        assertTrue(Arrays.asList(smdr.getCollected(key)).contains(line));

        CDR parsed = smdr.parse(key, line);
        assertNotNull(parsed);
        assertEquals("0123456789", parsed.getCalledNumber());
        assertEquals(195, parsed.getDurationAnswered());
        assertEquals(CallType.OUTGOING_CALL, parsed.getCallType());
    }
}
