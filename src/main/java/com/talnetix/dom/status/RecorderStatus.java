/*
 * Serializable snapshot of a recorder's state: activity flags such as recording, archiving and
 * transcoding, counts, disk usage, channel descriptions, version and model. Getters are public.
 * Many setters are package-private, so only classes in this package can change those fields, while
 * version, login, debugging, counts, DVD drive and model can be set from anywhere. The total
 * recording count is derived, not stored.
 */
package com.talnetix.dom.status;

import java.io.Serializable;

/**
 * Entity providing status information.
 *
 */
public class RecorderStatus implements Serializable {


    /**
     * Fields left unset stay at Java defaults: null strings and false flags.
     */
    private String recorderID;

    private String version;
    
    private boolean startupInProgress;
    
    private boolean userLoggedIn;

    


	/**
	 * Changed only through setServerVersion; the constructor starts it as false.
	 */
	private boolean serverVersion;
	
    public boolean isServerVersion() {
		return serverVersion;
	}


	public void setServerVersion( boolean server) {
		this.serverVersion = server;
	}


    private boolean erasingDVD;
    private boolean recording=false;
    private int numberOfActiveCalls=0;
    private long numberOfRecordingsInDB=0;
    private int diskPercentUsed=0;
    private boolean houseKeeping=false;
    private boolean transcoding=false;
    private boolean databaseRebuilding=false;
    private boolean autoArchiving=false;
    private boolean manualArchiving=false;
    private boolean extraDebugging=false;

    private boolean dvdDriveInstalled;
    /**
     * Package-private, so instances are created only inside this package. A DVD drive is assumed
     * present until setDvdDriveInstalled says otherwise.
     */
    RecorderStatus() {
        numberOfRecordingsInDB=0;
        this.dvdDriveInstalled = true;
        this.erasingDVD = false;
        this.serverVersion = false;
        modelType = 0;
    }

    public boolean isErasingDVD() {
        return erasingDVD;
    }

    public boolean isAutoArchiving() {
        return autoArchiving;
    }

    public boolean isDatabaseRebuilding() {
        return databaseRebuilding;
    }

    public int getDiskPercentUsed() {
        return diskPercentUsed;
    }
    
    /**
     * Subtracts a fixed five points from a raw disk-used percentage and clamps the result to the
     * range 0 to 100. For example, 42 gives 37, and 3 gives -2, which is raised to 0. It is static
     * and does not read or change diskPercentUsed.
     */
    public static int getAdjustedDiskPercentage(int diskPercentage) {
    	int rootSpace = 5;
    	
    	int freeSpace = 5;
    	
    	int vf = diskPercentage - rootSpace;

    	if (vf < 0) {
    		vf = 0;
    	}
    	
    	// The second term is always zero, so diskSpace equals vf.
    	int diskSpace = vf + vf * 0;

    	if (diskSpace > 100) {
    		diskSpace = 100;
    	}
    	return diskSpace;
    }


    public boolean isHouseKeeping() {
        return houseKeeping;
    }

    public boolean isTranscoding() {
        return transcoding;
    }

    public boolean isManualArchiving() {
        return manualArchiving;
    }

    /**
     * The isdn and sniffer descriptions have public setters; the analog description can be set
     * only from this package.
     */
    private String isdnChannelDescription;
    private String snifferChannelDescription;


    private String analogChannelDescription;


    public String getIsdnChannelDescription() {
        return isdnChannelDescription;
    }

    public void setIsdnChannelDescription(String isdnChannellDescription) {
        this.isdnChannelDescription = isdnChannellDescription;
    }


    public String getSnifferChannelDescription() {
        return snifferChannelDescription;
    }

    public void setSnifferChannelDescription(String snifferChannellDescription) {
        this.snifferChannelDescription = snifferChannellDescription;
    }


    public String getAnalogChannelDescription() {
        return analogChannelDescription;
    }

    void setAnalogChannelDescription(String description) {
        this.analogChannelDescription=description;
    }

	void setAutoArchiving(boolean autoArchiving) {
        this.autoArchiving = autoArchiving;
    }

    void setDatabaseRebuilding(boolean databaseRebuilding) {
        this.databaseRebuilding = databaseRebuilding;
    }

    void setDiskPercentUsed(int diskPercentUsed) {
        this.diskPercentUsed = diskPercentUsed;
    }

    void setHouseKeeping(boolean houseKeeping) {
        this.houseKeeping = houseKeeping;
    }

    void setTranscoding(boolean transcoding) {
        this.transcoding = transcoding;
    }

    void setManualArchiving(boolean manualArchiving) {
        this.manualArchiving = manualArchiving;
    }

    void setErasingDVD(boolean erasingDVD) {
        this.erasingDVD = erasingDVD;
    }

    public boolean isRecording() {
        return recording;
    }

    void setRecording(boolean recording) {
        this.recording = recording;
    }

    /**
     * Counts recordings already in the database plus calls in progress, so, for example, 120
     * stored and 3 active gives 123. The int is widened to long before adding.
     */
    public long getNumberOfRecordings() {
        return numberOfRecordingsInDB+(long)numberOfActiveCalls;
    }

    public String getRecorderID() {
        return recorderID;
    }

    void setRecorderID(String id) {
        this.recorderID = id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isStartupInProgress() {
        return startupInProgress;
    }

    public void setStartupInProgress(boolean b) {
        startupInProgress = b;
    }

    public boolean isUserLoggedIn() {
        return userLoggedIn;
    }

    public void setUserLoggedIn(boolean b) {
        userLoggedIn = b;
    }

    public boolean isExtraDebugging() {
        return extraDebugging;
    }

    public void setExtraDebugging(boolean b) {
		extraDebugging = b;
    }

    public int getNumberOfActiveCalls() {
        return numberOfActiveCalls;
    }

    /**
     * No range check is made; a negative value lowers the total reported by getNumberOfRecordings.
     */
    public void setNumberOfActiveCalls(int i) {
        numberOfActiveCalls = i;
    }

    public long getNumberOfRecordingsInDB() {
        return numberOfRecordingsInDB;
    }

    public void setNumberOfRecordingsInDB(long i) {
        numberOfRecordingsInDB = i;
    }

    public boolean isDvdDriveInstalled() {
        return dvdDriveInstalled;
    }

    public void setDvdDriveInstalled(boolean capable) {
        dvdDriveInstalled = capable;
    }

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int i) {
        modelType = i;
    }

    /**
     * Declared here but set to 0 in the constructor, so an unset model reads as 0.
     */
    private int modelType;
}
