package com.talnetix.app.remoteui.search;

import com.talnetix.app.embeddedui.common.util.SwingWorker;
import com.talnetix.app.remote.connection.Connection;
import com.talnetix.app.remote.connection.ConnectionException;
import com.talnetix.app.remote.connection.ConnectionManager;
import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.app.remoteui.common.TableSorter;
import com.talnetix.app.remoteui.common.dlg.ProgressDialog;
import com.talnetix.app.remoteui.common.util.BaseFrame;
import com.talnetix.app.remoteui.playback.LocalFolderDatabase;
import com.talnetix.app.remoteui.playback.PlaybackControl;
import com.talnetix.base.audio.file.AudioFileMgr;
import com.talnetix.base.audio.file.TRAudioFile;
import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.DBase;
import com.talnetix.base.pmodel.RecordingTable;
import com.talnetix.base.pmodel.SearchCriteria;
import com.talnetix.base.pmodel.SearchListener;
import com.talnetix.base.pmodel.SearchRangeResult;
import com.talnetix.base.pmodel.Searcher;
import com.talnetix.base.pmodelRI.TalnetixBusyException;
import com.talnetix.base.recordings.DateTimeFormatter;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.AuthorizedExtensionsSet;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.base.settings.UserProfile;
import com.talnetix.tech.util.DBCodec;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.BitSet;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class is the main controller for searches and other anciliary searching controls (progress bar, and the
 * SearchPanel itself)
 */
public class SearchController implements ActionListener, ListSelectionListener, SearchListener {

    private SearchController() {
    }

    /**
     * Hook up all the events on the panel to control reactions
     */
    public void updateSearchPanel() {
        searchButton = SearchPanel.getInstance().getBtnSearch();
        searchButton.addActionListener(this);
        Searcher.getInstance().addListener(this);
    }

    /**
     * set the table for search controller (we need a pointer here to listen for table selections
     *
     * @param table
     * @param model
     */
    public void setTable(JTable table, CallListModel model) {
        searchTable = table;
        table.setModel(model);
        // need to listen to changes in the selection and record them in the search state
        ListSelectionModel rowSM = table.getSelectionModel();
        rowSM.addListSelectionListener(this);
        handleTableSelection(rowSM);
    }

    public JTable getTable() {
        return searchTable;
    }

    /**
     * Set the "more" button for the search controller to manage
     *
     * @param moreButton
     */
    public void setMoreButton(JButton moreButton) {
        this.moreButton = moreButton;
        this.moreButton.addActionListener(this);
    }

    /**
     * Get the table sorter (in place to simplify the sharing of this feature at a high level)
     *
     * @return
     */
    public TableSorter getTableSorter() {
        return tableSorter;
    }

    /**
     * Get the callListModel object from this
     *
     * @return
     */
    public CallListModel getCallListModel() {
        return callListModel;
    }

    /**
     * set the callListModel object for the search and table stuff
     *
     * @param model
     */
    public void setCallListModel(CallListModel model) {
        callListModel = model;
        // must have a sorter on all these tables or no sorting is available
        if (tableSorter == null)
            tableSorter = new TableSorter(); // dummy up a new one if necessary
        tableSorter.cancelSorting();
        tableSorter.setTableModel(callListModel);
        tableSorter.setTableHeader(searchTable.getTableHeader());
        searchTable.setModel(tableSorter);
        callListModel.fireTableDataChanged();
    }

    /**
     * Value changed will be called whenever the selection of the table changes. We need to update the search state
     * with the selected rows.
     */
    public void valueChanged(ListSelectionEvent e) {
        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
        handleTableSelection(lsm);
    }

    private void handleTableSelection(ListSelectionModel lsm) {
        // lsm is where the selection lives
        int selectedRow = lsm.getMinSelectionIndex();
        int[] selectedRows = searchTable.getSelectedRows();
        // If we are using a sorter, then the table model index of the search row
        // is not correct, find the correct model index
        if (tableSorter != null) {
            if (selectedRow > -1)
                selectedRow = tableSorter.modelIndex(selectedRow);
            for (int i = 0; i < selectedRows.length; i++) {
                if (selectedRows[i] > -1) {
                    selectedRows[i] = tableSorter.modelIndex(selectedRows[i]);
                }
            }
        }
        // here we can do something interesting with the selection
        SearchState.getInstance().setSearchSelection(selectedRow);
        SearchState.getInstance().setSearchSelections(selectedRows);
        // Selection was changed or nothing was selected
        int selectedCol = searchTable.getSelectedColumn(); // get the selected column
        if (selectedCol < 0) {
            return; // nothing was selected
        }
    }

