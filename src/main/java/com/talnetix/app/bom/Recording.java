package com.talnetix.app.bom;

import com.talnetix.tech.util.DBCodec;
import com.talnetix.base.util.DateTimeFormatter;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The Recording represents all the desired data for a recording from a
 * recorder.  It represents the business object (BOM) to be stored in the
 * Resa database and sent to the Web UI from the server.
 */
public class Recording implements Serializable {
  private static final long serialVersionUID = 6767751094231223430L;
  
  // well known attribute values
  private static final short DAMAGED    = 0x01;
  private static final short TIMEDOUT   = 0x02;
  private static final short CONTINUED  = 0x04;
  private static final short LOCKED     = 0x08;
  private static final short EMERGENCY  = 0x10;
  private static final short BROADCAST  = 0x20;
  private static final short MULTICAST  = 0x40;

  private long    dbKey;                    // database PK for recording
  private String  fileName;                 // name of the file in FS
  private short   channelNumber;            // recorder channel
  private int     callDirection;            // inbound, outbound, internal
  private Date    startDateTime;            // timestamp of beginning of call
  private String  startDate;                // equivalent of date portion of timestamp
  private String  startTime;                // equivalent of time portion of timestamp
  private String  startDateGMT;             // equivalent of date portion of timestamp, in GMT
  private String  startTimeGMT;             // equivalent of time portion of timestamp, in GMT
  private String  rawToCli;                 // raw CLI of called number
  private String  rawFromCli;               // raw CLI of calling number
  private String  mapToCli;                 // mapped CLI of called number
  private String  mapFromCli;               // mapped CLI of calling number
  private String  toExtension;              // extension of called number
  private String  fromExtension;            // extension of calling number
  private String  notes;                    // user assigned notes about the recording
  private long    callLength;               // length of the call
  private boolean currentCall;              // a call in-progress from the recorder
  private boolean monitored;                // has this recording been listened to by anyone?
  private boolean archived;                 // has this recording been archived?
  private boolean tagged;                   // has this recording been tagged by an admin?
  private short   attributes;               // various attributes of the call (where each bit has a meaning)
  private String  recorderID;               // string identifying the recorder that recorded it
  private short   audioEncoding;            // PCM, mu-law, a-law, etc.
  private int     checksum;                 // checksum of file (-1 if unknown)
  private String  agentName;                // user name of an agent on this recording (ACD call)
  private long    labels;                   // 64 label fields
  private String  dtmfDigits;               // DTMF digits
  
  
  /**
   * Default constructor.  Simply initialize the class attributes to invalid values.
   */
  public Recording() {
    dbKey           = -1L;
    fileName        = null;
    channelNumber   = 0;
    callDirection   = 3;
    startDateTime   = null;
    startDate       = null;
    startTime       = null;
    startDateGMT    = null;
    startTimeGMT    = null;
    rawToCli        = null;
    rawFromCli      = null;
    mapToCli        = null;
    mapFromCli      = null;
    toExtension     = null;
    fromExtension   = null;
    notes           = "";
    callLength      = 0;
    currentCall     = false;
    tagged          = false;
    archived        = false;
    monitored       = false;
    attributes      = 0;
    recorderID      = "-1";
    audioEncoding   = 1;
    checksum        = -1;
    agentName       = null;
    labels          = 0;
    dtmfDigits      = null;
  }

  /**
   * Constructor, which accepts a short value as a mandatory parameter.
   * @param fileName the name of the file (can be null or empty string)
   * @param channelNumber the channel number associated with this recording
   * @param startDateTime the start date / time of the recording
   */
  public Recording( String fileName, short channelNumber, Date startDateTime ) {
    this();
    setFileName( fileName );
    setChannelNumber( channelNumber );
    setStartDateTime( startDateTime );
  }

  /**
   * Constructor, which accepts a channel attribute as a mandatory parameter.
   * @param channelNumber the channel number associated with this recording
   */
  public Recording( short channelNumber ) {
    this( null, channelNumber, new Date() );
  }

  /**
   * Constructor, which accepts a channel attribute as a mandatory parameter.
   * @param channelNumber the channel number associated with this recording
   * @param startDateTime the Date timestamp for the start of the recording
   */
  public Recording( short channelNumber, Date startDateTime ) {
    this( null, channelNumber, startDateTime );
  }

