package com.talnetix.app.util;

import static com.talnetix.app.SwingDriver.click;
import static com.talnetix.app.SwingDriver.components;
import static com.talnetix.app.SwingDriver.field;
import static com.talnetix.app.SwingDriver.onEdt;
import static com.talnetix.app.SwingDriver.showing;
import static com.talnetix.app.SwingDriver.waitUntil;
import static org.junit.Assert.assertEquals;

import com.talnetix.app.remote.TRLanRI;
import com.talnetix.app.remoteui.common.IPFields;
import com.talnetix.app.remoteui.common.dlg.TalnetixFormDlg;
import com.talnetix.app.server.RecorderServerProcess;
import com.talnetix.app.services.EmbeddedSettingsRI;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.util.SimpleStringEncrypter;
import com.talnetix.tech.util.Messages;

import java.io.File;
import java.nio.file.Path;
import java.rmi.Naming;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.HashSet;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The admin tool as TRMaxAdminApp.main starts it, in a temporary folder of its own, against the recorder server on
 * 127.0.0.1, with the once-off password that the support tool OnceOffPasswordGenerator gives for its code.
 */
public class TRMaxAdminAppTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static File serverFolder;
    private static RecorderServerProcess server;
    private static TRMaxAdminApp admin;
    private static String password;

    @BeforeClass
    public static void startServer() throws Exception
    {
        System.setProperty("tr.tmp.dir", folder.newFolder("admin").getPath());
        serverFolder = folder.newFolder("server");
        server = new RecorderServerProcess(serverFolder);
        server.start();
    }

    @AfterClass
    public static void stopServer() throws Exception
    {
        if (server.isAlive())
            server.shutdown();
    }

    /** The recorder's general settings, read with the administrator's PIN. */
    private static GeneralSettings general(String adminPin) throws Exception
    {
        TRLanRI trLan = (TRLanRI) Naming.lookup(RecorderServerProcess.BASE + "TRLAN");
        String key = trLan.logon(SimpleStringEncrypter.getInstance().encrypt(adminPin), "test").toString();
        EmbeddedSettingsRI settings = (EmbeddedSettingsRI) Naming.lookup(RecorderServerProcess.BASE + "EmbeddedDB");
        return settings.getGeneralSettings(key);
    }

    /** The admin tool, as its main opens it (once), and the once-off password that the generator gives for its code. */
    private static TRMaxAdminApp adminTool() throws Exception
    {
        if (admin == null) {
            TRMaxAdminApp.main(new String[0]);
            admin = components(showing(JFrame.class).getContentPane(), TRMaxAdminApp.class).get(0);
            final String code = onEdt(() -> ((JTextField) field(admin, "codeLbl")).getText());
            final OnceOffPasswordGenerator generator = onEdt(() -> new OnceOffPasswordGenerator());
            password = onEdt(() -> {
                ((JTextField) field(generator, "code")).setText(code);
                ((JButton) field(generator, "generateButton")).doClick();
                return ((JTextField) field(generator, "password")).getText();
            });
        }
        return admin;
    }

    /** The rows of the server's recordings database, tmp/mainDB. */
    private static int recordings() throws Exception
    {
        try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + new File(serverFolder, "tmp/mainDB"));
             ResultSet rows = db.createStatement().executeQuery("select count(*) from Recording")) {
            return rows.getInt(1);
        }
    }

    @Test
    public void eraseAllCallsLeavesNoRecordingAndTheRecorderRecordsOn() throws Exception
    {
        server.call(1, 3000);
        server.call(2, 3000);
        waitUntil("two calls recorded", () -> recordings() == 2 && RecorderServerProcess.trcFiles().size() >= 2);

        final TRMaxAdminApp admin = adminTool();
        final JLabel status = field(admin, "statusLbl");
        onEdt(() -> {
            ((IPFields) field(admin, "ipAddressFld")).setAddress("127.0.0.1");
            ((JTextField) field(admin, "passwordFld")).setText(password);
            status.setText("");
            return null;
        });
        click((JButton) field(admin, "eraseAllCallsBtn"));
        waitUntil("the calls erased", () -> Messages.getString("TRMaxAdminApp.Complete").equals(status.getText()));
        assertEquals(0, recordings());
        assertEquals(new HashSet<Path>(), RecorderServerProcess.trcFiles());

        server.call(3, 3000);
        waitUntil("a call recorded after the erase", () -> recordings() == 1 && RecorderServerProcess.trcFiles().size() == 1);
    }

    @Test
    public void onceOffPasswordResetsPasswordsSetsTheModelAndRestoresFactoryDefaults() throws Exception
    {
        // the recorder's PINs are forgotten; its longest recording was changed
        String key = RecorderServerProcess.adminKey();
        EmbeddedSettingsRI settings = (EmbeddedSettingsRI) Naming.lookup(RecorderServerProcess.BASE + "EmbeddedDB");
        GeneralSettings general = settings.getGeneralSettings(key);
        int maxRecordingLength = general.getMaxRecordingLength();
        general.setAdminPassword("9753");
        general.setPassword("2468");
        general.setMaxRecordingLength(1234);
        settings.setGeneralSettings(general, key);

        final TRMaxAdminApp admin = adminTool();
        final JLabel status = field(admin, "statusLbl");

        // a wrong once-off password is refused
        onEdt(() -> {
            ((IPFields) field(admin, "ipAddressFld")).setAddress("127.0.0.1");
            ((JTextField) field(admin, "passwordFld")).setText(password.equals("1") ? "2" : "1");
            return null;
        });
        click((JButton) field(admin, "resetPasswordsBtn"));
        waitUntil("the refusal", () -> Messages.getString("TRMaxAdminApp.PasswordIncorrect").equals(status.getText()));
        assertEquals("2468", general("9753").getPassword());

        onEdt(() -> { ((JTextField) field(admin, "passwordFld")).setText(password); return null; });
        click((JButton) field(admin, "resetPasswordsBtn"));
        waitUntil("the passwords reset", () -> Messages.getString("TRMaxAdminApp.Complete").equals(status.getText()));
        assertEquals("0000", general("0000").getAdminPassword());
        assertEquals("0000", general("0000").getPassword());

        click((JButton) field(admin, "setModelBtn"));
        final TalnetixFormDlg model = showing(TalnetixFormDlg.class);
        onEdt(() -> { components(model, JComboBox.class).get(0).setSelectedIndex(2); return null; });
        click((JButton) field(model, "okButton"));
        waitUntil("the model set", () -> general("0000").getModelType() == 2);

        click((JButton) field(admin, "restoreDefaultsBtn"));
        waitUntil("the factory defaults", () -> general("0000").getMaxRecordingLength() == maxRecordingLength);
        waitUntil("the end of the restore", () -> Messages.getString("TRMaxAdminApp.Complete").equals(status.getText()));
        waitUntil("the model kept", () -> general("0000").getModelType() == 2);  // the Complete seen may be Set Model's
    }
}
