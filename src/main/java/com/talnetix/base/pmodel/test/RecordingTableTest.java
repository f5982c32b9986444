/*
 * Holds manual, non-JUnit scenarios for the recording table, started from main, which currently
 * runs only testArchiveCalls. Most scenarios start ThreadCreateTable, ThreadInsertUpdate or
 * ThreadSearchByCriteria and return without waiting for them. Errors are printed, not asserted.
 */
package com.talnetix.base.pmodel.test;

import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.DBase;
import com.talnetix.base.pmodel.RecordingTable;
import com.talnetix.base.recordings.Recording;

import java.util.ArrayList;

/**
 * RecordingTable testcases
 *
 */
public class RecordingTableTest {

	public static final String TEST = "TEST";
	
	/**
	 * The ThreadCreateTable constructor creates the table on the calling thread; the 10000 inserts
	 * then run on the new thread after this method has returned.
	 */
	public static void testCreateTable() {
		
		try{
			ThreadCreateTable ctable = new ThreadCreateTable("MainDB", 10000);
			ctable.start();
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Starts three inserting and three searching threads on the main database, alternating. There
	 * is no join, so the method returns at once while the threads keep running.
	 */
	public static void testThreading(){
		
		ThreadInsertUpdate t1 = new ThreadInsertUpdate("Thread 1 ");
		t1.start();
		ThreadSearchByCriteria t2 = new ThreadSearchByCriteria("Thread 2 ");
		t2.start();
		ThreadInsertUpdate t3 = new ThreadInsertUpdate("Thread 3 ");
		t3.start();
		ThreadSearchByCriteria t4 = new ThreadSearchByCriteria("Thread 4 ");
		t4.start();
		ThreadInsertUpdate t5 = new ThreadInsertUpdate("Thread 5 ");
		t5.start();
		ThreadSearchByCriteria t6 = new ThreadSearchByCriteria("Thread 6 ");
		t6.start();
		
	}
	
	public static void testMisc(){
		try{
			RecordingTable table = DBManager.getMainDB().getRecordingTable();
			
			table.getTimeOfLastCall(TEST);
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Fills two separate databases, "aaa" and "bbb", with 10000 records each, concurrently.
	 */
	public static void testCreateMergeTables(){
			
		try{
			System.out.println("CREATE MERGE TABLES ... ");
			
			ThreadCreateTable c2 = new ThreadCreateTable("aaa", 10000);
			c2.start();
			ThreadCreateTable c3 = new ThreadCreateTable("bbb", 10000);
			c3.start();
			
			
		}catch(Exception e){
			e.printStackTrace();
		}   
	}

	/**
	 * Merges the "bbb" recording table into "aaa". Both databases should already be filled, for
	 * example by testCreateMergeTables once its threads have finished.
	 */
	public static void testMergeTable(){
		try{
			System.out.println("MERGE TABLES... ");
			DBase a = DBManager.getDB("aaa");
			DBase b = DBManager.getDB("bbb");
			a.mergeRecordingTable("TEST", b.getRecordingTable());
			
		}catch(Exception e){
			e.printStackTrace();
		}   
	}
	
	/**
	 * Prints each recording returned by getUnarchivedRecordings and then archives that same list
	 * in one batch call.
	 */
	public static void testArchiveCalls(){
		System.out.println("ARCHIVING CALLS ... ");
		try{
			RecordingTable table = DBManager.getMainDB().getRecordingTable();
			ArrayList list = table.getUnarchivedRecordings(TEST, 15);
			for(int i=0; i<list.size(); i++){
				Recording rec = (Recording) list.get(i);
				System.out.println("===============\n" +rec.toString());
			}
			table.archiveBatchRecords(TEST, list);
		}catch(Exception e){
			e.printStackTrace();
		}   
		
	}
	
	public static void main(String[] args) {
		
		testArchiveCalls();
		
	}

}
