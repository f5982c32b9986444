package com.talnetix.app.embeddedui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The front panel's jobs at the keypad. TRLanEmbeddedClient starts from run/ (its images, scripts and settings are
 * found there), so, as TRLanServerTest does for the server, it runs in a process of its own in run/ with a temporary
 * folder of its own: TRLanEmbeddedJobs starts it, runs its jobs and ends it with System Shutdown from the keypad.
 * A second start on the same folder reads back the settings the first one changed.
 */
public class TRLanEmbeddedClientTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static String first;
    private static String restarted;
    private static int firstStatus;
    private static int restartedStatus;

    @BeforeClass
    public static void runTheFrontPanelTwice() throws Exception
    {
        new File(folder.getRoot(), "xml").mkdirs();
        Files.copy(new File("run/tmp/xml/RemoteManagerSettings.xml").toPath(),
                   new File(folder.getRoot(), "xml/RemoteManagerSettings.xml").toPath());
        for (String name : new String[] { "network", "ifcfg-eth0", "resolv.conf", "ntp.conf", "step-tickers", "hosts" })
            Files.copy(new File("run", name).toPath(), new File(folder.getRoot(), name).toPath());
        Process panel = start(TRLanEmbeddedJobs.class.getName());
        first = output(panel);
        firstStatus = panel.exitValue();
        panel = start(TRLanEmbeddedJobs.Restarted.class.getName());
        restarted = output(panel);
        restartedStatus = panel.exitValue();
    }

    /** Started as README starts it, but for the stand-ins of system files it writes, which are copies of the test's. */
    private static Process start(String jobs) throws Exception
    {
        String etc = folder.getRoot() + "/";
        ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", "../target/classes:../target/test-classes:../target/lib/*", "-Djava.library.path=../target/native",
            "-Djava.security.policy=java.policy", "-Dtr.tmp.dir=" + folder.getRoot(),
            "-Ddspcard.packets=" + new File(folder.getRoot(), "calls.pkt"), "-Dclock.config=clock",
            "-Dnetwork.config=" + etc + "network", "-Dethernet.config=" + etc + "ifcfg-",
            "-Ddns.config=" + etc + "resolv.conf", "-Dntp.config=" + etc + "ntp.conf",
            "-Dsteptickers.config=" + etc + "step-tickers", "-Dhosts.config=" + etc + "hosts",
            TRLanEmbeddedJobs.class.getName(), jobs);
        pb.directory(new File("run"));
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
