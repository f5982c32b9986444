package com.talnetix.base.settings;

import java.io.Serializable;

public class ISDNCardSettings implements Serializable {
	public static final int MAX_SPANS = 4;
	
	public static final int UNKNOWN_CARD = 0;
	public static final int VPB_CARD = 1;
	public static final int ZAP_CARD = 2;
	public static final int SPAN_PRI = 10;	// for T1/E1/J1/etc.
	public static final int SPAN_BRI = 11;	// for S/T/etc.

	private int cardType;
	private int spanType;
	private ISDNSpanSettings[] spanSettings;
	public ISDNCardSettings() {
		cardType = ZAP_CARD;
		spanType = SPAN_PRI;
		
		spanSettings = new ISDNSpanSettings[MAX_SPANS];
		for (int spanIdx = 0; spanIdx < MAX_SPANS; spanIdx++) {
			spanSettings[spanIdx] = null;
		}
	}
	/**
	 * @param cardType
	 * @param spanType
	 * @param spanSettings
	 */
	public ISDNCardSettings(int cardType, int spanType, 
			ISDNSpanSettings[] spanSettings) {
		super();
		this.cardType = cardType;
		this.spanType = spanType;
		this.spanSettings = spanSettings;
	}
	
	/**
	 * 
	 * @param settings
	 */
	public ISDNCardSettings(final ISDNCardSettings settings) {
		this.cardType = settings.cardType;
		this.spanType = settings.spanType;
		this.spanSettings = new ISDNSpanSettings[settings.spanSettings.length];
		for (int spanIdx = 0; spanIdx < settings.spanSettings.length; spanIdx++) {
			if (settings.spanSettings[spanIdx] == null) {
				this.spanSettings[spanIdx] = null;
			} else {
				this.spanSettings[spanIdx] = new ISDNSpanSettings(settings.spanSettings[spanIdx]);
			}
		}
	}

	/**
	 * @return the cardType
	 */
	public int getCardType() {
		return cardType;
	}
	/**
	 * @param cardType the cardType to set
	 */
	public void setCardType(int cardType) {
		this.cardType = cardType;
	}
	/**
	 * @return the spanSettings
	 */
	public ISDNSpanSettings[] getSpanSettings() {
		return spanSettings;
	}
	/**
	 * @return the spanType
	 */
	public int getSpanType() {
		return spanType;
	}
	/**
	 * @param spanType
	 */
	public void setSpanType(final int spanType) {
		this.spanType = spanType;
	}	
	
	/**
	 * 1-based indexing for spans.
	 * @param spanIdx 1-based index for the span
	 * @return the spanSettings
	 */
	public ISDNSpanSettings getSpanSettings(int spanIdx) {
		return spanIdx > spanSettings.length ? null : spanSettings[spanIdx - 1];
	}
	/**
	 * @param spanSettings the spanSettings to set
	 */
	public void setSpanSettings(ISDNSpanSettings[] spanSettings) {
		this.spanSettings = spanSettings;
	}
	
	/**
	 * @return actual number of spans for card
	 */
	public int getSpanCount() {
		int spanCnt = 0;
		for (int spanIdx = 0; spanIdx < spanSettings.length; spanIdx++) {
			if (spanSettings[spanIdx] != null) {
				spanCnt++;
			}
		}
		
		return spanCnt;
	}
	
	/**
	 * @return actual number of ports for card
	 */
	public int getPortCount() {
		int portCnt = 0;
		for (int spanIdx = 0; spanIdx < spanSettings.length; spanIdx++) {
			if (spanSettings[spanIdx] != null) {
				portCnt += spanSettings[spanIdx].getPortCnt();
			}
		}
		
		return portCnt;		
	}
	
	/**
	 * @return string representation of the card settings
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();

		switch (cardType) {
		case VPB_CARD:
			sb.append("VPB ");
			break;
		case ZAP_CARD:
			sb.append("ZAP ");
			break;
		
		default:
			sb.append("UNKNOWN ");
		}
		
		switch (spanType) {
		case SPAN_PRI:
			sb.append("PRI\n");
			break;
		case SPAN_BRI:
			sb.append("BRI\n");
			break;
		
		default:
			sb.append("UNKNOWN\n");
		}
		
		for (int spanIdx = 0; spanIdx < spanSettings.length; spanIdx++) {
			if (spanSettings[spanIdx] != null) {
				sb.append(spanSettings[spanIdx].toString() + "\n");
			}
		}
		
		return sb.toString();
	}
}
