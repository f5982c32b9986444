/*
 * Turns the text output of a card scan into a CardScanProcessObject, one card per line, by
 * splitting each line on '|'. Without a bus id every line is parsed; with one, lines not
 * containing it are still added and reading ends after the first line that does.
 */
package com.talnetix.os;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class CardScanParser extends SimpleProcessParser {
	private static Logger _log = Logger.getLogger("com.talnetix.os");
	
	/**
	 * Stored upper-cased and matched case-sensitively with indexOf, so a scanned line must carry
	 * the id in upper case to match.
	 */
	private String pciBusId;
	
	public CardScanParser() {
		pciBusId = null;
	}
	
	public CardScanParser(String pciBusId) {
		this.pciBusId = pciBusId.toUpperCase();
	}

	/**
	 * Parses "|"-separated card scan lines. If a PCI bus id was given, parsing
	 * stops at the first line containing it.
	 */
	public ProcessObject parseInputStream(InputStream ios)
			throws IOException {
		String line = null;
		
		InputStreamReader inputStreamReader = new InputStreamReader(ios);
		BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
		
		CardScanProcessObject cspo = new CardScanProcessObject();
		while ((line = bufferedReader.readLine()) != null) {
			_log.debug("Parsing: " + line);
			// Fields by position: first is skipped, second is card type, third span type, fourth
			// span count, fifth bus id; e.g. 'ZAP|VPB|PRI|4|03:00.0' adds a VPB PRI card with 4
			// spans. Fewer tokens throw NoSuchElementException, a non-numeric count
			// NumberFormatException.
			if(pciBusId==null || line.indexOf(pciBusId) == -1) {
				String token = null;
				StringTokenizer st = new StringTokenizer(line, "|", false);
				/* ignore first token "ZAP" for now */
				token = st.nextToken();
	
				int cardType = CardScanProcessObject.UNKNOWN;
				token = st.nextToken();
				if (token.equalsIgnoreCase("ZAP")) {
					cardType = CardScanProcessObject.ZAP;
				} else if (token.equalsIgnoreCase("VPB")) {
					cardType = CardScanProcessObject.VPB;
				}
	
				int spanType = CardScanProcessObject.UNKNOWN;
				token = st.nextToken();
				if (token.equalsIgnoreCase("PRI")) {
					spanType = CardScanProcessObject.PRI;
				} else if (token.equalsIgnoreCase("BRI")) {
					spanType = CardScanProcessObject.BRI;
				}
	
				token = st.nextToken();
				int spanCnt = Integer.parseInt(token);
	
				// This local shadows the field, so the card gets the id read from the line.
				String pciBusId = st.nextToken();
	
				cspo.addCard(cardType, spanType, spanCnt, pciBusId);
			} else {
				String token = null;
				StringTokenizer st = new StringTokenizer(line, "|", false);
				/* ignore first token "ZAP" for now */
				token = st.nextToken();
	
				int cardType = CardScanProcessObject.UNKNOWN;
				token = st.nextToken();
				if (token.equalsIgnoreCase("ZAP")) {
					cardType = CardScanProcessObject.ZAP;
				} else if (token.equalsIgnoreCase("VPB")) {
					cardType = CardScanProcessObject.VPB;
				}
	
				int spanType = CardScanProcessObject.UNKNOWN;
				token = st.nextToken();
				if (token.equalsIgnoreCase("PRI")) {
					spanType = CardScanProcessObject.PRI;
				} else if (token.equalsIgnoreCase("BRI")) {
					spanType = CardScanProcessObject.BRI;
				}
	
				token = st.nextToken();
				int spanCnt = Integer.parseInt(token);
	
				// Here the field is passed, so the card records the upper-cased id given to the
				// constructor, and the loop then stops.
				cspo.addCard(cardType, spanType, spanCnt, pciBusId);				
				break;
			}
			
		}
		return cspo;
	}

}
