/*
 * Copies the recordings selected in the search results into a local folder when they are dropped
 * onto a tree node. canImport accepts any JTree target and raises the drag-and-drop flag.
 * importData checks the selection, authorization and target row, opens a progress monitor, then
 * starts a SwingWorker whose construct runs handleCopying and whose finished callback runs
 * doCopyComplete. handleCopy picks the source path and copy method from the search device code.
 * The fields fromPath, toPath, recording, error, copiedFiles and progressMonitor carry state
 * between these steps, so importData must set them before the worker starts.
 */
package com.talnetix.app.remoteui.playback;

import com.talnetix.app.embeddedui.common.util.SwingWorker;
import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.app.remoteui.common.util.BaseFrame;
import com.talnetix.app.remoteui.search.SearchController;
import com.talnetix.app.remoteui.search.SearchPanel;
import com.talnetix.app.remoteui.search.SearchState;
import com.talnetix.base.pmodel.SearchCriteria;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.tech.util.FileMgr;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;
import com.talnetix.tech.util.TRScp;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.ProgressMonitor;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

public class TableTreeTransferHandler extends TransferHandler
{
   /**
    * fromPath is the source of the recording now being copied and toPath the destination folder;
    * error holds the message of the last failed copy, or null after a success, and a non-null
    * value ends the copy loop.
    */
   private String fromPath, toPath, error;
   /**
    * Indices into results, taken from the search state at drop time.
    */
   private int selections[];
   private Recording recording;
   /**
    * Reset in importData and raised once per handleCopy call; it is reported only when error is
    * null, and then it equals the number of files copied.
    */
   int copiedFiles = 0;
   /**
    * Directory in which the SCP key file is looked up.
    */
   private String workingDir = System.getProperty("user.dir");
   ArrayList results;
   ProgressMonitor progressMonitor;
   static Pattern escaper = Pattern.compile("(\\\\)");

   /**
    * Doubles every backslash, so "C:\a" becomes "C:\\a"; paths pass through this before going into
    * printf-style messages and log output.
    */
   public static String escapeBackslash( String x )
   {
      return escaper.matcher( x ).replaceAll( "\\\\\\\\");
   }
   
   /**
    * Checks only device 4 when a TR profile is set; every other case passes. Each selected
    * recording must pass the profile's authorized extensions, and the first one that fails shows a
    * warning dialog (type 2) and rejects the drop.
    */
   private boolean isAuthorized()
   {
      if (SearchState.getInstance().getSearchDevice()  != 4)
      {
         return true;
      }
      TRProfile currentTRProfile = SearchState.getInstance().getSearchTRProfile();
      if (currentTRProfile == null)
      {
         return true;
      }
      Recording recs[] = SearchState.getInstance().getSelectedRecordings();

      for (int i = 0; i < recs.length; i++)
      {
         if (!(currentTRProfile.getAuthorizedExtensions()).isAuthorizedRecording(recs[i]))
         {
            JOptionPane.showMessageDialog(null, Messages.getString("CallListControl.NotAuthorized"), Messages.getString("CallListControl.Warning"), 2); //$NON-NLS-1$ //$NON-NLS-2$
            return false;
         }
      }
      return true;
   }
   /**
    * Returns true as soon as the worker is started, before any file is copied; the Transferable
    * itself is not read.
    */
   public boolean importData(JComponent c,
                             Transferable t)
   {
      selections = SearchState.getInstance().getSearchSelections();
      if (selections == null)
      {
         return false;
      }

      if (!isAuthorized())
      {
         return false;
      }
      
      // The cast relies on canImport, which accepts only JTree targets, and on the drop having
      // selected a node.
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) ((JTree) c).getLastSelectedPathComponent();
      TalnetixTreeObject userObject = (TalnetixTreeObject) node.getUserObject();
      // Only row type 7 is a valid destination; on any other row the drag-and-drop flag is cleared
      // here, since no worker will clear it.
      if (userObject.getTreeRowType() != 7)
      {
         JOptionPane.showMessageDialog(BaseFrame.getFrame(),
               Messages.getString("TableTreeTransferHandler.Select_local_folder"),
               Messages.getString("TableTreeTransferHandler.Copy_Failed_3"), 0);
         PlaybackTreeController.getInstance().setDndInProgress(false);
         return false;
      }

      copiedFiles = 0;

      // The maximum is one step for the initial setProgress(1) plus one per selection; with 3
      // selections it is 4, and progress reads 1, 2 and 3 after the three files. The long blank
      // note sets the dialog width so the longer notes set later still fit.
      progressMonitor = new ProgressMonitor(BaseFrame.getFrame(), Messages.getString("TableTreeTransferHandler.Copying_Files_3"), //$NON-NLS-1$
            "                                                                                                                                                   ", 0, selections.length + 1);
      //Sets the length of time that must pass before a progress monitor dialog is popped up.
      progressMonitor.setMillisToPopup(0);
      //Sets the length of time that must pass before the expense of deciding
      //whether or not the dialog should be popped up has been judged to be worthwhile.
      progressMonitor.setMillisToDecideToPopup(0);
      progressMonitor.setProgress(0);

