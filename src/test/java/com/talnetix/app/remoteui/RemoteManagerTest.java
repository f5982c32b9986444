package com.talnetix.app.remoteui;

import static com.talnetix.app.SwingDriver.answerMessage;
import static com.talnetix.app.SwingDriver.click;
import static com.talnetix.app.SwingDriver.components;
import static com.talnetix.app.SwingDriver.field;
import static com.talnetix.app.SwingDriver.onEdt;
import static com.talnetix.app.SwingDriver.showing;
import static com.talnetix.app.SwingDriver.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.talnetix.app.remote.TRLanRI;
import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.app.remoteui.common.IPFields;
import com.talnetix.app.remoteui.common.TalnetixTimeField;
import com.talnetix.app.remoteui.common.TalnetixTree;
import com.talnetix.app.remoteui.common.dlg.AddAgentDlg;
import com.talnetix.app.remoteui.common.dlg.AddTRDlg;
import com.talnetix.app.remoteui.common.dlg.AnalogChannelSettingsDlg;
import com.talnetix.app.remoteui.common.dlg.ChangePasswordDialog;
import com.talnetix.app.remoteui.common.dlg.ConfigUserDlg;
import com.talnetix.app.remoteui.common.dlg.EmailFormatDlg;
import com.talnetix.app.remoteui.common.dlg.LoginDlg;
import com.talnetix.app.remoteui.common.dlg.ManualArchiveDlg;
import com.talnetix.app.remoteui.common.dlg.NotesDlg;
import com.talnetix.app.remoteui.common.dlg.TRStatusDlg;
import com.talnetix.app.remoteui.configure.AgentView;
import com.talnetix.app.remoteui.configure.AnalogChannelView;
import com.talnetix.app.remoteui.configure.GeneralSettingsView;
import com.talnetix.app.remoteui.configure.NetworkSettingsView;
import com.talnetix.app.remoteui.configure.TimeDateSettingsView;
import com.talnetix.app.remoteui.monitor.SingleTRMonitorPanel;
import com.talnetix.app.remoteui.monitor.StatusLabel;
import com.talnetix.app.remoteui.playback.LocalFolderDatabase;
import com.talnetix.app.remoteui.playback.PlaybackControl;
import com.talnetix.app.remoteui.playback.PlaybackTreeView;
import com.talnetix.app.remoteui.search.SearchController;
import com.talnetix.app.remoteui.search.SearchPanel;
import com.talnetix.app.server.RecorderServerProcess;
import com.talnetix.app.services.EmbeddedSettingsRI;
import com.talnetix.base.pmodel.SearchCriteria;
import com.talnetix.base.pmodelRI.MainDBRI;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.settings.AgentSettings;
import com.talnetix.base.settings.ArchiveCallsType;
import com.talnetix.base.settings.RecentCallsSettings;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.tech.util.DBCodec;
import com.talnetix.tech.util.Environment;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.Naming;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

