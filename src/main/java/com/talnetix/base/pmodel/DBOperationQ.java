package com.talnetix.base.pmodel;

import SQLite.Callback;
import SQLite.Constants;
import SQLite.Database;
import SQLite.TableResult;
import SQLite.Vm;

import com.talnetix.os.ProcessManager;
import com.talnetix.os.ProcessObject;
import com.talnetix.os.SingleStringParser;
import com.talnetix.tech.timer.SafeTimer;
import com.talnetix.tech.timer.SafeTimerTask;
import com.talnetix.tech.util.BlockingQueue;
import com.talnetix.tech.util.Environment;
import com.talnetix.tech.util.FileMgr;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * This class encapsulates a database operation queue. The queue is processed in a 
 * thread. You can block on these
 * operations and call select commands that return objects of type TableResult.
 * 
 * Commands are supplied in a queue, the size of which can be configured on calling
 * the constructor. The default size is 30.
 */
class DBOperationQ {

    class DBAgent extends SafeTimerTask {
	private final int  MAX_ATTEMPTS = 10000;
	
	private String fileName;
	private Database database;
	private DBOperation op;
	// true while a synchronous callback operation is running.
	private boolean longSyncOperation;
	// keeps track of attempted transactions
	private int attempts;

	// create the agent
	public DBAgent (String fileName, int threadID) throws SQLite.Exception {
	    String newFileName = prepareDbFile(fileName);
	    this.setName(new String ("DBAgent" + threadID + "_" + newFileName + " Task"));
	    this.fileName = newFileName;
	    database = new Database ();
	    this.longSyncOperation = false;
	    op = null;
	    this.attempts = 0;
	    database.open (this.fileName, 0644);
	    if (DBOperationQ.logger.isDebugEnabled()) {
		logger.debug("DBAgent: " + this.getName());
		logger.debug("Datbase version: " + database.dbversion ());
		logger.debug("Database library version: " + Database.version ());
	    }
	}
	
