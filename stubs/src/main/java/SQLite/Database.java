/*
 * Replacement for SQLite.Database of the javasqlite wrapper (SQLite Java Wrapper/JDBC Driver),
 * which no package registry serves. It hands on to the SQLite JDBC driver (org.xerial:sqlite-jdbc),
 * so the SQL really runs on the SQLite 3 file. Like javasqlite, a failed compile() reports
 * "error in prepare/compile" and last_error() gives the SQLite result code of the last failure
 * (here also of the failures of this database's Vms, which is where its callers look for
 * SQLITE_BUSY); the driver's own error is the cause of the exception.
 */
package SQLite;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class Database {

    /** The connection to the open database file, null while closed. */
    Connection conn;

    /** SQLite result code of the last failure. */
    private int errorCode;

    /**
     * Opens (creating it if missing) the SQLite database file.
     * @param filename the database file
     * @param mode open mode, ignored (as in javasqlite for SQLite 3)
     */
    public void open(String filename, int mode) throws Exception {
	try {
	    conn = DriverManager.getConnection("jdbc:sqlite:" + filename);
	} catch (SQLException e) {
	    throw error("unknown error in open", e);
	}
    }

    public void close() throws Exception {
	if (conn == null) {
	    return;
	}
	try {
	    conn.close();
	    conn = null;
	} catch (SQLException e) {
	    throw error(e.getMessage(), e);
	}
    }

    /**
     * Runs all statements of sql, handing their rows to cb (which may be null).
     * A newrow() returning true aborts the statements ("query aborted").
     */
    public void exec(String sql, Callback cb) throws Exception {
	Vm vm = new Vm(this, sql);
	try {
	    while (vm.prepareNext()) {
		String row[];
		while ((row = vm.fetch(cb)) != null) {
		    if (cb != null && cb.newrow(row)) {
			vm.finish();
			errorCode = 4; // SQLITE_ABORT
			throw new Exception("query aborted");
		    }
		}
	    }
	} catch (SQLException e) {
	    vm.finish();
	    throw error(e.getMessage(), e);
	}
    }

    /**
     * Compiles the first statement of sql into a Vm; Vm.step() runs it, Vm.compile()
     * compiles the next one.
     */
    public Vm compile(String sql) throws Exception {
	Vm vm = new Vm(this, sql);
	try {
	    vm.prepareNext();
	} catch (SQLException e) {
	    throw error("error in prepare/compile", e);
	}
	return vm;
    }

    /** The SQLite result code of the last failure (see Constants). */
    public int last_error() {
	return errorCode;
    }

    /** Version of the SQLite library serving the open database, "unknown" while closed. */
    public String dbversion() {
	if (conn != null) {
	    try {
		return conn.getMetaData().getDatabaseProductVersion();
	    } catch (SQLException e) {
	    }
	}
	return "unknown";
    }

    /** Version of the SQLite library. */
    public static String version() {
	try {
	    Connection c = DriverManager.getConnection("jdbc:sqlite::memory:");
	    try {
		return c.getMetaData().getDatabaseProductVersion();
	    } finally {
		c.close();
	    }
	} catch (SQLException e) {
	    return "unknown";
	}
    }

    /** Records the SQLite result code of e and makes the exception to throw. */
    Exception error(String msg, SQLException e) {
	errorCode = e.getErrorCode() & 0xff;
	Exception ex = new Exception(msg);
	ex.initCause(e);
	return ex;
    }
}
