/*
 * Maps Recording objects to rows of one SQLite table and back, building every statement as SQL
 * text and running it through the shared DBase, either with its synchronous call or its async one.
 * The constructor inspects the table once: it creates the table and indexes when none exist, and
 * it sets legacyDB when the table has few enough columns. That flag then steers how search
 * criteria become SQL and how channel numbers are shifted. Write paths build INSERT, UPDATE and
 * DELETE text per Recording and wrap batches in one BEGIN/COMMIT string. Read paths turn result
 * rows into Recording objects, pass them to a Callback, or read single aggregate values such as
 * counts and sums. Two derived tables hold a snapshot of the distinct date and extension pairs,
 * and buildDateExtnTables must run again before they show later changes.
 */
package com.talnetix.base.pmodel;

import SQLite.Callback;
import SQLite.TableResult;

import com.talnetix.base.recordings.DateTimeFormatter;
import com.talnetix.base.recordings.Recording;

import java.sql.SQLException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Each instance is tied to one DBase and reads the schema only in its constructor, so legacyDB
 * keeps the value found then even if the table is later dropped and created again through
 * dropTable and createTable.
 */
public class RecordingTable {
    private DBase dBase; // properly initialized SQLite DBase
    /**
     * Set only by the constructor: true when the existing Recording table has at most 21 columns.
     * It is passed to SearchCriteria when building SQL and decides whether extensions are
     * translated to channel numbers.
     */
    private boolean legacyDB;

    public static final String TABLE_NAME = "Recording";

    /**
     * Names of the snapshot tables written by buildDateExtnTables and read by the getCached
     * methods; one is filled in date-first order, the other in extension-first order.
     */
    public final static String DATE_EXT_CACHE_TABLE = "DateExtnCache";
    public final static String EXT_DATE_CACHE_TABLE = "ExtnDateCache";
    public final static String SEARCHER = "Searcher";
    public final static String KEY_GENERATOR = "KeyGenerator";

    /**
     * Creates the table wrapper, creating the Recording table if the database is empty
     * and detecting whether the database uses the legacy layout.
     *
     * @param dBase the SQLite database to work on
     */
    public RecordingTable(DBase dBase) {
        this.dBase = dBase;
        legacyDB = false;
        logger.debug("Testing for new and/or legacy database file.");
        StringBuffer sql = new StringBuffer();
        sql.append("pragma table_info(");
        sql.append(TABLE_NAME);
        sql.append(");");
        try {
            TableResult tr = dBase.executeQuerySync("RecordingTable", sql.toString());
            // No columns means no table, so the full schema and indexes are created here,
            // including the unique call index.
            if (tr.nrows == 0) {
                logger.info("New & empty database file detected.");
                createTable("RecordingTable", true);
            } else if (tr.nrows <= 21) {
                legacyDB = true;
                logger.info("Legacy database file detected.");
                if (logger.isDebugEnabled()) {
                    logger.debug("Columns in Recording table:\n" + tr.toString());
                }
            } else {
                logger.info("New database file detected.");
            }
        } catch (SQLException sqle) {
            logger.debug(sqle);
        } catch (SQLite.Exception e) {
            logger.debug(e);
        } catch (DatabaseUnavailableException due) {
            logger.debug(due);
        }
    }

    /**
     * Creates Recording table in the SQLite database
     */
    public void createTable(String userName, boolean uniqueIndex)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {
        // All statements are joined into one string, separated by semicolons, and sent in a single
        // call; a SQLite error, such as the table already existing, is not caught here.
        StringBuffer sqlBuf = new StringBuffer();
        sqlBuf.append("CREATE TABLE ");
        sqlBuf.append(TABLE_NAME);
        sqlBuf.append(" ( ");
        // Column order here is the order addInsertSQL relies on, because it inserts values by
        // position without naming columns; a new column has to be added in both places.
        sqlBuf.append("pKey\tINTEGER PRIMARY KEY,");
        sqlBuf.append("originalFileName TEXT,");
        sqlBuf.append("channelNumber SMALLINT,");
        sqlBuf.append("callDirection SMALLINT,");
        sqlBuf.append("startDate DATE,");
        sqlBuf.append("startTime TIME,");
        sqlBuf.append("startDateGMT\tDATE,");
        sqlBuf.append("startTimeGMT\tTIME,");
        sqlBuf.append("callLength LONG,");
        sqlBuf.append("phoneNumber TEXT,");
        sqlBuf.append("notes TEXT,");
        sqlBuf.append("archived\tBOOLEAN,");
        sqlBuf.append("current \tBOOLEAN,");
        sqlBuf.append("tagged BOOLEAN,");
        sqlBuf.append("attributes SMALLINT,");
        sqlBuf.append("startDateTime LONG,");
        sqlBuf.append("recorderID TEXT,");
        sqlBuf.append("audioEncoding SMALLINT,");
        sqlBuf.append("checksum INTEGER,");
        sqlBuf.append("agentName TEXT,");
        sqlBuf.append("labels LONG,");
        sqlBuf.append("toExtension TEXT,");
        sqlBuf.append("fromExtension TEXT,");
        sqlBuf.append("rawToCli TEXT,");
        sqlBuf.append("rawFromCli TEXT,");
        sqlBuf.append("mapToCli TEXT,");
        sqlBuf.append("mapFromCli TEXT,");
        sqlBuf.append("dtmfDigits TEXT,");
        sqlBuf.append("fileSize INTEGER,");
        sqlBuf.append("reserved1 TEXT,");
        sqlBuf.append("reserved2 TEXT");
        sqlBuf.append(");");
        // With callIndex, two rows with the same startDate, startTime and channelNumber cannot
        // coexist, so an insert that repeats that triple fails. updateFromCDR and updateTagging
        // find rows by the same three columns.
        if (uniqueIndex) {
            // Unique index
            sqlBuf.append(" create unique index callIndex on ");
            sqlBuf.append(TABLE_NAME);
            sqlBuf.append(" (startDate, startTime, channelNumber);");
        }
        sqlBuf.append(" create index dateTimeIndex on ");
        sqlBuf.append(TABLE_NAME);
        sqlBuf.append(" (startDateTime);");

        // Non unique indexes
        sqlBuf.append(" create index dateIndex on ");
        sqlBuf.append(TABLE_NAME);
        sqlBuf.append(" (startDate);");
        sqlBuf.append(" create index fromExtIndex on ");
        sqlBuf.append(TABLE_NAME);
        sqlBuf.append(" (fromExtension);");
        sqlBuf.append(" create index toExtIndex on ");
        sqlBuf.append(TABLE_NAME);
        sqlBuf.append(" (toExtension);");
        sqlBuf.append(" create index dateToExtIndex on ");
        sqlBuf.append(TABLE_NAME);
        sqlBuf.append(" (startDate, toExtension);");
        sqlBuf.append(" create index dateFromExtIndex on ");
        sqlBuf.append(TABLE_NAME);
        sqlBuf.append(" (startDate, fromExtension);");

        sqlBuf.append(" create index archivedIndex on ");
        sqlBuf.append(TABLE_NAME);
        sqlBuf.append(" (archived);");

        dBase.executeQuerySync(userName, sqlBuf.toString());
    }


