/*
 * Collects cards found by a scan in the order they are added; each card keeps its card type, span
 * type, span count and PCI bus id.
 */
package com.talnetix.os;

import java.util.ArrayList;

public class CardScanProcessObject extends ProcessObject {

	/**
	 * An inner (non-static) class, so creating one needs an enclosing CardScanProcessObject.
	 */
	public class Card {
		public int cardType;
		public int spanType;
		public int spanCnt;
		public String pciBusId;

		public Card() {
			this.cardType = UNKNOWN;
			this.spanType = UNKNOWN;
			this.spanCnt = 0;
			this.pciBusId = null;
		}

		public Card(int cardType, int spanType, int spanCnt, String pciBusId) {
			this.cardType = cardType;
			this.spanType = spanType;
			this.spanCnt = spanCnt;
			this.pciBusId = pciBusId;
		}
	}

	private ArrayList cardsList = new ArrayList();

	/**
	 * Card types are 1-2 and span types 10-11, with 0 shared as UNKNOWN for both.
	 */
	public static final int UNKNOWN = 0;
	public static final int ZAP = 1;
	public static final int VPB = 2;

	public static final int PRI = 10;
	public static final int BRI = 11;

	public boolean hasCards() {
		return !cardsList.isEmpty();
	}

	public int getCardCount() {
		return cardsList.size();
	}

	public void addCard(int cardType, int spanType, int spanCnt, String pciBusId) {
		Card c = new Card(cardType, spanType, spanCnt, pciBusId);
		cardsList.add(c);
	}

	public Card getCard(int cardNum) {
		// An index at or past the end gives null; a negative one reaches ArrayList.get and throws.
		if (cardNum >= getCardCount()) {
			return null;
		}
		return (Card) cardsList.get(cardNum);
	}
}
