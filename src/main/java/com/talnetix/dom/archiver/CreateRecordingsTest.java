/*
 * Fills recording storage with dummy recordings and then prints the disk usage percentage for
 * /var/calls. For each of 80000 minutes stepping back from now, it creates 16 recordings, each
 * written as a header and then padded to a fixed file length.
 */
package com.talnetix.dom.archiver;

import com.talnetix.base.recordings.FileHeader;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.recordings.RecordingStorage;
import com.talnetix.os.SystemInfo;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Calendar;

/**
 * 
 * 	The <code>CreateRecordingsTest</code> class
 */
public class CreateRecordingsTest {

	public CreateRecordingsTest() {
		super();

	}
	
	public void createRecordings () {
		Calendar today = Calendar.getInstance();
		for (int i = 0; i < 80000; i++) {				
			for (int j = 0; j < 16; j++) {
				Recording r = new Recording(today.getTime(), j);
				r.setCallLength(10L);
				r.setCurrentCall(false);
				createFile(r);
			}
			// Stepping back one minute per outer pass gives each batch of 16 its own timestamp,
			// reaching 80000 minutes into the past.
			today.add(Calendar.MINUTE, -1);
		}
		System.out.println("DiskSpace" + SystemInfo.getInstance().getDiskUsedPercentage("/var/calls"));
		
	}
	
	private void createFile(Recording r) {
		FileHeader header = new FileHeader();
		String path = RecordingStorage.getPath(r);
		r.setOriginalFileName(path);
		// Parent directories must exist before opening, since RandomAccessFile fails with
		// FileNotFoundException when they are missing.
		RecordingStorage.makeDirectories(r);
		try {
	        RandomAccessFile recordingFile = new RandomAccessFile(path, "rw");
	                
	        header.writeRecording(r, recordingFile);
	
	        // Pads or truncates the file to exactly 10000 bytes, whatever length the header left.
	        recordingFile.setLength(10000L);
	        
	        recordingFile.close();
		} catch (IOException e) {
			// A failed file is only reported, and the loop goes on with the next recording.
			System.out.println("eror writing file " + path + " " + e.getMessage());
		}
	}

	public static void main(String[] args) {
		CreateRecordingsTest test = new CreateRecordingsTest();
		test.createRecordings();
	}
}
