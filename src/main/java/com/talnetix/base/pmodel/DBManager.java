package com.talnetix.base.pmodel;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * Opens each database once and hands out the open DBase. The main database is
 * opened through three DBase (three operation queues on the same file) so that
 * the recorder, the archiver and the user interfaces do not queue behind each other.
 */
public class DBManager {
	private static Logger logger = Logger.getLogger("com.talnetix.base.pmodel"); //$NON-NLS-1$

	// open databases by file path
	private static Hashtable databases = new Hashtable();
	// the second and third queues on the main database
	private static DBase mainDB2;
	private static DBase mainDB3;
	// id of the next database queue opened
	private static int nextId = 1;

	private DBManager() {
	}

	/**
	 * @return the main recordings database.
	 */
	public static DBase getMainDB() throws SQLite.Exception {
		return getDB(DBConstants.DB_MAIN);
	}

	/**
	 * @return a second queue on the main recordings database.
	 */
	public static synchronized DBase getMainDB2() throws SQLite.Exception {
		if (mainDB2 == null || mainDB2.isClosed()) {
			getMainDB(); // the first queue prepares the file and its table
			mainDB2 = new DBase(DBConstants.DB_MAIN, nextId++);
		}
		return mainDB2;
	}

	/**
	 * @return a third queue on the main recordings database.
	 */
	public static synchronized DBase getMainDB3() throws SQLite.Exception {
		if (mainDB3 == null || mainDB3.isClosed()) {
			getMainDB(); // the first queue prepares the file and its table
			mainDB3 = new DBase(DBConstants.DB_MAIN, nextId++);
		}
		return mainDB3;
	}

	/**
	 * @return the media database (copy of an archive's database).
	 */
	public static DBase getMediaDB() throws SQLite.Exception {
		return getDB(DBConstants.getDB_MEDIA());
	}

	/**
	 * Opens the database file at the path (creating it if needed) or returns it if already open.
	 * @param path database file path
	 * @return the open database
	 */
	public static synchronized DBase getDB(String path) throws SQLite.Exception {
		DBase db = (DBase) databases.get(path);
		if (db == null || db.isClosed()) {
			logger.info("Opening database " + path); //$NON-NLS-1$
			db = new DBase(path, nextId++);
			databases.put(path, db);
		}
		return db;
	}

	/**
	 * Closes the database at the path, if it is open; for the main database, all its queues.
	 * @param path database file path
	 */
	public static synchronized void closeDB(String path) {
		DBase db = (DBase) databases.remove(path);
		if (db != null && !db.isClosed()) {
			logger.info("Closing database " + path); //$NON-NLS-1$
			db.close();
		}
		if (mainDB2 != null && path.equals(mainDB2.getName())) {
			if (!mainDB2.isClosed()) {
				mainDB2.close();
			}
			mainDB2 = null;
		}
		if (mainDB3 != null && path.equals(mainDB3.getName())) {
			if (!mainDB3.isClosed()) {
				mainDB3.close();
			}
			mainDB3 = null;
		}
	}

	/**
	 * Closes every open database.
	 */
	public static synchronized void closeAllDB() {
		ArrayList paths = new ArrayList();
		Enumeration e = databases.keys();
		while (e.hasMoreElements()) {
			paths.add(e.nextElement());
		}
		if (mainDB2 != null) {
			paths.add(mainDB2.getName());
		}
		if (mainDB3 != null) {
			paths.add(mainDB3.getName());
		}
		for (int i = 0; i < paths.size(); i++) {
			closeDB((String) paths.get(i));
		}
	}
}
