package com.talnetix.dom.cti;

import com.talnetix.base.recordings.Recording;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.brinelio.base.AttributeType;
import org.brinelio.base.CDR;
import org.brinelio.base.CallType;

/**
 * CDRRecordingMatcher provides matching of CDR records with recorded calls from a Recording list
 * <P>The first call matching record is used as a match for the CDR data</P>
 *
 */
public class CDRRecordingMatcher
  {
    // Standard logging
    private static Logger logger = Logger.getLogger("com.talnetix.dom.cdr");

    /**
     * Try and match the given recording list against the given CDR data
     * @param recordings List of Call Recording objects to match against
     * @param cdr CDR/SMDR data to be matched
     */
    public Recording match ( ArrayList recordings, CDR cdr )
      {
        for ( int recIdx=0; recIdx<recordings.size(); recIdx++ )
          {
            Recording rec = (Recording) recordings.get ( recIdx );
            if ( rec == null ) continue;
            if ( match ( rec, cdr ) == true )
              {
                logger.info ("MATCH: SMDR: " + cdr.toString() + " REC: " + rec.toCDRString() );
                return rec;
              }
          }
        logger.warn ("NO MATCH FOR: SMDR: " + cdr.toString() );
        return null;
      }

    /**
     * Try to match the CDR data against the given call recording
     * @param rec Call Recording to be matched against
     * @param cdr CDR/SMDR data to be matched
     */
    private boolean match ( Recording rec, CDR cdr )
      {

        if (logger.isDebugEnabled())
          logger.debug ("Matching ... SMDR: " + cdr.toString() + " REC: " + rec.toCDRString() );

        // Check number matches
        boolean numberMatched = false;
        if ( cdr.isAvailable( AttributeType.CALL_TYPE ) )
          {
            if ( cdr.getCallType().getType () == CallType.INCOMING_CALL.getType() )
              {
                // For an incoming call we check the calling number on the recording
                if ( cdr.isAvailable( AttributeType.CALLING_NUMBER ) )
                  {
                    // Check mapped numbers
                    String mapFromCli = rec.getMapFromCli();
                    String callingNumber = cdr.getCallingNumber();
                    if ( callingNumber.compareTo ( mapFromCli ) == 0 ) numberMatched = true;
                    // Check if SMDR number contains recording number (SMDR <x-y-z> or SMDR <x,y,z>)
                    else if ( mapFromCli.length() > 0 && callingNumber.indexOf ( mapFromCli ) != -1 ) numberMatched = true;
                  }
                if ( !numberMatched && logger.isDebugEnabled() ) logger.debug("SMDR calling number != REC calling number");
              }
            else if ( cdr.getCallType().getType () == CallType.OUTGOING_CALL.getType() )
              {
                // For an outgoing call we check the called number on the recording
                if ( cdr.isAvailable( AttributeType.CALLED_NUMBER ) )
                  {
                    // Check mapped numbers
                    String mapToCli = rec.getMapToCli();
                    String calledNumber = cdr.getCalledNumber();
                    if ( calledNumber.compareTo ( mapToCli ) == 0 ) numberMatched = true;
                    // Check if SMDR number contains recording number (SMDR <x-y-z> or SMDR <x,y,z>)
                    else if ( mapToCli.length() > 0 && calledNumber.indexOf ( mapToCli ) != -1 ) numberMatched = true;
                  }
                if ( !numberMatched && logger.isDebugEnabled() ) logger.debug("SMDR called number != REC called number");
              }
          }
        return numberMatched;
      }
  }
