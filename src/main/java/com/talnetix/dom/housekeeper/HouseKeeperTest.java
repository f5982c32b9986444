/*
 * Fills the disk under /var/calls with dummy recording files and matching database rows, then runs
 * the housekeeper once. It checks that more archived than unarchived recordings were removed.
 * createRecordings recreates the TEST recording table, then creates pairs of files in passes until
 * disk usage exceeds 94 percent, batch-inserting each pass's rows. checkResources runs only after
 * this fill.
 */
package com.talnetix.dom.housekeeper;

import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.recordings.RecordingStorage;
import com.talnetix.os.SystemInfo;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Calendar;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.log4j.PropertyConfigurator;

public class HouseKeeperTest extends TestCase {

	private byte[] buffer = new byte[1000];
	
	public HouseKeeperTest(String name) {
		super(name);
	}
	
	public void testHouseKeeping() {

		createRecordings();

		HouseKeeper.getInstance().checkResources();

		// The comparison is strict, so equal counts fail the test.
		assertTrue(HouseKeeper.getInstance().getNumberUnarchivedRemoved() < HouseKeeper.getInstance().getNumberArchivedRemoved());
	}
	
	
	protected void setUp() throws Exception {
		super.setUp();
	}

	
	private void createRecordings() {
		
		// Errors are ignored, so a run with no existing table still continues.
		try {
			DBManager.getMainDB().getRecordingTable().dropTable("TEST", true);
		} catch (Exception dbe) {
			
		}
		
		try {
			DBManager.getMainDB().getRecordingTable().createTable("TEST", true);
		} catch (Exception dbe) {
			
		}

		Recording recording;
		Calendar calendar = Calendar.getInstance();
		ArrayList<Recording> list = new ArrayList<Recording>();
		int LOOPCOUNT = 100;
		
		// Usage is checked only between passes, so it can overshoot 94 percent by one pass: 100
		// pairs × 2 files × 2,000,000 bytes = 400,000,000 bytes.
		while (getUsedDiskSpace() <= 94) {
			for ( int j=0; j < LOOPCOUNT; j++) {
				// non-archived
				recording = new Recording(1);
				// The calendar is shared, so each pair moves +1 minute then −1 day. The archived
				// recording is dated almost a day before its partner, and the timeline drifts
				// backwards.
				calendar.add(Calendar.MINUTE, 1);
				recording.setStartDateTime(calendar.getTime());
				createFile(recording);
				list.add(recording);
				
				// archived
				recording = new Recording(1);
				recording.setArchived(true);
				calendar.add(Calendar.DATE, -1);
				recording.setStartDateTime(calendar.getTime());
				createFile(recording);
				list.add(recording);
				
			}
			try {
				DBManager.getMainDB().getRecordingTable().insertBatchRecords("HouseKeeperTest", list);
				list.clear();
			} catch (java.lang.Exception e) {
				e.printStackTrace();
			}
			System.out.println("DiskSpace" + getUsedDiskSpace());
		}
	}
	
	
	private void createFile(Recording recording) {
		
		String fileName = RecordingStorage.getPath(recording);
		// Stores the generated path on the recording, so its database row points at the file
		// created here.
		recording.setOriginalFileName(fileName);
		RecordingStorage.makeDirectories(recording);
		try {
			RandomAccessFile file = new RandomAccessFile(fileName, "rw");
			// Sizes the file to 2,000,000 bytes without writing any content.
			file.setLength(2000000);
			file.close();
		} catch (IOException e) {
			System.out.println("eror writing file " + fileName + " " + e.getMessage());
		}
	}
	
	
	public static Test suite() {
		return new TestSuite(HouseKeeperTest.class);
	}

	private int getUsedDiskSpace() {
		return(SystemInfo.getInstance().getDiskUsedPercentage("/var/calls"));
	}
	
	public static void main(String[] args) {
		PropertyConfigurator.configure("log4j.properties");
		TestRunner.run(suite());
		DBManager.closeAllDB();
	}

}