    /**
     * Drops each index and then the table, each in its own statement and try block, so a missing
     * index is logged and the remaining drops still run. Only SQLite.Exception is absorbed;
     * DatabaseUnavailableException and SQLException propagate and stop the drops that follow.
     */
    public void dropTable(String userName, boolean uniqueIndex)
            throws DatabaseUnavailableException, SQLException {

        // callIndex is only tried when the caller says it was created, matching the flag given to
        // createTable.
        if (uniqueIndex) {
            try {
                StringBuffer sqlBuf = new StringBuffer();
                sqlBuf.append("DROP INDEX callIndex;");
                dBase.executeQuerySync(userName, sqlBuf.toString());
            } catch (SQLite.Exception e) {
                logger.debug("Dropping Index callIndex which doesn't exist");
            }
        }

        try {
            StringBuffer sqlBuf = new StringBuffer();
            sqlBuf.append("DROP INDEX dateTimeIndex;");
            dBase.executeQuerySync(userName, sqlBuf.toString());
        } catch (SQLite.Exception e) {
            logger.debug("Dropping Index dateTimeIndex which doesn't exist");
        }

        try {
            StringBuffer sqlBuf = new StringBuffer();
            sqlBuf.append("DROP INDEX dateIndex;");
            dBase.executeQuerySync(userName, sqlBuf.toString());
        } catch (SQLite.Exception e) {
            logger.debug("Dropping Index dateIndex which doesn't exist");
        }

        try {
            StringBuffer sqlBuf = new StringBuffer();
            sqlBuf.append("DROP INDEX fromExtIndex;");
            dBase.executeQuerySync(userName, sqlBuf.toString());
        } catch (SQLite.Exception e) {
            logger.debug("Dropping Index fromExtIndex which doesn't exist");
        }

        try {
            StringBuffer sqlBuf = new StringBuffer();
            sqlBuf.append("DROP INDEX toExtIndex;");
            dBase.executeQuerySync(userName, sqlBuf.toString());
        } catch (SQLite.Exception e) {
            logger.debug("Dropping Index toExtIndex which doesn't exist");
        }

        try {
            StringBuffer sqlBuf = new StringBuffer();
            sqlBuf.append("DROP INDEX dateToExtIndex;");
            dBase.executeQuerySync(userName, sqlBuf.toString());
        } catch (SQLite.Exception e) {
            logger.debug("Dropping Index dateToExtIndex which doesn't exist");
        }

        try {
            StringBuffer sqlBuf = new StringBuffer();
            sqlBuf.append("DROP INDEX dateFromExtIndex;");
            dBase.executeQuerySync(userName, sqlBuf.toString());
        } catch (SQLite.Exception e) {
            logger.debug("Dropping Index dateFromExtIndex which doesn't exist");
        }

        try {
            StringBuffer sqlBuf = new StringBuffer();
            sqlBuf.append("DROP INDEX archivedIndex;");
            dBase.executeQuerySync(userName, sqlBuf.toString());
        } catch (SQLite.Exception e) {
            logger.debug("Dropping Index archivedIndex which doesn't exist");
        }

        // The table is dropped last; SQLite also removes any of its indexes that are still
        // attached.
        try {
            StringBuffer sqlBuf = new StringBuffer();
            sqlBuf.append("DROP TABLE ");
            sqlBuf.append(TABLE_NAME);
            sqlBuf.append(";");
            dBase.executeQuerySync(userName, sqlBuf.toString());
        } catch (SQLite.Exception e) {
            logger.debug("Dropping table Recording which doesn't exist");
        }
    }

    /**
     * Inserts a collection of Recording objects into the database.
     */
    public void insertBatchRecords(String userName, ArrayList recordings)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {
        logger.debug("Insert  batch records ... " + recordings.size());

        // An empty list sends nothing, so no empty transaction is opened.
        if (recordings.size() == 0) {
            return;
        }
        StringBuffer buf = new StringBuffer();

        // All inserts share one BEGIN/COMMIT pair and one executeQuerySync call. Exceptions are
        // not caught here, so this method issues no rollback of its own.
        buf.append("BEGIN TRANSACTION;");
        for (int i = 0; i < recordings.size(); i++) {
            // Each element must be a Recording; any other type fails the cast with
            // ClassCastException while the buffer is being built, before any SQL is sent.
            buf.append(getInsertSql((Recording) recordings.get(i)));
        }

        buf.append("COMMIT;");
        dBase.executeQuerySync(userName, buf.toString());
    }

    /**
     * Deletes a collection of Recording objects from the database.
     */
    public void deleteBatchKeys(String userName, ArrayList keys)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {
        logger.debug("delete  batch records ... " + keys.size());
        if (keys.size() == 0) {
            return;
        }
        try {
            StringBuffer buf = new StringBuffer();
            buf.append("BEGIN TRANSACTION;");
            // Keys are appended in their toString form, one DELETE per key; for keys [7, 9] the
            // batch is BEGIN TRANSACTION;DELETE FROM Recording WHERE pKey=7;DELETE FROM Recording
            // WHERE pKey=9;COMMIT;
            for (int i = 0; i < keys.size(); i++) {
                buf.append("DELETE FROM ");
                buf.append(TABLE_NAME);
                buf.append(" WHERE pKey=");
                buf.append(keys.get(i));
                buf.append(";");
            }
            buf.append("COMMIT;");
            dBase.executeQuerySync(userName, buf.toString());

        } catch (SQLException e) {
            logger.debug("Delete Batch Failed! Try to rollback", e);
            rollback(userName);
        } catch (SQLite.Exception e) {
            logger.debug("Delete Batch Failed! Try to rollback", e);
            rollback(userName);
        }
    }

    /**
     * Updates a collection of Recording records in the database.
     */
    public void updateBatchRecords(String userName, ArrayList recordings)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {
        logger.debug("Update batch records ... " + recordings.size());
        if (recordings.size() == 0) {
            return;
        }
        StringBuffer buf = new StringBuffer();

        // Same single-transaction pattern as insertBatchRecords, with one full-row UPDATE per
        // Recording keyed by its pKey; a Recording whose key matches no row changes nothing.
        buf.append("BEGIN TRANSACTION;");
        for (int i = 0; i < recordings.size(); i++) {
            buf.append(getUpdateSql((Recording) recordings.get(i)));
        }
        buf.append("COMMIT;");
        dBase.executeQuerySync(userName, buf.toString());
    }

    public void archiveBatchRecords(String userName, ArrayList recordings)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {
        logger.debug("Archive batch records ... " + recordings.size());
        if (recordings.size() == 0) {
            return;
        }
        StringBuffer buf = new StringBuffer();

        buf.append("BEGIN TRANSACTION;");
        for (int i = 0; i < recordings.size(); i++) {
            Recording rec = (Recording) recordings.get(i);
            // The in-memory Recording is marked archived before any SQL runs, so the caller's
            // objects show archived even if the later execute fails.
            rec.setArchived(true);
            StringBuffer sql = new StringBuffer();
            sql.append("UPDATE ");
            sql.append(TABLE_NAME);
            sql.append(" SET archived=");
            sql.append(rec.getArchived());
            sql.append(" WHERE pKey=");
            sql.append(rec.getKey());
            sql.append(";");
            buf.append(sql.toString());
        }
        buf.append("COMMIT;");
        dBase.executeQuerySync(userName, buf.toString());
    }

