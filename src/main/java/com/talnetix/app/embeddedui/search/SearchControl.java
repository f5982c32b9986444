/*
 * Drives the call search screen: it runs searches of the main recorder DB or of an archive, plays
 * a chosen result, tags or untags every matched call, and starts a manual archive. Searches,
 * tagging and archiving run in SwingWorker background tasks, and results come back through the
 * SearchListener and ArchiveListener callbacks below, which fill the table and the progress
 * dialog. The archiveSearch flag chooses which of the two result lists every row lookup reads.
 * Before an archive recording plays, the archive is mounted, and it is unmounted again on stop. In
 * recent-calls mode, each completed main search schedules the next one on a timer.
 */
package com.talnetix.app.embeddedui.search;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.embeddedui.TRLanEmbeddedControl;
import com.talnetix.app.embeddedui.common.BaseControl;
import com.talnetix.app.embeddedui.common.SessionManager;
import com.talnetix.app.embeddedui.common.SessionState;
import com.talnetix.app.embeddedui.common.dlg.InfoDlgUser;
import com.talnetix.app.embeddedui.common.dlg.LongMessageOKCancelDlg;
import com.talnetix.app.embeddedui.common.dlg.ManualArchiveDlg;
import com.talnetix.app.embeddedui.common.dlg.MessageOkDlg;
import com.talnetix.app.embeddedui.common.dlg.MessageYesNoCancelDlg;
import com.talnetix.app.embeddedui.common.dlg.SearchArchiveDlg;
import com.talnetix.app.embeddedui.common.dlg.SearchCallDlg;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.table.SwSearchCallListModel;
import com.talnetix.app.embeddedui.common.util.PlaybackDriver;
import com.talnetix.app.embeddedui.common.util.SwingWorker;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.base.audio.PlaybackTimeListener;
import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.DatabaseUnavailableException;
import com.talnetix.base.pmodel.SearchCriteria;
import com.talnetix.base.pmodel.SearchListener;
import com.talnetix.base.pmodel.Searcher;
import com.talnetix.base.recordings.DateTimeFormatter;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.settings.ArchiveCallsType;
import com.talnetix.base.settings.ArchiveDeviceType;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.ManualArchiveSettings;
import com.talnetix.base.settings.NetworkShareType;
import com.talnetix.base.settings.RecentCallsSettings;
import com.talnetix.base.settings.SearchArchiveSettings;
import com.talnetix.dom.archiver.ArchiveListener;
import com.talnetix.dom.archiver.Archiver;
import com.talnetix.dom.archiver.ManualArchiveOptions;
import com.talnetix.dom.player.EmbeddedPlaybackSession;
import com.talnetix.dom.player.PlaybackManager;
import com.talnetix.os.SystemInfo;
import com.talnetix.os.UpdateException;
import com.talnetix.tech.timer.SafeTimer;
import com.talnetix.tech.timer.SafeTimerTask;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import javax.sound.sampled.LineUnavailableException;
import javax.swing.JButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Controller for the SEARCH screen.
 * <ol type="a">
 * <li>
 * Search matched calls on the main DB.
 * </li>
 * <li>
 * Search matched calls on the archive.
 * </li>
 * <li>
 * Tag|Untag all search records on the main DB.
 * </li>
 * <li>
 * Start manual archive.
 * </li>
 * <li>
 * Automatic search of recent calls on the main DB.
 * </li>
 * </ol>
 */

