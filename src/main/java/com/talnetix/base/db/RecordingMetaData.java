/*
 * Maps a call Recording to and from a persistent entity stored by ObjectDB. The entity has
 * thirty-two members indexed 0 to 31: id, then version, then the recording fields in declaration
 * order. The Recording constructor copies values in and derives some of them, and toRecording
 * copies them back out, skipping nulls and turning stored Boolean flags into the Recording's flag
 * setters. Public getters and setters wrap the __odbHidden_ accessors with Tracker calls. The
 * __odb methods serialize, read, clear and address members by that same index, so every switch,
 * tracker call and read or write sequence has to agree on it.
 */
package com.talnetix.base.db;

import com.talnetix.app.bom.Recording;
import com.talnetix.tech.util.DBCodec;
import com.talnetix.tech.util.FileMgr;
import com.objectdb.spi.OMember;
import com.objectdb.spi.OReader;
import com.objectdb.spi.OType;
import com.objectdb.spi.OWriter;
import com.objectdb.spi.TrackableUserType;
import com.objectdb.spi.Tracker;

import java.util.Date;
import java.util.TimeZone;

import javax.jdo.annotations.Index;
import javax.jdo.annotations.Indices;
import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

/**
 * The index list serves lookups by start date and time, by the mapped CLI pair, by the extension
 * pair, and by combinations of those with call direction or the start date. Each entry names
 * properties of this entity. An allocationSize of 1 draws ids one at a time from
 * RecordingMetaData_sequence.
 */
@Entity(name = "RecordingMetaData")
@SequenceGenerator(name = "RecordingMetaData_sequence", sequenceName = "RecordingMetaData_sequence", allocationSize = 1)
@Indices(value = {
	@Index(members = {
		"startDate", "startTime", "channelNumber"
	}),
	@Index(members = {
		"startDate"
	}),
	@Index(members = {
		"startTime"
	}),
	@Index(members = {
		"mapToCli", "mapFromCli"
	}),
	@Index(members = {
		"mapToCli", "mapFromCli", "callDirection"
	}),
	@Index(members = {
		"startDate", "mapToCli", "mapFromCli"
	}),
	@Index(members = {
		"startDate", "startTime", "mapToCli", "mapFromCli"
	}),
	@Index(members = {
		"toExtension", "fromExtension"
	}),
	@Index(members = {
		"toExtension", "fromExtension", "callDirection"
	}),
	@Index(members = {
		"startDate", "toExtension", "fromExtension"
	}),
	@Index(members = {
		"startDate", "startTime", "toExtension", "fromExtension"
	}),
	@Index(members = {
		"startDate", "toExtension"
	}),
	@Index(members = {
		"startDate", "fromExtension"
	})
})
public class RecordingMetaData implements TrackableUserType
{
	private Long id = null;			// primary key
	private Long version = null;	// used by ObjectDB for optimistic locking

	// Members 2 to 31 follow this declaration order, so fileName is 2 and doNotDelete is 31. The
	// tracker indices, the switch cases and the content read and write sequences all use that
	// numbering, so inserting a field here shifts everything after it.
	private String fileName = null;
	private Long fileSize = null;
	private Integer checksum = null;
	private String recorderId = null;
	private Short channelNumber = null;
	// Holds the zone id of the JVM default at the moment the Recording constructor ran, not a zone
	// carried by the Recording itself.
	private String timeZoneId = null;
	// startDateTime holds the full instant, while startDate and startTime hold its date part and
	// time-of-day part. The Recording constructor derives both from the same value, so the three
	// stay consistent only if they are always set together.
	private Date startDateTime = null;
	private Date startDate = null;
	private Date startTime = null;
	// Filled from the Recording's call length and handed back to setCallLength in toRecording.
	private Long duration = null;
	private String rawToCli = null;
	private String rawFromCli = null;
	// The mapped CLI pair and the extension pair are each indexed together, alone and combined
	// with callDirection or the start date parts.
	private String mapToCli = null;
	private String mapFromCli = null;
	private String toExtension = null;
	private String fromExtension = null;
	private Integer callDirection = null;
	private String dtmfDigits = null;
	private Short audioEncoding = null;
	// Held in memory in the form produced by DBCodec. The hidden accessors encode on set and
	// decode on get.
	private String notes = null;
	private String agentName = null;
	// Flag members are Boolean rather than boolean, so a stored null can be told apart from false.
	// toRecording treats null exactly like false.
	private Boolean damaged = null;
	private Boolean continued = null;
	private Boolean timedout = null;
	private Boolean tagged = null;
	private Boolean archived = null;
	private Boolean emergency = null;
	private Boolean broadcast = null;
	private Boolean multicast = null;
	private Boolean doNotDelete = null;

	// Leaves every member null, and __odbNewInstance builds blank instances through it. Any
	// default given here would therefore be present in instances ObjectDB creates before it reads
	// their members in.
	public RecordingMetaData()
	{
		this.fileName = null;
		this.fileSize = null;
		this.checksum = null;
		this.recorderId = null;
		this.channelNumber = null;
		this.timeZoneId = null;
		this.startDateTime = null;
		this.startDate = null;
		this.startTime = null;
		this.duration = null;
		this.rawToCli = null;
		this.rawFromCli = null;
		this.mapToCli = null;
		this.mapFromCli = null;
		this.toExtension = null;
		this.fromExtension = null;
		this.callDirection = null;
		this.dtmfDigits = null;
		this.audioEncoding = null;
		this.notes = null;
		this.agentName = null;
		this.damaged = null;
		this.continued = null;
		this.timedout = null;
		this.tagged = null;
		this.archived = null;
		this.emergency = null;
		this.broadcast = null;
		this.multicast = null;
		this.doNotDelete = null;
	}
	
	// Copies a Recording into a new entity through the public setters. No tracker is attached yet,
	// so each setter simply stores its value.
	public RecordingMetaData(Recording r)
	{
		// A null Recording is rejected outright instead of yielding an empty record.
		if (r == null)
			throw new IllegalArgumentException("Recording is null");
		
		// Only a positive database key becomes the id. A key of 0 or less leaves id null, and the
		// sequence generator supplies an id when the entity is persisted.
		if (r.getDbKey() > 0)
			this.setId(new Long(r.getDbKey()));
		// File size is read from the file on disk through FileMgr whenever a name exists. With no
		// name the size is 0, so this constructor never leaves fileSize null.
		if (r.getFileName() != null)
		{
			this.setFileName(new String(r.getFileName()));
			this.setFileSize(new Long(FileMgr.getFileSize(r.getFileName())));			
		}
		else
			this.setFileSize(new Long(0));
		this.setChecksum(new Integer(r.getChecksum()));
		if (r.getRecorderID() != null)
			this.setRecorderId(new String(r.getRecorderID()));
		this.setChannelNumber(new Short(r.getChannelNumber()));
		// Captures the JVM's current default zone. Converting the same Recording under a different
		// default zone stores a different id.
		this.setTimeZoneId(TimeZone.getDefault().getID());
		// When the Recording has no start time, all three start members stay null. A new Date is
		// made, so later changes to the Recording's Date object do not reach this entity.
		if (r.getStartDateTime() != null)
		{
			this.setStartDateTime(new Date(r.getStartDateTime().getTime()));
			this.setStartDate(DateUtility.getDateOf(r.getStartDateTime()));
			this.setStartTime(DateUtility.getTimeOf(r.getStartDateTime()));
		}
		// Duration, call direction, channel number and audio encoding are always set here and
		// never left null, which toRecording relies on when it unboxes them.
		this.setDuration(new Long(r.getCallLength()));
		if (r.getRawFromCli() != null)
			this.setRawFromCli(new String(r.getRawFromCli()));
		if (r.getRawToCli() != null)
			this.setRawToCli(new String(r.getRawToCli()));
		if (r.getMapFromCli() != null)
			this.setMapFromCli(new String(r.getMapFromCli()));
		if (r.getMapToCli() != null)
			this.setMapToCli(new String(r.getMapToCli()));
		if (r.getFromExtension() != null)
			this.setFromExtension(new String(r.getFromExtension()));
		if (r.getToExtension() != null)
			this.setToExtension(new String(r.getToExtension()));
		this.setCallDirection(new Integer(r.getCallDirection()));
		if (r.getDtmfDigits() != null)
			this.setDtmfDigits(new String(r.getDtmfDigits()));
		this.setAudioEncoding(new Short(r.getAudioEncoding()));
		// The null check uses getNotes, but the stored value comes from getEncodedNotes. If
		// DBCodec recognizes that value as encoded, __odbHidden_setNotes keeps it as given rather
		// than encoding it a second time.
		if (r.getNotes() != null)
			this.setNotes(new String(r.getEncodedNotes()));
		if (r.getAgentName() != null)
			this.setAgentName(new String(r.getAgentName()));
		// All nine flags are always set, so none of them is null on an entity built here.
		// doNotDelete takes the Recording's locked state.
		this.setDamaged(new Boolean(r.isDamaged()));
		this.setContinued(new Boolean(r.isContinued()));
		this.setTimedout(new Boolean(r.isTimedOut()));
		this.setTagged(new Boolean(r.isTagged()));
		this.setArchived(new Boolean(r.isArchived()));
		this.setEmergency(new Boolean(r.isEmergency()));
		this.setBroadcast(new Boolean(r.isBroadcast()));
		this.setMulticast(new Boolean(r.isMulticast()));
		this.setDoNotDelete(new Boolean(r.isLocked()));
	}

