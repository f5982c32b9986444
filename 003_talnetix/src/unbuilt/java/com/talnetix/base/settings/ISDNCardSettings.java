package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * Holds ISDN card setting. This can be all settings for one card if a non-swappable
 * card  type is used. One of the span settings can be null.
 *
 */
public class ISDNCardSettings implements Serializable
{
	private static final long serialVersionUID = 7504136782919667100L;
	// Max spans per card
	public static final int MAX_SPANS = 4;

	// Card types
	public static final int UNKNOWN_CARD = 0;
	public static final int VPB_CARD = 1;
	public static final int ZAP_CARD = 2;

	// Span types
	public static final int SPAN_PRI = 10;
	public static final int SPAN_BRI = 11;

	/**
	 * Card type.
	 */
	private int cardType;
	
	/**
	 * Span type.
	 */
	private int spanType;

	/**
	 * Span settings for the card.
	 */
	private ISDNSpanSettings spanSettings[];
	

	/**
	 * Default constructor.
	 */
	public ISDNCardSettings()
	{
		cardType = ZAP_CARD;
		spanType = SPAN_PRI;
		spanSettings = new ISDNSpanSettings[MAX_SPANS];
		for ( int ii = 0; ii < MAX_SPANS; ii++ )
			spanSettings[ii] = null;
	}

	/**
	 * Creates card setting object loading it with actual data.
	 * @param cardType 		Card type.
	 * @param spanType 		Span type.
	 * @param spanSettings 	Settings of supported spans.
	 */
	public ISDNCardSettings(int cardType, int spanType, ISDNSpanSettings spanSettings[])
	{
		setCardType(cardType);
		setSpanType(spanType);
		setSpanSettings(spanSettings);
	}

	/**
	 * Copy constructor.
	 * @param settings
	 */
	public ISDNCardSettings(ISDNCardSettings settings)
	{
		this.cardType = settings.cardType;
		this.spanType = settings.spanType;
		spanSettings = new ISDNSpanSettings[settings.spanSettings.length];
		for ( int ii = 0; ii < settings.spanSettings.length; ii++ )
		{
			if ( settings.spanSettings[ii] == null )
				this.spanSettings[ii] = null;
			else
				spanSettings[ii] = new ISDNSpanSettings(settings.spanSettings[ii]);
		}
	}
	
	/**
	 * @return Type of the ISDN card
	 */
	public int getCardType()
	{
		return cardType;
	}

	/**
	 * Set the card type. 0 to 2.
	 * @param cardType
	 */
	public void setCardType(int cardType)
	{
		if ( cardType < UNKNOWN_CARD || cardType > ZAP_CARD )
			throw new IllegalArgumentException("Incorrect ISDN card type");
		this.cardType = cardType;
	}

	/**
	 * @return Span settings.
	 */
	public ISDNSpanSettings[] getSpanSettings()
	{
		return spanSettings;
	}
	
	/**
	 * @return Type of the ISDN span
	 */
	public int getSpanType()
	{
		return spanType;
	}

	/**
	 * Set the span type. 10 to 11.
	 * @param spanType
	 */
	public void setSpanType(int spanType)
	{
		if ( spanType < 10 || spanType > 11 )
			throw new IllegalArgumentException("Incorrect ISDN span type");
		this.spanType = spanType;
	}

	/**
	 * Return span settings for the requested span number.
	 * @param spanNum 1 to 4
	 * @return Span settings. Null if span number is above the max span count.
	 */
	public ISDNSpanSettings getSpanSettings(int spanNum)
	{
		return spanNum > spanSettings.length ? null : spanSettings[spanNum - 1];
	}

	/**
	 * @param spanSettings 	Settings of supported spans
	 */
	public void setSpanSettings(ISDNSpanSettings spanSettings[])
	{
		if ( spanSettings == null )
			throw new IllegalArgumentException("Request does not specify ISDN span settings");

		if ( spanSettings.length > MAX_SPANS )
			throw new IllegalArgumentException("Too many ISDN spans. Max " + MAX_SPANS);
		this.spanSettings = spanSettings;
	}
	
	/**
	 * @return Span count
	 */
	public int getSpanCount()
	{
		int spanCnt = 0;
		for ( int ii = 0; ii < spanSettings.length; ii++ )
			if ( spanSettings[ii] != null )
				spanCnt++;
		return spanCnt;
	}

	/**
	 * @return Port count
	 */
	public int getPortCount()
	{
		int portCnt = 0;
		for ( int ii = 0; ii < spanSettings.length; ii++ )
			if ( spanSettings[ii] != null )
				portCnt += spanSettings[ii].getPortCnt();
		return portCnt;
	}
	
	/**
	 * Dump for debugging.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		switch ( cardType )
		{
			case VPB_CARD:
				sb.append("VPB ");
				break;
			case ZAP_CARD:
				sb.append("ZAP ");
				break;
			default:
				sb.append("UNKNOWN ");
				break;
		}
		
		switch ( spanType )
		{
			case SPAN_PRI:
				sb.append("PRI\n");
				break;
			case SPAN_BRI:
				sb.append("BRI\n");
				break;
			default:
				sb.append("UNKNOWN\n");
				break;
		}
			
		for ( int ii = 0; ii < spanSettings.length; ii++ )
		{
			if ( spanSettings[ii] != null )
			{
				sb.append(spanSettings[ii].toString());
				sb.append("\n");
			}
		}
		return sb.toString();
	}
}
