package com.talnetix.base.audio;

/**
 * Transcoder G711ALaw-Speex
 *
 */
public class TalnetixALaw2SpeexTranscoder extends TalnetixTranscoder {

  /**
   * Default constructor
   */
  public TalnetixALaw2SpeexTranscoder() {
    // The A-law decoder comes from the shared selector under "PCMA"; its output feeds the Speex
    // encoder.
    decoder = DecoderSelector.getInstance().getDecoder("PCMA");
    encoder = new TalnetixSpeexEncoder(); 
  }
  
  /**
   * @return name of the transcoder
   */
  public String getName() {return "AruntaALaw2SpeexTranscoder";}
  
  /**
   * return the media format 
   */
  public MediaFormat getMediaFormat() {
    // No null check is needed because the constructor always sets encoder.
    return encoder.getMediaFormat();
  }

}