	/**
	 * check if the dataase file exists.
	 * <UL>
	 * <LI>
	 * If the file does not exits, create it.
	 * <LI>
	 * If the file is of version 2 (created with SQLite 2.8x), then convert it to version 3. 
	 * This done by calling a shell script that calls a conversion program. The conversion, 
	 * however, may not work. If the current user has not write priviliges the new database 
	 *  file will not be generated. In that case, a temporary database version is placed in 
	 * a temporary file. 
	 * </UL>
	 * This function will return the name of the database file to use by this application.
	 * 
	 * @param fileName - The name of the database file to create.
	 * @return - the name of the database file to use.
	 * @exception SQLite.Exception
	 */ 
	private String prepareDbFile(String fileName) throws SQLite.Exception {
	    String newFileName = new String(fileName);
	    File file = new File (fileName);
	    if (!file.exists()) {	
		try {
		    // create a new database file.
		    file.createNewFile();
		    logger.info("Created new DB file: " + fileName );
		} catch (IOException e) {
		    e.printStackTrace();
		}				
	    } else {
		// Attempt a dummy table query to determine if the pre-existing 
		// file is a valid V3 file.
		Database dBase = new Database();
		dBase.open(fileName, 0644);
		StringBuffer sql = new StringBuffer();
		sql.append("pragma table_info(Test)");
		try {
		    TableResult tr = new TableResult();
		    Vm vm = dBase.compile(sql.toString());
		    while (vm.step(tr) || vm.compile()) {
		    }
		    dBase.close();
		    logger.info("V3 DB file found: " + fileName);
		} catch (SQLite.Exception le) {
		    // exception must be a legimitate exception if it is not
		    // caused by trying to select from a pre-existing version 2
		    // sqlite file using a syntax that is only supported in
		    // sqlite version 3.
		    if (le.getMessage().compareTo("error in prepare/compile") != 0) {
			throw le;
		    }
		    // If we get here, we have found a version 2 file.
		    logger.info("V2 DB file found: " + fileName);
		    
		    // We will attempt to convert the version 2 file to 
		    // a version 3 file.
		    File v3File = null;
		    // We create a temporary file that will be our
		    // version 3 file.
		    try {
			v3File = File.createTempFile(file.getName(), "v3");
			// set up to be deleted automatically.
			v3File.deleteOnExit();
		    } catch (IOException e) {
			throw new SQLite.Exception("V2 to V3 conversion not possible. Can not create tmp file.");
		    }				
		    logger.info("V3 DB file: "+ v3File.toString());
		    
		    String shellScript = null;
		    String os = Environment.getInstance().getProperty("os","linux");
		    if (os.equals("linux")) {
			// We get the conversion script name
			shellScript = new String("./sqlite2to3.sh");	
		    } else {
			shellScript = new String(".\\sqlite2to3.bat");
		    }
		    //configure the command line args
		    String[] cmdLine = {shellScript, fileName, v3File.toString()};
		    // run the conversion and block on it.
		    SingleStringParser parser = new SingleStringParser();
		    ProcessObject processObject = ProcessManager.executeProcess(cmdLine, parser);
		    if (processObject.getStatus() != 0) {
			String msg = new String("V2 to V3 conversion not possible. Can not run command.");
			logger.error(msg);
			throw new SQLite.Exception (msg);		
		    }	
		    
		    // If we get here, we possibly have a temporary new
		    // version 3 database file.	
		    // We attempt to copy this over to the original database file
		    // name.
		    
		    // determine if we can write to the database directory
		    boolean canWrite = true;
		    try {
			File tmpFile = File.createTempFile("abc", null, file.getParentFile());
			tmpFile.delete();
		    } catch (IOException e) {
			canWrite = false;
		    }
		    
		    // we can write. copy the version 3 file over.
		    boolean moveOk = true;
		    if (canWrite) {
			File staged = null;
			try {
			    staged = File.createTempFile(file.getName(), "v3", file.getParentFile());
			    FileMgr.copyBinaryFile(v3File.toString(), staged.toString());
			    file.delete();
			    if (!staged.renameTo(file)) {
				v3File = staged;
				throw new IOException("Can not rename " + staged + " to " + fileName);
			    }
			    v3File.delete();
			    logger.info("Stored V3 DB file to: " + fileName);
			} catch  (IOException e) {
			    if (staged != null && staged != v3File) {
				staged.delete();
			    }
			    moveOk = false;
			}
		    }
		    
		    if (!canWrite || !moveOk) {
			// We get here of we can not write to the database directory
			// or we can write but the final copy operation above has
			// failed.
			newFileName = new String(v3File.toString());
			logger.info("Using temporary V3 file: "+newFileName);
		    }
		}						
	    }
	    
	    return newFileName;
	}	
	
	public boolean isLongSyncOperationInProgress () {
	    return longSyncOperation;
	}
	