	// Builds a fresh Recording from the stored members. Each nullable value is copied only when
	// present, so the Recording keeps whatever new Recording() gave it for any absent member.
	public Recording toRecording()
	{
		Recording r = new Recording();
		
		if (this.id != null)
			r.setDbKey(this.id.longValue());
		if (this.fileName != null)
			r.setFileName(new String(this.fileName));
		r.setChecksum(this.checksum);
		if (this.recorderId != null)
			r.setRecorderID(new String(this.recorderId));
		// channelNumber, duration, callDirection and audioEncoding are unboxed directly. This
		// method therefore expects them to be set, as the Recording constructor always does.
		r.setChannelNumber(this.channelNumber.shortValue());
		// A new Date is made, so the Recording and this entity do not share one mutable object.
		if (this.startDateTime != null)
			r.setStartDateTime(new Date(this.startDateTime.getTime()));
		r.setCallLength(this.duration.longValue());
		if (this.rawFromCli != null)
			r.setRawFromCli(new String(this.rawFromCli));
		if (this.rawToCli != null)
			r.setRawToCli(new String(this.rawToCli));
		if (this.mapFromCli != null)
			r.setMapFromCli(new String(this.mapFromCli));
		if (this.mapToCli != null)
			r.setMapToCli(new String(this.mapToCli));
		if (this.fromExtension != null)
			r.setFromExtension(new String(this.fromExtension));
		if (this.toExtension != null)
			r.setToExtension(new String(this.toExtension));
		r.setCallDirection(this.callDirection.intValue());
		if (this.dtmfDigits != null)
			r.setDtmfDigits(new String(this.dtmfDigits));
		r.setAudioEncoding(this.audioEncoding.shortValue());
		// Passes the field as held in memory, which has passed through __odbHidden_setNotes,
		// rather than the decoded text that getNotes returns.
		if (this.notes != null)
			r.setNotes(new String(this.notes));
		if (this.agentName != null)
			r.setAgentName(new String(this.agentName));
		// Flags with one-way setters are applied only when stored as true. Null and false both
		// leave the new Recording's default; for example, damaged = null and damaged = FALSE
		// produce the same Recording.
		if ((this.damaged != null) && this.damaged.booleanValue())
			r.setDamaged();
		if ((this.continued != null) && this.continued.booleanValue())
			r.setContinued();
		if ((this.timedout != null) && this.timedout.booleanValue())
			r.setTimedOut();
		// tagged and archived have setters that take a boolean, so null is mapped to false
		// explicitly before the call.
		r.setTagged((this.tagged == null) ? false : this.tagged.booleanValue());
		r.setArchived((this.archived == null) ? false : this.archived.booleanValue());
		if ((this.emergency != null) && this.emergency.booleanValue())
			r.setEmergency();
		if ((this.broadcast != null) && this.broadcast.booleanValue())
			r.setBroadcast();
		if ((this.multicast != null) && this.multicast.booleanValue())
			r.setMulticast();
		// doNotDelete maps back to the Recording's locked flag, the reverse of the constructor.
		if ((this.doNotDelete != null) && this.doNotDelete.booleanValue())
			r.setLocked();
		
		return(r);
	}

	// Two entities are equal when they share an id and the same version, where both versions null
	// also counts as the same. An entity without an id equals only itself. For example, ids 7 and
	// 7 with versions 3 and 4 compare unequal.
	public boolean equals (Object o)
	{
		if (this == o)
			return(true);

		if ((o != null) && (o instanceof RecordingMetaData))
		{
			if (this.id == null)
				return(false);
			else
			{
				RecordingMetaData other = (RecordingMetaData)o;
				// Reads the other side through getId and getVersion, so a tracked instance tells
				// its tracker before those members are used.
				return(this.id.equals(other.getId())
					&& ((this.version == null) ? (other.getVersion() == null) : this.version.equals(other.getVersion())));
			}
		}
		else
			return(false);
	}

	// Equal entities share an id, so hashing by id alone stays consistent with equals even though
	// version is left out. Without an id, the identity hash matches the identity-only equality
	// above.
	public int hashCode ()
	{
		if (this.id == null)
			return(super.hashCode());
		else
		{
			// This will return the ID of the object, not a unique hash code,
			// but close enough.
			return(this.id.hashCode());
		}
	}

	// The __odbHidden_ accessors touch fields directly with no tracker calls. The __odb methods
	// below use them, so filling or writing members does not go through the tracker.
	public Long __odbHidden_getId() {
		return id;
	}

	public void __odbHidden_setId(Long id) {
		this.id = id;
	}

	public Long __odbHidden_getVersion() {
		return version;
	}

	public void __odbHidden_setVersion(Long version) {
		this.version = version;
	}

	public String __odbHidden_getFileName() {
		return fileName;
	}

	public void __odbHidden_setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Long __odbHidden_getFileSize() {
		return fileSize;
	}

	public void __odbHidden_setFileSize(Long fileSize) {
		this.fileSize = fileSize;
	}

	public Integer __odbHidden_getChecksum() {
		return checksum;
	}

	public void __odbHidden_setChecksum(Integer checksum) {
		this.checksum = checksum;
	}

	public Short __odbHidden_getChannelNumber() {
		return channelNumber;
	}

	public void __odbHidden_setChannelNumber(Short channelNumber) {
		this.channelNumber = channelNumber;
	}

	public String __odbHidden_getRecorderId() {
		return recorderId;
	}

	public void __odbHidden_setRecorderId(String recorderId) {
		this.recorderId = recorderId;
	}

	public String __odbHidden_getTimeZoneId() {
		return timeZoneId;
	}

	public void __odbHidden_setTimeZoneId(String timeZoneId) {
		this.timeZoneId = timeZoneId;
	}

