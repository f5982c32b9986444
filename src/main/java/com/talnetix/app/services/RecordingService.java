package com.talnetix.app.services;

import com.talnetix.app.bom.Recording;
import com.talnetix.base.db.RecordingMetaData;
import com.talnetix.base.db.RecordingMetaDataDAO;
import com.talnetix.base.db.SystemDB;
import com.talnetix.base.pmodel.DateExtensionCriteria;
import com.talnetix.base.search.SearchCriteria;
import com.talnetix.base.search.SearchRangeResult;
import com.talnetix.base.util.DateTimeFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.apache.log4j.Logger;

/**
 * The recordings of the system database (RecordingMetaData of SystemDB): counts, file sizes, searches by
 * SearchCriteria, notes, the recorder id and the JPQL queries of a remote administrator.
 */
public class RecordingService
{
	private static RecordingService sInstance = new RecordingService();
	private static Logger logger = Logger.getLogger("com.talnetix.app.services");

	private static final String FROM = " FROM RecordingMetaData AS r ";
	private static final String NOT_ARCHIVED = " WHERE r.archived = false";
	private static final String TAGGED = " WHERE r.tagged = true";

	public static RecordingService getInstance()
	{
		return sInstance;
	}

	public long getCountOfAll()
	{
		return count("");
	}

	public long getCountOfNotArchived()
	{
		return count(NOT_ARCHIVED);
	}

	public long getCountOfTagged()
	{
		return count(TAGGED);
	}

	public long getCount(SearchCriteria sc)
	{
		return count(sc.getJPQLWhereClause());
	}

	public long getFileSizeOfAll()
	{
		return fileSize("");
	}

	public long getFileSizeOfNotArchived()
	{
		return fileSize(NOT_ARCHIVED);
	}

	public long getFileSizeOfTagged()
	{
		return fileSize(TAGGED);
	}

	public long getFileSize(SearchCriteria sc)
	{
		return fileSize(sc.getJPQLWhereClause());
	}

	/**
	 * @return the Recordings that the criteria match, newest first, at most criteria.getRecordCnt() (0: all)
	 */
	public List find(SearchCriteria criteria)
	{
		return toRecordings(query(criteria.getJPQLQuery(), 0, criteria.getRecordCnt()));
	}

	public Recording findOldest()
	{
		List found = toRecordings(query("SELECT r" + FROM + "ORDER BY r.startDateTime ASC", 0, 1));
		return found.isEmpty() ? null : (Recording) found.get(0);
	}

	public Recording findYoungest()
	{
		List found = toRecordings(query("SELECT r" + FROM + "ORDER BY r.startDateTime DESC", 0, 1));
		return found.isEmpty() ? null : (Recording) found.get(0);
	}

	/**
	 * @return the first and last date (yyyy.MM.dd) and the number of the recordings that the criteria match
	 */
	public SearchRangeResult getSearchRangeResult(SearchCriteria criteria)
	{
		Object[] row = (Object[]) query("SELECT MIN(r.startDate), MAX(r.startDate), COUNT(r)" + FROM
			+ criteria.getJPQLWhereClause(), 0, 0).get(0);
		if (row[0] == null)
			return new SearchRangeResult(null, null, 0);
		return new SearchRangeResult(DateTimeFormatter.getFormattedDate((Date) row[0], false),
			DateTimeFormatter.getFormattedDate((Date) row[1], false), ((Number) row[2]).intValue());
	}

	/**
	 * @return the DateExtensionCriteria of each date and extension (called or calling) recorded, by date
	 */
	public List getExtensionByDate()
	{
		return getDateExtensionCriteria(true);
	}

	/**
	 * @return the DateExtensionCriteria of each extension (called or calling) and date recorded, by extension
	 */
	public List getDateByExtension()
	{
		return getDateExtensionCriteria(false);
	}

