/*
 * Connects the playback screen's call-list table and toolbar buttons to actions on the selected
 * recordings: stepping between rows, choosing visible columns, saving, deleting, adding notes and
 * emailing. Save, delete, note and email each branch on the integer search device that SearchState
 * reports. That device decides whether a recording's file is fetched with TRScp, read from a CD
 * drive path, read next to a database file, or used where it already is. Slow work runs in a
 * SwingWorker's construct step, and the finished step does the UI follow-up. The two steps share
 * state through instance fields such as originalFile, targetFile, error, noteToAdd, attachments
 * and tmporyEmailFiles. Each handler sets or clears those fields before it starts its worker.
 */
package com.talnetix.app.remoteui.playback;

import com.talnetix.app.embeddedui.common.util.SwingWorker;
import com.talnetix.app.remote.connection.Connection;
import com.talnetix.app.remote.connection.ConnectionException;
import com.talnetix.app.remote.connection.ConnectionManager;
import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.app.remoteui.common.PlayControlToolbar;
import com.talnetix.app.remoteui.common.dlg.CustomiseSelectionDlg;
import com.talnetix.app.remoteui.common.dlg.EmailFormatDlg;
import com.talnetix.app.remoteui.common.dlg.NotesDlg;
import com.talnetix.app.remoteui.common.dlg.ProgressDialog;
import com.talnetix.app.remoteui.common.util.BaseFrame;
import com.talnetix.app.remoteui.search.CallListModel;
import com.talnetix.app.remoteui.search.SearchController;
import com.talnetix.app.remoteui.search.SearchState;
import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.DBase;
import com.talnetix.base.pmodel.DatabaseUnavailableException;
import com.talnetix.base.pmodel.RecordingTable;
import com.talnetix.base.pmodelRI.TalnetixBusyException;
import com.talnetix.base.recordings.FileConverter;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.security.TalnetixSecurityException;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.os.SystemInfo;
import com.talnetix.tech.util.FileMgr;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.SaveAsFileChooserFilter;
import com.talnetix.tech.util.StringUtils;
import com.talnetix.tech.util.TRMailer;
import com.talnetix.tech.util.TRScp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

  /**
   * Listens both to toolbar button clicks and to selection changes in the call table, and reads
   * the current search and its selection from the SearchState singleton rather than from the table
   * itself.
   */
  public class CallListControl
      implements
        ActionListener,
        ListSelectionListener
  {
    /**
     * Built once in the constructor with exactly three filters (WAV, TRC, MP3) and no accept-all
     * filter, so handleSave can always cast the chosen filter to SaveAsFileChooserFilter.
     */
    private final JFileChooser fileChooser;
    private JButton btnStepForward, btnStepBack, btnCustomiseTable;
    private JButton notesButton, callDeleteButton, saveButton, emailButton;
    private JTable table;
    private PlaybackControl pControl;
    private PlayControlToolbar playControl;
    /**
     * Source path of the recording being saved; handleSave sets it, and the worker may rewrite it
     * to a CD drive or database-folder path before doCopy reads it.
     */
    private String originalFile;
    /**
     * Absolute destination path from the save dialog; its extension picks the conversion branch in
     * doCopy and doFTP.
     */
    private String targetFile;
    /**
     * error stays null on success and holds a failure message set by doCopy, doFTP or
     * prepareAttachments; workingDir is the JVM's user.dir and locates the key file used for
     * TRScp.
     */
    private String error, workingDir;
    /**
     * Column visibility preferences of the current user, refreshed when the customise dialog is
     * confirmed.
     */
    private BitSet columnEnabler;
    private ProgressDialog progressDialog;
    /**
     * Note text captured on the event thread and read later by doAddNotes on the worker thread.
     */
    private String noteToAdd;
    /**
     * Shared by the note and email workers; each handler replaces it with a new monitor before
     * starting its worker.
     */
    private ProgressMonitor progressMonitor;
    /**
     * One path per selected recording, filled by prepareAttachments and replaced in place as each
     * file is copied or converted.
     */
    private String[] attachments;
    /**
     * Format code from EmailFormatDlg: 0 keeps the file's own format, 1 and 2 convert to WAV, and
     * 1 goes on to MP3.
     */
    private int attachmentFormat;
    /**
     * Every temporary file made while preparing an email, deleted after the mail is handed off.
     */
    private Vector tmporyEmailFiles = new Vector();

    public CallListControl(PlaybackControl control, PlaybackPanel panel)
    {
      this.pControl     = control;
      workingDir        = System.getProperty("user.dir");
      // The buttons come from the playback control's toolbar, so this class only adds listeners
      // and never creates them.
      playControl      = pControl.playControlToolbar;
      btnStepForward   = playControl.getBtnStepForward();
      btnStepBack      = playControl.getBtnStepBack();
      btnCustomiseTable = playControl.getBtnCustomiseTable();
      notesButton       = playControl.getBtnNote();
      notesButton.addActionListener(this);
      emailButton       = playControl.getBtnEmail();
      emailButton.addActionListener(this);
      callDeleteButton  = playControl.getBtnDeleteCall();
      callDeleteButton.addActionListener(this);
      saveButton        = playControl.getBtnSave();
      saveButton.addActionListener(this);
      table = pControl.callListView.getTable();

      ListSelectionModel rowSM = table.getSelectionModel();
      rowSM.addListSelectionListener(this);
      // Runs the selection handler once by hand so the toolbar's enabled state matches whatever is
      // already selected before any selection event fires.
      handleTableSelection(rowSM);

      btnStepForward.addActionListener(this);
      btnStepBack.addActionListener(this);
      btnCustomiseTable.addActionListener(this);
      // Loaded here but the table itself is not rebuilt; the columns only change when the
      // customise dialog is confirmed.
      columnEnabler = CurrentUser.getCurrentUser().getColumnPreferences();

      fileChooser = new JFileChooser();
      fileChooser.addChoosableFileFilter(new SaveAsFileChooserFilter(".WAV",
        Messages.getString("CallListControl..wav_(Uncompressed_8kHz_Audio)_2"))); //$NON-NLS-1$
      fileChooser.addChoosableFileFilter(new SaveAsFileChooserFilter(".TRC",
        Messages.getString("CallListControl..trc_(Total_Recall_Compressed_Format)_4")));//$NON-NLS-1$
      fileChooser.addChoosableFileFilter(new SaveAsFileChooserFilter(".MP3",
      Messages.getString("CallListControl..mp3_Compressed_Audio_Format_1"))); //$NON-NLS-1$
      // With accept-all turned off, the dialog always has one of the three extension filters
      // selected.
      fileChooser.setAcceptAllFileFilterUsed(false);

      // Swing delivers a double click as a click with count 1 followed by one with count 2, so a
      // double click first stops playback and then starts it.
      table.addMouseListener(new MouseAdapter()
        {
          public void mouseClicked(MouseEvent e)
          {
            if(SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2)
            {
              pControl.doPlay();
            }
            if(SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 1)
            {
              pControl.doStop();
            }
          }
        });

    }

    /**
     * Builds a fresh model from the current search result and gives it to SearchController; it
     * does not restore the selection, so callers that need it reselect afterwards.
     */
    public void refreshTable()
    {
      //
      // Create the CallList model and attach it to the Controller
      //
      CallListModel callListModel = new CallListModel(
        SearchState.getInstance().getSearchResult());
      SearchController.getInstance().setCallListModel(callListModel);

    }

    public void valueChanged(ListSelectionEvent e)
    {
      ListSelectionModel lsm = (ListSelectionModel) e.getSource();
      handleTableSelection(lsm);
    }

    /**
     * An empty selection disables the whole play toolbar; any selection enables it, after which
     * devices 5 and 10 turn the note and delete buttons back off.
     */
    private void handleTableSelection(ListSelectionModel lsm)
    {
      if(lsm.isSelectionEmpty())
        playControl.setEnable(false);
      else
      {
        int minIndex = lsm.getMinSelectionIndex();
        int selectedColumn = table.getSelectedColumn();
        // This call comes before the device check so the per-button disabling below is the last
        // change made to those two buttons.
        playControl.setEnable(true);

        // Notes and deletion are not available for calls on a CD
        if((SearchState.getInstance().getSearchDevice() == 5)
            || (SearchState.getInstance().getSearchDevice() == 10))
        {
          notesButton.setEnabled(false);
          callDeleteButton.setEnabled(false);
        }
      }
    }

    
    /**
     * Tags the MP3 from the recording: title "date, time", artist "Channel" plus the channel
     * number (channel 3 gives "Channel 3"), album "TotalRecall" plus the recorder ID, and the
     * notes as comment. It then deletes the WAV input, so callers cannot use wavFile afterwards.
     */
    private void convertWaveToMp3(String wavFile, Recording rec)
        {		
		String title = rec.getStartDate() + ", " + rec.getStartTime();
		String artist = "Channel " + rec.getChannelNumber();
		String album = "TotalRecall " + rec.getRecorderID();
		String comment = rec.getNotes();
		SystemInfo.getInstance().convertWaveToMp3(wavFile, title, album, artist, comment);
		FileMgr.deleteFile(wavFile);
    }

    /**
     * Runs on the save worker thread and reports failure only through the error field, which
     * doneCopyOrFTP checks afterwards.
     */
    private void doCopy()
    {
      try
      {
        // Extension checks match only all-lowercase or all-uppercase forms, so a name ending
        // ".Wav" falls through to a plain binary copy.
        if(targetFile.endsWith(".wav") || targetFile.endsWith(".WAV"))
        FileConverter.convertAudio(originalFile, targetFile);      
        else if( targetFile.endsWith(".mp3") || targetFile.endsWith(".MP3") )
          {
            // The patterns are anchored with $, so only the trailing extension changes:
            // "C:\calls\a.mp3" becomes "C:\calls\a.wav", which is converted, encoded to MP3 and
            // then deleted.
            String wavFile = targetFile.replaceFirst("\\.mp3$",".wav");
      	    wavFile = wavFile.replaceFirst("\\.MP3$", ".WAV");      	    
      	    FileConverter.convertAudio(originalFile, wavFile);
      	    // MP3 tags come from the single selected recording, which is the one handleSave took
      	    // originalFile from.
      	    Recording rec = SearchState.getInstance().getSelectedRecording();	
      	    convertWaveToMp3( wavFile, rec );
        }
        else
        FileMgr.copyBinaryFile(originalFile, targetFile);
      } catch(IOException e1)
      {
        error = e1.getMessage();
        return;
      }
    }

    /**
     * Fetches the recording over TRScp from the search profile's address as user "totalrecall",
     * using the key file in workingDir. It converts the file locally when the target extension
     * asks for it and reports any IOException through error.
     */
    private void doFTP()
    {
      String tmpFile = null;
      TRScp trSCP = null;
      try
      {
        trSCP = new TRScp(SearchState.getInstance().getSearchTRProfile()
          .getAddress(), "totalrecall", //$NON-NLS-1$
          workingDir + File.separator + "totalrecallKey.txt", //$NON-NLS-1$
          "<key-passphrase>"); //$NON-NLS-1$
        // Turning a refused login into an IOException sends it down the same error path as a
        // failed transfer, so the user sees the message.
        if(!trSCP.isAuthorized())
        {
          throw new IOException("Not authorized for this server"); //$NON-NLS-1$
        }

        if(targetFile.endsWith(".wav") || targetFile.endsWith(".WAV"))
        {
          // Download temporary TRC file then convert
          tmpFile = targetFile + "_tmp"; //$NON-NLS-1$
          trSCP.copyRemoteFileToLocalFile(originalFile, tmpFile);
          FileConverter.convertAudio(tmpFile, targetFile);
          FileMgr.deleteFile(tmpFile);
        }
        else if( targetFile.endsWith(".mp3") || targetFile.endsWith(".MP3") )
        {
            // For "/home/u/call.mp3" the base is "/home/u/call", so the TRC and WAV intermediates
            // are written beside the target and both are deleted once the MP3 exists.
            String baseName = targetFile.replaceFirst("\\.mp3","");
      	    baseName = baseName.replaceFirst("\\.MP3", "");                        
            String trcFile = baseName + ".trc";
            String wavFile = baseName + ".wav";
            trSCP.copyRemoteFileToLocalFile(originalFile, trcFile);
      	    
      	    FileConverter.convertAudio(trcFile, wavFile);
			
			Recording rec = SearchState.getInstance().getSelectedRecording();
			String title = rec.getStartDate() + ", " + rec.getStartTime();
			// Unlike convertWaveToMp3, the artist and album prefixes here come from the message
			// bundle.
			String artist = Messages.getString("CallListControl.Channel__12") + rec.getChannelNumber();
			String album = Messages.getString("CallListControl.TotalRecall__13") + rec.getRecorderID();
			String comment = rec.getNotes();
			SystemInfo.getInstance().convertWaveToMp3(wavFile, title, album, artist, comment);
			FileMgr.deleteFile(wavFile);
									
      	    FileMgr.deleteFile(trcFile);
        }
        else
        {
          trSCP.copyRemoteFileToLocalFile(originalFile, targetFile);
        }
        trSCP.close();
      } catch(IOException e1)
      {
        error = e1.getMessage();
        return;
      } finally
      {
        // Runs on success and failure alike, so a failed conversion does not leave the downloaded
        // "_tmp" file behind.
        if(tmpFile != null)
          FileMgr.deleteFile(tmpFile);
      }
    }

    /**
     * Called from the save worker's finished step; it hides and drops the progress dialog, then
     * shows the stored error in a formatted message if there is one.
     */
    private void doneCopyOrFTP()
    {
      progressDialog.setVisible(false);
      progressDialog = null;
      if(error != null)
        JOptionPane.showMessageDialog(BaseFrame.getFrame(),
          StringUtils.printf(Messages.getString("CallListControl.Save_as_failed_%s_3"),error), //$NON-NLS-1$
          Messages.getString("CallListControl.Save_as_Failed_4"),JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
    }

    /**
     * Only device 8 actually deletes; devices 4, 5, 14 and 15 show a warning, and any other device
     * value does nothing.
     */
    private void handleDeleteCall()
    {
      int callsRemoved = 0;

      ArrayList recordings = SearchState.getInstance().getSearchResult();
      int[] selections = SearchState.getInstance().getSearchSelections();

      // Nothing selected means nothing to confirm or delete.
      if(selections.length == 0)
        return;

      switch(SearchState.getInstance().getSearchDevice())
      {

        case 8:
          // Playback is stopped before the confirmation dialog and before any file is removed.
          PlaybackControl.getInstance().doStop();
          int n = JOptionPane.showConfirmDialog(BaseFrame.getFrame(),StringUtils
          .printf(Messages.getString("CallListControl.Are_you_sure_you_want_to_delete_%d_calls__10"),
            selections.length), Messages //$NON-NLS-1$
            .getString("CallListControl.Delete_calls__11"), //$NON-NLS-1$
            JOptionPane.YES_NO_OPTION);

          // Closing the dialog or answering No leaves every call in place.
          if(n != JOptionPane.YES_OPTION)
          {
            return;
          }
          for(int i = 0; i < selections.length; i++)
          {
            try
            {
              // Undo effects of previous deletes
              int row = selections[i] - callsRemoved;
              LocalFolderDatabase.getInstance().removeRecording(
                (Recording) recordings.get(row));

              // Remove the rows from the SearchController:CallListModel
              CallListModel model = SearchController.getInstance()
                .getCallListModel();
              model.removeRow(row);
              // Counted only after both the file and the row are gone, so a failed delete does not
              // shift the rows after it.
              callsRemoved++;
            } catch(Exception e)
            {
              e.printStackTrace();
              JOptionPane
                .showMessageDialog(
                  BaseFrame.getFrame(),
                  StringUtils
                    .printf(
                      Messages
                        .getString("CallListControl.Cannot_delete_the_call_%s_12"),FileMgr.escapeBackslash //$NON-NLS-1$
                        (((Recording) recordings.get(i)).getOriginalFileName())),
                  Messages.getString("CallListControl.Delete_calls__13"), //$NON-NLS-1$
                  JOptionPane.QUESTION_MESSAGE);
            }

          }
          break;
        case 4:
          JOptionPane.showMessageDialog(BaseFrame.getFrame(),
            Messages.getString("CallListControl.Cannot_Delete_a_remote_file_6"), //$NON-NLS-1$
            Messages.getString("CallListControl.Delete_Failed_7"),JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
          break;
        case 5:
          JOptionPane.showMessageDialog(BaseFrame.getFrame(),
            Messages.getString("CallListControl.Cannot_Delete_a_file_from_a_CD_8"), //$NON-NLS-1$
            Messages.getString("CallListControl.Delete_Failed_9"),JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
          break;
        case 14:
        case 15:
          JOptionPane.showMessageDialog(BaseFrame.getFrame(),
            Messages.getString("CallListControl.Cannot_Delete_a_file_from_share"), //$NON-NLS-1$
            Messages.getString("CallListControl.Delete_Failed_9"),JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
          break;

      }

    }

    /**
     * Works only on the approved dialog result and the single selected recording. The copy runs in
     * a worker while a progress dialog is shown, and doneCopyOrFTP hides it when the worker
     * finishes.
     */
    private void handleSave()
    {
      int returnVal = fileChooser.showSaveDialog(BaseFrame.getFrame());
      if(returnVal == JFileChooser.APPROVE_OPTION)
      {
        File file = fileChooser.getSelectedFile();
        SaveAsFileChooserFilter filter = (SaveAsFileChooserFilter) fileChooser
          .getFileFilter();

        // The selected filter decides the file's extension, which in turn picks the conversion
        // branch in doCopy or doFTP.
        file = filter.getFileWithExtension(file);
        Recording rec = SearchState.getInstance().getSelectedRecording();
        if(rec != null)
        {
          originalFile = rec.getOriginalFileName();
          targetFile = file.getAbsolutePath();
          // Cleared before each save so a message left by an earlier save is not shown again.
          error = null;
          SwingWorker worker = new SwingWorker(null)
            {
              public Object construct()
              {
                // Devices 4 and 9 fetch remotely; 5 and 10 swap the "/var/calls" prefix for the CD
                // drive path; 8 copies the path as is. For any other device nothing is copied, but
                // finished still closes the dialog.
                switch(SearchState.getInstance().getSearchDevice())
                {
                  case 4:
                  case 9:
                    doFTP();
                  break;
                  case 5:
                  case 10:
                    originalFile = originalFile.replaceFirst("/var/calls",CurrentUser
                      .getCurrentUser().findCDDrive());
                  doCopy();
                  break;
                  case 8:
                    doCopy();
                  break;
                  case 14:
                  case 15:
                    // For 14 and 15 the file lies under the database's folder: with database
                    // "D:\share\calls.db" and original "/var/calls/2/a.trc", the result is
                    // "D:\share\2\a.trc".
                    String dirName = SearchState.getInstance().getDbFileName();
                    // Get the dirname (the database may be nested)
                    dirName = dirName.substring(0,dirName
                      .lastIndexOf(File.separatorChar));
                    String fileName = originalFile.replaceFirst("/var/calls",
                      "");
                    fileName = fileName.replace('/',File.separatorChar);
                    originalFile = dirName + fileName;
                    doCopy();
                  break;
                }
                return null;
              }

              public void finished()
              {
                doneCopyOrFTP();
              }
            };
          worker.start();
          // The dialog is assigned before it is shown, so doneCopyOrFTP finds it set when the
          // worker finishes.
          progressDialog = new ProgressDialog(BaseFrame.getFrame(),
            Messages.getString("CallListControl.Saving..._6")); //$NON-NLS-1$
          progressDialog.setVisible(true);
          System.out.println("convert " + originalFile + " to " + targetFile); //$NON-NLS-1$ //$NON-NLS-2$
        }

      }
    }

    /**
     * Works out which button fired by comparing the event source with the stored button
     * references.
     */
    public void actionPerformed(ActionEvent e)
    {
      if(e.getSource() == btnStepForward)
      {
        // getSelectedRow gives -1 when nothing is selected, so stepping forward then selects row
        // 0; stepping back from row 0 or from no selection does nothing.
        int index = table.getSelectedRow();
        if(index < table.getRowCount() - 1)
          table.setRowSelectionInterval(++index,index);
      } else if(e.getSource() == btnStepBack)
      {
        int index = table.getSelectedRow();
        if(index > 0)
          table.setRowSelectionInterval(--index,index);
      } else if(e.getSource() == btnCustomiseTable)
      {
        CustomiseSelectionDlg dlg = new CustomiseSelectionDlg(pControl
          .getAppControl().getRootFrame());
        // The dialog lists every possible column, with the user's saved preferences ticked.
        dlg.setColumnList(CallListModel.getPossibleColumnNames(),
          CurrentUser.getCurrentUser().getColumnPreferences());
        dlg.show();
        if(dlg.okPressed())
        {
          // The selected row is read before the model is replaced so it can be selected again
          // afterwards.
          int index = table.getSelectedRow();
          columnEnabler = dlg.getSelection();
          CurrentUser.getCurrentUser().setColumnPreferences(columnEnabler);

          //
          // Update the CallListModel
          //
          CallListModel model = new CallListModel(
            SearchState.getInstance().getSearchResult());
          //
          // Ensure that the current columns are setup
          //
          model.setupCurrentColumns();
          SearchController.getInstance().setCallListModel(model);

          if(index > -1)
            table.setRowSelectionInterval(index,index);
        }
      } else if(e.getSource() == saveButton)
      {
        // Save, delete and email stop playback first; adding notes does not.
        pControl.doStop();
        handleSave();
      } else if(e.getSource() == callDeleteButton)
      {
        pControl.doStop();
        handleDeleteCall();
      } else if(e.getSource() == notesButton)
      {
        handleAddNotes();
      } else if(e.getSource() == emailButton)
      {
    	pControl.doStop();  
        handleEmail();
      }
    }

    /**
     * Writes the note into the recording first and puts oldNotes back on each failure path, so the
     * in-memory note matches what was stored. For device values other than 8, 4, 14 and 15 the
     * note is changed in memory only.
     */
    private void addNote(Recording rec, String note)
    {
      String oldNotes = rec.getNotes();
      rec.setNotes(note);

      if(SearchState.getInstance().getSearchDevice() == 8)
      {
        try
        {
          // The local folder store may refuse notes with UnsupportedOperationException, which
          // restores the old note and tells the user.
          LocalFolderDatabase.getInstance().addNote(rec);
        } catch(UnsupportedOperationException e)
        {
          rec.setNotes(oldNotes);
          JOptionPane.showMessageDialog(BaseFrame.getFrame(),Messages
            .getString("CallListControl.SorryNotSupported"), //$NON-NLS-1$
            Messages.getString("CallListControl.UnsupportedOp"), //$NON-NLS-1$
            JOptionPane.ERROR_MESSAGE);
        }
      } else if(SearchState.getInstance().getSearchDevice() == 4)
      {
        TRProfile currentTRProfile = SearchState.getInstance()
          .getSearchTRProfile();
        try
        {
          // A remote note needs a live connection for the profile and that connection's security
          // key; each failure type goes to its own PlaybackControl handler.
          Connection con = ConnectionManager.getConnection(currentTRProfile);
          con.getMainDatabase().addNote(rec,con.getSecurityKey());
        } catch(ConnectionException e)
        {
          rec.setNotes(oldNotes);
          PlaybackControl.getInstance()
            .handleConnectionException(e,currentTRProfile,true);
        } catch(TalnetixSecurityException e)
        {
          rec.setNotes(oldNotes);
          PlaybackControl.getInstance().handleSecurityException(e,
            currentTRProfile,true);
        } catch(RemoteException e)
        {
          rec.setNotes(oldNotes);
          PlaybackControl.getInstance().handleRemoteException(e,
            currentTRProfile,true);
        } catch(DatabaseUnavailableException e)
        {
          rec.setNotes(oldNotes);
          PlaybackControl.getInstance().handleException(e,currentTRProfile,true);
        } catch(TalnetixBusyException e)
        {
          rec.setNotes(oldNotes);
          PlaybackControl.getInstance().handleBusyException(e);
        }
      } else if(SearchState.getInstance().getSearchDevice() == 14
          || SearchState.getInstance().getSearchDevice() == 15)
      {
        TRProfile currentTRProfile = SearchState.getInstance()
          .getSearchTRProfile();
        String dbName = SearchState.getInstance().getDbFileName();
        File dbFile = new File(dbName);
        // Check that the database folder is writable
        try
        {
          // Creating and deleting a throwaway file in the database's folder; an IOException here
          // is treated as read-only access, so the user is warned and the old note restored.
          File tmpFile = File.createTempFile("abc",null,
            new File(dbFile.getParent()));
          tmpFile.delete();
        } catch(IOException e1)
        {
          JOptionPane
          .showMessageDialog(
            BaseFrame.getFrame(),
            Messages.getString("CallListControl.Read_only_access_Cannot_add_note"), //$NON-NLS-1$
            Messages.getString("CallListControl.Add_Note_Failed"), //$NON-NLS-1$
            JOptionPane.WARNING_MESSAGE);
          rec.setNotes(oldNotes);
          return;
        }
        DBase db;
        RecordingTable table;
        try
        {
          // If opening fails, the database is closed again before the old note is restored and the
          // error reported.
          db = DBManager.getDB(dbName);
          table = db.getRecordingTable();
        } catch(SQLite.Exception e)
        {
          DBManager.closeDB(dbName);
          rec.setNotes(oldNotes);
          PlaybackControl.getInstance().handleException(e,currentTRProfile,true);
          return;
        }
        try
        {
          // Shared-database notes are written under the fixed user name "LOCAL_USER".
          table.addNote("LOCAL_USER",rec);
        } catch(DatabaseUnavailableException e)
        {
          rec.setNotes(oldNotes);
          PlaybackControl.getInstance().handleException(e,currentTRProfile,true);
        }
        // Reached after success and after a DatabaseUnavailableException, so the database is
        // closed on both paths.
        DBManager.closeDB(dbName);
      }

    }

    /**
     * Runs on the note worker thread and applies the same note text to every selected recording,
     * replacing each one's notes.
     */
    private void doAddNotes()
    {
      Recording[] recs = SearchState.getInstance().getSelectedRecordings();
      for(int i = 0; i < recs.length; i++)
      {
        Recording rec = recs[i];
        addNote(rec,noteToAdd);
        progressMonitor.setProgress(i + 1);
        // Cancel is checked only after a recording is done, so the current one is always finished
        // and earlier ones keep the new note.
        if(progressMonitor.isCanceled())
          break;
      }
    }

    /**
     * The dialog is seeded with the notes of the single selected recording (empty if it has none),
     * but the result is applied to every selected recording.
     */
    private void handleAddNotes()
    {
      JFrame root = BaseFrame.getFrame();
      Recording[] recs = SearchState.getInstance().getSelectedRecordings();
      int selectionIndex = SearchState.getInstance().getSearchSelection();
      Recording rec = SearchState.getInstance().getSelectedRecording();
      if(rec != null)
      {
        String previousNotes = "";
        if(rec.getNotes() != null)
          previousNotes = rec.getNotes();

        NotesDlg dlg = new NotesDlg(root, previousNotes);
        dlg.show();

        if(dlg.okPressed())
        {

          // The range is one more than the number of recordings and progress starts at 1; with
          // zero delays the monitor pops up at once.
          progressMonitor = new ProgressMonitor(BaseFrame.getFrame(),
              Messages.getString("CallListControl.Adding_Notes_14"),
              "",
              0, recs.length + 1);
          progressMonitor.setMillisToPopup(0);
          progressMonitor.setMillisToDecideToPopup(0);
          progressMonitor.setProgress(1);

          noteToAdd = dlg.getNotes();

          SwingWorker worker = new SwingWorker(null)
          {
            public Object construct()
            {
              doAddNotes();
              return null;
            }

            public void finished()
            {
              // The selection index is read again after the worker ends, then the table is rebuilt
              // and that row selected again.
              int selectionIndex = SearchState.getInstance()
                  .getSearchSelection();
              // Rebuild the call list and restore the current selection
              refreshTable();
              table.getSelectionModel().setSelectionInterval(selectionIndex,
                  selectionIndex);
              progressMonitor.close();
            }
          };
          worker.start();
        }
      }

    }

      /**
       * Returns true as soon as a character is '?' or has a code above 128; "call.trc" gives
       * false, while "café.trc" gives true because 'é' is 233.
       */
      private static boolean isNonAscii(String s)
      {
      	for (int i=0;i<s.length();i++)
      	{
      		char c = s.charAt(i);
			if ( c == '?' )
				return true;
			if ( c > 128 )
				return true;
      	}
      	return false;
      }
          
        
/**
 * Hands the attachment paths to TRMailer with the other three arguments left null or empty.
 */
private void doEmail(String[] files)
{
	TRMailer.getInstance().mailFiles(
		null,
		"",
		"",
		files);
	
}
  
	/** Convert the given attachment file to the corrent format - the format
			specified in the attachmentFormat member variable
	*/
	private void convertAttachmentToCorrectFormat(String[] attachments, int attachmentNumber, Recording rec) 
	{
		try
		{
			String originalFileName;
			
			// Each case reads the current path from the array and writes the path to attach back
			// into the same slot; other format values leave the slot unchanged.
			switch (attachmentFormat)											
			{
				case 0:
					originalFileName = attachments[attachmentNumber];
										
					// If the filename contains any non-ascii characters then 
					// attach a temporary copy of the file instead
					if ( isNonAscii(originalFileName) )
					{
						File orgFile = new File(originalFileName);															
						String tmpFile = FileMgr.getFullTempPath(orgFile.getName());
						FileMgr.copyBinaryFile(originalFileName, tmpFile);
						attachments[attachmentNumber] = tmpFile;
						tmporyEmailFiles.add(tmpFile);
					}																				
				break;
								
				case 1:
				case 2:
					originalFileName = attachments[attachmentNumber];
					File orgFile = new File(originalFileName);															
					// The WAV is written to the temporary folder under the source's name with
					// ".trc" or ".TRC" swapped, so "12_1030.TRC" becomes "12_1030.WAV".
					String wavFile = FileMgr.getFullTempPath(orgFile.getName());
					wavFile = wavFile.replaceFirst("\\.trc","\\.wav");
					wavFile = wavFile.replaceFirst("\\.TRC","\\.WAV");
					FileConverter.convertAudio(originalFileName, wavFile);
					attachments[attachmentNumber] = wavFile;
					tmporyEmailFiles.add(wavFile);
				break;				
			}
			
			// Format 1 carries on from the WAV made above; convertWaveToMp3 encodes it and deletes
			// it, and the slot then points at the MP3 beside it.
			if ( attachmentFormat == 1 )
			{
				String wavFile = attachments[attachmentNumber];
				String mp3File = wavFile.replaceFirst("\\.wav","\\.mp3");
      	    	mp3File = mp3File.replaceFirst("\\.WAV", "\\.MP3");	
      	    	
      	    	convertWaveToMp3(wavFile, rec);
      	   
      	    	tmporyEmailFiles.add(wavFile);
      	    	
				attachments[attachmentNumber] = mp3File;
				
      	    	tmporyEmailFiles.add(mp3File);
			}
        }
        catch(IOException e)
        {
        	// A conversion failure is only printed; the slot keeps whatever path it held when the
        	// error happened.
        	e.printStackTrace();
        }
        
	}
		
	/**
	 * Runs on the email worker thread. For devices 4 and 9 it opens one TRScp session for all
	 * downloads, then fills attachments with one path per selected recording. Each file is
	 * converted to the chosen format and the progress monitor advanced.
	 */
	private void prepareAttachments()
	{
		TRScp trSCP = null;      
        if( SearchState.getInstance().getSearchDevice() == 4 ||
        	SearchState.getInstance().getSearchDevice() == 9 )
        {
          try
          {
            trSCP = new TRScp(SearchState.getInstance().getSearchTRProfile()
              .getAddress(), "totalrecall", //$NON-NLS-1$
              workingDir + File.separator + "totalrecallKey.txt",
              //$NON-NLS-1$
              "<key-passphrase>"); //$NON-NLS-1$
            // A refused login becomes an IOException, which sets error and returns before
            // attachments are built, so finished shows the error and sends nothing.
            if(!trSCP.isAuthorized())
            {
              throw new IOException("Not authorized for this server"); //$NON-NLS-1$
            }
          } catch(IOException e11)
          {          	
            e11.printStackTrace();
            if(trSCP != null)
              trSCP.close();
            error = e11.toString();
            return;
          }
        }
       
       Recording recs[] = SearchState.getInstance().getSelectedRecordings();
       if ( recs != null && recs.length > 0 )
       {	       
	       attachments = new String[recs.length];
	       for ( int i = 0; i < recs.length; i++)
	       {
	       		String originalFileName = new String(recs[i].getOriginalFileName());
   		    	System.out.println("Original Filename ="+originalFileName);
 				
 				switch (SearchState.getInstance().getSearchDevice())
                 {             
                   case 4:
                   case 9:
                       // Channel numbers are shown from 1 and colons are stripped from the time:
                       // channel 0 at "10:15:30" gives "1_101530.TRC" in the temporary folder.
                       String tmpFileName = FileMgr.getTemporaryPath()+File.separator+
                       	(recs[i].getChannelNumber()+1)+"_"+recs[i].getStartTime().replaceAll(":", "") +".TRC";
                       try
                       {
                        System.out.println("SCPing "+originalFileName +" to "+tmpFileName);
                        trSCP.copyRemoteFileToLocalFile(originalFileName, tmpFileName);
                       }
                       catch(IOException e)
                       {
                       	 // A failed download is only logged; the path is still listed as an
                       	 // attachment and as a temporary file.
                       	 System.out.println("Failed to SCP "+originalFileName +" to "+tmpFileName);
                        e.printStackTrace();
                       }
                       tmporyEmailFiles.add(tmpFileName);
                       attachments[i] = tmpFileName;
                     break;
                     
                   case 5:
                   case 10:
                     originalFileName = originalFileName.replaceFirst("/var/calls",
                       CurrentUser
                       .getCurrentUser().findCDDrive());
                    // CD paths get the same "/var/calls" swap as in handleSave, with backslashes
                    // escaped by FileMgr.
                    attachments[i] = FileMgr.escapeBackslash(originalFileName);
                   break;
                   case 8:
                     // Files are in the right format for copying
                   attachments[i] = originalFileName;
                   break;
                   case 14:
                   case 15:
                     // Same database-folder path rule as in handleSave for devices 14 and 15.
                     String dirName = SearchState.getInstance().getDbFileName();
                     // Get the dirname (the database may be nested)
                     dirName = dirName.substring(0,dirName
                       .lastIndexOf(File.separatorChar));
                     String fileName = originalFileName.replaceFirst("/var/calls",
                       "");
                     	fileName = fileName.replace('/',File.separatorChar);
		                attachments[i] = dirName + fileName;
		            System.out.println("Attachment =" +attachments[i]);
                   break;
           		}

           	// Conversion runs after the path is settled, so it works on the downloaded, CD or
           	// database-folder copy rather than the stored path.
           	convertAttachmentToCorrectFormat(attachments, i, recs[i]);
           	progressMonitor.setProgress(i + 1);
	       } // for each recording

	       // The session opened for devices 4 and 9 is closed once every recording is handled.
	       if ( trSCP != null )
	       {
	       		trSCP.close();
	       		trSCP = null;
	       }
       } // if there are records - to attach
   }
   
	/**
	 * Asks for the attachment format, then prepares the attachments in a worker behind a progress
	 * monitor. Mailing and temporary-file cleanup happen in finished.
	 */
	private void handleEmail()
    {
       EmailFormatDlg dlg = new EmailFormatDlg();
       dlg.setVisible(true);
       if ( dlg.isCancel() )
       		return;
       
       attachmentFormat = dlg.getFormat();
       
       Recording recs[] = SearchState.getInstance().getSelectedRecordings();
       
        progressMonitor = new ProgressMonitor(BaseFrame.getFrame(),
              Messages.getString("CallListControl.Preparing_Attachments_for_Email_27"),
              "",
              0, recs.length + 1);
       progressMonitor.setMillisToPopup(0);
       progressMonitor.setMillisToDecideToPopup(0);
       progressMonitor.setProgress(1);

       // Cleared before each run so the cleanup in finished deletes only files made for this
       // email.
       tmporyEmailFiles.clear();
       error = null;
       
       SwingWorker worker = new SwingWorker(null)
       {
            public Object construct()
            {
             prepareAttachments();
              return null;
            }

            public void finished()
            {
              progressMonitor.close();
              
              // Do Email here.. on the event dispatch thread rather than
              // the worker thread.	             
              if(error != null)
              {
                JOptionPane.showMessageDialog(BaseFrame.getFrame(), error,
                  Messages.getString("CallListControl.Preparing_Attachments_for_Email_27"), //$NON-NLS-1$
                  JOptionPane.ERROR_MESSAGE);
                return;
              }
              // The attachments are handed to the mailer before the temporary copies are deleted.
              doEmail(attachments);
              Recording r[] = SearchState.getInstance().getSelectedRecordings();
              
              Iterator tmpFileIter = tmporyEmailFiles.iterator();
              String tmpFile;
              while ( tmpFileIter.hasNext() )
              {
              	tmpFile = (String)tmpFileIter.next();
              	FileMgr.deleteFile(tmpFile);
              }
            }
          }; 
          worker.start();
       
    }

  }
