package com.talnetix.base.search;

import com.talnetix.app.bom.AuthorisedExtensionsSet;
import com.talnetix.base.util.DateTimeFormatter;

import java.io.Serializable;
import java.util.Date;

/**
 * Diapason Audio Search Criteria Class.
 */
public class SearchCriteria implements Serializable {
	
    private static final long serialVersionUID = -4690905790694214634L;

    private final String SQL_FILE_NAME = "originalFileName";
	private final String SQL_CHANNEL_NUMBER = "channelNumber";
	private final String SQL_CALL_DIRECTION = "callDirection";
	private final String SQL_START_DATE = "startDate";
	private final String SQL_START_TIME = "startTime";
	private final String SQL_START_DATE_GMT = "startDateGMT";
	private final String SQL_START_TIME_GMT = "startTimeGMT";
	private final String SQL_CALL_LENGTH = "callLength";
	private final String SQL_TAGGED = "tagged";
	private final String SQL_ARCHIVED = "archived";
	private final String SQL_PHONE_NUMBER = "phoneNumber";
	private final String SQL_MAP_FROM_CLI = "mapFromCli";
	private final String SQL_MAP_TO_CLI = "mapToCli";
	private final String SQL_FORM_EXTENSION = "fromExtension";
	private final String SQL_TO_EXTENSION = "toExtension";
	private final String SQL_AGENT_NAME = "agentName";
	private final String SQL_NOTES = "notes";

    private final String JPQL_FILE_NAME = "r.fileName";
	private final String JPQL_CHANNEL_NUMBER = "r.channelNumber";
	private final String JPQL_CALL_DIRECTION = "r.callDirection";
	private final String JPQL_START_DATE = "r.startDate";
	private final String JPQL_START_TIME = "r.startTime";
	private final String JPQL_DURATION = "r.duration";
	private final String JPQL_TAGGED = "r.tagged";
    private final String JPQL_ARCHIVED = "r.archived";
	private final String JPQL_MAP_FROM_CLI = "r.mapFromCli";
	private final String JPQL_MAP_TO_CLI = "r.mapToCli";
	private final String JPQL_FORM_EXTENSION = "r.fromExtension";
	private final String JPQL_TO_EXTENSION = "r.toExtension";
	private final String JPQL_AGENT_NAME = "r.agentName";
	private final String JPQL_NOTES = "r.notes";
    private boolean followonQuery;
    private boolean backInTime;
	private String followOnSQL;
	private String followOnJPQL;

	private int recordCnt;  // limit the number of records returned 

	private CriteriaRangeDate criteriaDate;
	private CriteriaRangeTime criteriaTime;
	private CriteriaLike criteriaPhoneNumber;
	private CriteriaLike criteriaFromCli;
	private CriteriaLike criteriaToCli;
	private CriteriaEqualString criteriaFromExtension;
	private CriteriaEqualString criteriaToExtension;
	private CriteriaEqualBoolean criteriaTagged;
    private CriteriaEqualBoolean criteriaArchived;
	private CriteriaEqualNumber criteriaCallDirection;
	private CriteriaEqualNumber criteriaChannel;
	private CriteriaEqualString criteriaAgent;
	private CriteriaRangeNumber criteriaCallLength;
	private CriteriaLike criteriaNotesKeyword;
	private CriteriaLike criteriaFileName;
	private CriteriaBitSet criteriaAuthChannels;

    /**
     * Create a new SearchCriteria Object with default 1000 record limit.
     */
	public SearchCriteria() {
		this(1000);
	}
	
