package com.talnetix.base.pmodel;

import com.talnetix.tech.util.FileMgr;

/**
 * The database files of the recorder, kept in the server's temporary folder.
 */
public class DBConstants {

	/** The main recordings database. */
	public static final String DB_MAIN = FileMgr.getFullTempPath("mainDB"); //$NON-NLS-1$

	/**
	 * The media database: the copy of an archive's database (CD/DVD) that is searched.
	 * @return path of the media database file
	 */
	public static String getDB_MEDIA() {
		return FileMgr.getFullTempPath("mediaDB"); //$NON-NLS-1$
	}
}