    /**
     * Sets archived=1 by key without loading Recording objects. Like deleteBatchKeys, it rolls
     * back and returns normally on a database error.
     */
    public void archiveBatchKeys(String userName, ArrayList keys)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {
        logger.debug("Archive batch records ... " + keys.size());
        if (keys.size() == 0) {
            return;
        }
        try {
            StringBuffer buf = new StringBuffer();
            buf.append("BEGIN TRANSACTION;");
            for (int i = 0; i < keys.size(); i++) {
                StringBuffer sql = new StringBuffer();
                sql.append("UPDATE ");
                sql.append(TABLE_NAME);
                sql.append(" SET archived=1 WHERE pKey=");
                sql.append(keys.get(i));
                sql.append(";");
                buf.append(sql.toString());
            }
            buf.append("COMMIT;");
            dBase.executeQuerySync(userName, buf.toString());

        } catch (SQLException e) {
            logger.debug("Update Failed! Try to rollback", e);
            rollback(userName);
        } catch (SQLite.Exception e) {
            logger.debug("Update Failed! Try to rollback", e);
            rollback(userName);
        }
    }

    /**
     * Builds one UPDATE that rewrites every column except pKey and the two reserved columns, for
     * the row whose pKey equals rec.getKey().
     */
    private String getUpdateSql(Recording rec) {
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE ");
        sql.append(TABLE_NAME);
        sql.append(" SET ");

        // The encoded file name and notes go between quotes as returned. The other free-text
        // values pass through getEscapedValue when not null, and a null becomes the empty string
        // ''.
        sql.append(" originalFileName='");
        sql.append(rec.getEncodedOriginalFileName());
        sql.append("'");
        sql.append(" ,channelNumber=");
        sql.append(rec.getChannelNumber());
        sql.append(" ,callDirection=");
        sql.append(rec.getCallDirection());
        sql.append(" ,startDate= '");
        sql.append(rec.getStartDate());
        sql.append("'");
        sql.append(" ,startTime= '");
        sql.append(rec.getStartTime());
        sql.append("'");
        sql.append(" ,startDateGMT= '");
        sql.append(rec.getStartDateGMT());
        sql.append("'");
        sql.append(" ,startTimeGMT= '");
        sql.append(rec.getStartTimeGMT());
        sql.append("'");
        sql.append(" ,callLength= ");
        sql.append(rec.getCallLength());
        // phoneNumber is always written as an empty string, whatever the Recording holds.
        sql.append(" ,phoneNumber= '");
        sql.append("'");
        sql.append(" ,notes= '");
        sql.append(rec.getEncodedNotes());
        sql.append("'");
        sql.append(" ,archived= ");
        sql.append(rec.getArchived());
        sql.append(" ,current= ");
        sql.append(rec.getCurrentCall());
        sql.append(" ,tagged= ");
        sql.append(rec.getTagged());
        sql.append(" ,attributes= ");
        sql.append(rec.getAttributes());
        sql.append(" ,startDateTime= ");
        // startDateTime is stored as milliseconds since the epoch; a Recording without a start
        // date-time makes this line throw NullPointerException.
        sql.append(rec.getStartDateTime().getTime());
        sql.append(" ,recorderID= '");
        sql.append(rec.getRecorderID());
        sql.append("'");
        sql.append(" ,audioEncoding= ");
        sql.append(rec.getAudioEncoding());
        sql.append(" ,checksum= ");
        sql.append(rec.getChecksum());
        sql.append(" ,agentName='");
        if (rec.getAgentName() != null) {
        String escapedName = getEscapedValue(rec.getAgentName());
        sql.append(escapedName);
        }
        sql.append("'");
        sql.append(" ,labels= ");
        sql.append(rec.getLabels());
        // toExtension and fromExtension take the mapped CLI values here, so after this update they
        // equal mapToCli and mapFromCli.
        sql.append(" ,toExtension='");
        if (rec.getMapToCli() != null) {
            String escapedCli = getEscapedValue(rec.getMapToCli());
        sql.append(escapedCli);
        }
        sql.append("'");
        sql.append(" ,fromExtension='");
        if (rec.getMapFromCli() != null) {
            String escapedCli = getEscapedValue(rec.getMapFromCli());
            sql.append(escapedCli);
        }
        sql.append("'");
        sql.append(" ,rawToCli='");
        if (rec.getRawToCli() != null) {
            String escapedCli = getEscapedValue(rec.getRawToCli());
        sql.append(escapedCli);
        }
        sql.append("'");
        sql.append(" ,rawFromCli='");
        if (rec.getRawFromCli() != null) {
            String escapedCli = getEscapedValue(rec.getRawFromCli());
            sql.append(escapedCli);
        }
        sql.append("'");
        sql.append(" ,mapToCli='");
        if (rec.getMapToCli() != null) {
            String escapedCli = getEscapedValue(rec.getMapToCli());
            sql.append(escapedCli);
        }
        sql.append("'");
        sql.append(" ,mapFromCli='");
        if (rec.getMapFromCli() != null) {
            String escapedCli = getEscapedValue(rec.getMapFromCli());
            sql.append(escapedCli);
        }
        sql.append("'");
        sql.append(" ,dtmfDigits='");
        if (rec.getDtmfDigits() != null) {
            sql.append(rec.getDtmfDigits());
        }
        sql.append("'");
        sql.append(" ,fileSize= ");
        sql.append(rec.getFileSize());

        sql.append(" WHERE pKey=");
        sql.append(rec.getKey());
        sql.append(";");
        return sql.toString();
    }

    private String getInsertSql(Recording rec) {
        StringBuffer sqlBuf = new StringBuffer();
        addInsertSQL(rec, sqlBuf);
        return sqlBuf.toString();
    }

    /**
     * Appends one INSERT whose values are listed by position in CREATE TABLE order, so it only
     * fits a table with exactly these 31 columns; SQLite rejects a VALUES list whose length
     * differs from the table's column count. It is public so callers can combine it with the
     * transaction helpers below.
     */
    public void addInsertSQL(Recording rec, StringBuffer sqlBuf) {
        sqlBuf.append("INSERT INTO ");
        sqlBuf.append(TABLE_NAME);
        sqlBuf.append(" VALUES(");
        // NULL into an INTEGER PRIMARY KEY column makes SQLite assign the next rowid, so the
        // Recording's own key is not stored.
        sqlBuf.append("NULL"); // autoincremented primary key
        sqlBuf.append(",'");
        sqlBuf.append(rec.getEncodedOriginalFileName());
        sqlBuf.append("',");
        sqlBuf.append(rec.getChannelNumber());
        sqlBuf.append(",'");
        // Some numbers, such as callDirection, audioEncoding, checksum and labels, are written in
        // quotes; SQLite column affinity stores well-formed numeric text like '3' as a number in
        // these SMALLINT, INTEGER and LONG columns.
        sqlBuf.append(rec.getCallDirection());
        sqlBuf.append("','");
        sqlBuf.append(rec.getStartDate());
        sqlBuf.append("','");
        sqlBuf.append(rec.getStartTime());
        sqlBuf.append("','");
        sqlBuf.append(rec.getStartDateGMT());
        sqlBuf.append("','");
        sqlBuf.append(rec.getStartTimeGMT());
        sqlBuf.append("',");
        sqlBuf.append(rec.getCallLength());
        // This empty pair of quotes is the phoneNumber value.
        sqlBuf.append(",'");
        sqlBuf.append("','");
        sqlBuf.append(rec.getEncodedNotes());
        sqlBuf.append("',");
        // Booleans are written as 1 or 0, the values the archived and tagged filters in the read
        // methods compare against.
        sqlBuf.append(rec.isArchived() ? 1 : 0);
        sqlBuf.append(",");
        sqlBuf.append(rec.isCurrentCall() ? 1 : 0);
        sqlBuf.append(",");
        sqlBuf.append(rec.isTagged() ? 1 : 0);
        sqlBuf.append(",");
        sqlBuf.append(rec.getAttributes());
        sqlBuf.append(",");
        sqlBuf.append(rec.getStartDateTime().getTime());
        sqlBuf.append(",'");
        sqlBuf.append(rec.getRecorderID());
        sqlBuf.append("','");
        sqlBuf.append(rec.getAudioEncoding());
        sqlBuf.append("','");
        sqlBuf.append(rec.getChecksum());
        sqlBuf.append("','");
        if (rec.getAgentName() != null) {
            String escapedName = getEscapedValue(rec.getAgentName());
            sqlBuf.append(escapedName);
        }
        sqlBuf.append("','");
        sqlBuf.append(rec.getLabels());
        sqlBuf.append("','");
        if (rec.getToExtension() != null) {
            String escapedExtension = getEscapedValue(rec.getToExtension());
            sqlBuf.append(escapedExtension);
        }
        sqlBuf.append("','");
        if (rec.getFromExtension() != null) {
            String escapedExtension = getEscapedValue(rec.getFromExtension());
            sqlBuf.append(escapedExtension);
        }
        sqlBuf.append("','");
        if (rec.getRawToCli() != null) {
            String escapedCli = getEscapedValue(rec.getRawToCli());
            sqlBuf.append(escapedCli);
        }
        sqlBuf.append("','");
        if (rec.getRawFromCli() != null) {
            String escapedCli = getEscapedValue(rec.getRawFromCli());
            sqlBuf.append(escapedCli);
        }
        sqlBuf.append("','");
        if (rec.getMapToCli() != null) {
            String escapedCli = getEscapedValue(rec.getMapToCli());
            sqlBuf.append(escapedCli);
        }
        sqlBuf.append("','");
        if (rec.getMapFromCli() != null) {
            String escapedCli = getEscapedValue(rec.getMapFromCli());
            sqlBuf.append(escapedCli);
        }
        sqlBuf.append("','");
        if (rec.getDtmfDigits() != null) {
            sqlBuf.append(rec.getDtmfDigits());
        }
        sqlBuf.append("',");
        sqlBuf.append(rec.getFileSize());
        sqlBuf.append(",'',''"); // reserved columns
        sqlBuf.append(");");
    }

