/*
 * Fills a database with eleven DateTime rows in one transaction, counts them, removes them all
 * with one bulk JPQL DELETE, and counts again, printing both totals. Each count and the delete run
 * in their own short transaction on the same EntityManager. The nested entity splits one timestamp
 * into a full timestamp, a date-only value and a time-only value through the static helpers at the
 * end.
 */
package test;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.jdo.annotations.Index;
import javax.jdo.annotations.Indices;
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

public class DeleteTest {

	public static void main(String[] args) {
		SimpleDateFormat dtf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		EntityManagerFactory emf = Persistence.createEntityManagerFactory("objectdb:$objectdb/deleteme/test.tmp;drop");
		EntityManager em = emf.createEntityManager();
		// All persists share this one transaction, so the rows are written together at the commit
		// below.
		em.getTransaction().begin();
		
		// Reusing dt is harmless: each persist has already registered its own object before dt is
		// reassigned.
		DateTime dt = null;
		
			// Each parse has its own try, so a failed parse skips only that row and the rest are
			// still stored.
			try {
				dt = new DateTime(dtf.parse("2015.10.31 09:18:14"), (short) 10, null, "121 Alex");
				em.persist(dt);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		
			try {
				dt = new DateTime(dtf.parse("2015.12.09 10:59:57"), (short) 10, null, "121 Alex");
				em.persist(dt);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			try {
				dt = new DateTime(dtf.parse("2015.12.10 12:46:28"), (short) 19, "555010001", "145 Annex 2");
				em.persist(dt);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			try {
				dt = new DateTime(dtf.parse("2015.12.10 12:50:05"), (short) 19, "555010001", "145 Annex 2");
				em.persist(dt);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			try {
				dt = new DateTime(dtf.parse("2015.12.10 12:41:37"), (short) 19, "555010001", "145 Annex 2");
				em.persist(dt);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			try {
				dt = new DateTime(dtf.parse("2015.12.10 10:59:58"), (short) 10, null, "121 Alex");
				em.persist(dt);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			try {
				dt = new DateTime(dtf.parse("2015.12.10 13:24:58"), (short) 10, "5550100199", "121 Alex");
				em.persist(dt);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			try {
				dt = new DateTime(dtf.parse("2015.12.10 13:26:19"), (short) 10, "5550100199", "121 Alex");
				em.persist(dt);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			try {
				dt = new DateTime(dtf.parse("2015.12.12 15:55:07"), (short) 19, null, "144 Annex 1");
				em.persist(dt);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			try {
				// This row and the next share one timestamp but differ in channel; both text
				// fields are null, which their plain @Basic mappings allow.
				dt = new DateTime(dtf.parse("2015.12.15 09:43:55"), (short) 7, null, null);
				em.persist(dt);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			try {
				dt = new DateTime(dtf.parse("2015.12.15 09:43:55"), (short) 8, null, null);
				em.persist(dt);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
		em.getTransaction().commit();
		
		Query q = em.createQuery("SELECT COUNT(r) FROM DateTime AS r");
		em.getTransaction().begin();
		// A JPQL COUNT returns a Long, so with every parse succeeding this prints 11.
		Long r = (Long) q.getSingleResult();
		em.getTransaction().commit();
		System.out.println("TOTAL RECORDS (before delete): " + r.longValue());
		System.out.println("REMOVING ALL RECORDS");
		try 
		{
			// The bulk DELETE runs in the database and does not remove the objects that em still
			// manages from the earlier persists.
			q = em.createQuery("DELETE FROM DateTime");
			em.getTransaction().begin();
			q.executeUpdate();
			em.getTransaction().commit();
		} catch (Throwable t) 
		{
			t.printStackTrace();
			// The failure may come before begin or after it, so rollback is tried only when a
			// transaction is still open.
			if (em.getTransaction().isActive()) em.getTransaction().rollback();
		}
		q = em.createQuery("SELECT COUNT(r) FROM DateTime AS r");
		em.getTransaction().begin();
		r = (Long) q.getSingleResult();
		em.getTransaction().commit();
		System.out.println("TOTAL RECORDS (after delete): " + r.longValue());

	 	em.close();
	 	emf.close();
	}
	
	

	/**
	 * These JDO index annotations add composite and single-field indexes over the split date,
	 * time, channel and text fields.
	 */
	@Entity(name = "DateTime")
	@SequenceGenerator (name="DateTime_sequence", sequenceName="DateTime_sequence", allocationSize=1) 
	@Indices(value = { @Index(members = { "startDate", "startTime", "channelNumber" }),
							@Index(members="startDate"),
							@Index(members="startTime"),
							@Index(members = { "startDate", "mapToCli", "mapFromCli" }),
							@Index(members = { "startDate", "startTime", "mapToCli", "mapFromCli" }) })

	public static class DateTime {
		// Stays null until persist assigns a value from the sequence, which hands out ids one at a
		// time.
		private Long id;
		private Long version;
		private Date startDateTime; //SQL Timestamp (mysql - like :  datetime)
		private Date startDate; // SQL DATE (mysql-like - like: date)
		private Date startTime; // SQL TIME
		private Short channelNumber;
		private String mapToCli;
		private String mapFromCli;

		// For 2015.12.10 12:46:28, startDate becomes 2015-12-10 00:00:00 and startTime becomes
		// 1970-01-01 12:46:28, both in the default time zone.
		public DateTime(Date d, Short channelNumber, String mapToCli, String mapFromCli) {
			// Stores a copy, so later changes to the caller's Date leave this field as it was.
			setStartDateTime(new Date(d.getTime()));
			setStartDate(getDateOf(d));
			setStartTime(getTimeOf(d));
			setChannelNumber(channelNumber);
			setMapToCli(mapToCli);
			setMapFromCli(mapFromCli);
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (o == null || !(o instanceof DateTime)) {
				return false;
			}
			// An object without an id equals only itself, as the identity check above shows.
			if (this.id == null) {
				return false;
			}
			DateTime other = (DateTime) o;
			// The version must match too, so two copies of one row at different versions are not
			// equal.
			return this.id.equals(other.getId()) && this.version.equals(other.getVersion());
		}

		@Override
		public int hashCode() {
			if (this.id != null) {
				return this.id.hashCode();
			}
			// Before an id is assigned, the hash is the identity hash and changes once the id is
			// set.
			return super.hashCode();
		}

		// Because the annotations sit on getters, the provider reads and writes the fields through
		// these accessors.
		@Id
		@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "DateTime_sequence")
		public Long getId() {
			return this.id;
		}

		public void setId(Long id) {
			this.id = id;
		}

		// The provider fills and raises this value on its own; equals depends on it.
		@Version
		public Long getVersion() {
			return this.version;
		}

		public void setVersion(Long version) {
			this.version = version;
		}

		@Basic(optional = false)
		@Temporal(TemporalType.TIMESTAMP)
		public Date getStartDateTime() {
			return startDateTime;
		}

		public void setStartDateTime(Date startDateTime) {
			this.startDateTime = startDateTime;
		}

		@Basic(optional = false)
		@Temporal(TemporalType.DATE)
		public Date getStartDate() {
			return startDate;
		}

		public void setStartDate(Date startDate) {
			this.startDate = startDate;
		}

		@Basic(optional = false)
		@Temporal(TemporalType.TIME)
		public Date getStartTime() {
			return startTime;
		}

		public void setStartTime(Date startTime) {
			this.startTime = startTime;
		}

		@Basic(optional = false)
		public Short getChannelNumber() {
			return channelNumber;
		}

		public void setChannelNumber(Short channelNumber) {
			this.channelNumber = channelNumber;
		}

		@Basic
		public String getMapToCli() {
			return mapToCli;
		}

		public void setMapToCli(String mapToCli) {
			this.mapToCli = mapToCli;
		}

		@Basic
		public String getMapFromCli() {
			return mapFromCli;
		}

		public void setMapFromCli(String mapFromCli) {
			this.mapFromCli = mapFromCli;
		}
		
		@Override
		public String toString() {
			StringBuffer b = new StringBuffer();
			b.append("startDateTime=" + getStartDateTime() + "\n");
			b.append("startDate=" + getStartDate() + "\n");
			b.append("startTime=" + getStartTime() + "\n");
			b.append("channelNumber=" + getChannelNumber() + "\n");
			b.append("mapToCli=" + getMapToCli() + "\n");
			b.append("mapFromCli=" + getMapFromCli() + "\n");
			return b.toString();
		}
		
	}

	// Keeps only the time of day (whole seconds), placed on 1970-01-01
	public static Date getTimeOf(Date date) {
		// Dropping milliseconds first means 12:46:28.750 ends up as 1970-01-01 12:46:28.000.
		Date rondedDate = roundDownDateTime(date);
		// The calendar uses the default time zone, so the stored clock time is local time.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(rondedDate);
		calendar.set(Calendar.YEAR, 1970);
		calendar.set(Calendar.MONTH, Calendar.JANUARY); // JANUARY --> 0
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return calendar.getTime();
	}

	/**
	 * Clears all time fields, giving local midnight of the same day.
	 */
	public static Date getDateOf(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		return calendar.getTime();
	}

	public static Date roundDownDateTime(Date dateTime) {
		long dateTimeMs = dateTime.getTime();
		// For 1449751588750 ms the remainder is 750 and the result is 1449751588000. For times
		// before 1970 the remainder is negative, so the result moves forward to the whole second
		// nearer the epoch.
		long reminderMs = dateTimeMs % 1000;
		dateTimeMs -= reminderMs;
		return new Date(dateTimeMs);
	}


}
