/*
 * Exercises a recording table through table creation, single lookups, criteria searches, deletes,
 * updates, archiving and merging with a second database, printing results to the console. JUnit 3
 * builds a new instance for each test method, so the table is kept in the static field, and setUp
 * fills it through testCreateDataBase whenever that field is null. Each test catches the SQLite,
 * database-unavailable and SQL exceptions and only prints their stack traces, so those failures do
 * not fail the test. testMergeTable closes every database and clears the field, so any test that
 * runs after it starts from a freshly built table.
 */
package com.talnetix.base.pmodel.test;

import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.DBase;
import com.talnetix.base.pmodel.DatabaseUnavailableException;
import com.talnetix.base.pmodel.RecordingTable;
import com.talnetix.base.pmodel.SearchCriteria;
import com.talnetix.base.recordings.Recording;
import com.talnetix.tech.util.FileMgr;

import java.util.ArrayList;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.log4j.PropertyConfigurator;

/**
 *
 * Test the recording table operations.
 *
 *
 */
public class DBaseTest extends TestCase                                      {

    /**
     * Constructor for DBaseTest.
     * @param arg0 test name
     */
    public DBaseTest(String arg0) {
        super(arg0);
    }

    /**
     * Make sure the recording table is open before each test.
     */
    protected void setUp() throws Exception {
        super.setUp();
        // A null table means no table has been built yet, or testMergeTable has closed the
        // databases, so the table is rebuilt here before the test body runs.
        if (table == null) {
            testCreateDataBase();
        }
    }



    /**
     * Initialize Recording Table
     */
    public void testCreateDataBase() {

        // Builds the shared fixture: open the database, drop and recreate the TEST table, then
        // fill it with 200 generated records, so every run starts from the same row count.
        try {

             // create a new database file
             // ----------------------------
             table = (DBManager.getDB(FileMgr.makeFullPath("temporaryDB1"))).getRecordingTable();

             // drop old table
             // ------------------
             table.dropTable(TEST,true);

             // create table
             // ---------------
             table.createTable(TEST, true);

             // batch insert the records. In practice, this should happen
             // in another thread as it could take a long time to process
             // if there are a lot of records to insert.
             // --------------
             ArrayList v = new ArrayList();


             // All 200 records are collected in memory first and written in a single
             // insertBatchRecords call rather than one insert per record.
             for (int i=0; i<200; i++){
                 v.add(DummyRecordGenerator.create());
                 }

             table.insertBatchRecords(TEST, v);

             // The row count is read back from the table, so the printout shows what was stored
             // rather than the size of the list.
             System.out.println("Table created with " + table.getRowCount(TEST) + " records.");
             System.out.println("==== >> CREATE RECORDING TABLE.... PASS\n========================= ");
        }
        catch (SQLite.Exception e){
            // Each of these handlers only prints the stack trace, so a failed setup leaves table
            // assigned or null depending on where the exception was thrown.
            e.printStackTrace();
        }
        catch (com.talnetix.base.pmodel.DatabaseUnavailableException ex){
            ex.printStackTrace();
        }
        
        catch(java.sql.SQLException e)
        {
        	e.printStackTrace();
        }


    }


    /**
     *  Test retrieving of a single record
     */
    public void testGetSingleRecord(){

        try {
            for(int i=1; i<10; i++){

                // Asks for nine records by key, 1 through 9, and prints each one; the loop starts
                // at 1, not 0.
                Recording rec = table.getRecording(TEST, i);

                System.out.println("rec "+ i + "\n" + rec.toString());

            }

            System.out.println("==== >> RETRIEVE RECORDS.... PASS\n========================= ");
        }
        catch (SQLite.Exception e){
            e.printStackTrace();
        }
        catch (com.talnetix.base.pmodel.DatabaseUnavailableException ex){
            ex.printStackTrace();
        }
        catch(java.sql.SQLException e)
        {
        	e.printStackTrace();
        }
    }


