package com.talnetix.dom.cti;

import com.talnetix.base.pmodel.DBManager;
import com.talnetix.base.pmodel.DatabaseUnavailableException;
import com.talnetix.base.pmodel.RecordingTable;
import com.talnetix.base.recordings.CallDirection;
import com.talnetix.base.recordings.Recording;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.SignallingIDMap;
import com.talnetix.dom.recorder.Recorder;

import java.util.Date;

import org.apache.log4j.Logger;
import org.brinelio.base.AttributeType;
import org.brinelio.base.CDR;
import org.brinelio.base.CallType;
import org.brinelio.parser.SMDRParserListener;

/**
 * CDRManager handles the matching between CDR data and current call recordings.
 * <P>When a match is found the current recording is updated with the information from the CDR.</P>
 * <P>When a CDR indicates the last CDR update for a call the recording is removed from the cache.</P>
 * <P>If the matching recording has already ended, its stored version in the recordings database
 * is updated with the CDR data.  This is required because in some cases the CDR data arrives after
 * the call recording has ended and been stored.</P>
 * <P> A cache of current recordings is maintained in a <CODE>RecordingCache</CODE></P>
 * <P>This class is a singleton that is registered with the CDR string processor to be notified
 * whenever CDR data arrives</P>
 *
 */
public class CDRManager implements SMDRParserListener
  {
    // Standard logging
    private static Logger logger = Logger.getLogger("com.talnetix.dom.cdr");

    // Cache of currently occuring and recent recordings
    private RecordingCache cache = new RecordingCache();

    // This tries to match a Recording to received CDR information
    private CDRRecordingMatcher matcher = new CDRRecordingMatcher();

    // Singleton instance
    private static CDRManager sInstance = null;

    /**
     * Return a singleton instance
     */
    public static CDRManager getInstance ()
      {
        // Created on first call. The constructor registers with CDRStringProcessor, so the first
        // call here also creates that processor if it does not exist yet.
        if ( sInstance == null ) sInstance = new CDRManager ();
        return sInstance;
      }

    /**
     * Private class constructor registers this instance as a parser listener
     */
    private CDRManager ()
      {
        // If a parser is already loaded the listener is attached to it now. Otherwise the
        // processor keeps it and attaches it to the next parser that loads.
        CDRStringProcessor.getInstance().addParserListener ( this );
      }

    /**
     * Return the RecordingCache managed by this CDRManager
     */
    public RecordingCache getCache()
      {
        return cache;
      }

    /**
     * Handle a CDR record received from by the CDRParser
     * <P>Try to match up the CDR with a currently occuring or recently occuring recording
     * stored in a RecordingCache in this CDRManager
     * <P>If the CDR matches with a current recording then update the recording with the
     * avaialble CDR information.  The got information is forwarded to the recorder as a CLI.
     * CDR date may arrive before call data which is why this "pre loading" is required.
     * <P>If the CDR matches a recently occuring recording then update the recording (i.e. In
     * the RecordingCache and it's stored version) with the CDR data and store the updated recording.
     * @see com.talnetix.dom.cti.RecordingCache
     */
    public void handleCDR(CDR cdr)
      {
        // The matcher works on a copy of the cache list, so recordings can be added or expired
        // while matching runs. A CDR that matches nothing is dropped and changes nothing.
        Recording rec = matcher.match ( cache.getRecordings(), cdr );
        if ( rec == null ) return;

        // For a current call the CDR numbers go to the recorder as a CLI. For an ended call the
        // recording fields are overwritten and its stored row is updated.
        if ( rec.isCurrentCall() )
          {
            if ( cdr.isAvailable( AttributeType.CALL_TYPE ) )
              {
                if ( cdr.getCallType().getType () == CallType.INCOMING_CALL.getType() )
                  {
                    if ( cdr.isAvailable( AttributeType.CALLED_NUMBER ) )
                      {
                        // On an incoming call the called number supplies the "to" side. The "from"
                        // side is kept as the recording already holds it.
                        String rawToCli = cdr.getCalledNumber();

                        SignallingIDMap idMap = EmbeddedDB.getInstance().getSignallingIDMap();
                        String mapToCli = idMap.getMappedSignallingID(rawToCli);

                        String rawFromCli   = rec.getRawFromCli();
                        String mapFromCli   = rec.getMapFromCli();
                        int callType        = 2;
                        short channelId = rec.getChannelNumber();

                        // Let the recorder forward this information as a CLI
                        Recorder.getInstance().handleCLI(new Date().getTime(), channelId, rawFromCli, rawToCli, mapFromCli, mapToCli, callType );

                        // The agent name changes only when the CDR carries one, so an earlier name
                        // survives a CDR without it.
                        if ( cdr.getAgentName() != null ) rec.setAgentName ( cdr.getAgentName() );
                      }
                  }
                else if ( cdr.getCallType().getType () == CallType.OUTGOING_CALL.getType() )
                  {
                    if ( cdr.isAvailable( AttributeType.CALLING_NUMBER ) )
                      {
                        // The CLI should have been set during connection of an outgoing call

                        String rawToCli     = rec.getRawToCli();
                        // On an outgoing call the "to" side is kept from the recording and only
                        // the "from" side comes from the CDR.
                        String mapToCli     = rec.getMapToCli();

                        String rawFromCli = cdr.getCallingNumber();

                        SignallingIDMap idMap = EmbeddedDB.getInstance().getSignallingIDMap();
                        String mapFromCli = idMap.getMappedSignallingID(rawFromCli);

                        int callType        = 3;
                        short channelId = rec.getChannelNumber();

                        // Let the recorder forward this information as a CLI
                        Recorder.getInstance().handleCLI(new Date().getTime(), channelId, rawFromCli, rawToCli, mapFromCli, mapToCli, callType );

                        if ( cdr.getAgentName() != null ) rec.setAgentName ( cdr.getAgentName() );
                      }
                  }
              }
          }
        else
          {
            if ( cdr.isAvailable( AttributeType.CALL_TYPE ) )
              {
                if ( cdr.getCallType().getType () == CallType.INCOMING_CALL.getType() )
                  {
                    if ( cdr.isAvailable( AttributeType.CALLED_NUMBER ) )
                      {
                        String rawToCli = cdr.getCalledNumber();

                        SignallingIDMap idMap = EmbeddedDB.getInstance().getSignallingIDMap();
                        String mapToCli = idMap.getMappedSignallingID(rawToCli);

                        // Both the raw and the mapped number are stored, and the mapped value also
                        // becomes the extension.
                        rec.setRawToCli(rawToCli);
                        rec.setMapToCli(mapToCli);
                        rec.setToExtension(mapToCli);
                        rec.setCallDirection(CallDirection.IN.getType()); // Overwrite previous direction

                        if ( cdr.getAgentName() != null ) rec.setAgentName ( cdr.getAgentName() );
                      }
                  }
                else if ( cdr.getCallType().getType () == CallType.OUTGOING_CALL.getType() )
                  {
                    if ( cdr.isAvailable( AttributeType.CALLING_NUMBER ) )
                      {
                        String rawFromCli = cdr.getCallingNumber();

                        SignallingIDMap idMap = EmbeddedDB.getInstance().getSignallingIDMap();
                        String mapFromCli = idMap.getMappedSignallingID(rawFromCli);

                        rec.setRawFromCli(rawFromCli);
                        rec.setMapFromCli(mapFromCli);
                        rec.setFromExtension(mapFromCli);
                        rec.setCallDirection(CallDirection.OUT.getType()); // Overwrite previous direction

                        if ( cdr.getAgentName() != null ) rec.setAgentName ( cdr.getAgentName() );
                      }
                  }
              }

            // This is an update of an already stored recording so update the record in the DB
            try
              {
                // Check we aren't updating a current recording where we've not found the "current" version
                if ( rec.isCurrentCall() == false )
                  {
                    // Update the record with the new CDR
                    RecordingTable recTable = DBManager.getMainDB3().getRecordingTable();
                    // Writes the CDR fields of the ended recording back to its stored row.
                    // "CDRManager" is passed to the table as the name of the caller.
                    recTable.updateFromCDR ( "CDRManager", rec );
                  }
              }
            catch (SQLite.Exception e)
              {
                // Database errors are only logged. The cache removal below still runs for this
                // recording.
                e.printStackTrace();
                logger.warn("CDRManager failed to update database\n", e );
              }
            catch (DatabaseUnavailableException e)
              {
                // An unavailable database is logged only at debug level.
                logger.debug ("CDRManager can not access database\n", e );
              }
          }

        // Remove the recording from the cache if we're updating out of cache data
        // or if this is the last CDR for the recording (and it was in our cache)
        if ( rec.isCurrentCall() == false || cdr.isLastCdr() )
          {
            // Ended recordings leave the cache after their first matching CDR, even when that CDR
            // had no usable call type or number. A current call stays cached until a last-CDR
            // arrives, or until it ends and the cache expires it.
            cache.removeMatchedRecording ( rec );
          }
      }

    /**
     * CDR collection from this source has failed in some way
     */
    public void handleCollectorFailure(String message)
      {
      }
  }
