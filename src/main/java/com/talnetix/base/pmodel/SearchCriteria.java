/*
 * Holds the filters for a search over the Recording table and turns them into SQLite query text.
 * Each filter is a criteria object tied to a column; setters pass user input to those objects, and
 * getSQLWhereClause joins every active filter with "and". getSQLQuery and getCountSQLQuery both
 * wrap that same where clause, so a page of rows and its total count always use the same filter.
 * The follow-on fields add a paging condition relative to one anchor recording, and they change
 * both the where clause and the query's OFFSET.
 */
package com.talnetix.base.pmodel;

import com.talnetix.app.bom.AuthorisedExtensionsSet;
import com.talnetix.base.recordings.DateTimeFormatter;
import com.talnetix.base.settings.AuthorizedExtensionsSet;

import java.io.Serializable;
import java.util.Date;

public class SearchCriteria implements Serializable {
	/**
	 * Paging state: followonQuery turns on followOnSQL in the where clause, and backInTime picks
	 * the paging direction; setFollowOnQuery and clearFollowOnQuery set all three together.
	 */
	private boolean followonQuery;
	private boolean backInTime;
	private String followOnSQL;
	@SuppressWarnings("unused")
   private boolean backwardCompatible;
	/**
	 * A value of zero or less leaves the LIMIT clause out of getSQLQuery.
	 */
	private int maxRows;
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
	private CriteriaBitSet criteriaAuthChannels;

	public SearchCriteria(){
		this(1000);
	}

	/**
	 * Copies each non-null criterion through its own copy constructor, so changing the copy's
	 * filters leaves scErr's filters as they were; criteria that are null in scErr stay null here.
	 */
	public SearchCriteria(SearchCriteria scErr) {
		this.maxRows=scErr.maxRows;
		this.followonQuery=scErr.followonQuery;
		this.backInTime=scErr.backInTime;
		followOnSQL = null;
		if(scErr.followOnSQL!=null) followOnSQL = new String(scErr.followOnSQL);
		
		if(scErr.criteriaDate != null) criteriaDate = new CriteriaRange(scErr.criteriaDate);
		if(scErr.criteriaTime != null) criteriaTime = new CriteriaTimeRange(scErr.criteriaTime);
		if(scErr.criteriaPhoneNumber != null) criteriaPhoneNumber = new CriteriaLike(scErr.criteriaPhoneNumber);
		if(scErr.criteriaFromCli != null) criteriaFromCli = new CriteriaLike(scErr.criteriaFromCli);
		if(scErr.criteriaToCli != null) criteriaToCli = new CriteriaLike(scErr.criteriaToCli);
		if(scErr.criteriaFromExtension != null) criteriaFromExtension = new CriteriaEqual(scErr.criteriaFromExtension);
		if(scErr.criteriaToExtension != null) criteriaToExtension = new CriteriaEqual(scErr.criteriaToExtension);
		if(scErr.criteriaTagged != null) criteriaTagged = new CriteriaEqual(scErr.criteriaTagged);
		if(scErr.criteriaCallDirection != null) criteriaCallDirection = new CriteriaEqual(scErr.criteriaCallDirection);
		if(scErr.criteriaChannel != null) criteriaChannel = new CriteriaEqual(scErr.criteriaChannel);
		if(scErr.criteriaCallLength != null) criteriaCallLength = new CriteriaRange(scErr.criteriaCallLength);
		if(scErr.criteriaNotesKeyword != null) criteriaNotesKeyword = new CriteriaLike(scErr.criteriaNotesKeyword);
		if(scErr.criteriaFileName != null) criteriaFileName = new CriteriaLike(scErr.criteriaFileName);
		if(scErr.criteriaAuthChannels != null) criteriaAuthChannels = new CriteriaBitSet(scErr.criteriaAuthChannels);
      if(scErr.criteriaAgent != null) criteriaAgent = new CriteriaEqual(scErr.criteriaAgent);
		
	}
	
