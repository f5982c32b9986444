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
import com.talnetix.base.settings.TimeDateSettings;
import com.talnetix.base.util.SimpleStringEncrypter;
import com.talnetix.dom.recorder.ChannelStatus;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.Socket;
import java.rmi.Naming;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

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
    private static final String BASE = RecorderServerProcess.BASE;

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static RecorderServerProcess server;

    @BeforeClass
    public static void startServer() throws Exception
    {
        server = new RecorderServerProcess(folder.getRoot());
        server.start();
    }

    @AfterClass
    public static void stopServer() throws Exception
    {
        if (server.isAlive())
            server.shutdown();
    }

    private static String adminKey() throws Exception
    {
        return RecorderServerProcess.adminKey();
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

        server.shutdown();
        server.start();

        settings = (EmbeddedSettingsRI) Naming.lookup(BASE + "EmbeddedDB");
        assertEquals(general.getMaxRecordingLength(), settings.getGeneralSettings(adminKey()).getMaxRecordingLength());
    }

    @Test
    public void timeZoneChangedWithoutCallsAndNtpSynchronisationAreKeptAfterRestart() throws Exception
    {
        TRLanRI trLan = (TRLanRI) Naming.lookup(BASE + "TRLAN");
        trLan.eraseAllCalls(adminKey());                    // the zone of a recorder with calls is not changed
        EmbeddedSettingsRI settings = (EmbeddedSettingsRI) Naming.lookup(BASE + "EmbeddedDB");
        String key = adminKey();
        TimeDateSettings timeDate = settings.getTimeDateSettings(key);
        assertEquals("Atlantic/Reykjavik", timeDate.getTimeZone());
        timeDate.setTimeZone("Europe/Berlin");
        timeDate.setUseNTP(true);
        timeDate.setNtpServerAddress("127.0.0.1");
        timeDate.setNtpServer2Address("0.0.0.0");
        settings.setTimeDateSettings(timeDate, key);        // /etc/init.d/ntpd start, or "Cannot Sync NTP"
        assertEquals("Europe/Berlin", server.zone());
        assertEquals("Europe/Berlin", settings.getTimeDateSettings(key).getTimeZone());

        server.shutdown();
        server.start();
        settings = (EmbeddedSettingsRI) Naming.lookup(BASE + "EmbeddedDB");
        assertTrue(settings.getTimeDateSettings(adminKey()).isUseNTP());
        server.call(2, 3000);
        MainDBRI mainDB = (MainDBRI) Naming.lookup(BASE + "MainDB");
        SearchCriteria criteria = new SearchCriteria();
        criteria.setChannel(true, 2);
        ArrayList found = mainDB.getMatchingRecordings(criteria, adminKey());
        for (long end = System.currentTimeMillis() + 10000; found.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(200);
            found = mainDB.getMatchingRecordings(criteria, adminKey());
        }
        Recording recording = (Recording) found.get(0);
        new File(recording.getOriginalFileName()).delete();
        SimpleDateFormat berlin = new SimpleDateFormat("HH:mm:ss '/var/calls/'yyyyMMdd'/2/'HHmmss'.TRC'");
        berlin.setTimeZone(TimeZone.getTimeZone("Europe/Berlin"));
        assertEquals(berlin.format(recording.getStartDateTime()),
                     recording.getStartTime() + " " + recording.getOriginalFileName());
    }

    @Test
    public void callOnTheDspCardIsRecordedFedAndFound() throws Exception
    {
        Socket feed = new Socket("127.0.0.1", 10011);
        BufferedReader lines = new BufferedReader(new InputStreamReader(feed.getInputStream()));

        server.call(1, 0);

        feed.setSoTimeout(30000);
        String started = lines.readLine();
        assertTrue(started, started.startsWith("StartCall,1,"));
        ((TRLanRI) Naming.lookup(BASE + "TRLAN")).setMonitoringNote(1, "Call back,\nMonday", adminKey());
        server.hangUp(1);
        String ended = lines.readLine();
        while (ended.startsWith("UpdateCall,"))
            ended = lines.readLine();
        assertTrue(ended, ended.startsWith("EndCall,1,"));
        assertTrue(ended, ended.contains(",Call back  Monday,"));           // the note's comma and line break: no field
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
        server.command("?");
        server.waitFor("--- Available Methods ---");
        server.waitFor("shutdown");
        server.shutdown();
        server.start();
    }
}
