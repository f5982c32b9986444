/*
 * Holds a default recording rule plus two ordered rule sets, one for recording and one for events,
 * each kept both as a list and as a map keyed by the extension string. Lookups by extension try
 * the exact map key first, then scan the list in order and return a copy of the first entry whose
 * pattern matches. Adding and removing entries keeps the list and map the same size, and throws a
 * RuntimeException once they differ. Serialization writes only the default rule and the two lists;
 * the maps are rebuilt from the list entries on read.
 */
package com.talnetix.base.settings;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A class to hold the recording/event policies
 */
public class ExtensionConfiguration implements Serializable {
  /**
   * Java serialization checks this value; changing it makes previously written streams unreadable.
   */
  private static final long serialVersionUID = 7730436783418732410L;
  
  /**
   * Default Call Recording Rules
   */
  private ExtensionRecordingSettings defaultRecordingSettings;

  /** List of call recording rules/filters */
  private List extensionRecordingSettingsList;
  
  /** Call recording rules keyed by their extension */
  private Map extensionRecordingSettingsMap;
  
  /** List of extension event rules */
  private List extensionEventSettingsList;
  
  /** Extension event rules keyed by their extension */
  private Map extensionEventSettingsMap;
  
  /**
   * Instantiates an empty extension configuration
   */
  public ExtensionConfiguration() {
    // The default rule starts non-null, and setDefaultRecordingSettings rejects null, so toString
    // can use it without a check.
    defaultRecordingSettings = new ExtensionRecordingSettings();
    extensionRecordingSettingsList = 
      new ArrayList();
    extensionRecordingSettingsMap = 
      new HashMap();
    extensionEventSettingsList = 
      new ArrayList();
    extensionEventSettingsMap =
      new HashMap();
  }
  
  /**
   * Makes a deep copy of a specified ExtensionConfiguration object
   */
  public ExtensionConfiguration(ExtensionConfiguration other) {
    // Every entry is copied through its copy constructor, so editing this configuration never
    // changes the source object.
    defaultRecordingSettings = 
      new ExtensionRecordingSettings(other.defaultRecordingSettings);
    extensionRecordingSettingsMap =
      new HashMap();
    extensionRecordingSettingsList =
      new ArrayList();
    // The map is rebuilt from the copied list entries instead of copying the other map, so each
    // map value is the same object as its list element.
    for (int i = 0; i < other.extensionRecordingSettingsList.size(); ++i) {
      ExtensionRecordingSettings ers =
        new ExtensionRecordingSettings((ExtensionRecordingSettings) other.extensionRecordingSettingsList.get(i));
      extensionRecordingSettingsList.add(ers);
      extensionRecordingSettingsMap.put(ers.getExtension(), ers);
    }
    extensionEventSettingsList = 
      new ArrayList();
    extensionEventSettingsMap = 
      new HashMap();
    for (int i = 0; i < other.extensionEventSettingsList.size(); ++i) {
      ExtensionEventSettings ees =
        new ExtensionEventSettings((ExtensionEventSettings) other.extensionEventSettingsList.get(i));
      extensionEventSettingsList.add(ees);
      extensionEventSettingsMap.put(ees.getExtension(), ees);
    }
  }    
  
  /**
   * Gets a copy of the recording settings for an extension, by exact key or by pattern match
   */
  public ExtensionRecordingSettings getExtensionRecordingSettings(String extension) {
    // Null, empty or whitespace-only input yields null. The exact map lookup below uses the
    // untrimmed string.
    if (extension == null || "".compareTo(extension.trim()) == 0) return null;
    // An exact key wins over patterns. For example, with entries "12.*" then "1234", asking for
    // "1234" returns the "1234" rule even though "12.*" comes first in the list.
    if (extensionRecordingSettingsMap.containsKey(extension)) {
       // Returns a copy, so changes made by the caller do not reach the stored rule.
       return new ExtensionRecordingSettings((ExtensionRecordingSettings) extensionRecordingSettingsMap.get(extension)); 
    } else {
      // Patterns are tried in list order and the first match wins. With ["1.*", "12.*"], the input
      // "123" gets a copy of "1.*".
      for (int i = 0; i < extensionRecordingSettingsList.size(); ++i) {
        ExtensionRecordingSettings ers = (ExtensionRecordingSettings) extensionRecordingSettingsList.get(i);
        if (ers.matches(extension)) {
          return new ExtensionRecordingSettings(ers);        
        }
      }
      return null;
    }
  }
  