    public SearchCriteria(SearchCriteria criteria) {
        this.recordCnt = criteria.recordCnt;
        this.followonQuery = criteria.followonQuery;
        this.backInTime = criteria.backInTime;
        this.followOnSQL = null;
        this.followOnJPQL = null;
        if( criteria.followOnSQL != null ) {
            this.followOnSQL = new String(criteria.followOnSQL);
        }
        if( criteria.followOnJPQL != null ) {
            this.followOnJPQL = new String(criteria.followOnJPQL);
        }
        if( criteria.criteriaDate != null ) {
            this.criteriaDate = new CriteriaRangeDate(criteria.criteriaDate);
        } else {
            this.criteriaDate = null;
        }
        if( criteria.criteriaTime != null ) {
            this.criteriaTime = new CriteriaRangeTime(criteria.criteriaTime);
        } else {
            this.criteriaTime = null;
        }
        if( criteria.criteriaPhoneNumber != null ) {
            this.criteriaPhoneNumber = new CriteriaLike(criteria.criteriaPhoneNumber);
        } else {
            this.criteriaPhoneNumber = null;
        }
        if( criteria.criteriaFromCli != null ) {
            this.criteriaFromCli = new CriteriaLike(criteria.criteriaFromCli);
        } else {
            this.criteriaFromCli = null;
        }
        if( criteria.criteriaToCli != null ) {
            this.criteriaToCli = new CriteriaLike(criteria.criteriaToCli);
        } else {
            this.criteriaToCli = null;
        }
        if( criteria.criteriaFromExtension != null ) {
            this.criteriaFromExtension = new CriteriaEqualString(criteria.criteriaFromExtension);
        } else {
            this.criteriaFromExtension = null;
        }
        if( criteria.criteriaToExtension != null ) {
            this.criteriaToExtension = new CriteriaEqualString(criteria.criteriaToExtension);
        } else {
            this.criteriaToExtension = null;
        }
        if( criteria.criteriaTagged != null ) {
            this.criteriaTagged = new CriteriaEqualBoolean(criteria.criteriaTagged);
        }
        if( criteria.criteriaArchived != null ) {
            this.criteriaArchived = new CriteriaEqualBoolean(criteria.criteriaArchived);
        }
        if( criteria.criteriaCallDirection != null ) {
            this.criteriaCallDirection = new CriteriaEqualNumber(criteria.criteriaCallDirection);
        } else {
            this.criteriaCallDirection = null;
        }
        if( criteria.criteriaChannel != null ) {
            this.criteriaChannel = new CriteriaEqualNumber(criteria.criteriaChannel);
        } else {
            this.criteriaChannel = null;
        }
        if( criteria.criteriaCallLength != null ) {
            this.criteriaCallLength = new CriteriaRangeNumber(criteria.criteriaCallLength);
        } else {
            this.criteriaCallLength = null;
        }
        if( criteria.criteriaNotesKeyword != null ) {
            this.criteriaNotesKeyword = new CriteriaLike(criteria.criteriaNotesKeyword);
        } else {
            this.criteriaNotesKeyword = null;
        }
        if( criteria.criteriaFileName != null ) {
            this.criteriaFileName = new CriteriaLike(criteria.criteriaFileName);
        } else {
            this.criteriaFileName = null;
        }
        if( criteria.criteriaAuthChannels != null ) {
            this.criteriaAuthChannels = new CriteriaBitSet(criteria.criteriaAuthChannels);
        } else {
            this.criteriaAuthChannels = null;
        }
        if( criteria.criteriaAgent != null ) {
            this.criteriaAgent = new CriteriaEqualString(criteria.criteriaAgent);
        } else {
            this.criteriaAgent = null;
        }
    }

	/**
     * Create a new SearchCriteria Object with a limit the number of records
     * returned.
     * <p>
     * @param recordCnt Maximum number of records to return. Note: Zero means
     *                  that no limit is placed on the search results.
     */
	public SearchCriteria(int recordCnt) {
        this.followonQuery = false;
        this.backInTime = false;
        this.followOnSQL = null;
        this.followOnJPQL = null;
		this.recordCnt = recordCnt;
        this.criteriaDate = new CriteriaRangeDate(SQL_START_DATE, JPQL_START_DATE);
        this.criteriaTime = new CriteriaRangeTime(SQL_START_TIME, JPQL_START_TIME);
        this.criteriaPhoneNumber = new CriteriaLike(SQL_PHONE_NUMBER, "");
        this.criteriaFromCli = new CriteriaLike(SQL_MAP_FROM_CLI, JPQL_MAP_FROM_CLI);
        this.criteriaToCli = new CriteriaLike(SQL_MAP_TO_CLI, JPQL_MAP_TO_CLI);
        this.criteriaFromExtension = new CriteriaEqualString(SQL_FORM_EXTENSION, JPQL_FORM_EXTENSION);
        this.criteriaToExtension = new CriteriaEqualString(SQL_TO_EXTENSION, JPQL_TO_EXTENSION);
        this.criteriaTagged = new CriteriaEqualBoolean(SQL_TAGGED, JPQL_TAGGED);
        this.criteriaArchived = new CriteriaEqualBoolean(SQL_ARCHIVED, JPQL_ARCHIVED);
        this.criteriaCallDirection = new CriteriaEqualNumber(SQL_CALL_DIRECTION, JPQL_CALL_DIRECTION);
        this.criteriaChannel = new CriteriaEqualNumber(SQL_CHANNEL_NUMBER, JPQL_CHANNEL_NUMBER);
        this.criteriaAgent = new CriteriaEqualString(SQL_AGENT_NAME, JPQL_AGENT_NAME);
        this.criteriaCallLength = new CriteriaRangeNumber(SQL_CALL_LENGTH, JPQL_DURATION);
        this.criteriaNotesKeyword = new CriteriaLike(SQL_NOTES, JPQL_NOTES);
        this.criteriaFileName = new CriteriaLike(SQL_FILE_NAME, JPQL_FILE_NAME);
        this.criteriaAuthChannels = new CriteriaBitSet(SQL_TO_EXTENSION, JPQL_TO_EXTENSION);
	}

