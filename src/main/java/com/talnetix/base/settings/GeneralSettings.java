/*
 * Groups recorder-wide settings: language, recording length limits, call lifetime, VOX timeout,
 * two passwords, an optional recording time window, recorder and model identifiers, a
 * filter-change date and a DSP-audio switch. The language is kept as an integer type code and
 * turned back into a LanguageType on demand. The copy constructor builds a copy that shares no
 * String, TimePeriod or Date with its source.
 */
package com.talnetix.base.settings;

import java.io.Serializable;
import java.util.Date;

public class GeneralSettings implements Serializable {

    /**
     * Integer code of a LanguageType, set through getType() and resolved again by whatLanguage().
     */
    private int languageType;
    
    private int maxRecordingLength; // in seconds.
    private int minRecordingLength;
    private int maxCallLifetime;
    private int voxTimeout; // in seconds.
    private String adminPassword;
    private String password;
    private boolean useRecordingPeriod;
    private TimePeriod recordingPeriod;
    private int recorderID;
    private int modelType;
    
    /**
     * Null means no change date is set, which is the default.
     */
    private Date nextFilterChangeDate;
    private boolean useDSPCardAudio;

	public GeneralSettings(LanguageType language,
			int maxRecordingLength, int minRecordingLength, int maxCallLifetime,
			int voxTimeout, String adminPassword, String password,
			boolean useRecordingPeriod, TimePeriod recordingPeriod,
			int recorderID, int modelType, Date nextFilterChange,
			boolean useDSPCardAudio) {
		
		super();
		
		// language must be non-null, and only its integer type is kept.
		this.languageType = language.getType();
		this.maxRecordingLength = maxRecordingLength;
		this.minRecordingLength = minRecordingLength;
		this.maxCallLifetime = maxCallLifetime;
		this.voxTimeout = voxTimeout;
		this.adminPassword = adminPassword;
		this.password = password;
		this.useRecordingPeriod = useRecordingPeriod;
		this.recordingPeriod = recordingPeriod;
		this.recorderID = recorderID;
		this.modelType = modelType;
		this.nextFilterChangeDate = nextFilterChange;
		this.useDSPCardAudio = useDSPCardAudio;
	}
    
    public GeneralSettings(GeneralSettings other) {
        this.languageType = other.languageType;
        this.maxRecordingLength = other.maxRecordingLength;
        this.minRecordingLength = other.minRecordingLength;
        this.maxCallLifetime = other.maxCallLifetime;
        this.voxTimeout = other.voxTimeout;
        // The source's passwords and recordingPeriod must be non-null, because each is copied
        // through a constructor. Only the date is checked for null.
        this.adminPassword = new String(other.adminPassword);
        this.password = new String(other.password);
        this.useRecordingPeriod = other.useRecordingPeriod;
        // A fresh TimePeriod keeps later edits to the copy's period from reaching the source.
        this.recordingPeriod = new TimePeriod(other.recordingPeriod);
        this.recorderID = other.recorderID;
        this.modelType = other.modelType;
        // the default settings have no filter change date
        this.nextFilterChangeDate = other.nextFilterChangeDate == null
                ? null : new Date(other.nextFilterChangeDate.getTime());
        this.useDSPCardAudio = other.useDSPCardAudio;
    }

	/**
	 * Defaults are English, at most 3600 seconds per recording, a minimum length of 0, a call
	 * lifetime of 0 and a 15-second VOX timeout. The recording period is set but switched off,
	 * recorder and model are both 1, there is no filter-change date, and DSP card audio is on.
	 */
	public GeneralSettings() {
		languageType = LanguageType.ENGLISH.getType();
		maxRecordingLength = 3600;
		minRecordingLength = 0;
		maxCallLifetime = 0;
		voxTimeout = 15;
		adminPassword = "0000";
		password = "0000";
		useRecordingPeriod = false;
		recordingPeriod = new TimePeriod( 8, 30, 19, 0 );
		recorderID = 1;
		modelType = 1;
		nextFilterChangeDate = null;
		useDSPCardAudio = true;
	}

    /**
     * Maps the stored integer back to a LanguageType through LanguageType.lookup.
     */
    public LanguageType whatLanguage() {
        return LanguageType.lookup(languageType);
    }

