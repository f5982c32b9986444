package com.talnetix.base.settings;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.tech.util.StringUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Defines a set of recording settings associated with a particular extension
 */
public class ExtensionRecordingSettings implements Serializable 
{
  /**
   * The extension is a regular expression compiled once into extensionPattern. writeObject leaves
   * the Pattern out, and readObject rebuilds it.
   */
  private static final long serialVersionUID = -2613747232479362383L;

  /** Extension (or extension pattern) this entry applies to */
  private String extension;
  
  /** Enables Monitoring for this set of extensions */
  private boolean monitoringEnabled;
    
  /** Recording mode */
  private RODModeType rodMode;
  
  /** Start recording key sequence */
  private String startRecordingPhoneKey;

  /** Stop recording key sequence */
  private String stopRecordingPhoneKey;

  /** If true Call Recording using the phone keys is enabled */
  private boolean enablePhoneKeys;
  
  /** Description */
  private String description;
  
  /** Compiled extension pattern */
  private Pattern extensionPattern;
  
  /**
   * Instantiates policy rule
   * @param extension
   * @param monitoringEnabled
   * @param rodMode
   * @param enablePhoneKeys
   * @param startRecordingPhoneKey
   * @param stopRecordingPhoneKey
   * @param description
   */
  public ExtensionRecordingSettings(
      String extension, boolean monitoringEnabled, 
      RODModeType rodMode, 
      boolean enablePhoneKeys, String startRecordingPhoneKey, String stopRecordingPhoneKey,
      String description)
   {
    setExtension(extension);
    setMonitoringEnabled(monitoringEnabled);
    setRodMode(rodMode);
    setEnablePhoneKeys(enablePhoneKeys);
    setStartRecordingPhoneKey(startRecordingPhoneKey);
    setStopRecordingPhoneKey(stopRecordingPhoneKey);
    setDescription(description);
  }
  
  /**
   * Instantiates default policy rule
   */
  public ExtensionRecordingSettings() {
    // With no extension this rule matches nothing; ExtensionConfiguration uses one such instance
    // as its default.
    setExtension(null);
    setMonitoringEnabled(true);
    setRodMode(RODModeType.RECORD_BY_DEFAULT);
    setEnablePhoneKeys(false);
    setStartRecordingPhoneKey("*11");
    setStopRecordingPhoneKey("*22");
    setDescription(null);    
  }

  /**
   * Null-safe string comparison
   */
  private boolean equals(String s1, String s2) {
    // Two nulls are equal; one null and one non-null are not.
    if (s1 == null && s2 != null) return false;
    if (s2 == null && s1 != null) return false;
    if (s1 == null && s2 == null) return true;
    return s1.equals(s2);
  }  
  
  /**
   * Copy constructor
   * @param other the object to copy from
   */
  public ExtensionRecordingSettings(ExtensionRecordingSettings other) {
    setExtension(other.extension);
    setMonitoringEnabled(other.monitoringEnabled);
    setRodMode(other.rodMode);
    setEnablePhoneKeys(other.enablePhoneKeys);
    setStartRecordingPhoneKey(other.startRecordingPhoneKey);
    setStopRecordingPhoneKey(other.stopRecordingPhoneKey);
    setDescription(other.description);
  }
  
  /**
   * Compares all settings with those of another object
   */
  public boolean equals(ExtensionRecordingSettings other) {
    // This overloads Object.equals rather than overriding it, so HashMap, List.contains and
    // similar calls still compare by identity. The mode is compared by its type code.
    return 
      equals(extension, other.extension) &&
      monitoringEnabled == other.monitoringEnabled && 
      rodMode.getType() == other.rodMode.getType() && 
      equals(startRecordingPhoneKey, other.startRecordingPhoneKey) &&
      equals(stopRecordingPhoneKey, other.stopRecordingPhoneKey) &&
      enablePhoneKeys == other.enablePhoneKeys && 
      equals(description, other.description);
  }
    
