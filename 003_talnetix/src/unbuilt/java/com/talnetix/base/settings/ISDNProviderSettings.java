package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * Holds ISDN interface settings for all installed cards.
 * Card settings can be null meaning that card is not installed.
 */
public class ISDNProviderSettings implements Serializable
{
	private static final long serialVersionUID = 3363358303709421056L;
	public static final int MAX_CARDS = 4;

	/**
	 * Card settings
	 */
	private ISDNCardSettings cardSettings[];
	private boolean differentCards;
	/**
	 * Create settings object.
	 * @param cardSettings Card settings that are loaded with actual data.
	 */
	public ISDNProviderSettings(ISDNCardSettings cardSettings[])
	{
		setCardSettings(cardSettings);
		setDifferentCards(false);
	}

	public ISDNProviderSettings(ISDNProviderSettings settings)
	{
		this.cardSettings = new ISDNCardSettings[settings.cardSettings.length];
		for ( int ii = 0; ii < settings.cardSettings.length; ii++ )
		{
			if ( settings.cardSettings[ii] == null )
				this.cardSettings[ii] = null;
			else
				this.cardSettings[ii] = new ISDNCardSettings(settings.cardSettings[ii]);
		}
		this.differentCards = settings.differentCards;
	}
	
	/**
	 * Default constructor.
	 */
	public ISDNProviderSettings()
	{
		// create empty settings objects
		cardSettings = new ISDNCardSettings[MAX_CARDS];
		for ( int ii = 0; ii < MAX_CARDS; ii++ )
			cardSettings[ii] = null;
		differentCards = false;
	}

	/**
	 * @return Card settings for installed cards.
	 */
	public ISDNCardSettings[] getCardSettings()
	{
		return cardSettings;
	}

	/**
	 * @param cardSettings Card settings for installed cards.
	 */
	public void setCardSettings(ISDNCardSettings[] cardSettings)
	{
		if ( cardSettings == null )
			throw new IllegalArgumentException("Request does not specify ISDN card settings");

		if ( cardSettings.length > MAX_CARDS )
			throw new IllegalArgumentException("Too many ISDN cards. Max " + MAX_CARDS);
		if ( cardSettings.length < MAX_CARDS )
		{
			this.cardSettings = new ISDNCardSettings[MAX_CARDS];
			System.arraycopy(cardSettings, 0, this.cardSettings, 0, cardSettings.length);
		}
		else
			this.cardSettings = cardSettings;
	}
	
	/**
	 * Clear all card settings
	 *
	 */
	public void clearCardSettings()
	{
		for ( int ii = 0; ii < MAX_CARDS; ii++ )
			cardSettings[ii] = null;
	}

	/**
	 * @return Indicates if different cards are used within this provider / config
	 */
	public boolean isDifferentCards()
	{
		return differentCards;
	}

	/**
	 * Set if different ISDN cards are used for this provider
	 * @param differentCards 	True if different card types are used.
	 */
	public void setDifferentCards(boolean differentCards)
	{
		this.differentCards = differentCards;
	}
	
	/**
	 * @return Number of installed cards
	 */
	public int getCardCount()
	{
		int cnt = 0;
		for ( int ii = 0; ii < MAX_CARDS; ii++ )
		{
			if ( cardSettings[ii] != null )
				cnt++;
		}
		return cnt;
	}

	/**
	 * @return Total number of ISDN spans supported
	 */
	public int getSpanCount()
	{
		int cnt = 0;
		for ( int ii = 0; ii < MAX_CARDS; ii++ )
		{
			if ( cardSettings[ii] != null )
				cnt += cardSettings[ii].getSpanCount();
		}
		return cnt;
	}
	
	/**
	 * @return Total port count
	 */
	public int getPortCount()
	{
		int cnt = 0;
		for ( int ii = 0; ii < MAX_CARDS; ii++ )
		{
			if ( cardSettings[ii] != null )
				cnt += cardSettings[ii].getPortCount();
		}
		return cnt;
	}

	/**
	 * @return True if card settings exist.
	 */
	public boolean hasCardSettings()
	{
		for ( int ii = 0; ii < MAX_CARDS; ii++ )
		{
			if ( cardSettings[ii] != null )
				return true;
		}
		return false;
	}
	
	/**
	 * Return card settings for the specified card index.
	 * @param cardIndex Card index (0 based).
	 * @return Card settings. Null if the index is out of range.
	 */
	public ISDNCardSettings getCardSettings(int cardIndex)
	{
		if ( cardIndex < 0 || cardIndex >= MAX_CARDS )
			return null;
		else
			return cardSettings[cardIndex];
	}

	/**
	 * Set the specified card settings in the appropriate slot.
	 * @param cardIndex 	Card number. Use 0 to 3
	 * @param settings
	 */
	public void setCardSettings(int cardIndex, ISDNCardSettings settings)
	{
		if ( cardIndex < 0 || cardIndex >= MAX_CARDS )
			throw new IllegalArgumentException("Bad ISDN card number. Use 0 to " + MAX_CARDS);
		cardSettings[cardIndex] = settings;
	}
	
	/**
	 * Return the first card type found. 
	 * It would not be accurate if the card types are different.
	 * @return 0 if unknown
	 */
	public int getFirstCardType()
	{
		for ( int ii = 0; ii < MAX_CARDS; ii++ )
		{
			if ( cardSettings[ii] != null )
				return cardSettings[ii].getCardType();
		}
		return ISDNCardSettings.UNKNOWN_CARD;
	}

	/**
	 * Builds a combined span settings row: for each span position the first
	 * non-null span settings found across all cards is copied.
	 * @return Span settings
	 */
	public ISDNSpanSettings[] getSpanRowSettings()
	{
		ISDNSpanSettings iss[] = new ISDNSpanSettings[ISDNCardSettings.MAX_SPANS];
		for ( int ss = 0; ss < iss.length; ss++ )
			iss[ss] = null;
		for ( int ii = 0; ii < MAX_CARDS; ii++ )
		{
			if ( cardSettings[ii] != null )
			{
				ISDNSpanSettings ss[] = cardSettings[ii].getSpanSettings();
				for ( int ss2 = 0; ss2 < ss.length; ss2++ )
				{
					if ( ss[ss2] != null && iss[ss2] == null )
					{
						iss[ss2] = new ISDNSpanSettings(ss[ss2]);
					}
				}
			}
		}
		return iss;
	}
	
	/**
	 * Verify if there is column by column compatibility of the span settings.
	 * @return True if compatible
	 */
	public boolean isCompatibleSpanRowSettings()
	{
		ISDNSpanSettings iss[] = getSpanRowSettings();
		for ( int ii = 0; ii < MAX_CARDS; ii++ )
		{
			if ( cardSettings[ii] != null )
			{
				// check for span type compatibility by comparing the line interfaces in each column
				ISDNSpanSettings ss[] = cardSettings[ii].getSpanSettings();
				for ( int ss2 = 0; ss2 < ss.length; ss2++ )
				{
					if ( ss[ss2] != null )
					{
						if ( ss[ss2].getLineInterface() != iss[ss2].getLineInterface() )
							return false;
					}
				}
			}
		}
		return true;
		
	}
	
	/**
	 * Dump for debugging.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("\nISDNProviderSettings\n");
		for ( int ii = 0; ii < MAX_CARDS; ii++ )
		{
			sb.append("Slot ");
			sb.append(Integer.toString(ii + 1));
			sb.append(": ");
			if ( cardSettings[ii] != null )
				sb.append( cardSettings[ii].toString() );
			else
				sb.append("No ISDN card.\n");
		}
		return sb.toString();
	}
}