    /**
     * handle button presses from the various search buttons
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == searchButton) {
            moreButton.setEnabled(false);
            // grab the search criteria
            SearchCriteria critera = SearchPanel.getInstance().getCriteria();
            // we must convey the critera to the searcher here so it has a method to search
            SearchState.getInstance().setSearchCriteria(critera);
            SwingWorker worker = new SwingWorker(null) {
                public Object construct() {
                    SearchController.getInstance().doSearch();
                    return null;
                }

                public void finished() {
                    SearchController.getInstance().doSearchComplete();
                }
            };
            worker.start();
            // now create a progress dialog
            progressDialog = new ProgressDialog(BaseFrame.getFrame(), Messages.getString("SearchController.Searching..._1")); //$NON-NLS-1$
            progressDialog.setVisible(true);

        } else if (e.getSource() == moreButton) {
            moreButton.setEnabled(false);
            // grab the search criteria
            SearchCriteria critera = SearchPanel.getInstance().getCriteria();
            // tweak it so it is based on the last record in the current search results
            ArrayList searchRecords = SearchState.getInstance().getSearchResult();
            if (searchRecords != null && searchRecords.size() > 1) {
                Recording lastRow = (Recording) searchRecords.get(searchRecords.size() - 1);
                critera.setFollowOnQuery(lastRow.getStartDate(), lastRow.getStartTime(), lastRow.getChannelNumber(), true);
            }
            // we must convey the critera to the searcher here so it has a method to search
            SearchState.getInstance().setSearchCriteria(critera);
            SwingWorker worker = new SwingWorker(null) {
                public Object construct() {
                    SearchController.getInstance().doSearch();
                    return null;
                }

                public void finished() {
                    SearchController.getInstance().doMoreComplete();
                }
            };
            worker.start();
            // now create a progress dialog
            progressDialog = new ProgressDialog(BaseFrame.getFrame(), Messages.getString("SearchController.Searching..._1")); //$NON-NLS-1$
            progressDialog.setVisible(true);
        }
    }

    /**
     * set the call model database to be empty (for the table sortering models)
     */
    public void clearTable() {
        // set the model for the current table
        callListModel = new CallListModel(new ArrayList());
        searchTable.setModel(callListModel);
        moreButton.setEnabled(false);
    }

    /**
     * Clear the search results after a recorder has gone or is otherwise deselected
     */
    public void clearSearchResults() {
        SearchState.getInstance().setSearchDevice(3);
        SearchState.getInstance().setNumberCallsFound(0);
        SearchState.getInstance().setSearchResult(new ArrayList());
        SearchState.getInstance().setSearchSelection(-1);
        SearchState.getInstance().setSearchSelections(null);
    }

    /**
     * given an earliest and a latest YYYY.MM.DD a set of printable stuff is established (for a TR or archive result)
     *
     * @param earliest
     * @param latest
     * @throws java.text.ParseException
     */
    private void setSearchDates(String earliest, String latest) throws ParseException {
        SearchState searchState = SearchState.getInstance();
        DateFormat dateFormatPrintable = DateTimeFormatter.getPrintableDateFormat(); //$NON-NLS-1$
        String printableEarliestDate = dateFormatPrintable.format(dateFormatDB.parse(earliest.replaceAll("-","\\."))); //$NON-NLS-1$
        String printableLatestDate = dateFormatPrintable.format(dateFormatDB.parse(latest.replaceAll("-","\\."))); //$NON-NLS-1$
        searchState.setEarliestDate(printableEarliestDate);
        searchState.setLatestDate(printableLatestDate);
    }

