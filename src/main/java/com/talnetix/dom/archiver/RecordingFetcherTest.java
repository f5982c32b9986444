/*
 * Drains a RecordingFetcher for all calls from main, acting as its own ArchiveListener, whose
 * callbacks print to standard output.
 */
package com.talnetix.dom.archiver;

import com.talnetix.base.recordings.Recording;
import com.talnetix.base.settings.ArchiveCallsType;

public class RecordingFetcherTest implements ArchiveListener {

	private Recording rec;

	public RecordingFetcherTest() {
		try {
			System.out.println("Creating Fetcher");
			// The fetcher gets this object as its listener, and fetch runs before the loop drains
			// the recordings.
			RecordingFetcher fetcher = new RecordingFetcher(ArchiveCallsType.ALL_CALLS, this);
			fetcher.fetch();

			while (fetcher.hasMoreRecordings()) {
				// Each recording overwrites the field, so only the last one is kept.
				rec = fetcher.getNextRecording();
			}
			System.out.println("Done");

		} catch (Exception e) {
			// Any exception, including one from fetch, only prints its stack trace.
			e.printStackTrace();
		}
	}

	public static void main(String args[]) {
		new RecordingFetcherTest();
	}

	public void archiveCompleted(boolean moreToArchive){
		System.out.println("ArchiveCompleted");
        }

	public void archiveFailed(String errorMessage){ 
		System.out.println("ArchiveFailed "+errorMessage);
        }
	public void updateProgress(String message){ 
		System.out.println("Progress" + message);
        }
	
	public void insertCD(String volume, int totalVolumes){
		System.out.println("InsertCD");
        }
	
	public void archiveCancelled(){
		System.out.println("Archive Cancelled");
        }
	
	public void error(String message){
		System.out.println("ERROR! " + message);
        }
	
}
