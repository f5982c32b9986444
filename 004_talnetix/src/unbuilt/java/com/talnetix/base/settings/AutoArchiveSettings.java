package com.talnetix.base.settings;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * AutoArchiveSettings manages the conditions and settings to automatically archive call data.
 */
public class AutoArchiveSettings extends ArchiveSettings implements Serializable {

	private static final long serialVersionUID = 5329222277302501288L;

	/**
	 * If disk full reminder is enabled
	 */
	private boolean enableDiskFullReminder;

	/**
	 * When disk full reminder is enabled, the disk percentage full where a reminder is issued.
	 */
	private int diskFullReminderPercentage;

	/**
	 * When auto archive is enabled, the period between automatic archives.
	 */
	private int autoArchivePeriod;

	/**
	 * Enables automatic archiving of call data.
	 */
	private boolean enableAutoArchive;

	/**
	 * Type of archive period.
	 */
	private int archivePeriodType;

	/**
	 * The next day for an automatic archive.
	 */
	private Date nextAutoArchive;

	/**
	 * AutoArchiving Settings.
	 * 
	 * @param enableDiskFullReminder
	 *            if reminders for archiving should be enabled.
	 * @param diskFullReminderPercentage
	 *            disk used percentage where a reminder to archive conditions is displayed.
	 * @param enableAutoArchive
	 *            whether to automatically archive data.
	 * @param autoArchivePeriod
	 *            how often to archive data.
	 * @param archivePeriodType
	 *            type of auto archive period.
	 * @param nextAutoArchive
	 *            the next day for an automatic archive.
	 * @param deviceType
	 *            the type of device to archive to.
	 * @param nsType
	 *            the type of network share.
	 * @param nsPath
	 *            the path to the network share.
	 * @param nsUserName
	 *            the network share user name.
	 * @param nsPassword
	 *            the network share password.
	 */
	public AutoArchiveSettings(boolean enableDiskFullReminder, int diskFullReminderPercentage, boolean enableAutoArchive, int autoArchivePeriod,
			ArchivePeriodType archivePeriodType, Date nextAutoArchive, ArchiveDeviceType deviceType, NetworkShareType nsType, String nsPath, String nsUserName, String nsPassword) {
		// Base settings are applied first, then each value goes through its setter. An
		// out-of-range percentage or period throws IllegalArgumentException. A null period type
		// fails on getType().
		super(deviceType, nsType, nsPath, nsUserName, nsPassword);
		this.setEnableDiskFullReminder(enableDiskFullReminder);
		this.setDiskFullReminderPercentage(diskFullReminderPercentage);
		this.setEnableAutoArchive(enableAutoArchive);
		this.setAutoArchivePeriod(autoArchivePeriod);
		this.setArchivePeriodType(archivePeriodType.getType());
		this.setNextAutoArchive(nextAutoArchive);
	}

	/**
	 * AutoArchiveSettings copy constructor.
	 * 
	 * @param s
	 *            the object to copy.
	 */
	public AutoArchiveSettings(AutoArchiveSettings s) {
		super(s);
		this.setEnableDiskFullReminder(s.enableDiskFullReminder);
		this.setDiskFullReminderPercentage(s.diskFullReminderPercentage);
		this.setEnableAutoArchive(s.enableAutoArchive);
		this.setAutoArchivePeriod(s.autoArchivePeriod);
		this.setArchivePeriodType(s.archivePeriodType);
		// The Date is copied, so later changes to the source's Date do not reach this copy. Null
		// means no next archive date is set.
		if (s.nextAutoArchive != null) {
			this.setNextAutoArchive(new Date(s.nextAutoArchive.getTime()));
		} else {
			this.setNextAutoArchive(null);
		}
	}

	/**
	 * AutoArchiveSettings bean constructor. Set defaults.
	 */
	public AutoArchiveSettings() {
		// The implicit base constructor has already applied the archive defaults: CD device,
		// NetworkShareType.WIN and empty strings. This adds: reminder off at 75 percent, auto
		// archive off, a period of 1 in ArchivePeriodType.DAYS, and no next date.
		this.setEnableDiskFullReminder(false);
		this.setDiskFullReminderPercentage(75);
		this.setEnableAutoArchive(false);
		this.setAutoArchivePeriod(1);
		this.setArchivePeriodType(ArchivePeriodType.DAYS.getType());
		this.setNextAutoArchive(null);
	}

	/**
	 * Get the disk full reminder percentage
	 * 
	 * @return the disk full reminder percentage.
	 */
	public int getDiskFullReminderPercentage() {
		return this.diskFullReminderPercentage;
	}

