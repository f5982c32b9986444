package com.talnetix.app.embeddedui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talnetix.app.server.RecorderServerProcess;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The front panel's jobs at the keypad. TRLanEmbeddedClient starts as README starts it, with its recorder inside, so,
 * as TRLanServerTest does for the server, it runs in a process of its own, in a working folder of its own that
 * RecorderServerProcess makes (run/'s scripts, images and settings, its own temporary folder, DVD and stand-ins of
 * system files): TRLanEmbeddedJobs starts it, runs its jobs and ends it with System Shutdown from the keypad.
 * A second start on the same folder reads back the settings the first one changed.
 */
public class TRLanEmbeddedClientTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static RecorderServerProcess recorder;
    private static String first;
    private static String restarted;
    private static int firstStatus;
    private static int restartedStatus;

    @BeforeClass
    public static void runTheFrontPanelTwice() throws Exception
    {
        recorder = new RecorderServerProcess(folder.getRoot());
        Process panel = start(TRLanEmbeddedJobs.class.getName());
        first = output(panel);
        firstStatus = panel.exitValue();
        panel = start(TRLanEmbeddedJobs.Restarted.class.getName());
        restarted = output(panel);
        restartedStatus = panel.exitValue();
    }

    private static Process start(String jobs) throws Exception
    {
        ProcessBuilder pb = recorder.javaCommand(TRLanEmbeddedJobs.class.getName(), jobs);
        pb.redirectErrorStream(true);
        return pb.start();
    }

    /** The output of the front panel until it ends, or is ended after four minutes. */
    private static String output(Process panel) throws Exception
    {
        final InputStream in = panel.getInputStream();
        final StringBuffer text = new StringBuffer();
        Thread reader = new Thread() {
            public void run() {
                try {
                    for (int c; (c = in.read()) >= 0; )
                        text.append((char) c);
                } catch (IOException e) {
                }
            }
        };
        reader.start();
        if (!panel.waitFor(240, TimeUnit.SECONDS))
            panel.destroyForcibly().waitFor();
        reader.join(10000);
        return text.toString();
    }

    /** The job ran without failure in the output of the front panel. */
    private static void assertJob(String output, String job)
    {
        int failed = output.indexOf("job " + job + " FAILED");
        assertTrue(failed < 0 ? output.substring(Math.max(0, output.length() - 4000))
                              : output.substring(failed, Math.min(output.length(), failed + 4000)),
                   failed < 0 && output.contains("job " + job + " done"));
    }

    @Test
    public void logViewListsACallWhileItLastsAndCountsIt()
    {
        assertJob(first, "logViewListsACallWhileItLastsAndCountsIt");
    }

    @Test
    public void searchFindsCallsByDateAndChannelAndTagsThem()
    {
        assertJob(first, "searchFindsCallsByDateAndChannelAndTagsThem");
    }

    @Test
    public void pinLogonOpensTheOptionViewAndAWrongPinIsRefused()
    {
        assertJob(first, "pinLogonOpensTheOptionViewAndAWrongPinIsRefused");
    }

    @Test
    public void optionPagesOpenAndCloseAndChangeGeneralAndAnalogueValues()
    {
        assertJob(first, "optionPagesOpenAndCloseAndChangeGeneralAndAnalogueValues");
    }

    @Test
    public void dateAndTimeUnchangedOrSynchronisedWithNtpAreAcceptedWhileCallsExist()
    {
        assertJob(first, "dateAndTimeUnchangedOrSynchronisedWithNtpAreAcceptedWhileCallsExist");
    }

    @Test
    public void networkDeviceEditIsWrittenToItsIfcfgFile()
    {
        assertJob(first, "networkDeviceEditIsWrittenToItsIfcfgFile");
    }

    @Test
    public void eraseAllCallsEmptiesTheSearchViewAndTheRecorderRecordsOn()
    {
        assertJob(first, "eraseAllCallsEmptiesTheSearchViewAndTheRecorderRecordsOn");
    }

    @Test
    public void archivesOfFoundAndUnarchivedCallsAreOnTheDiscWhereSearchArchiveFindsAndPlaysThem()
    {
        assertJob(first, "archivesOfFoundAndUnarchivedCallsAreOnTheDiscWhereSearchArchiveFindsAndPlaysThem");
    }

    @Test
    public void settingsSavedToTheDiscAreLoadedBackFromIt()
    {
        assertJob(first, "settingsSavedToTheDiscAreLoadedBackFromIt");
    }

    @Test
    public void automaticArchiveWhenDueWritesTheUnarchivedCallsOntoTheDisc()
    {
        assertJob(first, "automaticArchiveWhenDueWritesTheUnarchivedCallsOntoTheDisc");
    }

    @Test
    public void changedValuesAreReadBackAfterARestart()
    {
        assertJob(restarted, "changedValuesAreReadBackAfterARestart");
    }

    @Test
    public void systemShutdownEndsTheProgramWithStatusZero()
    {
        assertTrue(first, first.contains("Recorder Application completed."));
        assertEquals(first.substring(Math.max(0, first.length() - 4000)), 0, firstStatus);
        assertEquals(restarted.substring(Math.max(0, restarted.length() - 4000)), 0, restartedStatus);
    }
}
