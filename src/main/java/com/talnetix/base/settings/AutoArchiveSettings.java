/*
 * Holds the auto-archive schedule and the disk-full reminder options, on top of the archive
 * destination that ArchiveSettings keeps. It can be built from explicit values, copied from
 * another instance, or created with defaults: reminder off at 75, auto-archive off, and a period
 * of 1 in DAYS with no next run. The period type is stored as an ArchivePeriodType object but read
 * and written by callers as its int code, converted through ArchivePeriodType.types. toString
 * lists this class's fields first and then appends the superclass description.
 */
package com.talnetix.base.settings;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AutoArchiveSettings extends ArchiveSettings implements Serializable {

	private boolean enableDiskFullReminder;

	private int diskFullReminderPercentage;

	private int autoArchivePeriod;

	private boolean enableAutoArchive;

	private ArchivePeriodType archivePeriodType;

	private Date nextAutoArchive;

	public AutoArchiveSettings(boolean enableDiskFullReminder,
			int diskFullReminderPercentage, boolean enableAutoArchive,
			int autoArchivePeriod, ArchivePeriodType archivePeriodType,
			Date nextAutoArchive,
			ArchiveDeviceType deviceType, NetworkShareType nsType, 
			String nsPath, String nsUserName, String nsPassword) {
		super(deviceType, nsType, nsPath, nsUserName, nsPassword);
		this.enableDiskFullReminder = enableDiskFullReminder;
		this.diskFullReminderPercentage = diskFullReminderPercentage;
		this.enableAutoArchive = enableAutoArchive;
		this.autoArchivePeriod = autoArchivePeriod;
		this.archivePeriodType = archivePeriodType;
		this.nextAutoArchive = nextAutoArchive;
	}

	
	
	/**
	 * Copies every field from s. The next-run Date is cloned with its millisecond value, so later
	 * changes to the source's Date do not reach this copy, while a null date stays null.
	 */
	public AutoArchiveSettings(AutoArchiveSettings s ) {
		super(s);
		this.enableDiskFullReminder = s.enableDiskFullReminder;
		this.diskFullReminderPercentage = s.diskFullReminderPercentage;
		this.enableAutoArchive = s.enableAutoArchive;
		this.autoArchivePeriod = s.autoArchivePeriod;
		this.archivePeriodType = s.archivePeriodType;
		if( s.nextAutoArchive != null ) {
			this.nextAutoArchive = new Date(s.nextAutoArchive.getTime());
		} else {
			this.nextAutoArchive = null;
		}
	}
	
	/**
	 * Default values for a new configuration, which start with both features switched off.
	 */
	public AutoArchiveSettings() {
		enableDiskFullReminder = false;
		diskFullReminderPercentage = 75;
		enableAutoArchive = false;
		autoArchivePeriod = 1;
		archivePeriodType = ArchivePeriodType.DAYS;
		nextAutoArchive = null;
	}

	public int getDiskFullReminderPercentage() {
		return diskFullReminderPercentage;
	}

	public boolean isEnableDiskFullReminder() {
		return enableDiskFullReminder;
	}

	/**
	 * Gives the int code, not the object, and matches setArchivePeriodType, which expects the same
	 * code.
	 */
	public int getArchivePeriodType() {
		return archivePeriodType.getType();
	}

	public int getAutoArchivePeriod() {
		return autoArchivePeriod;
	}

	public boolean isEnableAutoArchive() {
		return enableAutoArchive;
	}

	public Date getNextAutoArchive() {
		return nextAutoArchive;
	}
	
	/**
	 * Keeps the caller's Date reference as is, and getNextAutoArchive returns that same object, so
	 * changing it afterwards changes this setting.
	 */
	public void setNextAutoArchive( Date date ) {
		nextAutoArchive = date;
	}
	
	public void setDiskFullReminderPercentage(int diskFullReminderPercentage) {
		this.diskFullReminderPercentage = diskFullReminderPercentage;
	}

	public void setEnableDiskFullReminder(boolean enableDiskFullReminder) {
		this.enableDiskFullReminder = enableDiskFullReminder;
	}

	/**
	 * The code is used directly as an index into ArchivePeriodType.types, so a value outside that
	 * array's range throws ArrayIndexOutOfBoundsException.
	 */
	public void setArchivePeriodType(int archivePeriodType) {
		this.archivePeriodType = ArchivePeriodType.types[archivePeriodType];
	}

	public void setAutoArchivePeriod(int autoArchivePeriod) {
		this.autoArchivePeriod = autoArchivePeriod;
	}

	public void setEnableAutoArchive(boolean enableAutoArchive) {
		this.enableAutoArchive = enableAutoArchive;
	}
	
	public String toString() {
		StringBuffer str = new StringBuffer();
		str.append("AutoArchiveSettings...");
		str.append("\nenableDiskFullReminder=");
		str.append(enableDiskFullReminder);
		str.append("\ndiskFullReminderPercentage=");
		str.append(diskFullReminderPercentage);
		str.append("\nenableAutoArchive=");
		str.append(enableAutoArchive);
		str.append("\nautoArchivePeriod=");
		str.append(autoArchivePeriod);
		str.append("\narchivePeriodType=");
		str.append(archivePeriodType.toString());
		str.append("\nnextAutoArchive=");
		// With no scheduled run the label is left empty and the superclass text follows it
		// directly.
		if( nextAutoArchive != null ) {
			// Shows only the day as year.month.day, prefixed with "Midnight", so any time of day
			// in the Date is not shown.
			SimpleDateFormat dateFormatter = new SimpleDateFormat(("yyyy.MM.dd"));
			str.append(new StringBuffer().append("Midnight ").append(dateFormatter.format(nextAutoArchive)).toString());
		}
		str.append(super.toString());
		
		return str.toString();
	}
	
}