	/**
	 * Binds each criterion to its column and leaves paging off. The date and time columns are only
	 * defaults, because setDateTimeRange switches them when useGmt is true.
	 */
	public SearchCriteria(int rows) {
		this.followonQuery=false;
		this.backInTime=false;
		followOnSQL = null;
		maxRows=rows;
		criteriaDate = new CriteriaRange("startDate");
		criteriaTime = new CriteriaTimeRange("startTime");
		criteriaPhoneNumber = new CriteriaLike("phoneNumber");
		criteriaFromCli = new CriteriaLike("mapFromCli");
		criteriaToCli = new CriteriaLike("mapToCli");
		criteriaFromExtension = new CriteriaEqual("fromExtension");
		criteriaToExtension = new CriteriaEqual("toExtension");
		criteriaTagged = new CriteriaEqual("tagged");
		criteriaCallDirection = new CriteriaEqual("callDirection");
		criteriaChannel = new CriteriaEqual("channelNumber");
		criteriaAgent = new CriteriaEqual("agentName");
		criteriaCallLength = new CriteriaRange("callLength");
		criteriaNotesKeyword = new CriteriaLike("notes");
		criteriaFileName = new CriteriaLike("originalFileName");
		criteriaAuthChannels = new CriteriaBitSet("toExtension");
	}
	
	/**
	 * A null bound is swapped for a placeholder only so DateTimeFormatter.getDate has something to
	 * parse; its clear flag then passes null to the criterion in place of the formatted value. For
	 * example, fromDate null with useGmt true parses the placeholder "2003-01-01", but
	 * criteriaDate receives null as its minimum. The placeholder uses "-" for the SQLite format
	 * and "." otherwise.
	 */
	public void setDateTimeRange(boolean useGmt, boolean fromDateEnabled, String fromDate, String toDate, boolean fromTimeEnabled, String fromTime, String toTime){
		boolean clearDateFrom = false;
		boolean clearDateTo = false;
		boolean clearTimeFrom = false;
		boolean clearTimeTo = false;
		if(fromDate==null){
			clearDateFrom = true;
			if(useGmt)
				fromDate = "2003-01-01";
			else
				fromDate = "2003.01.01";
		}
		if(toDate==null){
			clearDateTo = true;
			if(useGmt)
				toDate = "2003-01-01";
			else
				toDate = "2003.01.01";
		}
		if(fromTime==null){
			clearTimeFrom = true;
			fromTime = "00:00:00";
		}
		if(toTime==null){
			clearTimeTo = true;
			toTime = "00:00:00";
		}
		
		Date dateFrom = DateTimeFormatter.getDate(fromDate, fromTime);
		Date dateTo = DateTimeFormatter.getDate(toDate, toTime);
		
		String csDateFrom = null;
		String csDateTo = null;
		// Dates are reformatted for the chosen storage format, while the time strings are passed
		// on unchanged.
		if(useGmt){
			csDateFrom = DateTimeFormatter.getSqliteFormattedDate(dateFrom);
			csDateTo = DateTimeFormatter.getSqliteFormattedDate(dateTo);
		}else{
			csDateFrom = DateTimeFormatter.getFormattedDate(dateFrom, useGmt);
			csDateTo = DateTimeFormatter.getFormattedDate(dateTo, useGmt);
		}
		String csTimeFrom = fromTime;
		String csTimeTo = toTime;
		// With useGmt the date and time come from startDateTime: it is divided by 1000 to get Unix
		// seconds, then SQLite's 'unixepoch' and 'localtime' modifiers turn it into local date and
		// time text.
		if(useGmt){
			criteriaDate.setColumn("date(round(startDateTime/1000),'unixepoch','localtime')");
			criteriaTime.setColumn("time(round(startDateTime/1000),'unixepoch','localtime')");
		}else{
			criteriaDate.setColumn("startDate");
			criteriaTime.setColumn("startTime");
		}
		
		criteriaDate.setCriteria(fromDateEnabled, clearDateFrom ? null : csDateFrom, clearDateTo ? null : csDateTo);
		criteriaTime.setCriteria(fromTimeEnabled, clearTimeFrom ? null : csTimeFrom, clearTimeTo ? null : csTimeTo);
	}
	
	/**
	 * Sets a single-day range by using d as both the lower and the upper bound.
	 */
	public void setDateRange(String d){
		criteriaDate.setCriteria(true, d, d);
	}
	
	public String getStartTime() {
		return criteriaTime.getMin();
	}

	public String getEndTime() {
		return criteriaTime.getMax();
	}

	public String getDateFrom() {
		return criteriaDate.getMin();
	}

	public String getDateTo() {
		return criteriaDate.getMax();
	}
	