      // The destination folder is the text of the target node, and doCopyComplete later matches it
      // against local folder rows.
      toPath = new String(node.getUserObject().toString());

      // Selections index into this list, so both must come from the same search.
      results = SearchState.getInstance().getSearchResult();
      SwingWorker worker = new SwingWorker(null)
      {
         public Object construct()
         {
            handleCopying();
            return null;
         }

         public void finished()
         {
            doCopyComplete();
            // Clears the flag raised in canImport once copying has ended, whether it succeeded or
            // not.
            PlaybackTreeController.getInstance().setDndInProgress(false);
         }
      };

      worker.start();
      return true;
   }

   private void handleCopying()
   {
      progressMonitor.setProgress(1);
      for (int i = 0; i < selections.length; i++)
      {
         int selection = selections[i];
         // Works on a copy of the result entry; handleCopy reads this field to register the copied
         // file.
         recording = new Recording((Recording) results.get(selection));
         fromPath = new String(recording.getOriginalFileName());
         handleCopy(recording.getChannelNumber(), recording.getStartDate());
         // Stops at a cancel or at the first failed copy, skipping the remaining selections.
         if (progressMonitor.isCanceled() || error != null)
         {
            break;
         }
      }
   }

   /**
    * Raising the drag-and-drop flag is a side effect of the check; the data flavors are ignored.
    */
   public boolean canImport(JComponent c, DataFlavor[] flavors)
   {
      if (c instanceof JTree)
      {
         PlaybackTreeController.getInstance().setDndInProgress(true);
         return true;
      }

      return false;
   }

   private void doCopyComplete()
   {
      progressMonitor.close();
      if (error == null)
      {
         JOptionPane.showMessageDialog(BaseFrame.getFrame(),
               StringUtils.printf(Messages.getString("TableTreeTransferHandler.Copied_%d_Files_5"), copiedFiles),
               Messages.getString("TableTreeTransferHandler.Copy_Complete_6"), 1);

         TreeModel model = PlaybackTreeController.getInstance().getCurrentTree().getModel();
         DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();

         DefaultMutableTreeNode nsSectionNode = null;
         // Finds the first top-level section whose parent section is 8, which holds the local
         // folder rows.
         for (int childIdx = 0; childIdx < root.getChildCount(); childIdx++)
         {
            DefaultMutableTreeNode sectionNode = (DefaultMutableTreeNode) root.getChildAt(childIdx);
            TalnetixTreeObject sectionObject = (TalnetixTreeObject) sectionNode.getUserObject();
            if (sectionObject.getParentSection() == 8)
            {
               nsSectionNode = sectionNode;
               break;
            }
         }
         if (nsSectionNode != null)
         {
            for (int childIdx = 0; childIdx < nsSectionNode.getChildCount(); childIdx++)
            {
               DefaultMutableTreeNode sectionNode = (DefaultMutableTreeNode) nsSectionNode.getChildAt(childIdx);
               TalnetixTreeObject sectionObject = (TalnetixTreeObject) sectionNode.getUserObject();
               String localFolderPath = (String) sectionObject.getTreeRowValue();
               // Only the folder whose row value exactly equals toPath is rebuilt, so the copied
               // files appear under it.
               if (localFolderPath.compareTo(toPath) == 0)
               {
                  PlaybackTreeController.getInstance().rebuildNode(sectionNode);

                  sectionObject.getTreeRowInfo();
                  System.out.println("REBUILDING " + toPath); //$NON-NLS-1$
                  // With row info present, the search is pointed at that folder's file name and at
                  // the section's device, so reselecting the node reloads its contents.
                  if (sectionObject.getTreeRowInfo() != null)
                  {
                     SearchCriteria sc = new SearchCriteria();
                     sc.setFileName(true, sectionObject.getTreeRowInfo());
                     SearchPanel.getInstance().setCriteria(sc);
                     SearchState.getInstance().setSearchDevice(sectionObject.getParentSection());
                  }
                  SearchController.getInstance().clearTable();
                  PlaybackTreeController.getInstance().ensureSelectionEventWillBeHandled();
                  break;
               }
            }
         }
      }
      else
      {
         // fromPath still holds the recording whose copy failed, because the loop breaks right
         // after it.
         JOptionPane.showMessageDialog(BaseFrame.getFrame(),
               StringUtils.printf(
                     Messages.getString("TableTreeTransferHandler.Could_not_copy_the_recording_from_%s_to_%s_%s_2"),
                     escapeBackslash(fromPath), escapeBackslash(toPath), error), Messages.getString("TableTreeTransferHandler.Copy_Failed_3"), 0); //$NON-NLS-1$
      }
   }

   /**
    * Builds the source and destination paths for the current recording, copies it, registers it in
    * LocalFolderDatabase and advances the progress bar; a failure is stored in error rather than
    * thrown.
    */
   public void handleCopy(short channelNumber, String startDate)
   {
      String tmpFromPath = null;
      String tmpToPath = null;
      File fromFile = null;

      // Without a destination nothing is copied and progress is not advanced.
      if (toPath == null)
      {
         return;
      }

      switch (SearchState.getInstance().getSearchDevice())
      {
         case 4:
         case 9:
         {
            tmpFromPath = new String(fromPath);
            fromFile = new File(tmpFromPath);
            break;
         }
         case 5:
         case 10:
         {
            // Use the current user's CD drive instead of the stored CD drive path
            tmpFromPath = fromPath.replaceFirst("/var/calls", CurrentUser.getCurrentUser().findCDDrive()); //$NON-NLS-1$
            fromFile = new File(tmpFromPath);
            // Normalizes the substituted CD path to an absolute path for the copy and the
            // messages.
            tmpFromPath = fromFile.getAbsolutePath();
            break;
         }
         case 8:
            tmpFromPath = fromPath;
            fromFile = new File(tmpFromPath);
            tmpFromPath = fromFile.getAbsolutePath();
            break;
         case 14:
         case 15:
         {
            // construct the location by taking the search criteria file
            // and replacing everything after the last file separator
            // with the specified file name
            String dirName = SearchState.getInstance().getDbFileName();
            // Example: a database file "/mnt/x/calls.db" gives the directory "/mnt/x", and a
            // stored path "/var/calls/2/a.wav" becomes "/2/a.wav", so the source is
            // "/mnt/x/2/a.wav".
            dirName = dirName.substring(0, dirName.lastIndexOf(File.separatorChar));
            // remove the /var/calls prefix of fromPath
            String fileName = fromPath.replaceFirst("/var/calls", ""); //$NON-NLS-1$ //$NON-NLS-2$
            // replace any "/" character in the file name that was entered
            // into the DB, with the dir separator for this platform
            fileName = fileName.replace('/', File.separatorChar);
            // now prefix the filename with the file search criteria to build 
            // the fully qualified filename
            tmpFromPath = dirName + fileName;
            fromFile = new File(tmpFromPath);
            break;

         }
      }

      // Prefixing the channel number keeps same-named files from different channels apart; channel
      // 3 and "a.wav" give "3_a.wav" inside toPath.
      String toFilePrefix = Integer.toString(channelNumber) + "_"; //$NON-NLS-1$
      File toFile = new File(toPath, toFilePrefix + fromFile.getName());
      tmpToPath = toFile.getAbsolutePath();

      System.out.println("Copying file " + escapeBackslash(tmpFromPath) + " to " + escapeBackslash(tmpToPath)); //$NON-NLS-1$ //$NON-NLS-2$

      progressMonitor.setNote(StringUtils.printf(
            Messages.getString("TableTreeTransferHandler.Copy_the_recording_from_%s_to_%s_5"), escapeBackslash(tmpFromPath),
            escapeBackslash(tmpToPath)));
      switch (SearchState.getInstance().getSearchDevice())
      {
         case 4:
         case 9:
         {
            try
            {
               // Devices 4 and 9 are remote, so the file is fetched over SCP from the profile's
               // address with the key file in the working directory.
               TRScp trSCP = new TRScp(SearchState.getInstance().getSearchTRProfile().getAddress(), "totalrecall", //$NON-NLS-1$
                     workingDir + File.separator + "totalrecallKey.txt", "PASSPHRASE_PLACEHOLDER"); //$NON-NLS-1$ //$NON-NLS-2$
               if (trSCP.isAuthorized())
               {
                  trSCP.copyRemoteFileToLocalFile(tmpFromPath, tmpToPath);
                  LocalFolderDatabase.getInstance().addRecording(recording, tmpToPath);
               }
               else
               {
                  // Turning a refused login into an IOException lets it share the catch below and
                  // reach the failure dialog.
                  throw new IOException("Not authorized for this server");
               }
               // Cleared only after both the copy and the database entry succeed.
               error = null;
            }
            catch (IOException e)
            {
               e.printStackTrace();
               error = e.getMessage();
            }
            break;
         }
         case 5:
         case 8:
         case 10:
         case 14:
         case 15:
         {
            try
            {
               // Devices 5, 8, 10, 14 and 15 read from a locally reachable path, so a plain binary
               // file copy is enough.
               FileMgr.copyBinaryFile(tmpFromPath, tmpToPath);
               LocalFolderDatabase.getInstance().addRecording(recording, tmpToPath);
               error = null;
            }
            catch (IOException e)
            {
               e.printStackTrace();
               error = e.getMessage();
            }
            break;
         }
      }
      // Post-increment: the first file sets progress to 1 and the nth to n, while copiedFiles
      // grows by one even if this copy failed.
      progressMonitor.setProgress(1 + copiedFiles++);
   }
}
