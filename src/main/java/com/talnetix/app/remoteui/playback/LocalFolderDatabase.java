/*
 * Keeps a per-user database of recordings found as audio files in the current user's resource
 * folders. One shared instance opens, or first creates, a database file in the temp folder named
 * from the user name. rebuild drops and recreates the recording table, then passes every resource
 * folder to addFolder. addFolder reads file paths from a UTF-16 list in the temp folder and turns
 * each file's header into a Recording. It keeps those the user's profiles authorize and inserts
 * them in transactional batches of 200, retrying one by one when a batch fails. The query methods
 * pass straight to the recording table under a fixed database user.
 */
package com.talnetix.app.remoteui.playback;

import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.base.audio.file.StreamInfoSummary;
import com.talnetix.base.audio.file.TRAudioFile;
import com.talnetix.base.audio.file.os2.OS2TRCFile;
import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.DBase;
import com.talnetix.base.pmodel.DatabaseUnavailableException;
import com.talnetix.base.pmodel.RecordingTable;
import com.talnetix.base.pmodel.SearchCriteria;
import com.talnetix.base.pmodel.SearchRangeResult;
import com.talnetix.base.recordings.FileHeader;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.os.SystemInfo;
import com.talnetix.tech.util.FileMgr;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Vector;

import org.apache.log4j.Logger;

public class LocalFolderDatabase
{
   /**
    * Returns the instance built eagerly by the static field, so its database belongs to whoever
    * was the current user when the class was loaded until changeUser is called.
    */
   public static LocalFolderDatabase getInstance()
   {
      return sInstance;
   }

   /**
    * The old database must be closed first, because its name is read from the field that
    * initDatabase then replaces; rebuild then fills the new user's table from that user's folders.
    */
   public void changeUser()
   {
      DBManager.closeDB( database.getName() );
      initDatabase();
      rebuild();
   }

   /**
    * Each user gets a separate file, the user name plus "lfd" in the temp path. The table is only
    * created when the file did not exist yet, so an existing file is taken to hold it already. Any
    * failure is printed and leaves database and table as they were.
    */
   private void initDatabase()
   {
      String userName = CurrentUser.getCurrentUser().getUserName();
      String dbName = FileMgr.getFullTempPath( userName + "lfd" );
      try
      {
         File tempFile = new File(dbName);
         if( !tempFile.exists() )
         {
            // The empty file is created before getDB opens it, so a first-time user starts with a
            // fresh file that then receives the table.
            tempFile.createNewFile();
            database = DBManager.getDB( dbName );
            table = database.getRecordingTable();
            table.createTable(DB_USER, false);
         }
         else
         {
            database = DBManager.getDB( dbName );
            table = database.getRecordingTable();
         }
      }
      catch( Exception e )
      {
         e.printStackTrace();
      }
   }

   public LocalFolderDatabase()
   {
      initDatabase();
   }

   /**
    * Stores the note in the table, then rewrites the audio file's header. The stream info
    * summaries are read first and passed back with the new header, so updateHeader keeps them as
    * they were. The reader is closed before the file is reopened for update.
    */
   public void addNote(Recording rec)
   {
      try
      {
         table.addNote( DB_USER, rec);

         // Get all the stream info summaries from the TRC file.
         //
         TRAudioFile inFile = com.talnetix.base.audio.file.AudioFileMgr.openForReading( rec.getOriginalFileName() );

         StreamInfoSummary[] allSummaries = inFile.getStreamInfos();
         ArrayList allSummaryArray = new ArrayList();
         for( int i = 0; i < allSummaries.length; i++ )
         {
            allSummaryArray.add( allSummaries[i] );
         }
         inFile.close();

         // Now re-open for update.
         //
         inFile = com.talnetix.base.audio.file.AudioFileMgr.openForUpdate( rec.getOriginalFileName() );

         // and update the header and stream info summaries.
         //
         inFile.updateHeader( rec.getStringHeader(), allSummaryArray );
         inFile.close();

      }
      catch( DatabaseUnavailableException e )
      {
         e.printStackTrace();
      }
      catch( IOException e )
      {
         e.printStackTrace();
      }
   }

   /**
    * Deletes the table row before the file on disk. Table exceptions reach the caller with the
    * file left in place, and the result of delete is not checked.
    */
   public void removeRecording( Recording rec ) throws Exception
   {
      rec.setOriginalFileName( rec.getOriginalFileName() );
      table.deleteRecord( DB_USER, rec );
      System.out.println( "Remove " + rec.getOriginalFileName() );
      File file = new File( rec.getOriginalFileName() );
      if( file.exists() )
      {
         file.delete();
      }
   }

   /**
    * Sets the given file name as the recording's original name before inserting it as a single
    * row. Failures are printed and swallowed.
    */
   public void addRecording(Recording rec, String fileName)
   {
      try
      {
         rec.setOriginalFileName( fileName );
         table.insertSingleRecord( DB_USER, rec );
      }
      catch( Exception e )
      {
         e.printStackTrace();
      }
   }