  /**
   * Constructor to make a deep copy of an existing Recording.
   */
  public Recording( Recording other ) {
    dbKey          = other.dbKey;
    
    if ( other.fileName != null ) {
      fileName = new String( other.fileName );
    }
    
    channelNumber  = other.channelNumber;
    callDirection  = other.callDirection;
    
    if ( other.startDate != null ) {
      startDate = new String( other.startDate );
    }
    
    if ( other.startTime != null ) {
      startTime = new String( other.startTime );
    }
    
    if ( other.startDateGMT != null ) {
      startDateGMT = new String( other.startDateGMT );
    }
    
    if ( other.startTimeGMT != null ) {
      startTimeGMT = new String( other.startTimeGMT );
    }
    
    callLength     = other.callLength;

    if ( other.rawToCli != null ) {
      rawToCli = new String( other.rawToCli );
    } 
    else {
      rawToCli = null;
    }
    
    if ( other.rawFromCli != null ) {
      rawFromCli = new String( other.rawFromCli );
    } 
    else {
      rawFromCli = null;
    }
    
    if ( other.mapToCli != null ) {
      mapToCli = new String( other.mapToCli );
    } 
    else {
      mapToCli = null;
    }
    
    if ( other.mapFromCli != null ) {
      mapFromCli = new String( other.mapFromCli );
    } 
    else {
      mapFromCli = null;
    }
    
    if ( other.toExtension != null ) {
      toExtension = new String( other.toExtension );
    } 
    else {
      toExtension = null;
    }
    
    if ( other.fromExtension != null ) {
      fromExtension = new String( other.fromExtension );
    } 
    else {
      fromExtension = null;
    }
    
    if ( other.notes != null ) {
      notes = new String( other.notes );
    }

    archived       = other.archived;
    currentCall    = other.currentCall;
    monitored      = other.monitored;
    tagged         = other.tagged;
    attributes     = other.attributes;

    if ( other.startDateTime != null ) {
      startDateTime = new Date( other.startDateTime.getTime() );
    }

    if ( other.recorderID != null ) {
      recorderID = new String( other.recorderID );
    }

    audioEncoding  = other.audioEncoding;
    checksum       = other.checksum;
    labels         = other.labels;
    
    if ( other.agentName != null ) {
      agentName = new String( other.agentName );
    }
    
    if ( other.dtmfDigits != null ) {
      dtmfDigits = new String( other.dtmfDigits );
    }
    else {
      dtmfDigits = null;
    } 
  }

  /**
   * gets the contents of the entire header in a string format suitable
   * for writing to a file, one value per line.
   */
   public String getStringHeader () {
  StringBuffer sqlBuf = new StringBuffer();
  sqlBuf.append(dbKey);  sqlBuf.append('\n');
  sqlBuf.append(fileName);  sqlBuf.append('\n');
  sqlBuf.append(channelNumber);  sqlBuf.append('\n');
  sqlBuf.append(callDirection);  sqlBuf.append('\n');
  sqlBuf.append(startDate);  sqlBuf.append('\n');
  sqlBuf.append(startTime);  sqlBuf.append('\n');
  sqlBuf.append(startDateGMT);  sqlBuf.append('\n');
  sqlBuf.append(startTimeGMT);  sqlBuf.append('\n');
  sqlBuf.append(callLength);  sqlBuf.append('\n');
  sqlBuf.append(rawToCli);  sqlBuf.append('\n');
  sqlBuf.append(getEncodedNotes());  sqlBuf.append('\n');
  sqlBuf.append(archived?1:0);  sqlBuf.append('\n');
  sqlBuf.append(currentCall?1:0);  sqlBuf.append('\n');
  sqlBuf.append(tagged?1:0);  sqlBuf.append('\n');
  sqlBuf.append(attributes);  sqlBuf.append('\n');
  sqlBuf.append(startDateTime.getTime());  sqlBuf.append('\n');
  sqlBuf.append(recorderID);  sqlBuf.append('\n');
  sqlBuf.append(audioEncoding);  sqlBuf.append('\n');
  sqlBuf.append(checksum);  sqlBuf.append('\n');
  sqlBuf.append(agentName);  sqlBuf.append('\n');
  sqlBuf.append(labels);  sqlBuf.append('\n');
  sqlBuf.append(toExtension);  sqlBuf.append('\n');
  sqlBuf.append(fromExtension);  sqlBuf.append('\n');
  sqlBuf.append(rawToCli);  sqlBuf.append('\n');
  sqlBuf.append(rawFromCli);  sqlBuf.append('\n');
  sqlBuf.append(mapToCli);  sqlBuf.append('\n');
  sqlBuf.append(mapFromCli);  sqlBuf.append('\n');
  sqlBuf.append(dtmfDigits);  sqlBuf.append('\n');
  return (sqlBuf.toString());
}