    /**
     * Returns the maximum number of records to return.
     * <p>
     * @return maximum number of records to return. Note: Zero means
     *         that no limit is placed on the search results.
     */
    public int getRecordCnt() {
        return recordCnt;
    }

    /**
     * Set the maximum number of records to return.
     * <p>
     * @param recordCnt maximum number of records to return. Note: Zero means
     *                  that no limit is placed on the search results.
     */
    public void setRecordCnt(int recordCnt) {
        this.recordCnt = recordCnt;
    }

	/**
	 * Configure the Date and Time search criteria.
	 * <p>
	 * @param useGMT if the search should be performed by GMT.
	 * @param isDateEnabled if a date search should be performed.
	 * @param fromDate The starting date.
	 * @param toDate The ending date.
	 * @param isTimeEnabled if a time search should be performed.
	 * @param fromTime The starting time.
	 * @param toTime The ending time.
	 */
	public void setDateTimeRange(boolean useGMT,
	                             boolean isDateEnabled,
	                             String fromDate,
	                             String toDate,
	                             boolean isTimeEnabled,
	                             String fromTime,
	                             String toTime ) {
	    boolean resetFromDate = false;
	    boolean resetFromTime = false;
	    boolean resetToDate = false;
	    boolean resetToTime = false;

        if( fromDate == null ) {
            fromDate = new String("2003.01.01");
            resetFromDate = true;
        }
        if( toDate == null ) {
            toDate = new String("2003.01.01");
            resetToDate = true;
        }
        if( fromTime == null ) {
            fromTime = new String("00:00:00");
            resetFromTime = true;
        }
        if( toTime == null ){
            toTime = new String("00:00:00");
            resetToTime = true;
        }
        Date fromCal = DateTimeFormatter.getDate(fromDate, fromTime);
        Date toCal = DateTimeFormatter.getDate(toDate, toTime);
        
        String fromDateStr = DateTimeFormatter.getFormattedDate(fromCal, useGMT);
        String toDateStr = DateTimeFormatter.getFormattedDate(toCal, useGMT);

        String fromTimeStr = fromTime;
        String toTimeStr = toTime;

        if( useGMT == true ) {
            criteriaDate.setSqlColumn(SQL_START_DATE_GMT);
            criteriaTime.setSqlColumn(SQL_START_TIME_GMT);
        } else {
            criteriaDate.setSqlColumn(SQL_START_DATE);
            criteriaTime.setSqlColumn(SQL_START_TIME);
        }
	    criteriaDate.setCriteria(isDateEnabled,
                                 (resetFromDate) ?  null : fromDateStr,
                                 (resetToDate) ? null : toDateStr);
	    criteriaTime.setCriteria(isTimeEnabled,
	                             (resetFromTime) ? null : fromTimeStr,
	                             (resetToTime) ?  null : toTimeStr);
	}
	
    /**
     * Only return records for a single day.
     * <p>
     * @param day The date to search for matching records.
     */
	public void setDateRange(String day) {
	    criteriaDate.setCriteria(true, day, day);
	}
	
	/**
	 * The earliest allowed start time.
	 * @return the earliest allowed start time.
	 */
	public String getFromTime() {
		return criteriaTime.getMin();
	}
	
	/**
	 * The latest allowed start time.
	 * @return the latest allowed start time.
	 */
	public String getToTime() {
		return criteriaTime.getMax();
	}
	
	/**
	 * The earliest allowed start date.
	 * @return the earliest allowed start date.
	 */
	public String getFromDate() {
		return criteriaDate.getMin();
	}
	
	/**
	 * The latest allowed start date.
	 * @return the latest allowed start date.
	 */
	public String getToDate() {
		return criteriaDate.getMax();
	}
	
    /**
     * Returns true if the date filter should be checked against the database.
     * @return true if the date filter should be checked against the database.
     */
    public boolean isDateFilterEnabled() {
        return criteriaDate.isEnabled();
    }
    
    /**
     * Returns true if the time filter should be checked against the database.
     * @return true if the time filter should be checked against the database.
     */
    public boolean isTimeFilterEnabled() {
        return criteriaTime.isEnabled();
    }
	
    /**
     * Configure the Phone Number search criteria.  Searched number can be wildcard
     * expressions of arbitrary length.
     * <pre>
     * '%' means zero or more characters.
     * "%123" would return '123','x123','xxx123'
     * 
     * '_'  means one character.
     * "_123" would return 'x123','y123','z123'
     * "1_3" would return '123','1b3','193'
     * </pre>
     * <p>
     * @param enable if a search should be performed by phone number.
     * @param number The phone number expression to search for.
     */
	public void setNumber(boolean enable, String number) {
	    criteriaPhoneNumber.setCriteria(enable, number);
        criteriaFromCli.setCriteria(enable, number);
        criteriaToCli.setCriteria(enable, number);
    }
	
