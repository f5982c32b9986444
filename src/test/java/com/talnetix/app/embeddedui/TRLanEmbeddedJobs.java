package com.talnetix.app.embeddedui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeTrue;

import com.talnetix.app.SwingDriver;
import com.talnetix.app.embeddedui.common.SessionManager;
import com.talnetix.app.embeddedui.common.SessionState;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwCheckbox;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.SwDlgMgr;
import com.talnetix.app.embeddedui.common.SwIPAddress;
import com.talnetix.app.embeddedui.common.SwTextField;
import com.talnetix.app.embeddedui.common.dlg.AutomaticArchiveDlg;
import com.talnetix.app.embeddedui.common.dlg.CallSettingDlg;
import com.talnetix.app.embeddedui.common.dlg.ChannelSettingDlg;
import com.talnetix.app.embeddedui.common.dlg.ChannelSettingEditDlg;
import com.talnetix.app.embeddedui.common.dlg.DateTimeSettingDlg;
import com.talnetix.app.embeddedui.common.dlg.EnterPasswordDlg;
import com.talnetix.app.embeddedui.common.dlg.ExtensionSettingDlg;
import com.talnetix.app.embeddedui.common.dlg.GeneralSettingDlg;
import com.talnetix.app.embeddedui.common.dlg.LicenseSettingDlg;
import com.talnetix.app.embeddedui.common.dlg.LongMessageOKCancelDlg;
import com.talnetix.app.embeddedui.common.dlg.ManualArchiveDlg;
import com.talnetix.app.embeddedui.common.dlg.MessageOKCancelDlg;
import com.talnetix.app.embeddedui.common.dlg.MessageOkDlg;
import com.talnetix.app.embeddedui.common.dlg.MessageYesNoCancelDlg;
import com.talnetix.app.embeddedui.common.dlg.MessageYesNoDlg;
import com.talnetix.app.embeddedui.common.dlg.NetworkSettingDlg;
import com.talnetix.app.embeddedui.common.dlg.NetworkSettingEditDlg;
import com.talnetix.app.embeddedui.common.dlg.RemoteManagerSettingDlg;
import com.talnetix.app.embeddedui.common.dlg.SearchArchiveDlg;
import com.talnetix.app.embeddedui.common.dlg.SearchCallDlg;
import com.talnetix.app.embeddedui.common.dlg.SessionSettingsDlg;
import com.talnetix.app.embeddedui.common.dlg.SystemMaintenanceDlg;
import com.talnetix.app.embeddedui.common.table.SwChannelSettingTableModel;
import com.talnetix.app.embeddedui.common.table.SwInetDeviceTableModel;
import com.talnetix.app.embeddedui.common.table.SwRecentCallListModel;
import com.talnetix.app.embeddedui.log.LogView;
import com.talnetix.app.embeddedui.option.OptionView;
import com.talnetix.app.embeddedui.search.SearchView;
import com.talnetix.app.remote.TRLanRI;
import com.talnetix.app.server.RecorderServerProcess;
import com.talnetix.app.services.NetworkService;
import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.SearchCriteria;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.settings.AutoArchiveSettings;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.SessionSettings;
import com.talnetix.dom.archiver.AutoArchiver;
import com.talnetix.dom.player.EmbeddedPlaybackSession;
import com.talnetix.dom.player.PlaybackManager;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.os.InetInterface;
import com.talnetix.tech.util.Messages;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.attribute.PosixFilePermission;
import java.rmi.Naming;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.Description;
import org.junit.runner.JUnitCore;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;

/**
 * The front panel's jobs as a user at the keypad does them. Run by TRLanEmbeddedClientTest in a process of its own, in
 * a working folder of its own: main starts TRLanEmbeddedClient as its own main does (the recorder inside it), runs the
 * jobs of the class named by its argument with JUnit, printing "job NAME done" or "job NAME FAILED", and ends with
 * System Shutdown.
 * The keys are the keypad's key events as SwFrame and SwDlg get them from the window on top, which make them
 * TRKeyEvents for TRLanEmbeddedControl and the dialogs. Calls are given through the DSP card stand-in's packet file.
 */
public class TRLanEmbeddedJobs
{
    private static final File PACKETS = new File(System.getProperty("dspcard.packets"));

    static TRLanEmbeddedClient frame;