	/**
	 * Get if the disk full reminder is enabled.
	 * 
	 * @return if the disk full reminder is enabled.
	 */
	public boolean isEnableDiskFullReminder() {
		return this.enableDiskFullReminder;
	}

	/**
	 * Get the archive period type
	 * 
	 * @return the archive period type
	 */
	public int getArchivePeriodType() {
		return this.archivePeriodType;
	}

	/**
	 * Get the period, or number of ArchivePeriodType, between automatic archives.
	 * 
	 * @return the auto archive period.
	 */
	public int getAutoArchivePeriod() {
		return this.autoArchivePeriod;
	}

	/**
	 * Get if automatic archiving is enabled.
	 * 
	 * @return if automatic archiving is enabled.
	 */
	public boolean isEnableAutoArchive() {
		return this.enableAutoArchive;
	}

	/**
	 * Get the next day for an automatic archive.
	 * 
	 * @return the next day for an automatic archive.
	 */
	public Date getNextAutoArchive() {
		// Returns the stored Date itself, so a caller that changes it changes these settings.
		return this.nextAutoArchive;
	}

	/**
	 * Set the next day for an automatic archive.
	 * 
	 * @param date
	 *            the next day for an automatic archive.
	 */
	public void setNextAutoArchive(Date date) {
		// Keeps the caller's Date object, not a copy. Null is accepted.
		this.nextAutoArchive = date;
	}

	/**
	 * Set the disk full reminder percentage.
	 * 
	 * @param diskFullReminderPercentage
	 *            the disk full reminder percentage.
	 */
	public void setDiskFullReminderPercentage(int diskFullReminderPercentage) {
		// The range is inclusive: both 0 and 100 are accepted.
		if (diskFullReminderPercentage < 0 || diskFullReminderPercentage > 100) {
			throw new IllegalArgumentException("Disk percentage must be between 0 and 100");
		}
		this.diskFullReminderPercentage = diskFullReminderPercentage;
		return;
	}

	/**
	 * Set disk full reminder enablement.
	 * 
	 * @param enable
	 *            disk full reminder enablement.
	 */
	public void setEnableDiskFullReminder(boolean enable) {
		this.enableDiskFullReminder = enable;
	}

	/**
	 * Set the archive period type.
	 * 
	 * @param archivePeriodType
	 *            the archive period type.
	 */
	public void setArchivePeriodType(int archivePeriodType) {
		if (archivePeriodType < 0 || archivePeriodType >= ArchivePeriodType.types.length) {
			throw new IllegalArgumentException("Invalid archive period type " + archivePeriodType);
		}
		this.archivePeriodType = archivePeriodType;
	}

	/**
	 * Set the period, or number of ArchivePeriodType, between automatic archives.
	 * 
	 * @param autoArchivePeriod
	 *            the auto archive period.
	 */
	public void setAutoArchivePeriod(int autoArchivePeriod) {
		// The smallest accepted period is 1.
		if (autoArchivePeriod < 1) {
			throw new IllegalArgumentException("Archive period must be > 1");
		}
		this.autoArchivePeriod = autoArchivePeriod;
	}

	/**
	 * Set automatic archiving enablement.
	 * 
	 * @param enable
	 *            the auto archive enablement.
	 */
	public void setEnableAutoArchive(boolean enable) {
		this.enableAutoArchive = enable;
	}

	public String toString() {
		StringBuffer str = new StringBuffer();
		str.append("AutoArchiveSettings...");
		str.append("\nenableDiskFullReminder=");
		str.append(this.enableDiskFullReminder);
		str.append("\ndiskFullReminderPercentage=");
		str.append(this.diskFullReminderPercentage);
		str.append("\nenableAutoArchive=");
		str.append(this.enableAutoArchive);
		str.append("\nautoArchivePeriod=");
		str.append(this.autoArchivePeriod);
		str.append("\narchivePeriodType=");
		// The stored code indexes the table directly; setArchivePeriodType keeps it in range.
		str.append(ArchivePeriodType.types[this.archivePeriodType].toString());
		str.append("\nnextAutoArchive=");
		if (this.nextAutoArchive != null) {
			// A new SimpleDateFormat is made on each call because the class is not thread-safe.
			// Only the date is printed, after the word "Midnight".
			SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy.MM.dd");
			str.append("Midnight " + dateFormatter.format(this.nextAutoArchive));
		}
		// Base fields follow. Their text starts with a newline, so they begin on a fresh line
		// after the date.
		str.append(super.toString());
		return str.toString();
	}

}
