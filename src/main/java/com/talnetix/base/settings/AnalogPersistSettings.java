package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * What EmbeddedDB saves in the XML settings file for each analog channel:
 * the AnalogChannelSettings with its trigger and beep level held as type numbers
 * (-1 when not set).
 */
public class AnalogPersistSettings implements Serializable
{
	private int id;
	private String description;
	private int trigger;
	private int beepLevel;
	private boolean detectDtmf;
	private String extension;

	public AnalogPersistSettings()
	{
		this.id = 0;
		this.description = null;
		this.trigger = -1;
		this.beepLevel = -1;
		this.detectDtmf = true;
		this.extension = null;
	}

	public AnalogPersistSettings(AnalogChannelSettings settings)
	{
		this.id = settings.getId();
		this.description = settings.getDescription();
		this.trigger = (settings.getTrigger() == null ? -1 : settings.getTrigger().getType());
		this.beepLevel = (settings.getBeepLevel() == null ? -1 : settings.getBeepLevel().getType());
		this.detectDtmf = settings.getDetectDtmf();
		this.extension = settings.getExtension();
	}

	/**
	 * Converts the saved settings back into runtime AnalogChannelSettings.
	 */
	public AnalogChannelSettings toAnalogSettings()
	{
		AnalogChannelSettings settings = new AnalogChannelSettings(id,
				(trigger == -1 ? null : TriggerType.lookup(trigger)),
				(beepLevel == -1 ? null : BeepType.lookup(beepLevel)),
				detectDtmf,
				extension);
		if (description != null)
		{
			settings.setDescription(description);
		}
		return settings;
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public int getTrigger()
	{
		return trigger;
	}

	public void setTrigger(int trigger)
	{
		this.trigger = trigger;
	}

	public int getBeepLevel()
	{
		return beepLevel;
	}

	public void setBeepLevel(int beepLevel)
	{
		this.beepLevel = beepLevel;
	}

	public boolean getDetectDtmf()
	{
		return detectDtmf;
	}

	public void setDetectDtmf(boolean detectDtmf)
	{
		this.detectDtmf = detectDtmf;
	}

	public String getExtension()
	{
		return extension;
	}

	public void setExtension(String extension)
	{
		this.extension = extension;
	}
}
