package com.talnetix.app.remoteui.search;

import com.talnetix.base.pmodel.SearchCriteria;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.settings.TRProfile;

import java.util.ArrayList;

/**
 * The SearchState class stores the state of the Search pane.
 *
 */
public class SearchState {

	/** Maximum rows to return for any database search */
	public final static int MAX_ROWS = 50;

	/** Search Dropdown State var = Search Root */
	public final static int SD_ROOT = 3;
	
	/** Search Dropdown State var = Search Telephony Recorder */
	public final static int SD_TR = 4;
	
	/** Search Dropdown State var = Search CD */
	public final static int SD_CD = 5;
		
	/** Search Dropdown State var = Search Local Folders */
	public final static int SD_LOCAL_FOLDERS = 8;

	/** Search Dropdown State var = Search Remote Resources */
	public final static int SD_REMOTE_RESOURCES = 9;
	
	/** Search Dropdown State var = Search CD Drives */
	public final static int SD_CD_DRIVES = 10;

	/** Search Dropdown State var = Search Network Shares on Telephony Recorder */
	public final static int SD_NETWORK_SHARE_TR = 14;

	/** Search Dropdown State var = Search Network Shares on archive */
	public final static int SD_NETWORK_SHARE_ARCHIVE = 15;
	
	/** Search Device in effect. Default to root */
	private int searchDevice = SearchState.SD_ROOT;

	
	/** 
	 * Device Specific Qualifier for Search. e.g: For Search = TR,
	 * SearchDeviceQualifier = TR Name.
	 * For Search = LocalFolders, SearchDeviceQualifier = Folder Name. 
	 */
	private String searchDeviceQualifier;

	
	/** Search Error Reported. */
	private String searchError;
	
	/** 
	 * Search Result - List of search results (type Recording) as
	 * returned by the DB Search result.
	 */
	private ArrayList searchResult;

	/** Number of calls found by last search. */
	private int numberCallsFound;

	/** Index of the current selection from the search result. */
	private int searchSelection;

	/** Indices of all current selections from the search result. */
	private int[] searchSelections;
	
	/** Search TR Profile. */
	private TRProfile searchTRProfile;

	/** Retrieval file prefix. File is accessed from local machine */
	private String localResourcePath = null;

	private String earliestDate;
	private String latestDate;
	
	
	private String dbFileName;

	private SearchCriteria searchCriteria;
	
	
	/* Singleton Instance object */
	private static SearchState sInstance = new SearchState();	
	
	
	/**
	 * Private constructor.
	 */
	private SearchState() { }
	
	
	/**
	 * The single instance is created eagerly, and the constructor is private, so every caller
	 * shares one search state.
	 */
	public static SearchState getInstance() {
		
		return sInstance;
	}
	
	
	public int getSearchDevice() {
		
		return searchDevice;
	}
	
	public String getSearchDeviceQualifier() {
		
		return searchDeviceQualifier;
	}

	public String getSearchError() {
		
		return searchError;
	}

	public ArrayList getSearchResult() {
		
		return searchResult;
	}

	/**
	 * Return the recording selected from the search result by the user, or
	 * null if the selection is outside the search result.
	 */
	public Recording getSelectedRecording() {
		
		Recording rec = null;

		// A negative or too-large selection returns null rather than throwing, and so does a
		// missing result list.
		if (searchResult != null &&
			searchSelection >= 0 &&
			searchResult.size() > searchSelection) {
			
			rec = (Recording) searchResult.get( searchSelection );
		}

		return rec;
	}
	
	
	/**
	 * Return all currently selected recordings. 
	 */
	public Recording[] getSelectedRecordings() {
		
		// Returns null if either the result list or the selections are unset. Empty selections
		// give an empty array. Each index must lie inside searchResult, because nothing here
		// checks bounds.
		if ((searchResult != null) && (searchSelections != null)) {
		
			Recording[] recordings = new Recording[ searchSelections.length ];
			
			for (int i = 0; i < searchSelections.length; i++) {
				
				recordings[i] = (Recording) searchResult.get( searchSelections[i] );
			}

			return recordings;
		}
		
		return null;
	}
		
	
	public int getSearchSelection() {
		
		return searchSelection;
	}
	
	public int[] getSearchSelections() {
		
		return searchSelections;
	}

	
	public void setSearchDevice( int device ) {
		
		searchDevice = device;
	}
	
	public void setSearchDeviceQualifier( String qualifier ) {
		
		searchDeviceQualifier = qualifier;		
	}
	
	public void setSearchError( String error ) {
		
		searchError = error;
	}
	
	/**
	 * The list is stored by reference, and the selection indices are left as they are. Set the
	 * selections again after replacing the result so they point into the new list.
	 */
	public void setSearchResult( ArrayList result ) {
		
		searchResult = result;
	}
	
	/**
	 * This is an index into searchResult. Values outside it make getSelectedRecording return null.
	 */
	public void setSearchSelection( int selection ) {
		
		searchSelection = selection;
	}

	/**
	 * These indices are used without bounds checks by getSelectedRecordings.
	 */
	public void setSearchSelections( int[] selections ) {
		
		searchSelections = selections;
	}
	
	
	public TRProfile getSearchTRProfile() {
				
		return searchTRProfile;
	}
	
	public void setSearchTRProfile( TRProfile profile ) {
		
		searchTRProfile = profile;
	}

	
	public String getLocalResourcePath() {
		
		return localResourcePath;
	}
	
	public void setLocalResourcePath( String path ) {
		
		localResourcePath = path;
	}

	
	public int getNumberCallsFound() {
		
		return numberCallsFound;
	}

	public void setNumberCallsFound(int count){
		numberCallsFound = count;
	}


	public String getEarliestDate(){
		return earliestDate;
	}

	public String getLatestDate(){
		return latestDate;
	}

	public void setEarliestDate(String date){
		earliestDate = date;
	}

	public void setLatestDate(String date){
		latestDate = date;
	}


	public SearchCriteria getSearchCriteria() {
		
		return searchCriteria;
	}
	
	
	public void setSearchCriteria( SearchCriteria criteria ) {
		
		searchCriteria = criteria;
	}
	

	public String getDbFileName() {
		return dbFileName;
	}
	
	public void setDbFileName( String dbFileName ) {
		this.dbFileName = dbFileName;
	}
}
