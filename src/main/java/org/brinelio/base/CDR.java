/*
 * Holds one call detail record: the caller and callee numbers, the answer time, the call type, the
 * answered duration, the agent name and a last-record flag. Each setter that receives a usable
 * value also sets a bit in availableSet at the index AttributeType gives for that attribute.
 * isAvailable reads those bits back, so callers can tell a supplied field from one left at its
 * default. toString and the formatted getters render the stored values through the two replaceable
 * DateFormat fields.
 */
package org.brinelio.base;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.BitSet;
import java.util.Date;

public
class CDR implements Serializable {

    /**
     * The pattern "d MMM yyyy" prints the day without padding and a short month name in the
     * default locale. Either format can be replaced through its setter before any formatting call.
     */
    public DateFormat outputDateFormat = new SimpleDateFormat( "d MMM yyyy" );
    public DateFormat outputTimeFormat = new SimpleDateFormat( "HH:mm:ss" );

    private String callingNumber = null;
    private String calledNumber = null;
    private Date dateTimeDialled = null;
    private Date dateTimeAnswered = null;
    private CallType callType = null;
    private int durationAnswered = 0;
    private String agentName = null;
    private boolean lastCdr = false;


    /**
     * Holds one bit per attribute name, indexed by AttributeType.getType(). This class only sets
     * bits and never clears them, so passing null to a setter after a value leaves the attribute
     * still reported as available.
     */
    private BitSet availableSet = new BitSet( AttributeType.getNames().length );

    /**
     * Builds a comma-separated line whose columns shift when optional parts are null. The answer
     * date and time, the call type and the agent name are left out entirely, while null numbers
     * print as "null". For example, numbers "100" and "200", duration 45, no answer time, type or
     * agent, and lastCdr false give "100,200,45,false".
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();

        if( dateTimeAnswered != null ) {
            buf.append( this.outputDateFormat.format( dateTimeAnswered ));
            buf.append( ' ' );
            buf.append( this.outputTimeFormat.format( dateTimeAnswered ));
            buf.append( ',' );
        }

        if( callType != null ) {
            buf.append( callType.toString() );
            buf.append( ',' );
        }

        buf.append( callingNumber );
        buf.append( ',' );
        buf.append( calledNumber );
        buf.append( ',' );
        buf.append( durationAnswered );
        buf.append( ',' );

        if( agentName != null ) {
            buf.append( agentName );
            buf.append( ',' );
        }

        buf.append(lastCdr);
        return buf.toString();
    }

    public DateFormat getOutputDateFormat() {
        return outputDateFormat;
    }
    public void setOutputDateFormat(DateFormat outputDateFormat) {
        this.outputDateFormat = outputDateFormat;
    }
    public DateFormat getOutputTimeFormat() {
        return outputTimeFormat;
    }
    public void setOutputTimeFormat(DateFormat outputTimeFormat) {
        this.outputTimeFormat = outputTimeFormat;
    }
    public String getCallingNumber() {
        return callingNumber;
    }
    public void setCallingNumber(String callingNumber) {
        if(callingNumber != null) {
            availableSet.set(AttributeType.CALLING_NUMBER.getType());
        }

        this.callingNumber = callingNumber;
    }
    public String getCalledNumber() {
        return calledNumber;
    }
    public void setCalledNumber(String destinationOrCallID) {
        if( destinationOrCallID != null ) {
            availableSet.set( AttributeType.CALLED_NUMBER.getType() );
        }

        this.calledNumber = destinationOrCallID;
    }

    public Date getDateTimeAnswered() {
        return dateTimeAnswered;
    }
    /**
     * A null argument is ignored and keeps any earlier value and flags. A non-null one marks both
     * the date attribute and the time attribute as available.
     */
    public void setDateTimeAnswered(Date dateTimeAnswered) {
        if( dateTimeAnswered != null ) {
            this.availableSet.set(AttributeType.DATE_ANSWERED.getType());
            this.availableSet.set(AttributeType.TIME_ANSWERED.getType());
            this.dateTimeAnswered = dateTimeAnswered;
        }
    }
    public CallType getCallType() {
        return callType;
    }
    public void setCallType(CallType callType) {
        if( callType != null ) {
            availableSet.set( AttributeType.CALL_TYPE.getType() );
        }

        this.callType = callType;
    }
    public int getDurationAnswered() {
        return durationAnswered;
    }
    public void setDurationAnswered(int durationAnswered) {
        // Sets the flag for every value, zero included, because an int has no null to show that it
        // is absent.
        this.availableSet.set( AttributeType.DURATION_ANSWERED.getType() );
        this.durationAnswered = durationAnswered;
    }
    public String getAgentName() {
        return agentName;
    }
    public void setAgentName(String agentName) {
        if( agentName != null ) {
            availableSet.set( AttributeType.AGENT_NAME.getType() );
        }

        this.agentName = agentName;
    }

    public String getFormattedDateDialled() {
        // Returns an empty string while no dial time is held.
        if( this.dateTimeDialled == null ) {
            return "";
        }
        return outputDateFormat.format( this.dateTimeDialled );
    }

	public String getFormattedTimeDialled() {
        if( this.dateTimeDialled == null ) {
            return "";
        }
        return outputTimeFormat.format( this.dateTimeDialled );
	}

	public String getFormattedDateAnswered() {
        // Formats dateTimeAnswered directly. isAvailable(AttributeType.DATE_ANSWERED) shows
        // whether a non-null time has been stored.
        return outputDateFormat.format( this.dateTimeAnswered );
	}

	public String getFormattedTimeAnswered() {
		return outputTimeFormat.format( this.dateTimeAnswered );
	}

	public boolean isLastCdr() {
		return lastCdr;
	}
	public void setLastCdr(boolean lastCdr) {
		this.lastCdr = lastCdr;
	}

    public boolean isAvailable( AttributeType type ) {
        if( availableSet.get(type.getType()) ) {
            return true;
        }

        return false;
    }
}