   /**
    * A recording with no recorder ID always counts as authorized. Otherwise the ID is parsed as an
    * int, and every profile with that recorder ID is asked in turn, with the first acceptance
    * winning. Example: for ID "3" and profiles 1 and 3, only profile 3's extensions decide.
    */
   private boolean isAuthorizedRecording( Recording rec )
   {
      if( rec.getRecorderID() == null)
      {
         return( true );
      }

      int recID = Integer.parseInt( rec.getRecorderID() );
      TRProfile[] trprofiles;
      trprofiles = CurrentUser.getCurrentUser().getTRProfiles();
      for( int i = 0; i < trprofiles.length; i++ )
      {
         if( trprofiles[i].getRecorderID() == recID )
         {
            if( trprofiles[i].getAuthorizedExtensions().isAuthorizedRecording( rec ) )
            {
               return( true );
            }
         }
      }
      System.out.println( "File not authorized" );
      return( false );
   }

   public void addFolder( String path )
   {
      logger.debug( "Add Folder to LocalFolderDB" + path );
      System.out.println( "Add Folder " + path + " to database" );

      BufferedReader in = null;
      try
      {
         // Build database for all files in directory
         int totalFileCount;

         logger.debug( "Getting File Count2" );
         SystemInfo sysInfo = SystemInfo.getInstance();
         logger.debug( "Got sysinfo ref" );
         // The path is wrapped in double quotes, so "C:\My Calls" stays one argument despite the
         // space. A count of -1 returns before the list file is opened.
         totalFileCount = sysInfo.getFolderCount( "\"" + path + "\"" );

         logger.debug( "Got File Count" + totalFileCount );

         // This means that the call to get trc files failed
         if( totalFileCount == -1 )
         {
            return;
         }
         System.out.println( "Adding " + totalFileCount + " files" );

         // Open the file
         FileInputStream fis;
         // The list is read as UTF-16 with one path per line, and exactly totalFileCount lines are
         // consumed across all batches.
         fis = new FileInputStream( FileMgr.getFullTempPath( "trcFiles.txt" ) );
         InputStreamReader isr = new InputStreamReader( fis, "UTF-16" );
         in = new BufferedReader( isr );

         int currentFile = 0;

         // With 450 files, the loop runs batches of 200, 200 and 50, each wrapped in its own begin
         // and end transaction SQL.
         final int BATCH_SIZE = 200;
         ArrayList filesInBatch = new ArrayList();

         while( currentFile < totalFileCount )
         {
            StringBuffer batchSQL = new StringBuffer( 1000 );
            table.addBeginTransactionSQL( batchSQL
                  );
            for( int i = 0; i < BATCH_SIZE && currentFile < totalFileCount; i++, currentFile++ )
            {
               // Every path read goes into filesInBatch, even unreadable or unauthorized ones, so
               // the fallback sees the whole batch. If the list is shorter than the count,
               // readLine returns null and building the File throws, ending this folder through
               // the outer catch.
               String trcFile = in.readLine();
               filesInBatch.add( trcFile );
               Recording recording = getRecordingFromFile( new File( trcFile ) );
               if( recording != null )
               {
                  if( isAuthorizedRecording( recording ) )
                  {
                     table.addInsertSQL( recording, batchSQL );
                  }
               }
            }
            table.addEndTransactionSQL( batchSQL
                  );
            try
            {
               // When a batch fails, the transaction is rolled back and the batch's files are
               // retried one at a time. A single bad record then loses only itself rather than its
               // batch.
               database.executeQuerySync( DB_USER, batchSQL.toString() );
            }
            catch( SQLite.Exception dbe )
            {
               // report and then attempt individually
               dbe.printStackTrace();
               database.getRecordingTable().
                     rollback( DB_USER );
               addFilesIndividually( filesInBatch );
            }
            // Cleared after every batch, whether it succeeded or fell back, so each retry covers
            // only its own batch's paths.
            filesInBatch.clear();
         }
      }
      catch( SQLite.Exception dbe )
      {
      }
      catch( Exception e )
      {
         e.printStackTrace();
      }
      finally
      {
         try
         {
            // Closing the reader also closes the underlying stream. If the stream was opened but
            // the reader never built, in is still null here.
            if( in != null )
            {
               in.close();
            }
         }
         catch( IOException e )
         {
         }
      }
   }

   /**
    * The path itself is not used; the table is rebuilt from the user's current folder list, so
    * only folders still in that list stay indexed.
    */
   public void removeFolder( String path )
   {
      rebuild();
   }

   /**
    * Extension criteria grouped by date for the whole table. The overload below limits them to a
    * search path.
    */
   public ArrayList getDateChannelCriteria()
      throws DatabaseUnavailableException, java.sql.SQLException, SQLite.Exception
   {
      return table.getDateExtensionCriteria( DB_USER );
   }

   public ArrayList getDateChannelCriteria(String searchPath)
      throws DatabaseUnavailableException, java.sql.SQLException, SQLite.Exception
   {
      return table.getDateExtensionCriteria( DB_USER, searchPath);
   }

