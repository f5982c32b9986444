/*
 * Stand-alone program that opens SystemDB and fills in RecordingMetaData records whose multicast
 * field is null, setting emergency, broadcast and multicast to false. It first counts these
 * records in one transaction, then fetches and updates up to 100 of them per transaction until it
 * has processed as many pages as the count implies. Any failure rolls back the current transaction
 * and ends the update. main exits with -1 if the database, the entity manager or the update fails.
 */
package com.talnetix.base.db;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

public class SystemDBUpdater {
	private EntityManager em;
	
	private void updateFor1060() {
		System.out.println("Checking for 10.6.0 update ...");
		
		// Create a query which should find all those records without a multicast field and only do this update
		// if we find some ...
		CriteriaBuilder cb = em.getCriteriaBuilder();
		CriteriaQuery<Long> cq = cb.createQuery(Long.class);
		Root<RecordingMetaData> r = cq.from(RecordingMetaData.class);
		Path<String> po = r.get("multicast");
		Predicate wherePredicate = cb.isNull(po);
		// Counts only; the count decides how many pages the loop below runs, not which records
		// each page touches.
		cq.select(cb.count(r)).where(wherePredicate);

		TypedQuery<Long> tq = em.createQuery(cq);
		System.out.println(tq.toString());
		Long rowCount = null;
		
		try {
			em.getTransaction().begin();
			rowCount = tq.getSingleResult();
			em.getTransaction().commit();
		} catch(Throwable t) {
			em.getTransaction().rollback();
			t.printStackTrace();
			return;
		}
		System.out.println("Records to update: " + rowCount);
		if (rowCount <= 0) {
			System.out.println("Update for 10.6.0 not required");
			return;
		}
			
		int pageSize = 100;
		// Ceiling division: 250 records give 250/100 = 2 pages, plus one for the remaining 50, so
		// 3.
		long pageCount = rowCount / pageSize;
		if (rowCount > (pageSize * pageCount)) {
			pageCount += 1;
		}
		
		long actualPageNo = 0;

		while (actualPageNo < pageCount) {
			long startRow = (actualPageNo * pageSize);
			if ((startRow + pageSize) < rowCount) {
				System.out.println("Updating records " + startRow + " to " + (startRow + pageSize - 1));
			} else {
				// Progress text only; for 250 records the last page prints 200 to 250.
				System.out.println("Updating records " + startRow + " to " + rowCount);
			}
			
			CriteriaBuilder cbu = em.getCriteriaBuilder();
			CriteriaQuery<RecordingMetaData> cqu = cbu.createQuery(RecordingMetaData.class);
			Root<RecordingMetaData> ru = cqu.from(RecordingMetaData.class);
			Path<String> pou = ru.get("multicast");
			Predicate wpu = cbu.isNull(pou);
			cqu.select(ru).where(wpu);
			TypedQuery<RecordingMetaData> tqu = em.createQuery(cqu).setFirstResult(0).setMaxResults(pageSize);
			System.out.println(tqu.toString());
			
			try {
				em.getTransaction().begin();
				List<RecordingMetaData> res = tqu.getResultList();
				for(RecordingMetaData rmd : res) {
					// Making multicast non-null takes the record out of the filter, which is why
					// each page query can start at row 0.
					rmd.setEmergency(Boolean.FALSE);
					rmd.setBroadcast(Boolean.FALSE);
					rmd.setMulticast(Boolean.FALSE);
					em.merge(rmd);
				}
				em.getTransaction().commit();
				actualPageNo += 1;	// On to the next page - note we don't have to skip over records because the query we are making identifies the records
									// that we have just changed - there is no need to skip over any :)
			} catch(Throwable t) {
				// Only the failing page is rolled back; earlier pages stay committed, so running
				// the updater again continues with the records still null.
				em.getTransaction().rollback();
				t.printStackTrace();
				return;
			}
		}
		
		System.out.println("Update for 10.6.0 done");
	}
	
	public SystemDBUpdater(EntityManager em) {
		this.em = em;
	}
	
	public static void main(String[] args) {
		System.out.println("System DB updater starting ...");
		try {
			SystemDB.getInstance().open();
		} catch(Exception e) {
			e.printStackTrace();
			System.exit(-1);
		}
		
		// Null means SystemDB caught an IllegalStateException from its factory.
		EntityManager em = SystemDB.getInstance().createEntityManager();
		if (em == null) {
			System.err.println("Cannot create an Entity Manager");
			System.exit(-1);
		}
		
		SystemDBUpdater sdu = new SystemDBUpdater(em);
		try {
			sdu.updateFor1060();
		} catch(Throwable t) {
			t.printStackTrace();
			System.exit(-1);
		}
		
		// Cleanup
		em.close();
		SystemDB.getInstance().close();
		System.out.println("System DB updater done");
		// Exit code 0 on success; every failure above exits with -1.
		System.exit(0);
	}
}
