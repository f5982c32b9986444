/*
 * Lazily created singleton that maps a source and a target codec name to a newly built transcoder,
 * one fresh instance per call.
 */
package com.talnetix.base.audio;

public class TranscoderFactory {

	private TranscoderFactory(){
	}
	public static TranscoderFactory getInstance() {
		if (sInstance == null) {
			sInstance = new TranscoderFactory();
		}
		return sInstance;
	}
	
	public TalnetixTranscoder getTranscoder(String fromFormat, String toFormat) {
		
		if (fromFormat.equals("PCMA")) {
			if (toFormat.equals("SPEEX")) {
				TalnetixTranscoder at = new TalnetixALaw2SpeexTranscoder();
				return at;
			}
		}
		else if (fromFormat.equals("PCMU")) {
			if (toFormat.equals("SPEEX")) {
				TalnetixTranscoder at = new TalnetixULaw2SpeexTranscoder();
				return at;
			}
		}

		// Any other pair falls through to here and yields null, including PCMA or PCMU to any
		// target other than SPEEX.
		return null;
	}
		
	private static TranscoderFactory sInstance = null;
}
