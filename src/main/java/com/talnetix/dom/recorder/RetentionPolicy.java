package com.talnetix.dom.recorder;

import com.talnetix.base.settings.RODModeType;

/**
 * This class is in charge of determining if a recording should be kept or not.  After a recording is
 * complete, isOkToKeep() should be called.  The following characteristics are considered:
 * <UL>
 * <LI>ROD Mode</LI>
 * <LI>Minimum Record Duration</LI>
 * </UL>
 *
 */
public class RetentionPolicy
{
	private int rodModeType;
	private long minDuration;

	/**
	 * Constructor.
	 * @param minDuration the minimum duration of a recording to keep
	 * @param rodMode the ROD mode characteristic of the channel
	 */
	public RetentionPolicy( long minDuration, RODModeType rodMode )
	{
		// set initial flag states
		setMinDuration( minDuration );
		setRodMode( rodMode );
	}

	/**
	 * Copy constructor.
	 * @param otherPolicy the policy to clone...
	 */
	public RetentionPolicy( RetentionPolicy otherPolicy )
	{
		// set initial flag states
		minDuration = otherPolicy.minDuration;
		rodModeType = otherPolicy.rodModeType;
	}

	/**
	 * This method is called on a recording to see if it should be totally discarded.  Currently,
	 * 2 requirements must be met:<BR>
	 * 1) It must pass the rodMode test.<BR> 
	 * 2) It must pass the duration test.<BR>
	 * @param duration the duration of this recording.
	 * @param rodFlag true if recording contains any ROD tones or codes.
	 */
	public boolean isOkToKeep( long duration, boolean rodFlag )
	{
		// Modes not matched below, such as DISALLOW, face only the duration test.
		boolean okToKeep = true;
		if( rodModeType == RODModeType.DO_NOT_RECORD_BY_DEFAULT.getType() )
		{
			// require that rodFlag == true
			if( !rodFlag )
			{
				// don't keep a non-ROD recording
				okToKeep = false;
			}
		}
		else if( rodModeType == RODModeType.RECORD_BY_DEFAULT.getType() )
		{
			// require that rodFlag == false
			if( rodFlag )
			{
				// only keep recordings without ROD tones
				okToKeep = false;
			}
		}
		else if( rodModeType == RODModeType.RECORD_PARTIAL_CALLS.getType() )
		{
			// keep all recordings, except zero-length recordings.
			if( duration == 0 )
			{
				// Under partial mode a zero-length recording is dropped even when minDuration is
				// zero.
				okToKeep = false;
			}
		}
		
		if( okToKeep )
		{
			// length is OK by default, but if the recording has not met
			// the minimum duration, then don't keep
			if( duration < minDuration )
			{
				// discard this recording
				okToKeep = false;
			}
		}
		
		
		return okToKeep;
	}
	
	/**
	 * No range check is made; zero lets every non-negative duration pass.
	 */
	public void setMinDuration( long duration )
	{
		minDuration = duration;
	}
	
	/**
	 * Only the int type is kept, so a copied policy shares no object with its source.
	 */
	public void setRodMode( RODModeType rodMode )
	{
		rodModeType = rodMode.getType();
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append( "\nRetention Policy" );
		sb.append( "\nrodModeType = " );
		sb.append( rodModeType );
		sb.append( "\nminDuration = " );
		sb.append( minDuration );

		return sb.toString();
	}
}
