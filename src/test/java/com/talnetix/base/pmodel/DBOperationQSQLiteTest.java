package com.talnetix.base.pmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import SQLite.Callback;
import SQLite.TableResult;

/** The database operation queue runs its SQL on a SQLite file. */
public class DBOperationQSQLiteTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A recording row stored through the queue is found again once the database file is reopened. */
    @Test(timeout = 60000)
    public void storedRecordingRowIsFoundAfterReopening() throws Exception
    {
        String path = new File(folder.getRoot(), "recordings.db").getPath();
        DBOperationQ q = new DBOperationQ(path, 1);
        q.addOperationAndBlock("test", "CREATE TABLE Recording (id INTEGER PRIMARY KEY, fileName TEXT, channel INTEGER);");
        q.addOperation("test", "BEGIN TRANSACTION;INSERT INTO Recording VALUES (NULL,'/calls/1/a;b.trc',3);COMMIT;");
        q.close();

        q = new DBOperationQ(path, 2);
        TableResult tr = q.addOperationAndBlock("test", "SELECT fileName, channel FROM Recording WHERE channel = 3;");
        final List rows = new ArrayList();
        q.addOperationAndBlock("test", "SELECT * FROM Recording;", new Callback() {
            public void columns(String[] coldata) {}
            public void types(String[] types) {}
            public boolean newrow(String[] rowdata) { rows.add(rowdata); return false; }
        });
        q.close();

        assertEquals(1, tr.nrows);
        String[] row = (String[]) tr.rows.elementAt(0);
        assertEquals("/calls/1/a;b.trc", row[0]);
        assertEquals("3", row[1]);
        assertEquals(1, rows.size());
        assertEquals("/calls/1/a;b.trc", ((String[]) rows.get(0))[1]);
    }

    /** A statement that fails reaches the waiting caller as SQLite.Exception, and the queue goes on. */
    @Test(timeout = 60000)
    public void failingStatementIsReportedAndQueueGoesOn() throws Exception
    {
        DBOperationQ q = new DBOperationQ(new File(folder.getRoot(), "r.db").getPath(), 1);
        try {
            q.addOperationAndBlock("test", "SELECT * FROM NoSuchTable;");
            fail("no exception");
        } catch (SQLite.Exception e) {
            // expected
        }
        TableResult tr = q.addOperationAndBlock("test", "SELECT 1;");
        q.close();
        assertEquals(1, tr.nrows);
    }
}
