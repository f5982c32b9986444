package com.talnetix.app.bom;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.BitSet;
import java.util.Date;

/**
 * Describes the SMDR data.
 */
public class Smdr implements Serializable {
  /**
   * Keep this value unchanged so earlier serialized instances still deserialize.
   */
  private static final long serialVersionUID = 5438099290381407732L;
  
  /**
   * Bits are indexed by SmdrAttributeType.getType(); the length is only the initial size, and
   * setting a higher index grows the set.
   */
  private BitSet availableSet = new BitSet( SmdrAttributeType.getNames().length );
  
  private String callingNumber      = null;
  private String calledNumber       = null;
  private Date dateTimeDialled      = null;
  private Date dateTimeAnswered     = null;
  private SmdrCallType callType     = null;
  private int durationAnswered      = 0;
  private String agentName          = null;
  private boolean lastSmdr          = false;


  /**
   * Test to see whether this data has a data value present for the input access value.
   * @param type The SMDR attribute to test for.
   * @return True if the SMDR attribute is present, and false otherwise.
   */
  public boolean isAvailable( SmdrAttributeType type ) {
    // An attribute counts as present once its setter has taken a non-null value (or any value, for
    // duration), even if null was set later.
    if ( availableSet.get( type.getType() ) ) {
      return true;
    } else {
      return false;
    }
  }


  /**
   * @see java.lang.Object#toString()
   */
  public String toString() {
    // New formatters on each call keep SimpleDateFormat's shared mutable state out of concurrent
    // calls; output uses the default time zone and locale.
    DateFormat outputDateFormat = new SimpleDateFormat( "d MMM yyyy" );
    DateFormat outputTimeFormat = new SimpleDateFormat( "HH:mm:ss" );
    StringBuffer buf = new StringBuffer();
    // Null dates, call type and agent name are left out together with their comma, so the number
    // of fields varies between records.
    if ( this.dateTimeDialled != null ) {
      buf.append( outputDateFormat.format( this.dateTimeDialled ) );
      buf.append( ' ' );
      buf.append( outputTimeFormat.format( this.dateTimeDialled ) );
      buf.append( ',' );
    }
    if ( this.dateTimeAnswered != null ) {
      buf.append( outputDateFormat.format( this.dateTimeAnswered ) );
      buf.append( ' ' );
      buf.append( outputTimeFormat.format( this.dateTimeAnswered ) );
      buf.append( ',' );
    }
    if ( this.callType != null ) {
      buf.append( this.callType.toString() );
      buf.append( ',' );
    }
    // These three fields are always written; a null number appears as the text "null".
    buf.append( this.callingNumber );
    buf.append( ',' );
    buf.append( this.calledNumber );
    buf.append( ',' );
    buf.append( this.durationAnswered );
    buf.append( ',' );
    if ( this.agentName != null ) {
      buf.append( this.agentName );
      buf.append( ',' );
    }
    buf.append( this.lastSmdr );
    return buf.toString();
  }


  /**
   * Get the calling number.
   * @return The calling number.
   */
  public String getCallingNumber() {
    return callingNumber;
  }


  /**
   * Set the calling number.
   * @param callingNumber The calling number.
   */
  public void setCallingNumber( String callingNumber ) {
    if ( callingNumber != null ) {
      availableSet.set( SmdrAttributeType.CALLING_NUMBER.getType() );
    }
    this.callingNumber = callingNumber;
  }


  /**
   * Get the called number.
   * @return The called number.
   */
  public String getCalledNumber() {
    return calledNumber;
  }


  /**
   * Set the called number.
   * @param calledNumber The called number.
   */
  public void setCalledNumber( String calledNumber ) {
    if ( calledNumber != null ) {
      availableSet.set( SmdrAttributeType.CALLED_NUMBER.getType() );
    }
    this.calledNumber = calledNumber;
  }


  /**
   * Get the date / time this call was dialled.
   * @return The dialled date / time.
   */
  public Date getDateTimeDialled() {
    return dateTimeDialled;
  }


  /**
   * Set the date / time this call was dialled.
   * @param dateTimeDialled The dialled date / time.
   */
  public void setDateTimeDialled( Date dateTimeDialled ) {
    // One timestamp supplies both the date and the time attribute, so both bits are set together.
    if ( dateTimeDialled != null ) {
      availableSet.set( SmdrAttributeType.DATE_DIALLED.getType() );
      availableSet.set( SmdrAttributeType.TIME_DIALLED.getType() );
    }
    this.dateTimeDialled = dateTimeDialled;
  }


  /**
   * Get the date / time this call was answered.
   * @return The answered date / time.
   */
  public Date getDateTimeAnswered() {
    return dateTimeAnswered;
  }


  /**
   * Set the date / time this call was answered.
   * @param dateTimeAnswered The answered date / time.
   */
  public void setDateTimeAnswered(Date dateTimeAnswered) {
    if ( dateTimeAnswered != null ) {
      availableSet.set( SmdrAttributeType.DATE_ANSWERED.getType() );
      availableSet.set( SmdrAttributeType.TIME_ANSWERED.getType() );
    }
    this.dateTimeAnswered = dateTimeAnswered;
  }


  /**
   * Get the type of call.
   * @return The type of call.
   */
  public SmdrCallType getCallType() {
    return callType;
  }


  /**
   * Set the type of call.
   * @param callType The type of call.
   */
  public void setCallType( SmdrCallType callType ) {
    if ( callType != null ) {
      availableSet.set( SmdrAttributeType.CALL_TYPE.getType() );
    }
    this.callType = callType;
  }


  /**
   * Get the duration of the answered call.
   * @return The answered call duration.
   */
  public int getDurationAnswered() {
    return durationAnswered;
  }


  /**
   * Set the duration of the answered call.
   * @param durationAnswered The answered call duration.
   */
  public void setDurationAnswered( int durationAnswered ) {
    // An int has no null, so any value, including 0, marks the duration as present.
    availableSet.set( SmdrAttributeType.DURATION_ANSWERED.getType() );
    this.durationAnswered = durationAnswered;
  }


  /**
   * Get the agent name.
   * @return The agent name.
   */
  public String getAgentName() {
    return agentName;
  }


  /**
   * Set the agent name.
   * @param agentName The agent name.
   */
  public void setAgentName( String agentName ) {
    // Passing null keeps any earlier presence bit; bits are never cleared.
    if ( agentName != null ) {
      availableSet.set( SmdrAttributeType.AGENT_NAME.getType() );
    }
    this.agentName = agentName;
  }


  /**
   * Test to see if this is the last SMDR in the ACD call.
   * @return The last SMDR flag.
   */
  public boolean isLastSmdr() {
    return lastSmdr;
  }


  /**
   * Set the flag to indicate this is the last SMDR in an ACD call.
   * @param lastSmdr The SMDR flag to set.
   */
  public void setLastSmdr( boolean lastSmdr ) {
    // This flag has no presence bit and is always written last by toString.
    this.lastSmdr = lastSmdr;
  }

}
