package com.talnetix.dom.telephony;

/**
 * This enumeration represents different possible states of a media buffer
 * during recording. 
 */
public final class BufferContent {

	/**
	 * Plain int constants rather than a Java enum; values start at 1, so 0 matches no state.
	 */
	public static final int MEDIA = 1;

	public static final int SILENCE = 2;

	public static final int MISSING = 3;
}