    public static void main(String[] args) throws Exception
    {
        TRLanEmbeddedClient.main(args);
        waitFor("the log view after the start", 60000, new Callable<Boolean>() {
            public Boolean call() {
                for (Frame f : Frame.getFrames())
                    if (f instanceof TRLanEmbeddedClient && f.isShowing())
                        frame = (TRLanEmbeddedClient) f;
                return frame != null && frame.isLogView();
            }
        });
        JUnitCore junit = new JUnitCore();
        junit.addListener(new RunListener() {
            private Set failed = new HashSet();

            public void testFailure(Failure failure) {
                failed.add(failure.getDescription());
                System.out.println("job " + failure.getDescription().getMethodName() + " FAILED: " + failure.getTrace());
            }

            public void testFinished(Description description) {
                if (!failed.contains(description))
                    System.out.println("job " + description.getMethodName() + " done");
            }
        });
        junit.run(Class.forName(args[0]));

        // System Shutdown, then Ok
        open(menuTo(OptionView.class).getBtnShutDown(), MessageYesNoDlg.class);
        focus(button(top(), "Ok"));
        press(KeyEvent.VK_ENTER);
        Thread.sleep(60000);
        System.exit(2);
    }

    /** The jobs of a second start on the settings of the first. */
    public static class Restarted
    {
        @Test
        public void changedValuesAreReadBackAfterARestart() throws Exception
        {
            OptionView options = menuTo(OptionView.class);
            open(options.getBtnGeneral(), GeneralSettingDlg.class);
            press(KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_ENTER);
            assertEquals("05 Mins", find(waitForTop(SessionSettingsDlg.class), SwTextField.class).getText().trim());
            press(KeyEvent.VK_ESCAPE, KeyEvent.VK_ESCAPE, KeyEvent.VK_ENTER, KeyEvent.VK_ESCAPE);
            waitForTop(null);

            open(options.getBtnAnalogue(), ChannelSettingDlg.class);
            SwChannelSettingTableModel lines = (SwChannelSettingTableModel) find(top(), JTable.class).getModel();
            assertEquals("201", lines.getChannelSettings(1).getExtension());
            press(KeyEvent.VK_ESCAPE, KeyEvent.VK_ENTER);
            waitForTop(null);
        }
    }

    @After
    public void closeTheDialogsAFailedJobLeft() throws Exception
    {
        onEdt(new Callable<Object>() {
            public Object call() {
                SwDlgMgr.getInstance().closeOpenDlgs();
                return null;
            }
        });
    }

    @Test
    public void logViewListsACallWhileItLastsAndCountsIt() throws Exception
    {
        final LogView log = menuTo(LogView.class);
        long before = RecorderStatusMgr.getNumberOfRecordings();
        RecorderServerProcess.call(PACKETS, 5, 0);
        waitFor("the call on channel 5 listed", 20000, new Callable<Boolean>() {
            public Boolean call() {
                return log.getTable().getRowCount() == 1 && log.getTable().getValueAt(0, 2).toString().trim().equals("5");
            }
        });
        assertTrue(((SwRecentCallListModel) log.getTable().getModel()).getRecording(0).isCurrentCall());
        final String count = "(" + (before + 1) + " recordings)";
        waitFor("the recordings counted: " + count, 5000, new Callable<Boolean>() {
            public Boolean call() {
                return text(log).contains(count);
            }
        });
        RecorderServerProcess.hangUp(PACKETS, 5);
        waitFor("the ended call no longer listed", 20000, new Callable<Boolean>() {
            public Boolean call() {
                return log.getTable().getRowCount() == 0;
            }
        });
        assertEquals(before + 1, RecorderStatusMgr.getNumberOfRecordings());
    }

    @Test
    public void searchFindsCallsByDateAndChannelAndTagsThem() throws Exception
    {
        RecorderServerProcess.call(PACKETS, 6, 3000);
        RecorderServerProcess.call(PACKETS, 7, 3000);
        stored(6);
        stored(7);
        SearchView search = menuTo(SearchView.class);

        // by date: the date box, its dates are today's
        focus(search.getBtnSearch());
        press(KeyEvent.VK_ENTER);
        waitForTop(SearchCallDlg.class);
        press(KeyEvent.VK_ENTER, KeyEvent.VK_ESCAPE, KeyEvent.VK_ENTER);
        searched();
        Set channels = channels(search);
        assertTrue(channels.toString(), channels.contains("6") && channels.contains("7"));

        // Tag All marks them, on the recordings database too
        focus(search.getBtnTagAll());
        press(KeyEvent.VK_ENTER);
        waitForTop(null);
        for (int channel = 6; channel <= 7; channel++)
            for (Object found : stored(channel))
                assertTrue(((Recording) found).isTagged());

        // then by channel: up from the date box to the channel box, channel 7
        focus(search.getBtnSearch());
        press(KeyEvent.VK_ENTER);
        waitForTop(SearchCallDlg.class);
        press(KeyEvent.VK_UP, KeyEvent.VK_UP, KeyEvent.VK_UP, KeyEvent.VK_UP, KeyEvent.VK_ENTER, KeyEvent.VK_DOWN);
        type("7");
        press(KeyEvent.VK_ESCAPE, KeyEvent.VK_ENTER);
        searched();
        assertEquals(1, search.getTable().getRowCount());
        assertEquals("7", search.getTable().getValueAt(0, 2).toString().trim());
        assertEquals("*", search.getTable().getValueAt(0, 6).toString().trim());
    }

