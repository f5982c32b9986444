package com.talnetix.base.audio;

/**
 * Audio Transcoders convert one compressed format into another. Compressed input is decoded
 * into an uncompressed data buffer and this buffer is then encoded as the desired final
 * compressed format.
 *
 */
public abstract class TalnetixTranscoder {

  protected TalnetixEncoder encoder = null;
  protected TalnetixDecoder decoder = null;
  
  /**
   * Package-private; subclasses must assign encoder and decoder in their constructors.
   */
  TalnetixTranscoder() {}
  
  /**
   * @return decoder expansion factor divided by encoder compression factor, 0.0 if either is missing
   */
  public float getCompressionFactor() {
    if (encoder == null || decoder == null) return 0.0f;
    // An integer expansion divided by a float compression, e.g. 16 / 16.0 = 1.0.
    return decoder.getExpansionFactor()/encoder.getCompressionFactor();
  }
  
  /**
   * return the media format 
   */
  public MediaFormat getMediaFormat() {
    return encoder==null? null : encoder.getMediaFormat();
  }

  /**
   * @return number of encoded bytes stored in dataOut, or -1 on error
   */
  public int transcode(byte[] dataIn,int dataInOffset,int noBytes,byte[] dataOut,int dataOutOffset) {
    // decode into temporary buffer
    byte[] tmp = new byte[(dataIn.length-dataInOffset) * decoder.getExpansionFactor()];
    int tmpOffset = 0;
    // tmp is sized from the whole rest of dataIn, not from noBytes, so it holds the expanded
    // output for any noBytes up to that length.
    int decodedBytes = decoder.decode(dataIn,dataInOffset,noBytes,tmp,tmpOffset);
    // A negative decode count stops the call before anything is encoded.
    if (decodedBytes < 0) return -1;
    // encode the temporary buffer
    int encodedBytes = encoder.encode(tmp,tmpOffset,decodedBytes,dataOut,dataOutOffset);
    if (encodedBytes < 0) return -1;
    return encodedBytes;
  }
  
}
