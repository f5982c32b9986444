package com.talnetix.base.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import java.util.Date;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * SystemDBUpdater's main, run from a working folder whose system database (db/SystemDB) holds recordings of an older
 * version, without the multicast field.
 */
public class SystemDBUpdaterTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private EntityManagerFactory systemDB()
    {
        return Persistence.createEntityManagerFactory("SystemDB", Collections.singletonMap("javax.persistence.jdbc.url",
            "jdbc:h2:" + new File(folder.getRoot(), "db/SystemDB").getAbsolutePath()));
    }

    private String runUpdater() throws Exception
    {
        ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", new File("target/classes").getAbsolutePath() + ":" + new File("target/lib").getAbsolutePath() + "/*",
            "com.talnetix.base.db.SystemDBUpdater");
        pb.directory(folder.getRoot());
        pb.redirectErrorStream(true);
        Process updater = pb.start();
        InputStream in = updater.getInputStream();
        String output = new String(in.readAllBytes());
        assertEquals(output, 0, updater.waitFor());
        return output;
    }

    @Test
    public void recordingsWithoutMulticastAreUpdated() throws Exception
    {
        EntityManagerFactory emf = systemDB();
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        for (int i = 0; i < 3; i++) {
            RecordingMetaData rmd = new RecordingMetaData();
            rmd.setFileName("/var/calls/20261211/1/10000" + i + ".TRC");
            rmd.setFileSize(new Long(1000));
            rmd.setRecorderId("1");
            rmd.setChannelNumber(new Short((short) 1));
            rmd.setTimeZoneId("UTC");
            rmd.setStartDateTime(new Date());
            rmd.setStartDate(DateUtility.getDateOf(new Date()));
            rmd.setStartTime(DateUtility.getTimeOf(new Date()));
            em.persist(rmd);
        }
        em.getTransaction().commit();
        em.close();
        emf.close();

        String output = runUpdater();
        assertTrue(output, output.contains("Records to update: 3"));
        assertTrue(output, output.contains("Update for 10.6.0 done"));

        emf = systemDB();
        em = emf.createEntityManager();
        assertEquals(3L, em.createQuery("SELECT COUNT(r) FROM RecordingMetaData r WHERE r.multicast = false AND "
                                        + "r.broadcast = false AND r.emergency = false").getSingleResult());
        em.close();
        emf.close();
        output = runUpdater();
        assertTrue(output, output.contains("Records to update: 0"));
        assertTrue(output, output.contains("Update for 10.6.0 not required"));
    }
}
