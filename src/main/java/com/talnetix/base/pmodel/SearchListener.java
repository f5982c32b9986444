package com.talnetix.base.pmodel;

import java.util.ArrayList;

/**
 * Listener interface to get the results of a Searcher.
 */
public interface SearchListener {

	/**
	 * Progress of the search, to show to the user.
	 */
	public void searchStatus(String status);

	/**
	 * The search of the main database completed with the matched records.
	 */
	public void searchCallsComplete(ArrayList records, int numberFound, String earliestDate, String latestDate);

	/**
	 * The search of the main database failed.
	 */
	public void searchCallsFailed(String message);

	/**
	 * The search of an archive completed with the matched records.
	 */
	public void searchArchiveComplete(ArrayList records, int numberFound, String earliestDate, String latestDate);

	/**
	 * The search of an archive failed.
	 */
	public void searchArchiveFailed(String message);
}
