package com.talnetix.base.settings;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.tech.util.StringUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Analog recording channel settings.
 */
public class AnalogChannelSettings extends ChannelSettings implements Serializable {
    /** Class version for serialization. */
    private static final long serialVersionUID = -3989781843576920876L;
    /** Recording trigger.
     * @see TriggerType 
     */
    private TriggerType trigger;
    /** Recording beep.
     * @see BeepType 
     */
    private BeepType beepLevel;
    /** Does the channel generate DTMF events. */
    private boolean detectDtmf;
    /** VoX timeout in seconds. */
    private int voxTimeout;
    /** A telephone extension associated with the channel. */
    private String extension;
    
    /**
     * Constructor.
     * 
     * @param id Analog channel identifier.
     * @param trigger Recording trigger. @see TriggerType
     * @param beepLevel Recording beep. @see BeepType.
     * @param detectDtmf Does the channel generate DTMF events.
     * @param voxTimeout VoX timeout in seconds.
     * @param extension A telephone extension.
     */
    public AnalogChannelSettings(int id, TriggerType trigger, BeepType beepLevel, boolean detectDtmf, int voxTimeout, String extension) {
        // The description is derived from the id, so id 3 gives "DSP channel 3". Both setBeepLevel
        // and setTrigger call getType() on their argument, so a null beep level or trigger throws
        // NullPointerException.
        super(id, ChannelType.ANALOG, new String("DSP channel " + id));
        setBeepLevel(beepLevel);
        setTrigger(trigger);
        setDetectDtmf(detectDtmf);
        setVoxTimeout(voxTimeout);
        setExtension(extension);
    }

    /**
     * Default constructor.
     */
    public AnalogChannelSettings() {
        // The superclass no-arg constructor runs implicitly. The default extension "" is stored as
        // null by setExtension.
        setBeepLevel(BeepType.OFF);
        setTrigger(TriggerType.VOX_4);
        setDetectDtmf(true);
        setVoxTimeout(15);
        setExtension("");
    }
    
    /**
     * Copy constructor.
     * 
     * @param other Another analog channel settings instance to copy.
     */
    public AnalogChannelSettings(AnalogChannelSettings other) {
        // The copy goes through the setters. The source must hold a non-null beep level and
        // trigger and a timeout from 2 to 15, or the copy throws.
        super(other);
        this.setBeepLevel(other.getBeepLevel());
        this.setTrigger(other.getTrigger());
        this.setDetectDtmf(other.detectDtmf);
        this.setVoxTimeout(other.voxTimeout);
        // This branch keeps new String(...) away from a null extension, which would throw.
        if(other.extension == null) {
            this.setExtension(null);
        }
        else {
            this.setExtension(new String(other.getExtension()));
        }
    }
    
    /**
     * Get recording beep level.
     * 
     * @return Recording beep level.
     * @see BeepType
     */
    public BeepType getBeepLevel() {
        return beepLevel;
    }

    /**
     * Set recording beep level.
     * 
     * @param beepLevel Recording beep level.
     * @see BeepType
     */
    public void setBeepLevel(BeepType beepLevel) {
        // A null beep level fails here with NullPointerException, not IllegalArgumentException.
        if(!(beepLevel.getType() >= 0 && beepLevel.getType() < BeepType.types.length)) {
            throw new IllegalArgumentException("Invalid beep level "+beepLevel.getType());
        }
        this.beepLevel = beepLevel;
    }

    /**
     * Get recording trigger.
     * 
     * @return Recording trigger.
     * @see TriggerType
     */
    public TriggerType getTrigger() {
        return trigger;
    }

    /**
     * Set recording trigger.
     * 
     * @param trigger Recording trigger.
     * @see TriggerType
     */
    public void setTrigger(TriggerType trigger) {
        if(!(trigger.getType() >= 0 && trigger.getType() < TriggerType.types.length)) {
            throw new IllegalArgumentException("Invalid trigger type "+trigger.getType());
        }
        this.trigger = trigger;
    }
    
    /**
     * Is DTMF detection on ?
     * @return DTMF detection flag.
     */
    public boolean getDetectDtmf() {
        return detectDtmf;
    }

    /**
     * Set DTMF detection flag.
     * @param detectDtmf DTMF detection flag.
     */
    public void setDetectDtmf(boolean detectDtmf) {
        this.detectDtmf = detectDtmf;
    }
    
    /**
     * Get recording VoX timeout.
     * 
     * @return VoX timeout in seconds.
     */
    public int getVoxTimeout() {
        return voxTimeout;
    }