	public boolean isSearchByDates(){
		return criteriaDate.hasCriteria();
	}
	
	public boolean isSearchByTimes(){
		return criteriaTime.hasCriteria();
	}
	
	/**
	 * All three criteria get the same value because getSQLWhereClause reads phoneNumber in
	 * backward-compatible mode and the From/To CLI pair otherwise.
	 */
	public void setPhoneNumber(boolean enabled, String phoneNumber) {
		criteriaPhoneNumber.setCriteria(enabled, phoneNumber);
		criteriaFromCli.setCriteria(enabled, phoneNumber);
		criteriaToCli.setCriteria(enabled, phoneNumber);
	}	

	public String getPhoneNumber() {
		return criteriaPhoneNumber.getValue();
	}
	
	public boolean isNumberSearch() {
		return criteriaPhoneNumber.hasCriteria();
	}
	
	/**
	 * Both extension criteria are set together because the where clause opens a parenthesis in the
	 * From part and closes it only in the To part.
	 */
	public void setExtension(boolean enabled, String extension) {
		criteriaFromExtension.setCriteria(enabled, extension);
		criteriaToExtension.setCriteria(enabled, extension);
	}	

	public String getExtension() {
		return criteriaFromExtension.getValue();
	}

	public void setAgentName(boolean enabled, String agentName) {
	   criteriaAgent.setCriteria(enabled, agentName);
	}
	
	public String getAgentName() {
	   return criteriaAgent.getValue();
	}

	public boolean isExtensionSearch() {
		return criteriaFromExtension.hasCriteria();
	}

	public boolean isAgentSearch()
	{
	   return criteriaAgent.hasCriteria();
	}
	
	public void setTagged(boolean enabled, String tagged) {
		criteriaTagged.setCriteria(enabled, tagged);
	}
	public String getTagged() {
		return criteriaTagged.getValue();
	}
	
	public boolean isTaggedCriteria(){
		return criteriaTagged.hasCriteria();
	}

	/**
	 * Unlike isTaggedCriteria, this is true only when the tagged filter is active and its value is
	 * exactly "1".
	 */
	public boolean isTaggedSearch() {
		return criteriaTagged.hasCriteria() && criteriaTagged.getValue().equals("1");
	}

	public void setCallDirection(boolean enabled, String callDirection) {
		criteriaCallDirection.setCriteria(enabled, callDirection);
	}

	public String getCallDirection() {
		return criteriaCallDirection.getValue();
	}

	public boolean isCallDirectionSearch() {
		return criteriaCallDirection.hasCriteria();
	}	
	
	/**
	 * Converts the number to its decimal text, so 7 becomes "7", and passes it to the String
	 * overload.
	 */
	public void setChannel(boolean enabled, int channel) {
		setChannel(enabled, String.valueOf(channel));
	}
	public void setChannel(boolean enabled, String channel) {
		criteriaChannel.setCriteria(enabled, channel);
	}
	public String getChannel() {
		return criteriaChannel.getValue();
	}
	
	public boolean isSearchByChannel(){
		return criteriaChannel.hasCriteria();
	}
	
	public void setFileName(boolean enabled, String folder) {
		criteriaFileName.setCriteria(enabled, folder);
	}

	public boolean isSearchByFileName() {
		return criteriaFileName.hasCriteria();
	}
	
	public void setNoteKeyword(boolean enabled, String noteKeyword) {
		criteriaNotesKeyword.setCriteria(enabled, noteKeyword);
	}
	public String getNoteKeyword() {
		return criteriaNotesKeyword.getValue();
	}
	
	public boolean isSearchByNotes(){
		return criteriaNotesKeyword.hasCriteria();
	}
	
	public void setCallLengthRange(boolean enabled, String min, String max){
		criteriaCallLength.setCriteria(enabled, min, max);
	}
	
	/**
	 * A null set passes null to the criterion. Otherwise the set is copied by writing out its
	 * display representation and reading that back with setFromStringRepresentation.
	 */
	public void setAuthChannels(boolean enabled, AuthorizedExtensionsSet authorizedExtensions){
		// the criteria holds the same set as an AuthorisedExtensionsSet
		AuthorisedExtensionsSet extensions = null;
		if(authorizedExtensions != null){
			extensions = new AuthorisedExtensionsSet();
			extensions.setFromStringRepresentation(authorizedExtensions.getDisplayRepresentation());
		}
		criteriaAuthChannels.setCriteria(enabled, extensions);
	}
	