	/**
	 * The Phone Number Search expression to match records against.
	 * @return The Phone Number Search expression to match records against.
	 */
	public String getNumber() {
		return criteriaPhoneNumber.getValue();
    }
	
    /**
     * Returns true if phone number filter should be checked against the database.
     * @return true if phone number filter should be checked against the database.
     */
    public boolean isNumberFilterEnabled() {
        return criteriaPhoneNumber.isEnabled();
    }

	/**
	 * Configure the Extension search criteria.
	 * <p>
	 * @param enable Whether to search by Extension.
	 * @param extension The extension to match records against.
	 */
    public void setExtension(boolean enable, String extension) {
        criteriaFromExtension.setCriteria(enable, extension);
        criteriaToExtension.setCriteria(enable, extension);
    }
	
	/**
	 * The Extension to match records against.
	 * @return The Extension to match records against.
	 */
	public String getExtension() {
		return criteriaFromExtension.getValue();
    }
	
    /**
     * Returns true if Extension filter should be checked against the database.
     * @return true if Extension filter should be checked against the database.
     */
    public boolean isExtensionFilterEnabled() {
        return criteriaFromExtension.isEnabled();
    }

	/**
	 * Configure the Agent search criteria.
	 * <p>
	 * @param enable Whether to search by Agent Name.
	 * @param agentName The agent name to match records against.
	 */
    public void setAgentName(boolean enable, String agentName) {
        criteriaAgent.setCriteria(enable, agentName);
    }
	
	/**
	 * The Agent Name Search expression to match records against.
	 * @return The Agent Name Search expression to match records against.
	 */
	public String getAgentName() {
		return criteriaAgent.getValue();
    }
	
    /**
     * Returns true if Agent Name filter should be checked against the database.
     * @return true if Agent Name filter should be checked against the database.
     */
    public boolean isAgentNameFilterEnabled() {
        return criteriaAgent.isEnabled();
    }
    
    /**
     * Configure the tagged search criteria for a match on the value.
     * @param enable Whether to search by the tagged field.
     * @param val The value to search the tagged field for.
     */
    public void setTagged(boolean enable, String val) {
        criteriaTagged.setCriteria(enable, val);
    }
    
    /**
     * The value to match the Tagged field to.
     * @return The Tagged value to match.
     */
    public String getTagged() {
        return criteriaTagged.getValue();
    }
    
    /**
     * Returns true if Tagged filter should be matched against the database.
     * @return true if Tagged filter should be matched against the database.
     */
    public boolean isTaggedFilterEnabled() {
        return criteriaTagged.isEnabled();
    }
    
    /**
     * Returns true if Tagged filter enabled and is configured to match tagged records.
     * @return true if Tagged filter enabled and is configured to match tagged records.
     */
    public boolean isTaggedSearch() {
        return( criteriaTagged.isEnabled() &&
                criteriaTagged.getValue().equals("1") );
    }
    
    /**
     * Configure the archived search criteria for a match on the value.
     * @param enable Whether to search by the archived field.
     * @param val The value to search the archived field for.
     */
    public void setArchived(boolean enable, String val) {
        criteriaArchived.setCriteria(enable, val);
    }
    
    /**
     * The value to match the Archived field to.
     * @return The Archived value to match.
     */
    public String getArchived() {
        return criteriaArchived.getValue();
    }
    
    /**
     * Returns true if Archived filter should be matched against the database.
     * @return true if Archived filter should be matched against the database.
     */
    public boolean isArchivedFilterEnabled() {
        return criteriaArchived.isEnabled();
    }
    
    /**
     * Returns true if Archived filter enabled and is configured to match archived records.
     * @return true if Archived filter enabled and is configured to match archived records.
     */
    public boolean isArchivedSearch() {
        return( criteriaArchived.isEnabled() &&
                criteriaArchived.getValue().equals("1") );
    }

    
    /**
     * Configure the Call Direction search criteria. This can be set to Inbound
     * or Outbound Calls.
     * <p>
     * @param enable Whether to search by Call Direction.
     * @param direction the call direction to match against.
     */
    public void setCallDirection(boolean enable, String direction) {
        criteriaCallDirection.setCriteria(enable, direction);
    }
    
    /**
     * The Call Direction Search to match records against.
     * @return The Call Direction Search expression to match records against.
     */
    public String getCallDirection() {
        return criteriaCallDirection.getValue();
    }
    
    /**
     * Returns true if call direction filter should be checked against the database.
     * @return true if call direction filter should be checked against the database.
     */
    public boolean isCallDirectionFilterEnabled() {
        return criteriaCallDirection.isEnabled();
    }
    
