package com.talnetix.base.audio;

import com.talnetix.tech.util.Environment;

/**
 * Implements HQVQ (HQVQ) Decoder
 *
 */
public class TalnetixHQVQDecoder implements TalnetixDecoder {

  /**
   * @see com.talnetix.base.audio.TalnetixDecoder#getChunkSize()
   */
  public int getChunkSize() {return 20;}

  /**
   * @see com.talnetix.base.audio.TalnetixDecoder#getName()
   */
  public String getName() {return "HQVQ";} //$NON-NLS-1$

  /**
   * Constructor
   */
  public TalnetixHQVQDecoder() {
    // Native HQVQ initialisation runs only when not on Linux.
    if (!Environment.getInstance().isLinux()) HQVQDecode.initialize();
  }

  /**
   * @see com.talnetix.base.audio.TalnetixDecoder#getExpansionFactor()
   */
  public int getExpansionFactor() {return 16;}

  /**
   * @see com.talnetix.base.audio.TalnetixDecoder#decode(byte[], int, int, byte[], int)
   * @return number of valid data bytes found in dataOut
   */
  public int decode(byte[] dataIn,int dataInOffset,int noBytes,byte[] dataOut,int dataOffset) {
    int di = dataOffset;
    for (int i = 0; i < noBytes; i += 20) {
      HQVQDecode.decode(dataIn,dataInOffset + i,dataOut,di);
      di += 320; // 320 === 160 samples
    }
    // The count is derived, not summed: 40 input bytes give 640, matching two chunks of 320.
    return noBytes * 16; // each 20 byte HQVQ chunk decodes to 160 samples (320 bytes)
  }

}
