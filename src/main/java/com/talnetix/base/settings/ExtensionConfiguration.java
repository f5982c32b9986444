/*
 * Keeps a default recording policy plus per-extension recording and event settings. The
 * per-extension settings are each stored twice: in a list that keeps order and index access, and
 * in a map keyed by extension string for lookup. The set and remove methods update list and map
 * together, and the set methods check that their sizes agree. Only the default and the lists are
 * serialized; readObject and the copy constructor rebuild the maps from each entry's extension.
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

public class ExtensionConfiguration implements Serializable {

	private static final long serialVersionUID = 7730436783418732410L;

	/**
	 * Policy kept apart from the per-extension entries; neither the lists nor the maps contain it.
	 */
	private ExtensionRecordingSettings defaultRecordingSettings;

	/**
	 * Holds the same entries as extensionRecordingSettingsMap, in insertion order, and the set and
	 * remove methods keep the two the same size.
	 */
	private List extensionRecordingSettingsList;

	private Map extensionRecordingSettingsMap;

	private List extensionEventSettingsList;

	private Map extensionEventSettingsMap;

    public ExtensionConfiguration() {
    	defaultRecordingSettings = new ExtensionRecordingSettings();
    	extensionRecordingSettingsList = new ArrayList();
    	extensionRecordingSettingsMap = new HashMap();
    	extensionEventSettingsList = new ArrayList();
        extensionEventSettingsMap = new HashMap();
    }

    /**
     * Deep copy: each entry goes through its copy constructor, and that copy (not the original) is
     * placed in both the new list and the new map, so both point at the same new objects.
     */
    public ExtensionConfiguration(ExtensionConfiguration other) {
        defaultRecordingSettings = new ExtensionRecordingSettings(other.defaultRecordingSettings);
    	extensionRecordingSettingsMap = new HashMap();
        extensionRecordingSettingsList = new ArrayList();

        for (int i = 0; i < other.extensionRecordingSettingsList.size(); i++) {
        	ExtensionRecordingSettings settings = new ExtensionRecordingSettings((ExtensionRecordingSettings)other.extensionRecordingSettingsList.get(i));
    		extensionRecordingSettingsList.add(settings);
        	// If two list entries share an extension, the map keeps only the last one, leaving the
        	// map smaller than the list.
        	extensionRecordingSettingsMap.put(settings.getExtension(), settings);
        }

        extensionEventSettingsList = new ArrayList();
        extensionEventSettingsMap = new HashMap();
        for (int i = 0; i < other.extensionEventSettingsList.size(); i++) {
        	ExtensionEventSettings settings = new ExtensionEventSettings((ExtensionEventSettings)other.extensionEventSettingsList.get(i));
        	extensionEventSettingsList.add(settings);
        	extensionEventSettingsMap.put(settings.getExtension(), settings);
        }
    }
    
    /**
     * Returns a copy, so changes to it don't reach this configuration until passed back to
     * setExtensionRecordingSettings; returns null when the extension is unknown.
     */
    public ExtensionRecordingSettings getExtensionRecordingSettings(String extension) {
    	if (extensionRecordingSettingsMap.containsKey(extension)) {
    		return new ExtensionRecordingSettings((ExtensionRecordingSettings)extensionRecordingSettingsMap.get(extension));
    	} else {
    		return null;
    	}
    }

    /**
     * Unlike the lookup by extension, this returns the stored object itself; an index out of range
     * throws IndexOutOfBoundsException.
     */
    public ExtensionRecordingSettings getExtensionRecordingSettings(int index) {
   		return (ExtensionRecordingSettings)extensionRecordingSettingsList.get(index);
    }

    public void setExtensionRecordingSettings(ExtensionRecordingSettings settings) {
    	// Entries with a null or empty extension are dropped silently.
    	if (settings.getExtension() == null || settings.getExtension().length() == 0) {
    		return;
    	}
    	// A known extension is replaced in place, keeping its list position; a new one is appended
    	// at the end.
    	if (extensionRecordingSettingsMap.containsKey(settings.getExtension())) {
        	for (int i = 0; i < extensionRecordingSettingsList.size(); i++) {
        		ExtensionRecordingSettings settings1 = (ExtensionRecordingSettings)extensionRecordingSettingsList.get(i);
        		if (settings1.getExtension().equals(settings.getExtension())) {
        			extensionRecordingSettingsList.set(i, settings);
        		}
        	}
    	} else {
    		extensionRecordingSettingsList.add(settings);
    	}
    	extensionRecordingSettingsMap.put(settings.getExtension(), settings);
    	// After a consistent update, list and map have the same size. A mismatch means they were
    	// changed separately, for example through setExtensionRecordingSettingsList, and it raises
    	// a RuntimeException after this update has already been applied.
    	if (extensionRecordingSettingsMap.size() != extensionRecordingSettingsList.size()) {
    		throw new RuntimeException("Constraint failed!!! " 
    				  + "extensionRecordingSettingsMap.size()=" + extensionRecordingSettingsMap.size() 
 	                  + " extensionRecordingSettingsList.size()=" + extensionRecordingSettingsList.size());
    	}
    }

    public void removeExtensionRecordingSettings(int index) {
    	// Indexes out of range are ignored; the map entry is removed first, keyed by the extension
    	// read from the list entry.
    	if (index >= 0
    	 && index < extensionRecordingSettingsList.size()) {
    		ExtensionRecordingSettings settings = (ExtensionRecordingSettings)extensionRecordingSettingsList.get(index);
    		extensionRecordingSettingsMap.remove(settings.getExtension());
    		extensionRecordingSettingsList.remove(index);
    	}
    }
    
    public void setDefaultRecordingSettings(ExtensionRecordingSettings settings) {
        // Stores the given object itself, not a copy.
        defaultRecordingSettings = settings;
    }
    
    public ExtensionRecordingSettings getDefaultRecordingSettings() {
        return defaultRecordingSettings;
    }
    
    /**
     * Returns a copy, or null when the extension is unknown.
     */
    public ExtensionEventSettings getExtensionEventSettings(String extension) {
    	if (extensionEventSettingsMap.containsKey(extension)) {
    		return new ExtensionEventSettings((ExtensionEventSettings)extensionEventSettingsMap.get(extension));
    	} else {
    		return null;
    	}
    }
    public ExtensionEventSettings getExtensionEventSettings(int index) {
   		return (ExtensionEventSettings)extensionEventSettingsList.get(index);
    }
    public void setExtensionEventSettings(ExtensionEventSettings settings) {
    	// Follows the same rules as setExtensionRecordingSettings: empty extensions are ignored,
    	// known ones are replaced in place, new ones are appended, and a size mismatch between
    	// list and map throws RuntimeException.
    	if (settings.getExtension() == null || settings.getExtension().length() == 0) {
    		return;
    	}
    	if (extensionEventSettingsMap.containsKey(settings.getExtension())) {
        	for (int i = 0; i < extensionEventSettingsList.size(); i++) {
        		ExtensionEventSettings settings1 = (ExtensionEventSettings)extensionEventSettingsList.get(i);
        		if (settings1.getExtension().equals(settings.getExtension())) {
        			extensionEventSettingsList.set(i, settings);
        		}
        	}
    	} else {
            extensionEventSettingsList.add(settings);
    	}
        extensionEventSettingsMap.put(settings.getExtension(), settings);
    	if (extensionEventSettingsMap.size() != extensionEventSettingsList.size()) {
    		throw new RuntimeException("Constraint failed!!! " 
  				  + "extensionEventSettingsMap.size()=" + extensionEventSettingsMap.size() 
	                  + " extensionEventSettingsList.size()=" + extensionEventSettingsList.size());
  	    }
    }
    public void removeExtensionEventSettings(int index) {
    	if (index >= 0
    	 && index < extensionEventSettingsList.size()) {
    		ExtensionEventSettings settings = (ExtensionEventSettings)extensionEventSettingsList.get(index);
    		extensionEventSettingsMap.remove(settings.getExtension());
    		extensionEventSettingsList.remove(index);
    	}
    }

    /**
     * Returns the live list; changes made through it bypass the map and can trip the size check in
     * setExtensionRecordingSettings.
     */
    public List getExtensionRecordingSettingsList() {
        return extensionRecordingSettingsList;
    }

    /**
     * Replaces the list's contents in place without touching the map, so callers must set the map
     * to match.
     */
    public void setExtensionRecordingSettingsList(List collection) {
    	extensionRecordingSettingsList.clear();
    	extensionRecordingSettingsList.addAll(collection);
    }

    public Map getExtensionRecordingSettingsMap() {
        return extensionRecordingSettingsMap;
    }

    public void setExtensionRecordingSettingsMap(Map collection) {
    	extensionRecordingSettingsMap.clear();
    	extensionRecordingSettingsMap.putAll(collection);
    }

    public List getExtensionEventSettingsList() {
        return extensionEventSettingsList;
    }

    public void setExtensionEventSettingsList(List collection) {
    	extensionEventSettingsList.clear();
    	extensionEventSettingsList.addAll(collection);
    }

    public Map getExtensionEventSettingsMap() {
        return extensionEventSettingsMap;
    }

    public void setExtensionEventSettingsMap(Map collection) {
    	extensionEventSettingsMap.clear();
    	extensionEventSettingsMap.putAll(collection);
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
    
    public String toString() {
	    StringBuffer sb = new StringBuffer();
	    sb.append("\nDefault Recording Plicy"); //$NON-NLS-1$
	    sb.append(defaultRecordingSettings.toString());
	    sb.append("\nExtension Recording Plicies\n");//$NON-NLS-1$
	    sb.append(extensionRecordingSettingsList.toString());
	    sb.append("\nExtension Event Plicies\n"); //$NON-NLS-1$
	    sb.append(extensionEventSettingsList.toString());
        return sb.toString();
    }    
    
    /**
     * @param out stream that is being written to
     * @throws IOException
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
    	// The maps are not written, because readObject derives them from the list entries.
    	out.writeObject(defaultRecordingSettings);
    	out.writeInt(extensionRecordingSettingsList.size());
    	for (Iterator iter = extensionRecordingSettingsList.iterator(); iter.hasNext();) {
    		out.writeObject((ExtensionRecordingSettings)iter.next());
    	}
    	out.writeInt(extensionEventSettingsList.size());
    	for (Iterator iter = extensionEventSettingsList.iterator(); iter.hasNext();) {
    		out.writeObject((ExtensionEventSettings)iter.next());
    	}
    }
    
    /**
     * @param in stream that is being read from
     * @throws IOException
     * @throws ClassNotFoundException
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    	defaultRecordingSettings = (ExtensionRecordingSettings)in.readObject();
    	extensionRecordingSettingsMap = new HashMap();
    	extensionRecordingSettingsList = new ArrayList();
    	int size = in.readInt();
    	for (int i = 0; i < size; i++) {
    		ExtensionRecordingSettings settings = (ExtensionRecordingSettings)in.readObject();
    		// Entries are added in stream order, so the list keeps its saved order.
    		extensionRecordingSettingsMap.put(settings.getExtension(), settings);
    		extensionRecordingSettingsList.add(settings);
    	}
    	
        extensionEventSettingsMap = new HashMap();
        extensionEventSettingsList = new ArrayList();
        size = in.readInt();
        for (int i = 0; i < size; i++) {
        	ExtensionEventSettings settings = (ExtensionEventSettings)in.readObject();
        	extensionEventSettingsMap.put(settings.getExtension(), settings);
        	extensionEventSettingsList.add(settings);
        }
    }
}
