/*
 * Writes test recordings to the paths RecordingStorage generates, and deletes files under a local
 * recordings directory. testGetPath builds forty recordings, asks for each path, creates its
 * directories and then writes a FileHeader into the file.
 */
package com.talnetix.base.recordings;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * RecordingStorageTest.
 */
public class RecordingStorageTest extends TestCase {

	/**
	 * @param arg0 java.lang.String
	 */
	public RecordingStorageTest(String arg0) {
		super(arg0);
	}
	/**
	 * setUp.
	 * @throws java.lang.Exception
	 */
	protected void setUp() throws Exception {
		super.setUp();
	}

	/**
	 * Test writing recordings to their generated paths.
	 * @throws java.lang.Exception
	 */
	public void testGetPath() throws Exception {
		FileHeader header = new FileHeader();
		Calendar calendar = Calendar.getInstance();
		// 10 days, 4 files each.
		for (int i = 0; i < 10;i++) {			
			// roll changes only the day field, so at month end it wraps to day 1 of the same month
			// instead of moving to the next month.
			calendar.roll(Calendar.DAY_OF_MONTH, true);
			for (int j = 0; j < 4; j++) {					
				calendar.roll(Calendar.MINUTE, true);
				Recording recording = new Recording("", j, calendar.getTime());
				String path = RecordingStorage.getPath(recording);
				System.out.println(path);
				// The directories must exist before the FileOutputStream opens the path, or the
				// open throws FileNotFoundException.
				RecordingStorage.makeDirectories(recording);
				FileOutputStream out = new FileOutputStream(path);
				header.writeRecording(recording, out);			
				out.close();
			}
		}
	}
	
	public void testTraverse() {
		visitAllFiles(new File("recordings"));
	}
	
	/**
	 * Visits children in sorted name order and deletes only plain files, so the directories stay
	 * in place; a path that does not exist just gives a failed delete.
	 */
	public static void visitAllFiles(File dir) {
	    if (dir.isDirectory()) {
	        String[] children = dir.list();
            Arrays.sort(children);
	        for (int i=0; i<children.length; i++) {
	            visitAllFiles(new File(dir, children[i]));
	        }
	    } else {
	    	dir.delete();
	    }
	}

	/**
	 * @return junit.framework.Test
	 */
	public static Test suite() {
		return new TestSuite(RecordingStorageTest.class);
	}

	/**
	 * @param args java.lang.String[]
	 */
	public static void main(java.lang.String[] args) {
		TestRunner.run(suite());
	}
}