   /**
    * Same data with the grouping reversed, extension first and then date, for one search path.
    */
   public ArrayList getChannelDateCriteria( String searchPath )
            throws DatabaseUnavailableException, java.sql.SQLException, SQLite.Exception
         {
            return table.getExtensionDateCriteria( DB_USER, searchPath );
         }

   public ArrayList getRecordings(SearchCriteria criteria)
      throws DatabaseUnavailableException, java.sql.SQLException, SQLite.Exception
   {
      return table.getMatchingRecordings( DB_USER, criteria );
   }

   public SearchRangeResult getSearchRangeResult(SearchCriteria criteria)
      throws DatabaseUnavailableException, java.sql.SQLException, SQLite.Exception
   {
      return table.getSearchRangeResult( DB_USER, criteria );
   }

   public int getMatchingRecordingsCount(SearchCriteria criteria)
      throws DatabaseUnavailableException, java.sql.SQLException, SQLite.Exception
   {
      return table.getMatchingRecordingsCount( DB_USER, criteria );
   }

   public String getEarliestMatchingDate(SearchCriteria criteria)
      throws DatabaseUnavailableException, java.sql.SQLException, SQLite.Exception
   {
      return table.getEarliestMatchingDate( DB_USER, criteria );
   }

   public String getLatestMatchingDate(SearchCriteria criteria)
      throws DatabaseUnavailableException, java.sql.SQLException, SQLite.Exception
   {
      return table.getLatestMatchingDate( DB_USER, criteria );
   }

   /**
    * A failed drop is ignored, since the table may not exist yet. A failed create is printed, but
    * the folder walk still runs.
    */
   public void rebuild()
   {
      try
      {
         table.dropTable(DB_USER, false);
      }
      catch(  Exception e)
      {
      }
      try
      {
         table.createTable( DB_USER, false );
      }
      catch( Exception e )
      {
         e.printStackTrace();
      }
      // Walk through all the local folders
      Vector localFolders = CurrentUser.getCurrentUser().getResourcePathsList();
      for(int i = 0; i < localFolders.size(); i++)
      {
         addFolder((String)localFolders.get( i ));
      }
   }

   /**
    * Each path is parsed and checked again, then inserted alone. Every exception is printed and
    * the loop moves on, so one failed insert never stops the rest.
    */
   private void addFilesIndividually( ArrayList files )
   {
      for( int j = 0; j < files.size(); j++ )
      {
         String fileName = (String) files.get( j );
         Recording rec = getRecordingFromFile( new File( fileName ) );
         if( rec != null && isAuthorizedRecording( rec ) )
         {
            try
            {
               table.insertSingleRecord( DB_USER, rec );
            }
            catch( SQLite.Exception e1 )
            {
               e1.printStackTrace();
               continue;
            }
            catch( DatabaseUnavailableException e2 )
            {
               e2.printStackTrace();
            }
            catch( java.sql.SQLException e )
            {
               e.printStackTrace();
            }
         }
      }
   }

   /**
    * TRC files of the OS2 kind need the file path together with their own header to build a
    * Recording; other files need only their header info. A missing or unreadable file gives null,
    * and the file is closed in every case.
    */
   private Recording getRecordingFromFile( File file )
   {
      TRAudioFile audioFile = null;
      try
      {
         audioFile = com.talnetix.base.audio.file.AudioFileMgr.openForReading( file.getAbsolutePath() );
         System.out.println( "gettingRecordingFromFile" + file.getAbsolutePath() );
         Recording recording = null;
         if( audioFile instanceof OS2TRCFile )
         {
            OS2TRCFile os2File = (OS2TRCFile) audioFile;
            // os2 files require the filename
            recording = new Recording( os2File.getOS2Header(), file.getAbsolutePath() );

         }
         else
         {
            recording = new Recording( audioFile.getHeaderInfo() );
         }
         recording.setOriginalFileName( file.getAbsolutePath() );
         return( recording );
      }
      catch( FileNotFoundException e )
      {
         System.out.println( "File not found " + file.getAbsolutePath() );
      }
      catch( IOException e1 )
      {
         System.out.println( "Cannot read header for file " + file.getAbsolutePath() + " " +
               e1.getMessage() );

      }
      finally
      {
         try
         {
            if( audioFile != null )
            {
               audioFile.close();
            }
         }
         catch( IOException e2 )
         {
         }
      }
      return( null );
   }

   private static Logger logger = Logger.getLogger( "com.talnetix.app.remoteui.playback" );
   /**
    * Fixed user name passed with every table and query call; it is kept apart from the per-user
    * database file name.
    */
   private static final String DB_USER = "LOCAL";
   private FileHeader header = new FileHeader();
   private DBase database;
   private RecordingTable table;
   /**
    * Package-private and created during class initialization, which runs initDatabase for the user
    * current at that moment.
    */
   static LocalFolderDatabase sInstance = new LocalFolderDatabase();
}
