/*
 * Replacement for SQLite.Exception of the javasqlite wrapper (SQLite Java Wrapper/JDBC Driver),
 * which no package registry serves. The error raised by the SQLite.Database and SQLite.Vm
 * replacements in this package.
 */
package SQLite;

public class Exception extends java.lang.Exception {

    public Exception(String msg) {
	super(msg);
    }
}
