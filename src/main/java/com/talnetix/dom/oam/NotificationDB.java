/*
 * Defines the catalogue of system notifications. Each integer constant is both the identifier
 * given to a Notification and its index in the records array, so code such as
 * ExtensionEventNotifier picks a template with records[CALL_START] and wraps it in a new
 * Notification that carries its own arguments. Each entry pairs that identifier with a level and
 * fixed message text. The constants run without gaps from 0 to 23, matching the 24 array entries
 * in order, and every lookup depends on that alignment.
 */
package com.talnetix.dom.oam;

/**
 * This class defines notification messages that are used within the
 * system.
 */
public class NotificationDB {

    /**
     * Values must stay dense and start at zero. A gap or a reordering would make records[X] return
     * another constant's entry, or throw ArrayIndexOutOfBoundsException past the end.
     */
    public static final int RECORDER_INIT          =  0;
    public static final int RECORDER_FINI          =  1;
    public static final int START_RECORDING        =  2;
    public static final int STOP_RECORDING         =  3;
    public static final int PURGING_STALE          =  4;
    public static final int PURGING_ARCHIVED       =  5;
    public static final int PURGING_UNARCHIVED     =  6;
    public static final int QUICK_REBUILD          =  7;
    public static final int FULL_REBUILD           =  8;
    /**
     * Carries level 3, the only entry in the table above level 2.
     */
    public static final int DB_CORRUPT             =  9;
    public static final int START_ARCHIVE          = 10;
    public static final int STOP_ARCHIVE           = 11;
    public static final int ARCHIVE_REMINDER       = 12;
    public static final int MEDIA_FULL             = 13;
    public static final int MEDIA_BAD              = 14;
    public static final int SHARE_FULL             = 15;
    public static final int SHARE_ACCESS           = 16;
    public static final int FILTER_REMINDER        = 17;
    public static final int LICENSE_EXPIRED        = 18;
    public static final int NO_CHANNEL             = 19;
    public static final int LONG_CALL              = 20;
    /**
     * Sent by ExtensionEventNotifier when a recording starts or is updated on an extension whose
     * settings enable call start events. The extension string becomes the notification argument.
     */
    public static final int CALL_START             = 21;
    /**
     * Sent when a recording ends, for the to-extension and also for the from-extension when it
     * differs from the to-extension ignoring case.
     */
    public static final int CALL_END               = 22;
    /**
     * Raised on an hourly tick for an extension with a positive quiet period. It fires when the
     * tick count is a multiple of that period and the extension had no call start or update since
     * its last check. For example, with a longest period of 6 and this period 3, checks happen at
     * ticks 3 and 6, after which the count resets to 0.
     */
    public static final int QUIET_EXTENSION        = 23;

    // the second argument is the notification level
    public static final Notification[] records =
    {
        new Notification(RECORDER_INIT, 1, 
                new String("The system is initialising.")),
        new Notification(RECORDER_FINI, 1, 
                new String("The system is shutting down.")),
        new Notification(START_RECORDING, 1, 
                new String("Recording started.")),
        new Notification(STOP_RECORDING, 1, 
                new String("Recording ceased.")),
        new Notification(PURGING_STALE, 
                1, 
                new String("Purging recordings older than " +
                        "specified lifetime.")),
        new Notification(PURGING_ARCHIVED, 
                1, 
                new String("Purging recordings that have been archived.")),
        new Notification(PURGING_UNARCHIVED, 
                2, 
                new String("Purging recordings that have NOT been " +
                        "archived.")),
        new Notification(QUICK_REBUILD, 2, 
                new String("Quick database rebuild in progress.")),
        new Notification(FULL_REBUILD, 2, 
                new String("Full database rebuild in progress.")),
        new Notification(DB_CORRUPT, 3, 
                new String("The database is corrupt or in a state " +
                        "which prevents normal operation.")),
        new Notification(START_ARCHIVE, 
                1, 
                new String("The system started a new archiving session.")),
        new Notification(STOP_ARCHIVE, 
                1, 
                new String("The system completed an archiving session.")),
        new Notification(ARCHIVE_REMINDER, 2, 
                new String("Archive reminder - hard disk free space is " +
                        "low.")),
        new Notification(MEDIA_FULL, 
                2, 
                new String("DVD/CD media full.")),
        new Notification(MEDIA_BAD, 
                2, 
                new String("Unsupported or unusable DVD/CD media.")),
        new Notification(SHARE_FULL, 2, 
                new String("Network Share full.")),
        new Notification(SHARE_ACCESS, 2, 
                new String("Can not connect or write to Network Share.")),
        new Notification(FILTER_REMINDER, 2, 
                new String("Filter reminder - air intake filter " +
                        "needs attention.")),
        new Notification(LICENSE_EXPIRED, 2, 
                new String("The channel license expired.")),
        new Notification(NO_CHANNEL, 2, 
                new String("Dropping call, no channel available.")),
        new Notification(LONG_CALL, 2, 
                new String("Terminating recording for a long call.")),  
        new Notification(CALL_START, 
                1, 
                new String("Call started on the specified extension.")),
        new Notification(CALL_END, 
                1, 
                new String("Call ended on the specified extension.")),
        new Notification(QUIET_EXTENSION, 
                2, 
                new String("The system detected lack of activity " +
                        "(new calls) on the specified extension.")),          
    };
}
