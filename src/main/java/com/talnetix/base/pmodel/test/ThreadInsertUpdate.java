/*
 * Repeatedly inserts single dummy records into the main database's "TEST" table, timing each
 * insert and then sleeping for a random interval. Each record is forced to call direction 0,
 * channel 3 and raw-to-CLI "99", the values ThreadSearchByCriteria searches for.
 */
package com.talnetix.base.pmodel.test;

import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.DatabaseUnavailableException;
import com.talnetix.base.pmodel.RecordingTable;
import com.talnetix.base.recordings.Recording;

import java.sql.SQLException;
import java.util.Date;

public class ThreadInsertUpdate extends Thread {

	/**
	 * Stays null when the constructor's lookup throws.
	 */
	RecordingTable table;
	public static final String TEST = "TEST";
	
	public ThreadInsertUpdate(String name) {
		super(name);
		try{
			table = DBManager.getMainDB().getRecordingTable();
		}catch(SQLite.Exception e){
			e.printStackTrace();		
		}
	}
	
	public void run() 
	{
		// i > 0 holds until i++ wraps past Integer.MAX_VALUE to a negative value, so the loop runs
		// 2,147,483,647 times.
		for(int i=1; i>0; i++){
			try{	
				Recording rec = DummyRecordGenerator.create();
				// These fixed values replace the generator's random ones so the records match the
				// search threads' criteria.
				rec.setNotes("Created by thread Insert Update " +i);
				rec.setCallDirection(0);
				rec.setChannelNumber(Short.parseShort("3"));
				rec.setRawToCli("99");
				Date start = new Date();
				table.insertSingleRecord(TEST, rec);
				Date end = new Date();
				System.out.println(getName() +" : insert record  " +i +", Time taken : " 
						+ThreadCreateTable.getDuration(start,end));
				// Pauses between 0 and just under 10000 ms; the cast drops the fraction.
				sleep((long)(Math.random()*10000));
				
			}catch(SQLException se){
				se.printStackTrace();
				
			}catch(DatabaseUnavailableException ef){
				ef.printStackTrace();
			}catch(InterruptedException e){
				e.printStackTrace();
			}catch(SQLite.Exception e){
				e.printStackTrace();
			}
		}
		System.out.println("DONE! " +getName());
	}
}
