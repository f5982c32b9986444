/*
 * Process-wide singleton that points ObjectDB at ./db and builds the entity manager factory for
 * the SystemDB persistence unit. When it opens, it also runs any one-time JPQL updates found in a
 * file there. The entity managers it hands out bypass the shared cache on read and refresh it on
 * write.
 */
package com.talnetix.base.db;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.persistence.CacheRetrieveMode;
import javax.persistence.CacheStoreMode;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.apache.log4j.Logger;

public class SystemDB implements DB {
	private static Logger logger = Logger.getLogger("com.talnetix.base.db");

	private static SystemDB	sInstance = new SystemDB();
	
	public static SystemDB getInstance() {
		return sInstance;
	}
	
	private EntityManagerFactory emf;

	private SystemDB() {
		emf = null;
	}
	
	@Override
	public void open() {
		// Set before the factory is built, so the persistence provider reads its home and
		// configuration from ./db.
		System.setProperty("objectdb.home", "./db");
		System.setProperty("objectdb.conf", "./db/objectdb.conf");
		emf = Persistence.createEntityManagerFactory("SystemDB");
		
		// See if have to execute any updates
		File dbUpdateFile = new File("./db/RecordingMetaDataUpdate.jpql");
		// One JPQL statement per line, with # lines and blank lines skipped; each statement runs
		// on its own, so a failing one is logged and the rest still run.
		if (dbUpdateFile.exists()) {
			RecordingMetaDataDAO rmdDao = new RecordingMetaDataDAO(this);

			BufferedReader br = null;
			try {
				br = new BufferedReader(new FileReader(dbUpdateFile));
				
				String jpql = null;
				try {
					while((jpql = br.readLine()) != null) {
						// The # test runs before trimming, so an indented # line is passed on as
						// JPQL.
						if (jpql.startsWith("#")) {
							continue;
						}
						
						jpql = jpql.trim();
						if ("".compareTo(jpql) == 0) {
							continue;
						}
						
						try {
							rmdDao.executeUpdate(jpql);
						} catch(Throwable t) {
							logger.error("Unexpected", t);
						}
					}
				} catch (IOException e) {
					logger.error("Unexpected", e);
				}
			} catch (FileNotFoundException e) {
				// Expected
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
					}
				}
				// Deleted whether or not reading succeeded, including after a statement failed.
				dbUpdateFile.delete();
			}
		}
	}
	
	@Override
	public void close() {
		if (emf != null) {
			emf.close();
		}
	}
	
	public boolean isOpen() {
		// True once open has built a factory; close does not reset the field, so this stays true
		// after close.
		return (emf != null);
	}
	
	@Override
	public EntityManager createEntityManager() {
		try {
			// open must run first; if the factory is closed, the IllegalStateException is caught
			// and null is returned.
			EntityManager em = emf.createEntityManager();
			// BYPASS reads from the database instead of the shared cache; REFRESH updates the
			// cache with what is read.
			em.setProperty("javax.persistence.cache.retrieveMode", CacheRetrieveMode.BYPASS);
			em.setProperty("javax.persistence.cache.storeMode", CacheStoreMode.REFRESH);
			return em;
		} catch(IllegalStateException e) {
			return null;
		}
	}
}
