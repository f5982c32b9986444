/*
 * Runs JUnit 3 checks against the main database's recording table, always passing "TEST" as the
 * first argument. Only testSingleRecord and testGetMatchingRecordings do any work; the other test
 * methods are empty and pass without checks. In both working tests, any of the three caught
 * exception types is logged and then turned into a failure with assertTrue(false).
 */
package com.talnetix.base.pmodel.test;

import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.DatabaseUnavailableException;
import com.talnetix.base.pmodel.RecordingTable;
import com.talnetix.base.pmodel.SearchCriteria;
import com.talnetix.base.recordings.Recording;

import java.sql.SQLException;
import java.util.ArrayList;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.log4j.Logger;

public class RecordingSearcherTest extends TestCase 
{
    /**
     * The logger is named by the package string, not by this class.
     */
    private static Logger logger = Logger.getLogger("com.talnetix.base.pmodel.test");
	public static final String TEST = "TEST";
	
    /**
     * JUnit 3 uses the name to select which test method this instance runs.
     */
    public RecordingSearcherTest(String str)
    {
        super(str);
    }

    /**
     * Looks up the recording with key 1 and prints it before checking the result.
     */
    public void testSingleRecord()
    {
        logger.debug("testSingleRecord");
        
        try{
            
            RecordingTable searcher = DBManager.getMainDB().getRecordingTable();
            Recording rec = searcher.getRecording(TEST, 1l);
            System.out.println("========\n" +rec.toString());
            assertTrue(rec != null);
            
        }catch (DatabaseUnavailableException e) {
            logger.debug("UnexpectedException:", e);
            // Forces a failure so a database error is reported as a failed test instead of being
            // hidden by the catch.
            assertTrue(false);
            
            
        } catch (SQLException e) {
			logger.debug("UnexpectedException:", e);
			assertTrue(false);
			
		} catch (SQLite.Exception e) {
			logger.debug("UnexpectedException:", e);
			assertTrue(false);
		}
	}
    
    /**
     * Each of these empty tests passes as soon as it runs.
     */
    public void testGetTimeOfLastCall() {
    }

    public void testGetDateChannelCriteria() {
       
    }

    public void testGetUnarchivedRecordings() {}

    public void testGetTimeOrderedArchivedRecordings() {}
    
    public void testGetTimeOrderedUnarchivedRecordings() {}
    
    /**
     * Searches for channel "2", call direction "0" and note keyword "mist". "mist" is a prefix of
     * the "mistaken identity" note that DummyRecordGenerator writes. An empty result list runs no
     * assertion and passes.
     */
    public void testGetMatchingRecordings() {
        logger.debug("testGetMatchingRecordings");
        
        try{
            
            SearchCriteria cr = new SearchCriteria();
            cr.setChannel(true, "2");
            cr.setCallDirection(true, "0");
            cr.setNoteKeyword(true, "mist");
            
            RecordingTable searcher = DBManager.getMainDB().getRecordingTable();
            ArrayList list = searcher.getMatchingRecordings(TEST, cr);
            System.out.println("========== Search criteria is \n" +cr.toString());
            for(int i=0; i<list.size(); i++){
	            // The raw ArrayList needs a cast back to Recording.
	            Recording rec = (Recording) list.get(i);
	            System.out.println("========\n" +rec.toString());
	            assertTrue(rec != null);
            }
            
        }catch (DatabaseUnavailableException e) {
            logger.debug("UnexpectedException:", e);
            assertTrue(false);
            
            
        } catch (SQLException e) {
			logger.debug("UnexpectedException:", e);
			assertTrue(false);
			
		} catch (SQLite.Exception e) {
			logger.debug("UnexpectedException:", e);
			assertTrue(false);
		}
	}
    
    public void testRecordingSearcher() {
    }
    
    public void testMergeDatabases() {
    }
    
    /**
     * TestSuite collects every public test method of the class by reflection.
     */
    public static Test suite() 
    {
        return new TestSuite(RecordingSearcherTest.class);
    }
    /**
     * Runs the suite with the text runner and prints the results to the console.
     */
    public static void main(String args[])throws DatabaseUnavailableException 
    { 
        TestRunner.run(suite());
    }
}
