/*
 * Holds one call recording's metadata, which can be built from a TRC file header, from another
 * record, from a positional string array, or from just a channel and a start time. The start time
 * is kept as a Date and also as local and GMT date and time strings, which the Date-based
 * constructors and setStartDateTime derive together. getStringHeader writes newline-separated
 * fields in the order setValues reads them, so the two layouts must change in step. A cached
 * status string is rebuilt by buildDisplayStatus, and the setters of the flags it reads call it.
 * Notes and the original file name may be held DBCodec-encoded and are decoded when read.
 */
package com.talnetix.base.recordings;

import com.talnetix.base.audio.file.os2.TRCAttribute;
import com.talnetix.base.audio.file.os2.TRCCallInfo;
import com.talnetix.base.audio.file.os2.TRCFileHeader;
import com.talnetix.tech.util.DBCodec;
import com.talnetix.tech.util.Messages;

import java.io.File;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Recording implements Serializable
{

	/**
	 * String forms of the boolean flags, returned by getArchived, getCurrentCall, getTagged and
	 * getFetched.
	 */
	public static final String TRUE = "1";
	public static final String FALSE = "0";

	/**
	 * Bit masks within attributes, tested by the isX methods and set by the setX methods; several
	 * can be set at once, so attributes 5 means damaged and continued.
	 */
	private static final short DAMAGED = 1;
	private static final short TIMEDOUT = 2;
	private static final short CONTINUED = 4;
	private static final short RESERVED = 8;

	/**
	 * Stays -1 for records built from a channel, time or TRC header until setKey or setValues
	 * supplies a real value.
	 */
	private long pKey;
	private String originalFileName;
	private short channelNumber;
	private int callDirection;
	private Date startDateTime;
	private String startDate;
	private String startTime;
	private String startDateGMT;
	private String startTimeGMT;
	private String rawToCli;
	private String rawFromCli;
	private String mapToCli;
	private String mapFromCli;
	private String toExtension;
	private String fromExtension;
	private String notes;
	/**
	 * Milliseconds: the TRC header constructor and setValues scale seconds up by 1000, and the
	 * display and CDR output divide by 1000.
	 */
	private long callLength;
	private boolean archived;
	private boolean currentCall;
	private boolean monitored;
	private boolean tagged;
	private short attributes;
	private boolean fetched = false;
	private String recorderID;
	private String displayStatus;
	/**
	 * These defaults of 1 and -1 remain unless setValues receives at least 18 or 19 values, or a
	 * setter replaces them.
	 */
	private short audioEncoding = 1;
	private int checksum = -1;
	private String agentName;
	private long labels = 0;
	private String dtmfDigits;

	/**
	 * Channel 0, stamped with the current time.
	 */
	public Recording()
	{
		this(0);
	}

	public Recording(
		int theChannelNumber )
	{
		this(null, theChannelNumber, new Date());
	}

	public Recording(
		Date currentTime,
		int theChannelNumber )
	{
		this(null, theChannelNumber, currentTime);
	}

	/**
	 * Every other non-copy, non-array constructor ends up here; the record starts as a current
	 * call of unknown direction with recorder ID "-1" and empty notes. All four date and time
	 * strings are derived from aDate so that they agree.
	 */
	public Recording(
		String theOriginalFileName,
		int theChannelNumber,
		final Date aDate )
	{
		pKey = -1;
		originalFileName = theOriginalFileName;
		channelNumber = (short)theChannelNumber;
		callDirection = CallDirection.UNKNOWN.getType();
		final Date now = aDate;
		startDateTime = now;
		startDate = DateTimeFormatter.getFormattedDate(startDateTime,false);
		startTime = DateTimeFormatter.getFormattedTime(startDateTime,false);
		startDateGMT = DateTimeFormatter.getFormattedDate(startDateTime,true);
		startTimeGMT = DateTimeFormatter.getFormattedTime(startDateTime,true);
		notes = "";
		callLength = 0;
		rawToCli = null;
		rawFromCli = null;
		mapToCli = null;
		mapFromCli = null;
		toExtension = null;
		fromExtension = null;
		currentCall = true;
		tagged = false;
		archived = false;
		monitored = false;
		attributes = 0;
		fetched = false;
		recorderID = "-1";
		dtmfDigits = null;
		buildDisplayStatus();
	}

	/**
	 * Copies field by field; a null string in org leaves the matching field at its default null,
	 * and startDateTime is copied into a new Date so later changes to one record's Date do not
	 * reach the other. The status is rebuilt rather than copied.
	 */
	public Recording( 
		Recording org )
	{
		pKey = org.pKey;

		if (org.originalFileName != null) {
			originalFileName = new String(org.originalFileName);
		}
		channelNumber = org.channelNumber;
		callDirection = org.callDirection;
		if (org.startDate != null) {
			startDate = new String(org.startDate);
		}
		if (org.startTime != null) {
			startTime = new String(org.startTime);
		}

		if (org.startDateGMT != null) {
			startDateGMT = new String(org.startDateGMT);
		}
		if (org.startTimeGMT != null) {
			startTimeGMT = new String(org.startTimeGMT);
		}

		callLength = org.callLength;
		if (org.rawToCli != null) {
			rawToCli = new String(org.rawToCli);
		}
		else {
			rawToCli = null;
		}
		if (org.rawFromCli != null) {
			rawFromCli = new String(org.rawFromCli);
		}
		else {
			rawFromCli = null;
		}
		if (org.mapToCli != null) {
			mapToCli = new String(org.mapToCli);
		}
		else {
			mapToCli = null;
		}
		if (org.mapFromCli != null) {
			mapFromCli = new String(org.mapFromCli);
		}
		else {
			mapFromCli = null;
		}
		if (org.toExtension != null) {
			toExtension = new String(org.toExtension);
		}
		else {
			toExtension = null;
		}
		if (org.fromExtension != null) {
			fromExtension = new String(org.fromExtension);
		}
		else {
			fromExtension = null;
		}
		if (org.notes != null) {
			notes = new String(org.notes);
		}
		archived = org.archived;
		currentCall = org.currentCall;
		monitored = org.monitored;
		tagged = org.tagged;
		attributes = org.attributes;
		if (org.startDateTime != null) {
			startDateTime = new Date(org.startDateTime.getTime());
		}
		if (org.recorderID != null) {
			recorderID = new String(org.recorderID);
		}
		audioEncoding = org.audioEncoding;
		checksum = org.checksum;
		labels = org.labels;
		if (org.agentName != null)
		{
			agentName = new String(org.agentName);
		}

		if (org.dtmfDigits != null)
		{
			dtmfDigits = new String(org.dtmfDigits);
		}
		else
		{
			dtmfDigits = null;
		}

		buildDisplayStatus();
	}

	/**
	 * The array must follow the layout described on setValues.
	 */
	public Recording( 
		String[] values )
	{
		setValues(values);
	}

	/**
	 * Indexes 0 to 16 are required, so fewer than 17 values throws ArrayIndexOutOfBoundsException,
	 * and a non-numeric value in a numeric slot throws NumberFormatException. Extra fields are
	 * read by length: 18 adds encoding, 19 checksum, 20 agent name, 21 labels, and 28 the
	 * extensions, CLIs and DTMF digits. Lengths 22 to 27 read labels but skip that last block.
	 */
	public void setValues(
		String[] values )
	{
		pKey = Long.parseLong(values[0]);
		originalFileName = values[1];
		channelNumber = Short.parseShort(values[2]);
		callDirection = Short.parseShort(values[3]);
		startDate = values[4];
		startTime = values[5];
		startDateGMT = values[6];
		startTimeGMT = values[7];
		callLength = Long.parseLong(values[8]);
		// An array of fewer than 21 values carries the length in seconds, so a value of 95 becomes
		// 95000 milliseconds.
		if (values.length < 21)
		{
			callLength *= 1000;
		}
		rawToCli = values[9]; 
		notes = values[10];
		// Only the text "1" counts as true; "0", "2" or anything else parsing to a short gives
		// false.
		archived = (Short.parseShort(values[11]) == 1);
		currentCall = (Short.parseShort(values[12]) == 1);
		tagged = (Short.parseShort(values[13]) == 1);
		attributes = Short.parseShort(values[14]);
		// Index 15 is epoch milliseconds; the date and time strings are taken as given at indexes
		// 4 to 7 and are not recomputed from it.
		startDateTime = new Date();
		startDateTime.setTime(Long.parseLong(values[15]));
		recorderID = values[16];

		if (values.length >= 18)
		{
			audioEncoding = Short.parseShort(values[17]);
		}

		if (values.length >= 19)
		{
			checksum = Integer.parseInt( values[18] );
		}

		if (values.length >= 20)
		{
			agentName = values[19];
		}

		if (values.length >= 21)
		{
			labels = Long.parseLong( values[20] );
		}

		// With 28 or more values, rawToCli from index 23 replaces the one read from index 9.
		if(values.length >= 28)
		{
			toExtension = values[ 21 ];
			fromExtension = values[ 22 ];
			rawToCli = values[ 23 ];
			rawFromCli = values[ 24 ];
			mapToCli = values[ 25 ];
			mapFromCli = values[ 26 ];
			dtmfDigits = values [ 27 ];
		}

		// Normalises "null" and empty text to null for these optional fields only; notes,
		// originalFileName and recorderID keep such text as it is.
		agentName = ensureNullIsNull( agentName );
		toExtension = ensureNullIsNull( toExtension );
		fromExtension = ensureNullIsNull( fromExtension );
		rawToCli = ensureNullIsNull( rawToCli );
		rawFromCli = ensureNullIsNull( rawFromCli );
		mapToCli = ensureNullIsNull( mapToCli );
		mapFromCli = ensureNullIsNull( mapFromCli );
		dtmfDigits = ensureNullIsNull( dtmfDigits );

		buildDisplayStatus();
	}

	/**
	 * Returns null for null, "null" or "", and any other value unchanged.
	 */
	private String ensureNullIsNull(
		String checkValue )
	{
		if (( checkValue != null ) && (checkValue.equals( "null" )) )
		{
			return null;
		}
		else if (( checkValue != null ) && (checkValue.equals( "" )) )
		{
			return null;
		}

		return checkValue;
	}

	/**
	 * Writes 28 newline-terminated fields in the order setValues reads them; rawToCli appears at
	 * both index 9 and index 23. A null field is written as "null", which setValues maps back to
	 * null only for the fields it normalises. A newline inside any field would shift every later
	 * field.
	 */
	public String getStringHeader()
	{
		final StringBuffer sqlBuf = new StringBuffer();

		sqlBuf.append(pKey); sqlBuf.append('\n');
		sqlBuf.append(originalFileName); sqlBuf.append('\n');
		sqlBuf.append(channelNumber); sqlBuf.append('\n');
		sqlBuf.append(callDirection); sqlBuf.append('\n');
		sqlBuf.append(startDate); sqlBuf.append('\n');
		sqlBuf.append(startTime); sqlBuf.append('\n');
		sqlBuf.append(startDateGMT); sqlBuf.append('\n');
		sqlBuf.append(startTimeGMT); sqlBuf.append('\n');
		sqlBuf.append(callLength); sqlBuf.append('\n');
		sqlBuf.append(rawToCli); sqlBuf.append('\n');
		sqlBuf.append(notes); sqlBuf.append('\n');
		sqlBuf.append(archived?1:0); sqlBuf.append('\n');
		sqlBuf.append(currentCall?1:0); sqlBuf.append('\n');
		sqlBuf.append(tagged?1:0); sqlBuf.append('\n');
		sqlBuf.append(attributes); sqlBuf.append('\n');
		// startDateTime must be non-null here, or this throws NullPointerException.
		sqlBuf.append(startDateTime.getTime()); sqlBuf.append('\n');
		sqlBuf.append(recorderID); sqlBuf.append('\n');
		sqlBuf.append(audioEncoding); sqlBuf.append('\n');
		sqlBuf.append(checksum); sqlBuf.append('\n');
		sqlBuf.append(agentName); sqlBuf.append('\n');
		sqlBuf.append(labels); sqlBuf.append('\n');

		sqlBuf.append(toExtension); sqlBuf.append('\n');
		sqlBuf.append(fromExtension); sqlBuf.append('\n');
		sqlBuf.append(rawToCli); sqlBuf.append('\n');
		sqlBuf.append(rawFromCli); sqlBuf.append('\n');
		sqlBuf.append(mapToCli); sqlBuf.append('\n');
		sqlBuf.append(mapFromCli); sqlBuf.append('\n');
		sqlBuf.append(dtmfDigits); sqlBuf.append('\n');

		return sqlBuf.toString();
	}

	/**
	 * Takes recorder, channel, direction, start time, length, CLIs and flags from the header's
	 * call info. The channel number becomes the extension on the recorded side: inbound sets
	 * toExtension, outbound sets fromExtension, internal sets neither, and unknown sets both.
	 * Monitored, audio encoding and checksum keep their field defaults.
	 */
	public Recording( TRCFileHeader header, String fileName )
	{
		this.recorderID = header.getRecorderID();

		TRCCallInfo info = header.getCallInfo();
		
		pKey = -1;
		originalFileName = fileName;
		channelNumber = info.getChannelNumber();

		if (info.isInBoundCall())
		{
			callDirection = CallDirection.IN.getType();
			toExtension = Short.toString(channelNumber);
		}
		else if (info.isOutBoundCall())
		{
			callDirection = CallDirection.OUT.getType();
			fromExtension = Short.toString(channelNumber);
		}
		else if (info.isInternalCall())
		{
			callDirection = CallDirection.INTERNAL.getType();
		}
		else
		{
			callDirection = CallDirection.UNKNOWN.getType();
			fromExtension = Short.toString(channelNumber);
			toExtension = Short.toString(channelNumber);
		}

		startDateTime = info.getDateTime();
		startDate = DateTimeFormatter.getFormattedDate(startDateTime,false);
		startTime = DateTimeFormatter.getFormattedTime(startDateTime,false);
		startDateGMT = DateTimeFormatter.getFormattedDate(startDateTime,true);
		startTimeGMT = DateTimeFormatter.getFormattedTime(startDateTime,true);
		notes = "";
		// The header gives the length in seconds; the 1000L forces long arithmetic, so 90 seconds
		// is stored as 90000.
		callLength = (info.getCallLength()*1000L);
		rawToCli = info.getRawToCli();
		rawFromCli = info.getRawFromCli();
		mapToCli = info.getMapToCli();
		mapFromCli = info.getMapFromCli();
		this.dtmfDigits = null;

		final TRCAttribute attr = info.getAttributes();
		currentCall = attr.isCurrent();
		tagged = attr.isTagged();
		archived = attr.isArchived();
		// Narrowed to short, so only the low 16 bits of the header's attribute value are kept.
		attributes = (short)attr.getAttributes();
		fetched = false;
		buildDisplayStatus();
	}

	public boolean isArchived()
	{
		return archived;
	}

	public short getAttributes()
	{
		return attributes;
	}

	public int getCallDirection()
	{
		return callDirection;
	}

	public String getDisplayCallDirection()
	{
		return CallDirection.lookup(callDirection).toString();
	}

	public void setCallLength(
		long callLength)
	{
		this.callLength = callLength;
	}

	public long getCallLength()
	{
		return callLength;
	}

	/**
	 * Adds milliseconds directly, with no scaling.
	 */
	public void addToCallLength( int milliseconds )
	{
		callLength += milliseconds;
	}

	/**
	 * Builds zero-padded hh:mm:ss from whole seconds, dropping any leftover milliseconds. For
	 * example, 3725999 ms gives 3725 s, which is 1 hour, 2 minutes and 5 seconds, so the result is
	 * "01:02:05". Hours are padded only below 10, so 360000 s prints as "100:00:00".
	 */
	public String getDisplayCallLength()
	{
		StringBuffer buf = new StringBuffer();

		long seconds = getCallLength()/1000;
		long hours = 0;
		long minutes = 0;

		if (seconds >= 3600)
		{
			hours = seconds/3600;
			seconds -= (hours * 3600);
		}

		if (seconds >= 60)
		{
			minutes = seconds/60;
			seconds -= (minutes * 60);
		}

		if (hours < 10)
		{
			buf.append("0");
		}
		buf.append(hours);
		buf.append(":");
		if (minutes < 10)
		{
			buf.append("0");
		}
		buf.append(minutes);
		buf.append(":");
		if (seconds < 10)
		{
			buf.append("0");
		}
		buf.append(seconds);

		return buf.toString();
	}

	public short getChannelNumber()
	{
		return channelNumber;
	}

	public boolean isCurrentCall()
	{
		return currentCall;
	}

	/**
	 * Returns decoded text if the stored notes are DBCodec-encoded, otherwise returns them as
	 * stored.
	 */
	public String getNotes()
	{
		if(notes != null)
		{
			if(DBCodec.isEncoded(notes))
			{
				return DBCodec.decode(notes);
			}
		}
		return notes;
	}

	/**
	 * Null and empty notes are returned unchanged, and text that is already encoded is returned as
	 * is so it is never encoded twice.
	 */
	public String getEncodedNotes()
	{
		if (notes == null)
		{
			return notes;
		}
		if (notes.length() == 0)
		{
			return notes;
		}
		if (DBCodec.isEncoded(notes))
		{
			return notes;
		}
		else
		{
			return DBCodec.encode(notes);
		}
	}

	/**
	 * Same rules as getEncodedNotes, applied to the stored file name.
	 */
	public String getEncodedOriginalFileName()
	{
		if (originalFileName == null)
		{
			return originalFileName;
		}
		if (originalFileName.length() == 0)
		{
			return originalFileName;
		}
		if (DBCodec.isEncoded(originalFileName))
		{
			return originalFileName;
		}
		else
		{
			return DBCodec.encode(originalFileName);
		}
	}

	public String getOriginalFileName()
	{
		return getOriginalFileNameFromDBString(originalFileName);
	}

	/**
	 * Decodes a value read from the database only when DBCodec recognises it as encoded.
	 */
	public static String getOriginalFileNameFromDBString(String dbString)
	{
		if (DBCodec.isEncoded(dbString))
		{
			return DBCodec.decode(dbString);
		}
		else
		{
			return dbString;
		}
	}

	public String getRawToCli()
	{
		return rawToCli;
	}

	public long getKey()
	{
		return pKey;
	}

	public String getStartDate()
	{
		return startDate;
	}

	public String getStartDateGMT()
	{
		return startDateGMT;
	}

	public String getStartTime()
	{
		return startTime;
	}

	public String getStartTimeGMT()
	{
		return startTimeGMT;
	}

	public boolean isTagged()
	{
		return tagged;
	}

	public void setArchived(
		boolean archived)
	{
		this.archived = archived;
		buildDisplayStatus();
	}

	public void setAttributes(
		short attributes)
	{
		this.attributes = attributes;
		buildDisplayStatus();
	}

	/**
	 * Call direction is not part of the status string, so no rebuild is needed here.
	 */
	public void setCallDirection(
		int callDirection)
	{
		this.callDirection = callDirection;
	}

	public void setChannelNumber(
		short channelNumber)
	{
		this.channelNumber = channelNumber;
	}

	public void setCurrentCall(
		boolean current)
	{
		currentCall = current;
		buildDisplayStatus();
	}

	public void setNotes(
		String notes)
	{
		this.notes = notes;
	}

	public void setOriginalFileName(
		String originalFileName)
	{
		this.originalFileName = originalFileName;
	}

	public void setRawToCli(
		String phoneNumber)
	{
		rawToCli = phoneNumber;
	}

	public String getMapFromCli()
	{
		return mapFromCli;
	}

	public void setMapFromCli(
		String mapFromCli)
	{
		this.mapFromCli = mapFromCli;
	}

	public String getMapToCli()
	{
		return mapToCli;
	}

	public void setMapToCli(
		String mapToCli)
	{
		this.mapToCli = mapToCli;
	}

	public String getRawFromCli()
	{
		return rawFromCli;
	}

	public void setRawFromCli(
		String rawFromCli)
	{
		this.rawFromCli = rawFromCli;
	}

	public void setKey(long key)
	{
		pKey = key;
	}

	/**
	 * Sets only this string; startDateTime and the other three strings are left as they are, so
	 * they can disagree until setStartDateTime is called.
	 */
	public void setStartDate(
		String startDate)
	{
		this.startDate = startDate;
	}

	public void setStartDateGMT(
		String startDateGMT)
	{
		this.startDateGMT = startDateGMT;
	}

	public void setStartTime(
		String startTime)
	{
		this.startTime = startTime;
	}

	public void setStartTimeGMT(
		String startTimeGMT)
	{
		this.startTimeGMT = startTimeGMT;
	}

	public Date getStartDateTime()
	{
		return startDateTime;
	}

	/**
	 * Recomputes all four local and GMT strings so they stay consistent with the new Date.
	 */
	public void setStartDateTime(
		Date startDateTime)
	{
		this.startDateTime = startDateTime;
		startDate = DateTimeFormatter.getFormattedDate(startDateTime,false);
		startTime = DateTimeFormatter.getFormattedTime(startDateTime,false);
		startDateGMT = DateTimeFormatter.getFormattedDate(startDateTime,true);
		startTimeGMT = DateTimeFormatter.getFormattedTime(startDateTime,true);
	}

	/**
	 * Both display methods format startDateTime rather than returning the stored startDate and
	 * startTime strings.
	 */
	public String getDisplayStartDate()
	{
		DateFormat outputDateFormat = DateTimeFormatter.getPrintableDateFormat();

		return outputDateFormat.format(startDateTime);
	}

	public String getDisplayStartTime()
	{
		return DateTimeFormatter.getFormattedTime(startDateTime,false);
	}

	public void setTagged(
		boolean tagged)
	{
		this.tagged = tagged;
		buildDisplayStatus();
	}

	public boolean isMonitored()
	{
		return monitored;
	}

	public void setMonitored(
		boolean monitored)
	{
		this.monitored = monitored;
		buildDisplayStatus();
	}

	/**
	 * Maps the stored int back to a CallDirection and compares it with the matching constant;
	 * isOutgoing and isInternal follow the same pattern.
	 */
	public boolean isIncoming()
	{
		if (CallDirection.lookup(callDirection).equals(CallDirection.IN))
			return true;
		return false;
	}

	public boolean isOutgoing()
	{
		if (CallDirection.lookup(callDirection).equals(CallDirection.OUT))
			return true;
		return false;
	}

	public boolean isInternal()
	{
		if (CallDirection.lookup(callDirection).equals(CallDirection.INTERNAL))
			return true;
		return false;
	}

	public boolean isDamaged()
	{
		return ((attributes & DAMAGED) != 0);
	}

	public boolean isTimedOut()
	{
		return ((attributes & TIMEDOUT) != 0);
	}

	public boolean isContinued()
	{
		return ((attributes & CONTINUED) != 0);
	}

	public boolean isReserved()
	{
		return ((attributes & RESERVED) != 0);
	}

	public void setDamaged()
	{
		attributes |= DAMAGED;
		buildDisplayStatus();
	}

	public void setTimedOut()
	{
		attributes |= TIMEDOUT;
		buildDisplayStatus();
	}

	/**
	 * Timed-out does not appear in the status string, so clearing it leaves displayStatus valid.
	 */
	public void clearTimedOut()
	{
		attributes &= ~TIMEDOUT;
	}

	public void setContinued()
	{
		attributes |= CONTINUED;
		buildDisplayStatus();
	}

	public void setReserved()
	{
		attributes |= RESERVED;
		buildDisplayStatus();
	}

	public String getArchived()
	{
		return archived ? TRUE : FALSE;
	}

	public String getCurrentCall()
	{
		return currentCall ? TRUE : FALSE;
	}

	public String getTagged()
	{
		return tagged ? TRUE : FALSE;
	}

	public String getFetched()
	{
		return fetched ? TRUE : FALSE;
	}

	public String getStatus()
	{
		return displayStatus;
	}

	/**
	 * Appends a marker for each set flag in a fixed order: tagged, archived, current, damaged,
	 * monitored. Tagged uses "*" and the rest use localised text from Messages. With no flags set
	 * the status is empty.
	 */
	private void buildDisplayStatus()
	{
		final StringBuffer buf = new StringBuffer();

		if (isTagged())
		{
			buf.append("*");
		}
		if (isArchived())
		{
			buf.append(Messages.getString("Recording.A_11")); //$NON-NLS-1$
		}
		if (isCurrentCall())
		{
			buf.append(Messages.getString("Recording.C_12")); //$NON-NLS-1$
		}
		if (isDamaged())
		{
			buf.append(Messages.getString("Recording.X_13")); //$NON-NLS-1$
		}
		if (isMonitored())
		{
			buf.append(Messages.getString("Recording.M_14")); //$NON-NLS-1$
		}

		displayStatus = buf.toString();
	}

	public String getRecorderID()
	{
		return recorderID;
	}

	public void setRecorderID( String id )
	{
		recorderID = id;
	}

	public boolean isFetched()
	{
		return fetched;
	}

	public String getAgentName()
	{
		return agentName;
	}

	public void setAgentName(
		String agentName)
	{
		this.agentName = agentName;
	}

	public short getAudioEncoding()
	{
		return audioEncoding;
	}

	public void setAudioEncoding(
		short audioEncoding)
	{
		this.audioEncoding = audioEncoding;
	}

	public int getChecksum()
	{
		return checksum;
	}

	public void setChecksum(
		int checksum)
	{
		this.checksum = checksum;
	}

	public long getLabels()
	{
		return labels;
	}

	public void setLabels(
		long labels)
	{
		this.labels = labels;
	}

	public String getDtmfDigits()
	{
		return dtmfDigits;
	}

	public void setDtmfDigits(String dtmfDigits)
	{
		this.dtmfDigits = dtmfDigits;
	}

	public String getFromExtension()
	{
		return fromExtension;
	}

	public void setFromExtension(String fromExtension)
	{
		this.fromExtension = fromExtension;
	}

	public String getToExtension()
	{
		return toExtension;
	}

	public void setToExtension(String toExtension)
	{
		this.toExtension = toExtension;
	}

	/**
	 * Measures the file named by the stored field, not by getOriginalFileName; File.length gives 0
	 * for a file that does not exist, and a null name also gives 0.
	 */
	public long getFileSize()
	{
		long size = 0;

		if (originalFileName != null)
		{
			File f = new File( originalFileName );
			size += f.length();
		}

		return size;
	}

	/**
	 * Two records match when channel number and start time in milliseconds are equal; every other
	 * field is ignored. A null startDateTime on either record throws NullPointerException once the
	 * channel numbers match.
	 */
	public boolean isSameAs(
		Recording rec )
	{
		boolean isSame = true;

		if(this.channelNumber != rec.channelNumber)
		{
			isSame = false;
		}
		else if (this.startDateTime.getTime() != rec.startDateTime.getTime())
		{
			isSame = false;
		}

		return isSame;
	}

	/**
	 * Multi-line dump for logs; the attributes number is followed by T if timed out and D if
	 * damaged, so a value of 3 prints as "3TD".
	 */
	public String toString()
	{
		final StringBuffer str = new StringBuffer();

		str.append("pKey=");
		str.append(pKey);
		str.append("\noriginalFileName=");
		str.append(originalFileName);
		str.append("\nchannelNumber=");
		str.append(channelNumber);
		str.append("\ncallDirection=");
		str.append(CallDirection.lookup(callDirection));
		str.append("\nstartDate=");
		str.append(startDate);
		str.append("\nstartTime=");
		str.append(startTime);
		str.append("\nstartDateGMT=");
		str.append(startDateGMT);
		str.append("\nstartTimeGMT=");
		str.append(startTimeGMT);
		str.append("\ncallLength=");
		str.append(callLength);
		str.append("\nrawToCli=");
		str.append(rawToCli);
		str.append("\nrawFromCli=");
		str.append(rawFromCli);
		str.append("\nmapToCli=");
		str.append(mapToCli);
		str.append("\nmapFromCli=");
		str.append(mapFromCli);
		str.append("\ntoExtension=");
		str.append(toExtension);
		str.append("\nfromExtension=");
		str.append(fromExtension);
		str.append("\n");
		str.append("\nagent=");
		str.append(agentName);
		str.append("\nnotes=");
		str.append(notes);
		str.append("\n");
		str.append("\narchived=");
		str.append(archived);
		str.append("\ncurrentCall=");
		str.append(currentCall);
		str.append("\ntagged=");
		str.append(tagged);
		str.append("\nrecorderID=");
		str.append(recorderID);
		str.append("\nattributes=");
		str.append(attributes);
		if ( isTimedOut() )
		{
			str.append("T");
		}
		if ( isDamaged() )
		{
			str.append("D");
		}
		str.append("\n");
		str.append("\nfetched=");
		str.append(fetched);

		return str.toString();
	}

	/**
	 * Produces one comma-separated line: start date and time, direction, raw from and to CLIs, and
	 * the length in whole seconds, so 65400 ms becomes 65. The formatters are created on each call
	 * and use the default locale and time zone.
	 */
	public String toCDRString()
	{
		final DateFormat outputDateFormat = new SimpleDateFormat("d MMM yyyy");
		final DateFormat outputTimeFormat = new SimpleDateFormat( "HH:mm:ss" );
		final StringBuffer str = new StringBuffer();

		str.append(outputDateFormat.format(startDateTime));
		str.append(' ');
		str.append(outputTimeFormat.format(startDateTime));
		str.append(',');
		str.append(CallDirection.lookup(callDirection));
		str.append(',');
		str.append(rawFromCli);
		str.append(',');
		str.append(rawToCli);
		str.append(',');
		str.append(callLength/1000);

		return str.toString();
	}
}