	public Date __odbHidden_getStartDateTime() {
		return startDateTime;
	}

	public void __odbHidden_setStartDateTime(Date startDateTime) {
		this.startDateTime = startDateTime;
	}

	public Date __odbHidden_getStartDate() {
		return startDate;
	}

	public void __odbHidden_setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date __odbHidden_getStartTime() {
		return startTime;
	}

	public void __odbHidden_setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Long __odbHidden_getDuration() {
		return duration;
	}

	public void __odbHidden_setDuration(Long duration) {
		this.duration = duration;
	}

	public String __odbHidden_getRawToCli() {
		return rawToCli;
	}

	public void __odbHidden_setRawToCli(String rawToCli) {
		this.rawToCli = rawToCli;
	}

	public String __odbHidden_getRawFromCli() {
		return rawFromCli;
	}

	public void __odbHidden_setRawFromCli(String rawFromCli) {
		this.rawFromCli = rawFromCli;
	}

	public String __odbHidden_getMapToCli() {
		return mapToCli;
	}

	public void __odbHidden_setMapToCli(String mapToCli) {
		this.mapToCli = mapToCli;
	}

	public String __odbHidden_getMapFromCli() {
		return mapFromCli;
	}

	public void __odbHidden_setMapFromCli(String mapFromCli) {
		this.mapFromCli = mapFromCli;
	}

	public String __odbHidden_getToExtension() {
		return toExtension;
	}

	public void __odbHidden_setToExtension(String toExtension) {
		this.toExtension = toExtension;
	}

	public String __odbHidden_getFromExtension() {
		return fromExtension;
	}

	public void __odbHidden_setFromExtension(String fromExtension) {
		this.fromExtension = fromExtension;
	}

	public Integer __odbHidden_getCallDirection() {
		return callDirection;
	}

	public void __odbHidden_setCallDirection(Integer callDirection) {
		this.callDirection = callDirection;
	}

	public String __odbHidden_getDtmfDigits() {
		return dtmfDigits;
	}

	public void __odbHidden_setDtmfDigits(String dtmfDigits) {
		this.dtmfDigits = dtmfDigits;
	}

	public Short __odbHidden_getAudioEncoding() {
		return audioEncoding;
	}

	public void __odbHidden_setAudioEncoding(Short audioEncoding) {
		this.audioEncoding = audioEncoding;
	}

	// Returns decoded text when the field holds DBCodec output; otherwise it returns the field as
	// it is. Null stays null.
	public String __odbHidden_getNotes() {
		
		if ((notes != null) && DBCodec.isEncoded(notes))
			return(DBCodec.decode(notes));
		else
			return(notes);
	}

	// Stores DBCodec output. A value already recognized as encoded is kept unchanged so it is not
	// encoded twice, and anything else is encoded first.
	public void __odbHidden_setNotes(String notes) {
		
		if (DBCodec.isEncoded(notes))
			this.notes = notes;
		else
			this.notes = DBCodec.encode(notes);
	}

	public String __odbHidden_getAgentName() {
		return agentName;
	}

	public void __odbHidden_setAgentName(String agentName) {
		this.agentName = agentName;
	}

	public Boolean __odbHidden_getDamaged() {
		return damaged;
	}

	public void __odbHidden_setDamaged(Boolean damaged) {
		this.damaged = damaged;
	}

	public Boolean __odbHidden_getContinued() {
		return continued;
	}

	public void __odbHidden_setContinued(Boolean continued) {
		this.continued = continued;
	}

	public Boolean __odbHidden_getTimedout() {
		return timedout;
	}

	public void __odbHidden_setTimedout(Boolean timedout) {
		this.timedout = timedout;
	}

	public Boolean __odbHidden_getTagged() {
		return tagged;
	}

	public void __odbHidden_setTagged(Boolean tagged) {
		this.tagged = tagged;
	}

	public Boolean __odbHidden_getArchived() {
		return archived;
	}

	public void __odbHidden_setArchived(Boolean archived) {
		this.archived = archived;
	}

	public Boolean __odbHidden_getEmergency() {
		return emergency;
	}

	public void __odbHidden_setEmergency(Boolean emergency) {
		this.emergency = emergency;
	}

	public Boolean __odbHidden_getBroadcast() {
		return broadcast;
	}

	public void __odbHidden_setBroadcast(Boolean broadcast) {
		this.broadcast = broadcast;
	}

	public Boolean __odbHidden_getMulticast() {
		return multicast;
	}

	public void __odbHidden_setMulticast(Boolean group) {
		this.multicast = group;
	}

	public Boolean __odbHidden_getDoNotDelete() {
		return doNotDelete;
	}

	public void __odbHidden_setDoNotDelete(Boolean doNotDelete) {
		this.doNotDelete = doNotDelete;
	}

	// Persistence Mechanism Code

	protected transient Tracker __odbTracker;
	public static final long __odbVersionCrc = 2419813356316344860L;

	// ObjectDB attaches a Tracker here. While the tracker is null, every public getter and setter
	// below acts as plain field access.
	public void __odbSetTracker(Tracker tracker) {
		this.__odbTracker = tracker;
	}

	public Tracker __odbGetTracker() {
		return __odbTracker;
	}

	// Returns a blank instance from the no-argument constructor, with no tracker and every member
	// null.
	public TrackableUserType __odbNewInstance() {
		return new RecordingMetaData();
	}

	// Each public setter has this shape. When a tracker is attached and beforeModifyMember returns
	// true for the member index, the value is stored and afterModify is called; otherwise the
	// value is stored without notifying anyone. Index 0 is id, and each later setter passes its
	// own index, which must match the switch tables.
	public void setId(Long id)
	{
		if (__odbTracker != null && __odbTracker.beforeModifyMember(0)){
			__odbHidden_setId(id);
			__odbTracker.afterModify();
		} else {
			__odbHidden_setId(id);
		}
	}

