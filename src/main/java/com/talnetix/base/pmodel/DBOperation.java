/*
 * Holds one SQL statement queued for the database agent, with its mode (synchronous or not), an
 * optional callback, and an exception slot with its flag. The agent reads getSql, isSynchronous
 * and getCallBack to choose how to run it.
 */
package com.talnetix.base.pmodel;

import SQLite.Callback;

/*  
 * Encapsulates a Database operation
 */
public class DBOperation {
    private boolean hadException = false;
    private SQLite.Exception exception;

    public DBOperation (String sql) {
	this.synchronous = true;
	this.sql = sql;
    }
    
    public DBOperation (String sql, boolean synchronous) {
	this.synchronous = synchronous;
	this.sql = sql;
    }

    /**
     * Callback operations are always synchronous, so the caller blocks while rows go to the
     * callback.
     */
    public DBOperation (String sql, Callback callBack) {
	this.synchronous = true;
	this.sql = sql;
	this.callback = callBack;
    }

    public Callback getCallBack () {
	return callback;
    }

    public boolean isSynchronous () {
	return synchronous;
    }

    public SQLite.Exception getException () {
	return exception;
    }

    public boolean isHadException () { 
	return hadException;
    }
    
    public void setException (SQLite.Exception exception) {
	this.exception = exception;
    }

    public void setHadException (boolean hadException) {
	this.hadException = hadException;
    }

    public String getSql () {
	return sql;
    }

    /**
     * The agent treats the text "CLOSE", in any letter case, as a command to close the database
     * rather than as SQL.
     */
    private String sql;
    private boolean synchronous;
    // the optional callback
    private Callback callback;
}