    @Test
    public void pinLogonOpensTheOptionViewAndAWrongPinIsRefused() throws Exception
    {
        if (!SessionManager.getInstance().isSessionTimedOut()) {
            menuTo(LogView.class);
            press(KeyEvent.VK_F5); // Stop: the user leaves
        }
        assertTrue(SessionManager.getInstance().isSessionTimedOut());
        press(KeyEvent.VK_ESCAPE);
        waitForTop(EnterPasswordDlg.class);
        type("1234");
        press(KeyEvent.VK_ENTER);
        assertTrue(text(waitForTop(MessageOkDlg.class)).contains("Logon Failed - Pin is incorrect"));
        press(KeyEvent.VK_ENTER);
        waitForTop(EnterPasswordDlg.class);
        type("0000");
        press(KeyEvent.VK_ENTER);
        waitForTop(null);
        assertFalse(SessionManager.getInstance().isSessionTimedOut());
        assertTrue(SessionState.getInstance().isAdminUser());
        menuTo(OptionView.class);
    }

    @Test
    public void optionPagesOpenAndCloseAndChangeGeneralAndAnalogueValues() throws Exception
    {
        OptionView options = menuTo(OptionView.class);
        assertFalse("no licence: no ISDN", options.getBtnIsdn().isEnabled());
        assertFalse("no licence: no VoIP", options.getBtnVoip().isEnabled());

        // General: User Session, idle timeout 05 minutes, OK
        open(options.getBtnGeneral(), GeneralSettingDlg.class);
        press(KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_ENTER);
        waitForTop(SessionSettingsDlg.class);
        press(KeyEvent.VK_DOWN);
        type("05");
        press(KeyEvent.VK_ESCAPE, KeyEvent.VK_ENTER);
        waitForTop(GeneralSettingDlg.class);
        press(KeyEvent.VK_ESCAPE);
        waitForTop(null);

        open(options.getBtnCall(), CallSettingDlg.class);
        press(KeyEvent.VK_ESCAPE, KeyEvent.VK_ESCAPE, KeyEvent.VK_ENTER); // Cancel
        waitForTop(null);

        // Network: this machine's Ethernet interfaces, as ifconfig lists them
        open(options.getBtnNetwork(), NetworkSettingDlg.class);
        SwInetDeviceTableModel devices = (SwInetDeviceTableModel) find(top(), JTable.class).getModel();
        Set listed = new HashSet();
        for (int row = 0; row < devices.getRowCount(); row++)
            listed.add(devices.getInetInterface(row).getName());
        Set ethernet = new HashSet();
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
            if (!ni.isLoopback() && ni.getHardwareAddress() != null && ni.getHardwareAddress().length == 6)
                ethernet.add(ni.getName());
        assertTrue(listed + " lists " + ethernet, listed.containsAll(ethernet)); // and those without an address
        press(KeyEvent.VK_ENTER); // OK
        waitForTop(null);

        open(options.getBtnExtension(), ExtensionSettingDlg.class);
        press(KeyEvent.VK_ESCAPE, KeyEvent.VK_ESCAPE, KeyEvent.VK_ENTER);
        waitForTop(null);

        open(options.getBtnLicense(), LicenseSettingDlg.class);
        press(KeyEvent.VK_UP, KeyEvent.VK_ENTER); // Return
        waitForTop(null);

        // Analogue: line 2, extension 201, Apply
        open(options.getBtnAnalogue(), ChannelSettingDlg.class);
        press(KeyEvent.VK_DOWN, KeyEvent.VK_ENTER);
        waitForTop(ChannelSettingEditDlg.class);
        press(KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_DOWN);
        type("201");
        press(KeyEvent.VK_ESCAPE, KeyEvent.VK_ENTER);
        SwChannelSettingTableModel lines = (SwChannelSettingTableModel) find(waitForTop(ChannelSettingDlg.class),
                                                                             JTable.class).getModel();
        assertEquals("201", lines.getChannelSettings(1).getExtension());
        press(KeyEvent.VK_ESCAPE, KeyEvent.VK_ENTER);
        waitForTop(null);

        open(options.getBtnArchive(), AutomaticArchiveDlg.class);
        press(KeyEvent.VK_ESCAPE, KeyEvent.VK_ESCAPE, KeyEvent.VK_ENTER);
        waitForTop(null);

        open(options.getBtnMaintenance(), SystemMaintenanceDlg.class);
        press(KeyEvent.VK_ESCAPE);
        waitForTop(null);

        open(options.getBtnRemote(), RemoteManagerSettingDlg.class);
        press(KeyEvent.VK_ESCAPE, KeyEvent.VK_ESCAPE, KeyEvent.VK_ENTER);
        waitForTop(null);
    }

