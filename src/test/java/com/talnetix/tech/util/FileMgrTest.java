package com.talnetix.tech.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.util.Vector;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** FileMgr's temporary folder (the tr.tmp.dir setting) and the log reading the log views use. */
public class FileMgrTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String saved;

    @Before
    public void setTmpDir()
    {
        saved = System.getProperty(FileMgr.TMP_DIR_PROPERTY);
        System.setProperty(FileMgr.TMP_DIR_PROPERTY, new File(folder.getRoot(), "tmp").getPath());
    }

    @After
    public void restoreTmpDir()
    {
        if (saved == null)
            System.clearProperty(FileMgr.TMP_DIR_PROPERTY);
        else
            System.setProperty(FileMgr.TMP_DIR_PROPERTY, saved);
    }

    @Test
    public void tempFilesGoToTheFolderOfTheSetting() throws Exception
    {
        FileMgr.createFile(FileMgr.getFullTempPath("RUNNING"));
        assertEquals(true, new File(folder.getRoot(), "tmp" + File.separator + "RUNNING").isFile());
        assertEquals(true, FileMgr.tmpFileExists("RUNNING"));
    }

    @Test
    public void appendedLogIsReadBackAsItsLastMatchingLines() throws Exception
    {
        write("saved.log", "a INFO one\nb DEBUG two\n");
        write("systemLogJ", "c WARN three\nd ERROR four\n");
        FileMgr.appendFile(FileMgr.getFullTempPath("saved.log"), FileMgr.getFullTempPath("systemLogJ"));

        Vector lines = FileMgr.readLastLines(FileMgr.getFullTempPath("saved.log"), 2,
                Pattern.compile(".*(ERROR|INFO|WARN).*"));
        assertEquals(2, lines.size());
        assertEquals("c WARN three", lines.get(0));
        assertEquals("d ERROR four", lines.get(1));
        assertEquals(4, FileMgr.readTextFile(FileMgr.getFullTempPath("saved.log"), 20).length);
    }

    private void write(String name, String text) throws Exception
    {
        FileWriter w = new FileWriter(FileMgr.getFullTempPath(name));
        w.write(text);
        w.close();
    }
}
