package com.talnetix.app.bom;

/**
 * A set of constants that map encoder names to short values.
 */
public class EncoderNames {
	// Encoder names
	public static final String UNKNOWN = "UNKNOWN";

	public static final String HQVQ = "HQVQ";

	public static final String LINEAR = "LINEAR";

	public static final String SPEEX = "SPEEX";

	public static final String PCMA = "PCMA";

	public static final String PCMU = "PCMU";

	public static final String G722 = "G722";

	public static final String G723 = "G723";

	public static final String G729 = "G729";

	// Integer mapping
	public static final short _UNKNOWN = 0;

	public static final short _HQVQ = 1;

	public static final short _LINEAR = 2;

	public static final short _SPEEX = 3;

	public static final short _PCMA = 4;

	public static final short _PCMU = 5;

	public static final short _G722 = 6;

	public static final short _G723 = 7;

	public static final short _G729 = 8;

	/**
	 * Maps an encoder name to its short value, or _UNKNOWN if the name is not recognised.
	 */
	public static short getEncoderValue(String encoderName) {
		// Matching is exact and case-sensitive, so "pcma" maps to _UNKNOWN. A null name throws
		// NullPointerException instead of returning _UNKNOWN.
		if (encoderName.equals(HQVQ)) {
			return _HQVQ;
		} else if (encoderName.equals(LINEAR)) {
			return _LINEAR;
		} else if (encoderName.equals(SPEEX)) {
			return _SPEEX;
		} else if (encoderName.equals(PCMA)) {
			return _PCMA;
		} else if (encoderName.equals(PCMU)) {
			return _PCMU;
		} else if (encoderName.equals(G722)) {
			return _G722;
		} else if (encoderName.equals(G723)) {
			return _G723;
		} else if (encoderName.equals(G729)) {
			return _G729;
		}

		return _UNKNOWN;
	}

	/**
	 * Given a value, return true if the encoder is a high bandwidth one.
	 */
	public static boolean isHighBandwidthEncoderValue(short ev) {
		// Only the PCMA, PCMU and LINEAR values count as high bandwidth. _UNKNOWN and any value
		// outside the constants return false.
		return (ev == _PCMA || ev == _PCMU || ev == _LINEAR);
	}
}
