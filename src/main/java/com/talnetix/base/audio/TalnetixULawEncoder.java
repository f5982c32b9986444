package com.talnetix.base.audio;

import org.tritonus.share.sampled.TConversionTool;

public class TalnetixULawEncoder implements TalnetixEncoder {

  /**
   * Constructor
   */
  public TalnetixULawEncoder() {
  }

  /**
   * @see com.talnetix.base.audio.TalnetixEncoder#encode(byte[], int, int, byte[], int)
   */
  public int encode(byte[] dataIn,int dataInOffset,int noSamples,byte[] dataOut,int dataOutOffset) {
    TConversionTool.pcm162ulaw(dataIn,dataInOffset,dataOut,dataOutOffset,noSamples,false);
    return noSamples; // 16 bit input
  }

  /**
   * @see com.talnetix.base.audio.TalnetixEncoder#getCompressionFactor()
   */
  public float getCompressionFactor() {return 0.5f;}

  /**
   * @see com.talnetix.base.audio.TalnetixEncoder#getFrameBytes()
   */
  public int getFrameBytes() {
    return 2;
  }

  /**
   * @see com.talnetix.base.audio.TalnetixEncoder#getName()
   */
  public String getName() {return "PCMU";}
  
  /**
   * return the media format 
   */
  public MediaFormat getMediaFormat() {
    return null;
  }

}
