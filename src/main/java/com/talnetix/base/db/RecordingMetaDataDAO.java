package com.talnetix.base.db;

import javax.persistence.EntityManager;

import org.apache.log4j.Logger;

/**
 * Data access to the RecordingMetaData objects of a database.
 */
public class RecordingMetaDataDAO {
	private static Logger logger = Logger.getLogger("com.talnetix.base.db");

	private DB db;

	public RecordingMetaDataDAO(DB db) {
		this.db = db;
	}

	/**
	 * Runs a JPQL UPDATE or DELETE statement in its own transaction.
	 * @param jpql the statement
	 * @return the number of objects updated or deleted
	 */
	public int executeUpdate(String jpql) {
		EntityManager em = db.createEntityManager();
		try {
			em.getTransaction().begin();
			int count = em.createQuery(jpql).executeUpdate();
			em.getTransaction().commit();
			logger.info(count + " updated by: " + jpql);
			return count;
		} catch (RuntimeException e) {
			if (em.getTransaction().isActive()) {
				em.getTransaction().rollback();
			}
			throw e;
		} finally {
			em.close();
		}
	}
}