    /**
     * Test searching routines
     */
     public void testSearchingRecords(){

         try {

             // The channel is given as a string, so "3" here is compared through SearchCriteria,
             // not as a number.
             SearchCriteria c1 = new SearchCriteria();

             // channel 3
             // note: it's a string !!!
             // -----------
             c1.setChannel(true,"3");

             // note contains "mis"
             // -------
             c1.setNoteKeyword(true, "mis");

             // Both the channel and the note keyword are enabled on the same criteria object
             // before the search is run.
             ArrayList list = table.getMatchingRecordings(TEST, c1);

             for (int i=0; i<list.size(); i++){
                 Recording rec = (Recording) list.get(i);
                 System.out.println("rec "+ i + "\n" + rec.toString());
             }

             System.out.println("found "+ list.size() + " records");

             System.out.println("==== >> SEARCH RECORDING TABLE ... PASS\n========================= ");

         }
         catch (SQLite.Exception e){
             e.printStackTrace();
         }
         catch (com.talnetix.base.pmodel.DatabaseUnavailableException ex){
             ex.printStackTrace();
         }
         catch(java.sql.SQLException e)
         {
         	e.printStackTrace();
         }
    }


     /**
      * Test deleting routine.
      */
     public void testDeleteRecord(){

         try {

             SearchCriteria c1 = new SearchCriteria();

             // delete records with channel 3
             // ---------------
             c1.setChannel(true,"3");

             // The matching records are fetched first and then deleted one by one, each through
             // its own deleteRecord call.
             ArrayList list = table.getMatchingRecordings(TEST, c1);

             for (int i=0; i<list.size(); i++){
                 Recording rec = (Recording) list.get(i);
                 table.deleteRecord(TEST, rec);
             }

             System.out.println("==== >> DELETING RECORDS ... PASS\n========================= ");

         }
         catch (SQLite.Exception e){
             e.printStackTrace();
         }
         catch (com.talnetix.base.pmodel.DatabaseUnavailableException ex){
             ex.printStackTrace();
         }
         catch(java.sql.SQLException e)
         {
         	e.printStackTrace();
         }

    }

     /**
      * Test updating routine.
      */
     public void testUpdateRecord(){

         try {

             SearchCriteria c1 = new SearchCriteria();

             // channel 8
             // -----------
             c1.setChannel(true,"8");

             // Selects the channel 8 records, which are then changed one by one below.
             ArrayList list = table.getMatchingRecordings(TEST, c1);

             for (int i=0; i<list.size(); i++){

                 Recording rec = (Recording) list.get(i);

                    // update these fields
                    // ----------------------
                    rec.setNotes("updated notes !!! " + i);
                    // new Short("99").shortValue() gives the short 99; each matching record gets
                    // this channel and notes ending in its index in the list, e.g. "updated notes
                    // !!! 0" for the first.
                    rec.setChannelNumber(new Short("99").shortValue());
                    // Each record is written back on its own, after both fields have been set on
                    // it.
                    table.updateRecord(TEST, rec);

             }

             System.out.println("==== >> UPDATE RECORDS ... PASS\n========================= ");

         }
         catch (SQLite.Exception e){
             e.printStackTrace();
         }
         catch (com.talnetix.base.pmodel.DatabaseUnavailableException ex){
             ex.printStackTrace();
         }
         catch(java.sql.SQLException e)
         {
         	e.printStackTrace();
         }

    }

         /**
         * Test retrieving all records.
         */
         public void testGetAllRecord(){

             try {

                 ArrayList list = table.getAllRecordings(TEST);

                 System.out.println("found "+ list.size() + " records");

                 System.out.println("==== >> GET ALL RECORDS ... PASS\n========================= ");

             }
             catch (SQLite.Exception e){
                 e.printStackTrace();
             }
             catch (com.talnetix.base.pmodel.DatabaseUnavailableException ex){
                 ex.printStackTrace();
             }
             catch(java.sql.SQLException e)
             {
             	e.printStackTrace();
             }

        }