	// Effectively an infinite loop. Used by the Timer to implement
	// a stoppable infinite loop that is like a thread.
	public void run() {
	    if (op == null) {
		this.attempts = 0;
		// this is the only blocking call. Note that we continue
		// to check if the Task has been cancelled.
		while (op == null) {
		    // get the oldest element in the queue
		    try {
			op = (DBOperation) queue.get();
		    } catch (InterruptedException e) {}
		    
		    if (isCancelled ()) {
			op = null;
			return;
		    }
		}
	    }
	    
	    if (op.getSql().equalsIgnoreCase("CLOSE")) {
		// close as commanded.
		try {	
		    database.close();
		    // signals the close of database.
		    closed = true;
		} catch(SQLite.Exception e) {
		    // log the exception.
		    logger.debug("Exception closing database "+super.getName(), e);
		    closed = true;
		} 
		// remove the command from the queue
		op = null;
		return;
	    }
	    
	    
	    if (op.isSynchronous()) {
		// synchronous calls
		// we get here of we want a callback or a TableResult
		
		// for synchronous operations we use the synchronization lock
		// which is gotten too.
		// This is to prevent the agent from continuing with the next operation
		// until the thread who added the command in the operation queue
		// has made sure that the result is consumed.
		synchronized (syncLock) {
		    try {
			if (DBOperationQ.logger.isDebugEnabled()) {
			    logger.debug(super.getName()+": SYNC SQL["+this.attempts+"]: "+op.getSql());
			}
			
			// The statement needs to be compiled into a Vm
			// so that execution can continue without having an 
			// exception thrown immediately.			
			if (op.getCallBack() != null) {
			    // use the callback if one exists on the operation.
			    // In this case, a TableResult will not be retrieved.
			    longSyncOperation = true;
			    result = null;
			    // since we use a callback and the statement may take
			    // a while to execute, the result is null'ed if one is
			    // already set.
			    Vm vm = database.compile(op.getSql());
			    // this while loop executes the statement.
			    while (vm.step(op.getCallBack()) || vm.compile()) {
			    }
			    longSyncOperation = false;
			} else {
			    // the operation has no callback, will create a TableResult.
			    result = new TableResult();
			    Vm vm = database.compile(op.getSql());
			    // execute the statement.
			    while (vm.step(result) || vm.compile()) {
			    }
			}
			DBOperationQ.this.syncHadException = false;
			// toggle the internal exception flag off (we're ok)
			op = null;
			// this signals to the waiting thread that the operation
			// is completed, and optionally, a result is available.
			syncLock.notify();
		    } catch(SQLite.Exception e) {
			this.attempts++;
			e.printStackTrace();
			// Handle exception. If this an exception that will deteriorate
			// the state of the database, then do not continue.
			if ((database.last_error() != Constants.SQLITE_BUSY) 
			    ||((this.attempts == MAX_ATTEMPTS) 
			       && (database.last_error() == Constants.SQLITE_BUSY ))){
			    logger.warn(super.getName()+": SYNC SQL["+this.attempts+"]: "+op.getSql());
			    logger.warn(super.getName()+" setting exception: "+e);
			    DBOperationQ.this.exception = new SQLite.Exception (e.getMessage());
			    DBOperationQ.this.syncHadException = true;
			    longSyncOperation = false;
			    op = null;
			    syncLock.notify();
			}
		    }
		}
	    } else {
		// asynchronous calls
		try {
		    if (DBOperationQ.logger.isDebugEnabled()) {
			logger.debug(super.getName()+": ASYNC SQL["+this.attempts+"]: "+op.getSql());
		    }
		    // The statement needs to be compiled into a Vm
		    // so that execution can continue without having an 
		    // exception thrown immediately.
		    Vm vm = database.compile(op.getSql());
		    // this while loop executes the statement.
		    // we do not pass a TableResult nor a callback to step()
		    // so this means that the statement will execute and anything
		    // else retrieve results from it.
		    //
		    // Note: keep in mind that asynchronous operations DO NOT
		    // process resultSets.
		    while (vm.step(null) || vm.compile()) {
		    }
		    op = null;
		} catch(SQLite.Exception e) {
		    this.attempts++;
		    // Handle exception. If this an exception that will deteriorate
		    // the state of the database, then do not continue.
		    if ((database.last_error() != Constants.SQLITE_BUSY) 
			||((this.attempts == MAX_ATTEMPTS) 
			   && (database.last_error() == Constants.SQLITE_BUSY ))){
			logger.warn(super.getName()+": ASYNC SQL["+this.attempts+"]: "+op.getSql());
			logger.warn(super.getName()+" exception: "+e);
			e.printStackTrace();
			logger.warn("Attempting to rollback transaction:");
			try {
			    // rollback the current operation if possible
			    if ( database.last_error() != Constants.SQLITE_BUSY) {
				database.exec("rollback;", null);
			    }
			} catch(SQLite.Exception e1) {
			    // We just log this exception and we also continue
			    logger.warn("Rollback failed", e1);
			}
			// remove the operation from the queue
			op = null;
		    }
		}				
	    }
	}
    }
    
