package com.talnetix.base.audio;

import org.tritonus.share.sampled.TConversionTool;

/**
 * Implements ALAW (PCMA) Decoder
 *
 */
public class TalnetixALawDecoder implements TalnetixDecoder {

  /**
   * Constructor
   */
  public TalnetixALawDecoder() {}

  /**
   * @see com.talnetix.base.audio.TalnetixDecoder#getExpansionFactor()
   */
  public int getExpansionFactor() {return 2;}

  /**
   * @see com.talnetix.base.audio.TalnetixDecoder#getName()
   */
  public String getName() {return "PCMA";} //$NON-NLS-1$

  /**
   * @return true if the data starts with "alaw"
   */
  public static boolean isMatchingDecoder(byte[] dataToDecode) {
    if (dataToDecode == null || dataToDecode.length < 4 || dataToDecode[0] != 'a' ||
        dataToDecode[1] != 'l' || dataToDecode[2] != 'a' || dataToDecode[3] != 'w') return false;
    return true;
  }

  /**
   * @see com.talnetix.base.audio.TalnetixDecoder#getChunkSize()
   */
  public int getChunkSize() {return 1;}

  /**
   * @see com.talnetix.base.audio.TalnetixDecoder#decode(byte[], int, int, byte[], int)
   * @return number of valid data bytes found in dataOut
   */
  public int decode(byte[] dataIn,int dataInOffset,int noBytes,byte[] dataOut,int dataOutOffset) {
    TConversionTool.alaw2pcm16(dataIn,dataInOffset,dataOut,dataOutOffset,noBytes,false);
    return noBytes * 2;
  }

}
