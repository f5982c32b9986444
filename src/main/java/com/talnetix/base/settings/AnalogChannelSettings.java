package com.talnetix.base.settings;

import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Analog channel settings: adds trigger, beep level, DTMF detection and extension to the base
 * channel settings.
 */
public class AnalogChannelSettings extends ChannelSettings implements Serializable
{
	private static final long serialVersionUID = -3989781843576920876L;

	private TriggerType trigger;
	private BeepType beepLevel;
	private boolean detectDtmf;
	private String extension;
	
	/**
	 * Constructor
	 * 
	 * @param id The analog channel number of the source.
	 * @param trigger The audio level required in order to give a trigger.
	 * @param beepLevel The level of the beep to be output by the channel.
	 * @param detectDtmf Indicates whether DTMF is enabled on the channel.
	 * @param extension The extension for the channel.
	 */
	public AnalogChannelSettings(int id, 
								 TriggerType trigger, 
								 BeepType beepLevel, 
								 boolean detectDtmf,
								 String extension)
	{
		
		// The description is built from the id; for example, id 3 gives "DSP channel 3".
		super(id, 
			  ChannelType.ANALOG, 
			  new String("DSP channel " + id));
		
		this.beepLevel = beepLevel;
		this.trigger = trigger;
		this.detectDtmf = detectDtmf;
		this.extension = extension;
	}

	public AnalogChannelSettings()
	{
		super();
		
		this.beepLevel = null;
		this.trigger = null;
		// Without arguments, DTMF detection starts enabled and every other field starts null.
		this.detectDtmf = true;
		this.extension = null;
	
	}
	
	public AnalogChannelSettings(AnalogChannelSettings other)
	{
		super(other); // Pull up id, type, and description
		
		// Beep level and trigger are shared references; only the extension gets a new String.
		this.beepLevel = other.getBeepLevel();
		this.trigger = other.getTrigger();
		this.detectDtmf = other.detectDtmf;
		
		if(other.extension == null)
		{
			this.extension = null;
		}
		else
		{
			this.extension = new String(other.getExtension());
		}
	}
	
	/**
	 * Returns the beep level used by the channel.
	 * 
	 * @return The beep level.
	 */
	public BeepType getBeepLevel()
	{
		return beepLevel;
	}

	/**
	 * Sets the beep level for the channel.
	 * 
	 * @param beepLevel The new beep level.
	 */
	public void setBeepLevel(BeepType beepLevel)
 	{
		this.beepLevel = beepLevel;
	}

	/**
	 * Returns the trigger level used by the channel.
	 * 
	 * @return The trigger level.
	 */
	public TriggerType getTrigger()
	{
		return trigger;
	}

	/**
	 * Sets the trigger level for the channel.
	 * 
	 * @param trigger The new trigger level.
	 */
	public void setTrigger(TriggerType trigger)
	{
		this.trigger = trigger;
	}

	/**
	 * Return the state of Detect DTMF (enable/disable) for the
	 * channel.
	 * 
	 * @return True if Detect DTMF is enabled; false otherwise.
	 */
	public boolean getDetectDtmf()
	{
		return detectDtmf;
	}

	/**
	 * Set the Detect DTMF state for the channel.
	 * 
	 * @param detectDtmf True to enable DTMF; false to disable DTMF.
	 */
	public void setDetectDtmf(boolean detectDtmf)
	{
		this.detectDtmf = detectDtmf;
	}

	/**
	 * Return the extension for the channel.
	 * 
	 * @return The extension for the channel.
	 */
	public String getExtension()
	{
		return extension;
	}

	/**
	 * Set the extension for the channel.
	 * @param extension The extension to set for the channel.
	 */
	public void setExtension(String extension)
	{
		this.extension = extension;
	}

	/**
	 * Localized description of the channel settings.
	 */
	public String toStringL()
	{
		// A null type, description, beep level or trigger prints as "--"; the DTMF flag and the
		// extension are not part of this text.
		return StringUtils.printf(Messages.getString("ChannelSettings.DescriptionString"),  //$NON-NLS-1$
								  id, 
								  (type == null ? "--" :  //$NON-NLS-1$
								  type.toString()),
								  (description == null ? 
										  "--" :  //$NON-NLS-1$
									description),
								  (beepLevel == null ? "--" :  //$NON-NLS-1$
								  beepLevel.toString()),
								  (trigger == null ? "--" :  //$NON-NLS-1$
								  trigger.toString()));
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append("\ntrigger = ");
		if(this.trigger != null)
		{
			sb.append(trigger.toString());
		}
		sb.append("\nbeepLevel = ");
		if(this.beepLevel != null)
		{
			sb.append(beepLevel.toString());
		}
		sb.append("\ndetectDtmf = ");
		if(detectDtmf)
		{
			sb.append("On");
		}
		else
		{
			sb.append("Off");
		}
		
		sb.append("\nextension = ");
		if(extension != null)
		{
			sb.append(extension);
		}
		return sb.toString();
	}
	
	
	/**
	 * The write order must match readObject exactly: base members, beep level, trigger, DTMF flag,
	 * extension. A change on one side needs the same change on the other.
	 */
	protected void writeObject(ObjectOutputStream out)
	throws IOException
	{
		super.writeObject(out); // write up pulled in members

		// A null level is written as -1, so -1 can never serve as a real BeepType code.
		if(this.beepLevel == null)
		{
			out.writeInt(-1); // signify NA
		}
		else
		{
			out.writeInt(beepLevel.getType());
		}

		// A null trigger is written as -1, so -1 can never serve as a real TriggerType code.
		if(this.trigger == null)
		{
			out.writeInt(-1); // signify NA
		}
		else
		{
			out.writeInt(trigger.getType());
		}
		
		out.writeBoolean(detectDtmf);
		
		if(extension == null)
		{
			out.writeObject(null);
		}
		else
		{
			out.writeObject(extension);
		}
	}
	
	protected void readObject(ObjectInputStream in)
	throws IOException, ClassNotFoundException
	{	
		super.readObject(in); // read up pulled in members
		
		int beepLevelInt = in.readInt();
		
		if(beepLevelInt == -1)
		{
			beepLevel = null;
		}
		else
		{
			beepLevel = BeepType.lookup(beepLevelInt);
		}
		
		int triggerInt = in.readInt();
		
		if(triggerInt == -1)
		{
			trigger = null;
		}
		else
		{
			trigger = TriggerType.lookup(triggerInt);
		}
		
		detectDtmf = in.readBoolean();
	
		// A null extension was written as a null object and reads back as null.
		extension = (String) in.readObject();
	}
}