    /**
     * Set VoX timeout.
     * 
     * @param voxTimeout VoX timeout in seconds, must be between 2 and 15 inclusive.
     */
    public void setVoxTimeout(int voxTimeout) {
        // Both bounds are inclusive: 2 and 15 are accepted, 1 and 16 throw.
        if(!(voxTimeout >= 2 && voxTimeout <= 15)) {
            throw new IllegalArgumentException("Invalid VoX timeout. Must be between 2 and 15 inclusive.");
        }
        this.voxTimeout = voxTimeout;
    }
    
    /**
     * Get telephone extension.
     * 
     * @return Telephone extension associated with the DSP channel.
     */
    public String getExtension() {
        return extension;
    }

    /**
     * Set telephone extension.
     * 
     * @param extension Telephone extension associated with the DSP channel.
     */
    public void setExtension(String extension) {
        // Null or blank input becomes null. Other input is stored trimmed, so " 204 " becomes
        // "204". A value set here is never an empty string.
        if(extension != null && "".compareTo(extension.trim()) != 0) {
            this.extension = extension.trim();
        }
        else {
            this.extension = null;
        }
    }

	/**
	 * Internationalized brief summary of analog channel settings.
	 * 
	 * @return Brief summary of analog channel settings.
	 * @see com.talnetix.base.settings.ChannelSettings#toStringL()
	 */
	@Override
    public String toStringL() {
        // The argument order must match the placeholders of the ChannelSettings.DescriptionString
        // resource. Null fields print as "--", since readObject can restore a null beep level or
        // trigger.
        return StringUtils.printf(LanguageBundle.getInstance().getString("ChannelSettings.DescriptionString"),
        		id, 
        		type == null ? "--" : type.toString(),
        		description == null ? "--" : description,
        		beepLevel == null ? "--" : beepLevel.toString(), 
        		trigger == null ? "--" : trigger.toString());
    }
    
    /**
     * Returns a brief summary of analog channel settings.
     * 
     * @return Brief summary of analog channel settings.
     * @see com.talnetix.base.settings.ChannelSettings#toString()
     */
    @Override
    public String toString() {
        // Here null fields print as nothing after their label, unlike toStringL.
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        sb.append("\ntrigger = ");
        if(trigger != null) {
            sb.append(trigger.toString());
        }
        sb.append("\nbeepLevel = ");
        if(beepLevel != null) {
            sb.append(beepLevel.toString());
        }
        sb.append("\ndetectDtmf = ");
        if(detectDtmf) {
        	sb.append("On");
        }
        else {
        	sb.append("Off");
        }
        sb.append("\nvoxTimeout=");
        sb.append(voxTimeout);
        sb.append("\nextension = ");
        if(extension != null) {
            sb.append(extension);
        }
        return sb.toString();
    }

    /**
     * Customs serialization.
     * 
     * @param out Output stream.
     * @throws IOException I/O exception.
     */
    @Override
    protected void writeObject(ObjectOutputStream out) throws IOException {
        // Superclass state goes first. The fields that follow (beep, trigger, DTMF flag, timeout,
        // extension) must be read back in exactly this order.
        super.writeObject(out);
        // -1 stands for a null enum and is mapped back to null on read.
        if(beepLevel == null) {
            out.writeInt(-1);
        }
        else {
            out.writeInt(beepLevel.getType());   
        }
        if(trigger == null) {
            out.writeInt(-1);
        }
        else {
            out.writeInt(trigger.getType());
        }
        out.writeBoolean(detectDtmf);        
        out.writeInt(voxTimeout);
        if(extension == null) {
            out.writeObject(null);                
        }
        else {
            out.writeObject(extension);                
        }
    }

    /**
     * Customs de-serialization.
     * 
     * @param in Input stream.
     * @throws IOException I/O exception.
     * @throws ClassNotFoundException Class not found exception.
     */
    @Override
    protected void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Fields are assigned directly, so the setter range checks and the blank-to-null mapping
        // are not applied to restored values.
        super.readObject(in);
        int beepLevelInt = in.readInt();
        if(beepLevelInt == -1) {
            beepLevel = null;
        }
        else {
            beepLevel = BeepType.lookup(beepLevelInt);
        }
        int triggerInt = in.readInt();
        if(triggerInt == -1) {
            trigger = null;
        }
        else {
            trigger = TriggerType.lookup(triggerInt);
        }
        detectDtmf = in.readBoolean();
        voxTimeout = in.readInt();
        extension = (String)in.readObject();
    }    
}
