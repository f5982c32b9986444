/*
 * Holds the recorder's general configuration: language, recording length limits, call lifetime,
 * admin and user pins, an optional daily recording period, recorder and model numbers, the next
 * scheduled filter change and a compression switch. The full and default constructors pass every
 * value through the setters, so their range and digit checks apply. The copy constructor and
 * resetPasswords assign fields directly instead. Language is kept as an int index into
 * LanguageType.types and turned back into a LanguageType by whatLanguage. The two pins are the
 * values SecurityMgr.logon compares against.
 */
package com.talnetix.base.settings;

import java.io.Serializable;
import java.util.Date;

public class GeneralSettings implements  Serializable{
	
  private static final long serialVersionUID = -7311265712215861451L;
   private int  languageType;
  private int  maxRecordingLength;
  private int  minRecordingLength;
  private int  maxCallLifetime;
  private String  adminPassword;
  private String  password;
  private boolean useRecordingPeriod;
  private TimePeriod recordingPeriod;
  private int recorderID;
  private int modelType;
  private Date nextFilterChangeDate;
  private boolean disableCompression; // flag that indicates whether
                                      // currently recordings should not be
                                      // compressed


  public GeneralSettings(
                         LanguageType language,
                         int maxRecordingLength,
                         int minRecordingLength,
                         int maxLifetime,
                         String adminPassword,
                         String password,
                         boolean useRecordingPeriod,
                         TimePeriod recordingPeriod,
                         int recorderID,
                         int modelType,
                         Date nextFilterChange,
                         boolean disableCompression
                         ){
    // Each setter throws IllegalArgumentException on a bad value, so construction stops at the
    // first out-of-range argument and no object is returned. A null language throws
    // NullPointerException at getType before any check.
    setLanguageType(language.getType());
    setMaxRecordingLength(maxRecordingLength);
    setMinRecordingLength(minRecordingLength);
    setMaxCallLifetime(maxLifetime);
    setAdminPassword(adminPassword);
    setPassword(password);
    setUseRecordingPeriod(useRecordingPeriod);
    setRecordingPeriod(recordingPeriod);
    setRecorderID(recorderID);
    setModelType(modelType);
    setNextFilterChangeDate(nextFilterChange);
    setDisableCompression(disableCompression);
  }
  
  /**
	 * Default constructor.
	 */
  public GeneralSettings(){ // Default Constructor
		setLanguageType(LanguageType.ENGLISH.getType());
		
		// These defaults all lie inside the setters' ranges: 3600 is within 1 to 9000, 0 within 0
		// to 20 and 0 to 24, recorder 1 within 1 to 999, model 1 within 0 to 9, and "0000" is
		// non-empty and all digits.
		setMaxRecordingLength(3600); // default max rec length
		setMinRecordingLength(0);
		setMaxCallLifetime(0);
		setAdminPassword("0000");    // default admin password
		setPassword("0000");         // default user password
		setUseRecordingPeriod(false);// Time period is disabled - by Default
		setRecordingPeriod(new TimePeriod(8,30,19,00));// Default Recording times are set {8:30 AM - 7:00PM}
		setRecorderID(1);

		setModelType(1); // default model type
		setNextFilterChangeDate(null); //no scheduled filter change to start
   		setDisableCompression(false); //by default compression is done
   }	
		
  /**
   * Copy constructor.
   * @param other object to be copied
   */
  public GeneralSettings(GeneralSettings other){
    // Fields are assigned directly, not through setters, so the copy keeps the source's values
    // without re-checking them. The date is rebuilt from its millisecond value, so changing the
    // copy's Date object leaves the original's unchanged.
    this.languageType = other.languageType;
    this.maxRecordingLength = other.maxRecordingLength;
    this.minRecordingLength = other.minRecordingLength;
    this.maxCallLifetime = other.maxCallLifetime;
    this.adminPassword = new String(other.adminPassword);
    this.password = new String(other.password);
    this.useRecordingPeriod = other.useRecordingPeriod;
    this.recordingPeriod = new TimePeriod(other.recordingPeriod); 
    this.recorderID= other.recorderID;
    this.modelType= other.modelType;
    if(other.nextFilterChangeDate != null){
      this.nextFilterChangeDate = new Date(other.nextFilterChangeDate.getTime());
    }
    else{
      this.nextFilterChangeDate = null;
    }
    this.disableCompression = other.disableCompression;
    
  }
  