    /**
     * These helpers let a caller assemble its own batch in one buffer: begin, then any number of
     * addInsertSQL or addDeleteSQL calls, then end, and run the result through DBase.
     */
    public void addBeginTransactionSQL(StringBuffer sqlBuf) {
        sqlBuf.append("BEGIN TRANSACTION;");
    }

    public void addEndTransactionSQL(StringBuffer sqlBuf) {
        sqlBuf.append("COMMIT;");
    }

    /**
     * Appends a DELETE keyed by pKey; for pKey 42 it adds DELETE FROM Recording WHERE pKey=42;
     */
    public void addDeleteSQL(long pKey, StringBuffer sqlBuf) {
        sqlBuf.append("DELETE FROM ");
        sqlBuf.append(TABLE_NAME);
        sqlBuf.append(" WHERE pKey=");
        sqlBuf.append(pKey);
        sqlBuf.append(";");
    }

    private String getDeleteSQL(Recording rec) {
        StringBuffer sqlBuf = new StringBuffer();
        addDeleteSQL(rec.getKey(), sqlBuf);
        return sqlBuf.toString();
    }

    /**
     * Inserts a Recording row in the database
     */
    public void insertSingleRecord(String userName, Recording rec)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {

        // Wraps a single insert in its own transaction and hands it to executeQueryAsync, not the
        // synchronous call the batch methods use, so no result is read back here.
        StringBuffer buf = new StringBuffer();

        buf.append("BEGIN TRANSACTION;");
        buf.append(getInsertSql(rec));
        buf.append("COMMIT;");
        dBase.executeQueryAsync(userName, buf.toString());
    }

    /**
     * Deletes a Recording row from Recording table
     */
    public void deleteRecord(String userName, Recording rec) throws DatabaseUnavailableException {
        // No transaction wrapper is added for a single delete or update; the statement is sent on
        // its own through executeQueryAsync.
        dBase.executeQueryAsync(userName, getDeleteSQL(rec));
    }

    /**
     * Updates a Recording row in the database
     */
    public void updateRecord(String userName, Recording rec) throws DatabaseUnavailableException {
        dBase.executeQueryAsync(userName, getUpdateSql(rec));
    }

    /**
     * Updates a number of Recording rows from CDR Change
     */
    public void updateFromCDR(String userName, Recording rec) throws DatabaseUnavailableException {
        // Rewrites only the call direction and the extension and CLI columns, with toExtension and
        // fromExtension again taken from the mapped CLI values.
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE ");
        sql.append(TABLE_NAME);
        sql.append(" SET");

        sql.append(" callDirection=");
        sql.append(rec.getCallDirection());
        sql.append(" ,toExtension='");
        if (rec.getMapToCli() != null) {
            String escapedCli = getEscapedValue(rec.getMapToCli());
            sql.append(escapedCli);
        }
        sql.append("'");
        sql.append(" ,fromExtension='");
        if (rec.getMapFromCli() != null) {
            String escapedCli = getEscapedValue(rec.getMapFromCli());
            sql.append(escapedCli);
        }
        sql.append("'");
        sql.append(" ,rawToCli='");
        if (rec.getRawToCli() != null) {
            String escapedCli = getEscapedValue(rec.getRawToCli());
            sql.append(escapedCli);
        }
        sql.append("'");
        sql.append(" ,rawFromCli='");
        if (rec.getRawFromCli() != null) {
            String escapedCli = getEscapedValue(rec.getRawFromCli());
            sql.append(escapedCli);
        }
        sql.append("'");
        sql.append(" ,mapToCli='");
        if (rec.getMapToCli() != null) {
            String escapedCli = getEscapedValue(rec.getMapToCli());
            sql.append(escapedCli);
        }
        sql.append("'");
        sql.append(" ,mapFromCli='");
        if (rec.getMapFromCli() != null) {
            String escapedCli = getEscapedValue(rec.getMapFromCli());
            sql.append(escapedCli);
        }
        sql.append("'");

        // Rows are found by channel, local start date and local start time rather than by pKey, so
        // rec needs those three set but no key. Every row sharing them is updated; when callIndex
        // exists, that is at most one row.
        sql.append(" WHERE channelNumber=" + rec.getChannelNumber());
        sql.append(" AND startDate='");
        sql.append(rec.getStartDate());
        sql.append("' AND startTime='");
        sql.append(rec.getStartTime());
        sql.append("';");

        dBase.executeQueryAsync(userName, sql.toString());
    }

    /**
     * Updates a number of Recording rows because of
     * tagging a call.
     */
    public void updateTagging(String userName, Recording rec) throws DatabaseUnavailableException {
        // Uses the same row selection as updateFromCDR and changes only the tagged column.
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE ");
        sql.append(TABLE_NAME);
        sql.append(" SET tagged=");
        sql.append(rec.getTagged());
        sql.append(" WHERE channelNumber=" + rec.getChannelNumber() + " AND ");
        sql.append("startDate='");
        sql.append(rec.getStartDate());
        sql.append("' AND ");
        sql.append("startTime='");
        sql.append(rec.getStartTime());
        sql.append("';");

        dBase.executeQueryAsync(userName, sql.toString());
    }

    /**
     * Adds a note in the notes column.
     */
    public void addNote(String userName, Recording rec) throws DatabaseUnavailableException {
        // Only the notes column of the row with rec's pKey is overwritten, using the already
        // encoded notes text; the previous text is replaced, not extended.
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE ");
        sql.append(TABLE_NAME);
        sql.append(" SET notes='");
        sql.append(rec.getEncodedNotes());
        sql.append("'");
        sql.append(" WHERE pKey=");
        sql.append(rec.getKey());
        sql.append(";");

        dBase.executeQueryAsync(userName, sql.toString());
    }