         /**
          * Test getting unarchived records
          */
         public void testUnarchivedRecords(){

             try {

                 // The second argument is 15 here and 30 in testArchiveRecords; the printed
                 // messages treat it as megabytes of disk space the returned records must fit in.
                 ArrayList list = table.getUnarchivedRecordings(TEST, 15);

                 System.out.println("found "+ list.size() + " records that fits 15MB of disk space");

                 System.out.println("==== >> GET UNARCHIVED RECORDS ... PASS\n========================= ");

             }
             catch (SQLite.Exception e){
                 e.printStackTrace();
             }
             catch (com.talnetix.base.pmodel.DatabaseUnavailableException ex){
                 ex.printStackTrace();
             }
             catch(java.sql.SQLException e)
             {
             	e.printStackTrace();
             }

        }

         /**
          * Test archiving records
          */
         public void testArchiveRecords(){

             try {

                 ArrayList list = table.getUnarchivedRecordings(TEST, 30);

                 System.out.println("found "+ list.size() + " records that fits 30MB of disk space");

                 // Archives exactly the records the query returned, then prints their keys so the
                 // archived set can be checked by eye.
                 table.archiveBatchRecords(TEST, list);

                 System.out.println("these records have been archived :");

                 for (int i=0; i<list.size(); i++){
                     Recording rec = (Recording) list.get(i);
                     System.out.print( rec.getKey() + ", " );
                 }

                 System.out.println("\n==== >> ARCHIVING RECORDS ... PASS\n========================= ");

             }
             catch (SQLite.Exception e){
                 e.printStackTrace();
             }
             catch (com.talnetix.base.pmodel.DatabaseUnavailableException ex){
                 ex.printStackTrace();
             }
             catch(java.sql.SQLException e)
             {
             	e.printStackTrace();
             }

        }


        /**
         * Test merging tables
         */
        public void testMergeTable (){

             try {

                 // create a DB to merge with;
                 // ---------
                 DBase db2 =  DBManager.getDB("trlan_home/temporaryDB2");
                 // The second database is opened by a relative path, unlike the first, which goes
                 // through FileMgr.makeFullPath.
                 RecordingTable rt = db2.getRecordingTable();

                 // Dropping and recreating the TEST table in the second database keeps rows from
                 // earlier runs out of the merge.
                 rt.dropTable(TEST,true);
                 rt.createTable(TEST,true);

                 ArrayList v = new ArrayList();

                 // Thirty generated records are placed in the second table, so the merge has a
                 // known number of incoming rows to compare against the before and after counts.
                 for (int i=0; i<30; i++){
                     v.add(DummyRecordGenerator.create());
                 }

                 rt.insertBatchRecords(TEST, v);

                 // show current DB size before the merge
                 // -------
                 System.out.println("Current testDB has "+ table.getRowCount(TEST) + " records" );

                 // Merges the second database's TEST table into the shared table; the row counts
                 // printed before and after show the effect.
                 table.mergeTable(TEST, rt);

                 System.out.println("Merged testDB has "+ table.getRowCount(TEST) + " records" );

                 System.out.println("==== >> MERGE TABLE ... PASS\n========================= ");

         }
         catch (SQLite.Exception e){
             e.printStackTrace();
         }
         catch (com.talnetix.base.pmodel.DatabaseUnavailableException ex){
             ex.printStackTrace();
         }
         catch(java.sql.SQLException e)
         {
        	 e.printStackTrace();
         }
        
        // close all DBs
        DBManager.closeAllDB();
        // Closing every database leaves the static table pointing at a closed database, so it is
        // cleared here and setUp rebuilds it for any later test; this code sits after the catch
        // blocks and also runs after one of the three caught exceptions.
        table = null;

        }



    /**
     * Table name passed to every RecordingTable call in these tests.
     */
    public static final String TEST = "TEST";

    // test subject
    // ------------
    static RecordingTable table;


    /**
     * Collects every public test method of this class into one suite for the text runner in main.
     */
    public static Test suite() {
        return new TestSuite(DBaseTest.class);
    }

    public static void main(String []args)
        throws  DatabaseUnavailableException
                {

        // Logging is configured from log.properties in the working directory before any test runs.
        PropertyConfigurator.configure("log.properties");

        // Runs the suite in the console runner, which prints a summary of results when it
        // finishes.
        junit.textui.TestRunner.run(suite());


    }
}