    /**
     * Configure the Channel search criteria. Or limit the search criteria to
     * a given Channels recordings.
     * <p>
     * @param enable Whether to search by Channel.
     * @param channel the channel to match against.
     */
    public void setChannel(boolean enable, int channel) {
    	setChannel(enable, String.valueOf(channel));
    }
    
    /**
     * Configure the Channel search criteria. Or limit the search criteria to
     * a given Channels recordings.
     * <p>
     * @param enable Whether to search by Channel.
     * @param channel the channel to match against.
     */
    public void setChannel(boolean enable, String channel) {
        criteriaChannel.setCriteria(enable, channel);
    }
    
    /**
     * The Channel filter to match records against.
     * @return The Channel filter to match records against.
     */
    public String getChannel() {
        return criteriaChannel.getValue();
    }
    
    /**
     * Returns true if channel filter should be checked against the database.
     * @return true if channel filter should be checked against the database.
     */
    public boolean isChannelFilterEnabled() {
        return criteriaChannel.isEnabled();
    }

    /**
     * Configure the File Name search criteria.
     * <p>
     * @param enable Whether to search by File Name.
     * @param fileName The File Name to match records against.
     */
    public void setFileName(boolean enable, String fileName) {
        criteriaFileName.setCriteria(enable, fileName);
    }
    
    /**
     * The File Name filter to match records against.
     * @return The File Name filter to match records against.
     */
    public String getFileName() {
        return criteriaFileName.getValue();
    }
    
    /**
     * Returns true if file name filter should be checked against the database.
     * @return true if file name filter should be checked against the database.
     */
    public boolean isFileNameFilterEnabled() {
        return criteriaFileName.isEnabled();
    }
    
    
    /**
     * Configure the Notes search criteria.  The
     * Notes can contain a wildcard search expression.  At the very least a
     * single '%' should be specified to match all records.
     * <p>
     * @param enable Whether to search for notes.
     * @param noteKeyword The notes to search for.
     */
    public void setNoteKeyword(boolean enable, String noteKeyword) {
        criteriaNotesKeyword.setCriteria(enable, noteKeyword);
    }
    
    /**
     * The Note Search for keyword expression to match records against.
     * @return The Note Search for keyword expression to match records against.
     */
    public String getNoteKeyword() {
        return criteriaNotesKeyword.getValue();
    }
    
    /**
     * Returns true if note keyword filter should be checked against the database.
     * @return true if note keyword filter should be checked against the database.
     */
    public boolean isNoteKeywordFilterEnabled() {
        return criteriaNotesKeyword.isEnabled();
    }
    
    /**
     * Configure the Call Duration search criteria. Or limit the search criteria to
     * calls within the range specified.
     * <p>
     * @param enable Whether to search using the range.
     * @param min the minimum call length in seconds.
     * @param max the maximum call length in seconds.
     */
    public void setCallDurationRange(boolean enable, String min, String max) {
        criteriaCallLength.setCriteria(enable, min, max);
    }
    
    /**
     * Returns true if call duration filter should be checked against the database.
     * @return true if call duration filter should be checked against the database.
     */
    public boolean isCallDurationFilterEnabled() {
        return criteriaCallLength.isEnabled();
    }

    
    /**
     * Configure the acceptable channel numbers in the search. Or limit the search criteria to
     * calls within the Authorised extension list.
     * <p>
     * @param enable Whether to search using only authorised extensions.
     * @param authorisedExtensions the set of authorised extensions.
     */
    public void setAuthorisedExtensions(boolean enable, AuthorisedExtensionsSet authorisedExtensions) {
        criteriaAuthChannels.setCriteria(enable, authorisedExtensions);
    }
    
    /**
     * Returns true if authorised extension filter should be checked against the database.
     * @return true if authorised extension filter should be checked against the database.
     */
    public boolean isAuthorisedExtensionsFilterEnabled() {
        return criteriaAuthChannels.isEnabled();
    }

    /** 
     * Constructs a SQL Query for the SearchCriteria Object.
     * @return Query for audio recordings database.
     */
    public String getSQLQuery(boolean backwardCompatible) {
        StringBuffer sb = new StringBuffer();
        
        sb.append("SELECT * FROM Recording ");
        sb.append(getSQLWhereClause(backwardCompatible));
        sb.append(getSQLOrderClause());
        if( this.recordCnt > 0 ) {
            sb.append(" LIMIT ");
            sb.append(this.recordCnt);
            if( this.followonQuery && !this.backInTime ) {
                String cnt = "(SELECT count(*) FROM Recording " + getSQLWhereClause(backwardCompatible) + ")";
                sb.append(" OFFSET ");
                sb.append("(CASE WHEN " + cnt + " > " + this.recordCnt);
                sb.append(" THEN " + cnt + " - " + this.recordCnt + " ELSE 0 END)");
            }
        }
        sb.append(";");
        
        return sb.toString();
    }

