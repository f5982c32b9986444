/*
 * Creates the "TEST" recording table in a named database on construction, then on run() fills it
 * with dummy records. The records are all generated in memory first and inserted in one batch,
 * then start, end and elapsed time are printed. getDuration is reused by the other test thread
 * classes to format their timings.
 */
package com.talnetix.base.pmodel.test;

import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.DBase;
import com.talnetix.base.pmodel.RecordingTable;
import com.talnetix.base.recordings.Recording;

import java.sql.Time;
import java.util.ArrayList;
import java.util.Date;

public class ThreadCreateTable  extends Thread {

	/**
	 * The number of records run() generates and inserts.
	 */
	int count;
	RecordingTable table;
	String name;
	public static final String TEST = "TEST";
	
	/**
	 * Database lookup and table creation happen here, on the caller's thread. Their exceptions
	 * reach the caller, so no thread is created when either fails.
	 */
	public ThreadCreateTable(String name, int howMany)throws Exception
	{
		super(name);

		count = howMany;
		this.name = name;
		DBase db = DBManager.getDB(name);
		table = db.getRecordingTable();
		table.createTable(TEST, true);
	}

	public void run()
	{
		// start is taken before generation, so the reported duration covers both building and
		// inserting the records.
		Date start = new Date();
		System.out.println("Thread create table started " +start.toString());
		ArrayList v = new ArrayList();
		for(int i=0; i<count; i++){
		    Recording rec = DummyRecordGenerator.create();
		    v.add(rec);
		}
		Date end = new Date();
		System.out.println("Created "+count +" records in " +end.toString());
		try{
			// A failed batch insert is only printed; the summary below is still printed.
			table.insertBatchRecords(TEST, v);
		}catch(Exception e){
			e.printStackTrace();
		}
		end = new Date();
		System.out.println("----------------------------------");
		System.out.println("Inserted "+count +" records in " +getName());
		System.out.println("begin = " +start);
		System.out.println("end   = " +end);
		System.out.println("duration = " +getDuration(start,end));
		System.out.println("----------------------------------");				
	}
	
	/**
	 * Wraps the millisecond difference in java.sql.Time, whose toString prints hh:mm:ss in the
	 * JVM's default time zone and drops milliseconds. 90,500 ms prints as 00:01:30 when that zone
	 * is UTC.
	 */
	public static String getDuration(Date start, Date end){
		long dur = end.getTime() - start.getTime();
		return new Time(dur).toString();
	}
}
