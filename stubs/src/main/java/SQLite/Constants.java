/*
 * Replacement for SQLite.Constants of the javasqlite wrapper (SQLite Java Wrapper/JDBC Driver),
 * which no package registry serves: the SQLite result codes its callers compare with
 * Database.last_error().
 */
package SQLite;

public final class Constants {

    /** The database file is locked. */
    public static final int SQLITE_BUSY = 5;
}
