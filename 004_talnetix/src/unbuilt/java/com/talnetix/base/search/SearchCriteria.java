/*
 * Builds SQL text for searching the Recording table from a set of per-column filter objects, each
 * created with its column name and switched on or given a value through a setter.
 * getSQLWhereClause walks the enabled filters in a fixed order and joins them with a needWhere
 * flag, so " where " is emitted once and " and " before each later term. getSQLQuery and
 * getCountSQLQuery wrap that clause. The follow-on state set by setFollowOnQuery adds a paging
 * predicate on startDate, startTime and channelNumber, and when paging forward also an OFFSET
 * subquery. The backwardCompatible flag picks which number, extension and agent filters take part.
 */
package com.talnetix.base.search;

import com.talnetix.app.bom.AuthorisedExtensionsSet;
import com.talnetix.base.util.DateTimeFormatter;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class SearchCriteria
	implements Serializable {

    private static final long serialVersionUID = -4690905790694214634L;

    // Database Column names	
	private final String COL_FILE_NAME = "originalFileName";
	private final String COL_CHANNEL_NUMBER = "channelNumber";
	private final String COL_CALL_DIRECTION = "callDirection";
	private final String COL_START_DATE = "startDate";
	private final String COL_START_TIME = "startTime";
	/**
	 * The two GMT column names replace startDate and startTime on the date and time filters when
	 * setDateTimeRange is called with useGMT true.
	 */
	private final String COL_START_DATE_GMT = "startDateGMT";
	private final String COL_START_TIME_GMT = "startTimeGMT";
	private final String COL_CALL_LENGTH = "callLength";
	private final String COL_PHONE_NUMBER = "phoneNumber";
	private final String COL_NOTES = "notes";
	private final String COL_TAGGED = "tagged";
		
	private final String COL_TO_EXTENSION = "toExtension";
	private final String COL_FORM_EXTENSION = "fromExtension";

	/**
	 * The two CLI columns are matched alongside phoneNumber: setNumber gives all three filters the
	 * same value, and the where clause uses one side or the other depending on backwardCompatible.
	 */
	private final String COL_MAP_TO_CLI = "mapToCli";
	private final String COL_MAP_FROM_CLI = "mapFromCli";

	private final String COL_AGENT_NAME = "agentName";
	
	// Support for follow on querys
	private boolean followonQuery = false;				
	/**
	 * false with followonQuery true makes getSQLQuery add an OFFSET; true means paging toward
	 * older rows, which needs no offset.
	 */
	private boolean backInTime = false;
	/**
	 * Predicate text appended last to the where clause while followonQuery is true; null when no
	 * follow-on query is set.
	 */
	private String followOnSQL = null;
	
	// Result record count
	private int maxRows;

	/**
	 * The column of this filter is switched between startDate and startDateGMT by
	 * setDateTimeRange.
	 */
	private CriteriaRange criteriaDate;	
	private CriteriaTimeRange criteriaTime;
    private CriteriaLike criteriaPhoneNumber;
	private CriteriaLike criteriaFromCli;
	private CriteriaLike criteriaToCli;
	private CriteriaEqual criteriaFromExtension;
	private CriteriaEqual criteriaToExtension;
	private CriteriaEqual criteriaTagged;
	private CriteriaEqual criteriaCallDirection;
	private CriteriaEqual criteriaChannel;
	private CriteriaEqual criteriaAgent;

	private CriteriaRange criteriaCallLength;
	private CriteriaLike criteriaNotesKeyword;
	private CriteriaLike criteriaFileName;
	/**
	 * Built on the toExtension column, and added to the where clause only when it yields non-empty
	 * SQL text.
	 */
	private CriteriaBitSet criteriaAuthChannels;
			
	public SearchCriteria() {
		// Defaults to a 1000 row LIMIT.
		this(1000);
	}
	
	/**
	 * Creates a new filter object from each non-null filter of other, so the two instances do not
	 * share filter objects; filters that are null in other stay null here, criteriaTagged through
	 * its default value.
	 */
	public SearchCriteria(SearchCriteria other) {
		maxRows = other.maxRows;
		followonQuery = other.followonQuery;
		backInTime = other.backInTime;
		
		followOnSQL = null;
		if(other.followOnSQL != null) {
		    followOnSQL = new String(other.followOnSQL);
		} else {
			followOnSQL = null;
		}

		if(other.criteriaDate != null) {
		    criteriaDate = new CriteriaRange(other.criteriaDate);
		} else {
		    criteriaDate = null;
		}
		
		if(other.criteriaTime != null) {
		    criteriaTime = new CriteriaTimeRange(other.criteriaTime);		    
		} else {
		    criteriaTime = null;
		}
		
		if(other.criteriaPhoneNumber != null) {
			criteriaPhoneNumber = new CriteriaLike(other.criteriaPhoneNumber);
		} else {
			criteriaPhoneNumber = null;
		}
		
		if(other.criteriaFromCli != null) {
			criteriaFromCli = new CriteriaLike(other.criteriaFromCli);
		} else {
			criteriaFromCli = null;
		}

		if(other.criteriaToCli != null) {
			criteriaToCli = new CriteriaLike(other.criteriaToCli);
		} else {
			criteriaToCli = null;
		}

		if(other.criteriaFromExtension != null) {
			criteriaFromExtension = new CriteriaEqual(other.criteriaFromExtension);
		} else {
			criteriaFromExtension = null;
		}

		if(other.criteriaToExtension != null){
			criteriaToExtension = new CriteriaEqual(other.criteriaToExtension);
		} else {
			criteriaToExtension = null;
		}
		
		if(other.criteriaTagged != null){
			criteriaTagged = new CriteriaEqual(other.criteriaTagged);
		}
		
		if(other.criteriaCallDirection != null) {
			criteriaCallDirection = new CriteriaEqual(other.criteriaCallDirection);
		} else {
			criteriaCallDirection = null;
		}
	
		if(other.criteriaChannel != null) {
			criteriaChannel =  new CriteriaEqual(other.criteriaChannel);
		} else {
			criteriaChannel = null;
		}
		
		if(other.criteriaCallLength != null) {
			criteriaCallLength = new CriteriaRange(other.criteriaCallLength);
		} else {
			criteriaCallLength = null;
		}
		
		if(other.criteriaNotesKeyword != null) {
			criteriaNotesKeyword = new CriteriaLike(other.criteriaNotesKeyword);
		} else {
			criteriaNotesKeyword = null;
		}
	
		if(other.criteriaFileName != null) {
			criteriaFileName = new CriteriaLike(other.criteriaFileName);
		} else {
			criteriaFileName = null;
		}
		
		if(other.criteriaAuthChannels != null) {
			criteriaAuthChannels = new CriteriaBitSet(other.criteriaAuthChannels);
		} else {
			criteriaAuthChannels = null;
		}
		
		if(other.criteriaAgent != null) {
			criteriaAgent = new CriteriaEqual(other.criteriaAgent);
		} else {
			criteriaAgent = null;
		}		
	}	
	
	/**
	 * Every filter is created with its default local-time column; a recordCnt of zero or less
	 * makes getSQLQuery omit LIMIT and OFFSET.
	 */
	public SearchCriteria(int recordCnt) {
        followonQuery = false;
        backInTime = false;
        followOnSQL = null;
        maxRows = recordCnt;

		criteriaDate = new CriteriaRange(COL_START_DATE);		
		criteriaTime = new CriteriaTimeRange(COL_START_TIME);
		criteriaPhoneNumber = new CriteriaLike(COL_PHONE_NUMBER);
		criteriaFromCli = new CriteriaLike(COL_MAP_FROM_CLI);
		criteriaToCli = new CriteriaLike(COL_MAP_TO_CLI);
		
		criteriaFromExtension = new CriteriaEqual(COL_FORM_EXTENSION);
		criteriaToExtension = new CriteriaEqual(COL_TO_EXTENSION);
		criteriaTagged = new CriteriaEqual(COL_TAGGED);
		criteriaCallDirection = new CriteriaEqual(COL_CALL_DIRECTION);
		criteriaChannel = new CriteriaEqual(COL_CHANNEL_NUMBER);
		criteriaAgent = new CriteriaEqual(COL_AGENT_NAME);
		criteriaCallLength = new CriteriaRange(COL_CALL_LENGTH);
		criteriaNotesKeyword = new CriteriaLike(COL_NOTES);
		criteriaFileName = new CriteriaLike(COL_FILE_NAME);
		
		// Authorized Extensions/Channels
		criteriaAuthChannels = new CriteriaBitSet(COL_TO_EXTENSION);
  	}
	
	public int getRecordCnt() {
		return maxRows;
	}
	
	public void setRecordCnt(int recordCnt) {
		maxRows = recordCnt;
	}
	
	/**
	 * A null bound is replaced by a placeholder only so that parsing succeeds, and its no-flag
	 * then passes null for that side to the filter, so the range stays open there.
	 */
	public void setDateTimeRange(boolean useGMT, boolean enableDate, String fromDateStr,
			String toDateStr, boolean enableTime, String fromTimeStr, String toTimeStr) {		
		String startDate;
		String endDate;
		String startTime;
		String endTime;
		
		boolean noFromDate = false;
		boolean noFromTime = false;
		boolean noToDate = false;
		boolean noToTime = false;
		
		if (fromDateStr == null) {
			fromDateStr = "2003.01.01";
			noFromDate = true;
		}
		
		if (toDateStr == null) {
			toDateStr = "2003.01.01";
			noToDate = true;
		}
		if (fromTimeStr == null) {
			fromTimeStr = "00:00:00";
			noFromTime = true;
		}
		
		if (toTimeStr == null) {
			toTimeStr = "00:00:00";
			noToTime = true;
		}

		// Date and time are joined into one Date so that, in GMT mode, the date and time strings
		// both come from the same instant.
		Date fromDate = DateTimeFormatter.getDate(fromDateStr, fromTimeStr);
		Date toDate = DateTimeFormatter.getDate(toDateStr, toTimeStr);			

		// Convert dates from local or UTC depending when useGMT is true/false

		startDate = DateTimeFormatter.getFormattedDate(fromDate, useGMT);
		endDate = DateTimeFormatter.getFormattedDate(toDate, useGMT);

		// In local mode the caller's time string is used as given; in GMT mode getGmtTime renders
		// the parsed instant's clock time in GMT.
		startTime = useGMT ? getGmtTime(fromDate) : fromTimeStr;
		endTime = useGMT ? getGmtTime(toDate) : toTimeStr;
						
		// The column must match the form of the values: GMT values against the GMT columns, local
		// values against the local ones.
		if(useGMT) {
			criteriaDate.setColumn(COL_START_DATE_GMT);
			criteriaTime.setColumn(COL_START_TIME_GMT);
		} else {
			criteriaDate.setColumn(COL_START_DATE);
			criteriaTime.setColumn(COL_START_TIME);
		}
			
		criteriaDate.setCriteria(enableDate, noFromDate ? null : startDate, noToDate ? null : endDate);
		criteriaTime.setCriteria(enableTime, noFromTime ? null : startTime, noToTime ? null : endTime);		
	}
	
	// Formats the time of day of the given date in GMT as HH:mm:ss
	private static String getGmtTime(Date date) {
		// A new formatter on each call avoids sharing a SimpleDateFormat, which is not
		// thread-safe.
		SimpleDateFormat fmt = new SimpleDateFormat("HH:mm:ss");
		fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
		return fmt.format(date);
	}

	/**
	 * Enables the date filter with one day as both bounds; it leaves the filter's current column
	 * as it is.
	 */
	public void setDateRange(String day) {
		criteriaDate.setCriteria(true, day, day);
	}
	
	public String getFromTime() {
		return criteriaTime.getMin();
	}

	public String getToTime() {
		return criteriaTime.getMax();
	}

	public String getFromDate() {
		return criteriaDate.getMin();
	}

	public String getToDate() {
		return criteriaDate.getMax();
	}

	public boolean isDateFilterEnabled() {
		return criteriaDate.isEnabled();
	}
	
	public boolean isTimeFilterEnabled() {
		return criteriaTime.isEnabled();
	}

	/**
	 * The three filters are always set together; getNumber and isNumberFilterEnabled report only
	 * the phoneNumber one, which mirrors the CLI pair.
	 */
	public void setNumber(boolean enable, String phoneNumber) {
		criteriaPhoneNumber.setCriteria(enable, phoneNumber);
		criteriaFromCli.setCriteria(enable, phoneNumber);
		criteriaToCli.setCriteria(enable, phoneNumber);		
	}
	
	public String getNumber() {
		return criteriaPhoneNumber.getValue();
	}
	
	public boolean isNumberFilterEnabled() {
		return criteriaPhoneNumber.isEnabled();
	}

	/**
	 * Both extension filters get the same value, and the where clause ORs them; they are used only
	 * when backwardCompatible is false.
	 */
	public void setExtension(boolean enable, String extension) {
		criteriaFromExtension.setCriteria(enable, extension);
		criteriaToExtension.setCriteria(enable, extension);		
	}

	public String getExtension() {
		return criteriaFromExtension.getValue();
	}

	public boolean isExtensionFilterEnabled() {
		return criteriaFromExtension.isEnabled();
	}

	/**
	 * The agent filter takes part only in the non-backward-compatible where clause.
	 */
	public void setAgentName(boolean enable, String agentName) {
		criteriaAgent.setCriteria(enable, agentName);		
	}

	public String getAgentName() {
		return criteriaAgent.getValue();
	}

	public boolean isAgentNameFilterEnabled() {
		return criteriaAgent.isEnabled();
	}
	
	public void setTagged(boolean enable, String val) {
		criteriaTagged.setCriteria(enable, val);
	}

	public String getTagged() {
		return criteriaTagged.getValue();
	}
	
	public boolean isTaggedFilterEnabled() {
		return criteriaTagged.isEnabled();
	}
	
	/**
	 * The && short-circuit means getValue() is read only while the filter is enabled; true for
	 * exactly the value "1".
	 */
	public boolean isTaggedSearch() {
		return criteriaTagged.isEnabled() && criteriaTagged.getValue().equals("1");
	}	

	public void setCallDirection(boolean enable, String direction) {
		criteriaCallDirection.setCriteria(enable, direction);
	}
	
	public String getCallDirection() {
		return criteriaCallDirection.getValue();
	}
	
	public boolean isCallDirectionFilterEnabled() {
		return criteriaCallDirection.isEnabled();
	}

	/**
	 * Turns the number into its decimal text, e.g. 5 becomes "5", for the string filter.
	 */
	public void setChannel(boolean enable, int channel) {
		setChannel(enable, String.valueOf(channel));
	}
	
	public void setChannel(boolean enable, String channel) {
		criteriaChannel.setCriteria(enable, channel);
	}
	
	public String getChannel() {
		return criteriaChannel.getValue();
	}

	public boolean isChannelFilterEnabled() {
		return criteriaChannel.isEnabled();
	}

	public void setFileName(boolean enable, String fileName) {
		criteriaFileName.setCriteria(enable, fileName);
	}
	
	public String getFileName() {
		return criteriaFileName.getValue();
	}
	
	public boolean isFileNameFilterEnabled() {
		return criteriaFileName.isEnabled();
	}
	
	public void setNoteKeyword(boolean enable, String noteKeyword) {
		criteriaNotesKeyword.setCriteria(enable, noteKeyword);
	}
	
	public String getNoteKeyword() {
		return criteriaNotesKeyword.getValue();
	}

	public boolean isNoteKeywordFilterEnabled() {
		return criteriaNotesKeyword.isEnabled();
	}

	public void setCallDurationRange(boolean enable, String min, String max) {
		criteriaCallLength.setCriteria(enable, min, max);
	}
	
	public boolean isCallDurationFilterEnabled() {
		return criteriaCallLength.isEnabled();
	}

	/**
	 * The set goes to the bitset filter on toExtension, which turns it into the SQL term used by
	 * the where clause.
	 */
	public void setAuthorisedExtensions(boolean enable, AuthorisedExtensionsSet authorisedExtensions) {
		criteriaAuthChannels.setCriteria(enable, authorisedExtensions);
	}
	
	public boolean isAuthorisedExtensionsFilterEnabled() {
		return criteriaAuthChannels.isEnabled();
	}
	
	/**
	 * Sorts newest first with channelNumber breaking ties, the same three columns the follow-on
	 * predicate compares.
	 */
	public String getSQLQuery(boolean backwardCompatible) {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("SELECT * from Recording ");
		buffer.append(getSQLWhereClause(backwardCompatible));
		buffer.append(" ORDER BY startDate DESC, startTime DESC, channelNumber DESC");

		// When paging forward, the predicate keeps only newer rows, but they still sort newest
		// first; OFFSET of count minus maxRows takes the tail next to the key. With 2500 newer
		// rows and maxRows 1000 the offset is 1500, giving rows 1501 to 2500 of the descending
		// list.
		if (maxRows > 0) {
			buffer.append(" LIMIT ");
			buffer.append(maxRows);
			
			// If this is a follow on query and not backInTime
			// Set the offset if the record set is too big.
			if(followonQuery && !backInTime) {
				buffer.append(" OFFSET ");
				buffer.append("((SELECT count(*) from Recording ");
				// The subquery uses the same where clause, follow-on predicate included, so the
				// count matches the rows the outer select filters.
				buffer.append(getSQLWhereClause(backwardCompatible));
				buffer.append(") - " + maxRows + ")");
			}
		}
	
		buffer.append(";");

		return (buffer.toString());
	}

	public String getCountSQLQuery(boolean backwardCompatible) {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("SELECT count(*) from Recording ");
		buffer.append(getSQLWhereClause(backwardCompatible));
		buffer.append(";");

		return (buffer.toString());
	}
	
	/**
	 * Returns an empty string when no filter is enabled; otherwise the text starts with " where "
	 * so it can follow the table name directly.
	 */
	public String getSQLWhereClause(boolean backwardCompatible) {
		
		boolean needWhere = true;
		StringBuffer buffer = new StringBuffer();
			
		// Date and Time
		if (criteriaDate.isEnabled()) {
			if(needWhere) {
				buffer.append(" where ");
				needWhere = false;
			}
			buffer.append(criteriaDate.getCriteria());			
		}
	
		if (criteriaTime.isEnabled()) {
			if(needWhere) {
				buffer.append(" where ");
				needWhere = false;
			} else {
				buffer.append(" and ");
			}
			buffer.append(criteriaTime.getCriteria());
		}	

		// The backward-compatible form matches only the phoneNumber column and skips the CLI,
		// extension and agent filters.
		if(backwardCompatible) {
		
			if (criteriaPhoneNumber.isEnabled()) {
				if(needWhere) {
					buffer.append(" where ");
					needWhere = false;
				} else {
					buffer.append(" and ");
				}
				buffer.append(criteriaPhoneNumber.getCriteria());
			}
			
		} else {
			// The number matches either CLI column and the extension
			// matches either extension column:
			// (fromCli or toCli) and (fromExtension or toExtension)
			
			if (criteriaFromCli.isEnabled()) {
				// The "(" opened here is closed only in the toCli branch, so the parentheses
				// balance only when both CLI filters are enabled together, as setNumber does.
				if(needWhere) {
					buffer.append(" where (");
					needWhere = false;
				} else {
					buffer.append(" and (");
				}
				buffer.append(criteriaFromCli.getCriteria());
			}
			
			if (criteriaToCli.isEnabled()) {
                // No where check here, because this term continues the group opened by the fromCli
                // branch.
                buffer.append(" or ");
				buffer.append(criteriaToCli.getCriteria());
				buffer.append(")");
			}

			// The same paired form as the CLI group, kept balanced by setExtension enabling both
			// extension filters together.
			if (criteriaFromExtension.isEnabled()) {
				if(needWhere) {
					buffer.append(" where (");
					needWhere = false;
				} else {
					buffer.append(" and (");
				}
				buffer.append(criteriaFromExtension.getCriteria());
			}

			if (criteriaToExtension.isEnabled()) {
                buffer.append(" or ");
				buffer.append(criteriaToExtension.getCriteria());
				buffer.append(")");
			}

			if(criteriaAgent.isEnabled()) {
				if(needWhere) {
					buffer.append(" where ");
					needWhere = false;
				} else {
					buffer.append(" and ");
				}				
				buffer.append(criteriaAgent.getCriteria());	
			}

		}	

		// From here on, the filters apply in both modes.
		if (criteriaTagged.isEnabled()) {
			if(needWhere) {
				buffer.append(" where ");
				needWhere = false;
			} else {
				buffer.append(" and ");
			}			
			buffer.append(criteriaTagged.getCriteria());

		}	
		
		if (criteriaCallDirection.isEnabled()) {
			if(needWhere) {
				buffer.append(" where ");
				needWhere = false;
			} else {
				buffer.append(" and ");
			}			
			buffer.append(criteriaCallDirection.getCriteria());
		}
	
		if (criteriaChannel.isEnabled()) {
			if(needWhere) {
				buffer.append(" where ");
				needWhere = false;
			} else {
				buffer.append(" and ");
			}			
			buffer.append(criteriaChannel.getCriteria());
		}
		
		if (criteriaCallLength.isEnabled()) {
			if(needWhere) {
				buffer.append(" where ");
				needWhere = false;
			} else {
				buffer.append(" and ");
			}			
			buffer.append(criteriaCallLength.getCriteria());			
		}
		
		if (criteriaNotesKeyword.isEnabled()) {
			if(needWhere) {
				buffer.append(" where ");
				needWhere = false;
			} else {
				buffer.append(" and ");
			}			
			buffer.append(criteriaNotesKeyword.getCriteria());
		}
	
		if (criteriaFileName.isEnabled()) {
			if(needWhere) {
				buffer.append(" where ");
				needWhere = false;
			} else {
				buffer.append(" and ");
			}
			buffer.append(criteriaFileName.getCriteria());
		}
		
	
		// Authorized Extensions/Channels
		if (criteriaAuthChannels.isEnabled() && criteriaAuthChannels.getCriteria() != null 
				&& criteriaAuthChannels.getCriteria().length() > 0) {
			// Reached only when the bitset yields non-empty SQL, so an empty authorised set adds
			// no condition at all.
			if(needWhere) {
				buffer.append(" where ");
				needWhere = false;
			} else {
				buffer.append(" and ");
			}
			
			buffer.append(criteriaAuthChannels.getCriteria());
		}	

		
		// The paging predicate comes last, and joins with " and " or opens the clause itself when
		// no other filter is enabled.
		if (followonQuery) {
			if(needWhere) {
				buffer.append(" where ");
				needWhere = false;
			} else {
				buffer.append(" and ");
			}
			
			buffer.append(followOnSQL);
		}
			
		return (buffer.toString());
	}

	/**
	 * Keyset paging: the predicate keeps rows ordered before (backInTime) or after the given row
	 * by startDate, then startTime, then channelNumber. For example, going back from date D, time
	 * T, channel 4, it keeps rows dated before D, rows on D before T, and rows at D and T on a
	 * lower channel.
	 */
	public void setFollowOnQuery(String startDate, String startTime, int channel, boolean backInTime) {
		followonQuery = true;
		this.backInTime = backInTime;

		// Escaping happens before the values are put inside quoted literals; the channel is an
		// int, so it cannot carry a quote.
		startDate = escapeSqlLiteral(startDate);
		startTime = escapeSqlLiteral(startTime);
		
		if (backInTime) {
			followOnSQL = 
				" ((startDate < '" + startDate + "') " +
							 " \tOR ((startDate = '" + startDate + "') AND " +
							 "\t\t(startTime < '" + startTime + "')) " +
							 "   OR ((startDate = '" + startDate + "') AND " +
							 "\t\t(startTime = '" + startTime + "') AND " +
							 "\t\t(channelNumber < '" + channel + "'))" +
			    " )";			
		} else {
			
			followOnSQL = 
				" ((startDate > '" + startDate + "') " +
							 " \tOR ((startDate = '" + startDate + "') AND " +
							 "\t\t(startTime > '" + startTime + "')) " +
							 "   OR ((startDate = '" + startDate + "') AND " +
							 "\t\t(startTime = '" + startTime + "') AND " +
							 "\t\t(channelNumber > '" + channel + "'))" +
			    " )";
								
		}
	}

	// Doubles single quotes so the value stays inside its SQL string literal
	private static String escapeSqlLiteral(String value) {
		// Null is returned unchanged; otherwise each quote is doubled, so O'Brien becomes
		// O''Brien.
		if (value == null) {
			return null;
		}
		return value.replace("'", "''");
	}
	
	/**
	 * All three values are reset, so later queries drop both the paging predicate and the OFFSET.
	 */
	public void clearFollowOnQuery() {
		followonQuery = false;
		backInTime = false;
		followOnSQL = null;	
	}
	
	public boolean isFollowonQuery() {
		return followonQuery;
	}
		
	/**
	 * Shows both renderings of the full query, the current form first and then the
	 * backward-compatible one.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append(getSQLQuery(false));
		sb.append("\n -- Backward compatible --\n");
		sb.append(getSQLQuery(true));
				
		return sb.toString();
	}
}