    public String getSQLOrderClause() {
        StringBuffer sb = new StringBuffer();

        sb.append(" ORDER BY ");
        sb.append(SQL_START_DATE + " DESC, ");
        sb.append(SQL_START_TIME + " DESC, ");
        sb.append(SQL_CHANNEL_NUMBER + " DESC");

        return sb.toString();
    }
    
    public String getSQLWhereClause(boolean backwardCompatible) {
        boolean needWhere = true;
        StringBuffer sb = new StringBuffer();
        
        // Date Criteria
        if( criteriaDate.isEnabled() ) {
            if( needWhere ) {
                sb.append(" WHERE ");
                needWhere = false;
            }
            sb.append(criteriaDate.getSQL());
        }

        // Time Criteria
        if( criteriaTime.isEnabled() ) {
            if( needWhere ) {
                sb.append(" WHERE ");
                needWhere = false;
            } else {
                sb.append(" AND ");
            }
            sb.append(criteriaTime.getSQL());
        }

        if( backwardCompatible ) {
            // Phone Number Criteria
            if( criteriaPhoneNumber.isEnabled() ){
                if( needWhere ) {
                    sb.append(" WHERE ");
                    needWhere = false;
                } else {
                    sb.append(" AND ");
                }
                sb.append(criteriaPhoneNumber.getSQL());
            }
        } else  {
            // CLI Criteria
            if( criteriaFromCli.isEnabled() ) {
                if( needWhere ) {
                    sb.append(" WHERE (");
                    needWhere = false;
                } else {
                    sb.append(" AND (");
                }
                sb.append(criteriaFromCli.getSQL());
                sb.append(" OR ");
                sb.append(criteriaToCli.getSQL());
                sb.append(")");
            }

            // Extension Criteria
            if( criteriaFromExtension.isEnabled() ) {
                if( needWhere ) {
                    sb.append(" WHERE (");
                    needWhere = false;
                } else {
                    sb.append(" AND (");
                }
                sb.append(criteriaFromExtension.getSQL());
                sb.append(" OR ");
                sb.append(criteriaToExtension.getSQL());
                sb.append(")");
            }
        
            // Agent Name Criteria
            if( criteriaAgent.isEnabled() ) {
                if( needWhere ) {
                    sb.append(" WHERE ");
                    needWhere = false;
                } else {
                    sb.append(" AND ");
                }
                sb.append(criteriaAgent.getSQL());
            }
        }

        // Tagged Criteria
        if( criteriaTagged.isEnabled() ) {
            if( needWhere ) {
                sb.append(" WHERE ");
                needWhere = false;
            } else {
                sb.append(" AND ");
            }
            sb.append(criteriaTagged.getSQL());
        }
        
        // Archived Criteria
        if( criteriaArchived.isEnabled() ) {
            if( needWhere ) {
                sb.append(" WHERE ");
                needWhere = false;
            } else {
                sb.append(" AND ");
            }
            sb.append(criteriaArchived.getSQL());
        }

        // Call Direction Criteria
        if( criteriaCallDirection.isEnabled() ){
            if( needWhere ) {
                sb.append(" WHERE ");
                needWhere = false;
            } else {
                sb.append(" AND ");
            }
            sb.append(criteriaCallDirection.getSQL());
        }

        // Channel Criteria
        if( criteriaChannel.isEnabled() ){
            if( needWhere ) {
                sb.append(" WHERE ");
                needWhere = false;
            } else {
                sb.append(" AND ");
            }
            sb.append(criteriaChannel.getSQL());
        }
        
        // Call Length Criteria
        if( criteriaCallLength.isEnabled() ){
            if( needWhere ) {
                sb.append(" WHERE ");
                needWhere = false;
            } else {
                sb.append(" AND ");
            }
            sb.append(criteriaCallLength.getSQL());
        }

        // Note Keyword Criteria
        if( criteriaNotesKeyword.isEnabled() ) {
            if( needWhere ) {
                sb.append(" WHERE ");
                needWhere = false;
            } else {
                sb.append(" AND ");
            }
            sb.append(criteriaNotesKeyword.getSQL());
        }

        // File Name Criteria
        if( criteriaFileName.isEnabled() ){
            if( needWhere ) {
                sb.append(" WHERE ");
                needWhere = false;
            } else {
                sb.append(" AND ");
            }
            sb.append(criteriaFileName.getSQL());
        }

        // Authorised Extensions Criteria
        if( criteriaAuthChannels.isEnabled() ) {
            if( criteriaAuthChannels.getSQL() != null &&
                criteriaAuthChannels.getSQL().length() > 0 ) {
                if( needWhere ) {
                    sb.append(" WHERE ");
                    needWhere = false;
                } else {
                    sb.append(" AND ");
                }
                sb.append(criteriaAuthChannels.getSQL());
            }
        }
        
        // Append any follow-on query
        if( this.followonQuery ){
            if( needWhere ) {
                sb.append(" WHERE ");
                needWhere = false;
            } else {
                sb.append(" AND ");
            }
            sb.append(this.followOnSQL);
        }
        
        return sb.toString();
    }
    
