package com.talnetix.base.audio;

/**
 * Transcoder G711uLaw-Speex
 *
 */
public class TalnetixULaw2SpeexTranscoder extends TalnetixTranscoder {

  /**
   * Default constructor
   */
  public TalnetixULaw2SpeexTranscoder() {
    // The μ-law decoder comes from the shared selector under "PCMU"; its output feeds the Speex
    // encoder.
    decoder = DecoderSelector.getInstance().getDecoder("PCMU");
    encoder = new TalnetixSpeexEncoder(); 
  }
  
  /**
   * @return name of the transcoder
   */
  public String getName() {return "AruntaULaw2SpeexTranscoder";}
  
  /**
   * return the media format 
   */
  public MediaFormat getMediaFormat() {
    // No null check is needed because the constructor always sets encoder.
    return encoder.getMediaFormat();
  }

}
