/*
 * Holds the result of querying a CD drive: bytes already used, and flags for an empty disc, an
 * empty drive and a multisession disc; spaceUsed of -1 means no size was found.
 */
package com.talnetix.os;

/**
 * Processed data from running "cdrecord -msinfo dev=6,0".
 * 
 * 
 */
public class CDInfoProcessObject extends ProcessObject {

    private int spaceUsed;

    private boolean emptyCD, emptyDrive,multiSession;

    public CDInfoProcessObject() {
        spaceUsed = -1;
        emptyCD = false;
        emptyDrive = false;
        multiSession = false;
    }

    /**
     * The two flags are set as opposites: true means no disc in the drive, false means a disc is
     * present but blank.
     */
    public CDInfoProcessObject(boolean driveEmpty) {
        spaceUsed=-1;
        emptyCD = !driveEmpty;
        emptyDrive=driveEmpty;
        multiSession = false;
    }
    
    /**
     * Used when a size was read, so the disc is taken to hold existing sessions.
     */
    public CDInfoProcessObject(int spaceUsed) {
        this.spaceUsed=spaceUsed;
        emptyCD=false;
        emptyDrive=false;
        multiSession=true;
    }
    
    public boolean isEmptyCD() {
        return emptyCD;
    }
    
    public boolean isEmptyDrive() {
        return emptyDrive;
    }
    
    public boolean isMultiSession() {
        return multiSession;
    }
    
    public int getSpaceUsed() {
        return spaceUsed;
    }
    
    public void setEmptyCD(boolean b) {
        emptyCD=b;
    }
    
    public void setEmptyDrive(boolean b) {
        emptyDrive=b;
    }
    
    public void setMultiSession(boolean b) {
        multiSession=b;
    }
    
    public void setSpaceUsed(int i) {
        spaceUsed=i;
    }
    
}