	public int getMaxRows() {
		return maxRows;
	}
	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}
	
	public String getLocalFolder() {
		return criteriaFileName.getValue();
	}
	
	/**
	 * Rows are sorted newest first by date, time and channel. When paging backward, LIMIT alone
	 * returns the rows nearest before the anchor. When paging forward, the rows after the anchor
	 * sort with the nearest ones last, so the OFFSET skips all but the last maxRows. For example,
	 * 250 matches with maxRows 100 gives LIMIT 100 OFFSET 150.
	 */
	public String getSQLQuery(boolean bUseBackwardCompatible){
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT * from Recording ");
		sb.append(getSQLWhereClause(bUseBackwardCompatible));
		sb.append(" ORDER BY startDate DESC, startTime DESC, channelNumber DESC");
		if(maxRows > 0){
			sb.append(" LIMIT ");
			sb.append(maxRows);
			// paging forward: take the last maxRows rows of the matching set
			if(followonQuery && !backInTime){
				sb.append(" OFFSET ");
				sb.append("((SELECT count(*) from Recording ");
				sb.append(getSQLWhereClause(bUseBackwardCompatible));
				sb.append(")" + " - " + maxRows + ")");
			}
		}
		sb.append(";");
		return sb.toString();
	}
	
	/**
	 * Uses the same where clause as getSQLQuery, so the count matches the full set that the paged
	 * query draws from.
	 */
	public String getCountSQLQuery(boolean bUseBackwardCompatible){
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT count(*) from Recording ");
		sb.append(getSQLWhereClause(bUseBackwardCompatible));
		sb.append(";");
		return sb.toString();
	}

	/**
	 * firstEntry makes the first active filter start the clause with " where " and makes each
	 * later one join with " and ". If no filter is active, the result is an empty string, and both
	 * queries then cover the whole table.
	 */
	public String getSQLWhereClause(boolean bUseBackwardCompatible) {
		boolean firstEntry = true;
		StringBuffer sb = new StringBuffer();
		if(criteriaDate.hasCriteria()){
			if(firstEntry){
				sb.append(" where ");
				firstEntry=false;
			}
			sb.append(criteriaDate.getCriteria());
		}
		if(criteriaTime.hasCriteria()){
			if(firstEntry){
				sb.append(" where ");
				firstEntry=false;
			}else{
				sb.append(" and ");
			}
			sb.append(criteriaTime.getCriteria());
		}
		// Backward-compatible mode uses only the phoneNumber column, and it skips the CLI,
		// extension and agent filters entirely.
		if(bUseBackwardCompatible){
			if(criteriaPhoneNumber.hasCriteria()){
				if(firstEntry){
					sb.append(" where ");
					firstEntry=false;
				}else{
					sb.append(" and ");
				}
				sb.append(criteriaPhoneNumber.getCriteria());
			}
		}else{
			// This produces "(fromCli or toCli)" so that a match on either end counts. The
			// parenthesis is closed only in the To branch, so the pair must be active together.
			if(criteriaFromCli.hasCriteria()){
				if(firstEntry){
					sb.append(" where (");
					firstEntry=false;
				}else{
					sb.append(" and (");
				}
				sb.append(criteriaFromCli.getCriteria());
			}
			if(criteriaToCli.hasCriteria()){
				sb.append(" or ");
				sb.append(criteriaToCli.getCriteria());
				sb.append(")");
			}
			if(criteriaFromExtension.hasCriteria()){
				if(firstEntry){
					sb.append(" where (");
					firstEntry=false;
				}else{
					sb.append(" and (");
				}
				sb.append(criteriaFromExtension.getCriteria());
			}
			if(criteriaToExtension.hasCriteria()){
				sb.append(" or ");
				sb.append(criteriaToExtension.getCriteria());
				sb.append(")");
			}
         if(criteriaAgent.hasCriteria()){
            if(firstEntry){
              sb.append(" where ");
              firstEntry=false;
           }else{
              sb.append(" and ");
           }
           sb.append(criteriaAgent.getCriteria());
         }
		}
		if(criteriaTagged.hasCriteria()){
			if(firstEntry){
				sb.append(" where ");
				firstEntry=false;
			}else{
				sb.append(" and ");
			}
			sb.append(criteriaTagged.getCriteria());
		}
		if(criteriaCallDirection.hasCriteria()) {
			if(firstEntry) {
				sb.append(" where ");
				firstEntry=false;
			}else {
				sb.append(" and ");
			}
			sb.append(criteriaCallDirection.getCriteria());
		}
		if(criteriaChannel.hasCriteria()){
			if(firstEntry){
				sb.append(" where ");
				firstEntry=false;
			}else{
				sb.append(" and ");
			}
			sb.append(criteriaChannel.getCriteria());
		}
		if(criteriaCallLength.hasCriteria()) {
			if(firstEntry) {
				sb.append(" where ");
				firstEntry=false;
			}else {
				sb.append(" and ");
			}
			sb.append(criteriaCallLength.getCriteria());
		}
		if(criteriaNotesKeyword.hasCriteria()) {
			if(firstEntry) {
				sb.append(" where ");
				firstEntry=false;
			}else {
				sb.append(" and ");
			}
			sb.append(criteriaNotesKeyword.getCriteria());
		}
		if(criteriaFileName.hasCriteria()){
			if(firstEntry){
				sb.append(" where ");
				firstEntry=false;
			}else{
				sb.append(" and ");
			}
			sb.append(criteriaFileName.getCriteria());
		}
		// The authorised-channels filter is added only when it produces non-empty SQL text, so an
		// empty result adds no dangling "and".
		if(criteriaAuthChannels.hasCriteria() && criteriaAuthChannels.getCriteria() != null && criteriaAuthChannels.getCriteria().length()>0){
			if(firstEntry){
				sb.append(" where ");
				firstEntry=false;
			}else{
				sb.append(" and ");
			}
			sb.append(criteriaAuthChannels.getCriteria());
		}
		// The paging condition goes last and is joined with "and", so it narrows the rows that
		// every other filter already selects.
		if(followonQuery){
			if(firstEntry){
				sb.append(" where ");
				firstEntry=false;
			}else{
				sb.append(" and ");
			}
			sb.append(followOnSQL);
		}
		return sb.toString();
	}

	// Restricts results to recordings before (or after) the given one, for paging.
	public void setFollowOnQuery(String startDate, String startTime,int channel,
			boolean backInTime) {
		// Builds a strict ordering test on (startDate, startTime, channelNumber): the date is
		// compared first, then the time on equal dates, then the channel on equal date and time.
		// The anchor row itself is excluded. The direction of the comparison follows backInTime,
		// which getSQLQuery also reads to choose its OFFSET.
		this.followonQuery=true;
		this.backInTime=backInTime;
		// escape quotes so the values stay inside their SQL literals
		startDate = startDate == null ? null : startDate.replace("'", "''");
		startTime = startTime == null ? null : startTime.replace("'", "''");
		if(backInTime){
			this.followOnSQL=" ((startDate < '"+ startDate + "') "+
				" \tOR ((startDate = '"+startDate+"') AND "+
						"\t\t(startTime < '"+startTime+"')) "+
				"   OR ((startDate = '"+startDate+"') AND "+
						"\t\t(startTime = '"+startTime+"') AND "+
						"\t\t(channelNumber < '"+channel+"'))"+
				" )";
		}else{
			this.followOnSQL=" ((startDate > '"+ startDate + "') "+
			" \tOR ((startDate = '"+startDate+"') AND "+
					"\t\t(startTime > '"+startTime+"')) "+
			"   OR ((startDate = '"+startDate+"') AND "+
					"\t\t(startTime = '"+startTime+"') AND "+
					"\t\t(channelNumber > '"+channel+"'))"+
			" )";
		}
	}

	/**
	 * Turns paging off, so later queries return the first page again.
	 */
	public void clearFollowOnQuery() {
		followonQuery=false;
		backInTime=false;
		followOnSQL=null;
	}
	
	public boolean isFollowonQuery(){
		return followonQuery;
	}
	
	
	/**
	 * Renders both the standard query and the backward-compatible query, for inspection.
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append(getSQLQuery(false));
		sb.append("\n -- Backward compatible --\n");
		sb.append(getSQLQuery(true));
		return sb.toString();
	}


}