    @Test
    public void dateAndTimeUnchangedOrSynchronisedWithNtpAreAcceptedWhileCallsExist() throws Exception
    {
        RecorderServerProcess.call(PACKETS, 8, 3000);
        stored(8);
        open(menuTo(OptionView.class).getBtnGeneral(), GeneralSettingDlg.class);
        press(KeyEvent.VK_DOWN, KeyEvent.VK_ENTER);
        SwDlg dateTime = waitForTop(DateTimeSettingDlg.class);
        assertEquals("Atlantic", ((SwTextField) SwingDriver.field(dateTime, "txtTZArea")).getActualValue());
        assertEquals("Reykjavik", ((SwTextField) SwingDriver.field(dateTime, "txtTZCity")).getActualValue());
        press(KeyEvent.VK_ESCAPE, KeyEvent.VK_ENTER); // OK
        String shown = completed();
        assertTrue(shown, shown.contains(Messages.getString("DateTimeSettingDlg.Success")));
        press(KeyEvent.VK_ENTER);

        // Synchronise with Network Clock, NTP server 127.0.0.1: the NTP daemon's init script starts
        press(KeyEvent.VK_ENTER);
        waitForTop(DateTimeSettingDlg.class);
        press(KeyEvent.VK_ENTER); // the check box
        for (String part : "127.0.0.1".split("\\.")) {
            press(KeyEvent.VK_DOWN, KeyEvent.VK_SPACE);
            type(part);
        }
        press(KeyEvent.VK_ESCAPE, KeyEvent.VK_ENTER);
        shown = completed();
        assertTrue(shown, shown.contains(Messages.getString("DateTimeSettingDlg.The_time_was_synchronized_to_NTP")));
        press(KeyEvent.VK_ENTER);
        waitForTop(GeneralSettingDlg.class);
        press(KeyEvent.VK_ESCAPE);
        waitForTop(null);
    }

    /** Waits for the box of a long task (an update, an archive) to complete and gives its heading and message. */
    static String completed() throws Exception
    {
        waitForTop(LongMessageOKCancelDlg.class);
        waitFor("the update complete, its OK button focused", 20000, new Callable<Boolean>() {
            public Boolean call() {
                return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof SwButton;
            }
        });
        return text(top()) + ((JTextPane) SwingDriver.field(top(), "txtField")).getText();
    }

