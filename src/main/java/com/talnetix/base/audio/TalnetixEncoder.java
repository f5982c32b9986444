package com.talnetix.base.audio;

/**
 * Implementations here read noSamples in encode as a byte count and encode only whole frames of
 * getFrameBytes() bytes. Any remainder is dropped.
 */
public interface TalnetixEncoder {
  
  /**
   * @return data bytes represented by one frame
   */
  public int getFrameBytes();
  
  /**
   * @return compression factor
   */
  public float getCompressionFactor();
  
  /**
   * @return name of the encoder
   */
  public String getName();
  
  /**
   * @return the MediaFormat associated with this encoder
   */
  public MediaFormat getMediaFormat();
  
  /**
   * @param dataIn
   * @param dataInOffset
   * @param noSamples
   * @param dataOut
   * @param dataOutOffset
   * @return number of bytes stored in dataOut
   */
  public int encode(byte[] dataIn,int dataInOffset,int noSamples,byte[] dataOut,int dataOutOffset);
  
}