	public LanguageType whatLanguage (){
		return LanguageType.lookup(languageType);
	}

  public int getMaxRecordingLength() {
		return this.maxRecordingLength;
	}

	public String getPassword() {
		return this.password;
	}

	public int getRecorderID() {
		return this.recorderID;
	}

	public TimePeriod getRecordingPeriod() {
		return this.recordingPeriod;
	}

	public boolean isUseRecordingPeriod() {
		return this.useRecordingPeriod;
	}

	public String getAdminPassword(){
		return this.adminPassword;
	}
  
  public boolean isDisableCompression() {
    return this.disableCompression;
  }

  public void setAdminPassword(String adminPassword) {
		// The pin must be non-empty, and every character must pass Character.isDigit; for example
		// "12a4" fails at index 2. isDigit also accepts digits from non-Latin scripts, not only 0
		// to 9. A space is not a digit, so any pin containing one is rejected.
		if(adminPassword == null || "".compareTo(adminPassword)==0)
			throw new IllegalArgumentException ("Request does not specify password.");
		
    for (int idx = 0; idx < adminPassword.length(); idx++) {
			char c = adminPassword.charAt(idx);
			if (!Character.isDigit(c)) {
				throw new IllegalArgumentException("Password contains characters other than digits");
			}
		}
    this.adminPassword=adminPassword;
  }

  public void setLanguage(LanguageType language){
    // Applies the same index range as setLanguageType but takes the enum; a null argument throws
    // NullPointerException.
    if(language.getType() < 0 || language.getType() >= LanguageType.types.length) 
		throw new IllegalArgumentException ("Invalid language type "+language.getType());
    this.languageType=language.getType();
  }
		
  public void setLanguageType(int languageType) {
		if(languageType < 0 || languageType >= LanguageType.types.length) 
			throw new IllegalArgumentException ("Invalid language type "+languageType);
		this.languageType=languageType;
	}

	public void setMaxRecordingLength(int maxRecordingLength) {
		// check if value falls within acceptable range.
		if((maxRecordingLength < 1)||(maxRecordingLength > 9000)){
			throw new IllegalArgumentException("Invalid recording length. Must be between 1 and 9000 inclusive.");
		}
		this.maxRecordingLength = maxRecordingLength;
	}

	public void setPassword(String password) {
		if(password == null || "".compareTo(password)==0)
			throw new IllegalArgumentException ("Request does not specify password.");
       for (int idx = 0; idx < password.length(); idx++) {
			char c = password.charAt(idx);
			if (!Character.isDigit(c)) {
				throw new IllegalArgumentException("Password contains characters other than digits");
			}
		}
		this.password = password;
	}

	public void setRecorderID(int recorderID) {
		
		if ( (recorderID < 1) || (recorderID > 999)) {
			throw new IllegalArgumentException("Invalid recording ID. Must be between 1 and 999 inclusive.");
		}

		this.recorderID = recorderID;
	}

	public void setRecordingPeriod(TimePeriod recordingPeriod) {
		// Accepts null and stores the given reference. The period is kept even while
		// useRecordingPeriod is false, so setting the flag back to true restores the earlier
		// times.
		this.recordingPeriod = recordingPeriod;
	}

	public void setUseRecordingPeriod(boolean useRecordingPeriod) {
		this.useRecordingPeriod = useRecordingPeriod;
	}

   public int getMinRecordingLength() {
		return this.minRecordingLength;
	}