	// Each public getter first calls beforeAccess with its member index, giving the tracker a
	// chance to act on that member before the field is returned. Id values come from
	// RecordingMetaData_sequence.
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "RecordingMetaData_sequence")
	public Long getId()
	{
		if(__odbTracker != null)__odbTracker.beforeAccess(0);
		return __odbHidden_getId();
	}

	public void setVersion(Long version)
	{
		if (__odbTracker != null && __odbTracker.beforeModifyMember(1)){
			__odbHidden_setVersion(version);
			__odbTracker.afterModify();
		} else {
			__odbHidden_setVersion(version);
		}
	}

	// Marked @Version, so the persistence layer checks and advances this value on update. equals
	// compares it as well.
	@Version
	public Long getVersion()
	{
		if(__odbTracker != null)__odbTracker.beforeAccess(1);
		return __odbHidden_getVersion();
	}

	// not null
	public void setFileName(String fileName)
	{
		if (__odbTracker != null && __odbTracker.beforeModifyMember(2)){
			__odbHidden_setFileName(fileName);
			__odbTracker.afterModify();
		} else {
			__odbHidden_setFileName(fileName);
		}
	}

	// not null
	@Basic(optional=false)
	public String getFileName()
	{
		// optional=false marks fileName as required when persisted. The setter itself does no null
		// check.
		if(__odbTracker != null)__odbTracker.beforeAccess(2);
		return __odbHidden_getFileName();
	}

	// not null
	public void setFileSize(Long fileSize)
	{
		if (__odbTracker != null && __odbTracker.beforeModifyMember(3)){
			__odbHidden_setFileSize(fileSize);
			__odbTracker.afterModify();
		} else {
			__odbHidden_setFileSize(fileSize);
		}
	}

	// not null
	@Basic(optional=false)
	public Long getFileSize()
	{
		if(__odbTracker != null)__odbTracker.beforeAccess(3);
		return __odbHidden_getFileSize();
	}

	// can be null
	public void setChecksum(Integer checksum)
	{
		if (__odbTracker != null && __odbTracker.beforeModifyMember(4)){
			__odbHidden_setChecksum(checksum);
			__odbTracker.afterModify();
		} else {
			__odbHidden_setChecksum(checksum);
		}
	}

	// can be null
	@Basic
	public Integer getChecksum()
	{
		if(__odbTracker != null)__odbTracker.beforeAccess(4);
		return __odbHidden_getChecksum();
	}

	// not null
	public void setRecorderId(String recorderId)
	{
		if (__odbTracker != null && __odbTracker.beforeModifyMember(5)){
			__odbHidden_setRecorderId(recorderId);
			__odbTracker.afterModify();
		} else {
			__odbHidden_setRecorderId(recorderId);
		}
	}

	// not null
	@Basic(optional=false)
	public String getRecorderId()
	{
		if(__odbTracker != null)__odbTracker.beforeAccess(5);
		return __odbHidden_getRecorderId();
	}

	// not null
	public void setChannelNumber(Short channelNumber)
	{
		if (__odbTracker != null && __odbTracker.beforeModifyMember(6)){
			__odbHidden_setChannelNumber(channelNumber);
			__odbTracker.afterModify();
		} else {
			__odbHidden_setChannelNumber(channelNumber);
		}
	}

	// not null
	@Basic(optional=false)
	public Short getChannelNumber()
	{
		if(__odbTracker != null)__odbTracker.beforeAccess(6);
		return __odbHidden_getChannelNumber();
	}

	// not null
	public void setTimeZoneId(String timeZoneId)
	{
		if (__odbTracker != null && __odbTracker.beforeModifyMember(7)){
			__odbHidden_setTimeZoneId(timeZoneId);
			__odbTracker.afterModify();
		} else {
			__odbHidden_setTimeZoneId(timeZoneId);
		}
	}

	// not null
	@Basic(optional=false)
	public String getTimeZoneId()
	{
		if(__odbTracker != null)__odbTracker.beforeAccess(7);
		return __odbHidden_getTimeZoneId();
	}

	// not null
	public void setStartDateTime(Date startDateTime)
	{
		if (__odbTracker != null && __odbTracker.beforeModifyMember(8)){
			__odbHidden_setStartDateTime(startDateTime);
			__odbTracker.afterModify();
		} else {
			__odbHidden_setStartDateTime(startDateTime);
		}
	}

	// not null
	@Basic(optional=false)
	@Temporal(TemporalType.TIMESTAMP)
	public Date getStartDateTime()
	{
		// TIMESTAMP keeps both the date and the time of day of the start instant.
		if(__odbTracker != null)__odbTracker.beforeAccess(8);
		return __odbHidden_getStartDateTime();
	}

	// not null
	public void setStartDate(Date startDate)
	{
		if (__odbTracker != null && __odbTracker.beforeModifyMember(9)){
			__odbHidden_setStartDate(startDate);
			__odbTracker.afterModify();
		} else {
			__odbHidden_setStartDate(startDate);
		}
	}

	// not null
	@Basic(optional=false)
	@Temporal(TemporalType.DATE)
	public Date getStartDate()
	{
		// DATE maps only the calendar date, which is the part the Recording constructor stores
		// here.
		if(__odbTracker != null)__odbTracker.beforeAccess(9);
		return __odbHidden_getStartDate();
	}

	// not null
	public void setStartTime(Date startTime)
	{
		if (__odbTracker != null && __odbTracker.beforeModifyMember(10)){
			__odbHidden_setStartTime(startTime);
			__odbTracker.afterModify();
		} else {
			__odbHidden_setStartTime(startTime);
		}
	}

	// not null
	@Basic(optional=false)
	@Temporal(TemporalType.TIME)
	public Date getStartTime()
	{
		// TIME maps only the time of day, which is the part the Recording constructor stores here.
		if(__odbTracker != null)__odbTracker.beforeAccess(10);
		return __odbHidden_getStartTime();
	}

	// can be null
	public void setDuration(Long duration)
	{
		if (__odbTracker != null && __odbTracker.beforeModifyMember(11)){
			__odbHidden_setDuration(duration);
			__odbTracker.afterModify();
		} else {
			__odbHidden_setDuration(duration);
		}
	}

	// can be null
	@Basic
	public Long getDuration()
	{
		if(__odbTracker != null)__odbTracker.beforeAccess(11);
		return __odbHidden_getDuration();
	}

	// can be null
	public void setRawToCli(String rawToCli)
	{
		if (__odbTracker != null && __odbTracker.beforeModifyMember(12)){
			__odbHidden_setRawToCli(rawToCli);
			__odbTracker.afterModify();
		} else {
			__odbHidden_setRawToCli(rawToCli);
		}
	}

	// can be null
	@Basic
	public String getRawToCli()
	{
		if(__odbTracker != null)__odbTracker.beforeAccess(12);
		return __odbHidden_getRawToCli();
	}

	// can be null
	public void setRawFromCli(String rawFromCli)
	{
		if (__odbTracker != null && __odbTracker.beforeModifyMember(13)){
			__odbHidden_setRawFromCli(rawFromCli);
			__odbTracker.afterModify();
		} else {
			__odbHidden_setRawFromCli(rawFromCli);
		}
	}

	// can be null
	@Basic
	public String getRawFromCli()
	{
		if(__odbTracker != null)__odbTracker.beforeAccess(13);
		return __odbHidden_getRawFromCli();
	}

	// can be null
	public void setMapToCli(String mapToCli)
	{
		if (__odbTracker != null && __odbTracker.beforeModifyMember(14)){
			__odbHidden_setMapToCli(mapToCli);
			__odbTracker.afterModify();
		} else {
			__odbHidden_setMapToCli(mapToCli);
		}
	}

	// can be null
	@Basic
	public String getMapToCli()
	{
		if(__odbTracker != null)__odbTracker.beforeAccess(14);
		return __odbHidden_getMapToCli();
	}

	// can be null
	public void setMapFromCli(String mapFromCli)
	{
		if (__odbTracker != null && __odbTracker.beforeModifyMember(15)){
			__odbHidden_setMapFromCli(mapFromCli);
			__odbTracker.afterModify();
		} else {
			__odbHidden_setMapFromCli(mapFromCli);
		}
	}

	// can be null
	@Basic
	public String getMapFromCli()
	{
		if(__odbTracker != null)__odbTracker.beforeAccess(15);
		return __odbHidden_getMapFromCli();
	}

	// can be null
	public void setToExtension(String toExtension)
	{
		if (__odbTracker != null && __odbTracker.beforeModifyMember(16)){
			__odbHidden_setToExtension(toExtension);
			__odbTracker.afterModify();
		} else {
			__odbHidden_setToExtension(toExtension);
		}
	}

	// can be null
	@Basic
	public String getToExtension()
	{
		if(__odbTracker != null)__odbTracker.beforeAccess(16);
		return __odbHidden_getToExtension();
	}

	// can be null
	public void setFromExtension(String fromExtension)
	{
		if (__odbTracker != null && __odbTracker.beforeModifyMember(17)){
			__odbHidden_setFromExtension(fromExtension);
			__odbTracker.afterModify();
		} else {
			__odbHidden_setFromExtension(fromExtension);
		}
	}

	// can be null
	@Basic
	public String getFromExtension()
	{
		if(__odbTracker != null)__odbTracker.beforeAccess(17);
		return __odbHidden_getFromExtension();
	}

	// can be null
	public void setCallDirection(Integer callDirection)
	{
		if (__odbTracker != null && __odbTracker.beforeModifyMember(18)){
			__odbHidden_setCallDirection(callDirection);
			__odbTracker.afterModify();
		} else {
			__odbHidden_setCallDirection(callDirection);
		}
	}

	// can be null
	@Basic
	public Integer getCallDirection()
	{
		if(__odbTracker != null)__odbTracker.beforeAccess(18);
		return __odbHidden_getCallDirection();
	}

	// can be null
	public void setDtmfDigits(String dtmfDigits)
	{
		if (__odbTracker != null && __odbTracker.beforeModifyMember(19)){
			__odbHidden_setDtmfDigits(dtmfDigits);
			__odbTracker.afterModify();
		} else {
			__odbHidden_setDtmfDigits(dtmfDigits);
		}
	}

	// can be null
	@Basic
	public String getDtmfDigits()
	{
		if(__odbTracker != null)__odbTracker.beforeAccess(19);
		return __odbHidden_getDtmfDigits();
	}

	// can be null
	public void setAudioEncoding(Short audioEncoding)
	{
		if (__odbTracker != null && __odbTracker.beforeModifyMember(20)){
			__odbHidden_setAudioEncoding(audioEncoding);
			__odbTracker.afterModify();
		} else {
			__odbHidden_setAudioEncoding(audioEncoding);
		}
	}

	// can be null
	@Basic
	public Short getAudioEncoding()
	{
		if(__odbTracker != null)__odbTracker.beforeAccess(20);
		return __odbHidden_getAudioEncoding();
	}

	// can be null, stored encoded via DBCodec
	public void setNotes(String notes)
	{
		// Goes through __odbHidden_setNotes, so the value held after a tracked change is the
		// encoded form.
		if (__odbTracker != null && __odbTracker.beforeModifyMember(21)){
			__odbHidden_setNotes(notes);
			__odbTracker.afterModify();
		} else {
			__odbHidden_setNotes(notes);
		}
	}

	// can be null, stored encoded via DBCodec
	@Basic
	public String getNotes()
	{
		if(__odbTracker != null)__odbTracker.beforeAccess(21);
		// Returns text passed through __odbHidden_getNotes, so callers see decoded notes rather
		// than the raw field.
		return __odbHidden_getNotes();
	}

	// can be null
	public void setAgentName(String agentName)
	{
		if (__odbTracker != null && __odbTracker.beforeModifyMember(22)){
			__odbHidden_setAgentName(agentName);
			__odbTracker.afterModify();
		} else {
			__odbHidden_setAgentName(agentName);
		}
	}

	// can be null
	@Basic
	public String getAgentName()
	{
		if(__odbTracker != null)__odbTracker.beforeAccess(22);
		return __odbHidden_getAgentName();
	}

	// can be null
	public void setDamaged(Boolean damaged)
	{
		if (__odbTracker != null && __odbTracker.beforeModifyMember(23)){
			__odbHidden_setDamaged(damaged);
			__odbTracker.afterModify();
		} else {
			__odbHidden_setDamaged(damaged);
		}
	}

	// can be null
	@Basic
	public Boolean getDamaged()
	{
		// Flags at indices 23 to 31 are handled the same way as Boolean members in every switch
		// below.
		if(__odbTracker != null)__odbTracker.beforeAccess(23);
		return __odbHidden_getDamaged();
	}

	// can be null
	public void setContinued(Boolean continued)
	{
		if (__odbTracker != null && __odbTracker.beforeModifyMember(24)){
			__odbHidden_setContinued(continued);
			__odbTracker.afterModify();
		} else {
			__odbHidden_setContinued(continued);
		}
	}

	// can be null
	@Basic
	public Boolean getContinued()
	{
		if(__odbTracker != null)__odbTracker.beforeAccess(24);
		return __odbHidden_getContinued();
	}

	// can be null
	public void setTimedout(Boolean timedout)
	{
		if (__odbTracker != null && __odbTracker.beforeModifyMember(25)){
			__odbHidden_setTimedout(timedout);
			__odbTracker.afterModify();
		} else {
			__odbHidden_setTimedout(timedout);
		}
	}

	// can be null
	@Basic
	public Boolean getTimedout()
	{
		if(__odbTracker != null)__odbTracker.beforeAccess(25);
		return __odbHidden_getTimedout();
	}

	// can be null
	public void setTagged(Boolean tagged)
	{
		if (__odbTracker != null && __odbTracker.beforeModifyMember(26)){
			__odbHidden_setTagged(tagged);
			__odbTracker.afterModify();
		} else {
			__odbHidden_setTagged(tagged);
		}
	}

	// can be null
	@Basic
	public Boolean getTagged()
	{
		if(__odbTracker != null)__odbTracker.beforeAccess(26);
		return __odbHidden_getTagged();
	}

	// can be null
	public void setArchived(Boolean archived)
	{
		if (__odbTracker != null && __odbTracker.beforeModifyMember(27)){
			__odbHidden_setArchived(archived);
			__odbTracker.afterModify();
		} else {
			__odbHidden_setArchived(archived);
		}
	}

	// can be null
	@Basic
	public Boolean getArchived()
	{
		if(__odbTracker != null)__odbTracker.beforeAccess(27);
		return __odbHidden_getArchived();
	}

	// can be null
	public void setEmergency(Boolean emergency)
	{
		if (__odbTracker != null && __odbTracker.beforeModifyMember(28)){
			__odbHidden_setEmergency(emergency);
			__odbTracker.afterModify();
		} else {
			__odbHidden_setEmergency(emergency);
		}
	}

	// can be null
	@Basic
	public Boolean getEmergency()
	{
		if(__odbTracker != null)__odbTracker.beforeAccess(28);
		return __odbHidden_getEmergency();
	}

	// can be null
	public void setBroadcast(Boolean broadcast)
	{
		if (__odbTracker != null && __odbTracker.beforeModifyMember(29)){
			__odbHidden_setBroadcast(broadcast);
			__odbTracker.afterModify();
		} else {
			__odbHidden_setBroadcast(broadcast);
		}
	}

	// can be null
	@Basic
	public Boolean getBroadcast()
	{
		if(__odbTracker != null)__odbTracker.beforeAccess(29);
		return __odbHidden_getBroadcast();
	}

	// can be null
	public void setMulticast(Boolean multicast)
	{
		if (__odbTracker != null && __odbTracker.beforeModifyMember(30)){
			__odbHidden_setMulticast(multicast);
			__odbTracker.afterModify();
		} else {
			__odbHidden_setMulticast(multicast);
		}
	}

	// can be null
	@Basic
	public Boolean getMulticast()
	{
		if(__odbTracker != null)__odbTracker.beforeAccess(30);
		return __odbHidden_getMulticast();
	}

	// can be null
	public void setDoNotDelete(Boolean doNotDelete)
	{
		if (__odbTracker != null && __odbTracker.beforeModifyMember(31)){
			__odbHidden_setDoNotDelete(doNotDelete);
			__odbTracker.afterModify();
		} else {
			__odbHidden_setDoNotDelete(doNotDelete);
		}
	}

	// can be null
	@Basic
	public Boolean getDoNotDelete()
	{
		if(__odbTracker != null)__odbTracker.beforeAccess(31);
		return __odbHidden_getDoNotDelete();
	}

	public static int __odbGetMemberCount() {
		// The 32 members run from index 0 (id) to 31 (doNotDelete), the full range that
		// __odbSetMember, __odbGetMember and __odbClearMember accept.
		return 32;
	}

	// Resets members 2 to 31 to null through the hidden setters, bypassing the tracker. Id and
	// version are left as they are.
	public void __odbClear()
	{
		__odbHidden_setFileName(null);
		__odbHidden_setFileSize(null);
		__odbHidden_setChecksum(null);
		__odbHidden_setRecorderId(null);
		__odbHidden_setChannelNumber(null);
		__odbHidden_setTimeZoneId(null);
		__odbHidden_setStartDateTime(null);
		__odbHidden_setStartDate(null);
		__odbHidden_setStartTime(null);
		__odbHidden_setDuration(null);
		__odbHidden_setRawToCli(null);
		__odbHidden_setRawFromCli(null);
		__odbHidden_setMapToCli(null);
		__odbHidden_setMapFromCli(null);
		__odbHidden_setToExtension(null);
		__odbHidden_setFromExtension(null);
		__odbHidden_setCallDirection(null);
		__odbHidden_setDtmfDigits(null);
		__odbHidden_setAudioEncoding(null);
		__odbHidden_setNotes(null);
		__odbHidden_setAgentName(null);
		__odbHidden_setDamaged(null);
		__odbHidden_setContinued(null);
		__odbHidden_setTimedout(null);
		__odbHidden_setTagged(null);
		__odbHidden_setArchived(null);
		__odbHidden_setEmergency(null);
		__odbHidden_setBroadcast(null);
		__odbHidden_setMulticast(null);
		__odbHidden_setDoNotDelete(null);
	}

	// Writes members 2 to 31 in index order; id and version are not part of this stream. String
	// members go through writeStringValue with no type, and the others through writeElement with
	// types[index]. __odbReadContent must read in exactly this order, so adding or reordering a
	// member means changing both methods.
	public void __odbWriteContent(OType[] types, OWriter writer) {
		writer.writeStringValue(__odbHidden_getFileName());
		writer.writeElement(types[3], __odbHidden_getFileSize());
		writer.writeElement(types[4], __odbHidden_getChecksum());
		writer.writeStringValue(__odbHidden_getRecorderId());
		writer.writeElement(types[6], __odbHidden_getChannelNumber());
		writer.writeStringValue(__odbHidden_getTimeZoneId());
		writer.writeElement(types[8], __odbHidden_getStartDateTime());
		// setMemberFlags returns the previous flags, which are put back right after startDate is
		// written. The temporary flags therefore apply to that one member only, and startTime gets
		// the same treatment with its own value.
		int setMemberFlags = writer.setMemberFlags(4096);
		writer.writeElement(types[9], __odbHidden_getStartDate());
		writer.setMemberFlags(setMemberFlags);
		int setMemberFlags2 = writer.setMemberFlags(8192);
		writer.writeElement(types[10], __odbHidden_getStartTime());
		writer.setMemberFlags(setMemberFlags2);
		writer.writeElement(types[11], __odbHidden_getDuration());
		writer.writeStringValue(__odbHidden_getRawToCli());
		writer.writeStringValue(__odbHidden_getRawFromCli());
		writer.writeStringValue(__odbHidden_getMapToCli());
		writer.writeStringValue(__odbHidden_getMapFromCli());
		writer.writeStringValue(__odbHidden_getToExtension());
		writer.writeStringValue(__odbHidden_getFromExtension());
		writer.writeElement(types[18], __odbHidden_getCallDirection());
		writer.writeStringValue(__odbHidden_getDtmfDigits());
		writer.writeElement(types[20], __odbHidden_getAudioEncoding());
		// Notes are written through __odbHidden_getNotes, so the value passes its decode step.
		// Reading goes back through __odbHidden_setNotes, which encodes text not already in
		// DBCodec form.
		writer.writeStringValue(__odbHidden_getNotes());
		writer.writeStringValue(__odbHidden_getAgentName());
		writer.writeElement(types[23], __odbHidden_getDamaged());
		writer.writeElement(types[24], __odbHidden_getContinued());
		writer.writeElement(types[25], __odbHidden_getTimedout());
		writer.writeElement(types[26], __odbHidden_getTagged());
		writer.writeElement(types[27], __odbHidden_getArchived());
		writer.writeElement(types[28], __odbHidden_getEmergency());
		writer.writeElement(types[29], __odbHidden_getBroadcast());
		writer.writeElement(types[30], __odbHidden_getMulticast());
		writer.writeElement(types[31], __odbHidden_getDoNotDelete());
	}

	// Mirrors __odbWriteContent by reading members 2 to 31 in the same order. String members use
	// readStringValue, and the others use members[index].readAndAdjust with a cast to the field's
	// wrapper type.
	public void __odbReadContent(OMember[] members, OReader reader) {
		__odbHidden_setFileName(reader.readStringValue());
		__odbHidden_setFileSize((Long)members[3].readAndAdjust(reader));
		__odbHidden_setChecksum((Integer)members[4].readAndAdjust(reader));
		__odbHidden_setRecorderId(reader.readStringValue());
		__odbHidden_setChannelNumber((Short)members[6].readAndAdjust(reader));
		__odbHidden_setTimeZoneId(reader.readStringValue());
		__odbHidden_setStartDateTime((Date)members[8].readAndAdjust(reader));
		// On the read side startDate and startTime need no flag changes and are read like any
		// other typed member.
		__odbHidden_setStartDate((Date)members[9].readAndAdjust(reader));
		__odbHidden_setStartTime((Date)members[10].readAndAdjust(reader));
		__odbHidden_setDuration((Long)members[11].readAndAdjust(reader));
		__odbHidden_setRawToCli(reader.readStringValue());
		__odbHidden_setRawFromCli(reader.readStringValue());
		__odbHidden_setMapToCli(reader.readStringValue());
		__odbHidden_setMapFromCli(reader.readStringValue());
		__odbHidden_setToExtension(reader.readStringValue());
		__odbHidden_setFromExtension(reader.readStringValue());
		__odbHidden_setCallDirection((Integer)members[18].readAndAdjust(reader));
		__odbHidden_setDtmfDigits(reader.readStringValue());
		__odbHidden_setAudioEncoding((Short)members[20].readAndAdjust(reader));
		__odbHidden_setNotes(reader.readStringValue());
		__odbHidden_setAgentName(reader.readStringValue());
		__odbHidden_setDamaged((Boolean)members[23].readAndAdjust(reader));
		__odbHidden_setContinued((Boolean)members[24].readAndAdjust(reader));
		__odbHidden_setTimedout((Boolean)members[25].readAndAdjust(reader));
		__odbHidden_setTagged((Boolean)members[26].readAndAdjust(reader));
		__odbHidden_setArchived((Boolean)members[27].readAndAdjust(reader));
		__odbHidden_setEmergency((Boolean)members[28].readAndAdjust(reader));
		__odbHidden_setBroadcast((Boolean)members[29].readAndAdjust(reader));
		__odbHidden_setMulticast((Boolean)members[30].readAndAdjust(reader));
		__odbHidden_setDoNotDelete((Boolean)members[31].readAndAdjust(reader));
	}

	// Writes one member chosen by its index, using the same encoding as __odbWriteContent,
	// including the flags around startDate and startTime. Index 0 writes id with writeElement.
	// Index 1 has no case and, like any index outside 0 to 31, throws IllegalArgumentException.
	public void __odbWriteMember(OMember member, OWriter writer) {
		switch (member.getMemberIx()) {
		case 0:
			writer.writeElement(member.getType(), __odbHidden_getId());
			break;
		case 2:
			writer.writeStringValue(__odbHidden_getFileName());
			break;
		case 3:
			writer.writeElement(member.getType(), __odbHidden_getFileSize());
			break;
		case 4:
			writer.writeElement(member.getType(), __odbHidden_getChecksum());
			break;
		case 5:
			writer.writeStringValue(__odbHidden_getRecorderId());
			break;
		case 6:
			writer.writeElement(member.getType(), __odbHidden_getChannelNumber());
			break;
		case 7:
			writer.writeStringValue(__odbHidden_getTimeZoneId());
			break;
		case 8:
			writer.writeElement(member.getType(), __odbHidden_getStartDateTime());
			break;
		case 9:
			// Applies the same temporary flags and restore as __odbWriteContent, so a member
			// written alone matches its form in a full write.
			int setMemberFlags = writer.setMemberFlags(4096);
			writer.writeElement(member.getType(), __odbHidden_getStartDate());
			writer.setMemberFlags(setMemberFlags);
			break;
		case 10:
			int setMemberFlags2 = writer.setMemberFlags(8192);
			writer.writeElement(member.getType(), __odbHidden_getStartTime());
			writer.setMemberFlags(setMemberFlags2);
			break;
		case 11:
			writer.writeElement(member.getType(), __odbHidden_getDuration());
			break;
		case 12:
			writer.writeStringValue(__odbHidden_getRawToCli());
			break;
		case 13:
			writer.writeStringValue(__odbHidden_getRawFromCli());
			break;
		case 14:
			writer.writeStringValue(__odbHidden_getMapToCli());
			break;
		case 15:
			writer.writeStringValue(__odbHidden_getMapFromCli());
			break;
		case 16:
			writer.writeStringValue(__odbHidden_getToExtension());
			break;
		case 17:
			writer.writeStringValue(__odbHidden_getFromExtension());
			break;
		case 18:
			writer.writeElement(member.getType(), __odbHidden_getCallDirection());
			break;
		case 19:
			writer.writeStringValue(__odbHidden_getDtmfDigits());
			break;
		case 20:
			writer.writeElement(member.getType(), __odbHidden_getAudioEncoding());
			break;
		case 21:
			writer.writeStringValue(__odbHidden_getNotes());
			break;
		case 22:
			writer.writeStringValue(__odbHidden_getAgentName());
			break;
		case 23:
			writer.writeElement(member.getType(), __odbHidden_getDamaged());
			break;
		case 24:
			writer.writeElement(member.getType(), __odbHidden_getContinued());
			break;
		case 25:
			writer.writeElement(member.getType(), __odbHidden_getTimedout());
			break;
		case 26:
			writer.writeElement(member.getType(), __odbHidden_getTagged());
			break;
		case 27:
			writer.writeElement(member.getType(), __odbHidden_getArchived());
			break;
		case 28:
			writer.writeElement(member.getType(), __odbHidden_getEmergency());
			break;
		case 29:
			writer.writeElement(member.getType(), __odbHidden_getBroadcast());
			break;
		case 30:
			writer.writeElement(member.getType(), __odbHidden_getMulticast());
			break;
		case 31:
			writer.writeElement(member.getType(), __odbHidden_getDoNotDelete());
			break;
		default:
			throw new IllegalArgumentException();
		}
	}

	// Reads one member by index into its field without tracker calls. Each cast must match the
	// type written for the same index in __odbWriteMember. Index 1 falls to the default and
	// throws.
	public void __odbReadMember(OMember member, OReader reader) {
		switch (member.getMemberIx()) {
		case 0:
			__odbHidden_setId((Long) member.readAndAdjust(reader));
			break;
		case 2:
			__odbHidden_setFileName(reader.readStringValue());
			break;
		case 3:
			__odbHidden_setFileSize((Long) member.readAndAdjust(reader));
			break;
		case 4:
			__odbHidden_setChecksum((Integer) member.readAndAdjust(reader));
			break;
		case 5:
			__odbHidden_setRecorderId(reader.readStringValue());
			break;
		case 6:
			__odbHidden_setChannelNumber((Short) member.readAndAdjust(reader));
			break;
		case 7:
			__odbHidden_setTimeZoneId(reader.readStringValue());
			break;
		case 8:
			__odbHidden_setStartDateTime((Date) member.readAndAdjust(reader));
			break;
		case 9:
			__odbHidden_setStartDate((Date) member.readAndAdjust(reader));
			break;
		case 10:
			__odbHidden_setStartTime((Date) member.readAndAdjust(reader));
			break;
		case 11:
			__odbHidden_setDuration((Long) member.readAndAdjust(reader));
			break;
		case 12:
			__odbHidden_setRawToCli(reader.readStringValue());
			break;
		case 13:
			__odbHidden_setRawFromCli(reader.readStringValue());
			break;
		case 14:
			__odbHidden_setMapToCli(reader.readStringValue());
			break;
		case 15:
			__odbHidden_setMapFromCli(reader.readStringValue());
			break;
		case 16:
			__odbHidden_setToExtension(reader.readStringValue());
			break;
		case 17:
			__odbHidden_setFromExtension(reader.readStringValue());
			break;
		case 18:
			__odbHidden_setCallDirection((Integer) member.readAndAdjust(reader));
			break;
		case 19:
			__odbHidden_setDtmfDigits(reader.readStringValue());
			break;
		case 20:
			__odbHidden_setAudioEncoding((Short) member.readAndAdjust(reader));
			break;
		case 21:
			__odbHidden_setNotes(reader.readStringValue());
			break;
		case 22:
			__odbHidden_setAgentName(reader.readStringValue());
			break;
		case 23:
			__odbHidden_setDamaged((Boolean) member.readAndAdjust(reader));
			break;
		case 24:
			__odbHidden_setContinued((Boolean) member.readAndAdjust(reader));
			break;
		case 25:
			__odbHidden_setTimedout((Boolean) member.readAndAdjust(reader));
			break;
		case 26:
			__odbHidden_setTagged((Boolean) member.readAndAdjust(reader));
			break;
		case 27:
			__odbHidden_setArchived((Boolean) member.readAndAdjust(reader));
			break;
		case 28:
			__odbHidden_setEmergency((Boolean) member.readAndAdjust(reader));
			break;
		case 29:
			__odbHidden_setBroadcast((Boolean) member.readAndAdjust(reader));
			break;
		case 30:
			__odbHidden_setMulticast((Boolean) member.readAndAdjust(reader));
			break;
		case 31:
			__odbHidden_setDoNotDelete((Boolean) member.readAndAdjust(reader));
			break;
		default:
			throw new IllegalArgumentException();
		}
	}

	// Sets any member 0 to 31 from a boxed value. A value of the wrong class fails its cast with
	// ClassCastException; for example, passing an Integer for index 3 fails because fileSize is a
	// Long.
	public void __odbSetMember(int index, Object value) {
		switch (index) {
		case 0:
			__odbHidden_setId((Long) value);
			break;
		case 1:
			__odbHidden_setVersion((Long) value);
			break;
		case 2:
			__odbHidden_setFileName((String) value);
			break;
		case 3:
			__odbHidden_setFileSize((Long) value);
			break;
		case 4:
			__odbHidden_setChecksum((Integer) value);
			break;
		case 5:
			__odbHidden_setRecorderId((String) value);
			break;
		case 6:
			__odbHidden_setChannelNumber((Short) value);
			break;
		case 7:
			__odbHidden_setTimeZoneId((String) value);
			break;
		case 8:
			__odbHidden_setStartDateTime((Date) value);
			break;
		case 9:
			__odbHidden_setStartDate((Date) value);
			break;
		case 10:
			__odbHidden_setStartTime((Date) value);
			break;
		case 11:
			__odbHidden_setDuration((Long) value);
			break;
		case 12:
			__odbHidden_setRawToCli((String) value);
			break;
		case 13:
			__odbHidden_setRawFromCli((String) value);
			break;
		case 14:
			__odbHidden_setMapToCli((String) value);
			break;
		case 15:
			__odbHidden_setMapFromCli((String) value);
			break;
		case 16:
			__odbHidden_setToExtension((String) value);
			break;
		case 17:
			__odbHidden_setFromExtension((String) value);
			break;
		case 18:
			__odbHidden_setCallDirection((Integer) value);
			break;
		case 19:
			__odbHidden_setDtmfDigits((String) value);
			break;
		case 20:
			__odbHidden_setAudioEncoding((Short) value);
			break;
		case 21:
			__odbHidden_setNotes((String) value);
			break;
		case 22:
			__odbHidden_setAgentName((String) value);
			break;
		case 23:
			__odbHidden_setDamaged((Boolean) value);
			break;
		case 24:
			__odbHidden_setContinued((Boolean) value);
			break;
		case 25:
			__odbHidden_setTimedout((Boolean) value);
			break;
		case 26:
			__odbHidden_setTagged((Boolean) value);
			break;
		case 27:
			__odbHidden_setArchived((Boolean) value);
			break;
		case 28:
			__odbHidden_setEmergency((Boolean) value);
			break;
		case 29:
			__odbHidden_setBroadcast((Boolean) value);
			break;
		case 30:
			__odbHidden_setMulticast((Boolean) value);
			break;
		case 31:
			__odbHidden_setDoNotDelete((Boolean) value);
			break;
		default:
			throw new IllegalArgumentException();
		}
	}

	// Returns any member 0 to 31 boxed. Index 21 returns decoded notes through
	// __odbHidden_getNotes rather than the stored form.
	public Object __odbGetMember(int index) {
		switch (index) {
		case 0:
			return __odbHidden_getId();
		case 1:
			return __odbHidden_getVersion();
		case 2:
			return __odbHidden_getFileName();
		case 3:
			return __odbHidden_getFileSize();
		case 4:
			return __odbHidden_getChecksum();
		case 5:
			return __odbHidden_getRecorderId();
		case 6:
			return __odbHidden_getChannelNumber();
		case 7:
			return __odbHidden_getTimeZoneId();
		case 8:
			return __odbHidden_getStartDateTime();
		case 9:
			return __odbHidden_getStartDate();
		case 10:
			return __odbHidden_getStartTime();
		case 11:
			return __odbHidden_getDuration();
		case 12:
			return __odbHidden_getRawToCli();
		case 13:
			return __odbHidden_getRawFromCli();
		case 14:
			return __odbHidden_getMapToCli();
		case 15:
			return __odbHidden_getMapFromCli();
		case 16:
			return __odbHidden_getToExtension();
		case 17:
			return __odbHidden_getFromExtension();
		case 18:
			return __odbHidden_getCallDirection();
		case 19:
			return __odbHidden_getDtmfDigits();
		case 20:
			return __odbHidden_getAudioEncoding();
		case 21:
			return __odbHidden_getNotes();
		case 22:
			return __odbHidden_getAgentName();
		case 23:
			return __odbHidden_getDamaged();
		case 24:
			return __odbHidden_getContinued();
		case 25:
			return __odbHidden_getTimedout();
		case 26:
			return __odbHidden_getTagged();
		case 27:
			return __odbHidden_getArchived();
		case 28:
			return __odbHidden_getEmergency();
		case 29:
			return __odbHidden_getBroadcast();
		case 30:
			return __odbHidden_getMulticast();
		case 31:
			return __odbHidden_getDoNotDelete();
		default:
			throw new IllegalArgumentException();
		}
	}

	// Only id and version accept a raw long, which is boxed into a Long before it is stored. Any
	// other index throws.
	public void __odbSetNumMember(int index, long value) {
		switch (index) {
		case 0:
			__odbHidden_setId(value);
			break;
		case 1:
			__odbHidden_setVersion(value);
			break;
		default:
			throw new IllegalArgumentException();
		}
	}

	// Returns the numeric members as a long: id, version, fileSize, checksum, channelNumber,
	// duration, callDirection and audioEncoding. Smaller types are widened, so channelNumber 5
	// returns 5L. Each wrapper is unboxed, so the requested member must be non-null.
	public long __odbGetNumMember(int index) {
		switch (index) {
		case 0:
			return __odbHidden_getId();
		case 1:
			return __odbHidden_getVersion();
		case 3:
			return __odbHidden_getFileSize();
		case 4:
			return __odbHidden_getChecksum();
		case 6:
			return __odbHidden_getChannelNumber();
		case 11:
			return __odbHidden_getDuration();
		case 18:
			return __odbHidden_getCallDirection();
		case 20:
			return __odbHidden_getAudioEncoding();
		default:
			throw new IllegalArgumentException();
		}
	}

	// Nulls one member by index. This includes id and version, which __odbClear leaves alone.
	public void __odbClearMember(int index) {
		switch (index) {
		case 0:
			__odbHidden_setId(null);
			break;
		case 1:
			__odbHidden_setVersion(null);
			break;
		case 2:
			__odbHidden_setFileName(null);
			break;
		case 3:
			__odbHidden_setFileSize(null);
			break;
		case 4:
			__odbHidden_setChecksum(null);
			break;
		case 5:
			__odbHidden_setRecorderId(null);
			break;
		case 6:
			__odbHidden_setChannelNumber(null);
			break;
		case 7:
			__odbHidden_setTimeZoneId(null);
			break;
		case 8:
			__odbHidden_setStartDateTime(null);
			break;
		case 9:
			__odbHidden_setStartDate(null);
			break;
		case 10:
			__odbHidden_setStartTime(null);
			break;
		case 11:
			__odbHidden_setDuration(null);
			break;
		case 12:
			__odbHidden_setRawToCli(null);
			break;
		case 13:
			__odbHidden_setRawFromCli(null);
			break;
		case 14:
			__odbHidden_setMapToCli(null);
			break;
		case 15:
			__odbHidden_setMapFromCli(null);
			break;
		case 16:
			__odbHidden_setToExtension(null);
			break;
		case 17:
			__odbHidden_setFromExtension(null);
			break;
		case 18:
			__odbHidden_setCallDirection(null);
			break;
		case 19:
			__odbHidden_setDtmfDigits(null);
			break;
		case 20:
			__odbHidden_setAudioEncoding(null);
			break;
		case 21:
			__odbHidden_setNotes(null);
			break;
		case 22:
			__odbHidden_setAgentName(null);
			break;
		case 23:
			__odbHidden_setDamaged(null);
			break;
		case 24:
			__odbHidden_setContinued(null);
			break;
		case 25:
			__odbHidden_setTimedout(null);
			break;
		case 26:
			__odbHidden_setTagged(null);
			break;
		case 27:
			__odbHidden_setArchived(null);
			break;
		case 28:
			__odbHidden_setEmergency(null);
			break;
		case 29:
			__odbHidden_setBroadcast(null);
			break;
		case 30:
			__odbHidden_setMulticast(null);
			break;
		case 31:
			__odbHidden_setDoNotDelete(null);
			break;
		default:
			throw new IllegalArgumentException();
		}
	}

	// Returns the same literal that __odbVersionCrc holds rather than referring to it, so a change
	// to one needs the same change to the other.
	public long __odbGetVersionCrc() {
		return 2419813356316344860L;
	}

	// Clones through Object.clone and returns whatever Tracker.fixClone makes of the copy. A
	// CloneNotSupportedException from super.clone propagates to the caller.
	public Object __odbsuperClone() throws CloneNotSupportedException {
		return Tracker.fixClone(super.clone());
	}

}
