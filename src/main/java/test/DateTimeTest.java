/*
 * Persists four timestamps through JPA, storing each one three ways in the nested DateTime entity:
 * the full instant, the date at local midnight, and the time of day placed on 1 January 1970. main
 * parses the strings and persists them in one transaction, then counts the rows and looks for
 * stored times earlier than midnight. It then prints the rows sorted by the date and time fields,
 * and again by the full timestamp, so the two orders can be compared. The entity constructor calls
 * the static helpers getDateOf, getTimeOf and roundDownDateTime to split each Date into its parts.
 */
package test;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.persistence.SequenceGenerator;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

public class DateTimeTest {
	static public void main (String [] args) {
		// The pattern matches the literal strings below, e.g. "2015.12.09 21:26:19", and parsing
		// uses the default time zone.
		SimpleDateFormat dtf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		EntityManagerFactory emf = Persistence.createEntityManagerFactory("objectdb:$objectdb/deleteme/test.tmp;drop");
		EntityManager em = emf.createEntityManager();

		// All four persists share this one transaction. A string that fails to parse is only
		// logged and skipped, so the printed count can be lower than four.
		em.getTransaction().begin();
		DateTime dt = null;
		try {
			// Add a bunch of records into the database!
			dt = new DateTime(dtf.parse("2015.10.30 18:18:14"));
			em.persist(dt);
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			dt = new DateTime(dtf.parse("2015.12.09 21:26:19"));
			em.persist(dt);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			dt = new DateTime(dtf.parse("2015.12.09 00:29:02"));
			em.persist(dt);
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			dt = new DateTime(dtf.parse("2015.12.16 17:24:09"));
			em.persist(dt);
			
		} catch (ParseException e) {
			e.printStackTrace();
		}

		em.getTransaction().commit();

		// COUNT in JPQL yields a Long, hence the cast.
		Query q = em.createQuery("SELECT COUNT(r) FROM DateTime AS r");
		Long r = (Long)q.getSingleResult();

		System.out.println("TOTAL RECORDS: " + r.longValue());
		
		// A stored time of day should be at or after midnight, so any row below the {t '00:00:00'}
		// literal is reported using its toString output.
		q = em.createQuery("SELECT r from DateTime AS r " +
		" WHERE  (r.startTime < {t '00:00:00'})");
		List resultList = q.getResultList();
		if (resultList.size() > 0) {
			System.out.println("FAILED records " + resultList.size());
			System.out.println(resultList);
		}
		System.out.println("LIST OF RECORDS IN REVERESE TIME ORDER - WRONG (note 2015.12.09)");
		// Rows are ordered by the date field, then by the time-of-day field, so rows on 2015.12.09
		// at 21:26:19 and 00:29:02 are decided by the time field alone.
		q = em.createQuery("SELECT r from DateTime AS r ORDER BY r.startDate DESC, r.startTime DESC");
		resultList = q.getResultList();
		for (Iterator itr = resultList.iterator(); itr.hasNext();) {
			dt = (DateTime)itr.next();
			System.out.println(dt.getStartDateTime());
		}
		System.out.println("LIST OF RECORDS IN REVERESE TIME ORDER - CORRECT");
		// This orders on the single field that holds the whole instant.
		q = em.createQuery("SELECT r from DateTime AS r ORDER BY r.startDateTime DESC");
		resultList = q.getResultList();
		for (Iterator itr = resultList.iterator(); itr.hasNext();) {
			dt = (DateTime)itr.next();
			System.out.println(dt.getStartDateTime());
		}
		em.close();
		emf.close();
	}
	/**
	 * Drops the milliseconds, then moves the date to 1 January 1970 in the default zone and keeps
	 * hours, minutes and seconds, so 2015.12.09 21:26:19.750 becomes 1970.01.01 21:26:19.
	 */
	public static Date getTimeOf(Date date) {
		Date rondedDate = roundDownDateTime(date);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime (rondedDate);
		calendar.set(Calendar.YEAR, 1970);
		calendar.set(Calendar.MONTH, 0);
		calendar.set(Calendar.DATE, 1);
		return calendar.getTime();
	}