	/**
	 * Stores the notes of the recording given (found by its database key).
	 */
	public void setNotes(Recording rec) throws ServiceException
	{
		EntityManager em = SystemDB.getInstance().createEntityManager();
		try
		{
			em.getTransaction().begin();
			RecordingMetaData rmd = em.find(RecordingMetaData.class, new Long(rec.getDbKey()));
			if (rmd == null)
				throw new ServiceException("No recording with ID=" + rec.getDbKey());
			rmd.setNotes(rec.getEncodedNotes());
			em.getTransaction().commit();
		}
		catch (RuntimeException e)
		{
			throw new ServiceException("Cannot store the notes", e);
		}
		finally
		{
			if (em.getTransaction().isActive())
				em.getTransaction().rollback();
			em.close();
		}
	}

	/**
	 * Gives every recording the recorder id given.
	 */
	public void setRecorderId(String recorderId) throws ServiceException
	{
		executeUpdate("UPDATE RecordingMetaData r SET r.recorderId = '" + recorderId.replaceAll("'", "''") + "'");
	}

	public List getResultList(String jpql) throws ServiceException
	{
		return getResultList(0, 0, jpql);
	}

	/**
	 * @param pageSize the largest number of results, 0 for all
	 */
	public List getResultList(long startRow, int pageSize, String jpql) throws ServiceException
	{
		try
		{
			return query(jpql, (int) startRow, pageSize);
		}
		catch (RuntimeException e)
		{
			throw new ServiceException("Query failed: " + jpql, e);
		}
	}

	public Object getSingleResult(String jpql) throws ServiceException
	{
		EntityManager em = SystemDB.getInstance().createEntityManager();
		try
		{
			return em.createQuery(jpql).getSingleResult();
		}
		catch (RuntimeException e)
		{
			throw new ServiceException("Query failed: " + jpql, e);
		}
		finally
		{
			em.close();
		}
	}

	/**
	 * Runs a JPQL UPDATE or DELETE.
	 * @return the number of recordings updated or deleted
	 */
	public int executeUpdate(String jpql) throws ServiceException
	{
		try
		{
			return new RecordingMetaDataDAO(SystemDB.getInstance()).executeUpdate(jpql);
		}
		catch (RuntimeException e)
		{
			throw new ServiceException("Update failed: " + jpql, e);
		}
	}

	private long count(String where)
	{
		return ((Number) query("SELECT COUNT(r)" + FROM + where, 0, 0).get(0)).longValue();
	}

	private long fileSize(String where)
	{
		Number size = (Number) query("SELECT SUM(r.fileSize)" + FROM + where, 0, 0).get(0);
		return (size == null) ? 0 : size.longValue();
	}

	private List query(String jpql, int firstRow, int maxRows)
	{
		logger.debug(jpql);
		EntityManager em = SystemDB.getInstance().createEntityManager();
		try
		{
			Query q = em.createQuery(jpql).setFirstResult(firstRow);
			if (maxRows > 0)
				q.setMaxResults(maxRows);
			return new ArrayList(q.getResultList());
		}
		finally
		{
			em.close();
		}
	}

	private List toRecordings(List found)
	{
		List recordings = new ArrayList();
		for (Iterator itr = found.iterator(); itr.hasNext();)
			recordings.add(((RecordingMetaData) itr.next()).toRecording());
		return recordings;
	}

	private List getDateExtensionCriteria(boolean byDate)
	{
		TreeMap sorted = new TreeMap();
		String[] columns = { "r.toExtension", "r.fromExtension" };
		for (int i = 0; i < columns.length; i++)
		{
			Iterator itr = query("SELECT DISTINCT r.startDate, " + columns[i] + FROM, 0, 0).iterator();
			while (itr.hasNext())
			{
				Object[] row = (Object[]) itr.next();
				String date = DateTimeFormatter.getFormattedDate((Date) row[0], false);
				String extension = (String) row[1];
				if (!byDate && (extension == null || extension.length() == 0))
					continue;
				String ext = (extension == null) ? "" : extension;
				sorted.put(byDate ? date + "\n" + ext : ext + "\n" + date, new DateExtensionCriteria(date, extension));
			}
		}
		return new ArrayList(sorted.values());
	}

	private RecordingService()
	{
	}
}