/**
 * The remote manager's jobs, in the order a new user takes them, against the recorder server on 127.0.0.1: the frame
 * is made as TRLanFrame.main makes it, in a temporary folder of its own, its dialogs are filled and its buttons
 * pressed, and the controllers that the frame joins do the work. Its next start, after File > Exit, is a program of
 * its own, started from run/ as README starts the manager.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RemoteManagerTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static final String PASSWORD = "secret1";
    private static final String NOTE = "Customer asked for a callback";

    private static File serverFolder;
    private static RecorderServerProcess server;
    private static Set<Path> callsBefore;
    private static volatile boolean exitTrapped;
    private static volatile Integer exitStatus;

    private static TRLanFrame frame;
    private static TRLanApplicationControl control;
    private static TRLanApplicationPanel view;
    private static TRProfile profile;

    @BeforeClass
    public static void startServer() throws Exception
    {
        System.setProperty("tr.tmp.dir", folder.newFolder("manager").getPath());
        // the manager starts from run/ (README), whose system.properties tech.util.Environment reads
        try (InputStream in = new FileInputStream("run/system.properties")) {
            ((Properties) field(Environment.getInstance(), "mProperties")).load(in);
        }
        // ... with its key file for the recorder's SSH server, run/totalrecallKey.txt (stubs/sshd.sh)
        System.setProperty("user.dir", new File("run").getAbsolutePath());
        callsBefore = RecorderServerProcess.trcFiles();
        serverFolder = folder.newFolder("server");
        server = new RecorderServerProcess(serverFolder);
        server.start();
        // File > Exit ends the program: the test goes on after it
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                if (exitTrapped) {
                    exitStatus = status;
                    throw new SecurityException("exit " + status);
                }
            }
        });
    }

    @AfterClass
    public static void stopServer() throws Exception
    {
        exitTrapped = false;
        System.setSecurityManager(null);
        if (server.isAlive())
            server.shutdown();
        Set<Path> recorded = RecorderServerProcess.trcFiles();
        recorded.removeAll(callsBefore);
        for (Path trc : recorded)
            Files.delete(trc);
    }

    @Test
    public void test1FirstStartCreatesTheFirstUser() throws Exception
    {
        FutureTask<TRLanFrame> start = new FutureTask<TRLanFrame>(() -> new TRLanFrame(null));
        new Thread(start).start();
        ConfigUserDlg add = showing(ConfigUserDlg.class);
        onEdt(() -> {
            ((JTextField) field(add, "txtUserName")).setText("admin");
            return null;
        });
        click(field(add, "btnChangePassword"));
        ChangePasswordDialog password = showing(ChangePasswordDialog.class);
        onEdt(() -> {
            ((JTextComponent) field(password, "newPasswordTxt")).setText(PASSWORD);
            ((JTextComponent) field(password, "confirmNewPasswordTxt")).setText(PASSWORD);
            ((JButton) field(password, "okButton")).doClick();
            return null;
        });
        click(field(add, "btnOk"));
        // the start warns that this machine has no sound device for monitoring
        while (!start.isDone()) {
            for (Window w : Window.getWindows())
                if (w.isShowing() && !components(w, JOptionPane.class).isEmpty())
                    answerMessage();
            Thread.sleep(100);
        }
        frame = start.get();
        onEdt(() -> {
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
            return null;
        });
        control = field(frame, "applicationControl");
        view = field(frame, "applicationView");

        assertEquals("admin", control.getState().getCurrentUser().getUserName());
        assertTrue(control.getState().getCurrentUser().isAdminUser());
        assertTrue(control.approveUser("admin", PASSWORD));
        assertEquals(4, view.getTabs().getTabCount());
    }

    @Test
    public void test2AddTRConnectsToTheRecorder() throws Exception
    {
        click(components(frame.getContentPane(), JButton.class).stream()
            .filter(b -> Messages.getString("TRLanFrame.Add_new_TR_18").equals(b.getToolTipText())).findFirst().get());
        AddTRDlg add = showing(AddTRDlg.class);
        onEdt(() -> {
            ((IPFields) field(add, "ipAddress")).setAddress("127.0.0.1");
            ((JTextComponent) field(add, "txtPinLan")).setText("0000");
            ((JTextComponent) field(add, "txtDescriptionLan")).setText("Local TR");
            ((JButton) field(add, "btnSet")).doClick();
            return null;
        });
        TalnetixTree tree = field(view.getMonitorPanel(), "tree");
        waitUntil("the TR in the monitor tree", () -> tree.getRowCount() == 2);
        profile = CurrentUser.getCurrentUser().getTRProfiles()[0];

        assertEquals("127.0.0.1", profile.getAddress());
        assertEquals(10010, profile.getRmiPort());
        assertTrue("logged on as administrator", profile.isAdminUser());
        assertTrue("connected", profile.isActive());
        JLabel shown = onEdt(() -> (JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree,
            tree.getPathForRow(1).getLastPathComponent(), false, false, true, 1, false));
        assertEquals("Local TR", shown.getText());
        assertSame("the icon of a connected TR", field(tree.getCellRenderer(), "imgTR"), shown.getIcon());
    }

    @Test
    public void test3MonitorShowsChannelsTheActiveCallAndTRInfo() throws Exception
    {
        server.call(2, 0);
        TalnetixTree tree = field(view.getMonitorPanel(), "tree");
        onEdt(() -> tree.setSelection(profile));
        JTable active = field(view.getMonitorPanel().getActiveExtensionsPanel(), "table");
        waitUntil("the call in the active calls table", () -> active.getRowCount() == 1);
        assertEquals("2", cell(active, 0, "ActiveExtensionsPanel.Channel").toString());
        SingleTRMonitorPanel channels = view.getMonitorPanel().getTRMonitorPanel();
        StatusLabel[] labels = field(channels, "statusLables");
        Object inCall = field(channels, "imgCurrentCall");
        waitUntil("channel 2 in a call", () -> labels[1].getIcon() == inCall);
        for (int channel : new int[] { 1, 3, 8 })
            assertSame("channel " + channel, field(channels, "imgNoCurrentCall"), labels[channel - 1].getIcon());
        assertSame("no channel 9", field(channels, "imgOff"), labels[8].getIcon());

        trMenu(tree, "TalnetixTree.Info");
        TRStatusDlg info = showing(TRStatusDlg.class);
        List<String> shown = onEdt(() -> components(info, JLabel.class).stream().map(JLabel::getText)
            .collect(Collectors.toList()));
        click(field(info, "okButton"));
        server.hangUp(2);
        assertTrue(shown.toString(), after(shown, "TRStatusDlg.AnalogChannels").startsWith("8+"));
        assertEquals(shown.toString(), "1", after(shown, "TRStatusDlg.RecorderID"));
    }

    @Test
    public void test4ConfigureAppliesSettingsThatTheServerKeeps() throws Exception
    {
        onEdt(() -> {
            view.getTabs().setSelectedIndex(TRLanApplicationPanel.CONFIGURE_PANEL);
            return null;
        });
        Object tabs = field(view.getConfigurePanel(), "tabPanel");
        JTabbedPane settingTabs = field(tabs, "configTab");
        int analogueTab = ((Number) field(tabs, "TR_TAB_ANALOG_CHANNELS")).intValue();
        GeneralSettingsView general = components(view.getConfigurePanel(), GeneralSettingsView.class).get(0);
        AnalogChannelView analogue = components(view.getConfigurePanel(), AnalogChannelView.class).get(0);
        JTextField recordsToShow = field(general, "txtRecordsToShow");
        JTable channels = field(analogue, "table");
        TalnetixTree tree = field(view.getConfigurePanel(), "treeView");
        onEdt(() -> tree.setSelection(profile));
        waitUntil("the general settings", () -> "50".equals(recordsToShow.getText()));
        onEdt(() -> {
            recordsToShow.setText("40");
            return null;
        });
        apply(general);
        onEdt(() -> {
            settingTabs.setSelectedIndex(analogueTab);
            return null;
        });
        waitUntil("the analogue channels", () -> channels.getRowCount() == 8);
        onEdt(() -> {
            channels.setRowSelectionInterval(2, 2);
            return null;
        });
        click(field(analogue, "editButton"));
        AnalogChannelSettingsDlg channel = showing(AnalogChannelSettingsDlg.class);
        onEdt(() -> {
            ((JTextField) field(channel, "txtExtension")).setText("203");
            ((JButton) field(channel, "okButton")).doClick();
            return null;
        });
        apply(analogue);

        // Time Date: the zone of the recorder's clock file; unchanged it applies, and the time set reaches trSetDate.sh
        TimeDateSettingsView timeDate = components(view.getConfigurePanel(), TimeDateSettingsView.class).get(0);
        JComboBox<?> area = field(timeDate, "cboTimeZoneArea");
        JComboBox<?> city = field(timeDate, "cboTimeZoneCity");
        onEdt(() -> {
            settingTabs.setSelectedIndex(((Number) field(tabs, "TR_TAB_TIMEDATE")).intValue());
            return null;
        });
        waitUntil("the time zone", () -> "Reykjavik".equals(city.getSelectedItem()));
        assertEquals("Atlantic", area.getSelectedItem());
        onEdt(() -> {
            TalnetixTimeField time = field(timeDate, "timeField");
            time.setHoursOfTheDay(11);
            time.setAmPm(Calendar.AM);
            time.setMinutes(30);
            return null;
        });
        apply(timeDate);
        server.waitFor("execing trSetDate " + new SimpleDateFormat("MMdd").format(new Date()) + "1130");
        // another zone, while calls are recorded, is refused
        onEdt(() -> {
            city.setSelectedItem("Madeira");
            return null;
        });
        click(field(timeDate, "btnApply"));
        assertEquals(Messages.getString("EmbeddedSettingsImpl.Cannot_change_timezone_once_calls_are_recorded_9"),
                     answerMessage());

        // Network: eth0's gateway is that of the recorder's ifcfg-eth0 (run/'s stand-in)
        NetworkSettingsView network = components(view.getConfigurePanel(), NetworkSettingsView.class).get(0);
        NetworkSettingsView.InetTableModel interfaces = field(network, "tableModel");
        onEdt(() -> {
            settingTabs.setSelectedIndex(((Number) field(tabs, "TR_TAB_NETWORK")).intValue());
            return null;
        });
        waitUntil("the network interfaces", () -> interfaces.getRowCount() > 0);
        for (int row = 0; row < interfaces.getRowCount(); row++)
            if ("eth0".equals(interfaces.getInetInterface(row).getName()))
                assertEquals("192.0.2.1", interfaces.getInetInterface(row).getGateway());

        // Agents: an agent's password changed, then restored, is the one applied, read again from the recorder
        AgentView agents = components(view.getConfigurePanel(), AgentView.class).get(0);
        JList<?> agentList = field(agents, "agentList");
        int agentTab = ((Number) field(tabs, "TR_TAB_AGENT")).intValue();
        onEdt(() -> {
            settingTabs.setSelectedIndex(agentTab);
            return null;
        });
        click(field(agents, "addAgentBtn"));
        AddAgentDlg addAgent = showing(AddAgentDlg.class);
        onEdt(() -> {
            ((JTextField) field(addAgent, "txtAgentName")).setText("agent1");
            ((JTextComponent) field(addAgent, "txtAgentPassword")).setText("1111");
            ((JButton) field(addAgent, "okButton")).doClick();
            return null;
        });
        apply(agents);
        Object added = agentList.getModel().getElementAt(0);
        onEdt(() -> {
            settingTabs.setSelectedIndex(0);
            settingTabs.setSelectedIndex(agentTab);
            return null;
        });
        waitUntil("the agent read again", () -> agentList.getModel().getSize() == 1
                                                 && agentList.getModel().getElementAt(0) != added);
        onEdt(() -> {
            agentList.setSelectedIndex(0);
            return null;
        });
        click(field(agents, "changePasswordBtn"));
        ChangePasswordDialog password = showing(ChangePasswordDialog.class);
        onEdt(() -> {
            ((JTextComponent) field(password, "newPasswordTxt")).setText("2222");
            ((JTextComponent) field(password, "confirmNewPasswordTxt")).setText("2222");
            ((JButton) field(password, "okButton")).doClick();
            return null;
        });
        waitUntil("the password changed", () -> "2222".equals(((AgentSettings) agentList.getModel().getElementAt(0)).getAgentPassword()));
        click(field(agents, "btnRestore"));
        waitUntil("the password restored", () -> "1111".equals(((AgentSettings) agentList.getModel().getElementAt(0)).getAgentPassword()));

        restart();
        onEdt(() -> {
            tree.clearSelection();
            settingTabs.setSelectedIndex(0);
            recordsToShow.setText("");
            return tree.setSelection(profile);
        });
        waitUntil("the general settings read again", () -> recordsToShow.getText().length() > 0);
        assertEquals("40", recordsToShow.getText());
        onEdt(() -> {
            settingTabs.setSelectedIndex(analogueTab);
            return null;
        });
        waitUntil("the analogue channels read again", () -> channels.getRowCount() == 8);
        assertEquals("203", channels.getValueAt(2, 4));
        assertEquals("", channels.getValueAt(1, 4));
    }

    @Test
    public void test5PlaybackSearchesPlaysAndNotesCalls() throws Exception
    {
        server.call(1, 3000);
        server.call(3, 3000);
        Thread.sleep(4500);
        onEdt(() -> {
            view.getTabs().setSelectedIndex(TRLanApplicationPanel.PLAYBACK_PANEL);
            return null;
        });
        PlaybackControl playback = PlaybackControl.getInstance();
        JTable calls = SearchController.getInstance().getTable();

        // by date: the day under the TR in the date tree, with channel 2's call of the monitor
        List<String> byDate = search(field(playback, "dateTree"), null);
        assertEquals(byDate.toString(), new HashSet<String>(Arrays.asList("01", "02", "03")), new HashSet<String>(byDate));
        assertEquals(byDate.toString(), 3, byDate.size());

        // channel 3's call plays: the server streams it to the manager's base port
        List<String> clock = new ArrayList<String>();
        playback.playControlToolbar.getBtnClock().addPropertyChangeListener("text",
            e -> clock.add((String) e.getNewValue()));
        List<Integer> position = new ArrayList<Integer>();
        playback.playControlToolbar.getSldProgress().addChangeListener(
            e -> position.add(playback.playControlToolbar.getSldProgress().getValue()));
        onEdt(() -> {
            calls.setRowSelectionInterval(0, 0);
            return null;
        });
        assertEquals("03", cell(calls, 0, "CallListModel.Channel_10"));
        String started = cell(calls, 0, "CallListModel.Time(TR)_3").toString().substring(0, 5);
        click(playback.playControlToolbar.getBtnStart());
        waitUntil("the call played to its end", () -> clock.size() > 1 && "00.00.00".equals(clock.get(clock.size() - 1)));
        assertTrue(clock.toString(), clock.stream().anyMatch(t -> t.startsWith(started)));   // the time in the call
        assertTrue(position.toString(), position.stream().anyMatch(p -> p > 1000));

        click(playback.playControlToolbar.getBtnNote());
        NotesDlg notes = showing(NotesDlg.class);
        onEdt(() -> {
            ((JTextComponent) field(notes, "txtNotes")).setText(NOTE);
            ((JButton) field(notes, "btnOk")).doClick();
            return null;
        });
        waitUntil("the note in the call list", () -> NOTE.equals(cell(calls, 0, "CallListModel.Notes_11")));

        // by channel: channel 3, whose extension is 203, in the channel tree; the note is read back from MainDB
        onEdt(() -> {
            ((PlaybackTreeView) field(playback, "treeView")).getTreeTabs().setSelectedIndex(1);
            return null;
        });
        assertEquals(Arrays.asList("03"), search(field(playback, "channelTree"), "203"));
        assertEquals(NOTE, SearchController.getInstance().getCallListModel().getRecording(0).getNotes());
    }

    @Test
    public void test6SaveCallListAsWritesTheSearchResult() throws Exception
    {
        click(menuItem(frame.getJMenuBar().getMenu(0), "TRLanFrame.Save_Call_List_As..._6"));
        File saved = new File(folder.getRoot(), "calls.csv");
        choose(new File(folder.getRoot(), "calls"), 0);
        waitUntil("the call list saved", saved::exists);
        List<String> lines = Files.readAllLines(saved.toPath());
        JTable calls = SearchController.getInstance().getTable();
        assertEquals(lines.toString(), calls.getRowCount() + 1, lines.size());
        String[] columns = lines.get(0).split(",", -1);
        assertEquals(calls.getColumnName(0), columns[0]);
        assertEquals(lines.get(1), columns.length, lines.get(1).split(",", -1).length);
        assertTrue(lines.get(1), lines.get(1).contains(",03," + NOTE + ","));
    }

    @Test
    public void test7LogShowsTheRecordersLog() throws Exception
    {
        onEdt(() -> {
            view.getTabs().setSelectedIndex(TRLanApplicationPanel.LOG_PANEL);
            return null;
        });
        TalnetixTree tree = field(view.getLogPanel(), "treeView");
        onEdt(() -> tree.setSelection(profile));
        JList<?> events = components(view.getLogPanel(), JList.class).get(0);
        waitUntil("the log", () -> events.getModel().getSize() > 0);
        List<String> lines = onEdt(() -> {
            List<String> l = new ArrayList<String>();
            for (int i = 0; i < events.getModel().getSize(); i++)
                l.add(events.getModel().getElementAt(i).toString());
            return l;
        });
        assertTrue(lines.get(0), lines.stream().anyMatch(l -> l.contains("Recorder Application starting")));
        assertTrue(lines.stream().anyMatch(l -> l.contains("Remote user admin logged in as Admin")));
    }

    @Test
    public void test8ArchiveWritesAllCallsOntoTheRecordersDisc() throws Exception
    {
        onEdt(() -> {
            view.getTabs().setSelectedIndex(TRLanApplicationPanel.MONITOR_PANEL);
            return null;
        });
        trMenu(field(view.getMonitorPanel(), "tree"), "TalnetixTree.Archive");
        ManualArchiveDlg options = showing(ManualArchiveDlg.class);
        onEdt(() -> {
            ((JComboBox<?>) field(options, "callsTypeCombo")).setSelectedIndex(ArchiveCallsType.ALL_CALLS.getType());
            ((JButton) field(options, "okButton")).doClick();
            return null;
        });
        TRLanRI trLan = (TRLanRI) Naming.lookup(RecorderServerProcess.BASE + "TRLAN");
        waitUntil("the archive complete", () -> Messages.getString("TRLanImpl.ArchiveComplete")
            .equals(trLan.getManualArchiveStatus()));
        waitUntil("its progress closed", () -> Arrays.stream(Window.getWindows()).noneMatch(
            w -> w.isShowing() && w instanceof JDialog && w != frame));   // and no "Operation failed"

        MainDBRI mainDB = (MainDBRI) Naming.lookup(RecorderServerProcess.BASE + "MainDB");
        List<?> calls = mainDB.getMatchingRecordings(new SearchCriteria(), RecorderServerProcess.adminKey());
        assertEquals(3, calls.size());
        for (Object call : calls) {
            String trc = ((Recording) call).getOriginalFileName();
            assertTrue(trc, ((Recording) call).isArchived());
            assertTrue(trc, new File(serverFolder, "dvd/" + trc.replaceFirst("/var/calls/", "")).isFile());
        }
        assertTrue(new File(serverFolder, "dvd/archDB").isFile());
    }

    @Test
    public void test8CallsAreCopiedFromTheRecorderBySaveAsEmailAndDrag() throws Exception
    {
        onEdt(() -> {
            view.getTabs().setSelectedIndex(TRLanApplicationPanel.PLAYBACK_PANEL);
            return null;
        });
        PlaybackControl playback = PlaybackControl.getInstance();
        onEdt(() -> {
            ((PlaybackTreeView) field(playback, "treeView")).getTreeTabs().setSelectedIndex(0);
            return null;
        });
        JTable calls = SearchController.getInstance().getTable();
        search(field(playback, "dateTree"), null);
        onEdt(() -> {
            calls.setRowSelectionInterval(0, 0);
            return null;
        });
        File trc = new File(SearchController.getInstance().getCallListModel().getRecording(0).getOriginalFileName());
        byte[] recorded = Files.readAllBytes(trc.toPath());

        // Save, as TRC (the second format): the recording copied with scp
        click(playback.playControlToolbar.getBtnSave());
        File saved = new File(folder.getRoot(), "call.TRC");
        choose(new File(folder.getRoot(), "call"), 1);
        waitUntil("the call saved", () -> saved.length() == recorded.length);
        assertArrayEquals(recorded, Files.readAllBytes(saved.toPath()));

        // E-mail, as TRC: the call downloaded and handed to the desktop's mail, which this machine has not
        click(playback.playControlToolbar.getBtnEmail());
        click(field(showing(EmailFormatDlg.class), "btnOK"));
        String mail = answerMessage();
        assertTrue(mail, mail.startsWith(StringUtils.printf(Messages.getString("TRMailer.SorryCannotSend"), "")));

        // dragged onto a local folder (Local Folders, Add folder): copied under the name of its database row
        TalnetixTree dates = field(playback, "dateTree");
        File local = folder.newFolder("local");
        treeMenu(dates, node(dates, Messages.getString("PlaybackTreeDateModel.Local_Folders_10")),
                 "LocalFoldersSectionMenu.Add_folder");
        choose(local, -1);
        waitUntil("the local folder in the tree", () -> find(dates, local.getPath()) != null);
        search(dates, null);
        onEdt(() -> {
            calls.setRowSelectionInterval(0, 0);
            return null;
        });
        TransferHandler drop = dates.getTransferHandler();
        onEdt(() -> {
            drop.canImport(dates, new DataFlavor[] { DataFlavor.stringFlavor });
            dates.setSelectionPath(new TreePath(node(dates, local.getPath()).getPath()));
            return drop.importData(dates, new StringSelection(trc.getName()));
        });
        assertEquals(StringUtils.printf(Messages.getString("TableTreeTransferHandler.Copied_%d_Files_5"), 1),
                     answerMessage());
        String[] copied = local.list((dir, name) -> name.endsWith(".TRC"));
        assertEquals(Arrays.asList(copied).toString(), 1, copied.length);
        File row = new File(local, copied[0]);
        SearchCriteria inFolder = new SearchCriteria();
        inFolder.setFileName(true, DBCodec.encode(row.getPath()));
        assertEquals(1, LocalFolderDatabase.getInstance().getMatchingRecordingsCount(inFolder));
        assertArrayEquals(recorded, Files.readAllBytes(row.toPath()));
    }

    @Test
    public void test8SettingsSavedToAFileAreLoadedBackAfterARestart() throws Exception
    {
        onEdt(() -> {
            view.getTabs().setSelectedIndex(TRLanApplicationPanel.MONITOR_PANEL);
            return null;
        });
        TalnetixTree tree = field(view.getMonitorPanel(), "tree");
        trMenu(tree, "TalnetixTree.SaveSettings");
        File saved = new File(folder.getRoot(), "recorder.trs");
        choose(new File(folder.getRoot(), "recorder"), 0);
        assertEquals(Messages.getString("TROperation.SettingsSavedSuccessfully"), answerMessage());
        assertTrue(saved.length() > 0);

        EmbeddedSettingsRI settings = (EmbeddedSettingsRI) Naming.lookup(RecorderServerProcess.BASE + "EmbeddedDB");
        RecentCallsSettings recent = settings.getRecentCallsSettings(RecorderServerProcess.adminKey());
        int kept = recent.getRecordsToShow();
        recent.setRecordsToShow(kept + 5);
        settings.setRecentCallsSettings(recent, RecorderServerProcess.adminKey());
        trMenu(tree, "TalnetixTree.LoadSettings");
        answerMessage();                                        // a restart is required: OK
        choose(saved, -1);
        assertEquals(Messages.getString("TROperation.SettingsLoadedSuccessfully"), answerMessage());

        restart();
        settings = (EmbeddedSettingsRI) Naming.lookup(RecorderServerProcess.BASE + "EmbeddedDB");
        assertEquals(kept, settings.getRecentCallsSettings(RecorderServerProcess.adminKey()).getRecordsToShow());
    }

    @Test
    public void test8UpgradeUploadsThePackageAndShutsTheRecorderDown() throws Exception
    {
        File upgrade = folder.newFile("tr-upgrade.tgz");
        Files.write(upgrade.toPath(), "the application package".getBytes());
        File uploaded = new File("/tmp", upgrade.getName());
        uploaded.delete();
        trMenu(field(view.getMonitorPanel(), "tree"), "TalnetixTree.UpgradeSW");
        answerMessage();                                        // Confirm Upgrade: Yes
        choose(upgrade, -1);
        assertEquals(Messages.getString("TROperation.UpgradeComplete"), answerMessage());
        server.waitForExit();
        assertArrayEquals(Files.readAllBytes(upgrade.toPath()), Files.readAllBytes(uploaded.toPath()));
        uploaded.delete();
        restart();
    }

    @Test
    public void test9ExitKeepsUsersAndTRsForTheNextStart() throws Exception
    {
        exitTrapped = true;
        click(menuItem(frame.getJMenuBar().getMenu(0), "TRLanFrame.Exit_9"));
        assertEquals(Messages.getString("TRLanApplicationControl.terminate"), answerMessage());     // Yes
        waitUntil("the manager ends", () -> exitStatus != null);
        assertEquals(0, exitStatus.intValue());

        // the next start, from run/ as README starts it, with the same temporary folder
        File out = folder.newFile("next.out");
        ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", Stream.of("target/classes", "target/test-classes", "target/lib/*")
                .map(p -> new File(p).getAbsolutePath()).collect(Collectors.joining(":")),
            "-Djava.library.path=" + new File("target/native").getAbsolutePath(), "-Djava.security.policy=java.policy",
            "-Dtr.tmp.dir=" + System.getProperty("tr.tmp.dir"), NextStart.class.getName());
        pb.directory(new File("run"));
        pb.redirectErrorStream(true);
        pb.redirectOutput(out);
        Process next = pb.start();
        boolean ended = next.waitFor(60, TimeUnit.SECONDS);
        next.destroy();
        String shown = new String(Files.readAllBytes(out.toPath()));
        assertTrue(shown, ended);
        assertTrue(shown, shown.contains("refused: "
            + Messages.getString("TRLanApplicationControl.Login_failed,_please_try_again") + "\n"));
        assertTrue(shown, shown.contains("logged in: admin\n"));
        assertTrue(shown, shown.contains("TR: Local TR 127.0.0.1:10010 connected\n"));
    }

    /**
     * The manager's next start: TRLanFrame.main; the user logs in with a wrong password, then with his own, and the
     * TR profile kept on exit connects.
     */
    public static class NextStart
    {
        public static void main(String[] args) throws Exception
        {
            Thread login = new Thread(() -> {
                try {
                    LoginDlg dlg = showing(LoginDlg.class);
                    JTextComponent password = field(dlg, "txtPassword");
                    JLabel message = field(dlg, "lblMessage");
                    onEdt(() -> {
                        password.setText("wrong");
                        return null;
                    });
                    click(field(dlg, "btnOk"));
                    waitUntil("the login refused", () -> message.getText().length() > 0 && dlg.isShowing());
                    System.out.println("refused: " + message.getText());
                    onEdt(() -> {
                        password.setText(PASSWORD);
                        return null;
                    });
                    click(field(dlg, "btnOk"));
                    while (true)
                        try {
                            answerMessage();                                // the warnings of the start
                        } catch (AssertionError e) {
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            login.setDaemon(true);
            login.start();
            TRLanFrame.main(args);
            System.out.println("logged in: " + CurrentUser.getCurrentUser().getUserName());
            TRProfile tr = CurrentUser.getCurrentUser().getTRProfiles()[0];
            waitUntil("the TR connected", tr::isActive);
            System.out.println("TR: " + tr.getDescription() + " " + tr.getAddress() + ":" + tr.getRmiPort()
                + " connected");
            System.exit(0);
        }
    }

    /**
     * Opens the TR in a playback tree, selects the node under it of the given name (or its first) and presses Search
     * now; the channels of the calls found.
     */
    private static List<String> search(TalnetixTree tree, String name) throws Exception
    {
        DefaultMutableTreeNode tr = node(tree, "Local TR");
        onEdt(() -> {
            javax.swing.SwingUtilities.invokeLater(() -> tree.expandPath(new TreePath(tr.getPath())));
            return null;
        });
        waitUntil("the TR's calls", () -> tr.getChildCount() > 0 && !"...".equals(tr.getFirstChild().toString()));
        onEdt(() -> {
            DefaultMutableTreeNode n = name == null ? (DefaultMutableTreeNode) tr.getFirstChild() : node(tree, name);
            tree.setSelectionPath(new TreePath(n.getPath()));
            return null;
        });
        click(SearchPanel.getInstance().getBtnSearch());
        String found = answerMessage();
        assertTrue(found, found.startsWith("Found "));
        JTable calls = SearchController.getInstance().getTable();
        return onEdt(() -> {
            List<String> channels = new ArrayList<String>();
            for (int row = 0; row < calls.getRowCount(); row++)
                channels.add(cell(calls, row, "CallListModel.Channel_10").toString());
            return channels;
        });
    }

    /** Presses a settings view's Apply button; the server's answer comes in a message. */
    private static void apply(Object settingsView) throws Exception
    {
        click(field(settingsView, "btnApply"));
        assertEquals(Messages.getString("BaseView.SettingsUpdatedSuccessfully"), answerMessage());
    }

    private static Object cell(JTable table, int row, String columnKey)
    {
        return table.getValueAt(row, table.getColumnModel().getColumnIndex(Messages.getString(columnKey)));
    }

    /** The text shown after the label of the given key. */
    private static String after(List<String> shown, String labelKey)
    {
        return shown.get(shown.indexOf(Messages.getString(labelKey)) + 1);
    }

    /** The TR's menu in the tree (right button), its item of the given key. */
    private static void trMenu(TalnetixTree tree, String key) throws Exception
    {
        treeMenu(tree, onEdt(() -> (DefaultMutableTreeNode) tree.getPathForRow(1).getLastPathComponent()), key);
    }

    /** The menu of the node (right button on the node, once selected), its item of the given key. */
    private static void treeMenu(TalnetixTree tree, DefaultMutableTreeNode node, String key) throws Exception
    {
        onEdt(() -> {
            TreePath path = new TreePath(node.getPath());
            tree.setSelectionPath(path);
            Rectangle row = tree.getPathBounds(path);
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                InputEvent.BUTTON3_DOWN_MASK, row.x + 5, row.y + 5, 1, true, MouseEvent.BUTTON3));
            return null;
        });
        click(onEdt(() -> menuItem((JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0], key)));
    }

    /** The file chooser that shows chooses the file, with its file filter of the given index (-1: as it is). */
    private static void choose(File file, int filter) throws Exception
    {
        List<JFileChooser> chooser = new ArrayList<JFileChooser>();
        waitUntil("the file chooser", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing())
                    chooser.addAll(components(w, JFileChooser.class));
            return !chooser.isEmpty();
        });
        onEdt(() -> {
            if (filter >= 0)
                chooser.get(0).setFileFilter(chooser.get(0).getChoosableFileFilters()[filter]);
            chooser.get(0).setSelectedFile(file);
            chooser.get(0).approveSelection();
            return null;
        });
    }

    /** The recorder stopped, or ended, and started anew: the manager connects again. */
    private static void restart() throws Exception
    {
        if (server.isAlive())
            server.shutdown();
        waitUntil("the manager sees the recorder gone", () -> !profile.isActive());
        new File(serverFolder, "tmp/calls.pkt").delete();     // a card hands on no packets of the recorder's last run
        server.start();
        waitUntil("the manager connected again", profile::isActive);
    }

    /** The item of the menu whose text has the given key. */
    private static JMenuItem menuItem(MenuElement menu, String key)
    {
        for (MenuElement item : (menu instanceof JMenu ? ((JMenu) menu).getPopupMenu() : menu).getSubElements())
            if (Messages.getString(key).equals(((JMenuItem) item).getText()))
                return (JMenuItem) item;
        throw new AssertionError("no menu item " + Messages.getString(key));
    }

    private static DefaultMutableTreeNode node(JTree tree, String text)
    {
        DefaultMutableTreeNode n = find(tree, text);
        if (n == null)
            throw new AssertionError("no node " + text);
        return n;
    }

    /** The node of the tree with the given text, or null. */
    private static DefaultMutableTreeNode find(JTree tree, String text)
    {
        Enumeration<?> nodes = ((DefaultMutableTreeNode) tree.getModel().getRoot()).breadthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) nodes.nextElement();
            if (text.equals(n.toString()))
                return n;
        }
        return null;
    }
}