	/**
	 * Keeps the calendar day and clears the clock fields in the default zone, so 2015.12.09
	 * 21:26:19 gives 2015.12.09 00:00:00 local time.
	 */
	public static Date getDateOf(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime (date);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		return calendar.getTime();
	}

	/**
	 * Subtracts the remainder modulo 1000 from the epoch milliseconds, so 12345 becomes 12000.
	 * Before 1970 the remainder is negative, so -1500 moves toward zero to -1000.
	 */
	public static Date roundDownDateTime(Date dateTime) {
		long dateTimeMs = dateTime.getTime();
		long reminderMs = dateTimeMs % 1000;
		dateTimeMs -= reminderMs;
		return new Date(dateTimeMs);
	}
	
	/**
	 * The entity name is what the JPQL queries refer to, and the sequence hands out one id per
	 * allocation.
	 */
	@Entity(name="DateTime")
	@SequenceGenerator(
			name="DateTime_sequence",
			sequenceName="DateTime_sequence",
			allocationSize=1)
	public static class DateTime {
		private Long id;
		private Long version;
		private java.util.Date startDateTime;
		private java.util.Date startDate;
		private java.util.Date startTime;

		/**
		 * Copies the instant into a new Date, then derives the date-only and time-only fields from
		 * the same argument.
		 */
		public DateTime(Date d) {
			setStartDateTime (new Date(d.getTime()));
			setStartDate (getDateOf(d));
			setStartTime (getTimeOf(d));
		}
		/**
		 * Distinct instances are equal only if this one has an id and both id and version match.
		 * An instance without an id equals only itself.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if ((o != null) && (o instanceof DateTime)) {
				if (id == null) return false;
				DateTime other = (DateTime)o;
				return (id.equals(other.getId()) && version.equals(other.getVersion()));
			} else {
				return false;
			}
		}

		/**
		 * Uses identity hashing until an id is set, so the hash of an instance changes once it
		 * receives one.
		 */
		@Override
		public int hashCode() {
			if (id != null) {
				return id.hashCode();
			} else {
				return super.hashCode();
			}
		}

		/**
		 * The provider fills this from DateTime_sequence when the entity is persisted.
		 */
		@Id
		@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="DateTime_sequence")
		public Long getId() {
			return id;
		}
		public void setId(Long id) {
			this.id = id;
		}

		/**
		 * The provider maintains this version field.
		 */
		@Version
		public Long getVersion() {
			return version;
		}
		public void setVersion(Long version) {
			this.version = version;
		}

		/**
		 * Required, and stored as a full timestamp.
		 */
		@Basic(optional = false)
		@Temporal(TemporalType.TIMESTAMP)
		public java.util.Date getStartDateTime() {
			return startDateTime;
		}
		public void setStartDateTime(java.util.Date startDateTime) {
			this.startDateTime = startDateTime;
		}

		/**
		 * Stored as a date only.
		 */
		@Basic(optional = false)
		@Temporal(TemporalType.DATE)
		public java.util.Date getStartDate() {
			return startDate;
		}
		public void setStartDate(java.util.Date startDate) {
			this.startDate = startDate;
		}

		/**
		 * Stored as a time only; this is the field the midnight query in main tests.
		 */
		@Basic(optional = false)
		@Temporal(TemporalType.TIME)
		public java.util.Date getStartTime() {
			return startTime;
		}
		public void setStartTime(java.util.Date startTime) {
			this.startTime = startTime;
		}

		/**
		 * Prints all three stored views, one per line, for the failing-row report.
		 */
		public String toString() {
			StringBuffer b = new StringBuffer();
			b.append("startDateTime=" + getStartDateTime() + "\n");
			b.append("startDate=" + getStartDate() + "\n");
			b.append("startTime=" + getStartTime() + "\n");
			return b.toString();
		}
	}

}