  /**
   * @param pKey the primary key to set
   */
  public void setDbKey(long pKey) {
    this.dbKey = pKey;
  }

  /**
   * @return the primary key
   */
  public long getDbKey() {
    return dbKey;
  }

  /**
   * @param fileName the originalFileName to set
   */
  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  /**
   * @return the file name
   */
  public String getFileName() {
    if( DBCodec.isEncoded( fileName ) ) {
      return DBCodec.decode( fileName );
    }
    return fileName;
  }

  /**
   * @return the encoded file name
   */
  public String getEncodedFileName() {
    if ((fileName != null) && (fileName.length() != 0)) {
      if (DBCodec.isEncoded(this.fileName)) {
        return fileName;
      }
      return DBCodec.encode(fileName);
    }
    return fileName;
  }

  /**
   * @param channelNumber the channel number to set
   */
  public void setChannelNumber(short channelNumber) {
    this.channelNumber = channelNumber;
  }

  /**
   * @return the channel number
   */
  public short getChannelNumber() {
    return channelNumber;
  }

  /**
   * @param direction the callDirection to set
   */
  public void setCallDirection(int direction) {
    this.callDirection = direction;
  }

  /**
   * @return the call direction
   */
  public int getCallDirection() {
    return callDirection;
  }

  public boolean isIncoming() {
    return callDirection == 0;
  }

  public boolean isOutgoing() {
    return callDirection == 1;
  }

  public boolean isInternal() {
    return callDirection == 2;
  }

  /**
   * @param startDateTime the startDateTime to set
   */
  public void setStartDateTime(Date startDateTime) {
    this.startDateTime = startDateTime;
    this.startDate = DateTimeFormatter.getFormattedDate(startDateTime, false);
    this.startTime = DateTimeFormatter.getFormattedTime(startDateTime, false);
    this.startDateGMT = DateTimeFormatter.getFormattedDate(startDateTime, true);
    this.startTimeGMT = DateTimeFormatter.getFormattedTime(startDateTime, true);
  }

  /**
   * @return the startDateTime
   */
  public Date getStartDateTime() {
    return startDateTime;
  }

  /**
   * @return the startDate
   */
  public String getStartDate() {
    return startDate;
  }

  /**
   * @return the startDateGMT
   */
  public String getStartDateGMT() {
    return startDateGMT;
  }

  /**
   * @return the startTime
   */
  public String getStartTime() {
    return startTime;
  }

  /**
   * @return the startTimeGMT
   */
  public String getStartTimeGMT() {
    return startTimeGMT;
  }

  /**
   * Set the Raw To CLI.
   *
   * @param rawToCli the CLI to set.
   */
  public void setRawToCli(String rawToCli) {
    this.rawToCli = rawToCli;
  }

  /**
   * Get the Raw To CLI.
   *
   * @return the CLI string.
   */
  public String getRawToCli() {
    return rawToCli;
  }

  /**
   * Set the Raw From CLI.
   *
   * @param rawFromCli the CLI to set.
   */
  public void setRawFromCli(String rawFromCli) {
    this.rawFromCli = rawFromCli;
  }

  /**
   * Get the Raw From CLI.
   *
   * @return the CLI string.
   */
  public String getRawFromCli() {
    return rawFromCli;
  }

  /**
   * Set the Mapped To CLI.
   *
   * @param mapToCli the Mapped To CLI to set.
   */
  public void setMapToCli(String mapToCli) {
    this.mapToCli = mapToCli;
  }

  /**
   * Get the Mapped To CLI.
   *
   * @return the Mapped To string.
   */
  public String getMapToCli() {
    return mapToCli;
  }

  /**
   * Set the Mapped From CLI.
   *
   * @param mapFromCli the Mapped From CLI to set.
   */
  public void setMapFromCli(String mapFromCli) {
    this.mapFromCli = mapFromCli;
  }

  /**
   * Get the Mapped From CLI.
   *
   * @return the Mapped From string.
   */
  public String getMapFromCli() {
    return mapFromCli;
  }

  /**
   * @param fromExtension the fromExtension to set
   */
  public void setFromExtension(String fromExtension) {
    this.fromExtension = fromExtension;
  }

