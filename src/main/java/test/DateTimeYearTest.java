/*
 * Steps through every second of 2016 in the default time zone, using one database per hour, and
 * persists one DateTime entity per second. For each hour, main opens a factory whose URL carries
 * that hour's timestamp and commits one transaction per record. It then counts the rows and runs
 * the query for stored times before midnight. The manager and factory are closed in a finally
 * block, and the first hour with a failing row ends the process with status -1. The static helpers
 * and the nested entity split each instant into a full timestamp, a local-midnight date and a 1970
 * time of day.
 */
package test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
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

public class DateTimeYearTest {
	static public void main (String [] args) {
		// This format is used only for database names, e.g. test.2016.01.01-00.00.00 for the first
		// hour.
		SimpleDateFormat dtf = new SimpleDateFormat("yyyy.MM.dd-HH.mm.ss");
		// getInstance starts from the current time, so every field down to milliseconds is set.
		// The bounds are 1 January 2016 inclusive and 1 January 2017 exclusive.
		Calendar startDateTime = Calendar.getInstance();
		startDateTime.set(Calendar.YEAR, 2016);
		startDateTime.set(Calendar.MONTH, 0);
		startDateTime.set(Calendar.DATE, 1);
		startDateTime.set(Calendar.MILLISECOND, 0);
		startDateTime.set(Calendar.SECOND, 0);
		startDateTime.set(Calendar.MINUTE, 0);
		startDateTime.set(Calendar.HOUR_OF_DAY, 0);
		
		Calendar endDateTime = Calendar.getInstance();
		endDateTime.set(Calendar.YEAR, 2017);
		endDateTime.set(Calendar.MONTH, 0);
		endDateTime.set(Calendar.DATE, 1);
		endDateTime.set(Calendar.MILLISECOND, 0);
		endDateTime.set(Calendar.SECOND, 0);
		endDateTime.set(Calendar.MINUTE, 0);
		endDateTime.set(Calendar.HOUR_OF_DAY, 0);

		// The inner loop leaves startDateTime at hourAfter, so each pass of this loop covers the
		// next hour.
		while (startDateTime.before(endDateTime)) {
			EntityManagerFactory emf = Persistence.createEntityManagerFactory("objectdb:$objectdb/deleteme/test." + dtf.format(startDateTime.getTime()) + ";drop");
			EntityManager em = emf.createEntityManager();
			// Set hourAfter to the current start time plus one hour
			Calendar hourAfter = Calendar.getInstance();
			// Every clock field is copied, so nothing from the current time remains in hourAfter.
			hourAfter.set(Calendar.YEAR, startDateTime.get(Calendar.YEAR));
			hourAfter.set(Calendar.MONTH, startDateTime.get(Calendar.MONTH));
			hourAfter.set(Calendar.DATE, startDateTime.get(Calendar.DATE));
			hourAfter.set(Calendar.MILLISECOND, startDateTime.get(Calendar.MILLISECOND));
			hourAfter.set(Calendar.SECOND, startDateTime.get(Calendar.SECOND));
			hourAfter.set(Calendar.MINUTE, startDateTime.get(Calendar.MINUTE));
			hourAfter.set(Calendar.HOUR_OF_DAY, startDateTime.get(Calendar.HOUR_OF_DAY));
			// Adding to HOUR_OF_DAY carries into day, month and year, so the hour after 31
			// December 23:00 is 1 January 2017 00:00, and the outer loop ends there.
			hourAfter.add(Calendar.HOUR_OF_DAY, 1);
			System.out.println("Testing for " + startDateTime.getTime().toString());

			List resultList = null;
			try {
				// Each record is committed on its own, giving 3600 records for an ordinary hour.
				while (startDateTime.before(hourAfter)) {
					em.getTransaction().begin();
					DateTime dt = new DateTime(startDateTime.getTime());
					em.persist(dt);
					em.getTransaction().commit();
					// Increment the test time.
					startDateTime.add(Calendar.SECOND, 1);
					// This is true once per minute, when the added second carries over, and prints
					// a progress line.
					if (startDateTime.get(Calendar.SECOND) == 0) {
						System.out.println(startDateTime.getTime().toString());
					}
				}

				Query q = em.createQuery("SELECT COUNT(r) FROM DateTime AS r");
				Long r = (Long)q.getSingleResult();

				System.out.println("TOTAL RECORDS: " + r.longValue());
				
				// resultList is kept after the finally block for the exit check below.
				q = em.createQuery("SELECT r from DateTime AS r " +
				" WHERE  (r.startTime < {t '00:00:00'})");
				resultList = q.getResultList();
				if (resultList.size() > 0) {
					System.out.println("FAILED records " + resultList.size());
					System.out.println(resultList);
				}
			} finally {
				// Both are closed whether or not the inserts or queries throw, before the next
				// hour's database is opened.
				em.close();
				emf.close();
			}
			// The run stops at the first failing hour, after that hour's resources are closed.
			if (resultList.size() > 0) System.exit(-1);
		}
	}
	/**
	 * Drops the milliseconds, then moves the date to 1 January 1970 in the default zone, so
	 * 2016.03.05 14:07:09.400 becomes 1970.01.01 14:07:09.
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
	 * Clears hours through milliseconds in the default zone, keeping the calendar day.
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
	 * Removes the remainder modulo 1000 from the epoch milliseconds, so 2999 becomes 2000.
	 */
	public static Date roundDownDateTime(Date dateTime) {
		long dateTimeMs = dateTime.getTime();
		long reminderMs = dateTimeMs % 1000;
		dateTimeMs -= reminderMs;
		return new Date(dateTimeMs);
	}
	
	/**
	 * The queries in main refer to this entity name, and ids come one at a time from
	 * DateTime_sequence.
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
		 * The three fields derive from one instant, and the full timestamp is stored as a new Date
		 * copy.
		 */
		public DateTime(Date d) {
			setStartDateTime (new Date(d.getTime()));
			setStartDate (getDateOf(d));
			setStartTime (getTimeOf(d));
		}
		/**
		 * Distinct instances are equal only if this one has an id and the id and version both
		 * match.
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
		 * The hash is the id's hash once an id is set, and identity-based before that.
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
		 * Generated from the sequence on persist.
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
		 * Maintained by the provider.
		 */
		@Version
		public Long getVersion() {
			return version;
		}
		public void setVersion(Long version) {
			this.version = version;
		}

		/**
		 * Full instant, required.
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
		 * Date part only.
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
		 * Time part only, tested by the midnight query.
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
		 * Lists all three fields, one per line, for the failure output.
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