    @Test
    public void networkDeviceEditIsWrittenToItsIfcfgFile() throws Exception
    {
        open(menuTo(OptionView.class).getBtnNetwork(), NetworkSettingDlg.class);
        SwInetDeviceTableModel devices = (SwInetDeviceTableModel) find(top(), JTable.class).getModel();
        assumeTrue("an Ethernet interface to edit", devices.getRowCount() > 0);
        press(KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_ENTER); // the table, its first device
        SwDlg edit = waitForTop(NetworkSettingEditDlg.class);
        press(KeyEvent.VK_ESCAPE);                                  // to its buttons, then down to the address's end
        focus(((SwIPAddress) SwingDriver.field(edit, "txtIpAddress")).getIP4());
        press(KeyEvent.VK_SPACE);
        type("7");
        press(KeyEvent.VK_ESCAPE, KeyEvent.VK_ENTER);
        waitForTop(NetworkSettingDlg.class);
        String address = devices.getInetInterface(0).getIpAddress();
        assertTrue(address, address.endsWith(".7"));
        File ifcfg = new File(System.getProperty("ethernet.config") + devices.getInetInterface(0).getName());
        waitFor(ifcfg + " written", 10000, new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ifcfg.exists() && new String(Files.readAllBytes(ifcfg.toPath())).contains("IPADDR=" + address);
            }
        });

        // an ifcfg file that can not be written: a box says so, and the row shows again what the device has
        File kept = new File(ifcfg + ".kept");
        Files.move(ifcfg.toPath(), kept.toPath());
        ifcfg.mkdir();
        try {
            press(KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_ENTER);
            edit = waitForTop(NetworkSettingEditDlg.class);
            press(KeyEvent.VK_ESCAPE);
            focus(((SwIPAddress) SwingDriver.field(edit, "txtIpAddress")).getIP4());
            press(KeyEvent.VK_SPACE);
            type("8");
            press(KeyEvent.VK_ESCAPE, KeyEvent.VK_ENTER);
            String box = text(waitForTop(MessageOkDlg.class));
            assertTrue(box, box.contains(Messages.getString("NetworkSettingDlg.Update_Failed")));
            press(KeyEvent.VK_ENTER);
            waitForTop(NetworkSettingDlg.class);
            assertEquals(((InetInterface) NetworkService.getInstance().getInetInterfaces().get(0)).getIpAddress(),
                         devices.getInetInterface(0).getIpAddress());
        } finally {
            ifcfg.delete();
            Files.move(kept.toPath(), ifcfg.toPath());
        }
        press(KeyEvent.VK_ESCAPE, KeyEvent.VK_ENTER);
        waitForTop(null);
    }

    @Test
    public void eraseAllCallsEmptiesTheSearchViewAndTheRecorderRecordsOn() throws Exception
    {
        RecorderServerProcess.call(PACKETS, 3, 3000);
        RecorderServerProcess.call(PACKETS, 4, 3000);
        stored(3);
        stored(4);
        final SearchView search = menuTo(SearchView.class);
        focus(search.getBtnRecentCalls());
        press(KeyEvent.VK_ENTER);
        waitFor("the recent calls listed", 20000, new Callable<Boolean>() {
            public Boolean call() {
                return search.getTable().getRowCount() >= 2;
            }
        });

        // the admin tool's Erase All Calls
        ((TRLanRI) Naming.lookup(RecorderServerProcess.BASE + "TRLAN")).eraseAllCalls(RecorderServerProcess.adminKey());
        waitFor("the search view emptied", 5000, new Callable<Boolean>() {
            public Boolean call() {
                return search.getTable().getRowCount() == 0;
            }
        });
        assertEquals(0, RecorderStatusMgr.getNumberOfRecordings());
        assertEquals(new HashSet(), RecorderServerProcess.trcFiles());
        RecorderServerProcess.call(PACKETS, 5, 3000);
        stored(5);
    }

    @Test
    public void archivesOfFoundAndUnarchivedCallsAreOnTheDiscWhereSearchArchiveFindsAndPlaysThem() throws Exception
    {
        RecorderServerProcess.call(PACKETS, 1, 3000);
        RecorderServerProcess.call(PACKETS, 2, 3000);
        Recording one = (Recording) stored(1).get(0);
        Recording two = (Recording) stored(2).get(0);
        SearchView search = menuTo(SearchView.class);
        search(search, "1", false);
        assertEquals("1", search.getTable().getValueAt(0, 2).toString().trim());

        String done = Messages.getString("SearchControl.Archive_Completed_Successfully_43");
        String shown = archive(search, 1, 1);
        assertTrue(shown, shown.contains(done));
        assertArchived(one, true);
        assertArchived(two, false);
        assertTrue(new File("dvd/archDB").isFile());
        shown = archive(search, 2, -1);
        assertTrue(shown, shown.contains(done));
        assertArchived(two, true);
        assertEquals(0, DBManager.getMainDB().getRecordingTable().getNumberOfUnarchivedRecordings("test"));
        shown = archive(search, 2, 0);                          // none left
        assertTrue(shown, shown.contains(done));

        // Search Archive (DVD): the calls on the disc, one of them played from there
        search(search, null, true);
        Set channels = channels(search);
        assertTrue(channels.toString(), channels.contains("1") && channels.contains("2"));
        focus(search.getTable());
        press(KeyEvent.VK_ENTER);
        final EmbeddedPlaybackSession player = PlaybackManager.getInstance().getEmbeddedPlaybackSession();
        waitFor("the call played from the disc", 10000, new Callable<Boolean>() {
            public Boolean call() {
                return !player.isStop();
            }
        });
        press(KeyEvent.VK_F5);

        // Erase DVD empties the disc: Search Archive finds no call
        open(menuTo(OptionView.class).getBtnMaintenance(), SystemMaintenanceDlg.class);
        focus(SwingDriver.field(top(), "btnEraseDVD"));
        press(KeyEvent.VK_ENTER);
        waitForTop(MessageOKCancelDlg.class);
        press(KeyEvent.VK_ENTER);
        waitFor("the disc erased", 10000, new Callable<Boolean>() {
            public Boolean call() {
                return new File("dvd").list().length == 0;
            }
        });
        waitForTop(SystemMaintenanceDlg.class);                 // and the box of the erase closed
        press(KeyEvent.VK_ESCAPE);
        waitForTop(null);
        search(search = menuTo(SearchView.class), null, true);
        assertEquals(0, search.getTable().getRowCount());
    }

    @Test
    public void settingsSavedToTheDiscAreLoadedBackFromIt() throws Exception
    {
        SessionSettings session = EmbeddedDB.getInstance().getSessionSettings();
        EmbeddedDB.getInstance().setSessionSettings(session);
        final File file = new File("tmp/xml/SessionSettings.xml");
        final byte[] saved = Files.readAllBytes(file.toPath());
        open(menuTo(OptionView.class).getBtnMaintenance(), SystemMaintenanceDlg.class);
        focus(SwingDriver.field(top(), "btnBurnSettings"));
        press(KeyEvent.VK_ENTER);
        waitForTop(MessageOKCancelDlg.class);
        press(KeyEvent.VK_ENTER);                               // OK: the disc is in the drive
        assertTrue(text(waitForTop(MessageOkDlg.class)),
                   text(top()).contains(Messages.getTitleString("SystemMaintenanceDlg.SettingsSaved")));
        press(KeyEvent.VK_ENTER);
        waitForTop(SystemMaintenanceDlg.class);

        EmbeddedDB.getInstance().setSessionSettings(new SessionSettings((int) session.getIdleTimeout() + 7, false));
        focus(SwingDriver.field(top(), "btnLoadSettings"));
        press(KeyEvent.VK_ENTER);
        waitForTop(MessageOKCancelDlg.class);
        press(KeyEvent.VK_ENTER);                               // OK: a shutdown is required
        waitForTop(MessageOKCancelDlg.class);
        press(KeyEvent.VK_ENTER);                               // OK: the disc is in the drive
        waitFor("the saved settings loaded", 10000, new Callable<Boolean>() {
            public Boolean call() throws Exception {
                try {
                    return Arrays.equals(saved, Files.readAllBytes(file.toPath()));
                } catch (NoSuchFileException e) {
                    return false;                               // the script is putting the disc's settings in place
                }
            }
        });
        waitForTop(SystemMaintenanceDlg.class);                 // and the box of the load closed
        EmbeddedDB.getInstance().setSessionSettings(session);   // as the next start reads it
        press(KeyEvent.VK_ESCAPE);
        waitForTop(null);
    }

    @Test
    public void automaticArchiveWhenDueWritesTheUnarchivedCallsOntoTheDisc() throws Exception
    {
        RecorderServerProcess.call(PACKETS, 3, 3000);
        Recording call = (Recording) stored(3).get(0);
        AutoArchiveSettings auto = EmbeddedDB.getInstance().getAutoArchiveSettings();
        auto.setEnableAutoArchive(true);
        auto.setNextAutoArchive(new Date());
        EmbeddedDB.getInstance().setAutoArchiveSettings(auto);
        AutoArchiver.getInstance().handleTimeout();             // as its timer runs it at the end of the day
        String shown = completed();
        assertTrue(shown, shown.contains(Messages.getString("TRLanEmbeddedControl.Archive_was_successful_9")));
        press(KeyEvent.VK_ENTER);
        waitForTop(null);
        assertArchived(call, true);
    }

    /**
     * Search view, Search: by the channel only where one is given (else by what the dialog holds), on the recordings
     * database or, with Search Archive, on the disc.
     */
    static void search(SearchView search, String channel, boolean archive) throws Exception
    {
        focus(search.getBtnSearch());
        press(KeyEvent.VK_ENTER);
        SwDlg dlg = waitForTop(SearchCallDlg.class);
        SwCheckbox byChannel = SwingDriver.field(dlg, "chkChannel");
        focus(byChannel, KeyEvent.VK_UP);
        if (byChannel.isSelected() != (channel != null))
            press(KeyEvent.VK_ENTER);
        if (channel != null) {
            press(KeyEvent.VK_DOWN, KeyEvent.VK_SPACE);
            type(channel);
        }
        focus(SwingDriver.field(dlg, archive ? "btnSearchArchive" : "btnSearch"));
        press(KeyEvent.VK_ENTER);
        if (archive) {
            waitForTop(SearchArchiveDlg.class);
            press(KeyEvent.VK_ESCAPE, KeyEvent.VK_ENTER);       // the DVD
        }
        searched();
    }

    /**
     * Search view, Archive: the calls of the type (0 all, 1 found, 2 unarchived) onto the DVD, none removed; the
     * number of calls it estimates, where one is given, is checked. Gives the box of the completed archive.
     */
    static String archive(SearchView search, final int type, long calls) throws Exception
    {
        focus(search.getBtnArchive());
        press(KeyEvent.VK_ENTER);
        final SwDlg dlg = waitForTop(ManualArchiveDlg.class);
        final SwTextField callsType = SwingDriver.field(dlg, "txtArchiveCalls");
        for (int i = 0; i < 4 && callsType.getActualIntValue() != type; i++) {
            press(KeyEvent.VK_ENTER);
            waitForTop(ManualArchiveDlg.class);
        }
        assertEquals(type, callsType.getActualIntValue());
        final JLabel count = SwingDriver.field(dlg, "txtCallCountValue");
        waitFor("the estimate", 10000, new Callable<Boolean>() {
            public Boolean call() {
                return top() == dlg && count.getText().matches("\\d+");
            }
        });
        if (calls >= 0)
            assertEquals(Long.toString(calls), count.getText());
        press(KeyEvent.VK_ESCAPE, KeyEvent.VK_ENTER);           // OK
        waitForTop(MessageYesNoCancelDlg.class);
        press(KeyEvent.VK_ENTER);                               // No: keep the archived calls
        String shown = completed();
        press(KeyEvent.VK_ENTER);
        waitForTop(null);
        return shown;
    }

    /** The recording is marked archived, or not, in the recordings database and its TRC file, and is on the disc. */
    static void assertArchived(Recording recording, boolean archived) throws Exception
    {
        SearchCriteria criteria = new SearchCriteria();
        criteria.setChannel(true, recording.getChannelNumber());
        for (Object found : DBManager.getMainDB().getRecordingTable().getMatchingRecordings("test", criteria))
            if (((Recording) found).getKey() == recording.getKey())
                assertEquals(recording.getOriginalFileName(), archived, ((Recording) found).isArchived());
        File trc = new File(recording.getOriginalFileName());
        assertEquals(trc.getPath(), archived,
                     Files.getPosixFilePermissions(trc.toPath()).contains(PosixFilePermission.OWNER_EXECUTE));
        assertEquals(archived, new File("dvd", trc.getPath().replaceFirst("/var/calls/", "")).isFile());
    }

    /** Logs on with the PIN 0000 if the session has timed out. */
    static void logOn() throws Exception
    {
        if (SessionManager.getInstance().isSessionTimedOut()) {
            press(KeyEvent.VK_ESCAPE);
            waitForTop(EnterPasswordDlg.class);
            type("0000");
            press(KeyEvent.VK_ENTER);
            waitForTop(null);
        }
    }

    /** [Menu] until the view is shown, logged on: log, search, option (for the administrator), log... */
    static <V extends Component> V menuTo(final Class<V> view) throws Exception
    {
        if (!view.isInstance(shown()))
            logOn();
        for (int i = 0; i < 3 && !view.isInstance(shown()); i++)
            press(KeyEvent.VK_ESCAPE);
        assertTrue(view.getName(), view.isInstance(shown()));
        return view.cast(shown());
    }

    private static Component shown() throws Exception
    {
        return onEdt(new Callable<Component>() {
            public Component call() {
                for (Component c : frame.getContentPane().getComponents())
                    if (c.isVisible())
                        return c;
                return null;
            }
        });
    }

    /** Up or Down until the button has the focus, then [Select]: the dialog is shown. */
    static void open(SwButton button, Class dialog) throws Exception
    {
        focus(button);
        press(KeyEvent.VK_ENTER);
        waitForTop(dialog);
    }

    static void focus(final Component c) throws Exception
    {
        focus(c, KeyEvent.VK_DOWN);
    }

    /** Up or Down until the component has the focus. */
    static void focus(final Component c, int key) throws Exception
    {
        for (int i = 0; i < 30 && !onEdt(new Callable<Boolean>() { public Boolean call() { return c.hasFocus(); } }); i++)
            press(key);
        assertTrue(c.toString(), c.hasFocus());
    }

    static SwDlg top()
    {
        SwDlg top = SwDlgMgr.getInstance().getTopDlg();
        for (Window w : Window.getWindows())    // a dialog shown with show() is not registered: the one it opened over is
            if (top != null && w instanceof SwDlg && w.isShowing() && w.getOwner() == top)
                return (SwDlg) w;
        return top;
    }

    /** Waits for the dialog on top to be of the class and shown (none for null), as the user sees it. */
    static SwDlg waitForTop(final Class dialog) throws Exception
    {
        waitFor("dialog on top: " + dialog, 20000, new Callable<Boolean>() {
            public Boolean call() {
                SwDlg top = top();
                return dialog == null ? top == null : dialog.isInstance(top) && top.isShowing();
            }
        });
        Thread.sleep(300);
        return top();
    }

    /** The channels of the calls that the search view lists. */
    static Set channels(SearchView search)
    {
        Set channels = new HashSet();
        for (int row = 0; row < search.getTable().getRowCount(); row++)
            channels.add(search.getTable().getValueAt(row, 2).toString().trim());
        return channels;
    }

    /** Waits for the search to complete and closes its box. */
    static void searched() throws Exception
    {
        waitFor("the search complete, its OK button focused", 20000, new Callable<Boolean>() {
            public Boolean call() {
                return top() != null && text(top()).contains("Search Complete")
                    && KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() instanceof SwButton;
            }
        });
        press(KeyEvent.VK_ENTER);
        waitForTop(null);
    }

    /** Keys of the keypad pressed on the window on top. */
    static void press(int... keys) throws Exception
    {
        for (int key : keys)
            press(key, KeyEvent.CHAR_UNDEFINED);
    }

    static void type(String digits) throws Exception
    {
        for (char digit : digits.toCharArray())
            press(KeyEvent.VK_0 + digit - '0', digit);
    }

    private static void press(int key, char c) throws Exception
    {
        Component owner = null;
        for (long end = System.currentTimeMillis() + 10000; owner == null; Thread.sleep(50)) {
            if (System.currentTimeMillis() > end)
                fail("no window on top has the focus");
            owner = onEdt(new Callable<Component>() {
                public Component call() {
                    Window top = (top() != null) ? top() : frame;
                    Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
                    if (top.isShowing() && owner != null && SwingUtilities.getWindowAncestor(owner) == top)
                        return owner;
                    // without a window manager, the focus that a window manager gives back to the window on top
                    Component last = top.getMostRecentFocusOwner();
                    if (last == null || !last.isShowing())
                        last = top.getFocusTraversalPolicy().getDefaultComponent(top);
                    if (top.isShowing() && last != null)
                        last.requestFocus();
                    return null;
                }
            });
        }
        EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
        long when = System.currentTimeMillis();
        queue.postEvent(new KeyEvent(owner, KeyEvent.KEY_PRESSED, when, 0, key, c));
        if (c != KeyEvent.CHAR_UNDEFINED)
            queue.postEvent(new KeyEvent(owner, KeyEvent.KEY_TYPED, when, 0, KeyEvent.VK_UNDEFINED, c));
        queue.postEvent(new KeyEvent(owner, KeyEvent.KEY_RELEASED, when, 0, key, c));
        onEdt(new Callable<Object>() { public Object call() { return null; } });
    }

    /** Waits for the recordings of the channel to be stored and returns them. */
    static ArrayList stored(int channel) throws Exception
    {
        final SearchCriteria criteria = new SearchCriteria();
        criteria.setChannel(true, channel);
        final ArrayList[] found = new ArrayList[1];
        waitFor("a recording of channel " + channel + " stored", 20000, new Callable<Boolean>() {
            public Boolean call() throws Exception {
                found[0] = DBManager.getMainDB().getRecordingTable().getMatchingRecordings("test", criteria);
                return !found[0].isEmpty();
            }
        });
        return found[0];
    }

    /** The texts of the labels in the component. */
    static String text(Component c)
    {
        StringBuilder text = new StringBuilder();
        if (c instanceof JLabel)
            text.append(((JLabel) c).getText()).append('\n');
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                text.append(text(child));
        return text.toString();
    }

    static SwButton button(Component c, String text)
    {
        if (c instanceof SwButton && ((SwButton) c).getText().trim().equals(text))
            return (SwButton) c;
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                if (button(child, text) != null)
                    return button(child, text);
        return null;
    }

    static <T> T find(Component c, Class<T> type)
    {
        if (type.isInstance(c))
            return type.cast(c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type);
                if (found != null)
                    return found;
            }
        return null;
    }

    static <T> T onEdt(final Callable<T> task) throws Exception
    {
        final Object[] result = new Object[1];
        final Exception[] error = new Exception[1];
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    result[0] = task.call();
                } catch (Exception e) {
                    error[0] = e;
                }
            }
        });
        if (error[0] != null)
            throw error[0];
        return (T) result[0];
    }

    static void waitFor(String what, long millis, Callable<Boolean> condition) throws Exception
    {
        for (long end = System.currentTimeMillis() + millis; !onEdt(condition); Thread.sleep(100))
            if (System.currentTimeMillis() > end)
                fail("waited in vain for " + what);
    }
}
