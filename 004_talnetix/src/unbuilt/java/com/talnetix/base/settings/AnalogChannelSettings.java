package com.talnetix.base.settings;

import com.talnetix.app.common.property.Messages;
import com.talnetix.tech.util.StringUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * AnalogChannelSettings manages a logical set of analog channel settings.
 */
public class AnalogChannelSettings extends ChannelSettings implements Serializable {

	private static final long serialVersionUID = -3989781843576920876L;
	private TriggerType trigger;
	private BeepType beepLevel;
	private boolean detectDtmf; // Call must have DTMF.
	private String extension; // Client extension.

	/**
	 * AnalogChannelSettings constructor sets all fields.
	 * 
	 * @param id
	 *            channel ID.
	 * @param trigger
	 *            call trigger mode.
	 * @param beepLevel
	 *            beep level.
	 * @param detectDtmf
	 *            if the call must have DTMF.
	 * @param extension
	 *            client extension.
	 */
	public AnalogChannelSettings(int id, TriggerType trigger, BeepType beepLevel, boolean detectDtmf, String extension) {
		// The description is built from the ID, so ID 3 gives "DSP channel 3". The setters run
		// after the base fields are set. A null beep level or trigger fails inside its setter.
		super(id, ChannelType.ANALOG, new String("DSP channel " + id));
		this.setBeepLevel(beepLevel);
		this.setTrigger(trigger);
		this.setDetectDtmf(detectDtmf);
		this.setExtension(extension);
	}

	/**
	 * Bean constructor.
	 */
	public AnalogChannelSettings() {
		// These are the defaults for an empty bean: beep off, VOX_4 trigger and DTMF required. The
		// empty extension is stored as null.
		this.setBeepLevel(BeepType.OFF);
		this.setTrigger(TriggerType.VOX_4);
		this.setDetectDtmf(true);
		this.setExtension("");
	}

	/**
	 * Copy constructor
	 * 
	 * @param original
	 *            the object to copy.
	 */
	public AnalogChannelSettings(AnalogChannelSettings original) {
		super(original);
		// Beep level and trigger objects are shared with the original, not copied.
		this.setBeepLevel(original.getBeepLevel());
		this.setTrigger(original.getTrigger());
		this.setDetectDtmf(original.detectDtmf);
		if (original.extension == null)
			this.setExtension(null);
		else
			this.setExtension(new String(original.getExtension()));
	}

	/**
	 * Getter for beepLevel
	 * 
	 * @return the beepLevel.
	 */
	public BeepType getBeepLevel() {
		return this.beepLevel;
	}

	/**
	 * Setter for beepLevel
	 * 
	 * @param beepLevel
	 *            the beep level, must not be null.
	 */
	public void setBeepLevel(BeepType beepLevel) {
		// Only a non-null type whose code indexes BeepType.types is accepted. A null value fails
		// on getType() before the range check.
		if (beepLevel.getType() < 0 || beepLevel.getType() >= BeepType.types.length) {
			throw new IllegalArgumentException("Invalid beep level " + beepLevel.getType());
		}
		this.beepLevel = beepLevel;
	}

	/**
	 * getTrigger.
	 * 
	 * @return the call trigger.
	 */
	public TriggerType getTrigger() {
		return this.trigger;
	}

	/**
	 * setTrigger.
	 * 
	 * @param trigger
	 *            the call trigger.
	 */
	public void setTrigger(TriggerType trigger) {
		// Same rule as the beep level: non-null, with a code inside TriggerType.types.
		if (trigger.getType() < 0 || trigger.getType() >= TriggerType.types.length) {
			throw new IllegalArgumentException("Invalid trigger type " + trigger.getType());
		}
		this.trigger = trigger;
	}

	/**
	 * getDetectDtmf.
	 * 
	 * @return whether call must have DTMF.
	 */
	public boolean getDetectDtmf() {
		return this.detectDtmf;
	}

