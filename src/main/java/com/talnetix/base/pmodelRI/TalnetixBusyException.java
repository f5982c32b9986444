package com.talnetix.base.pmodelRI;

import com.talnetix.base.exception.DbBusyException;

/**
 * Thrown to a remote caller of the MainDB when the database is occupied by another activity
 * (archiving, rebuilding, ...); getReasonType() tells which.
 */
public class TalnetixBusyException extends DbBusyException {

	public TalnetixBusyException(String s, int reason) {
		super(s, reason);
	}
}