    /**
     * This is the method that does the work of the search (typically invoked in separate thread to keep the
     * display responsive) Workhorse function of the searching. Based on the current search criteria object, we do
     * the actual search. Different methods are employed for different searching modes.
     */
    private void doSearch() {
        SearchState searchState = SearchState.getInstance();
        searchState.setSearchResult(null);
        searchState.setSearchError(null);

        SearchCriteria currentSearchCriteria = searchState.getSearchCriteria();

        try
        {
            int searchDevice = searchState.getSearchDevice();
            switch (searchDevice) {
                // search a remote TR unit
                case 4:
                    // construct the basic critera object
                    SearchCriteria trSearchCriteria = new SearchCriteria(currentSearchCriteria);
                    // The searhState should have a TRProfile as current profile, get it
                    Connection con = null;
                    TRProfile currentTRProfile = searchState.getSearchTRProfile();
					ArrayList alCallsFoundBySearch;
					try {
						System.out.println(trSearchCriteria.getSQLQuery(false));
						
						// grab the authorized extension set
						AuthorizedExtensionsSet authExtensions = currentTRProfile
								.getAuthorizedExtensions();
						// Assert this in our critera
						trSearchCriteria.setAuthChannels(true, authExtensions);
						// If the user is not authorized for any channels, then we punt
						// this search
						if (authExtensions.isNoneAuthorized()) {
							searchState.setSearchResult(null);
							throw new Exception(
									Messages
											.getString("SearchController.NotAuthorizedAnyChannels")); //$NON-NLS-1$
						}

						// Print again with the authorized channels applied
						System.out.println(trSearchCriteria.getSQLQuery(false));

						con = ConnectionManager.getConnection(currentTRProfile);
						System.out.println(currentTRProfile.getAddress() + " : " + currentSearchCriteria.getSQLQuery(false));

						alCallsFoundBySearch = con.getMainDatabase().getMatchingRecordings(trSearchCriteria, con.getSecurityKey());
					} catch (RemoteException e) {
						PlaybackControl.getInstance().handleRemoteException(e, currentTRProfile, false);
						throw new RemoteException(e.getMessage());
					} catch (ConnectionException e) {
						PlaybackControl.getInstance().handleConnectionException(e, currentTRProfile, false);
						throw new ConnectionException(e.getMessage());
					} catch (TalnetixSecurityException e) {
						PlaybackControl.getInstance().handleSecurityException(e, currentTRProfile, false);
						throw new TalnetixSecurityException(e.getMessage());
					} catch (TalnetixBusyException e){
						PlaybackControl.getInstance().handleBusyException(e);
						throw new TalnetixBusyException("",e.getReasonType());
					}
                    searchState.setSearchResult(alCallsFoundBySearch);
                    SearchRangeResult rangeResult_TR = con.getMainDatabase().getSearchRangeResult(con.getSecurityKey(), trSearchCriteria);
                    searchState.setNumberCallsFound(rangeResult_TR.getCount());
                    if (rangeResult_TR.getCount() > 0) {
                        setSearchDates(rangeResult_TR.getMinDate(), rangeResult_TR.getMaxDate());
                    }
                    break;
                // it's a CD: search the media database on it
                case 5:
                case 10:
					// check for CD and if not found, tell the user
					String cdDrive = CurrentUser.getCurrentUser().findCDDrive();
					if (cdDrive != null && !cdDrive.equals("")) { //$NON-NLS-1$
						// check that the CD drive can be read and if not, break from the case
						File theDirectory = new File(cdDrive);
						String[] files; // holds the directory contents
						if ((files = theDirectory.list()) == null) {
							searchArchiveFailed(Messages.getString("SearchController.Cannot_Read_CD_6")); //$NON-NLS-1$
						} else {
							searchState.setSearchResult(DBManager.getMediaDB()
									.getRecordingTable().getMatchingRecordings(
											"LOCAL_USER", currentSearchCriteria)); //$NON-NLS-1$
							SearchRangeResult rangeResult = DBManager
									.getMediaDB().getRecordingTable()
									.getSearchRangeResult("LOCAL_USER",
											currentSearchCriteria); //$NON-NLS-1$
							searchState.setNumberCallsFound(rangeResult
									.getCount());
							if (rangeResult.getCount() > 0) {
								setSearchDates(rangeResult.getMinDate(),
										rangeResult.getMaxDate());
							}
						}
					} else {
						searchArchiveFailed(Messages.getString("SearchController.No_CD_Drive_Configured_4")); //$NON-NLS-1$
					}
                    break;

                // local folder
                case 8:
                    // yes we want to pull the recording list from this
                    searchState.setSearchResult(LocalFolderDatabase.getInstance().getRecordings(currentSearchCriteria));
                    // handle number searched and dates of search stuff
                    SearchRangeResult rangeResult = LocalFolderDatabase.getInstance().getSearchRangeResult(currentSearchCriteria);
                    searchState.setNumberCallsFound(rangeResult.getCount());
                    if (rangeResult.getCount() > 0) {
                        setSearchDates(rangeResult.getMinDate(), rangeResult.getMaxDate());
                    }
                    break;
                // search all TRs is not supported
                case 9:
                    System.out.println("Search All TRs"); //$NON-NLS-1$
                    searchState.setSearchResult(null);
                    searchState.setSearchError(Messages.getString("SearchController.Please_select_a_device_to_Search_9")); //$NON-NLS-1$
                    break;
                // TR archive database file (plain or encrypted)
                case 14:
                case 15:
                    String dbName = searchState.getDbFileName();
                    DBase db = null;
                    RecordingTable table = null;
                    try {
                        db = DBManager.getDB(dbName);
                        table = db.getRecordingTable();
                    } catch (SQLite.Exception e1) {
                        DBManager.closeDB(dbName);
                        e1.printStackTrace();
                        break;
                    }
                    // tweak the currentSearchCriteria to include only those beloing to this
                    // TR file
                    TRProfile trProfile = searchState.getSearchTRProfile();
                    // set the critera up for authorized searching
                    if (trProfile != null) {
                        AuthorizedExtensionsSet authExtensions = trProfile.getAuthorizedExtensions();
                        currentSearchCriteria.setAuthChannels(true, authExtensions);
                    }
                    // now do the search
                    searchState.setSearchResult(table.getMatchingRecordings("LOCAL_USER", currentSearchCriteria)); //$NON-NLS-1$
                    SearchRangeResult rangeResult_NS = table.getSearchRangeResult("LOCAL_USER", currentSearchCriteria); //$NON-NLS-1$
                    searchState.setNumberCallsFound(rangeResult_NS.getCount());
                    if (rangeResult_NS.getCount() > 0) {
                        setSearchDates(rangeResult_NS.getMinDate(), rangeResult_NS.getMaxDate());
                    }
                    DBManager.closeDB(dbName);
                    break;
                default:
                    searchState.setSearchResult(null);
                    searchState.setSearchError(Messages.getString("SearchController.Please_select_a_CD_a_local_folder_or_a_remote_TR_unit_before_searching")); //$NON-NLS-1$
                    break;
            }
        } catch (Exception err) {
            err.printStackTrace();
            searchState.setSearchError(err.getMessage());
        }
    }

