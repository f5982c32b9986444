/*
 * Keeps one process-wide SystemStatus object and exposes its fields through static methods, so any
 * component can set or read recorder state without holding a reference. Nearly every method simply
 * forwards to the matching SystemStatus accessor. A few combine or adjust values: isArchiving
 * joins two flags, and the recording counter helpers read, change and write back the count.
 * getDiskSpace measures disk usage at most about once every two minutes, stores the adjusted
 * percentage in the shared status and otherwise returns the stored value, and refreshDiskSpace
 * forces the next measurement.
 */
package com.talnetix.dom.status;

import com.talnetix.app.bom.SystemStatus;
import com.talnetix.os.SystemInfo;
import com.talnetix.tech.util.DiskInfo;
import com.talnetix.tech.util.Environment;

import java.util.Date;

/**
 * Application wide access to component data.
 */
public class RecorderStatusMgr
{

    public static void setApplicationVersion( String applicationVersion )
    {
        status.setVersion( applicationVersion );
    }

    public static String getApplicationVersion()
    {
        return status.getVersion();
    }

    public static void setTimeZoneDataVersion( String timeZoneDataVersion )
    {
        status.setTimeZoneDataVersion( timeZoneDataVersion );
    }

    public static String getTimeZoneDataVersion()
    {
        return status.getTimeZoneDataVersion();
    }

    public static void setRecorderID( String recorderID )
    {
        status.setRecorderID( recorderID );
    }

    public static String getRecorderID()
    {
        return status.getRecorderID();
    }

    public static void setModelType( int modelType )
    {
        status.setModelType( modelType );
    }

    public static int getModelType()
    {
        return status.getModelType();
    }

    public static boolean isDvdDriveInstalled()
    {
        return status.isDvdDriveInstalled();
    }

    public static void setServerVersion( boolean serverVersion )
    {
        status.setServerVersion( serverVersion );
    }

    public static boolean isServerVersion()
    {
        return status.isServerVersion();
    }

    public static void setAnalogueChannelDescription( String description )
    {
        status.setAnalogChannelDescription( description );
    }

    public static String getAnalogChannelDescription()
    {
        return status.getAnalogChannelDescription();
    }

    public static void setVoipChannelDescription( String description )
    {
        status.setVoipChannelDescription( description );
    }

    public static String getVoipChannelDescription()
    {
        return status.getVoipChannelDescription();
    }

    public static void setIsdnChannelDescription( String description )
    {
        status.setIsdnChannelDescription( description );
    }

    public static String getIsdnChannelDescription()
    {
        return status.getIsdnChannelDescription();
    }

    public static void setStartupInProgress( boolean inProgress )
    {
        status.setStartupInProgress( inProgress );
    }

    public static boolean isStartupInProgress()
    {
        return status.isStartupInProgress();
    }

    public static void setRecording( boolean isRecording )
    {
        status.setRecording( isRecording );
    }

    public static boolean isRecording()
    {
        return status.isRecording();
    }

    public static void setTranscoding( boolean transcoding )
    {
        status.setTranscoding( transcoding );
    }

    public static boolean isTranscoding()
    {
        return status.isTranscoding();
    }

    public static void setHouseKeeping( boolean houseKeeping )
    {
        status.setHouseKeeping( houseKeeping );
    }

    public static boolean isHouseKeeeping()
    {
        return status.isHouseKeeping();
    }

    public static void setDatabaseRebuilding( boolean dbRebuilding )
    {
        status.setDatabaseRebuilding( dbRebuilding );
    }

    public static boolean isDatabaseRebuilding()
    {
        return status.isDatabaseRebuilding();
    }

    public static void setAutoArchiving( boolean isArchiving )
    {
        status.setAutoArchiving( isArchiving );
    }

    public static void setManualArchiving( boolean isArchiving )
    {
        status.setManualArchiving( isArchiving );
    }

    /**
     * True while either an automatic or a manual archive is in progress; the two flags are set
     * separately, so clearing one leaves the result true while the other is still set.
     */
    public static boolean isArchiving()
    {
        return status.isAutoArchiving() || status.isManualArchiving();
    }