	public void setMinRecordingLength(int minRecordingLength) {
		// check if value falls within acceptable range.
		if ((minRecordingLength < 0) || (minRecordingLength > 20)) {
			throw new IllegalArgumentException(
				"Invalid recording length. Must be between 0 and 20 inclusive.");
		}

		this.minRecordingLength = minRecordingLength;
	}

    public int getLanguageType() {
		return languageType;
	}

	/**
	 * Writes the default pins directly, bypassing setPassword and setAdminPassword; "0000" would
	 * pass their checks anyway.
	 */
	public void resetPasswords(){
		// default admin password
		adminPassword="0000";
		// default user password
		password="0000";
	}

	public int getModelType() {
		return modelType;
	}
	
	public void setModelType(int modelType) {
		if(modelType < 0 || modelType > 9 ) 
			throw new IllegalArgumentException ("Invalid model type "+modelType+". Use values 0 to 9 only.");
		this.modelType = modelType;
	}

  /**
   * @return Returns the nextFilterChangeDate.
   */
  public Date getNextFilterChangeDate() {
    // Returns the stored Date itself, so a caller that changes it changes this setting; null means
    // no change is scheduled.
    return nextFilterChangeDate;
  }
  /**
   * @param nextFilterChangeDate The nextFilterChangeDate to set.
   */
  public void setNextFilterChangeDate(Date nextFilterChangeDate) {
    this.nextFilterChangeDate = nextFilterChangeDate;
  }

  /**
   * @return Returns the maxLifetime.
   */
  public int getMaxCallLifetime() {
    return maxCallLifetime;
  }
  /**
   * @param maxLifetime The maxLifetime to set.
   */
  public void setMaxCallLifetime(int maxLifetime) {
    // Inclusive range 0 to 24; 0 is the value the no-argument constructor sets.
    if ( (maxLifetime < 0) || (maxLifetime > 24)) {
      throw new IllegalArgumentException("Invalid recording lifetime. Must be between 0 and 24 inclusive.");
    }

    this.maxCallLifetime = maxLifetime;
  }

  public void setDisableCompression(boolean disableCompression) {
    this.disableCompression=disableCompression;
  }

  /**
   * Lists every instance field except nextFilterChangeDate, one per line, showing the language
   * through whatLanguage and both pins in plain text.
   */
  public String toString() {
    StringBuffer str = new StringBuffer();
    str.append("GeneralSettings"); //$NON-NLS-1$
    str.append("\n"); //$NON-NLS-1$
    str.append("language="); //$NON-NLS-1$
    str.append(whatLanguage());
    str.append("\n"); //$NON-NLS-1$
    str.append("maxRecordingLength="); //$NON-NLS-1$
    str.append(maxRecordingLength);
    str.append("\n"); //$NON-NLS-1$
    str.append("minRecordingLength="); //$NON-NLS-1$
    str.append(minRecordingLength);
    str.append("\n"); //$NON-NLS-1$
    str.append("maxCallLifetime="); //$NON-NLS-1$
    str.append(maxCallLifetime);
    str.append("\n"); //$NON-NLS-1$
    str.append("adminPassword="); //$NON-NLS-1$
    str.append(adminPassword);
    str.append("\n"); //$NON-NLS-1$
    str.append("password="); //$NON-NLS-1$
    str.append(password);
    str.append("\n"); //$NON-NLS-1$
    str.append("disableCompression="); //$NON-NLS-1$
    str.append(disableCompression);
    str.append("\n"); //$NON-NLS-1$
    str.append("useRecordingPeriod="); //$NON-NLS-1$
    str.append(useRecordingPeriod);
    str.append("\n"); //$NON-NLS-1$
    str.append("recordingPeriod="); //$NON-NLS-1$
    str.append(recordingPeriod);
    str.append("\n"); //$NON-NLS-1$
    str.append("recorderID="); //$NON-NLS-1$
    str.append(recorderID);
    str.append("\n"); //$NON-NLS-1$
    str.append("modelType="); //$NON-NLS-1$
    str.append(modelType);
    return str.toString();    
  }
}