  /**
   * @return the from extension
   */
  public String getFromExtension() {
    return fromExtension;
  }

  /**
   * @param toExtension the toExtension to set
   */
  public void setToExtension(String toExtension) {
    this.toExtension = toExtension;
  }

  /**
   * @return the to extension
   */
  public String getToExtension() {
    return toExtension;
  }

  /**
   * @param notes the notes to set
   */
  public void setNotes(String notes) {
    this.notes = notes;
  }

  /**
   * @return the notes
   */
  public String getNotes() {
    if ((notes != null) && DBCodec.isEncoded(notes)) {
      return DBCodec.decode(notes);
    }
    return notes;
  }

  /**
   * @return the encoded notes
   */
  public String getEncodedNotes() {
    if ((notes != null) && (notes.length() != 0)) {
      if (DBCodec.isEncoded(notes)) {
        return notes;
      }
      return DBCodec.encode(notes);
    }
    return notes;
  }

  /**
   * @param callLength the callLength to set
   */
  public void setCallLength(long callLength) {
    this.callLength = callLength;
  }

  /**
   * @return the call length
   */
  public long getCallLength() {
    return callLength;
  }

  /**
   * Adds a time, in milliseconds, to the call length.
   * @param duration The amount of time, in milliseconds.
   * @see com.talnetix.app.bom.Recording#getCallLength()
   */
  public void addToCallLength(int duration) {
    this.callLength = this.callLength + duration;
  }

  /**
   * Returns the Call Length as a formated string.
   * @return the formated call length.
   */
  public String getDisplayCallLength() {
    StringBuffer buf = new StringBuffer();
    long others = getCallLength() / 1000;
    long hours = 0;
    long minutes = 0;
    if (others >= 3600) {
      // hours are > 0
      hours = others / 3600;
      others = others - (hours * 3600);
    }
    if (others >= 60) {
      // we have minutes.
      minutes = others / 60;
      others = others - (minutes * 60);
    }
    if (hours < 10) {
      buf.append("0");
    }
    buf.append(hours);
    buf.append(":");
    if (minutes < 10) {
      buf.append("0");
    }
    buf.append(minutes);
    buf.append(":");
    if (others < 10) {
      buf.append("0");
    }
    buf.append(others);
    return buf.toString();
  }

  /**
   * @param currentCall the currentCall to set
   */
  public void setCurrentCall(boolean currentCall) {
    this.currentCall = currentCall;
  }

  /**
   * @return true if this is a current call
   */
  public boolean isCurrentCall() {
    return currentCall;
  }

  /**
   * @param tagged the tagged to set
   */
  public void setTagged(boolean tagged) {
    this.tagged = tagged;
  }

  /**
   * @return true if this call is tagged
   */
  public boolean isTagged() {
    return tagged;
  }

  /**
   * @param archived
   */
  public void setArchived(boolean archived) {
    this.archived = archived;
  }

  /**
   * @return true if this call is archived
   */
  public boolean isArchived() {
    return archived;
  }

  /**
   * @param monitored
   */
  public void setMonitored(boolean monitored) {
    this.monitored = monitored;
  }

  /**
   * @return true if this call has been monitored
   */
  public boolean isMonitored() {
    return monitored;
  }

  /**
   * Directly set a 16 bit word of attributes, where the low level attribute flags 
   *   are set using bitwise operations.
   *   
   * @param attributes a 16-bit word having each of the attributes set or reset using bitwise operations.
   * @see #setDamaged()
   * @see #setTimedOut()
   * @see #setContinued()
   * @see #setLocked()
   * @see #setEmergency()
   * @see #setBroadcast()
   * @see #setMulticast()
   */
  public void setAttributes(short attributes) {
    this.attributes = attributes;
  }

  /**
   * Get the 16 bit word of attributes.
   * 
   * @return the attributes
   */
  public short getAttributes() {
    return attributes;
  }

  /**
   * Mark the call as damaged, or having an audio problem.
   * @see #isDamaged()
   */
  public void setDamaged() {
    this.attributes = (short) (this.attributes | DAMAGED);
  }

  /**
   * @return true if the call is damaged, or having an audio problem.
   * @see #setDamaged()
   */
  public boolean isDamaged() {
    return (attributes & DAMAGED) != 0;
  }

  /**
   * Mark the call as timed out, meaning a problem disposing the call.
   * @see #isTimedOut()
   */
  public void setTimedOut() {
    this.attributes = (short) (this.attributes | TIMEDOUT);
  }