    /**
     * Updates the tagging based on the searchcriteria
     */
    public void updateTagging(String userName, SearchCriteria criteria, boolean tag)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {
        // Tags or untags every row matching the criteria in one synchronous statement. The WHERE
        // clause is always requested in its non-legacy form, whatever legacyDB holds.
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE ");
        sql.append(TABLE_NAME);
        sql.append(" SET tagged=");
        sql.append(tag ? "1" : "0");
        String escapedCriteria = criteria.getSQLWhereClause(false); // its criteria escape their own values
        sql.append(escapedCriteria);
        sql.append(";");

        dBase.executeQuerySync(userName, sql.toString());
    }

    /**
     * Returns Recording object form the database with primary key id
     */
    public Recording getRecording(String userName, long id)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {
        // pKey is the primary key, so at most one row comes back; null means no row has that key.
        ArrayList result = executeListQuery(userName, "SELECT * from " + TABLE_NAME +
                " where pKey=" + id + ";");
        if (result.size() > 0)
            return (Recording) result.get(0);
        return null;
    }

    /**
     * Returns a any rows specified by maxRows from the database.
     *
     * @param maxRows the number of rows of allrecordings to get back
     * @return List Returns a List of Java SQLite records
     * @throws DatabaseUnavailableException
     * @throws SQLException
     * @throws SQLite.Exception
     */
    public ArrayList getAllRecordings(String userName, int maxRows)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {
        // There is no ORDER BY, so SQLite decides which rows come back; a negative maxRows means
        // no limit in SQLite.
        return executeListQuery(userName, "SELECT * FROM " + TABLE_NAME + " LIMIT " + maxRows);
    }

    /**
     * Passes all unarchived rows, oldest first, to the callback.
     *
     * @param callback receives the rows of the result
     * @throws DatabaseUnavailableException
     * @throws SQLException
     * @throws SQLite.Exception
     */
    public void getUnarchivedRecordings(String userName, Callback callback)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {
        // Rows go to the callback instead of becoming Recording objects here. archived is compared
        // with the text '0', which the column's numeric affinity treats as 0.
        executeListQuery(userName,
                "SELECT * FROM " + TABLE_NAME + " WHERE archived='0'" + " ORDER BY startDateTime;",
                callback);
    }

    /**
     * Passes all rows that meet the search criteria to the callback.
     *
     * @param criteria SearchCriteria object defining search criteria
     * @param callback receives the rows of the result
     * @throws DatabaseUnavailableException
     * @throws SQLException
     * @throws SQLite.Exception
     */
    public void getMatchingRecordings(String userName, SearchCriteria criteria, Callback callback)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {
        // The callback receives rows as stored: unlike the list version further down, the criteria
        // are not translated for legacy tables and channel numbers are not shifted.
        executeListQuery(userName, criteria.getSQLQuery(legacyDB), callback);
    }

    public void getAllRecordings(String userName, Callback callback)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {
        // Every row goes to the callback, oldest startDateTime first.
        executeListQuery(userName,
                "SELECT * FROM " + TABLE_NAME + " ORDER by startDateTime;",
                callback);
    }

    public void getTaggedRecordings(String userName, Callback callback)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {
        // Only tagged rows, oldest first; tagged holds 1 or 0 as written by the insert and update
        // code.
        executeListQuery(userName,
                "SELECT * FROM " + TABLE_NAME + " WHERE tagged='1'" +
                " ORDER BY startDateTime;",
                callback);
    }

    /**
     * Returns a any rows specified by maxRows from the database.
     *
     * @param maxRows the number of rows of allrecordings to get back
     * @return List Returns a List of Java SQLite records
     * @throws DatabaseUnavailableException
     * @throws SQLException
     * @throws SQLite.Exception
     */
    public ArrayList getAllRecordingsLatestFirst(String userName, int maxRows)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {
        // Sorting by startDateTime DESC before LIMIT gives the newest maxRows calls, newest first.
        return executeListQuery(userName, "SELECT * FROM " + TABLE_NAME +
                " ORDER by startDateTime DESC LIMIT " + maxRows + ";");
    }


    /**
     * Returns all rows from the database.
     *
     * @return List Returns a List of Java SQLite records
     * @throws DatabaseUnavailableException
     * @throws SQLException
     * @throws SQLite.Exception
     */
    public ArrayList getAllRecordings(String userName)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {
        // There is no LIMIT, so every row is loaded and converted in memory; mergeTable uses this
        // to copy a whole table.
        return executeListQuery(userName, "SELECT * FROM " + TABLE_NAME);
    }


    /**
     * Returns all rows that meet the search criteria from the database.
     *
     * @param criteria SearchCriteria object defining search criteria
     * @return List Returns a List of Java SQLite records
     * @throws DatabaseUnavailableException
     * @throws SQLException
     * @throws SQLite.Exception
     */
    public ArrayList getMatchingRecordings(String userName, SearchCriteria criteria)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {
        // On a legacy table an extension search is first rewritten as a channel search, and each
        // returned channel number is then raised by one. So channel 4 in the table is reported as
        // 5, matching the extension 5 that was searched for.
        ArrayList result = executeListQuery(userName,
                getUpdatedCriteriaForLegacyDatabase(criteria).getSQLQuery(legacyDB));
        if (legacyDB) {
            for (int i = 0; i < result.size(); i++) {
                Recording rec = (Recording) result.get(i);
                // Shift the channelNumber because we translated criteria
                rec.setChannelNumber((short) (rec.getChannelNumber() + 1));
            }
        }

        return result;
    }

    /**
     * On legacy tables the code treats channel as extension minus one, so an extension search for
     * "5" becomes a channel search for 4 and the extension filter is switched off. The changes are
     * made on a new SearchCriteria built from sc. A non-numeric extension makes Integer.parseInt
     * throw NumberFormatException.
     */
    private SearchCriteria getUpdatedCriteriaForLegacyDatabase(SearchCriteria sc) {
        if (!legacyDB) {
            return sc;
        }
        SearchCriteria sc2 = new SearchCriteria(sc);
        if (sc2.isExtensionSearch()) {
            int chan = Integer.parseInt(sc2.getExtension()) - 1;
            sc2.setChannel(true, chan);
            sc2.setExtension(false, sc2.getExtension());
        }
        return sc2;
    }

    /**
     * Counts matching rows in the database according to the criteria.
     */
    public int getMatchingRecordingsCount(String userName, SearchCriteria criteria)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {
        // executeQuery returns only the first column of the first row, so getCountSQLQuery must
        // put the integer count there.
        return Integer.parseInt(executeQuery(userName, criteria.getCountSQLQuery(legacyDB)));
    }

    public String getEarliestMatchingDate(String userName, SearchCriteria criteria)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {
        // MIN over no matching rows yields SQL NULL, so this returns null when nothing matches.
        return executeQuery(userName, "SELECT MIN(startDate) from " + TABLE_NAME + " " + criteria.getSQLWhereClause(legacyDB));
    }

    public SearchRangeResult getSearchRangeResult(String userName, SearchCriteria criteria)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {
        // One aggregate query returns the earliest date, the latest date and the count in a single
        // row. Aggregates always return a row, so with no matches the dates are null and the count
        // is "0". As in getMatchingRecordings, criteria are translated for legacy tables first.
        String[] results = executeMultiReturnQuery(userName, "SELECT MIN(startDate), MAX(startDate), count(*) from " + TABLE_NAME + " " +
                getUpdatedCriteriaForLegacyDatabase(criteria).getSQLWhereClause(legacyDB));

        // Only reached if the query returns no row at all.
        if (results == null) {
            return new SearchRangeResult(null, null, 0);
        }

        return new SearchRangeResult(results[0], results[1], Integer.parseInt(results[2]));
    }

