/*
 * Maps audio encoder names to short codes and back, with UNKNOWN and 0 as the fallback for
 * anything unrecognised.
 */
package com.talnetix.app.bom;

public class EncoderNames {

	public static final String UNKNOWN = "UNKNOWN";
	public static final String HQVQ 	= "HQVQ";
	public static final String LINEAR 	= "LINEAR";
	public static final String SPEEX	= "SPEEX";
	public static final String PCMA 	= "PCMA";
	public static final String PCMU 	= "PCMU";
	public static final String G722 	= "G722";
	public static final String G723 	= "G723";
	public static final String G729 	= "G729";
	public static final String AMBE_VRP = "AMBE_VRP";

	public static final short _UNKNOWN 	= 0;
	public static final short _HQVQ 	= 1;
	public static final short _LINEAR 	= 2;
	public static final short _SPEEX 	= 3;
	public static final short _PCMA 	= 4;
	public static final short _PCMU 	= 5;
	public static final short _G722 	= 6;
	public static final short _G723 	= 7;
	public static final short _G729 	= 8;
	public static final short _AMBE_VRP = 9;
	
	/**
	 * Matches the name exactly and case-sensitively, so "g729" gives _UNKNOWN rather than _G729.
	 */
	public static short getEncoderValue(String encoderStr) {
		if (encoderStr.equals(HQVQ)) return _HQVQ;
		if (encoderStr.equals(LINEAR)) return _LINEAR;
		if (encoderStr.equals(SPEEX)) return _SPEEX;	
		if (encoderStr.equals(PCMA)) return _PCMA;
		if (encoderStr.equals(PCMU)) return _PCMU;
		if (encoderStr.equals(G722)) return _G722;
		if (encoderStr.equals(G723)) return _G723;
		if (encoderStr.equals(G729)) return _G729;
		if (encoderStr.equals(AMBE_VRP)) return _AMBE_VRP;
		return _UNKNOWN;
	}

	/**
	 * Inverse of getEncoderValue; any code outside 1 to 9 gives "UNKNOWN".
	 */
	public static String getEncoderName(short encoderVal) {
		switch(encoderVal) {
		case _HQVQ: return HQVQ;
		case _LINEAR: return LINEAR;
		case _SPEEX: return SPEEX;
		case _PCMA: return PCMA;
		case _PCMU: return PCMU;
		case _G722: return G722;
		case _G723: return G723;
		case _G729: return G729;
		case _AMBE_VRP: return AMBE_VRP;
		}
		return UNKNOWN;
	}
	
	/**
	 * True only for PCMA, PCMU and LINEAR (codes 4, 5 and 2); every other code, including unknown,
	 * gives false.
	 */
	public static boolean isHighBandwidthEncoderValue(short encoderVal) {
		return ((encoderVal == _PCMA) || (encoderVal == _PCMU) || (encoderVal == _LINEAR)); 
	}
}