  /**
   * Gets specific ers 
   */
  public ExtensionRecordingSettings getExtensionRecordingSettings(int index) {
    if (index < 0 || index >= extensionRecordingSettingsList.size()) return null;
    // Returns the stored instance, not a copy. Changing its extension leaves the map keyed by the
    // old value.
    return (ExtensionRecordingSettings) extensionRecordingSettingsList.get(index);
  }
  
  /**
   * Adds the recording settings, or replaces those with the same extension
   */
  public void setExtensionRecordingSettings(ExtensionRecordingSettings settings) {
    if (settings == null) throw new IllegalArgumentException("Request does not specify settings");
    if (settings.getExtension() == null || 
        "".compareTo(settings.getExtension()) == 0) throw new IllegalArgumentException("Invalid extension");
    // Replacing in place keeps the entry's list position, so its priority in the pattern scan does
    // not change. A new entry is appended and is tried last.
    if (extensionRecordingSettingsMap.containsKey(settings.getExtension())) {
      for (int i = 0; i < extensionRecordingSettingsList.size(); ++i) {
        ExtensionRecordingSettings ers = (ExtensionRecordingSettings) extensionRecordingSettingsList.get(i);
        if (ers.getExtension().equals(settings.getExtension())) {
          extensionRecordingSettingsList.set(i, settings);
        }
      }
    } else {
      extensionRecordingSettingsList.add(settings);
    }
    // The map is updated on both paths, so the key always points at the new object, which is
    // stored without copying.
    extensionRecordingSettingsMap.put(settings.getExtension(), settings);
    // Both paths leave the sizes equal, for example 3 and 3 after replacing, or 4 and 4 after
    // adding. The check runs after the mutation, so the state has already changed when it throws.
    if (extensionRecordingSettingsMap.size() != extensionRecordingSettingsList.size()) {
      throw new RuntimeException("Constraint failed!!! " +
      		"extensionRecordingSettingsMap.size()=" + extensionRecordingSettingsMap.size() +
      		" extensionRecordingSettingsList.size()=" + extensionRecordingSettingsList.size());
    }
  }
  
  /**
   * Removes the recording settings at the given index, if it exists
   */
  public void removeExtensionRecordingSettings(int index) {
    // An out-of-range index is ignored silently, so an empty list is a no-op.
    if (index < 0 || index >= extensionRecordingSettingsList.size()) return;
    ExtensionRecordingSettings settings = (ExtensionRecordingSettings) extensionRecordingSettingsList.get(index);
    // The entry's extension is read before the list removal, because after removal the index no
    // longer refers to it.
    extensionRecordingSettingsMap.remove(settings.getExtension());
    extensionRecordingSettingsList.remove(index);
    if (extensionRecordingSettingsMap.size() != extensionRecordingSettingsList.size()) {
      throw new RuntimeException("Constraint failed!!! " +
          "extensionRecordingSettingsMap.size()=" + extensionRecordingSettingsMap.size() +
          " extensionRecordingSettingsList.size()=" + extensionRecordingSettingsList.size());
    }
  }
  
  /**
   * @param settings the default recording settings; must not be null
   */
  public void setDefaultRecordingSettings(
      ExtensionRecordingSettings settings) {
    if (settings == null) throw new IllegalArgumentException("Request does not specify settings");
    // Stored without copying; the caller's object becomes the live default.
    this.defaultRecordingSettings = settings;
  }
  
  /**
   * @return the default recording settings
   */
  public ExtensionRecordingSettings getDefaultRecordingSettings() {
    return defaultRecordingSettings;
  }