	public void setSearchResult(String file) {
		UserProfile profile = CurrentUser.getCurrentUser();
		ArrayList records = new ArrayList(1);
		TRAudioFile audioFile = null;
		try {
			audioFile = AudioFileMgr.openForReading(file);

			Recording recording = new Recording(audioFile.getHeaderInfo());
			recording.setOriginalFileName(file);
			records.add(recording);

			TRProfile trProf = profile.getTRProfileByRecID(Integer
					.parseInt(recording.getRecorderID()));
			// If the recording is authorized, proceed with adding to the list.
			if (trProf != null && trProf.getAuthorizedExtensions().isAuthorizedRecording(recording)) {
				SearchState.getInstance().setNumberCallsFound(1);
				SearchState.getInstance().setSearchResult(records);
				SearchState.getInstance().setSearchSelection(-1);
				SearchState.getInstance().setSearchSelections(null);
				SearchState.getInstance().setEarliestDate(
						recording.getStartDate());
				SearchState.getInstance().setLatestDate(
						recording.getStartDate());
				SearchState.getInstance().setSearchDevice(8);
				callListModel = new CallListModel(SearchState.getInstance()
						.getSearchResult());
				setCallListModel(callListModel);

			} else {
				JOptionPane
						.showMessageDialog(
								BaseFrame.getFrame(),
								Messages
										.getString("SearchController.NotAuthorizedForThisRecording"),
								Messages
										.getString("SearchController.NotAuthorized"),
								JOptionPane.ERROR_MESSAGE);
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (audioFile != null) {
				try {
					audioFile.close();
				} catch (IOException ie) {
				}
			}
		}
	}

    /**
     * Certain search criteria may be difficult to search efficiently (i.e. keyword searches within notes) For these
     * types of searches we use a "pruning" technique by removing records from the current search record list.
     *
     * @param criteria
     */
    private void pruneSearchResults(SearchCriteria criteria) {
        String note = DBCodec.bareBonesDecode(criteria.getNoteKeyword());
        int numberOfCalls = SearchState.getInstance().getNumberCallsFound();
        ArrayList results = SearchState.getInstance().getSearchResult();
        Recording rec;
        for (int i = results.size() - 1; i >= 0; i--) {
            rec = (Recording) results.get(i);
            if (rec.getNotes().indexOf(note) < 0) {
                results.remove(i);
                numberOfCalls--;
                SearchState.getInstance().setNumberCallsFound(numberOfCalls);
            }
        }
    }

    /**
     * Count and display all the found calls. It's easier to do this here than in the thread object calling into
     * our methods.
     */
    private void doSearchComplete() {
        progressDialog.setVisible(false);
        progressDialog = null;
        String msg;
        if (SearchState.getInstance().getSearchResult() != null) {
            SearchCriteria currentSearchCriteria = SearchState.getInstance().getSearchCriteria();
            if (currentSearchCriteria.isSearchByNotes()) {
                pruneSearchResults(currentSearchCriteria);
            }
            callListModel = new CallListModel(SearchState.getInstance().getSearchResult());
            setCallListModel(callListModel);
            if (SearchState.getInstance().getNumberCallsFound() > 0) {
                msg = StringUtils.printf(Messages.getString("SearchController.Found_%d_matching_calls_between_%s_and_%s_n_1"), new Object[]{new Integer((int) SearchState.getInstance().getNumberCallsFound()), SearchState.getInstance().getEarliestDate(), SearchState.getInstance().getLatestDate()}); //$NON-NLS-1$
            } else {
                msg = Messages.getString("SearchController.No_matching_calls_found_n_2"); //$NON-NLS-1$
            }
            if (SearchState.getInstance().getNumberCallsFound() > 49) {
                moreButton.setEnabled(true);
                msg += StringUtils.printf(Messages.getString("SearchController.Displaying_%d_calls"), new Object[]{new Integer(50)}); //$NON-NLS-1$
            }
            JOptionPane.showMessageDialog(BaseFrame.getFrame(), msg, Messages.getString("SearchController.Search_Result_13"), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$

        } else if (SearchState.getInstance().getSearchError() != null) {
            JOptionPane.showMessageDialog(BaseFrame.getFrame(), StringUtils.printf(Messages.getString("SearchController.Search_Failed_%s_14"), new Object[]{SearchState.getInstance().getSearchError()}), //$NON-NLS-1$
                    Messages.getString("SearchController.Search_Failed_15"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
        }
    }

    /**
     * Used for the more button after search is complete
     */
    private void doMoreComplete() {
        progressDialog.setVisible(false);
        progressDialog = null;
        if (SearchState.getInstance().getSearchResult() != null) {
            SearchCriteria currentSearchCriteria = SearchState.getInstance().getSearchCriteria();
            if (currentSearchCriteria.isSearchByNotes()) {
                pruneSearchResults(currentSearchCriteria);
            }
            callListModel = new CallListModel(SearchState.getInstance().getSearchResult());
            setCallListModel(callListModel);
            if (SearchState.getInstance().getNumberCallsFound() > 49) {
                moreButton.setEnabled(true);
            }
        } else if (SearchState.getInstance().getSearchError() != null) {
            JOptionPane.showMessageDialog(BaseFrame.getFrame(), StringUtils.printf(Messages.getString("SearchController.Search_Failed_%s_14"), new Object[]{SearchState.getInstance().getSearchError()}), //$NON-NLS-1$
                    Messages.getString("SearchController.Search_Failed_15"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
        }
    }

    /**
     * SearchListener callbacks; only the archive ones update the search state
     */
    public void searchStatus(String msg) {
    }

    public void searchCallsComplete(ArrayList calls, int numberCallsFound, String earliestDateFound, String lastDateFound) {
    }

    public void searchCallsFailed(String errorMesg) {
    }

    public void searchCDComplete(ArrayList calls, int numberCallsFound, String earliestDateFound, String lastDateFound) {
    }

    public void searchCDFailed(String errorMesg) {
    }

    public void searchArchiveComplete(ArrayList calls, int numberCallsFound, String earliestDateFound, String lastDateFound) {
        System.out.println("EarliestDate = " + earliestDateFound); //$NON-NLS-1$
        System.out.println("LatestDate= " + lastDateFound); //$NON-NLS-1$

        SearchState.getInstance().setNumberCallsFound(numberCallsFound);
        SearchState.getInstance().setSearchResult(calls);
        SearchState.getInstance().setSearchSelection(-1);
        SearchState.getInstance().setSearchSelections(null);
        SearchState.getInstance().setEarliestDate(earliestDateFound);
        SearchState.getInstance().setLatestDate(lastDateFound);
    }

    public void searchArchiveFailed(String errorMesg) {
        SearchState.getInstance().setSearchResult(null);
        SearchState.getInstance().setSearchError(errorMesg);
    }


    public static SearchController getInstance() {
        return sInstance;
    }

    private SimpleDateFormat dateFormatDB = new SimpleDateFormat("yyyy.MM.dd"); //$NON-NLS-1$
    private TableSorter tableSorter = null;
    private ProgressDialog progressDialog;
    private BitSet columnEnabler;

    private CallListModel callListModel = new CallListModel();
    private JTable searchTable;

    private JButton searchButton;
    private JButton moreButton;
    private static SearchController sInstance = new SearchController();
}