public class SearchControl
       extends BaseControl
       implements SearchListener, ArchiveListener, ListSelectionListener,
                  PlaybackTimeListener
{
  // The table model
  private SwSearchCallListModel model ;

  // View that displays search results
  private SearchView view ;
  /**
   * Order in which the up and down keys move focus: Search, Tag All, Archive, Recent Calls, then
   * the results table.
   */
  private TabSequence tabSequence ;

  // Search results kept in memory
  private ArrayList currentRecords ;
  /**
   * Rows of the last archive search; row lookups use this list instead of currentRecords while
   * archiveSearch is true.
   */
  private ArrayList archiveSearchRecords ;
  /**
   * Total number of matches reported by the last search, which can be larger than the number of
   * rows held; -1 means no search has completed yet.
   */
  private int numberOfCallsFound ;
  /**
   * Null until the first search. The rewind and forward keys turn it into a follow-on query, and
   * every search callback clears that follow-on state again.
   */
  private SearchCriteria currentSearchCriteria ;
  /**
   * True when the table shows archive results, so playback must mount the archive and tagging is
   * blocked.
   */
  private boolean archiveSearch ;

  // Playback session for main DB and archive DB recordings
  private EmbeddedPlaybackSession playbackSession ;
  /**
   * Keeps the progress label and the table in step with the playback session.
   */
  private PlaybackDriver statusDriver ;

  // Used to show user information about search/archive progress
  private InfoDlgUser infoDlgUser ;

  // For archiver errors
  private String cdFailureReason ;
  /**
   * The reason and number are copied into fields so that the Runnable in insertCD can read them on
   * the Swing thread.
   */
  private int cdNumber ;
  /**
   * Set to this in the constructor and handed to the Archiver from inside the worker, where this
   * would refer to the worker instead.
   */
  private ArchiveListener archiveListener ;
  /**
   * Remembered from handleManualArchive so that archiveCompleted knows whether the archived calls
   * were also removed from the main DB.
   */
  private boolean deleteCalls ;

  // For keeping up-to-date recent calls
  private boolean recentCallsMode ;
  /**
   * Used for one-shot refreshes: each finished main search in recent-calls mode schedules exactly
   * one RecentCallsTask.
   */
  private SafeTimer recentCallsTimer ;
  /**
   * Null until recent-calls mode is first switched on; enableRecentCallsMode creates a new one
   * each time.
   */
  private SafeTimer buttonBlinkTimer;
  /**
   * The button's real label, captured before any blinking, so the label can be restored even if
   * the blink task left it blank.
   */
  private String blinkButtonText ;

  /**
   * The most recently constructed controller, which getInstance returns.
   */
  private static SearchControl searchControl ;

  /**
   * Blinks a button by switching its label between empty and the text it had when the task was
   * built; enableRecentCallsMode runs it every second.
   */
  private class ButtonBlinkTask extends SafeTimerTask{
	  private JButton jButton ;
	  private String jButtonText ;
	  public ButtonBlinkTask(String name, JButton jButton){
		  super(name);
		  this.jButton = jButton;
		  this.jButtonText = jButton.getText();
	  }
	  public void run(){
		 String currentText = jButton.getText();
		 // An empty label means the last tick blanked it, so this tick puts the text back.
		 if (currentText.equalsIgnoreCase("")){
			 jButton.setText(jButtonText);
		 }
		 else{
			 jButton.setText("");
		 }
		 jButton.repaint();
	  }
  }
  
  /**
   * One-shot timer task that reruns the recent-calls search of the main DB.
   */
  private class RecentCallsTask
                extends SafeTimerTask
  {
    public RecentCallsTask( String name )
      { super( name );
      }
    /**
     * The mode can be switched off after the task was scheduled, and this check stops a late task
     * from replacing the list. For that reason disableRecentCallsMode never cancels the pending
     * task.
     */
    public void run()
    { if( !recentCallsMode ) return ;
      if( logger.isDebugEnabled() )
        logger.debug( "RecentCallsTask updating the SEARCH screen." );
      RecentCallsSettings rcs = EmbeddedDB.getInstance().getRecentCallsSettings() ;
      // A new criteria object built only from the configured record count, so no user criteria or
      // follow-on state from earlier searches carries into the refresh.
      currentSearchCriteria = new SearchCriteria( rcs.getRecordsToShow() );
      handleSearch();
    }
  }

  private static Logger logger =
                Logger.getLogger( "com.talnetix.app.embeddedui.search" );

  /**
   * Builds the view and its table model and sets the initial state. It then registers with the
   * Searcher singleton and the shared embedded playback session so that their callbacks reach this
   * object.
   */
  public SearchControl(TRLanEmbeddedControl control)
  { super( control );

    String title = LanguageBundle.getInstance().getText( "search_view" );
    model = new SwSearchCallListModel();
    view = new SearchView( model, title );
    // Row selection changes go to valueChanged, which shows the agent name and notes of the
    // selected row.
    view.getTable().getSelectionModel().addListSelectionListener( this );

    tabSequence = new TabSequence();
    tabSequence.add( view.getBtnSearch() );
    tabSequence.add( view.getBtnTagAll() );
    tabSequence.add( view.getBtnArchive() );
    tabSequence.add( view.getBtnRecentCalls() );
    tabSequence.add( view.getTable() );

    currentRecords = null ;
    archiveSearchRecords = null ;
    // -1 is kept until a search completes; manual archive only offers the current criteria when
    // this is greater than 0.
    numberOfCallsFound = -1 ;
    currentSearchCriteria = null ;
    archiveSearch = false ;
    playbackSession = PlaybackManager.getInstance().getEmbeddedPlaybackSession();
    statusDriver = new PlaybackDriver( view.getProgressLabel(), view.getTable() );
    infoDlgUser = null ;
    cdFailureReason = null ;
    cdNumber = 0 ;
    archiveListener = this ;
    deleteCalls = false ;
    recentCallsMode = false ;
    recentCallsTimer = new SafeTimer( false, "Recent Calls Timer" );
    buttonBlinkTimer = null;
    // Read here, before any blink task can have blanked the label.
    blinkButtonText = view.getBtnRecentCalls().getText();
    
    // After this call, searchCallsComplete and the other SearchListener callbacks deliver the
    // results of every handleSearch and handleSearchArchive call.
    Searcher.getInstance().addListener( this );
    playbackSession.addPlaybackTimeListener( this );
    // Makes this instance the one that getInstance returns.
    searchControl = this ;

    // Tag All stays disabled until a main DB search completes, because tagging works only on main
    // DB results.
    view.getBtnTagAll().setEnabled( false );
  }

  /**
   * Returns null if no SearchControl has been constructed yet.
   */
  public static SearchControl getInstance()
  { return searchControl ;
  }

  public SearchView getView()
  { return view ;
  }

  /**
   * A selection event gives the range of rows that changed, so the code uses whichever end of that
   * range is now selected. Example: moving from row 3 to row 5 gives first=3 and last=5; row 3 is
   * no longer selected, so row=5.
   */
  public void valueChanged( ListSelectionEvent e )
  { // Find the selected row and show its agent name and notes
    int row = -1 ;
    ListSelectionModel lsm = (ListSelectionModel)e.getSource();
    if( lsm.isSelectedIndex( e.getFirstIndex() ) )
      row = e.getFirstIndex() ;
    else if( lsm.isSelectedIndex( e.getLastIndex() ) )
      row = e.getLastIndex() ;
    if( row < 0 )
      { view.setNotes( "" );
        return ;
      }

    Recording rec = null ;
    // Main results are used only when they exist and the screen is not in archive mode; otherwise
    // the archive list is used. The table row index is assumed to be valid for the chosen list.
    if( ( currentRecords != null ) &&
        ( currentRecords.size() > 0 ) &&
        !archiveSearch )
    { rec = (Recording)currentRecords.get( row );
    }
    else if( ( archiveSearchRecords != null ) &&
             ( archiveSearchRecords.size() > 0 ) )
    { rec = (Recording)archiveSearchRecords.get( row );
    }

    if( rec == null )
      { view.setNotes( "" );
        return ;
      }

    // The agent name goes on its own line and the notes follow; either part is left out when it is
    // null.
    StringBuffer sb = new StringBuffer();
    sb.append( "" );
    if( rec.getAgentName() != null ) { sb.append( rec.getAgentName() ); sb.append( "\n" ); }
    if( rec.getNotes() != null ) { sb.append( rec.getNotes() ); }
    view.setNotes( sb.toString() );
  }

  /**
   * Any key leaves recent-calls mode first, so a periodic refresh cannot replace the list while
   * the user is working with it. The key is then handled according to whether playback is stopped.
   */
  public void handleTRKeyPress( TRKeyEvent ne )
  { disableRecentCallsMode();

    // Focus only moves between controls while nothing is playing.
    if( ne.isUpKey() )
    { if( playbackSession.isStop() )
        tabSequence.tabUp();
    }
    else if( ne.isDownKey() )
    { if( playbackSession.isStop() )
        tabSequence.tabDown();
    }
    else if( ne.isPlayKey() )
    { if( playbackSession.isStop() ) {
    	  handleStartPlay() ;
      }
      else{
	      // Play starts when stopped, pauses when playing and resumes when paused.
	      if( playbackSession.isPlaying() ){
	    	  playbackSession.pause();
	    	  statusDriver.pause();
	      }
	      else{ 
	    	  playbackSession.play();
	    	  statusDriver.play() ;
     		  // The arrow keys are locked again on resume; only handleStopPlay unlocks them.
     		  view.getTable().enableArrowKeys( false );
        	  view.getScrollPane().enableArrowKeys( false );
	      }
      }
    }
    else if( ne.isStopKey() )
    { if( !playbackSession.isStop() ) {
        // Stop ends playback. With nothing playing, the key goes to the session manager's timeOut
        // instead.
        handleStopPlay() ;
    	}
      else{
            // Nothing is playing, so hand over to the session manager
            SessionManager.getInstance().timeOut();
      }
    }
    else if( ne.isRewindKey() )
    { if( !playbackSession.isStop() )
      { // Manipulate the display / progress indicator
        // During playback, rewind moves within the recording. When stopped, the key pages through
        // the results instead.
        statusDriver.setRewind() ;
    	playbackSession.rewind() ;
      }
      else
      { if( currentSearchCriteria != null )
        { // Ask for the set of records following the last row
          // The follow-on query is anchored on the bottom row's date, time and channel with the
          // flag set to true; the forward key uses the top row with false. Both require the list
          // chosen by archiveSearch to be non-null, because only emptiness is checked.
          Recording lastRow = getLastRecord() ;
          if( lastRow != null )
          { currentSearchCriteria.setFollowOnQuery( lastRow.getStartDate(),
                                                    lastRow.getStartTime(),
                                                    lastRow.getChannelNumber(), true );
            // The next page comes from the same source (main DB or archive) as the current list.
            if( !archiveSearch ) handleSearch();
            else                 handleSearchArchive();
          }
          else
          { // The list is empty, so ask the user for new search criteria
            // The dialog opens filled with the current criteria. The button pressed sets
            // archiveSearch before the search starts, so the callbacks and row lookups use the
            // matching list; closing the dialog any other way does nothing.
            SearchCallDlg dlg = new SearchCallDlg( appControl.getFrame(), currentSearchCriteria ) ;
            dlg.setVisible( true );
            if( dlg.isSearchPressed() )
            { this.archiveSearch = false ;
              currentSearchCriteria = dlg.getSearchCriteria( false );
              handleSearch();
            }
            else if( dlg.isSearchArchivePressed() )
            { this.archiveSearch = true ;
              currentSearchCriteria = dlg.getSearchCriteria( true );
              handleSearchArchive();
            }
            dlg.dispose() ;
          }
        }
      }
    }
    else if( ne.isForwardKey() )
    { if( !playbackSession.isStop() ) {
        // During playback this fast-forwards; when stopped it pages from the top row, mirroring
        // the rewind key.
        statusDriver.setFastForward() ;
        playbackSession.fastForward() ;
    	}
    else{
        // Same paging or new-search dialog as for rewind, with the query anchored on the first row
        // instead of the last.
        if( currentSearchCriteria != null )
        { Recording firstRow = getFirstRecord() ;
          if( firstRow != null )
          { currentSearchCriteria.setFollowOnQuery( firstRow.getStartDate(),
                                                    firstRow.getStartTime(),
                                                    firstRow.getChannelNumber(), false );
            if( !archiveSearch ) handleSearch();
            else                 handleSearchArchive();
          }
          else
          { // The list is empty, so ask the user for new search criteria
            SearchCallDlg dlg = new SearchCallDlg( appControl.getFrame(), currentSearchCriteria ) ;
            dlg.setVisible( true );
            if( dlg.isSearchPressed() )
            { this.archiveSearch = false ;
              currentSearchCriteria = dlg.getSearchCriteria( false );
              handleSearch();
            }
            else if( dlg.isSearchArchivePressed() )
            { this.archiveSearch = true ;
              currentSearchCriteria = dlg.getSearchCriteria( true );
              handleSearchArchive();
            }
            dlg.dispose() ;
          }
        }
      }
    }
    else if( ne.isSkipKey() )
    { if( !playbackSession.isStop() )
      { statusDriver.setFastFastForward() ;
        // Skip works only during playback; when stopped the key is ignored.
        playbackSession.fastFastForward() ;
      }
    }
    else if( !archiveSearch &&
             ( ne.isAsteriskKey() || ( ne.getKeyChar() == '*' ) ) )
    {
      // Manually tagging one row
      Recording rec = getSelectedRecord() ;
      // The asterisk branch is only reached for main DB results, so archive rows can never be
      // tagged one by one.
      if( rec == null ) return ;

      // The in-memory flag flips and the row is redrawn first. If the DB update fails, the error
      // is only logged and the row keeps its new tag.
      rec.setTagged( !rec.isTagged() );
      view.refreshSelectedTableRow();
      // The DB tag is not written for a row that is still the current call.
      if( !rec.isCurrentCall() )
        try
        { DBManager.getMainDB().
            getRecordingTable().updateTagging( "LOCAL_USER", rec );
        }
        catch( DatabaseUnavailableException ef )
        { logger.debug( ef );
        }
        catch( Exception ef )
        { logger.debug( ef );
        }
    }
    else if( ne.isSelectKey() )
      {
        // Select on the table toggles play and stop for the selected row.
        if( view.getTable().hasFocus() )
        { if( playbackSession.isStop() ) {
        	handleStartPlay() ;
        }
        else {
        	handleStopPlay();
        }
      }
      else if( view.getBtnArchive().hasFocus() )
      { // Manual archive may be based on the search criteria only if the
        // criteria was set up on the main recorder DB and the search found
        // some matched calls.
        boolean validSearchCriteria =
           ( (!archiveSearch) && (numberOfCallsFound > 0) );
        // Example: a main DB search that found 12 calls passes its criteria to the dialog; an
        // archive search, or a search that found nothing, passes null.
        ManualArchiveSettings mas = EmbeddedDB.getInstance().getManualArchiveSettings() ;
        ManualArchiveDlg dlg = new ManualArchiveDlg( appControl.getFrame(),
                                                     mas, validSearchCriteria?
                                                     currentSearchCriteria:null );
        dlg.setVisible( true );
        // Cancelling the archive dialog ends here without archiving anything.
        if( !dlg.isOkPressed() )
          { dlg.dispose();
            return ;
          }
        boolean deleteArchivedCalls = false ;
        // Only an admin user is asked whether archived calls should be removed; other users always
        // archive with deletion off. Cancel on this question also abandons the archive.
        if( SessionState.getInstance().isAdminUser() )
        { MessageYesNoCancelDlg mDlg = new MessageYesNoCancelDlg(appControl.getFrame());
          mDlg.setTitle( Messages.getTitleString("SearchControl.Administrator_6") );
          mDlg.setHeading( Messages.getString("SearchControl.Archive_Option_7") );
          mDlg.setMessage( Messages.getString("SearchControl.Do_you_want_to_remove_the_calls_you_archive__8") );
          mDlg.setFocusOnNO() ;
          mDlg.setVisible( true );
          if( mDlg.isCancel() )
            { mDlg.dispose();
              return ;
            }
          deleteArchivedCalls = mDlg.isYes() ;
          mDlg.dispose();
        }
        // The row limit is set to -1 on the shared criteria object, so the change remains for
        // later follow-on searches as well.
        if( this.currentSearchCriteria != null )
          this.currentSearchCriteria.setMaxRows( -1 );
        // The current criteria are passed even when the dialog was given null.
        handleManualArchive( dlg.getCallsType(), dlg.getArchiveDeviceType(),
                             deleteArchivedCalls, this.currentSearchCriteria );
        dlg.dispose();
      }
      else if( view.getBtnTagAll().hasFocus() )
        handleTagging();
      else if( view.getBtnSearch().hasFocus() )
        { SearchCallDlg dlg = new SearchCallDlg( appControl.getFrame(),
                                                 currentSearchCriteria ) ;
          // Search opens the criteria dialog; the button pressed decides between a main DB search
          // and an archive search.
          dlg.setVisible( true );
          if( dlg.isSearchPressed() )
            { this.archiveSearch = false ;
              currentSearchCriteria = dlg.getSearchCriteria( false );
              handleSearch();
            }
            else if( dlg.isSearchArchivePressed() )
            { this.archiveSearch = true ;
              currentSearchCriteria = dlg.getSearchCriteria( true );
              handleSearchArchive();
            }
          dlg.dispose();
        }
      else if( view.getBtnRecentCalls().hasFocus() )
        { enableRecentCallsMode();
          // enableRecentCallsMode has just built fresh criteria, so this search starts the refresh
          // chain that searchCallsComplete keeps going.
          handleSearch();
        }
    }
  }

  /*++
    Get the table row that is currently selected. If no row is selected,
    return null.
    --*/
  private Recording getSelectedRecord()
  { int selection = view.getTable().getSelectedRow();
    // Reads from the list that archiveSearch selects, which must be non-null whenever a row is
    // selected.
    if( selection < 0 ) return null ;
    Recording rec = null ;
    if( !archiveSearch )
      rec = (Recording)currentRecords.get( selection );
    else
      rec = (Recording)archiveSearchRecords.get( selection );
    return rec ;
  }

  /*++
    Get the table row that currently is at the bottom of the table.
    If the table is empty, return null.
    --*/
  private Recording getLastRecord()
  { Recording rec = null ;
    // The caller must make sure the list chosen by archiveSearch is non-null.
    if( !archiveSearch )
    { if( !currentRecords.isEmpty() )
        { rec = (Recording)currentRecords.get( currentRecords.size() - 1 );
        }
    }
    else
    { if( !archiveSearchRecords.isEmpty() )
        { rec = (Recording)archiveSearchRecords.get( archiveSearchRecords.size() - 1 );
        }
    }
    return rec ;
  }

  /*++
    Get the table row that currently is at the top of the table.
    If the table is empty, return null.
    --*/
  private Recording getFirstRecord()
  { Recording rec = null ;
    // The caller must make sure the list chosen by archiveSearch is non-null.
    if( !archiveSearch )
    { if( !currentRecords.isEmpty() )
        { rec = (Recording)currentRecords.get( 0 );
        }
    }
    else
    { if( !archiveSearchRecords.isEmpty() )
        { rec = (Recording)archiveSearchRecords.get( 0 );
        }
    }
    return rec ;
  }

  /**
   * Checks the selection, mounts the archive and rewrites the path when archive results are shown,
   * then opens the file in the shared session and starts the status driver. Every failure path
   * ends in handleStopPlay, which unlocks the keys and unmounts the archive.
   */
  private void handleStartPlay()
  { // Retrieve user selected table row. Verify that selection is valid.
    Recording rec = null ;
    int selection = view.getTable().getSelectedRow();
    // The archive selection is checked before mounting, so an invalid row never mounts anything.
    if( archiveSearch &&
        ( ( archiveSearchRecords == null ) ||
          ( selection == -1 ) ||
          ( selection >= archiveSearchRecords.size() ) ) )
      return ;
    if( archiveSearch )
    { // We search the archive, so the file must be fully qualified by
      // the way of mount point. Mount what was stored in the search
      // archive settings. If that succeeds, retrieve the selected file from
      // there. Otherwise signal an error.
      if( !attachArchive() )
        { // Really cannot access to the archive
          // If the mount fails, a warning is shown and the method returns before the arrow keys
          // are locked, so there is nothing to undo.
          MessageOkDlg dlg = new MessageOkDlg( appControl.getFrame() );
          dlg.setTitle( Messages.getTitleString("SearchControl.Warning_14") );
          dlg.setHeading( Messages.getString("SearchControl.Playback_failed_15") );
          dlg.setMessage( Messages.getString("SearchControl.Cannot_access_archive") );
          dlg.setVisible( true );
          dlg.dispose();
          logger.warn( "Can not attch to archive." );
          return ;

        }
        // Switch recording base directory from /var/calls to
        // the archive location.
        SearchArchiveSettings sas = EmbeddedDB.getInstance().getSearchArchiveSettings() ;
        StringBuffer recordingBaseDir = new StringBuffer() ;
        // A CD is read from the DVD mount point. A network share is read from
        // ARCHIVER_MOUNT_POINT/<recorder ID>/<nsArchive>, so "/var/calls/a/b" becomes
        // ARCHIVER_MOUNT_POINT/<id>/<nsArchive>/a/b.
        if( sas.getDeviceType() == ArchiveDeviceType.CD.getType() )
          recordingBaseDir.append( SystemInfo.DVD_MOUNT_POINT );
        else if( sas.getDeviceType() == ArchiveDeviceType.NETWORK_SHARE.getType() )
        { GeneralSettings gs = EmbeddedDB.getInstance().getGeneralSettings();
          recordingBaseDir.append( SystemInfo.ARCHIVER_MOUNT_POINT );
          recordingBaseDir.append( File.separator );
          recordingBaseDir.append( gs.getRecorderID() );
          recordingBaseDir.append( File.separator );
          recordingBaseDir.append( sas.getNsArchive() );
        }
        rec = (Recording)archiveSearchRecords.get( selection );
        // The rewritten name is stored on the listed Recording itself, so later plays of that row
        // start from the already rewritten path.
        rec.setOriginalFileName( rec.getOriginalFileName().
                replaceFirst( "/var/calls",
                            recordingBaseDir.toString() ) );
        logger.info( "Play file from archive: " + rec.getOriginalFileName() );
    }
    else
    { if( ( currentRecords == null ) ||
          ( selection == -1 ) ||
          ( selection >= currentRecords.size() ) )
        return ;
      rec = (Recording)currentRecords.get( selection );
    }

    // The arrow keys are locked before the file is opened, so every error path below has to reach
    // handleStopPlay to unlock them.
    try{
      // Disable the arrow keys on the list while playing. They are
      // restored by the handleStopPlay method.
      view.getTable().enableArrowKeys( false );
      view.getScrollPane().enableArrowKeys( false );
      // A single file is opened; the driver then follows the session's progress.
      playbackSession.openFiles( new String[] { rec.getOriginalFileName() } );
      statusDriver.startPlayback( playbackSession );
      logger.info( "Play local recording " + rec.getOriginalFileName() );
    }
    catch( FileNotFoundException e ){
      // The DB and the file system are out of sync
      MessageOkDlg dlg = new MessageOkDlg( appControl.getFrame() );
      // The DB lists a recording whose file is missing from the file system.
      dlg.setTitle( Messages.getTitleString("SearchControl.Warning_14") );
      dlg.setHeading( Messages.getString("SearchControl.Playback_failed_15") );
      dlg.setMessage( StringUtils.printf( Messages.getString("SearchControl.Can_not_find_recording_file_%s_16"),
                                          rec.getOriginalFileName() ) );
      logger.warn( "Can not find recording for playback "
                   + rec.getOriginalFileName() );
      dlg.setVisible( true );
      dlg.dispose() ;
      handleStopPlay();
      return ;
    }
    catch( IOException e ){
      // Any other I/O error is reported as a corrupt file.
      MessageOkDlg dlg = new MessageOkDlg( appControl.getFrame() );
      dlg.setTitle( Messages.getTitleString("SearchControl.Warning_14") );
      dlg.setHeading( Messages.getString("SearchControl.Playback_failed_15") );
      dlg.setMessage( StringUtils.printf( Messages.getString("SearchControl.FileCorrupt"),
                                          rec.getOriginalFileName() ) );
      dlg.setVisible( true );
      dlg.dispose() ;
      handleStopPlay();
      logger.debug( e );
    }
    catch( LineUnavailableException e ){
      // No audio line is available: playback stops and the error is only logged, with no dialog.
      handleStopPlay();
      logger.debug( e );
    }
  }

  /**
   * Stops the driver, closes the session and unlocks the arrow keys. In archive mode it also
   * unmounts the archive that handleStartPlay mounted.
   */
  private void handleStopPlay()
  { statusDriver.stopPlayback() ;
    playbackSession.close() ;
    view.getTable().enableArrowKeys( true );
    view.getScrollPane().enableArrowKeys( true );

    if( archiveSearch ) detachArchive() ;
  }

  // Initiate a manual archive on the main DB. Uses a separate
  // thread and the user info dialog to accompany the process
  private void handleManualArchive( ArchiveCallsType archiveType,
                                    ArchiveDeviceType deviceType,
                                    boolean deleteCalls,
                                    SearchCriteria searchCriteria )
  { this.deleteCalls = deleteCalls ;
    // deleteCalls is stored above because archiveCompleted arrives later, through the listener
    // callback.
    ManualArchiveOptions options =
      new ManualArchiveOptions( archiveType, deviceType, deleteCalls, searchCriteria );

    // Any progress dialog still open is closed so that only one dialog tracks the archive.
    if( infoDlgUser != null ) { infoDlgUser.guiCloseDlg(); }
    infoDlgUser = new InfoDlgUser( appControl.getFrame() );
    // The options travel as the worker's argument. The archive runs inside construct, and its
    // progress and outcome come back through the ArchiveListener methods below.
    SwingWorker worker = new SwingWorker( options )
    {
		public Object construct(){
			Archiver.getInstance().archiveCallsNow((ManualArchiveOptions)argument, archiveListener);
	
			return null;
	    }
    };
    worker.start();
    infoDlgUser.guiShowDlg( Messages.getTitleString("SearchControl.Archiving_18"),
                            Messages.getString("SearchControl.Archiving..._19") );
  }

  /**
   * Works only on a non-empty main DB result list. The worker sets each listed record to the
   * view's tagging state, updates the DB for the whole search criteria and closes the dialog;
   * finished then redraws the table and flips the toggle so the next press does the opposite.
   */
  private void handleTagging()
  { if( archiveSearch ) return ;
    if( ( currentRecords == null ) || ( currentRecords.size() == 0 ) )
      return ;

    if( infoDlgUser != null ) { infoDlgUser.guiCloseDlg(); }
    infoDlgUser = new InfoDlgUser( appControl.getFrame() );
    SwingWorker worker = new SwingWorker( currentRecords )
    {
	public Object construct(){
		if( argument == null ) return null ;
		// The toggle is read again inside the worker; it is only flipped in finished, after the DB
		// update.
		boolean tag = view.isTaggingOn();
		if( tag )
			logger.info( "Tagging all matched calls" );
		else
			logger.info( "Untagging all matched calls" );
		// The loop uses the currentRecords field rather than the worker argument, which only
		// serves as the null check above.
		for( int i = 0 ; i < currentRecords.size() ; i ++ )
		{
			Recording rec = (Recording)currentRecords.get( i ) ;
			rec.setTagged( tag );
		}

		// Update the tagging of all matched records on the main DB
		// and close the dialog
		try{
			DBManager.getMainDB().
			getRecordingTable().updateTagging( "LOCAL_USER", currentSearchCriteria, tag );
			infoDlgUser.closeDlg() ; // from this thread: once the box is shown
	    }
	    catch( Exception e ){
			// On failure the listed records already carry the new tag, even though the DB update
			// did not complete.
			infoDlgUser.guiCompleteDlg( Messages.getString("SearchControl.Warning_22"),
			StringUtils.printf( Messages.getString("SearchControl.Tagging_Failed_%s_23"),
			e.getMessage()) );
		}
	    return null;
	}
	// Redraws the rows with their new tags and inverts the toggle for the next press.
	public void finished(){
		listChanged( currentRecords );
		view.setTaggingOn( !view.isTaggingOn() );
	  }
    };
    worker.start();
    // The title follows the toggle before finished flips it.
    if( view.isTaggingOn() ){
    	infoDlgUser.guiShowDlg( Messages.getTitleString("SearchControl.Tagging_24"),
                            Messages.getString("SearchControl.Tagging..._25") );
    }
    else{
    	infoDlgUser.guiShowDlg( Messages.getTitleString("SearchControl.Untagging_1"),
                            Messages.getString("SearchControl.Untagging..._2") );                   
  }
  }

  /**
   * Searches the main DB with currentSearchCriteria, which must be non-null. The worker calls
   * Searcher.searchCalls, and results arrive through searchCallsComplete or searchCallsFailed.
   */
  private void handleSearch()
  { // Search the MAIN db
    logger.debug( "Search Main DB " + currentSearchCriteria.toString() );

    // Update tagging flag which will indicate if the list shows tagged or untagged
    // records
    if( currentSearchCriteria.isTaggedSearch() ) view.setTaggingOn( false );
    else                                         view.setTaggingOn( true );

    // Show message about progress unless we are looking for more
    if( infoDlgUser != null ) { infoDlgUser.guiCloseDlg(); }
    // A null dialog makes searchStatus and the completion callbacks skip all dialog updates.
    infoDlgUser = null ;
    // Follow-on paging and recent-calls refreshes run silently; only a new user search shows
    // progress.
    if( !currentSearchCriteria.isFollowonQuery() && !recentCallsMode )
      infoDlgUser = new InfoDlgUser( appControl.getFrame() );

    // When results show tagged calls, the toggle is set to untag, and otherwise to tag. Example: a
    // tagged search sets the tagging state to false, so Tag All untags.
    SwingWorker worker = new SwingWorker( currentSearchCriteria )
    {
	public Object construct(){
		// Do the search using user specified criteria on the MAIN recorder DB
		Searcher.getInstance().searchCalls( (SearchCriteria)argument );
		return null;
	}
    };
    worker.start();
    if( infoDlgUser != null ) { infoDlgUser.guiShowDlg( Messages.getTitleString("SearchControl.Searching_27"),
                            Messages.getString("SearchControl.Searching_Call_Database_28") ); }
  }

  /**
   * Searches the archive with currentSearchCriteria. A new query first settles where the archive
   * is, and results arrive through searchArchiveComplete or searchArchiveFailed.
   */
  private void handleSearchArchive()
  { // Search the ARCHIVE
    logger.debug( "Search Archive DB " + currentSearchCriteria.toString() );

    // Let user change archive settings only if this is not a follow-on query
    if( !currentSearchCriteria.isFollowonQuery() )
    { int modelType = EmbeddedDB.getInstance().getGeneralSettings().getModelType();
      // Model type 0 skips the dialog and stores CD as the archive device type; other models ask
      // the user, and cancelling ends the method before any search starts.
      if ( modelType != 0 ){
        // Ask what type of archive the user has
        SearchArchiveDlg sad = new SearchArchiveDlg( appControl.getFrame() );
        sad.setVisible( true );
        if( !sad.isOkPressed() ) return ;
      }
      else{
        // This model type can only search a CD archive, so store that
		SearchArchiveSettings sas  = EmbeddedDB.getInstance().getSearchArchiveSettings() ;
		sas.setDeviceType( ArchiveDeviceType.CD.getType() );
		EmbeddedDB.getInstance().setSearchArchiveSettings( sas );
      }
    }

    // Show information to user about progress
    if( infoDlgUser != null ) { infoDlgUser.guiCloseDlg(); }
    infoDlgUser = null ;
    if( !currentSearchCriteria.isFollowonQuery() )
      infoDlgUser = new InfoDlgUser( appControl.getFrame() );
    // The main DB results are emptied because the table will now show archive rows.
    if( this.currentRecords != null )
      this.currentRecords.clear();
    SwingWorker worker = new SwingWorker( currentSearchCriteria )
    {
      public Object construct()
        {
          // Do the search using user specified criteria on the archive
          Searcher.getInstance().searchArchive( (SearchCriteria)argument );
          return null;
        }
    };
    worker.start();
    if( infoDlgUser != null )
      infoDlgUser.guiShowDlg( Messages.getTitleString("SearchControl.Searching_30"),
                              Messages.getString("SearchControl.Searching_archive" ) );
  }

  /**
   * Hands the list to the table model. When rows exist, it focuses the table and selects the first
   * row, which triggers valueChanged and shows that row's notes.
   */
  private void listChanged(ArrayList searchResultList)
  { model.setNewData( searchResultList ) ;
    if(  searchResultList!=null && !searchResultList.isEmpty() )
      { view.getTable().requestFocus() ;
        view.getTable().getSelectionModel().setSelectionInterval( 0, 0 );
      }
  }
  
  /**
   * Starts blinking the Recent Calls button every second after a one-second delay, switches to
   * main DB results and builds criteria from the configured record count. The caller must start
   * the first search itself.
   */
  private void enableRecentCallsMode()
  {
	recentCallsMode = true ;
    buttonBlinkTimer = new SafeTimer( false, "Button Blinking Timer") ;
    buttonBlinkTimer.scheduleAtFixedRate( new ButtonBlinkTask( "Button Blink Task", view.getBtnRecentCalls()), 1000, 1000 ) ;
    archiveSearch = false ;
    RecentCallsSettings rcs = EmbeddedDB.getInstance().getRecentCallsSettings() ;
    currentSearchCriteria = new SearchCriteria( rcs.getRecordsToShow() );
  }
  
  /**
   * Cancels the blink timer and restores the saved label. Any pending RecentCallsTask is left to
   * find the flag false and exit.
   */
  private void disableRecentCallsMode()
  { recentCallsMode = false;
    if( buttonBlinkTimer != null){
    	buttonBlinkTimer.cancel() ;
    	view.getBtnRecentCalls().setText( blinkButtonText );
    	view.getBtnRecentCalls().repaint() ;
    }
  }

  /**
   * Called when the screen is left: playback stops, archive results are dropped while main DB
   * results stay, the keys are unlocked, the progress dialog closes and recent-calls mode ends.
   */
  public void handleLeaveScreen(){
    if( !playbackSession.isStop() ) handleStopPlay();

    if( archiveSearch && ( archiveSearchRecords != null ) )
    { archiveSearchRecords.clear();
      this.listChanged( archiveSearchRecords );
    }
    view.getTable().enableArrowKeys( true );
    view.getScrollPane().enableArrowKeys( true );
    view.setNotes( "" );
    // Close the progress dialog
    if( infoDlgUser != null ) { infoDlgUser.guiCloseDlg(); infoDlgUser = null ; }
    disableRecentCallsMode() ;
  }

  public void clearAllResults(){
    // handleStopPlay runs even when nothing is playing, so the keys are unlocked and an archive is
    // unmounted in every case.
    handleStopPlay() ;
    // Both lists are made non-null, so the paging and row lookups that do not check for null can
    // run afterwards.
    if( archiveSearchRecords == null ) archiveSearchRecords = new ArrayList();
    else                               archiveSearchRecords.clear();
    if( currentRecords == null ) currentRecords = new ArrayList();
    else                         currentRecords.clear();
    this.listChanged( currentRecords );
    // Tag All stays disabled until the next main DB search completes.
    view.getBtnTagAll().setEnabled( false );
    view.valueChanged(null);
    view.setNotes( "" );
    // Close the progress dialog
    if( infoDlgUser != null ) { infoDlgUser.guiCloseDlg(); infoDlgUser = null ; }
    // Make sure the next search starts fresh instead of following on
    // the last search results
    if( currentSearchCriteria != null ) currentSearchCriteria.clearFollowOnQuery();
    disableRecentCallsMode() ;
  }
  
  /**
   * Returns false only if mounting the configured device fails. Other device types, and network
   * shares of unknown type, return true without mounting.
   */
  private boolean attachArchive()
  {
    // Make sure that the current archive mount point is detached
    SearchArchiveSettings sas = EmbeddedDB.getInstance().getSearchArchiveSettings() ;
    // The unmount comes first so the mount starts from a detached point; an unmount error is
    // ignored because the device may simply not be mounted.
    if( sas.getDeviceType() == ArchiveDeviceType.CD.getType() )
      { try
          { SystemInfo.getInstance().unMountCD(); }
        catch( UpdateException e ){ }

        // Mount the CD/DVD
        try
          { SystemInfo.getInstance().mountCD(); }
        catch( UpdateException e )
          { logger.error( "Unable to attach CD/DVD.", e );
            return false ;
          }
      }
    else if( sas.getDeviceType() == ArchiveDeviceType.NETWORK_SHARE.getType() )
      {
        try
          { SystemInfo.getInstance().unMountShare( SystemInfo.ARCHIVER_MOUNT_POINT ); }
        catch( UpdateException e ){ }
        // A Windows share is mounted with the stored user name and password; an NFS share is
        // mounted without credentials.
        try
          { if( sas.getNsType() == NetworkShareType.WIN.getType() )
              SystemInfo.getInstance().mountWinShare( sas.getNsPath(),
                                                      SystemInfo.ARCHIVER_MOUNT_POINT,
                                                      sas.getNsUserName(),
                                                      sas.getNsPassword() );

            else if( sas.getNsType() == NetworkShareType.NFS.getType() )
              SystemInfo.getInstance().mountNfsShare( sas.getNsPath(),
                                                      SystemInfo.ARCHIVER_MOUNT_POINT );
          }
        catch( UpdateException e )
          { logger.error( "Unable to attach remote share.", e );
            return false ;
          }
      }
    return true ;
  }

  /**
   * Unmount errors are ignored, since the device may already be detached.
   */
  private void detachArchive()
  { // Unmount the current archive mount point
    SearchArchiveSettings sas = EmbeddedDB.getInstance().getSearchArchiveSettings() ;
    if( sas.getDeviceType() == ArchiveDeviceType.CD.getType() )
      try { SystemInfo.getInstance().unMountCD(); } catch( UpdateException e ) { }
    else if( sas.getDeviceType() == ArchiveDeviceType.NETWORK_SHARE.getType() )
      try { SystemInfo.getInstance().unMountShare( SystemInfo.ARCHIVER_MOUNT_POINT ); }
      catch( UpdateException e ) { }
  }

  //============================================================
  // SearchListener implementation begins here
  //============================================================
  /*++
    Receive timely updates about current status of the search process. These status messages
    are then relayed to user as a progress indicator.
    --*/
  public void searchStatus( String status )
  { // Relay the status to the progress dialog, if one is shown
    // Progress text is dropped when no dialog is shown, such as during follow-on paging or
    // recent-calls refreshes.
    if( ( infoDlgUser != null ) ) infoDlgUser.updateStatus( status );
  }
  /*++
    Called when the search of the main DB completes with the matched records.
    --*/
  public void searchCallsComplete( ArrayList records, int numberFound, String earliestDate,
                                   String latestDate )
  { logger.debug( "Search Main DB - completed." );
    // Stores the results and the total count, shows a summary when a dialog is open, fills the
    // table, and keeps the recent-calls chain going.
    currentRecords = records ;
    numberOfCallsFound = numberFound ;
    if( infoDlgUser != null )
    { if( numberOfCallsFound > 0 )
        { String message = "";
          // Example: 250 calls found but 100 rows returned adds a "displaying 100 calls" line to
          // the summary.
          if( ( numberOfCallsFound > currentRecords.size() ) )
            message = StringUtils.printf( Messages.getString("SearchControl.Displaying_%d_calls"),
                                          currentRecords.size() );
          String line1 = "";
          if( currentSearchCriteria.isSearchByDates() )
            line1 = StringUtils.printf( Messages.getString("SearchControl.Search_Date_Range__%s_-_%s__n_3"),
                                        DateTimeFormatter.getLongDate(currentSearchCriteria.getDateFrom()),
                                        DateTimeFormatter.getLongDate(currentSearchCriteria.getDateTo()) );
          infoDlgUser.guiCompleteDlg( Messages.getString("SearchControl.Search_Complete._4"),
                                      line1 +
                                      StringUtils.printf( Messages.getString("SearchControl.%d_calls_found_between_%s_and_%s._n_5"),
                                                          numberOfCallsFound, earliestDate, latestDate ) +
                                      message );
        }
      else { infoDlgUser.guiCompleteDlg( Messages.getString("SearchControl.Search_Complete._No_Calls_Found_6"), "" ); }
    }
    // Clearing the follow-on state here makes the next search a fresh one unless the user pages
    // again.
    currentSearchCriteria.clearFollowOnQuery();
    listChanged( currentRecords );

    // If we are in recent calls mode, schedule the next refresh
    // to keep the list up-to-date
    if( recentCallsMode )
    { if( numberOfCallsFound > 0 )
        view.getTable().requestFocus() ;
      RecentCallsSettings rcs = EmbeddedDB.getInstance().getRecentCallsSettings() ;
      // One-shot schedule after the configured update period; the next completion schedules the
      // one after it.
      recentCallsTimer.schedule( new RecentCallsTask( "Recent Calls Task" ),
                                 rcs.getUpdatePeriod() );
    }
    view.getBtnTagAll().setEnabled( true );
    view.valueChanged(null);
  }
  /*++
    Called when the search of the main DB goes wrong, i.e. database is not online, bad search parameters, etc.
    --*/
  public void searchCallsFailed( String message )
  { logger.warn( "Search Main DB - failed " + message );
    // The main list is emptied so that stale rows are not shown after a failure.
    if( currentRecords == null ) currentRecords = new ArrayList();
    else                         currentRecords.clear();
    if( infoDlgUser != null )
      infoDlgUser.guiCompleteDlg( Messages.getString("SearchControl.Search_Failed"), message );
    // Recent-calls mode still schedules the next refresh below, so one failed refresh does not end
    // the chain.
    currentSearchCriteria.clearFollowOnQuery();
    this.listChanged( currentRecords );

    // If we are in recent calls mode, schedule the next refresh
    // to keep the list up-to-date
    if( recentCallsMode )
    { RecentCallsSettings rcs = EmbeddedDB.getInstance().getRecentCallsSettings() ;
      recentCallsTimer.schedule( new RecentCallsTask( "Recent Calls Task" ),
                                 rcs.getUpdatePeriod() );
    }
    view.getBtnTagAll().setEnabled( false );
    view.valueChanged(null);
    view.setNotes( "" );
  }
  /*++
    Called when the search of the archive completes with the matched records.
    --*/
  public void searchArchiveComplete( ArrayList records, int numberFound,
                                     String earliestDate, String latestDate )
  { logger.debug( "Search Archive DB - completed." );
    // Same flow as searchCallsComplete for archive rows, except that Tag All stays disabled and no
    // recent-calls refresh is scheduled.
    numberOfCallsFound = numberFound ;
    archiveSearchRecords = records ;
    if( infoDlgUser != null )
    { if( numberOfCallsFound > 0 )
      { String line1 = "" ;
        // Archive criteria dates have '-' replaced by '.' before formatting, so a date written
        // YYYY-MM-DD is passed as YYYY.MM.DD.
        if( currentSearchCriteria.isSearchByDates() )
          line1 = StringUtils.printf( Messages.getString("SearchControl.Search_Date_Range__%s_-_%s__n_3"),
                                      DateTimeFormatter.getLongDate(currentSearchCriteria.getDateFrom().replaceAll( "-", "\\." )),
                                      DateTimeFormatter.getLongDate(currentSearchCriteria.getDateTo().replaceAll( "-", "\\." )) );
        String message = "" ;
        if( ( records != null ) && ( numberOfCallsFound > archiveSearchRecords.size() ) )
          message = StringUtils.printf( Messages.getString("SearchControl.Displaying_%d_calls"),
                                        archiveSearchRecords.size() );
        infoDlgUser.guiCompleteDlg( Messages.getString("SearchControl.Search_Complete._7"),
                                    line1 +
                                    StringUtils.printf( Messages.getString("SearchControl.%d_calls_found_between_%s_and_%s._n_8"),
                                                        numberOfCallsFound, earliestDate,latestDate ) +
                                    message );
      }
      else infoDlgUser.guiCompleteDlg( Messages.getString("SearchControl.Search_Complete._No_Calls_Found_9"), "" );
    }
    currentSearchCriteria.clearFollowOnQuery();
    listChanged( archiveSearchRecords );
    view.getBtnTagAll().setEnabled( false );
    view.valueChanged(null);
  }
  /*++
    Called when the search of the archive goes wrong, i.e. database is not online, bad search parameters, etc.
    --*/
  public void searchArchiveFailed( String message )
  { logger.debug( "Search Archive DB - failed: " + message );
    // The archive list is emptied rather than left null, so the row lookups still have a list to
    // read.
    if( archiveSearchRecords == null ) archiveSearchRecords = new ArrayList();
    else                               archiveSearchRecords.clear();
    if( infoDlgUser != null )
      infoDlgUser.guiCompleteDlg( Messages.getString("SearchControl.Search_Failed"),
                                  message );
    currentSearchCriteria.clearFollowOnQuery();
    listChanged( archiveSearchRecords );
    view.getBtnTagAll().setEnabled( false );
    view.valueChanged(null);
    view.setNotes( "" );
  }

//============================================================
// ArchiveListener implementation begins here
//============================================================
  public void archiveCompleted(boolean moreToArchive)
  { logger.debug( "Archive - completed. More to archive is " + moreToArchive );
    // moreToArchive chooses between the full-success and partial-completion messages.
    if( infoDlgUser != null )
    { if( !moreToArchive )
        infoDlgUser.guiCompleteDlg( Messages.getString("SearchControl.Archive_42"),
                                    Messages.getString("SearchControl.Archive_Completed_Successfully_43") );
      else
    	  infoDlgUser.guiCompleteDlg( Messages.getString("SearchControl.Archive_42"),
                                    Messages.getString("SearchControl.Archive_Completed_Partial") );
    }
    // Update the current search table if user asked that calls get also deleted
    // from the main DB
    if( deleteCalls )
    { if( currentRecords == null ) currentRecords = new ArrayList();
      // When deletion was requested, the table is emptied because the archived calls were removed
      // from the main DB.
      currentRecords.clear();
      this.listChanged( currentRecords );
    }
  }
  /**
   * Only logs; archive errors reach the user through archiveFailed.
   */
  public void    error( String error )
  { logger.debug( "ArchiveListener#error is USED !!!" );
  }
  /**
   * The failure text is merged into the localized message in the progress dialog.
   */
  public void    archiveFailed( String error )
  { logger.debug( "Archive - failed: " + error );
    if( infoDlgUser != null )
      infoDlgUser.guiCompleteDlg( Messages.getString("SearchControl.Archive_Failed_44"),
                                  StringUtils.printf( Messages.getString("SearchControl.Failed_%s_45"), error ) );
  }
  /**
   * Also follows a Cancel in the insertCD dialog, which calls Archiver.cancel.
   */
  public void    archiveCancelled()
  { logger.debug( "Archive - cancelled." );
    if( infoDlgUser != null )
      infoDlgUser.guiCompleteDlg( Messages.getString("SearchControl.Archive_Cancelled"),
                                  Messages.getString("SearchControl.Archive_Cancelled_by_User_47") );
  }
  
  /**
   * Relays archive progress to the dialog, if one is open.
   */
  public void updateProgress(String status){
    if( infoDlgUser != null ){
      infoDlgUser.updateStatus( status ) ;
    }
  }
  
  /**
   * Called while the archive is running. invokeAndWait blocks the calling thread until the user
   * has answered the dialog on the Swing thread, and Cancel stops the archive through
   * Archiver.cancel.
   */
  public void insertCD( String reason, int CDNumber )
    { cdFailureReason = reason ;
      cdNumber = CDNumber ;
      try { SwingUtilities.invokeAndWait( new Runnable(){
              public void run(){
                try
                  { LongMessageOKCancelDlg dlg = new LongMessageOKCancelDlg( appControl.getFrame() );
                    // Fixed dialog size in pixels (460 by 145).
                    dlg.setSize( 460, 145 );
                    dlg.setHeading( Messages.getString("SearchControl.Insert_CD_48") );
                    dlg.setMessage( StringUtils.printf( Messages.getString("SearchControl.insert_cd_number"),
                                                        cdFailureReason, cdNumber ) );
                    dlg.setVisible( true );
                    if( dlg.isCancel() )
                      Archiver.getInstance().cancel();
                  }
                catch( Exception e1 )
                  { logger.error( "UnexpectedException", e1 ); }
              } // end of run()
            });
          }
          catch( InterruptedException e )
            { logger.debug( e ); }
          catch( InvocationTargetException e )
            { logger.debug( e ); }
        }

  //============================================================
  // PlaybackTimeListener implementation begins here
  //============================================================
  /*++
    User is playing a call and control reports back to the user interface
    the absolute play time.
    --*/
  public void currentPlaybackTime( long milliSecs ){
    // Not interested
  }

  /**
   * Only archive playback is stopped at end of file, which also unmounts the archive; main DB
   * playback is not stopped here.
   */
  public void handleEndOfFile(){
    if( archiveSearch ) handleStopPlay();
  }

}