    /** 
     * Constructs a JPQL Query for the SearchCriteria Object.
     * @return Query for audio recordings database.
     */
    public String getJPQLQuery() {
        StringBuffer sb = new StringBuffer();
        
        sb.append("SELECT r from RecordingMetaData AS r ");
        sb.append(getJPQLWhereClause());
        sb.append(getJPQLOrderClause());
        
        return sb.toString();
    }

    public String getJPQLOrderClause() {
        StringBuffer sb = new StringBuffer();

        sb.append(" ORDER BY ");
        sb.append(JPQL_START_DATE + " DESC, ");
        sb.append(JPQL_START_TIME + " DESC, ");
        sb.append(JPQL_CHANNEL_NUMBER + " DESC");

        return sb.toString();
    }
    
    public String getJPQLWhereClause() {
        boolean needWhere = true;
        StringBuffer sb = new StringBuffer();
        
        // Date Criteria
        if( criteriaDate.isEnabled() ) {
            if( needWhere ) {
                sb.append(" WHERE ");
                needWhere = false;
            }
            sb.append(criteriaDate.getJPQL());
        }
        
        // Time Criteria
        if( criteriaTime.isEnabled() ) {
            if( needWhere ) {
                sb.append(" WHERE ");
                needWhere = false;
            } else {
                sb.append(" AND ");
            }
            sb.append(criteriaTime.getJPQL());
        }
        
        // CLI Criteria
        if( criteriaFromCli.isEnabled() ) {
            if( needWhere ) {
                sb.append(" WHERE (");
                needWhere = false;
            } else {
                sb.append(" AND (");
            }
            sb.append(criteriaFromCli.getJPQL());
            sb.append(" OR ");
            sb.append(criteriaToCli.getJPQL());
            sb.append(")");
        }
        
        // Extension Criteria
        if( criteriaFromExtension.isEnabled() ) {
            if( needWhere ) {
                sb.append(" WHERE (");
                needWhere = false;
            } else {
                sb.append(" AND (");
            }
            sb.append(criteriaFromExtension.getJPQL());
            sb.append(" OR ");
            sb.append(criteriaToExtension.getJPQL());
            sb.append(")");
        }

        // Tagged Criteria
        if( criteriaTagged.isEnabled() ) {
            if( needWhere ) {
                sb.append(" WHERE ");
                needWhere = false;
            } else {
                sb.append(" AND ");
            }
            sb.append(criteriaTagged.getJPQL());
        }

        // Archived Criteria
        if( criteriaArchived.isEnabled() ) {
            if( needWhere ) {
                sb.append(" WHERE ");
                needWhere = false;
            } else {
                sb.append(" AND ");
            }
            sb.append(criteriaArchived.getJPQL());
        }

        // Call Direction Criteria
        if( criteriaCallDirection.isEnabled() ){
            if( needWhere ) {
                sb.append(" WHERE ");
                needWhere = false;
            } else {
                sb.append(" AND ");
            }
            sb.append(criteriaCallDirection.getJPQL());
        }
        
        // Channel  Criteria
        if( criteriaChannel.isEnabled() ){
            if( needWhere ) {
                sb.append(" WHERE ");
                needWhere = false;
            } else {
                sb.append(" AND ");
            }
            sb.append(criteriaChannel.getJPQL());
        }
        
        // Call Length Criteria
        if( criteriaCallLength.isEnabled() ){
            if( needWhere ) {
                sb.append(" WHERE ");
                needWhere = false;
            } else {
                sb.append(" AND ");
            }
            sb.append(criteriaCallLength.getJPQL());
        }

        // Agent Name Criteria
        if( criteriaAgent.isEnabled() ) {
            if( needWhere ) {
                sb.append(" WHERE ");
                needWhere = false;
            } else {
                sb.append(" AND ");
            }
            sb.append(criteriaAgent.getJPQL());
        }

        // Note Keyword Criteria
        if( criteriaNotesKeyword.isEnabled() ) {
            if( needWhere ) {
                sb.append(" WHERE ");
                needWhere = false;
            } else {
                sb.append(" AND ");
            }
            sb.append(criteriaNotesKeyword.getJPQL());
        }

        // File Name Criteria
        if( criteriaFileName.isEnabled() ){
            if( needWhere ) {
                sb.append(" WHERE ");
                needWhere = false;
            } else {
                sb.append(" AND ");
            }
            sb.append(criteriaFileName.getJPQL());
        }

        // Authorised Extensions Criteria
        if( criteriaAuthChannels.isEnabled() ) {
            if( criteriaAuthChannels.getJPQL() != null &&
                criteriaAuthChannels.getJPQL().length() > 0 ) {
                if( needWhere ) {
                    sb.append(" WHERE ");
                    needWhere = false;
                } else {
                    sb.append(" AND ");
                }
                sb.append(criteriaAuthChannels.getJPQL());
            }
        }

        // Append any follow-on query
        if( this.followonQuery ){
            if( needWhere ) {
                sb.append(" WHERE ");
                needWhere = false;
            } else {
                sb.append(" AND ");
            }
            sb.append(this.followOnJPQL);
        }
        
        return sb.toString();
    }
    
