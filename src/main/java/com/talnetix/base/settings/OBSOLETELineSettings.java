package com.talnetix.base.settings;

import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.io.Serializable;

/**
 * This class defines the behavior for recording an individual line.
 *
 * @shapeType RectilinearShapeDescriptor
 * @removable false
 */

public class OBSOLETELineSettings implements Serializable {
    
    /**
     * Creates the settings for a line.
     * @param id the line number, an absolute number from 0 on.
     */
	public OBSOLETELineSettings(int id, TriggerType theTrigger, boolean theMonitoringEnabled, BeepType aBeepLevel, String description, String agentName, RODModeType rodMode, boolean allowRodPhoneKey, String rodPhoneKey) {
        this.id = id;
        this.trigger = theTrigger;
        this.monitoringEnabled = theMonitoringEnabled;
        this.beepLevel = aBeepLevel;
        this.description = description;
        RODMode = rodMode;
        this.rodPhoneKey = rodPhoneKey;
        this.allowRodPhoneKey = allowRodPhoneKey;
    }

    /**
     * Copy Constructor.
     * @param ls OBSOLETELineSettings to be copied.
     */
	public OBSOLETELineSettings(OBSOLETELineSettings ls) {
	    this.id = ls.id;
	    
	    // Enumeration fields are mapped to shared instances through lookup rather than shared by
	    // reference. RODModeType.lookup gives null when ls.RODMode is null.
	    this.trigger = TriggerType.lookup(ls.trigger);
	    this.monitoringEnabled = ls.monitoringEnabled;
	    this.beepLevel = BeepType.lookup(ls.beepLevel);
	    this.RODMode = RODModeType.lookup(ls.RODMode);
	    this.allowRodPhoneKey = ls.allowRodPhoneKey;
	    // Null strings stay null. Otherwise each gets its own String instance.
	    if (ls.description != null) {
	        this.description = new String(ls.description);
	    }
	    if (ls.rodPhoneKey != null) {
	        this.rodPhoneKey = new String(ls.rodPhoneKey);
	    }
	}

    /**
     * This overloads equals rather than overriding equals(Object), so collections never call it.
     * id and description are ignored, so lines that differ only in number or label compare equal.
     * All compared fields on this side must be non-null, and ls must be non-null too.
     */
    public boolean equals(OBSOLETELineSettings ls) {
        return trigger.getType() == ls.trigger.getType() &&
        	 monitoringEnabled == ls.monitoringEnabled &&
        	 beepLevel.getType() == ls.beepLevel.getType() &&
        	 RODMode.getType() == ls.RODMode.getType() &&
        	 rodPhoneKey.equals(ls.rodPhoneKey) &&
             allowRodPhoneKey == ls.allowRodPhoneKey;
        
    }
    
    /**
     * Defaults are trigger VOX_4, beep off, monitoring on, record by default, and phone key "11"
     * with the phone key disabled.
     */
    public OBSOLETELineSettings() {
        id = 0;
        beepLevel = BeepType.OFF;
        monitoringEnabled = true;
        trigger = TriggerType.VOX_4;
        description = "";
        this.RODMode = RODModeType.RECORD_BY_DEFAULT;
        rodPhoneKey = "11";
        this.allowRodPhoneKey = false;
    }
	/**
	 * RODMode and allowRodPhoneKey are not included.
	 */
	public String toString()
    {
        StringBuffer str = new StringBuffer(); 
        str.append("Id=");
        str.append(id);
        str.append(" BeepLevel=");
        str.append(beepLevel);
        str.append(" monitoringEnabled=");
        str.append(monitoringEnabled);
        str.append(" trigger=");
        str.append(trigger);
        str.append(" description=");
        str.append(description);
        str.append(" rodPhoneKey=");
        str.append(rodPhoneKey);

        return str.toString();
    }
	public String toStringL()
    {
		return StringUtils.printf(
                Messages.getString("OBSOLETELineSettings.DescriptionString"),     //$NON-NLS-1$
        		id + 1,
        		beepLevel.toString(),
        		Boolean.toString(monitoringEnabled),
        		trigger.toString(),
        		description
        		); //$NON-NLS-1$
	}
	/**
	 * @return Returns the id.
	 */
	public int getId() {
		return id;
	}
	/**
	 * @param id The id to set.
	 */
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * @return Returns the monitoringEnabled.
	 * @uml.property name="monitoringEnabled"
	 */
	public boolean isMonitoringEnabled() {
		return monitoringEnabled;
	}
	/**
	 * 
	 * @return Returns the Trigger Type.
	 */
	public TriggerType getTrigger() {
		return trigger;
	}
    /**
     * @param lineMonitoringEnabled The lineMonitoringEnabled to set.
     * @uml.property name="monitoringEnabled"
     */
    public void setMonitoringEnabled(boolean lineMonitoringEnabled) {
        this.monitoringEnabled = lineMonitoringEnabled;
    }

    /**
     * @param trigger The Trigger Type to set.
     */
    public void setTrigger(TriggerType trigger) {
        this.trigger = trigger;
    }
    
    /**
     * @return Returns the beepLevel.
     */
    public BeepType getBeepLevel() {
        return beepLevel;
    }
    /**
     * @param beepLevel The beepLevel to set.
     */
    public void setBeepLevel(BeepType beepLevel) {
        this.beepLevel = beepLevel;
    }
    
    /**
     * @return Returns the description.
     */
    public String getDescription() {
        return description;
    }
    /**
     * @param description The Line Description to set.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return Returns the Record on Demand (ROD) Mode.
     */
    public RODModeType getRODMode() {
        return RODMode;
    }
    /**
     * @param mode The Record on Demand (ROD) mode to set.
     */
    public void setRODMode(RODModeType mode) {
        RODMode = mode;
    }

    /**
     * @return Returns the rodPhoneKey.
     */
    public String getRodPhoneKey() {
        return rodPhoneKey;
    }
    /**
     * @param rodPhoneKey The rodPhoneKey to set.
     */
    public void setRodPhoneKey(String rodPhoneKey) {
        this.rodPhoneKey = rodPhoneKey;
    }
    
    /**
     * @return Returns the allowRodPhoneKey.
     */
    public boolean isAllowRodPhoneKey() {
        return allowRodPhoneKey;
    }
    /**
     * @param allowRodPhoneKey The allowRodPhoneKey to set.
     */
    public void setAllowRodPhoneKey(boolean allowRodPhoneKey) {
        this.allowRodPhoneKey = allowRodPhoneKey;
    }
    
    /**
     * @link aggregationByValue
     * @label BeepType
     * @clientRole beepLevel
     */
	private BeepType beepLevel;
    /**
     * @link aggregation
     * @label AssociatedTriggerType
     * @clientRole trigger
     * @supplierCardinality 1 
     * @associationVisibility protected
     * @clientCardinality 1 
     */
    private TriggerType trigger;
    /**
     * true if the line is monitored, false if it is not.
     * @uml.property name="monitoringEnabled"
     */
    private boolean monitoringEnabled;

    /**
     * @label LineId
     */
    private int id;
    
    /**
     * Line Description String.
     */
    private String description;
    
    /**
     * Line Record on Demand (ROD) Mode.
     */
    RODModeType RODMode;
    
    /**
     * Phone key assigned to Record on Demand.
     */
    private String rodPhoneKey;
    
    /**
     * Enable or Disable the rodPhoneKey field.
     */
    private boolean allowRodPhoneKey;
}