    public SearchRangeResult getSearchRangeResultGMT(String userName, SearchCriteria criteria)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {
        // Works on the epoch-millisecond startDateTime instead of the startDate text, then formats
        // both bounds for display.
        String[] results = executeMultiReturnQuery(userName, "SELECT min(startDateTime), max(startDateTime)"
                + ",count(*) from " + TABLE_NAME + " " +
                criteria.getSQLWhereClause(legacyDB));

        // With no matching rows, min and max are NULL, so an empty range is returned instead of
        // parsing null.
        if (results == null || results.length < 2 || results[0] == null || results[1] == null) {
            return new SearchRangeResult(null, null, 0);
        }

        Date lowestDate = new Date(Long.parseLong(results[0]));
        Date highestDate = new Date(Long.parseLong(results[1]));
        // Both bounds use the same printable format, so the range reads as display text rather
        // than raw milliseconds.
        DateFormat printableDateFormat = DateTimeFormatter.getPrintableDateFormat();

        return new SearchRangeResult(printableDateFormat.format(lowestDate),
                printableDateFormat.format(highestDate), Integer.parseInt(results[2]));
    }

    public String getLatestMatchingDate(String userName, SearchCriteria criteria)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {
        return executeQuery(userName, "SELECT MAX(startDate) from " + TABLE_NAME + " " + criteria.getSQLWhereClause(legacyDB));
    }

    public long getSizeOfMatchingRecordings(String userName, SearchCriteria criteria)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {
        // SUM returns NULL when no rows match, which becomes 0; otherwise the text sum is parsed
        // as a long.
        Object res = executeQuery(userName, "SELECT SUM(fileSize) FROM " + TABLE_NAME + criteria.getSQLWhereClause(legacyDB) + ";");
        return (res == null) ? 0 : Long.parseLong((String) res);
    }


    /**
     * Method that collects all the distinct date and extension pairs
     * in the table and returns them as date/extension criteria.
     */
    public ArrayList getDateExtensionCriteria(String userName)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {
        TableResult result = null;

        // Legacy tables are read through channelNumber+1 in place of an extension, so channel 0 is
        // reported as extension 1.
        if (legacyDB) {
            result = dBase.executeQuerySync(userName,
                    "select distinct startDate, channelNumber+1 from " +
                    TABLE_NAME + " order by startDate, channelNumber;");
        } else {
            // UNION merges recipient and caller extensions into one column named after toExtension
            // and drops duplicate (date, extension) pairs, so a call from 201 to 305 on one day
            // yields two pairs for that day. ORDER BY toExtension then sorts that merged column.
            result = dBase.executeQuerySync(userName,
                    "select distinct startDate, toExtension from " + TABLE_NAME +
                    " union select distinct startDate, fromExtension from " +
                    TABLE_NAME +
                    " order by startDate, toExtension;");
        }
        ArrayList al = new ArrayList();
        if (result != null) {
            for (int i = 0; i < result.rows.size(); i++) {
                String row[] = (String[]) result.rows.elementAt(i);
                // Rows without a start date are skipped; the extension may still be null.
                if ((row != null) && (row[0] != null) && (row[0].length() > 0)) {
                    DateExtensionCriteria critera = new DateExtensionCriteria(row[0], row[1]);
                    al.add(critera);
                }
            }
        }
        return al;
    }

    // Opposite of the above.
    public ArrayList getExtensionDateCriteria(String userName)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {
        TableResult result = null;

        // Returns the same pairs as getDateExtensionCriteria, sorted extension first.
        if (legacyDB) {
            result = dBase.executeQuerySync(userName,
                    "select distinct startDate, channelNumber+1 from " +
                    TABLE_NAME + " order by channelNumber, startDate;");
        } else {
            result = dBase.executeQuerySync(userName,
                    "select distinct startDate, toExtension from " + TABLE_NAME +
                    " union select distinct startDate, fromExtension from " +
                    TABLE_NAME +
                    " order by toExtension, startDate;");
        }
        ArrayList al = new ArrayList();
        if (result != null) {
            for (int i = 0; i < result.rows.size(); i++) {
                String row[] = (String[]) result.rows.elementAt(i);
                // Here the filter is on the extension: rows with a null or empty extension are
                // dropped, while a missing date is kept.
                if ((row != null) && (row[1] != null) && (row[1].length() > 0)) {
                    // The literal text "null" stands for a missing extension.
                    if (row[1].equals("null")) {
                        row[1] = null;
                    }
                    DateExtensionCriteria critera = new DateExtensionCriteria(row[0], row[1]);
                    al.add(critera);
                }
            }
        }
        return al;
    }

    // Cache the extension date table.
    public void buildDateExtnTables(String userName)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {
        // The cache queries read toExtension and fromExtension, so building is refused when
        // legacyDB is set.
        if (legacyDB) {
            throw new UnsupportedOperationException("Cannot build the extension cache for old databases");
        }

        // Each old cache table is dropped in its own try, so a missing one does not stop the
        // rebuild; a SQLite error here is printed and ignored.
        try {
            String sql = "DROP TABLE " + DATE_EXT_CACHE_TABLE + ";";
            dBase.executeQuerySync(userName, sql.toString());

        } catch (SQLite.Exception e) {
            System.out.println("Dropping table Recording which doesn't exist");
        }

        try {
            String sql = "DROP TABLE " + EXT_DATE_CACHE_TABLE + ";";
            dBase.executeQuerySync(userName, sql.toString());

        } catch (SQLite.Exception e) {
            System.out.println("Dropping table Recording which doesn't exist");
        }

        // Date-Extn index table
        String sql = "create table " + DATE_EXT_CACHE_TABLE + " as select distinct startDate, toExtension" +
                " from " + TABLE_NAME +
                " union select distinct startDate, fromExtension" +
                " from " + TABLE_NAME +
                " order by startDate, toExtension;";
        // CREATE TABLE ... AS SELECT stores a snapshot of the pairs at this moment; later changes
        // to Recording do not appear in it until this method runs again.
        dBase.executeQuerySync(userName, sql);

        // Extn-Date index table
        String extnDateSql = "create table " + EXT_DATE_CACHE_TABLE + " as select distinct startDate, toExtension" +
                " from " + TABLE_NAME +
                " union select distinct startDate, fromExtension" +
                " from " + TABLE_NAME +
                " order by toExtension, startDate;";
        // The second cache holds the same pairs, inserted in extension-first order for
        // getCachedExtensionDateCriteria.
        dBase.executeQuerySync(userName, extnDateSql);
    }

    // Extn-cached version of above function
    public ArrayList getCachedDateExtensionCriteria(String userName)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {
        TableResult result = null;

        // Reads the snapshot when it exists and otherwise falls back to the live query. Because of
        // the UNION, the snapshot's column named toExtension holds both recipient and caller
        // extensions. The select has no ORDER BY, so rows come in whatever order SQLite returns
        // from the cache table.
        if (isTableExisting(userName, DATE_EXT_CACHE_TABLE)) {
            result = dBase.executeQuerySync(userName,
                    "select startDate, toExtension from " + DATE_EXT_CACHE_TABLE + ";");

            ArrayList al = new ArrayList();
            if (result != null) {
                for (int i = 0; i < result.rows.size(); i++) {
                    String row[] = (String[]) result.rows.elementAt(i);
                    if ((row != null) && (row[0] != null) && (row[0].length() > 0)) {
                        DateExtensionCriteria critera = new DateExtensionCriteria(row[0], row[1]);
                        al.add(critera);
                    }
                }
            }
            return al;
        }

        // Table did not exist, instead call uncached method.
        return getDateExtensionCriteria(userName);
    }

