/*
 * Describes the mono 16-bit HQVQ format from the DSP, with a frame size of 300 and the sample rate
 * set here.
 */
package com.talnetix.dom.telephony.dsp;

import com.talnetix.base.audio.MediaFormat;

public class HqvqMediaFormat extends MediaFormat {
	
	public static final int DSP_FRAME_SIZE = 300;
	public static final int DSP_4_FRAME_SIZE = 600;
	
	public HqvqMediaFormat() {
		super();
		codec = "HQVQ";
		noOfChannels = 1;
		frameSize = DSP_FRAME_SIZE;
		sampleRate = 1000; // in Hertz
		sampleSize = 16; // in bits
	}
}