  /**
   * @return true if the call is timed out.  the call could not be disconnected from the switch cleanly.
   * @see #setTimedOut()
   */
  public boolean isTimedOut() {
    return (attributes & TIMEDOUT) != 0;
  }

  /**
   * Reset the timed out status on a call, meaning the call has been disconnected and is legitimate.
   * @see #setTimedOut()
   * @see #isTimedOut()
   */
  public void clearTimedOut() {
    this.attributes = (short) (this.attributes & ~TIMEDOUT);
  }

  /**
   * Mark the call as continued, meaning it comprises two or more recordings.
   * @see #isContinued()
   */
  public void setContinued() {
    this.attributes = (short) (this.attributes | CONTINUED);
  }

  /**
   * @return true if the call is considered to have been continued from a previous call.
   * @see #setContinued()
   */
  public boolean isContinued() {
    return (attributes & CONTINUED) != 0;
  }

  /**
   * Mark the call as locked, meaning it cannot be deleted
   * @see #isLocked()
   */
  public void setLocked() {
    this.attributes = (short) (this.attributes | LOCKED);
  }

  /**
   * @return true if the call is locked, meaning it cannot be deleted.
   * @see #setLocked()
   */
  public boolean isLocked() {
    return (attributes & LOCKED) != 0;
  }

  /**
   * Reset the locked status on a call, meaning the call can be deleted.
   * @see #setLocked()
   * @see #isLocked()
   */
  public void clearLocked() {
    this.attributes = (short) (this.attributes & ~LOCKED);
  }
  
  /**
   * Mark the call as an emergency call.
   * @see #isEmergency()
   */
  public void setEmergency() {
    this.attributes = (short) (this.attributes | EMERGENCY);
  }

  /**
   * @return true if the call is marked as an emergency call.
   * @see #setEmergency()
   */
  public boolean isEmergency() {
    return (attributes & EMERGENCY) != 0;
  }

  /**
   * Mark the call as broadcast, meaning a recording sent to many destinations.
   * @see #isBroadcast()
   */
  public void setBroadcast() {
    this.attributes = (short) (this.attributes | BROADCAST);
  }

  /**
   * @return true if the recording was broadcast (sent to many destinations)
   * @see #setBroadcast()
   */
  public boolean isBroadcast() {
    return (attributes & BROADCAST) != 0;
  }

  /**
   * Mark the call as multicast, meaning a conference-type recording
   * @see #isMulticast()
   */
  public void setMulticast() {
    this.attributes = (short) (this.attributes | MULTICAST);
  }

  /**
   * @return true if the recording is multicast (conference-type recording)
   * @see #setMulticast()
   */
  public boolean isMulticast() {
    return (attributes & MULTICAST) != 0;
  }

  /**
   * @param recorderID the recorderID to set
   */
  public void setRecorderID(String recorderID) {
    this.recorderID = recorderID;
  }

  /**
   * @return the recorderID
   */
  public String getRecorderID() {
    return recorderID;
  }

  /**
   * @param audioEncoding the audioEncoding to set
   */
  public void setAudioEncoding(short audioEncoding) {
    this.audioEncoding = audioEncoding;
  }

  /**
   * @return the audioEncoding
   */
  public short getAudioEncoding() {
    return audioEncoding;
  }

  public void setChecksum(int checksum) {
    this.checksum = checksum;
  }

  public int getChecksum() {
    return checksum;
  }

  public void setAgentName(String agentName) {
    this.agentName = agentName;
  }

  public String getAgentName() {
    return agentName;
  }

  /**
   * @param labels The labels to set.
   */
  public void setLabels(long labels) {
    this.labels = labels;
  }

  /**
   * @return Returns the labels.
   */
  public long getLabels() {
    return labels;
  }

  /**
   * @param dtmfDigits The dtmfDigits to set.
   */
  public void setDtmfDigits( String dtmfDigits ) {
    this.dtmfDigits = dtmfDigits;
  }

  /**
   * @return Returns the dtmfDigits.
   */
  public String getDtmfDigits() {
    return dtmfDigits;
  }
  
  /**
   * Test to see whether the other Recording is the same one as this
   * @param rec the recording to test for equality
   * @return true if the recordings represent the same event
   */
  public boolean isSameAs(Recording rec) {
    boolean isSame = true;
    if (this.channelNumber != rec.channelNumber) {
      isSame = false;
    }
    else if ( this.startDateTime.getTime() != rec.startDateTime.getTime() ) {
      isSame = false;
    }
    return isSame;
  }

