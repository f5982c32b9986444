package com.talnetix.base.exception;

/**
 * Exception for busy DB. 
 */
public class DbBusyException extends java.lang.Exception {
    
    /** Serial UID. */
    private static final long serialVersionUID = 5589931789303501017L;
    
    /** constant for archiving activity. */
    public static final int ARCHIVING = 0;

    /** constant for rebuilding activity. */
    public static final int REBUILDING = 1;

    /** constant for clogging activity. */
    public static final int CLOGGING = 2; 
    
    /** constant for housekeeping activity. */
    public static final int HOUSEKEEPING = 3; 

    /** type of activity that is occupying the DB. */
    private int reasonType;
    
    /**
     * Instantiates a new db busy exception.
     * 
     * @param reason activity that is occupying the DB
     */
    public DbBusyException(int reason) {

        // This class does not extend BusyException, so a handler for BusyException will not catch
        // it.
        super();
        // Any int is kept as given; nothing checks it against ARCHIVING through HOUSEKEEPING (0 to
        // 3).
        reasonType = reason;
    }

    /**
     * Instantiates a new db busy exception.
     * 
     * @param s exception message text
     * @param reason activity that is occupying the DB
     */
    public DbBusyException(String s, int reason) {
        
        super(s);
        reasonType = reason;
    }

    /**
     * Instantiates a new db busy exception.
     * 
     * @param rootcause root exception
     * @param reason activity that is occupying the DB
     */
    public DbBusyException(Throwable rootcause, int reason) {
    
        // The message becomes the cause's toString(), or null when the cause is null.
        super(rootcause);
        reasonType = reason;
    }
    
    /**
     * Instantiates a new db busy exception.
     * 
     * @param s exception message text
     * @param rootcause root exception
     * @param reason activity that is occupying the DB
     */
    public DbBusyException(String s, Throwable rootcause, int reason) {

        super(s, rootcause);
        reasonType = reason;
    }

    /**
     * Return the activity that is occupying the DB.
     * 
     * @return reason DB is busy
     */
    public int getReasonType() {
        
        // Returns the stored code unchanged; it may lie outside the named constants.
        return reasonType;
    }
}
