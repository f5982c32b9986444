/*
 * Gathers recording rows from the main database into a file-backed string store, then hands them
 * back one Recording at a time. fetch() picks a query from the search criteria or, failing that,
 * the archive call type, and passes this object as the SQLite callback so each row arrives in
 * newrow. newrow writes each row's strings one after another into the store. After fetch() resets
 * the store for reading, callers loop on hasMoreRecordings and getNextRecording, which regroups
 * the strings by the row width.
 */
package com.talnetix.dom.archiver;

import SQLite.Callback;

import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.RecordingTable;
import com.talnetix.base.pmodel.SearchCriteria;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.settings.ArchiveCallsType;
import com.talnetix.tech.util.FileMgr;
import com.talnetix.tech.util.FileStringStore;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.io.File;
import java.io.IOException;

public class RecordingFetcher implements Callback {

	public static final String USER_NAME = "archiver";
	public static final int STRINGS_PER_REC = 22;

	public RecordingFetcher(SearchCriteria searchCriteria, ArchiveListener listener)
			throws Exception {
		
		this.searchCriteria = searchCriteria;
		stringsPerRecording = 0;
		numberOfFetchedCalls = 0;
		this.listener = listener;

		//create an archiver temp file
		matchedRecordings = new FileStringStore(FileMgr.getFullTempPath("matchedRecordings"));
	}

	/**
	 * Unlike the criteria constructor, this one passes the bare store name rather than a full temp
	 * path.
	 */
	public RecordingFetcher(ArchiveCallsType archiveType, ArchiveListener listener)
			throws Exception {
		
		this.callType = archiveType;
		stringsPerRecording = 0;
		numberOfFetchedCalls = 0;
		this.listener = listener;

		//create the matched recordings store file
		matchedRecordings = new FileStringStore("matchedRecordings");
	}
	
	public void fetch() throws Exception {

		// Criteria take precedence; a call type other than the three checked runs no query and
		// adds no rows.
		if (searchCriteria != null ) {
			RecordingTable table = DBManager.getMainDB2().getRecordingTable();
			table.getMatchingRecordings(USER_NAME, searchCriteria, this);
			// Rewinds the store so reads start at the first string written by the query.
			matchedRecordings.resetForReading();
		} else {
			RecordingTable table = DBManager.getMainDB2().getRecordingTable();
			if (callType == ArchiveCallsType.ALL_CALLS ) {
		 		table.getAllRecordings(USER_NAME, this);
			} else if (callType == ArchiveCallsType.TAGGED_CALLS){
				table.getTaggedRecordings(USER_NAME, this);
			} else if (callType == ArchiveCallsType.UNARCHIVED_CALLS){
				table.getUnarchivedRecordings(USER_NAME, this);
			} 
			matchedRecordings.resetForReading();
		}
	}

	public boolean hasMoreRecordings() {
		return !matchedRecordings.isEmpty();
	}

	public int getRecordingCount() {
		return matchedRecordings.getSize();
	}

	public Recording getNextRecording() throws IOException {

		// Uses the width taken from the first row; before any row arrives this is zero and the
		// recording gets an empty array.
		String[] stringArray = new String[stringsPerRecording];
		Recording recording = new Recording();

		for (int i = 0; i < stringsPerRecording; i++) {
			stringArray[i] = matchedRecordings.get();
		}

		recording.setValues(stringArray);

		return recording;
	}

	// Required by SQLite Callback

	public boolean newrow(String[] row) {

		// Returning true asks SQLite to abort the query.
		if (cancelled) {
			return true;
		}

		// All rows share one width, so with 22 columns, three rows store 66 strings, read back as
		// three groups of 22.
		if (stringsPerRecording == 0) {
			stringsPerRecording = row.length;
		}

		// Rows whose original file is missing are skipped; returning false lets the query
		// continue.
		File file = new File(Recording.getOriginalFileNameFromDBString(row[1]));
		if (!file.exists()) {
			// File associated with recording does not exist
			return false;
		}

		try {
			for (int i = 0; i < row.length; i++) {
				matchedRecordings.add(row[i]);
			}
			numberOfFetchedCalls++;

			// Every 1000th stored row, such as 1000 or 2000, reports progress and pauses for 100
			// ms.
			if (listener != null && (numberOfFetchedCalls % 1000) == 0) {
				listener
						.updateProgress(StringUtils.printf(Messages.getString("RecordingFetcher.Processed_%d_calls_4"),
								numberOfFetchedCalls));
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
			// The callback cannot throw IOException, so the failure is kept for getError and the
			// query is aborted.
			error = new Exception(e);
			return true;
		}

		return false;
	}

	public void columns(String[] columns) {
	}

	public void types(String[] types) {
	}

	public Exception getError() {
		return error;
	}

	public int getNumberOfFetchedCalls() {
		return numberOfFetchedCalls;
	}

	public void cancel() {
		this.cancelled = true;
	}

	private SearchCriteria searchCriteria;
	private ArchiveCallsType callType;	
	private int stringsPerRecording;
	private int numberOfFetchedCalls;
	private Exception error;
	private boolean cancelled = false;
	private FileStringStore matchedRecordings;
	private ArchiveListener listener; 
}
