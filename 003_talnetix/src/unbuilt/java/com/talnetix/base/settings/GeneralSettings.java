package com.talnetix.base.settings;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds various single-parameter setting values.
 */
public class  GeneralSettings implements Serializable
{
	private static final long serialVersionUID = -7311265712215861451L;
	/**
	 * Selected UI language
	 */
	private int languageType;
	/**
	 * Max call length.
	 */
	private int maxRecordingLength;
	/**
	 * Min call length
	 */
	private int minRecordingLength;
	/**
	 * Call recording preservation time.
	 */
	private int maxCallLifetime;
	/**
	 * Admin password.
	 */
	private String adminPassword;
	/**
	 * User password.
	 */
	private String password;
	/**
	 * Indicates if recording period should be used.
	 */
	private boolean useRecordingPeriod;
	/**
	 * Recording period (may be set with the time portion only).
	 */
	private TimePeriod recordingPeriod;
	/**
	 * Recorder ID.
	 */
	private int recorderID;
	/**
	 * Recorder model type.
	 */
	private int modelType;
	/**
	 * The next date when the change filter message
	 * should be displayed.
	 */
	private Date nextFilterChangeDate;
	
	/**
	 * Indicates if all compression should be disabled
	 */
	private boolean disableCompression;
	
	/**
	 * Create the object based on the specified parameters.
	 * @param language
	 * @param maxRecordingLength
	 * @param minRecordingLength
	 * @param maxCallLifetime
	 * @param adminPassword 
	 * @param password
	 */
	public GeneralSettings(LanguageType language, 
			int maxRecordingLength, 
			int minRecordingLength,
			int maxCallLifetime, 
			String adminPassword,
			String password,
			boolean useRecordingPeriod,
			TimePeriod recordingPeriod,
			int recorderID,
			int modelType, 
			Date nextFilterChange,
			boolean disableCompression)
	{
		// Each setter checks its own range, so any out-of-range argument makes construction fail
		// with IllegalArgumentException. A null language fails here with NullPointerException
		// before any field is set.
		setLanguageType(language.getType());
		setMaxRecordingLength(maxRecordingLength);
		setMinRecordingLength(minRecordingLength);
		setMaxCallLifetime(maxCallLifetime);
		setAdminPassword(adminPassword);
		setPassword(password);
		setUseRecordingPeriod(useRecordingPeriod);
		// Stores the given instance itself, and null is accepted, unlike in the copy constructor.
		setRecordingPeriod(recordingPeriod);
		setRecorderID(recorderID);
		setModelType(modelType);
		// Passing null stores a computed date six months ahead instead, so this field is not left
		// null by this constructor.
		setNextFilterChangeDate(nextFilterChange);
		setDisableCompression(disableCompression);
	}

	/**
	 * Default constructor
	 *
	 */
	public GeneralSettings()
	{
		// Every default below lies inside its setter's range. For example, 3600 is within 1 to
		// 9000 and model type 10 is the upper bound.
		setLanguageType(LanguageType.ENGLISH.getType());
		setMaxRecordingLength(3600);
		setMinRecordingLength(0);
		setMaxCallLifetime(0);
		setAdminPassword("0000");
		setPassword("0000");
		setUseRecordingPeriod(false);
		setRecordingPeriod(new TimePeriod(8, 30, 19, 0));
		setRecorderID(1);
		setModelType(10);
		setNextFilterChangeDate(null);
		setDisableCompression(true);
	}
	
	/**
	 * Copy constructor
	 * @param gs
	 */
	public GeneralSettings(GeneralSettings gs)
	{
		// Fields are assigned directly, skipping setter checks. Passwords and recordingPeriod must
		// be non-null in the source, or new String and new TimePeriod fail with
		// NullPointerException.
		this.languageType = gs.languageType;
		this.maxRecordingLength = gs.maxRecordingLength;
		this.minRecordingLength = gs.minRecordingLength;
		this.maxCallLifetime = gs.maxCallLifetime;
		this.adminPassword = new String(gs.adminPassword);
		this.password = new String(gs.password);
		this.useRecordingPeriod = gs.useRecordingPeriod;
		this.recordingPeriod = new TimePeriod(gs.recordingPeriod);
		this.recorderID = gs.recorderID;
		this.modelType = gs.modelType;
		// Date is mutable, so the copy gets its own instance. A null date is kept as null rather
		// than replaced by the six-month default.
		if ( gs.nextFilterChangeDate != null )
			this.nextFilterChangeDate = new Date(gs.nextFilterChangeDate.getTime());
		else
			this.nextFilterChangeDate = null;
		this.disableCompression = gs.disableCompression;
	}
	