  /**
   * @see java.lang.Object#toString()
   */
  public String toString() {
    StringBuffer str = new StringBuffer();
    str.append( "pKey=" );
    str.append( this.dbKey );
    str.append( "\noriginalFileName=" );
    str.append( this.fileName );
    str.append( "\nchannelNumber=" );
    str.append( this.channelNumber );
    str.append( "\ncallDirection=" );
    str.append( this.callDirection );
    str.append( "\nstartDate=" );
    str.append( this.startDate );
    str.append( "\nstartTime=" );
    str.append( this.startTime );
    str.append( "\nstartDateGMT=" );
    str.append( this.startDateGMT );
    str.append( "\nstartTimeGMT=" );
    str.append( this.startTimeGMT );
    str.append( "\ncallLength=" );
    str.append( this.callLength );
    str.append( "\nrawToCli=" );
    str.append( this.rawToCli );
    str.append( "\nrawFromCli=" );
    str.append( this.rawFromCli );
    str.append( "\nmapToCli=" );
    str.append( this.mapToCli );
    str.append( "\nmapFromCli=" );
    str.append( this.mapFromCli );
    str.append( "\ntoExtension=" );
    str.append( this.toExtension );
    str.append( "\nfromExtension=" );
    str.append( this.fromExtension );
    str.append( "\nagent=" );
    str.append( this.agentName );
    str.append( "\nnotes=" );
    str.append( this.notes );
    str.append( "\narchived=" );
    str.append( this.archived );
    str.append( "\ncurrentCall=" );
    str.append( this.currentCall );
    str.append( "\ntagged=" );
    str.append( this.tagged );
    str.append( "\nrecorderID=" );
    str.append( this.recorderID );
    str.append( "\nattributes=" );
    str.append( this.attributes );
    
    if ( isTimedOut() ) {
      str.append( "T" );
    }
    if ( isDamaged() ) {
      str.append( "D" );
    }
    
    return str.toString();
  }

  /**
   * Get the Recording as a string in the structure used by the SMDR class.
   * @return the Recording as a string.
   */
  public String toSmdrString() {
    DateFormat dateFormat = new SimpleDateFormat( "d MMM yyyy" );
    DateFormat timeFormat = new SimpleDateFormat( "HH:mm:ss" );
    StringBuffer str = new StringBuffer();
    str.append( dateFormat.format( this.startDateTime ) );
    str.append( ' ' );
    str.append( timeFormat.format( this.startDateTime ) );
    str.append( ',' );
    str.append( this.callDirection );
    str.append( ',' );
    str.append( this.rawFromCli );
    str.append( ',' );
    str.append( this.rawToCli );
    str.append( ',' );
    str.append( this.callLength / 1000 );
    return str.toString();
  }

  /**
   * Constructs a unique string based on the data contained in the recording.  It is 
   *   used primarily as a default naming scheme for a file name without an extension.
   * @return The unique string.
   */
  public String getUniqueFileName() {
    DateFormat dateFormat = new SimpleDateFormat( "yyyyMMdd-HHmmss" );
    StringBuffer str = new StringBuffer();

    str.append( this.channelNumber );
    str.append( "-" + dateFormat.format( this.startDateTime) );

    // from extension/CLI
    String extension = null;
    if ( this.fromExtension != null ) {
      extension = this.fromExtension;
    }
    else if ( this.mapFromCli != null ) {
      extension = this.mapFromCli;
    }
    else if ( this.rawFromCli != null ) {
      extension = this.rawFromCli;
    }

    // strip any invalid file characters
    if ( extension != null ) {
      extension = extension.replaceAll( "[\\\\/:\\*\\?\\\"><|]", "_" );
    }
    str.append( "-" + extension );

    // to extension/CLI
    extension = null;
    if ( this.toExtension != null ) {
      extension = this.toExtension;
    }
    else if ( this.mapToCli != null ) {
      extension = this.mapToCli;
    }
    else if ( this.rawToCli != null ) {
      extension = this.rawToCli;
    }

    // strip any invalid file characters
    if ( extension != null ) {
      extension = extension.replaceAll( "[\\\\/:\\*\\?\\\"><|]", "_" );
    }
    str.append( "-" + extension );

    return str.toString();
  }
}