    /**
     * Works like getCachedDateExtensionCriteria on the extension-first cache: rows are kept when
     * the date is non-empty, and the extension is passed on as stored.
     */
    public ArrayList getCachedExtensionDateCriteria(String userName)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {
        TableResult result = null;

        if (isTableExisting(userName, EXT_DATE_CACHE_TABLE)) {
            result = dBase.executeQuerySync(userName,
                    "select startDate, toExtension from " + EXT_DATE_CACHE_TABLE + ";");

            ArrayList al = new ArrayList();
            if (result != null) {
                for (int i = 0; i < result.rows.size(); i++) {
                    String row[] = (String[]) result.rows.elementAt(i);
                    if ((row != null) && (row[0] != null) && (row[0].length() > 0)) {
                        DateExtensionCriteria critera = new DateExtensionCriteria(row[0], row[1]);
                        al.add(critera);
                    }
                }
            }
            return al;
        }

        // Table did not exist, instead call uncached method.
        return getExtensionDateCriteria(userName);
    }


    // Method that collects all the distinct date and extension pairs
    // in the table, filtering the calls based on the localFolder parameter.
    public ArrayList getDateExtensionCriteria(String userName, String localFolder)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {
        // Limits both halves of the UNION to rows whose originalFileName starts with localFolder,
        // using LIKE with a trailing %. SQLite's LIKE ignores case for ASCII letters, and a % or _
        // inside localFolder acts as a wildcard.
        TableResult result = dBase.executeQuerySync(userName,
                "select distinct startDate, toExtension from " + TABLE_NAME +
                " where originalFileName like \"" + localFolder + "%\" " +
                "union select distinct startDate, fromExtension from " + TABLE_NAME +
                " where originalFileName like \"" + localFolder + "%\" " +
                "order by startDate, toExtension;");

        ArrayList al = new ArrayList();
        if (result != null) {
            for (int i = 0; i < result.rows.size(); i++) {
                String row[] = (String[]) result.rows.elementAt(i);
                System.out.println("RESULT " + row[0] + " " + row[1]);
                if ((row != null) && (row[0] != null) && (row[0].length() > 0)) {
                    DateExtensionCriteria critera = new DateExtensionCriteria(row[0], row[1]);
                    al.add(critera);
                }
            }
        }
        return al;
    }

    // Opposite of the method above
    public ArrayList getExtensionDateCriteria(String userName, String localFolder)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {
        // Uses the same folder filter as the method above, with pairs sorted extension first and
        // filtered on the extension as in getExtensionDateCriteria.
        TableResult result = dBase.executeQuerySync(userName,
                "select distinct startDate, toExtension from " + TABLE_NAME +
                " where originalFileName like \"" + localFolder + "%\" " +
                "union select distinct startDate, fromExtension from " + TABLE_NAME +
                " where originalFileName like \"" + localFolder + "%\" " +
                "order by toExtension, startDate;");

        ArrayList al = new ArrayList();
        if (result != null) {
            for (int i = 0; i < result.rows.size(); i++) {
                String row[] = (String[]) result.rows.elementAt(i);
                if ((row != null) && (row[1] != null) && (row[1].length() > 0)) {
                    // The literal text "null" stands for a missing extension.
                    if (row[1].equals("null")) {
                        row[1] = null;
                    }
                    DateExtensionCriteria critera = new DateExtensionCriteria(row[0], row[1]);
                    al.add(critera);
                }
            }
        }
        return al;
    }

    public long getTimeOfLastCall(String userName)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {
        executeQuery(userName, "SELECT max(startDateTime) FROM " + TABLE_NAME + ";");
        return 0;
    }

    /* Counts the overall rows in the database. */
    public long getRowCount(String userName)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {
        // count(*) always returns one row, so executeQuery has a value to read even for an empty
        // table.
        return Long.parseLong(executeQuery(userName, "SELECT count(*) FROM " + TABLE_NAME + ";"));
    }

    /* Tells if the table of given name exists in the database */
    public boolean isTableExisting(String userName, String tableName)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {
        TableResult result = dBase.executeQuerySync(userName,
                "PRAGMA table_info(" + tableName + ");");
        return (result.rows.size() > 0);
    }

    /* Counts the overall size of the recordings in the database. */
    public long getSizeOfAllRecordings(String userName) throws NumberFormatException,
            DatabaseUnavailableException, SQLException, SQLite.Exception {
        // SUM is NULL on an empty table, which becomes 0.
        Object res = executeQuery(userName, "SELECT SUM(fileSize) FROM " + TABLE_NAME + ";");
        return (res == null) ? 0 : Long.parseLong((String) res);
    }

    /* Counts the size of the unarchived the recordings in the database. */
    public long getSizeOfUnarchivedRecordings(String userName) throws NumberFormatException,
            DatabaseUnavailableException, SQLException, SQLite.Exception {
        Object res = executeQuery(userName,
                "SELECT SUM(fileSize) FROM " + TABLE_NAME + " where archived=0;");
        return (res == null) ? 0 : Long.parseLong((String) res);
    }

    /* Number of unarchived the recordings in the database. */
    public long getNumberOfUnarchivedRecordings(String userName) throws NumberFormatException,
            DatabaseUnavailableException,
            SQLException, SQLite.Exception {
        // COUNT never returns NULL, so here the text count is always parsed.
        Object res = executeQuery(userName, "SELECT COUNT(*) FROM " + TABLE_NAME + " where archived=0;");
        return (res == null) ? 0 : Long.parseLong((String) res);
    }

    /* Counts the size of the tagged the recordings in the database. */
    public long getSizeOfTaggedRecordings(String userName)
            throws NumberFormatException, DatabaseUnavailableException,
            SQLException, SQLite.Exception {
        Object res = executeQuery(userName, "SELECT SUM(fileSize) FROM " + TABLE_NAME + " where tagged=1;");
        return (res == null) ? 0 : Long.parseLong((String) res);
    }

    /* Number of tagged the recordings in the database. */
    public long getNumberOfTaggedRecordings(String userName) throws NumberFormatException,
            DatabaseUnavailableException,
            SQLException, SQLite.Exception {
        Object res = executeQuery(userName,
                "SELECT COUNT(*) FROM " + TABLE_NAME + " where tagged=1;");
        return (res == null) ? 0 : Long.parseLong((String) res);
    }

    public ArrayList getUnarchivedRecordings(String userName, long megaBytesSpace)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {
        // All unarchived rows are loaded into memory before the size cut-off is applied.
        ArrayList all = executeListQuery(userName,
                "SELECT * FROM " + TABLE_NAME + " where archived='0' " +
                "order by startDateTime;");
        ArrayList selected = new ArrayList();
        long size = 0;
        // Adds fileSize / 1000 (integer division) to a running total and stops before the row that
        // makes the total reach megaBytesSpace. For sizes 4000, 3000 and 5000 with megaBytesSpace
        // 10, the totals are 4, 7 and 12, so the first two rows are returned. With megaBytesSpace
        // 0 or less, nothing is returned.
        for (int i = 0; i < all.size(); i++) {
            Recording rec = (Recording) all.get(i);
            size += (rec.getFileSize() / 1000); // megabyte size
            if (size >= megaBytesSpace) {
                break;
            }
            selected.add(rec);
        }
        return selected;
    }