    public void setFollowOnQuery(String startDate,
                                 String startTime,
                                 int    channel,
                                 boolean backInTime) {
        // Restrict the query to records before (backInTime) or after the
        // given start date, start time and channel number.
        this.followonQuery = true;
        this.backInTime = backInTime;

        String jpqlStartDate = "{d '" + startDate.replace('.','-') + "'}";
        String jpqlStartTime = "{t '" + startTime + "'}";
        String jpqlChannelNumber = "" + channel;
        if( backInTime ) {
            this.followOnSQL = " ((" +
                            SQL_START_DATE + " < '" + startDate + "')" +
                            "  OR (" +
                            "(" + SQL_START_DATE + " = '" + startDate + "')" +
                            " AND " +
                            "(" + SQL_START_TIME + " < '" + startTime + "')" +
                            ")" +
                            "  OR (" +
                            "(" + SQL_START_DATE + " = '" + startDate + "')" +
                            " AND " +
                            "(" + SQL_START_TIME + " = '" + startTime + "')" +
                            " AND " +
                            "(" + SQL_CHANNEL_NUMBER + " < '" + channel + "')" +
                            ")" +
                            " )";
            this.followOnJPQL = " ((" +
                        JPQL_START_DATE + " < " +  jpqlStartDate +
                        ") OR (" +
                        "(" + JPQL_START_DATE + " = " + jpqlStartDate + ")" +
                        " AND (" + JPQL_START_TIME + " < " + jpqlStartTime + ")" +
                        ") OR (" +
                        "(" + JPQL_START_DATE + " = " + jpqlStartDate + ")" +
                        " AND (" + JPQL_START_TIME + " = " + jpqlStartTime + ")" +
                        " AND (" + JPQL_CHANNEL_NUMBER + " < " + jpqlChannelNumber + ")" +
                        ")" +
                        ")";
        } else {
            this.followOnSQL = " ((" +
                            SQL_START_DATE + " > '" + startDate + "')" +
                            "  OR (" +
                            "(" + SQL_START_DATE + " = '" + startDate + "')" +
                            " AND " +
                            "(" + SQL_START_TIME + " > '" + startTime + "')" +
                            ")" +
                            "  OR (" +
                            "(" + SQL_START_DATE + " = '" + startDate + "')" +
                            " AND " +
                            "(" + SQL_START_TIME + " = '" + startTime + "')" +
                            " AND " +
                            "(" + SQL_CHANNEL_NUMBER + " > '" + channel + "')" +
                            ")" +
                            " )";
            this.followOnJPQL = " ((" +
                        JPQL_START_DATE + " > " + jpqlStartDate +
                        ") OR (" +
                        "(" + JPQL_START_DATE + " = " + jpqlStartDate + ")" +
                        " AND (" + JPQL_START_TIME + " > " + jpqlStartTime + ")" +
                        ") OR (" +
                        "(" + JPQL_START_DATE + " = " + jpqlStartDate + ")" +
                        " AND (" + JPQL_START_TIME + " = " + jpqlStartTime + ")" +
                        " AND (" + JPQL_CHANNEL_NUMBER + " > " + jpqlChannelNumber + ")" +
                        ")" +
                        ")";
        }
    }
    
    public void clearFollowOnQuery() {
        // Remove any follow-on constraint from the queries
        this.followonQuery = false;
        this.backInTime = false;
        this.followOnSQL = null;
        this.followOnJPQL = null;
    }
    
    public boolean isFollowonQuery() {
        return this.followonQuery;
    }
    
    public boolean isBackInTime() {
        return this.backInTime;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(getSQLQuery(false));
        sb.append("\n -- Backward compatible --\n");
        sb.append(getSQLQuery(true));
        sb.append("\n -- JPQL -- (LIMIT " + recordCnt + ")\n");
        sb.append(getJPQLQuery());
        return sb.toString();
    }
	
}
