/*
 * Describes how one extension is monitored and recorded: a monitoring flag, a recording mode, a
 * phone key, whether that key is allowed, and a description. Besides accessors, it compares two
 * configurations field by field and checks a proposed configuration against three protective
 * settings. It also serializes itself in a fixed field order that readObject replays exactly,
 * storing the mode as its integer type.
 */
package com.talnetix.base.settings;

import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ExtensionRecordingSettings implements Serializable {
	private static final long serialVersionUID = -2613747232479362383L;

	private String extension;		// the extension
	private boolean monitoringEnabled;	// is monitoring enabled for the extension
	private RODModeType rodMode; 		// recording options
	private String rodPhoneKey; 	// key for recording calls
	private boolean allowRodPhoneKey;	// is this key allowed for recording
	private String description;	// description
	
	public ExtensionRecordingSettings(String extension,
									  boolean monitoringEnabled,
									  RODModeType rodMode,
									  String rodPhoneKey,
									  boolean allowRodPhoneKey,
									  String description) {
		
		this.extension = extension;
		this.monitoringEnabled = monitoringEnabled;
		this.rodMode = rodMode;
		this.rodPhoneKey = rodPhoneKey;
		this.allowRodPhoneKey = allowRodPhoneKey;
		this.description = description;
	}
	
	/**
	 * Defaults are no extension or description, monitoring on, RECORD_BY_DEFAULT mode, and key
	 * "11" with that key disallowed.
	 */
	public ExtensionRecordingSettings()	{
		extension = null;
		monitoringEnabled = true;
		rodMode = RODModeType.RECORD_BY_DEFAULT;
		rodPhoneKey = "11";
		allowRodPhoneKey = false;
		description = null;
	}
	
	/**
	 * Null-tolerant string comparison: two nulls are equal, one null against a value is unequal,
	 * and otherwise String.equals decides.
	 */
	private boolean equals(String s1, String s2) {
		if(s1==null && s2!=null) {
			return false;
		}
		if(s2==null && s1!=null) {
			return false;
		}
		if(s1==null && s2==null) {
			return true;
		}
		return s1.equals(s2);
	}
	
	/**
	 * This overload takes this class rather than Object, so it is chosen only where the argument's
	 * static type is ExtensionRecordingSettings. Modes are compared by getType(), so other and
	 * both rodMode fields must be non-null.
	 */
	public boolean equals(ExtensionRecordingSettings other) {
		return equals(extension, other.extension) &&
			   monitoringEnabled == other.monitoringEnabled &&
			   rodMode.getType() == other.rodMode.getType() &&
			   equals(rodPhoneKey, other.rodPhoneKey) &&
			   allowRodPhoneKey == other.allowRodPhoneKey &&
			   equals(description, other.description);
	}
	
	/**
	 * Null source strings are left at their default null. A non-null extension and description get
	 * fresh String copies, while the rodMode and rodPhoneKey references are shared with the
	 * source.
	 */
	public ExtensionRecordingSettings(ExtensionRecordingSettings other) {
		if(other.extension != null) {
			extension = new String(other.extension);
		}
		monitoringEnabled = other.monitoringEnabled;
		rodMode = other.rodMode;
		if(other.rodPhoneKey != null) {
			rodPhoneKey = other.rodPhoneKey;
		}
		allowRodPhoneKey = other.allowRodPhoneKey;
		
		if(other.description != null) {
			description = new String(other.description);
		}
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\nextension = ");
		if(extension != null) {
			sb.append(extension);
		}
		sb.append("\nmonitoringEnabled = ");
		sb.append(monitoringEnabled);
		sb.append("\nrodMode = ");
		// rodMode is dereferenced here, so toString needs a non-null mode. A null rodPhoneKey is
		// appended as the text "null", unlike the two guarded strings.
		sb.append(rodMode.toString());
		sb.append("\nrodPhoneKey = ");
		sb.append(rodPhoneKey);
		sb.append("\nallowRodPhoneKey = ");
		sb.append(allowRodPhoneKey);
		sb.append("\ndescription = ");
		if(description != null) {
			sb.append(description);
		}
		sb.append("\n-------------------------------");
		return sb.toString();
	}
	
	public String toStringL() {
        // Fills the localized template from Messages with the extension and the description,
        // showing "--" when no description is set.
        return StringUtils.printf(Messages.getString("ExtensionSettings.DescriptionString"),
                extension,
                (description == null ? "--" : description));
	}

	/**
	 * @return the allowRodPhoneKey
	 */
	public boolean isAllowRodPhoneKey() {
		return allowRodPhoneKey;
	}

	/**
	 * @param allowRodPhoneKey the allowRodPhoneKey to set
	 */
	public void setAllowRodPhoneKey(boolean allowRodPhoneKey) {
		this.allowRodPhoneKey = allowRodPhoneKey;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the extension
	 */
	public String getExtension() {
		return extension;
	}

	/**
	 * @param extension the extension to set
	 */
	public void setExtension(String extension) {
		this.extension = extension;
	}

	/**
	 * @return the monitoringEnabled
	 */
	public boolean isMonitoringEnabled() {
		return monitoringEnabled;
	}

	/**
	 * @param monitoringEnabled the monitoringEnabled to set
	 */
	public void setMonitoringEnabled(boolean monitoringEnabled) {
		this.monitoringEnabled = monitoringEnabled;
	}

	/**
	 * @return the rodMode
	 */
	public RODModeType getRodMode() {
		return rodMode;
	}

	/**
	 * @param rodMode the rodMode to set
	 */
	public void setRodMode(RODModeType rodMode) {
		this.rodMode = rodMode;
	}

	/**
	 * @return the rodPhoneKey
	 */
	public String getRodPhoneKey() {
		return rodPhoneKey;
	}

	/**
	 * @param rodPhoneKey the rodPhoneKey to set
	 */
	public void setRodPhoneKey(String rodPhoneKey) {
		this.rodPhoneKey = rodPhoneKey;
	}
	
	/**
	 * Checks if current settings don't open security holes for calls interception.
	 * 
	 * @param otherSettings
	 * @return true if current settings are OK, false otherwise
	 */
	public boolean isSaferThan(ExtensionRecordingSettings otherSettings) {
		
		// Each test returns false when this object holds a value that otherSettings does not:
		// partial-call mode, monitoring off, or the phone key disallowed. For example, if this is
		// RECORD_PARTIAL_CALLS and the other is RECORD_BY_DEFAULT, the method returns false at
		// once. If both use partial calls and both have monitoring on, the result is true.
		if ((rodMode.getType() == RODModeType.RECORD_PARTIAL_CALLS.getType()) &&
				(otherSettings.rodMode.getType() != RODModeType.RECORD_PARTIAL_CALLS.getType())) {
			return false;
		}

		if ((monitoringEnabled == false) && (otherSettings.monitoringEnabled)) {
			return false;
		}
		
		if ((allowRodPhoneKey == false) && (otherSettings.allowRodPhoneKey)) {
			return false;
		}
		
		// rodPhoneKey don't make any difference
		// description doesn't make any difference
		return true;
	}
	
	/**
	 * Fields are written in the order extension, monitoring, mode type, key, permission,
	 * description. readObject must read them back in that same order, or deserialization misreads
	 * the stream. rodMode must be non-null here.
	 */
	private void writeObject(ObjectOutputStream out)
	  				throws IOException {
		
		// A null string is written as a null reference and read back as null.
		if(extension == null) {
			out.writeObject(null);
		} else {
			out.writeObject(extension);
		}
		out.writeBoolean(monitoringEnabled);
		out.writeInt(rodMode.getType());
		if(rodPhoneKey == null) {
			out.writeObject(null);
		} else {
			out.writeObject(rodPhoneKey);
		}

		out.writeBoolean(allowRodPhoneKey);
		if(description == null) {
			out.writeObject(null);
		} else {
			out.writeObject(description);
		}
	}
	private void readObject(ObjectInputStream in)
	  				throws IOException, ClassNotFoundException	{
					
		extension = (String)in.readObject();
		monitoringEnabled = in.readBoolean();
		// The mode is rebuilt from its integer type through RODModeType.lookup rather than being
		// deserialized as an object.
		rodMode = RODModeType.lookup(in.readInt());
		rodPhoneKey = (String)in.readObject();
		allowRodPhoneKey = in.readBoolean();
		description = (String)in.readObject();
	}
}