	/**
	 * @return Selected language
	 */
	public LanguageType whatLanguage()
	{
		return LanguageType.lookup(languageType);
	}

	/**
	 * @return Max recording length in sec.
	 */
	public int getMaxRecordingLength()
	{
		return maxRecordingLength;
	}

	/**
	 * @return User password.
	 */
	public String getPassword()
	{
		return password;
	}
	
	/**
	 * @return Recorder ID
	 */
	public int getRecorderID()
	{
		return recorderID;
	}
	
	/**
	 * @return Recording period.
	 */
	public TimePeriod getRecordingPeriod()
	{
		// Returns the stored instance, so changes made through it alter these settings.
		return recordingPeriod;
	}
	
	/**
	 * @return True if recording period has been enabled
	 */
	public boolean isUseRecordingPeriod()
	{
		return useRecordingPeriod;
	}

	/**
	 * @return Admin password
	 */
	public String getAdminPassword()
	{
		return adminPassword;
	}

	/**
	 * Return all compression disabled status
	 * @return True if all compression is disabled
	 */
	public boolean isDisableCompression()
	{
		return disableCompression;
	}
	/**
	 * Admin password cannot be null or empty and may contain digits only.
	 * @param password Admin password
	 */
	public void setAdminPassword(String password)
	{
		// Character.isDigit accepts any Unicode decimal digit, not just ASCII 0 to 9.
		if (password == null || "".compareTo(password) == 0 )
			throw new IllegalArgumentException("Request does not specify password.");
		for (int i = 0; i < password.length(); i++)
		{
			char c = password.charAt(i);
			if (!Character.isDigit(c))
				throw new IllegalArgumentException("Password contains characters other than digits");
		}

		this.adminPassword = password;
	}

	/**
	 * @param type
	 */
	public void setLanguage(LanguageType type)
	{
		// A null type throws NullPointerException before the range check.
		if ( type.getType() < 0 || type.getType() >= LanguageType.types.length )
			throw new IllegalArgumentException("Invalid language type " + type.getType());
		this.languageType = type.getType();
	}

	/**
	 * @param type
	 */
	public void setLanguageType(int type)
	{
		if ( type < 0 || type >= LanguageType.types.length )
			throw new IllegalArgumentException("Invalid language type " + type);
		this.languageType = type;
	}

	/**
	 * This setting is in seconds. 1 to 9000.
	 * @param maxRecordingLength
	 */
	public void setMaxRecordingLength(int maxRecordingLength)
	{
		// The value is in seconds, inclusive at both ends.
		if ( maxRecordingLength < 1 || maxRecordingLength > 9000 )
			throw new IllegalArgumentException("Invalid recording length. Must be between 1 and 9000 inclusive.");
		this.maxRecordingLength = maxRecordingLength;
	}

	/**
	 * Password cannot be null or empty and may contain digits only.
	 * @param password
	 */
	public void setPassword(String password)
	{
		// Same rule as setAdminPassword: non-null, non-empty, and Unicode digits only.
		if (password == null || "".compareTo(password) == 0 )
			throw new IllegalArgumentException("Request does not specify password.");
		for (int i = 0; i < password.length(); i++)
		{
			char c = password.charAt(i);
			if (!Character.isDigit(c))
				throw new IllegalArgumentException("Password contains characters other than digits");
		}

		this.password = password;
	}

	/**
	 * Recorder ID. 1 to 999.
	 * @param recorderID
	 */
	public void setRecorderID(int recorderID)
	{
		if ( recorderID < 1 || recorderID > 999 )
			throw new IllegalArgumentException("Invalid recording ID. Must be between 1 and 999 inclusive.");
		this.recorderID = recorderID;
	}

	/**
	 * Recording time period.
	 * @param recordingPeriod
	 */
	public void setRecordingPeriod(TimePeriod recordingPeriod)
	{
		this.recordingPeriod = recordingPeriod;
	}

	/**
	 * @param useRecordingPeriod      Set to true if recording period should be used
	 */
	public void setUseRecordingPeriod(boolean useRecordingPeriod)
	{
		this.useRecordingPeriod = useRecordingPeriod;
	}
	
