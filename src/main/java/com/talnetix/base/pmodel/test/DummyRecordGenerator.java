/*
 * Builds randomized Recording objects for the database tests. Each field comes from a fixed table
 * of strings or numbers, picked by comparing one Math.random() draw against cumulative thresholds.
 * create() is the only method that assembles a record: it calls the pickers and stamps the shared
 * static counter into the notes, the file name and the raw-to-CLI value. getStatus is not used by
 * create.
 */
package com.talnetix.base.pmodel.test;

import com.talnetix.base.recordings.Recording;

public class DummyRecordGenerator {
	/**
	 * Shared by all callers and increased once per create() call, so the first record built
	 * carries 0.
	 */
	private static int count=0;
	
	/**
	 * The key is always 0, and each flag below is an independent coin flip with probability of
	 * about one half; the fourth call (count 3) gives the file name "TR000003.trd".
	 */
	public static Recording create(){
		Recording rec = new Recording();
		rec.setKey(0);
		rec.setCallDirection(getCallDirection());
		rec.setCallLength(getCallLength());
		// getChannel only returns "1" to "16", which fits in a short, so parseShort succeeds.
		rec.setChannelNumber(Short.parseShort(getChannel()));
		// getNotes already appends the counter to the note text.
		rec.setNotes("" +getNotes(count));
		// The counter is appended without padding, so count 12 gives "TR0000012".
		String filename = "TR00000"+count;
		rec.setOriginalFileName(filename+".trd");
		rec.setStartDate(getDate());
		rec.setStartTime(getTime());
		// The GMT date and time are drawn separately from the local ones, so they need not match
		// them.
		rec.setStartDateGMT(getDate());
		rec.setStartTimeGMT(getTime());
		if(Math.random()>0.5)
			rec.setTimedOut();
		rec.setTagged(Math.random()>0.5);
		if(Math.random()>0.5)
			rec.setReserved();
		rec.setCurrentCall(Math.random()>0.5);
		rec.setArchived(Math.random()>0.5);
		if(Math.random()>0.5)
			rec.setDamaged();
		// Attributes are fixed at 89 for every record.
		rec.setAttributes(Short.parseShort("89"));
		// For example, "555 0105-3" when count is 3.
		rec.setRawToCli(getPhoneNumber()+"-"+count);
		// The counter is incremented only after its last use, so notes, file name and raw-to-CLI
		// of one record share the same value.
		count++;
		return rec;
	}
	
