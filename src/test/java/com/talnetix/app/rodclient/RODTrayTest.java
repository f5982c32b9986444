package com.talnetix.app.rodclient;

import static com.talnetix.app.SwingDriver.answerMessage;
import static com.talnetix.app.SwingDriver.click;
import static com.talnetix.app.SwingDriver.field;
import static com.talnetix.app.SwingDriver.onEdt;
import static com.talnetix.app.SwingDriver.showing;
import static com.talnetix.app.SwingDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talnetix.app.remote.TRLanRI;
import com.talnetix.app.remoteui.common.IPFields;
import com.talnetix.app.remoteui.common.dlg.EnterPasswordDlg;
import com.talnetix.app.server.RecorderServerProcess;
import com.talnetix.app.services.EmbeddedSettingsRI;
import com.talnetix.base.pmodel.SearchCriteria;
import com.talnetix.base.pmodelRI.MainDBRI;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.settings.AgentConfiguration;
import com.talnetix.base.settings.AgentSettings;
import com.talnetix.base.settings.AnalogChannelSettings;
import com.talnetix.base.settings.ChannelConfiguration;
import com.talnetix.base.settings.ExtensionConfiguration;
import com.talnetix.base.settings.ExtensionRecordingSettings;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.LanguageType;
import com.talnetix.base.settings.RODModeType;
import com.talnetix.base.util.SimpleStringEncrypter;
import com.talnetix.tech.util.Messages;

import java.io.File;
import java.rmi.Naming;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The record-on-demand client as RODTray.main starts it, in a temporary folder of its own (no tray here: its window
 * opens all the same), against the recorder server on 127.0.0.1.
 */
public class RODTrayTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static RecorderServerProcess server;

    @BeforeClass
    public static void startServer() throws Exception
    {
        System.setProperty("tr.tmp.dir", folder.newFolder("rod").getPath());
        server = new RecorderServerProcess(folder.newFolder("server"));
        server.start();
    }

    @AfterClass
    public static void stopServer() throws Exception
    {
        if (server.isAlive())
            server.shutdown();
    }

    @Test
    public void agentRecordsTheCallInProgressOnDemandWithANote() throws Exception
    {
        // the recorder: agent alice, extension 202 on channel 2 recorded on demand only, PINs of its own
        String key = RecorderServerProcess.adminKey();
        EmbeddedSettingsRI settings = (EmbeddedSettingsRI) Naming.lookup(RecorderServerProcess.BASE + "EmbeddedDB");
        AgentConfiguration agents = new AgentConfiguration();
        agents.setAgents(new AgentSettings[] { new AgentSettings("alice", "1234", LanguageType.ENGLISH) });
        settings.setAgentConfiguration(key, agents);
        ChannelConfiguration channels = settings.getChannelConfiguration(key);
        ((AnalogChannelSettings) channels.getAnalogChannelSettings().get(1)).setExtension("202");
        settings.setChannelConfiguration(channels, key);
        ExtensionConfiguration extensions = settings.getExtensionConfiguration(key);
        extensions.setExtensionRecordingSettings(
            new ExtensionRecordingSettings("202", true, RODModeType.DO_NOT_RECORD_BY_DEFAULT, "11", false, "desk"));
        settings.setExtensionConfiguration(extensions, key);
        GeneralSettings general = settings.getGeneralSettings(key);
        general.setPassword("2468");
        general.setAdminPassword("9753");
        settings.setGeneralSettings(general, key);

        // the first start asks for the recorder's address, the extension and the PIN: a wrong PIN is refused
        new Thread() {
            public void run() {
                RODTray.main(new String[0]);
            }
        }.start();
        final ConfigureDlg configure = showing(ConfigureDlg.class);
        onEdt(() -> {
            ((IPFields) field(configure, "ipAddressField")).setAddress("127.0.0.1");
            ((JTextField) field(configure, "extensionFld")).setText("202");
            ((JPasswordField) field(configure, "pinField")).setText("1111");
            return null;
        });
        click((JButton) field(configure, "btnOk"));
        assertEquals(Messages.getString("ConfigureDlg.PINgivenIsIncorrect"), answerMessage());
        assertTrue(onEdt(() -> configure.isShowing()));
        onEdt(() -> { ((JPasswordField) field(configure, "pinField")).setText("2468"); return null; });
        click((JButton) field(configure, "btnOk"));

        // the agent logs in with his password
        final RODFrame frame = showing(RODFrame.class);
        waitUntil("the agents", () -> "alice".equals(frame.getLoginPanel().getSelectedAgent()));
        click(frame.getLoginPanel().getLoginButton());
        final EnterPasswordDlg password = showing(EnterPasswordDlg.class);
        onEdt(() -> { ((JPasswordField) field(password, "txtPassword")).setText("1234"); return null; });
        click((JButton) field(password, "btnOk"));
        waitUntil("alice logged in", () -> frame.getLoginPanel().getLogoutButton().isEnabled());

        // an incoming call on extension 202: not recorded until the agent asks for it, then noted (once the tray's
        // monitor of the event feed, started anew when the tray was configured, has connected: it tries every 5 s)
        Thread.sleep(7000);
        server.cli(2, "0123456789");
        server.call(2, 0);
        final RecordingButton record = frame.getRecordingButton();
        waitUntil("the call on extension 202", () -> record.isEnabled());
        assertEquals(Messages.getString("TRController.Not_Recording"), onEdt(() -> record.getText()));
        click(record);
        waitUntil("recording on demand", () -> Messages.getString("TRController.Recording").equals(record.getText()));
        final String note = "Order 4711 confirmed";
        onEdt(() -> { frame.getNotesTextArea().setText(note); return null; });
        click(frame.getAddNoteButton());
        waitUntil("the note added", () -> Messages.getString("TRController.OK").equals(frame.getStatusLabel().getText()));

        server.hangUp(2);
        waitUntil("the call ended", () -> !record.isEnabled());
        TRLanRI trLan = (TRLanRI) Naming.lookup(RecorderServerProcess.BASE + "TRLAN");
        key = trLan.logon(SimpleStringEncrypter.getInstance().encrypt("9753"), "test").toString();
        MainDBRI mainDB = (MainDBRI) Naming.lookup(RecorderServerProcess.BASE + "MainDB");
        SearchCriteria criteria = new SearchCriteria();
        criteria.setChannel(true, 2);
        List found = mainDB.getMatchingRecordings(criteria, key);
        for (long end = System.currentTimeMillis() + 10000; found.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(200);
            found = mainDB.getMatchingRecordings(criteria, key);
        }
        assertEquals(1, found.size());
        Recording recording = (Recording) found.get(0);
        assertEquals(note, recording.getNotes());
        assertEquals("alice", recording.getAgentName());
        File trc = new File(recording.getOriginalFileName());
        assertTrue(trc.getPath(), trc.length() > 3000);
        trc.delete();
    }
}
