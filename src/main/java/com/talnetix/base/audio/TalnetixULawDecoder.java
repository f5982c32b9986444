package com.talnetix.base.audio;

import org.tritonus.share.sampled.TConversionTool;

/**
 * Implements ULAW (PCMU) Decoder
 *
 */
public class TalnetixULawDecoder implements TalnetixDecoder {

  /**
   * Constructor
   */
  public TalnetixULawDecoder() {}

  /**
   * @see com.talnetix.base.audio.TalnetixDecoder#getExpansionFactor()
   */
  public int getExpansionFactor() {return 2;}

  /**
   * @see com.talnetix.base.audio.TalnetixDecoder#getName()
   */
  public String getName() {return "PCMU";} //$NON-NLS-1$

  /**
   * @return true if the data starts with "ulaw"
   */
  public static boolean isMatchingDecoder(byte[] dataToDecode) {
    if (dataToDecode == null || dataToDecode.length < 4 || dataToDecode[0] != 'u' ||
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
    TConversionTool.ulaw2pcm16(dataIn,dataInOffset,dataOut,dataOutOffset,noBytes,false);
    return noBytes * 2;
  }

}
