package com.talnetix.base.settings;

import java.io.Serializable;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Defines a set of event settings associated with a particular extension
 */
public class ExtensionEventSettings implements Serializable  {
  /**
   * The extension is a regular expression compiled into extensionPattern; an entry with no
   * extension matches nothing.
   */
  private static final long serialVersionUID = -2613747232479362384L;
  
  /** Extension (or extension pattern) this entry applies to */
  private String extension;
  
  /** If true, call start events pass the filter */
  private boolean callStartEvent;
  
  /** If true, call end events pass the filter */
  private boolean callEndEvent;
  
  /** If true quiet extension events will be detected */
  private boolean quietExtensionEvent;
  
  /**
   * Amount of time extension must be quiet to produce the notification
   * event
   */
  private int quietExtensionPeriod;
  
  /** Compiled extension pattern */
  private Pattern extensionPattern;
  
  /**
   * Instantiates a Call Event Settings object
   */
  public ExtensionEventSettings(String extension, 
      boolean callStartEvent, boolean callEndEvent, 
      boolean quietExtensionEvent, int quietExtensionPeriod) {
    setExtension(extension);
    setCallStartEvent(callStartEvent);
    setCallEndEvent(callEndEvent);
    setQuietExtensionEvent(quietExtensionEvent);
    setQuietExtensionPeriod(quietExtensionPeriod);
  }
  
  /**
   * Instantiates a Call Event Settings object
   */
  public ExtensionEventSettings() {
    // The period is set to 60 because the setter rejects zero or less.
    setExtension(null);
    setCallStartEvent(false);
    setCallEndEvent(false);
    setQuietExtensionEvent(false);
    setQuietExtensionPeriod(60);
  }
  
  /**
   * Copy constructor
   * @param ees the object to copy from
   */
  public ExtensionEventSettings(ExtensionEventSettings ees) {
    // Going through the setters recompiles the pattern from the source's extension and re-checks
    // the period.
    setExtension(ees.extension);
    setCallStartEvent(ees.callStartEvent);
    setCallEndEvent(ees.callEndEvent);
    setQuietExtensionEvent(ees.quietExtensionEvent);
    setQuietExtensionPeriod(ees.quietExtensionPeriod);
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
    // Null and empty both store null and drop the pattern. The pattern is compiled before any
    // field is assigned, so an invalid expression throws and leaves the previous extension and
    // pattern in place.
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
   * @return Returns the callStartEvent.
   */
  public boolean isCallStartEvent() {
    return callStartEvent;
  }
  /**
   * @param callStartEvent The callStartEvent to set.
   */
  public void setCallStartEvent(boolean callStartEvent) {
    this.callStartEvent = callStartEvent;
  }
  /**
   * @return Returns the callEndEvent.
   */
  public boolean isCallEndEvent() {
    return callEndEvent;
  }
  /**
   * @param callEndEvent The callEndEvent to set.
   */
  public void setCallEndEvent(boolean callEndEvent) {
    this.callEndEvent = callEndEvent;
  }
  /**
   * @return Returns the quietExtensionEvent.
   */
  public boolean isQuietExtensionEvent() {
    return quietExtensionEvent;
  }
  /**
   * @param quietExtensionEvent The quietExtensionEvent to set.
   */
  public void setQuietExtensionEvent(boolean quietExtensionEvent) {
    this.quietExtensionEvent = quietExtensionEvent;
  }
  /**
   * @return Returns the quietExtensionPeriod.
   */
  public int getQuietExtensionPeriod() {
    return quietExtensionPeriod;
  }
  /**
   * @param quietExtensionPeriod The quietExtensionPeriod to set.
   * Throws IllegalArgumentException if value is not positive.
   */
  public void setQuietExtensionPeriod(int quietExtensionPeriod) {
    // Zero or less is rejected and the old value is kept.
    if (quietExtensionPeriod <= 0) throw new IllegalArgumentException(
        "Invalid quiet period " + quietExtensionPeriod + 
        " hours. Must be grater than 0 minutes");
    this.quietExtensionPeriod = quietExtensionPeriod;
  }

  
  /**
   * Determines whether the given extension matches this entry's extension pattern
   */
  public boolean matches(String anExtension) {
    // The whole extension must match, not a part: "2[0-9]{3}" matches "2345" but not "23456". A
    // null argument with a pattern set throws NullPointerException from the matcher.
    if (extension != null && extensionPattern != null) {
      // match extension pattern
      return extensionPattern.matcher(anExtension).matches();
    } else 
      return false;
  }  
  
  /**
   * Returns string representation of object
   */
  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("\nextension = ");
    if (extension != null) sb.append(extension);
    sb.append("\ncallStartEvent = ");
    sb.append(callStartEvent);
    sb.append("\ncallEndEvent = ");
    sb.append(callEndEvent);
    sb.append("\nquietExtensionEvent = ");
    sb.append(quietExtensionEvent);
    sb.append("\nquietExtensionPeriod = ");
    sb.append(quietExtensionPeriod);
    sb.append("\n---------------------------");
    return sb.toString();
  }
}
