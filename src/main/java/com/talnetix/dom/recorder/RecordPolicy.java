package com.talnetix.dom.recorder;

import com.talnetix.base.settings.RODModeType;
import com.talnetix.base.settings.TriggerType;

/**
 * This class is in charge of RecordFlag.  The following characteristics are considered:
 * <UL>
 * <LI>Channel Trigger</LI>
 * <LI>ROD Mode</LI>
 * </UL>
 *
 */
public class RecordPolicy
{
	private boolean channelTriggerFlag;
	private boolean ignoreRodFlag;
	private boolean partialRodFlag;

	/**
	 * Constructor.
	 * @param trigger the trigger characteristic of the channel
	 * @param rodMode the ROD mode characteristic of the channel
	 */
	public RecordPolicy( TriggerType trigger, RODModeType rodMode )
	{
		// set initial flag states
		setTrigger( trigger );
		setRodMode( rodMode );
	}

	/**
	 * Copy constructor.
	 * @param otherPolicy
	 */
	public RecordPolicy( RecordPolicy otherPolicy )
	{
		// set initial flag states
		channelTriggerFlag = otherPolicy.channelTriggerFlag;
		ignoreRodFlag = otherPolicy.ignoreRodFlag;
		partialRodFlag = otherPolicy.partialRodFlag;
	}

	public boolean isOkToRecord()
	{
		return channelTriggerFlag;
	}

	/**
	 * Only RECORD_PARTIAL_CALLS makes writing depend on rodFlag. DISALLOW and every other mode
	 * write whenever recording is allowed.
	 */
	public boolean isOkToWrite( boolean rodFlag )
	{
		boolean okToWrite;

		if( ignoreRodFlag )
		{
			okToWrite = isOkToRecord();
		}
		else if( partialRodFlag )
		{
			okToWrite = (isOkToRecord() && rodFlag );
		}
		else
		{
			okToWrite = isOkToRecord();
		}
		return okToWrite;
	}

	/**
	 * A null trigger enables recording; only a trigger whose type equals OFF disables it.
	 */
	public void setTrigger( TriggerType trigger )
	{
		channelTriggerFlag = false;
		
		if( trigger != null )
		{
			if( trigger.getType() != TriggerType.OFF.getType() )
			{
				channelTriggerFlag = true;
			}
		}
		else
		{
			channelTriggerFlag = true;
		}
	}
	
	/**
	 * Both flags are cleared first, so a mode change leaves no stale flag and at most one flag is
	 * set.
	 */
	public void setRodMode( RODModeType rodMode )
	{
		ignoreRodFlag = false;
		partialRodFlag = false;
		
		if( rodMode.getType() == RODModeType.DISALLOW.getType() )
		{
			ignoreRodFlag = true;
		}
		else if( rodMode.getType() == RODModeType.RECORD_PARTIAL_CALLS.getType() )
		{
			partialRodFlag = true;
		}
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append( "\nRecord Policy" );
		sb.append( "\nchannelTriggerFlag = " );
		sb.append( channelTriggerFlag );
		sb.append( "\nignoreRodFlag = " );
		sb.append( ignoreRodFlag );
		sb.append( "\npartialRodFlag = " );
		sb.append( partialRodFlag );

		return sb.toString();
	}
}