    /**
     * Default Constructor. Sets the queue size to 30.
     * @param path database file path
     * @param threadID id for this database thread.
     * @throws SQLite.Exception
     */
    public DBOperationQ (String path, int threadID) throws SQLite.Exception {
	this(path, 30, threadID);
    }
    
    
    /**
     * General Constructor.
     * @param path database file path
     * @param queueSize operation queue size
     * @param threadID id for this database thread.
     * @throws SQLite.Exception
     */    
    public DBOperationQ (String path, int queueSize, int threadID) throws SQLite.Exception {
	this.databasePath = path;
	// the queue contains DBOperation.
	queue = new BlockingQueue (queueSize);
	// used as the synchronisation lock
	syncLock = new String("LOCK");
	// when true, denotes if a synchronous operation raised an exception.
	this.syncHadException = false;
	this.exception = null;
	// the id of the user who locked the database queue (if it is locked).
	// this actually means that a user locked the database for his use exclusively.
	this.idOfLocker = null;
	this.result = null;
	this.closed = false;
	// create the worker
	dbAgent = new DBAgent (path, threadID);
	// run the worker every 20 msecs.
	dbAgentTimer = new SafeTimer (false, "DBAgent Worker");
	dbAgentTimer.schedule(dbAgent, (long)0, (long)20);
    }
    
    /**
     * @return true, if a synchronous operation is in progress.
     */
    public boolean isLongSyncOperationInProgress () {
	return this.dbAgent.isLongSyncOperationInProgress();
    }
    
    
    public boolean isClogging () {
	return (this.queue.size() > 50);
    }
    
    /**
     * Add an operation to the operation queue and return immediately.
     * @param userID - the id of the thread or user who called this operation. If the database has been
     *             locked using lock() then this id is checked.
     * @param sql  - the statement to execute
     * @throws DatabaseUnavailableException - The operation was not queued.
     */
    public void addOperation (String userID, String sql) throws DatabaseUnavailableException {
	if ((this.idOfLocker != null) && (!userID.equals(this.idOfLocker))) {
	    throw new DatabaseUnavailableException(StringUtils.printf(Messages.getString("DBOperationQ.Database_locked_by_%s_6"), this.idOfLocker));
	}
	try {	
	    queue.put(new DBOperation (sql,false));
	    if (this.queue.size() > 30) {
		logger.warn("DBOperationQ getting big for "+this.databasePath+
			    " size="+this.queue.size());
	    }
	} catch (InterruptedException e) {
	    throw new DatabaseUnavailableException("InterruptedException "+e.getMessage());
	}
    }

    /**
     *  Add an operation to the operation queue and block until it has completed.
     *  This method will return a TableResult after the operation has completed. If the operation 
     *  had an exception, it is thrown after the operation has executed
     * @param userID - the id of the thread or user who called this operation. If the database has been
     *             locked using lock() then this id is checked.
     * @param sql - the statement to execute
     * @return - TableResult or null if the statement has no results.
     * @throws DatabaseUnavailableException
     * @throws SQLException
     * @throws SQLite.Exception
     */
    public synchronized TableResult addOperationAndBlock (String userID, String sql) 
	throws DatabaseUnavailableException, SQLException, SQLite.Exception {
	synchronized (syncLock) {
	    if ((this.idOfLocker != null) && (!userID.equals(this.idOfLocker))) {
		throw new DatabaseUnavailableException(StringUtils.printf(Messages.getString("DBOperationQ.Database_locked_by_%s_10"), this.idOfLocker));
	    }
	    
	    try {	
		queue.put(new DBOperation (sql, true));
		if (this.queue.size() > 30) {
		    logger.warn("DBOperationQ getting big for "+this.databasePath+
				" size="+this.queue.size());
		}
		syncLock.wait();
		if (this.syncHadException) {
		    // the exception thrown is within the current thread stack
		    throw new SQLite.Exception (this.exception.getMessage());
		}
		return this.result;
	    } catch (InterruptedException e) {
		throw new DatabaseUnavailableException("InterruptedException "+e.getMessage());
	    }
	}
    }
    
