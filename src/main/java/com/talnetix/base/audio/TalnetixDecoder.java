package com.talnetix.base.audio;

/**
 * Callers size the output as input bytes times getExpansionFactor(). The Speex implementation
 * returns -1 from decode on corrupt input.
 */
public interface TalnetixDecoder {
  
  public int getChunkSize();
  
  /**
   * @return amount of bytes data expands by when decoded, 1 = no expansion, 2 = data doubles
   */
  public int getExpansionFactor();
  
  public String getName();
  
  /**
   * @param dataIn
   * @param dataInOffset
   * @param noBytes
   * @param dataOut
   * @param dataOffset
   * @return number of decoded bytes placed in dataOut
   */
  public int decode(byte[] dataIn,int dataInOffset,int noBytes,byte[] dataOut,int dataOffset);
  
}