  /**
   * Gets a copy of the event settings for an extension, by exact key or by pattern match
   */
  public ExtensionEventSettings getExtensionEventSettings(String extension) {
    // Same lookup order as the recording version: blank input gives null, then the exact key, then
    // the first pattern match in list order.
    if (extension == null || "".compareTo(extension.trim()) == 0) return null;
    if (extensionEventSettingsMap.containsKey(extension)) {
       return new ExtensionEventSettings((ExtensionEventSettings) extensionEventSettingsMap.get(extension)); 
    } else {
      for (int i = 0; i < extensionEventSettingsList.size(); ++i) {
        ExtensionEventSettings ees = (ExtensionEventSettings) extensionEventSettingsList.get(i);
        if (ees.matches(extension)) {
          return new ExtensionEventSettings(ees);        
        }
      }
      return null;
    }
  }  
  
  /**
   * Gets specific ees 
   */
  public ExtensionEventSettings getExtensionEventSettings(int index) {
    if (index < 0 || index >= extensionEventSettingsList.size()) return null;
    // Returns the stored instance, not a copy.
    return (ExtensionEventSettings) extensionEventSettingsList.get(index);
  }
  
  /**
   * Adds the event settings, or replaces those with the same extension
   */
  public void setExtensionEventSettings(ExtensionEventSettings settings) {
    if (settings == null) throw new IllegalArgumentException("Request does not specify settings");
    if (settings.getExtension() == null || 
        "".compareTo(settings.getExtension()) == 0) throw new IllegalArgumentException("Invalid extension");
    // Same replace-or-append rule as the recording settings: a replaced entry keeps its list
    // position, and a new one goes last.
    if (extensionEventSettingsMap.containsKey(settings.getExtension())) {
      for (int i = 0; i < extensionEventSettingsList.size(); ++i) {
        ExtensionEventSettings ees = (ExtensionEventSettings) extensionEventSettingsList.get(i);
        if (ees.getExtension().equals(settings.getExtension())) {
          extensionEventSettingsList.set(i, settings);
        }
      }
    } else {
      extensionEventSettingsList.add(settings);
    }
    extensionEventSettingsMap.put(settings.getExtension(), settings);
    // Event list and map must stay the same size; it throws after mutating.
    if (extensionEventSettingsMap.size() != extensionEventSettingsList.size()) {
      throw new RuntimeException("Constraint failed!!! " +
      		"extensionEventSettingsMap.size()=" + extensionEventSettingsMap.size() +
      		" extensionEventSettingsList.size()=" + extensionEventSettingsList.size());
    }    
  }
  
  /**
   * Removes the event settings at the given index, if it exists
   */
  public void removeExtensionEventSettings(int index) {
    // An out-of-range index is ignored.
    if (index < 0 || index >= extensionEventSettingsList.size()) return;
    ExtensionEventSettings settings = (ExtensionEventSettings) extensionEventSettingsList.get(index);
    extensionEventSettingsMap.remove(settings.getExtension());
    extensionEventSettingsList.remove(index);
    if (extensionEventSettingsMap.size() != extensionEventSettingsList.size()) {
      throw new RuntimeException("Constraint failed!!! " +
          "extensionEventSettingsMap.size()=" + extensionEventSettingsMap.size() +
          " extensionEventSettingsList.size()=" + extensionEventSettingsList.size());
    }    
  }  
  
  /**
   * Returns string representation of object
   */
  @Override
  public String toString() {
    // The lists use ArrayList.toString, which puts each element's toString between brackets,
    // separated by commas.
    StringBuffer sb = new StringBuffer();
    
    sb.append("\nDefault Recording Policy");
    sb.append(defaultRecordingSettings.toString());
    
    sb.append("\nExtension Recording Policies\n");
    sb.append(extensionRecordingSettingsList.toString());
    
    sb.append("\nExtension Event Policies\n");
    sb.append(extensionEventSettingsList.toString());
    
    return sb.toString();
  }

  /**
   * @return Returns the extensionRecordingSettingsList.
   */
  public List getExtensionRecordingSettingsList() {
    // Returns the live list, so edits through it bypass the size checks.
    return extensionRecordingSettingsList;
  }