	/**
	 * setDetectDtmf.
	 * 
	 * @param detectDtmf
	 *            if the call must have DTMF.
	 */
	public void setDetectDtmf(boolean detectDtmf) {
		this.detectDtmf = detectDtmf;
	}

	/**
	 * Getter for client extension
	 * 
	 * @return client extension. Null indicates extension is not used.
	 */
	public String getExtension() {
		return this.extension;
	}

	/**
	 * Setter for client extension
	 * 
	 * @param extension
	 *            the client extension
	 */
	public void setExtension(String extension) {
		// Null or whitespace-only input is stored as null, which marks the extension as unused.
		// Other values are stored trimmed, so " 201 " becomes "201".
		if (extension == null || "".compareTo(extension.trim()) == 0) {
			this.extension = null;
		} else {
			this.extension = extension.trim();
		}
	}

	/**
	 * Localized channel settings display
	 * 
	 * @return a localized channel settings display string.
	 */
	public String toStringL() {
		// Arguments go to the localized pattern in this order: ID, type, description, beep level,
		// trigger. Any null among type, description, beep level and trigger prints as "--".
		return StringUtils.printf(Messages.getString("ChannelSettings.DescriptionString"), this.id, this.type == null ? "--" : this.type.toString(), this.description == null ? "--" : this.description, this.beepLevel == null ? "--" : this.beepLevel.toString(),
				this.trigger == null ? "--" : this.trigger.toString());
	}

	/**
	 * Display channel settings to string.
	 * 
	 * @return a string that represents the contents of this channel.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append("\ntrigger = ");
		if (this.trigger != null) {
			sb.append(this.trigger.toString());
		}
		sb.append("\nbeepLevel = ");
		if (this.beepLevel != null) {
			sb.append(this.beepLevel.toString());
		}
		sb.append("\ndetectDtmf = ");
		if (this.detectDtmf) {
			sb.append("On");
		} else {
			sb.append("Off");
		}
		sb.append("\nextension = ");
		if (this.extension != null) {
			sb.append(this.extension);
		}
		return sb.toString();
	}

	/**
	 * Serialization for this channel.
	 * 
	 * @param out
	 *            stream to write to.
	 * @throws IOException
	 *             thrown if serialization error.
	 */
	protected void writeObject(ObjectOutputStream out) throws IOException {
		// Use the base class's custom method
		super.writeObject(out);

		// Now save our own data
		if (this.beepLevel == null) {
			// A null type is written as -1, and readObject maps -1 back to null, so -1 must never
			// be a real type code.
			out.writeInt(-1);
		} else {
			out.writeInt(this.beepLevel.getType());
		}
		if (this.trigger == null) {
			out.writeInt(-1);
		} else {
			out.writeInt(this.trigger.getType());
		}
		out.writeBoolean(this.detectDtmf);
		if (this.extension == null) {
			out.writeObject(null);
		} else {
			out.writeObject(this.extension);
		}
	}

	/**
	 * Deserialization for this channel.
	 * 
	 * @param in
	 *            stream to read from.
	 * @throws IOException
	 *             thrown if deserialization error.
	 * @throws ClassNotFoundException
	 *             thrown if deserialization error.
	 */
	protected void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Base fields come first, then these fields in the order writeObject wrote them: beep
		// level, trigger, DTMF flag, extension. Changing either order breaks data already stored.
		super.readObject(in);

		int beepLevelInt = in.readInt();
		if (beepLevelInt == -1) {
			this.beepLevel = null;
		} else {
			// Fields are assigned directly rather than through the setters, so the extension is
			// kept exactly as written.
			this.beepLevel = BeepType.lookup(beepLevelInt);
		}
		int triggerInt = in.readInt();
		if (triggerInt == -1) {
			this.trigger = null;
		} else {
			this.trigger = TriggerType.lookup(triggerInt);
		}
		this.detectDtmf = in.readBoolean();
		this.extension = (String) in.readObject();
	}
}
