package com.talnetix.os;

import com.talnetix.os.unix.SMBShareInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

/**
 * SystemInfo reading and writing the system files, pointed at copies of the fixtures in
 * src/test/resources/os through its own -D settings, and asking df about a folder.
 */
public class SystemInfoTest {

    private static final File DIR;

    static {
        try {
            DIR = Files.createTempDirectory("systeminfo").toFile();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // SystemInfo reads these when it is loaded
        System.setProperty("dns.config", new File(DIR, "resolv.conf").getPath());
        System.setProperty("ntp.config", new File(DIR, "ntp.conf").getPath());
        System.setProperty("steptickers.config", new File(DIR, "step-tickers").getPath());
        System.setProperty("zonetab.config", new File(DIR, "zone.tab").getPath());
        System.setProperty("fstab.config", new File(DIR, "fstab").getPath());
        System.setProperty("credentials.config", new File(DIR, "smbcredentials").getPath());
    }

    @Before
    public void copyFixtures() throws IOException {
        String[] fixtures = { "resolv.conf", "ntp.conf", "zone.tab", "fstab" };
        for (int i = 0; i < fixtures.length; i++) {
            InputStream in = getClass().getResourceAsStream("/os/" + fixtures[i]);
            Files.copy(in, new File(DIR, fixtures[i]).toPath(), StandardCopyOption.REPLACE_EXISTING);
            in.close();
        }
        new File(DIR, "smbcredentials").delete();
    }

    @AfterClass
    public static void removeFolder() {
        File[] files = DIR.listFiles();
        for (int i = 0; i < files.length; i++) {
            files[i].delete();
        }
        DIR.delete();
    }

    @Test
    public void readsDnsServers() {
        DNSInfo dnsInfo = SystemInfo.getInstance().getDNSInfo();
        assertEquals("recorder.example", dnsInfo.getDomainName());
        assertEquals(Arrays.asList(new String[] { "127.0.0.1", "127.0.0.2" }),
                     Arrays.asList(dnsInfo.getServerAddresses()));
    }

    @Test
    public void writesDnsServers() throws UpdateException {
        ArrayList servers = new ArrayList();
        servers.add("127.0.0.3");
        SystemInfo.getInstance().setDNSInfo(new DNSInfo("recorder.example", servers));
        DNSInfo dnsInfo = SystemInfo.getInstance().getDNSInfo();
        assertEquals("recorder.example", dnsInfo.getDomainName());
        assertEquals(servers, Arrays.asList(dnsInfo.getServerAddresses()));
    }

    @Test
    public void readsNtpServersWithoutOptions() {
        assertEquals(Arrays.asList(new String[] { "127.0.0.1", "127.127.1.0" }),
                     SystemInfo.getInstance().getNtpServers());
    }

    @Test
    public void writesNtpServers() throws UpdateException, IOException {
        List servers = Arrays.asList(new String[] { "127.0.0.4", "127.0.0.5" });
        SystemInfo.getInstance().setNtpServers(servers);
        assertEquals(servers, SystemInfo.getInstance().getNtpServers());
        assertEquals("127.0.0.4 127.0.0.5",
                     new String(Files.readAllBytes(new File(DIR, "step-tickers").toPath())).trim());
    }

    @Test
    public void ntpIsEnabledAndDisabledAtTheRunLevels() throws UpdateException {
        SystemInfoCli cli = new SystemInfoCli();
        cli.enableNTP();                // /sbin/chkconfig --level 345 ntpd on, or an UpdateException
        cli.disableNTP();
    }

    @Test
    public void validTimeZonesAreSortedWithDescriptions() {
        List zones = SystemInfo.getInstance().getValidTimeZones();
        assertEquals(4, zones.size());
        TimeZoneData first = (TimeZoneData) zones.get(0);
        assertEquals("Australia/Perth", first.getZone());
        assertEquals("Western Australia (most areas)", first.getDescription());
        TimeZoneData last = (TimeZoneData) zones.get(3);
        assertEquals("Europe/London", last.getZone());
        assertNull(last.getDescription());
    }

    @Test
    public void smbShareReplacesItsFstabEntry() throws UpdateException, IOException {
        SystemInfo.getInstance().setSMBShareInfo(
            new SMBShareInfo("recorder", "secret", "//127.0.0.1/total recall", ""));
        List lines = Files.readAllLines(new File(DIR, "fstab").toPath());
        assertTrue(lines.contains("/dev/hda2   /            ext3    defaults        1 1"));
        assertTrue(lines.contains("/dev/cdrom  /media/dvd   auto    noauto,user     0 0"));
        assertTrue(lines.contains("//127.0.0.1/total\\040recall /var/remote/archive smbfs "
                                  + SMBShareInfo.CREDENTIALS + " 0 0"));
        assertEquals(4, lines.size());

        SMBShareInfo share = SystemInfo.getInstance().getSMBShareInfo();
        assertEquals("//127.0.0.1/total recall", share.getServer());
        assertEquals("recorder", share.getUser());
        assertEquals("secret", share.getPassword());
    }

    @Test
    public void diskSpaceOfFolder() {
        FileSystemInfo fileSystem = SystemInfo.getInstance().getFileSystemInfo(DIR.getPath());
        assertNotNull(fileSystem);
        assertTrue(fileSystem.getTotalSpace() > 0);
        assertTrue(fileSystem.getFreeSpace() <= fileSystem.getTotalSpace());
        assertTrue(DIR.getPath().startsWith(fileSystem.getMountPoint()));
        assertTrue(fileSystem.isLocal());
    }

    @Test
    public void diskSpaceOfMissingFolderFails() {
        assertNull(SystemInfo.getInstance().getFileSystemInfo(new File(DIR, "missing").getPath()));
    }
}