  /**
   * Replaces the contents of the recording settings list
   */
  public void setExtensionRecordingSettingsList(List collection) {
    // Clearing first means null or empty input leaves the list empty. Only the list changes, so a
    // matching map must also be set, or later set and remove calls throw on the size check.
    extensionRecordingSettingsList.clear();
    if (collection == null || collection.isEmpty()) return;
    extensionRecordingSettingsList.addAll(collection);
  }
  
  /**
   * @return Returns the extensionRecordingSettingsMap.
   */
  public Map getExtensionRecordingSettingsMap() {
    return extensionRecordingSettingsMap;
  }  
  
  /**
   * Replaces the contents of the recording settings map
   */
  public void setExtensionRecordingSettingsMap(Map collection) {
    // Only the map changes. Entries must match the list, or the size checks in the set and remove
    // methods fail.
    extensionRecordingSettingsMap.clear();
    if (collection == null || collection.isEmpty()) return;
    extensionRecordingSettingsMap.putAll(collection);
  }

  /**
   * @return Returns the extensionEventSettingsList.
   */
  public List getExtensionEventSettingsList() {
    return extensionEventSettingsList;
  }

  /**
   * Replaces the contents of the event settings list
   */
  public void setExtensionEventSettingsList(List collection) {
    // Null or empty input leaves the event list empty; the event map is untouched.
    extensionEventSettingsList.clear();
    if (collection == null || collection.isEmpty()) return;
    extensionEventSettingsList.addAll(collection);
  }

  /**
   * @return Returns the extensionEventSettingsMap.
   */
  public Map getExtensionEventSettingsMap() {
    return extensionEventSettingsMap;
  }
  
  /**
   * Replaces the contents of the event settings map
   */
  public void setExtensionEventSettingsMap(Map collection) {
    // Null or empty input leaves the event map empty; the event list is untouched.
    extensionEventSettingsMap.clear();
    if (collection == null || collection.isEmpty()) return;
    extensionEventSettingsMap.putAll(collection);
  }  

  /**
   * Serializes the object
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    // Write order is the default rule, then the recording count and entries, then the event count
    // and entries. readObject must read in exactly this order.
    out.writeObject(defaultRecordingSettings);
    // The count tells readObject how many recording entries to read before the event section
    // begins.
    out.writeInt(extensionRecordingSettingsList.size());
    Iterator iter = extensionRecordingSettingsList.iterator();
    while (iter.hasNext()) {
      ExtensionRecordingSettings ers = (ExtensionRecordingSettings) iter.next();
      out.writeObject(ers);
    }
    
    out.writeInt(extensionEventSettingsList.size());
    iter = extensionEventSettingsList.iterator();
    while (iter.hasNext()) {
      ExtensionEventSettings ees = (ExtensionEventSettings) iter.next();
      out.writeObject(ees);
    }
  }
  
  /**
   * Deserializes the object
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    // Mirrors writeObject's order. Fresh collections are created because this method replaces
    // normal construction.
    defaultRecordingSettings = (ExtensionRecordingSettings) in.readObject();
    extensionRecordingSettingsMap = new HashMap();
    extensionRecordingSettingsList = new ArrayList();
    int size = in.readInt();
    for (int i = 0; i < size; ++i) {
      ExtensionRecordingSettings ers = (ExtensionRecordingSettings) in.readObject();
      // Each map key is the entry's own extension, so the map is rebuilt from the list contents.
      extensionRecordingSettingsMap.put(ers.getExtension(), ers);
      extensionRecordingSettingsList.add(ers);
    }
    extensionEventSettingsMap = new HashMap();
    extensionEventSettingsList = new ArrayList();
    size = in.readInt();
    for (int i = 0; i < size; ++i) {
      // Event entries are read back and indexed the same way, and their list order is kept for
      // pattern lookups.
      ExtensionEventSettings ees = (ExtensionEventSettings) in.readObject();
      extensionEventSettingsMap.put(ees.getExtension(), ees);
      extensionEventSettingsList.add(ees);
    }    
  }  
}