  /**
   * Returns string representation of object
   */
  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("\nextension = ");
    if (extension != null) sb.append(extension);
    sb.append("\nmonitoringEnabled = ");
    sb.append(monitoringEnabled);
    sb.append("\nrodMode = ");
    sb.append(rodMode.toString());
    sb.append("\nenablePhoneKeys = ");
    sb.append(enablePhoneKeys);    
    sb.append("\nstartRecordingPhoneKey = ");
    sb.append(startRecordingPhoneKey);
    sb.append("\nstopRecordingPhoneKey = ");
    sb.append(stopRecordingPhoneKey);
    sb.append("\ndescription = ");
    if (description != null) sb.append(description);
    sb.append("\n-------------------------------");
    return sb.toString();
  }
  
  /**
   * Returns localized description of the extension and its description
   */
  public String toStringL() {
    // A null description is shown as "--".
    return StringUtils.printf(
        LanguageBundle.getInstance().getString("ExtensionSettings.DescriptionString"),
        extension, 
        description == null ? "--" : description);
  }  

  /**
   * @return Returns the enablePhoneKeys.
   */
  public boolean isEnablePhoneKeys() {
    return enablePhoneKeys;
  }
  
  /**
   * @param enablePhoneKeys The enablePhoneKeys to set.
   */
  public void setEnablePhoneKeys(boolean enablePhoneKeys) {
    this.enablePhoneKeys = enablePhoneKeys;
  }

  /**
   * @return Returns the description.
   */
  public String getDescription() {
    return description;
  }
  /**
   * @param description The description to set.
   */
  public void setDescription(String description) {
    // An empty description is stored as null, so getDescription never returns "". Whitespace is
    // kept as given.
    if (description != null && "".compareTo(description) == 0)
      this.description = null;
    else
      this.description = description;
  }
  /**
   * @return Returns the extension.
   */
  public String getExtension() {
    return extension;
  }
  /**
   * @param extension The extension to set.
   */
  public void setExtension(String extension) {
    // Null and empty both clear the pattern. The pattern is compiled before any field changes, so
    // an invalid expression throws and keeps the previous extension.
    if (extension == null || 
        (extension != null && "".compareTo(extension) == 0)) {
      this.extension = null;
      extensionPattern = null;
    } else {
      try {
        extensionPattern = Pattern.compile(extension);
      } catch (PatternSyntaxException e) {
        throw new IllegalArgumentException("Invalid extension (pattern): " +
            extension);
      }
      this.extension = extension;
    }
  }
  /**
   * @return Returns the monitoringEnabled.
   */
  public boolean isMonitoringEnabled() {
    return monitoringEnabled;
  }
  /**
   * @param monitoringEnabled The monitoringEnabled to set.
   */
  public void setMonitoringEnabled(boolean monitoringEnabled) {
    this.monitoringEnabled = monitoringEnabled;
  }
  /**
   * @return Returns the rodMode.
   */
  public RODModeType getRodMode() {
    return rodMode;
  }
  /**
   * @param rodMode The rodMode to set.
   */
  public void setRodMode(RODModeType rodMode) {
    // The type code must lie in 0..types.length-1. A null mode throws NullPointerException here.
    if (rodMode.getType() < 0 || rodMode.getType() >= RODModeType.types.length)
      throw new IllegalArgumentException("Invalid RoD mode " + rodMode.getType());
    this.rodMode = rodMode;
  }
  
  /**
   * @return Returns the startRecordingPhoneKey.
   */
  public String getStartRecordingPhoneKey() {
    return startRecordingPhoneKey;
  }

  /**
   * @param phoneKey The startRecordingPhoneKey to set.
   */
  public void setStartRecordingPhoneKey(String phoneKey) {
    // Null is stored as "", so after this setter the getter never returns null. Only the first
    // three characters of the trimmed value are checked, yet the whole trimmed value is stored.
    // For example, "*11" and "*11abc" pass, "*1x" is rejected, and "  " is stored as "".
    if (phoneKey == null) {
      startRecordingPhoneKey = "";
    } else {
      String trimmedRodPhoneKey = phoneKey.trim();
      if ("".compareTo(trimmedRodPhoneKey) != 0) {
        // only the first 3 characters are validated
        if (trimmedRodPhoneKey.length() > 3) {
          trimmedRodPhoneKey = trimmedRodPhoneKey.substring(0, 3);
        }
        // check pattern
        if (!Pattern.matches("[0-9\\*#]{1,3}", trimmedRodPhoneKey)) {
          throw new IllegalArgumentException("Invalid key sequence: " + phoneKey);
        }
      }
      startRecordingPhoneKey = phoneKey.trim();
    }
  }
  
  /**
   * @return Returns the stopRecordingPhoneKey.
   */
  public String getStopRecordingPhoneKey() {
    return stopRecordingPhoneKey;
  }

  /**
   * @param phoneKey The stopRecordingPhoneKey to set.
   */
  public void setStopRecordingPhoneKey(String phoneKey) {
    // Same rules as setStartRecordingPhoneKey.
    if (phoneKey == null) {
      stopRecordingPhoneKey = "";
    } else {
      String trimmedRodPhoneKey = phoneKey.trim();
      if ("".compareTo(trimmedRodPhoneKey) != 0) {
        // only the first 3 characters are validated
        if (trimmedRodPhoneKey.length() > 3) {
          trimmedRodPhoneKey = trimmedRodPhoneKey.substring(0, 3);
        }  
        // check pattern
        if (!Pattern.matches("[0-9\\*#]{1,3}", trimmedRodPhoneKey)) {
          throw new IllegalArgumentException("Invalid key sequence: " + phoneKey);
        }
      }
      stopRecordingPhoneKey = phoneKey.trim();
    }
  }

  /**
   * @param otherSettings the settings to compare with
   * @return false if any of these settings is less safe than the other's
   */
  public boolean isSaferThan(ExtensionRecordingSettings otherSettings) {
    // Any one step down gives false: partial-call recording where the other is not partial,
    // monitoring off where the other has it on, or phone keys off where the other has them on.
    // Equal settings give true. For example, a partial rule against a record-by-default rule gives
    // false.
    if (rodMode.getType() == RODModeType.RECORD_PARTIAL_CALLS.getType() 
        && otherSettings.rodMode.getType() != RODModeType.RECORD_PARTIAL_CALLS.getType()) {
      return false;
    }
    if (!monitoringEnabled && otherSettings.monitoringEnabled) return false;
    if (!enablePhoneKeys && otherSettings.enablePhoneKeys) return false;
    return true;
  }
  
  /**
   * Determines whether the given extension matches this entry's extension pattern
   */
  public boolean matches(String anExtension) {
    // Whole-string match. A null argument with a pattern set throws NullPointerException from the
    // matcher.
    if (extension != null && extensionPattern != null) {
      // match extension pattern
      return extensionPattern.matcher(anExtension).matches();
    } else 
      return false;
  }
  
  /**
   * Serializes the object
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    // The write order must match readObject exactly. The mode is written as its int type code, and
    // extensionPattern is left out.
    if (extension == null) out.writeObject(null); 
    else out.writeObject(extension);
    out.writeBoolean(monitoringEnabled);
    out.writeInt(rodMode.getType());
    if (startRecordingPhoneKey == null) out.writeObject(null); 
    else out.writeObject(startRecordingPhoneKey);
    if (stopRecordingPhoneKey == null) out.writeObject(null); 
    else out.writeObject(stopRecordingPhoneKey);
    out.writeBoolean(enablePhoneKeys);
    if (description == null) out.writeObject(null); 
    else out.writeObject(description);
  }
  
  /**
   * De-serializes the object
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    // Fields are assigned directly, so the setters' range, phone-key and empty-string checks do
    // not run on read data; the mode is restored from its code by lookup.
    extension = (String) in.readObject();
    // the pattern is not serialized, rebuild it from the extension
    extensionPattern = extension == null ? null : Pattern.compile(extension);
    monitoringEnabled = in.readBoolean();
    rodMode = RODModeType.lookup(in.readInt());
    startRecordingPhoneKey = (String) in.readObject();
    stopRecordingPhoneKey = (String) in.readObject();
    enablePhoneKeys = in.readBoolean();
    description = (String) in.readObject();
  }  
}
