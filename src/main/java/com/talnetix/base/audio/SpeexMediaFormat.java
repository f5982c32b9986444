package com.talnetix.base.audio;

public class SpeexMediaFormat extends MediaFormat {
	/**
	 * The codec name matches the SPEEX target used by TranscoderFactory.
	 */
	public SpeexMediaFormat() {
		codec = "SPEEX";
		noOfChannels = 1;
		frameSize = 76; // hack right now bitRate / frequency 
		sampleRate = 1900F;
		sampleSize = 8;
	}
}
