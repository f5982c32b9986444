package com.talnetix.base.pmodel.test;

import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.DBRebuilder;
import com.talnetix.base.pmodel.RebuildListener;
import com.talnetix.base.pmodel.RecordingTable;
import com.talnetix.base.recordings.FileHeader;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.recordings.RecordingStorage;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 *
 * Test rebuilding a DB from recording files on disk.
 *
 *
 */
public class DBRebuilderTest extends TestCase  implements RebuildListener
                                    {

	private static Logger logger = Logger.getLogger("DBRebuilderTest");
	
	/*
	 * When generating TRC files, we remember every recording created
	 * in a set so we can later check against it to verify that we rebuilt
	 * our db table correctly.
	 */
	private HashSet recordingSet = new HashSet();
	
    /**
     * Constructor for DBRebuilderTest.
     * @param arg0 test name
     */
    public DBRebuilderTest(String arg0) {
        super(arg0);
    }


    /* (non-Javadoc)
     * @see junit.framework.TestCase#setUp()
     */
    protected void setUp() throws Exception {
        super.setUp();
        
    }

  
    public void createTRCFiles()  throws Exception
    {
    	/* remove previous build test directories */
    	
    	RecordingStorage.removeAllDirectories();    	
    	
        FileHeader fh = new FileHeader();
        
    	Calendar cal = Calendar.getInstance();

    	for (int i=0;i<10;i++)
    	{
            cal.roll(Calendar.DAY_OF_MONTH, true);
            
    		for (int n=0;n<4;n++)
    		{
    			cal.roll(Calendar.MINUTE, true);
    			
                Recording h = new Recording("", n, cal.getTime());

                /* remember this record */
                
                recordingSet.add(h);
                
                // compute where the record is stored
                String codedPath = RecordingStorage.getPath(h);
                h.setOriginalFileName(codedPath);
                
                System.out.println(codedPath);
                
                RecordingStorage.makeDirectories(h);      
                
		        // store the record on disk
		        FileOutputStream out = new FileOutputStream(codedPath);                
		
		        fh.writeRecording(h, out);
		        out.close();
    		}

    	}
    	
    }
    
    public void doTestRebuild() throws Exception
    {
    	// put records in the original directory
    	
        createTRCFiles();
        
    	// rebuild the db
    	
        DBRebuilder rebuilder = new DBRebuilder(DBManager.getDB("rebuildTestDB"));
        rebuilder.addListener(this);
        rebuilder.rebuild();

        // get rid of all the old files
        
        RecordingStorage.removeAllDirectories();
        
        // check our records 
    	
    	// lookup in our db table
    	
        RecordingTable searcher = DBManager.getDB("rebuildTestDB").getRecordingTable();
        
        ArrayList list = searcher.getAllRecordings("TEST");
        
        System.out.println("list size=" + list.size());
        System.out.println("set Size=" + recordingSet.size());
        
        // make sure that every record in our list is one
        // that we put on disk
        
        if(recordingSet.containsAll(list))
        {
            assertTrue(true);
        }
        else
        {
        	assertTrue(false);
        }
        	
        
    }
    

    public void testRebuildMainDB()
    {
    	DBRebuilder.getInstance().addListener(this);
    	DBRebuilder.getInstance().rebuild();
    }
   
    public static final String TEST = "TEST";


	
    public static Test suite() {
        return new TestSuite(DBRebuilderTest.class);
    }
       
    private static boolean done = false;
    
    /* (non-Javadoc)
     * @see com.talnetix.base.pmodel.RebuildListener#rebuildStart()
     */
    public void rebuildStart()
    {
		logger.debug("rebuildStart");
    }

    /* (non-Javadoc)
     * @see com.talnetix.base.pmodel.RebuildListener#nowProcessing(int, int)
     */
    public void nowProcessing(int progress, int size)
    {
		logger.debug("processed " + progress + " of " + size);
    }

    /* (non-Javadoc)
     * @see com.talnetix.base.pmodel.RebuildListener#rebuildEnd()
     */
    public void rebuildEnd()
    {
		logger.debug("rebuildEnd");
		done = true;
    }
    
    public static void main(String []args)
    {
    	PropertyConfigurator.configure("log.properties");

        
        TestRunner.run(suite());
        
        while(done == false)
        {
        	try
        	{
        		Thread.sleep(2*1000);
        	}
        	catch(InterruptedException ex)
        	{
        		
        	}
        }
        
        DBManager.closeAllDB();
    }
}