    public static void setErasingDVD( boolean erasingDVD )
    {
        status.setErasingDVD( erasingDVD );
    }

    public static boolean isErasingDVD()
    {
        return status.isErasingDVD();
    }

    public static boolean isUserLoggedIn()
    {
        return status.isUserLoggedIn();
    }

    public static void setUserLoggedIn( boolean loggedIn )
    {
        status.setUserLoggedIn( loggedIn );
    }

    public static void setNumberOfRecordings( long numberOfRecordings )
    {
        status.setNumberOfRecordings( numberOfRecordings );
    }

    public static long getNumberOfRecordings()
    {
        return status.getNumberOfRecordings();
    }

    /**
     * Reads the stored count and writes back one more, e.g. 41 becomes 42; the read and the write
     * are two separate calls on the shared status.
     */
    public static void incrementNumberOfRecordings()
    {
        status.setNumberOfRecordings( status.getNumberOfRecordings() + 1 );
    }

    /**
     * No lower bound is applied, so calling this when the count is 0 stores -1.
     */
    public static void decrementNumberOfRecordings()
    {
        status.setNumberOfRecordings( status.getNumberOfRecordings() - 1 );
    }

    public static void setNumberOfActiveCalls( int activeCalls )
    {
        status.setNumberOfActiveCalls( activeCalls );
    }

    public static int getNumberOfActiveCalls()
    {
        return status.getNumberOfActiveCalls();
    }

    /**
     * Synchronized on the class so that the timestamp check, the measurement and the store happen
     * as one step, and concurrent callers share one measurement.
     */
    public static synchronized int getDiskSpace()
    {
        Date now = new Date();

        //rate limit diskCheck to once every 2 mins
        if ( timeSinceLastDiskCheck == null || ( ( now.getTime() - timeSinceLastDiskCheck.getTime() ) / 1000 ) > 120 )
        {
            // The timestamp is set before measuring, so a measurement that throws still delays the
            // next attempt until the interval has passed.
            timeSinceLastDiskCheck = now;
            //get the actual percentage of the disk in use
            int diskPercentage = 0;
            // The os property defaults to linux; any other value takes the DiskInfo branch on the
            // C: drive.
            String os = Environment.getInstance().getProperty( "os", "linux" );
            if ( os.equals( "linux" ) )
            {
                diskPercentage = SystemInfo.getInstance().getDiskUsedPercentage( "/var/calls" );
            }
            else
            {
                diskPercentage = DiskInfo.percentFull( "C:" );
            }

            int rootSpace = 5;
            int freeSpace = 5;
            //discount the space reserved for the system
            int vf = diskPercentage - rootSpace;
            if ( vf < 0 )
            {
                vf = 0;
            }
            //the integer scaling factor is zero, so the reported value equals vf
            int diskSpace = vf + vf * ( freeSpace / 100 );
            // Because diskSpace equals vf, this cap only applies when the measured percentage
            // itself exceeds 105.
            if ( diskSpace > 100 )
            {
                diskSpace = 100;
            }

            status.setDiskPercentUsed( diskSpace );
        }
        return status.getDiskPercentUsed();
    }

    public static synchronized void refreshDiskSpace()
    {
        // Clearing the timestamp makes the getDiskSpace call below measure at once; both methods
        // lock the class and the lock is reentrant, so the nested call does not block.
        timeSinceLastDiskCheck = null;
        getDiskSpace();

    }

    /**
     * Returns the shared instance itself, so changes made through it are seen by every accessor in
     * this class.
     */
    public static SystemStatus getStatus()
    {
        return status;
    }

    /**
     * Null before the first measurement and again after refreshDiskSpace; either state forces the
     * next getDiskSpace call to measure.
     */
    private static Date timeSinceLastDiskCheck = null; // feed back the last Time that disk was checked
    /**
     * Created when the class is initialised and used as the single backing object by every
     * accessor here.
     */
    private static SystemStatus status = new SystemStatus();
}