    public int getMaxRecordingLength() {
        return maxRecordingLength;
    }

    public String getPassword() {
        return password;
    }

    public int getRecorderID() {
        return recorderID;
    }

    public TimePeriod getRecordingPeriod() {
        return recordingPeriod;
    }

    public boolean isUseRecordingPeriod() {
        return useRecordingPeriod;
    }

    public int getVoxTimeout() {
        return voxTimeout;
    }

    public String getAdminPassword() {
        return adminPassword;
    }

    public void setAdminPassword(String adminPassword) {
        this.adminPassword = adminPassword;
    }

    /**
     * Stores the given language's integer type. setLanguageType sets the raw code without this
     * conversion.
     */
    public void setLanguage(LanguageType language) {
        this.languageType = language.getType();
    }

    public void setMaxRecordingLength(int maxRecordingLength) {
        this.maxRecordingLength = maxRecordingLength;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRecorderID(int recorderID) {
        this.recorderID = recorderID;
    }

    public void setRecordingPeriod(TimePeriod recordingPeriod) {
        this.recordingPeriod = recordingPeriod;
    }

    public void setUseRecordingPeriod(boolean useRecordingPeriod) {
        this.useRecordingPeriod = useRecordingPeriod;
    }

    public void setVoxTimeout(int voxTimeout) {
        this.voxTimeout = voxTimeout;
    }

    public int getMinRecordingLength() {
        return minRecordingLength;
    }

    public void setMinRecordingLength(int minRecordingLength) {
        this.minRecordingLength = minRecordingLength;
    }

    public int getLanguageType() {
        return languageType;
    }

    /**
     * Any integer is accepted here, and whatLanguage() then resolves whatever code is stored.
     */
    public void setLanguageType(int i) {
        languageType = i;
    }

    /**
     * Restores both passwords to the same values the no-argument constructor assigns.
     */
    public void resetPasswords() {
        adminPassword = "0000";
        password = "0000";
    }

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

	/**
	 * @return the nextFilterChangeDate
	 */
	public Date getNextFilterChangeDate() {
		return nextFilterChangeDate;
	}

	/**
	 * @param nextFilterChangeDate the nextFilterChangeDate to set
	 */
	public void setNextFilterChangeDate(Date nextFilterChangeDate) {
		this.nextFilterChangeDate = nextFilterChangeDate;
	}

	/**
	 * @return the useDSPCardAudio
	 */
	public boolean isUseDSPCardAudio() {
		return useDSPCardAudio;
	}

	/**
	 * @param useDSPCardAudio the useDSPCardAudio to set
	 */
	public void setUseDSPCardAudio(boolean useDSPCardAudio) {
		this.useDSPCardAudio = useDSPCardAudio;
	}

	/**
	 * @return the maxCallLifetime
	 */
	public int getMaxCallLifetime() {
		return maxCallLifetime;
	}

	/**
	 * @param maxCallLifetime the maxCallLifetime to set
	 */
	public void setMaxCallLifetime(int maxCallLifetime) {
		this.maxCallLifetime = maxCallLifetime;
	}
    
    public String toString() 
    {
    
    	// Lists the fields one per line under a heading, showing the language through
    	// whatLanguage(). nextFilterChangeDate and useDSPCardAudio are not included.
    	StringBuffer str = new StringBuffer();
    	str.append( "GeneralSettings\n" );
    	str.append( "language=");
    	str.append( whatLanguage() );
    	str.append( "\nmaxRecordingLength=");
    	str.append( maxRecordingLength );
    	str.append( "\nminRecordingLength=");
    	str.append( minRecordingLength );
    	str.append( "\nmaxCallLifetime=");
    	str.append( maxCallLifetime );
    	str.append( "\nvoxTimeout=");
    	str.append( voxTimeout );
    	str.append( "\nadminPassword=");
    	str.append( adminPassword );
    	str.append( "\npassword=");
    	str.append( password );
    	str.append( "\nuseRecordingPeriod=");
    	str.append( useRecordingPeriod );
    	str.append( "\nrecordingPeriod=");
    	str.append( recordingPeriod );
    	str.append( "\nrecorderID=");
    	str.append( recorderID );
    	str.append( "\nmodelType=");
    	str.append( modelType );
    	return str.toString(); 
    }

}
