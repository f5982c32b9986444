/*
 * Repeatedly searches the main database's "TEST" table for call direction "0", channel "3" and
 * phone number "99", the values ThreadInsertUpdate writes. It prints each search's duration and
 * hit count.
 */
package com.talnetix.base.pmodel.test;

import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.RecordingTable;
import com.talnetix.base.pmodel.SearchCriteria;

import java.util.ArrayList;
import java.util.Date;

public class ThreadSearchByCriteria extends Thread {

	RecordingTable table;
	public static final String TEST = "TEST";
	
	/**
	 * Any exception here is printed and leaves table null.
	 */
	public ThreadSearchByCriteria(String name) {
		super(name);
		try{
			table = DBManager.getMainDB().getRecordingTable();
		}catch(Exception e){
			e.printStackTrace();		
		}
	}
	
	public void run() 
	{
		// Runs until i wraps past Integer.MAX_VALUE, with no pause between searches.
		for(int i=1; i>0; i++){
			SearchCriteria sc = new SearchCriteria();
			sc.setCallDirection(true,"0");
			sc.setChannel(true,"3");
			sc.setPhoneNumber(true, "99");
			search(sc, i);
		}
		System.out.println("DONE! " +getName());
	}
	
	/**
	 * Exceptions are printed and swallowed, so one failed search does not stop the loop.
	 */
	private void search(SearchCriteria sc, int i){
		try{
			Date start = new Date();
			ArrayList list = table.getMatchingRecordings(TEST, sc);
			Date end = new Date();
			System.out.println(getName() +" : search records " +i +", Time taken : " 
					+ThreadCreateTable.getDuration(start,end) 
					+", Found : " +list.size());
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
}