    /**
     * Returns key and file name of up to maxRows rows older than staleDate, oldest first.
     *
     * @param maxRows the number of rows to get back
     * @return String[][] rows of pKey and originalFileName
     * @throws DatabaseUnavailableException
     * @throws SQLException
     * @throws SQLite.Exception
     */
    public String[][] getStaleRecordings(String userName, long staleDate, int maxRows)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {
        // staleDate is compared with startDateTime, so it must be in epoch milliseconds like the
        // stored values; rows come oldest first, at most maxRows of them.
        String query = new String("SELECT pKey, originalFileName FROM " + TABLE_NAME +
                " WHERE startDateTime < " + staleDate + " order by startDateTime limit " +
                maxRows +
                ";");
        TableResult result =
                dBase.executeQuerySync(userName, query);
        // The outer array has one entry per returned row, and each entry becomes that row's array
        // of [pKey, originalFileName] text.
        String records[][] = new String[result.nrows][result.ncolumns];
        if (result != null) {
            for (int idx = 0; idx < result.rows.size(); idx++) {
                String row[] = (String[]) result.rows.elementAt(idx);
                if (row != null) {
                    records[idx] = row;
                }
            }
        }
        return records;
    }

    /**
     * Returns key and file name of the oldest rows, up to maxRows, from the database.
     *
     * @param maxRows the number of rows to get back
     * @return String[][] rows of pKey and originalFileName
     * @throws DatabaseUnavailableException
     * @throws SQLException
     * @throws SQLite.Exception
     */
    public String[][] getTimeOrderedRecordings(String userName, int maxRows)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {
        // Same shape as getStaleRecordings without the age filter, giving the oldest maxRows rows
        // of the whole table.
        String query = new String("SELECT pKey, originalFileName FROM " +
                TABLE_NAME + " order by startDateTime limit " + maxRows + ";");
        TableResult result =
                dBase.executeQuerySync(userName, query);
        String records[][] = new String[result.nrows][result.ncolumns];
        if (result != null) {
            for (int idx = 0; idx < result.rows.size(); idx++) {
                String row[] = (String[]) result.rows.elementAt(idx);
                if (row != null) {
                    records[idx] = row;
                }
            }
        }
        return records;
    }

    /**
     * Returns key and file name of the oldest archived rows, up to maxRows, from the database.
     *
     * @param maxRows the number of rows to get back
     * @return String[][] rows of pKey and originalFileName
     * @throws DatabaseUnavailableException
     * @throws SQLException
     * @throws SQLite.Exception
     */
    public String[][] getTimeOrderedArchivedRecordings(String userName, int maxRows)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {
        // Only archived rows, oldest first, in the same [pKey, originalFileName] form.
        String query = new String("SELECT pKey,originalFileName FROM " + TABLE_NAME +
                " WHERE archived=1 order by startDateTime limit " + maxRows + ";");
        TableResult result =
                dBase.executeQuerySync(userName, query);
        String records[][] = new String[result.nrows][result.ncolumns];
        if (result != null) {
            for (int idx = 0; idx < result.rows.size(); idx++) {
                String row[] = (String[]) result.rows.elementAt(idx);
                if (row != null) {
                    records[idx] = row;
                }
            }
        }
        return records;
    }

    // Merges the results specified by otherTable with the current table.
    public void mergeTable(String userName, RecordingTable otherTable)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {
        System.out.println("Merge begin : " + new Date());
        // Loads every row of otherTable into memory and inserts them here in one batch. pKey is
        // inserted as NULL, so the rows get new keys in this table. With callIndex present, a row
        // repeating an existing date, time and channel makes the insert fail and the error
        // propagate.
        ArrayList list = otherTable.getAllRecordings(userName);
        insertBatchRecords(userName, list);
        System.out.println("Merge end : " + new Date());
    }


    /**
     * Internal method that executes a query and parses the results,
     * which are returned.
     *
     * @param query String complete SQL query to execute
     * @return List Returns a List of Java SQLite records
     * @throws DatabaseUnavailableException
     * @throws SQLException
     * @throws SQLite.Exception
     */
    public ArrayList executeListQuery(String userName, String query)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {
        // A synchronous query whose rows each become a Recording. The query must return full rows,
        // as the SELECT * queries in this class do, since each row array is passed to the
        // Recording constructor.
        TableResult result = dBase.executeQuerySync(userName, query);
        return makeRecordingArray(result);
    }

    public void executeListQuery(String userName, String query, Callback callback)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {
        // Leaves row handling to the callback; nothing is collected or returned here.
        dBase.executeQuerySync(userName, query, callback);
    }

    /**
     * Executes a query that returns a single column for all rows of a table.
     */
    public String[] executeStringListQuery(String userName, String query)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {
        // Returns the first column of every row; a null row leaves a null entry at its position.
        TableResult result = dBase.executeQuerySync(userName, query);
        String ret[] = new String[result.rows.size()];
        if (result != null) {
            for (int i = 0; i < result.rows.size(); i++) {
                String row[] = (String[]) result.rows.elementAt(i);
                if (row != null) {
                    ret[i] = row[0];
                }
            }
        }
        return ret;
    }

    public String executeQuery(String userName, String query)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {
        // Returns the first column of the first row. A query that yields no rows makes
        // elementAt(0) throw ArrayIndexOutOfBoundsException, so this suits aggregates, which
        // always return one row.
        TableResult result = dBase.executeQuerySync(userName, query);
        String row[] = (String[]) result.rows.elementAt(0);
        return row[0];
    }

    public String[] executeMultiReturnQuery(String userName, String query)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {

        // Returns the whole first row, or null when there is none.
        TableResult result = dBase.executeQuerySync(userName, query);
        if (result.rows.size() == 0) {
            return null;
        }
        String row[] = (String[]) result.rows.elementAt(0);
        return row;
    }


    /**
     * Rolls back a database transaction
     */
    public void rollback(String userName)
            throws DatabaseUnavailableException, SQLException, SQLite.Exception {
        // Ends the transaction left open by a failed batch; if none is open, SQLite reports an
        // error, and that error propagates.
        dBase.executeQuerySync(userName, "rollback;");
    }

    /**
     * Parses the TableResult array to get the elements out in to
     * a list of Recording objects
     */
    private ArrayList makeRecordingArray(TableResult result) {
        // A null result gives an empty list, and null rows are skipped.
        ArrayList al = new ArrayList();
        if (result != null) {
            for (int i = 0; i < result.rows.size(); i++) {
                String row[] = (String[]) result.rows.elementAt(i);
                if (row != null) {
                    al.add(new Recording(row));
                }
            }
        }
        return al;
    }

    /**
     * Whereever there are single quotes in the value, they are escaped
     * out by adding another single quote.
     *
     * @param value String to escape
     * @return the updated escaped String
     */
    private String getEscapedValue(String value) {
        String escapedValue = value;
        // Each single quote is doubled, which is how SQL writes a quote inside a quoted literal,
        // so it's becomes it''s; a value without a quote comes back unchanged.
        int idx = value.indexOf('\'');
        if (idx >= 0) {
            escapedValue = value.replace("'", "''");
        }
        return escapedValue;
    }

    /**
     * Static, so it is set when the class loads, before the constructor logs through it, even
     * though it is declared last.
     */
    private static Logger logger = Logger.getLogger(RecordingTable.class.getPackage().getName());

}
