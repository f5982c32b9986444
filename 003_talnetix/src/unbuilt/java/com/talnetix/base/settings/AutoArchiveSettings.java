/*
 * Holds archive settings that add a disk-usage reminder threshold and a recurring auto-archive
 * schedule to the device and network-share details kept by ArchiveSettings. Each constructor sends
 * every value through the setters, so the range checks on percentage, period and period type apply
 * to every object built. The period type is stored as an int index into ArchivePeriodType.types,
 * and toString later uses that index to print its name.
 */
package com.talnetix.base.settings;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AutoArchiveSettings extends ArchiveSettings implements Serializable
{
	private static final long serialVersionUID = 5329222277302501288L;
	// Disk full reminder settings
   private boolean enableDiskFullReminder;
   /**
    * Percentage of disk use, from 0 to 100 inclusive as enforced by its setter; the default
    * constructor sets 75.
    */
   private int diskFullReminderPercentage;
   
   // Auto archive settings
   private boolean enableAutoArchive;
   private int autoArchivePeriod;
   /**
    * Holds an index into ArchivePeriodType.types rather than the type object, and is kept in range
    * so toString can index that array directly.
    */
   private int archivePeriodType;
   /**
    * Null means no next run is scheduled; toString prints a set date as midnight of that day.
    */
   private Date nextAutoArchive;
   
   
   public AutoArchiveSettings(boolean enableDiskFullReminder,
                              int diskFullReminderPercentage,
                              boolean enableAutoArchive,
                              int autoArchivePeriod,
                              ArchivePeriodType archivePeriodType,
                              Date nextAutoArchive,
                              ArchiveDeviceType deviceType,
                              NetworkShareType nsType,
                              String nsPath,
                              String nsUserName,
                              String nsPassword)
   {
      super(deviceType, nsType, nsPath, nsUserName, nsPassword);
      setEnableDiskFullReminder(enableDiskFullReminder);
      setDiskFullReminderPercentage(diskFullReminderPercentage);
      setEnableAutoArchive(enableAutoArchive);
      setAutoArchivePeriod(autoArchivePeriod);      
      // The period type value is reduced to its int code here, and the setter then rejects any
      // code outside ArchivePeriodType.types.
      setArchivePeriodType(archivePeriodType.getType());
      setNextAutoArchive(nextAutoArchive);
   }

   public AutoArchiveSettings(AutoArchiveSettings s)
   {
      super(s);
      setEnableDiskFullReminder(s.enableDiskFullReminder);
      setDiskFullReminderPercentage(s.diskFullReminderPercentage);
      setEnableAutoArchive(s.enableAutoArchive);
      setAutoArchivePeriod(s.autoArchivePeriod);      
      setArchivePeriodType(s.archivePeriodType);
      // The Date is rebuilt from its millisecond value so the copy and the source never share one
      // mutable Date object.
      if (s.nextAutoArchive != null)
         setNextAutoArchive(new Date(s.nextAutoArchive.getTime()));
      else
         setNextAutoArchive(null);
   }

   public AutoArchiveSettings()
   {
      super();
      // Defaults are a reminder that is off at 75 percent, auto archive off, a period of 1 in
      // days, and no scheduled run.
      setEnableDiskFullReminder(false);
      setDiskFullReminderPercentage(75);
      setEnableAutoArchive(false);
      setAutoArchivePeriod(1);
      setArchivePeriodType(ArchivePeriodType.DAYS.getType());
      setNextAutoArchive(null);
   }

   public int getDiskFullReminderPercentage()
   {
      return diskFullReminderPercentage;
   }

   public boolean isEnableDiskFullReminder()
   {
      return enableDiskFullReminder;
   }

   public int getArchivePeriodType()
   {
      return archivePeriodType;
   }

   public int getAutoArchivePeriod()
   {
      return autoArchivePeriod;
   }

   public boolean isEnableAutoArchive()
   {
      return enableAutoArchive;
   }

   public Date getNextAutoArchive()
   {
      // Returns the stored Date object itself, so a caller that changes it also changes this
      // setting.
      return nextAutoArchive;
   }

   public void setNextAutoArchive(Date date)
   {
      nextAutoArchive = date;
   }   
   
   public void setDiskFullReminderPercentage(int diskFullReminderPercentage)
   {
      // Both bounds are inclusive: 0 and 100 pass, while -1 or 101 throw.
      if (diskFullReminderPercentage < 0 || diskFullReminderPercentage > 100)
         throw new IllegalArgumentException("Disk percentage must be between 0 and 100");

      this.diskFullReminderPercentage = diskFullReminderPercentage;
   }

   public void setEnableDiskFullReminder(boolean enableDiskFullReminder)
   {
      this.enableDiskFullReminder = enableDiskFullReminder;
   }

   public void setArchivePeriodType(int archivePeriodType)
   {
      // The accepted codes run from 0 up to one less than the array length; for an array of 3
      // types, codes 0 to 2 pass and 3 throws.
      if (archivePeriodType < 0 || archivePeriodType >= ArchivePeriodType.types.length)
         throw new IllegalArgumentException("Invalid archive period type " + archivePeriodType);
      
      this.archivePeriodType = archivePeriodType;
   }

   public void setAutoArchivePeriod(int autoArchivePeriod)
   {
      // Accepts 1 and any larger value; 0 and negative values throw.
      if (autoArchivePeriod < 1)
         throw new IllegalArgumentException("Archive period must be > 1");
      
      this.autoArchivePeriod = autoArchivePeriod;
   }
   
   public void setEnableAutoArchive(boolean enableAutoArchive)
   {
      this.enableAutoArchive = enableAutoArchive;
   }
   
   @Override
   public String toString()
   {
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
      // This lookup depends on the setter's range check, which keeps archivePeriodType a valid
      // index into the types array.
      str.append(ArchivePeriodType.types[archivePeriodType].toString());
      str.append("\nnextAutoArchive=");
      // When no date is set, nothing follows the label; otherwise the date is formatted as
      // year.month.day in the default time zone.
      if (nextAutoArchive != null)
      {
         SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy.MM.dd");
         str.append("Midnight " + dateFormatter.format(nextAutoArchive));
      }
      // The superclass fields are appended after the auto-archive fields in the same text.
      str.append(super.toString());
      return str.toString();
   }

}