	/**
	 * 0 to 20.
	 * @return Min call length
	 */
	public int getMinRecordingLength()
	{
		return minRecordingLength;
	}

	/**
	 * 0 to 20.
	 * @param minRecordingLength Min call length
	 */
	public void setMinRecordingLength(int minRecordingLength)
	{
		// Both ends inclusive, so 0 is allowed here while the maximum length must be at least 1.
		if ( minRecordingLength < 0 || minRecordingLength > 20 )
			throw new IllegalArgumentException("Invalid recording length. Must be between 0 and 20 inclusive.");
		this.minRecordingLength = minRecordingLength;
	}
	
	/**
	 * This number will be an index into a types array
	 * @return Language type index
	 */
	public int getLanguageType()
	{
		return languageType;
	}

	/**
	 * Reset passwords to default "0000"
	 *
	 */
	public void resetPasswords()
	{
		// Bypasses the setters, but "0000" satisfies the same digit-only rule.
		this.adminPassword = "0000";
		this.password = "0000";
	}

	/**
	 * @return Model type.
	 */
	public int getModelType()
	{
		return modelType;
	}

	/**
	 * 0 to 10
	 * @param modelType
	 */
	public void setModelType(int modelType)
	{
		// Both ends inclusive, so 10, the default, is accepted.
		if ( modelType < 0 || modelType > 10 )
			throw new IllegalArgumentException("Invalid model type " + modelType + ". Use values 0 to 10 only.");
		this.modelType = modelType;
	}

	/**
	 * @return The next date to display the message
	 * to change the filters.
	 */
	public Date getNextFilterChangeDate()
	{
		return nextFilterChangeDate;
	}

	/**
	 * Setter. A null date is replaced by a date six months from now
	 * at 00:00:01.
	 * @param nextFilterChangeDate The next date to display the message
	 * to change the filters.
	 */
	public void setNextFilterChangeDate(Date nextFilterChangeDate)
	{
		if ( nextFilterChangeDate == null )
		{
			// Calendar.getInstance uses the default time zone and locale. Adding six months clamps
			// the day, so 31 August becomes 28 or 29 February.
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.MONTH, 6);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			// MILLISECOND is not cleared, so the result is 00:00:01 plus the current millisecond.
			cal.set(Calendar.SECOND, 1);
			nextFilterChangeDate = cal.getTime();
		}
		this.nextFilterChangeDate = nextFilterChangeDate;
	}

	/**
	 * @return Get the preservation time.
	 */
	public int getMaxCallLifetime()
	{
		return maxCallLifetime;
	}

	/**
	 * @param maxCallLifetime Set call life time. 0 to 24.
	 */
	public void setMaxCallLifetime(int maxCallLifetime)
	{
		// Both ends inclusive.
		if ( maxCallLifetime < 0 || maxCallLifetime > 24 )
			throw new IllegalArgumentException("Invalid recording lifetime. Must be between 0 and 24 inclusive.");
		this.maxCallLifetime = maxCallLifetime;
	}

	/**
	 * Disable all the compression
	 * @param disableCompression True to disable compression
	 */
	public void setDisableCompression(boolean disableCompression)
	{
		this.disableCompression = disableCompression;
	}
	
	/**
	 * Dump for debugging.
	 */
	@Override
	public String toString()
	{
		// nextFilterChangeDate is not included in this dump.
		StringBuffer str = new StringBuffer();
		str.append("GeneralSettings\n");
		str.append("language=");
		str.append(whatLanguage());
		str.append("\nmaxRecordingLength=");
		str.append(maxRecordingLength);
		str.append("\nminRecordingLength=");
		str.append(minRecordingLength);
		str.append("\nmaxCallLifetime=");
		str.append(maxCallLifetime);
		str.append("\nadminPassword=");
		str.append(adminPassword);
		str.append("\npassword=");
		str.append(password);
		str.append("\ndisableCompression=");
		str.append(disableCompression);
		str.append("\nuseRecordingPeriod=");
		str.append(useRecordingPeriod);
		str.append("\nrecordingPeriod=");
		str.append(recordingPeriod);
		str.append("\nrecorderID=");
		str.append(recorderID);
		str.append("\nmodelType=");
		str.append(modelType);
		
		return str.toString();
	}
}