	/**
	 * The first bucket spans 0 to 0.10 and the rest are 0.05 wide, so "10:36:58" comes up about
	 * 10% of the time and each other time about 5%. A draw of 0.27 fails the tests up to 0.25 and
	 * returns "11:59:39".
	 */
	public static String getTime(){

		double num=Math.random();
		if(num<0.10){
			return "10:36:58";
		}else if(num<0.15){
			return "12:31:23";
		}else if(num<0.2){
			return "06:43:19";
		}else if(num<0.25){
			return "18:21:00";
		}else if(num<0.3){
			return "11:59:39";
		}else if(num<0.35){
			return "22:31:28";
		}else if(num<0.4){
			return "23:12:05";
		}else if(num<0.45){
			return "07:57:48";
		}else if(num<0.5){
			return "14:23:23";
		}else if(num<0.55){
			return "01:08:12";
		}else if(num<0.6){
			return "02:49:09";
		}else if(num<0.65){
			return "01:53:53";
		}else if(num<0.7){
			return "17:41:37";
		}else if(num<0.75){
			return "18:29:42";
		}else if(num<0.8){
			return "10:02:29";
		}else if(num<0.85){
			return "18:39:50";
		}else if(num<0.9){
			return "11:27:23";
		}else if(num<0.95){
			return "11:50:11";
		}else
			return "22:37:01";
		
	}
	/**
	 * Uses the same thresholds as getTime: all dates are in 2003 in "yyyy.MM.dd" form, and
	 * "2003.10.23" takes the widest 10% bucket.
	 */
	public static String getDate(){

		double num=Math.random();
		if(num<0.10){
			return "2003.10.23";
		}else if(num<0.15){
			return "2003.02.03";
		}else if(num<0.2){
			return "2003.12.23";
		}else if(num<0.25){
			return "2003.08.23";
		}else if(num<0.3){
			return "2003.05.07";
		}else if(num<0.35){
			return "2003.11.29";
		}else if(num<0.4){
			return "2003.10.01";
		}else if(num<0.45){
			return "2003.11.20";
		}else if(num<0.5){
			return "2003.08.19";
		}else if(num<0.55){
			return "2003.03.18";
		}else if(num<0.6){
			return "2003.03.28";
		}else if(num<0.65){
			return "2003.04.30";
		}else if(num<0.7){
			return "2003.05.11";
		}else if(num<0.75){
			return "2003.06.16";
		}else if(num<0.8){
			return "2003.07.21";
		}else if(num<0.85){
			return "2003.08.03";
		}else if(num<0.9){
			return "2003.09.12";
		}else if(num<0.95){
			return "2003.11.06";
		}else
			return "2003.12.31";
		
	}
	/**
	 * Channel "1" gets 10%, "2" to "15" get 5% each, and "16" takes every draw from 0.8 up, about
	 * 20%.
	 */
	public static String getChannel(){

		double num=Math.random();
		if(num<0.10){
			return "1";
		}else if(num<0.15){
			return "2";
		}else if(num<0.2){
			return "3";
		}else if(num<0.25){
			return "4";
		}else if(num<0.3){
			return "5";
		}else if(num<0.35){
			return "6";
		}else if(num<0.4){
			return "7";
		}else if(num<0.45){
			return "8";
		}else if(num<0.5){
			return "9";
		}else if(num<0.55){
			return "10";
		}else if(num<0.6){
			return "11";
		}else if(num<0.65){
			return "12";
		}else if(num<0.7){
			return "13";
		}else if(num<0.75){
			return "14";
		}else if(num<0.8){
			return "15";
		}else
			return "16";
		
	}
	/**
	 * Ten equal 10% buckets; a draw of 0.55 fails the tests up to 0.5 and returns 7200.
	 */
	public static long getCallLength(){

		double num=Math.random();
		if(num<0.10){
			return 5;
		}else if(num<0.20){
			return 30;
		}else if(num<0.3){
			return 80;
		}else if(num<0.4){
			return 100;
		}else if(num<0.5){
			return 3600;
		}else if(num<0.6){
			return 7200;
		}else if(num<0.7){
			return 7209;
		}else if(num<0.8){
			return 200;
		}else if(num<0.90){
			return 12;
		}else
			return 8;		
	}
	/**
	 * Splits 30% "Archived", 30% "Un-Archived" and 40% "Current call".
	 */
	public static String getStatus(){
		
		double num=Math.random();
		if(num<0.3){
			return "Archived";
		}else if(num<0.6){
			return "Un-Archived";
		}else{
			return "Current call";
		}		
	}
	/**
	 * Each of the ten numbers is picked with about 10% probability.
	 */
	public static String getPhoneNumber(){
		
		double num=Math.random();
		if(num<0.10){
			return "39 0555 010001";
		}else if(num<0.20){
			return "39 0555 010002";
		}else if(num<0.3){
			return "49 0555 010003";
		}else if(num<0.4){
			return "49 0555 010004";
		}else if(num<0.5){
			return "555 0105";
		}else if(num<0.6){
			return "555 0106";
		}else if(num<0.7){
			return "00966 55 501007";
		}else if(num<0.8){
			return "00923 55 501008";
		}else if(num<0.90){
			return "351 55 5010109";
		}else
			return "47 55501010";	
	}
	
	/**
	 * Picks the four note texts with 20%, 30%, 30% and 20% probability, each followed by number.
	 */
	public static String getNotes(int number){
		
		double num=Math.random();
		if(num<0.2){
			return "dangerous call, alert police. "+number;
		}else if(num<0.5){
			return "emergency call, verify with police. "+number;
		}else if(num<0.8){
			return "mistaken identity, no need to worry. "+number;
		}else
			return "test call. "+number;
	}
	
	/**
	 * Returns 0 for 40% of draws, 1 for 20% and 2 for 40%.
	 */
	public static int getCallDirection(){
		
		double num=Math.random();
		if(num<0.4){
			return 0;
		}else if(num<0.6){
			return 1;
		}else{
			return 2;
		}
	}
}