    /**
     * Adds an operation to the operation queue and blocks until it has completed. 
     * @param userID - the id of the thread or user who called this operation. If the database has been
     *             locked using lock() then this id is checked.
     * @param sql - the statement to execute.
     * @param callback - the CallbackResult object.
     * @throws DatabaseUnavailableException
     * @throws SQLException
     * @throws SQLite.Exception
     */
    public synchronized void addOperationAndBlock (String userID, String sql, Callback callback) 
	throws DatabaseUnavailableException, SQLException, SQLite.Exception {
	
	synchronized (syncLock) {	
	    if ((this.idOfLocker != null) && (!userID.equals(this.idOfLocker))) {
		throw new DatabaseUnavailableException(StringUtils.printf(Messages.getString("DBOperationQ.Database_locked_by_%s_13"), this.idOfLocker));
	    }
	    try {	
		queue.put(new DBOperation (sql, callback));
		if (this.queue.size() > 30) {
		    logger.warn("DBOperationQ getting big for "+this.databasePath+
				" size="+this.queue.size());
		}
		syncLock.wait();
		if (this.syncHadException) {
		    // the exception thrown is within the current thread stack
		    throw new SQLite.Exception (this.exception.getMessage());
		}
	    } catch (InterruptedException e) {
		throw new DatabaseUnavailableException("InterruptedException "+e.getMessage());
	    }
	}
    }
    
    /**
     * Closes the database.
     */
    public void close () {
	unlock();
	try {
	    addOperation("DBOperationQ", "CLOSE");
	    // wait until this has closed.	
	    while (!this.closed) {
		try {
		    Thread.sleep(100);	
		} catch (InterruptedException e1) {}
	    }
	    
	    try { 
		// sleep for a second to allow the agent's thread
		// to dismiss itself
		Thread.sleep(1000);	
	    } catch (InterruptedException e1) {}
	} catch (DatabaseUnavailableException e) {
	    logger.debug("This should never happen!");
	    logger.debug(e);
	}
    }
    
    /**
     * Locks the database for the exclusive use of the given user.
     * @param id - the id of the thread or user who may access this database
     */
    public void lock (String id) {
	this.idOfLocker = id;
    }
    
    /**
     * Removes any locking on the database.
     */
    public void unlock () {
	this.idOfLocker = null;
    }
    
    /**
     * @return true if the database has been locked.
     */
    public boolean isLocked () {
	return (this.idOfLocker != null);
    }
    
    // set once the close operation has been processed
    private volatile boolean closed;
    
    // used to keep the results of a select statement.
    private TableResult result;
    // the lock object used exclusivelly for synchronous calls.
    // this ensures that each synchronous thread is blocked
    // wen waiting for the operation to complete.
    private String syncLock;
    // toggled on/off by the synchronous thread to signal
    // that an exception has occurred.
    private boolean syncHadException;
    // if an exception has occured the thread
    // automatically informs the blocked synchronous threads.
    // this field propagates the exception from the database.
    private SQLite.Exception exception;
    // who locked this database
    private String idOfLocker;
    // the db operation queue.
    private BlockingQueue queue;
    // the database agent that executes the commands from the queue.
    private DBAgent dbAgent;  
    // the execution thread.
    private SafeTimer dbAgentTimer;   
    // the path to this database
    protected String databasePath;
    
    // log4j Logger
    private static Logger logger = Logger.getLogger ("DBOperationQ");
}
