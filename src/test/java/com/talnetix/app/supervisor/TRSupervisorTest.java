package com.talnetix.app.supervisor;

import static com.talnetix.app.SwingDriver.answerMessage;
import static com.talnetix.app.SwingDriver.click;
import static com.talnetix.app.SwingDriver.components;
import static com.talnetix.app.SwingDriver.field;
import static com.talnetix.app.SwingDriver.onEdt;
import static com.talnetix.app.SwingDriver.showing;
import static com.talnetix.app.SwingDriver.showingAnswering;
import static com.talnetix.app.SwingDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnetix.app.remote.TRLanRI;
import com.talnetix.app.remoteui.common.dlg.LoginDlg;
import com.talnetix.app.remoteui.common.util.XMLSettings;
import com.talnetix.app.server.RecorderServerProcess;
import com.talnetix.app.services.EmbeddedSettingsRI;
import com.talnetix.base.pmodel.SearchCriteria;
import com.talnetix.base.pmodelRI.MainDBRI;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.settings.AnalogChannelSettings;
import com.talnetix.base.settings.ChannelConfiguration;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.base.settings.TriggerType;
import com.talnetix.base.settings.UIConfigurationSettings;
import com.talnetix.base.settings.UserProfile;
import com.talnetix.base.util.SimpleStringEncrypter;
import com.talnetix.tech.util.Messages;

import java.awt.Color;
import java.io.File;
import java.rmi.Naming;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The supervisor as TRSupervisor.main starts it, in a temporary folder of its own, against the recorder server on
 * 127.0.0.1; its user has the recorder in his profile, as the first start leaves it.
 */
public class TRSupervisorTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static RecorderServerProcess server;

    @BeforeClass
    public static void startServer() throws Exception
    {
        System.setProperty("tr.tmp.dir", folder.newFolder("supervisor").getPath());
        System.setProperty("java.security.policy", "run/java.policy");      // its connections install an RMISecurityManager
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
    public void manualChannelIsRecordedWithANoteAndTheLostRecorderIsShown() throws Exception
    {
        // the recorder's administrator has set channel 1 to manual trigger
        String key = RecorderServerProcess.adminKey();
        EmbeddedSettingsRI settings = (EmbeddedSettingsRI) Naming.lookup(RecorderServerProcess.BASE + "EmbeddedDB");
        ChannelConfiguration channels = settings.getChannelConfiguration(key);
        AnalogChannelSettings first = (AnalogChannelSettings) channels.getAnalogChannelSettings().get(0);
        first.setTrigger(TriggerType.MANUAL);
        first.setExtension("201");
        settings.setChannelConfiguration(channels, key);

        UIConfigurationSettings ui = XMLSettings.getConfigurationSettings();
        UserProfile user = new UserProfile("sup", SimpleStringEncrypter.getInstance().encrypt("pw1"));
        user.setAdminUser(true);
        user.addTRProfile(new TRProfile("127.0.0.1", SimpleStringEncrypter.getInstance().encrypt("0000"),
            "Recorder local", "sup"));
        ui.addUserProfile(user);
        ui.setLastUser("sup");
        XMLSettings.saveConfigurationSettings(ui);

        new Thread() {
            public void run() {
                TRSupervisor.main(new String[0]);
            }
        }.start();
        final LoginDlg login = showing(LoginDlg.class);
        onEdt(() -> { ((JPasswordField) field(login, "txtPassword")).setText("pw1"); return null; });
        click((JButton) field(login, "btnOk"));

        // logged in and connected: each channel shows, only the manual one can be recorded
        final ApplicationFrame frame = showingAnswering(ApplicationFrame.class);
        final List<ChannelControlPanel> panels = new ArrayList<ChannelControlPanel>();
        waitUntil("the channels", () -> panels.addAll(components(frame.getChannelControlTabs(), ChannelControlPanel.class)));
        assertEquals(8, panels.size());
        final JButton record = components(panels.get(0), JButton.class).get(0);
        assertTrue(record.isEnabled());
        assertFalse(panels.get(0).isRecordingOn());
        assertFalse(components(panels.get(1), JButton.class).get(0).isEnabled());

        click(record);
        waitUntil("recording on channel 1", () -> panels.get(0).isRecordingOn());
        final TRLanRI trLan = (TRLanRI) Naming.lookup(RecorderServerProcess.BASE + "TRLAN");
        waitUntil("the recorder recording channel 1", () -> trLan.getChannelsStatus()[0].getStatus() == 3);
        server.call(1, 0);                                                  // the line's audio

        String note = "Customer asked for a callback";
        onEdt(() -> { components(frame.getNotesArea(), JTextArea.class).get(0).setText(note); return null; });
        click(components(panels.get(0), JButton.class).get(2));
        assertEquals(Messages.getString("SupervisorAddNote.Message"), answerMessage());

        click(record);
        waitUntil("channel 1 stopped", () -> !panels.get(0).isRecordingOn());
        MainDBRI mainDB = (MainDBRI) Naming.lookup(RecorderServerProcess.BASE + "MainDB");
        SearchCriteria criteria = new SearchCriteria();
        criteria.setChannel(true, 1);
        List found = mainDB.getMatchingRecordings(criteria, key);
        for (long end = System.currentTimeMillis() + 10000; found.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(200);
            found = mainDB.getMatchingRecordings(criteria, key);
        }
        assertEquals(1, found.size());
        Recording recording = (Recording) found.get(0);
        assertEquals(note, recording.getNotes());
        File trc = new File(recording.getOriginalFileName());
        assertTrue(trc.getPath(), trc.length() > 3000);
        trc.delete();

        // the status bar shows the recorder, green while connected, red once it has stopped
        final JLabel primary = components(frame.getStatusBar(), JLabel.class).get(0);
        waitUntil("the recorder shown", () -> new Color(0, 150, 0).equals(primary.getForeground()));
        assertEquals("Recorder local", primary.getText());
        server.shutdown();
        waitUntil("the recorder shown lost", () -> Color.red.equals(primary.getForeground()));
    }
}
