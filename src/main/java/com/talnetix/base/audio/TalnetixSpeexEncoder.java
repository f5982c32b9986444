/*
 * Encodes 16-bit PCM into Speex frames through one SpeexEncoder set up with mode 0, quality 8,
 * 8000 Hz and one channel. Input is read in frames of pcmFrameBytes, and each encoded frame is
 * appended after the previous one. Encoder state carries over between frames and between calls.
 */
package com.talnetix.base.audio;

import org.xiph.speex.NbEncoder;
import org.xiph.speex.SpeexEncoder;

public class TalnetixSpeexEncoder implements TalnetixEncoder {

  SpeexEncoder speexEncoder;
  int pcmFrameBytes = 0;
  /**
   * Shared by every instance, so all Speex encoders return the same MediaFormat object.
   */
  static MediaFormat mediaFormat = new SpeexMediaFormat();

  public TalnetixSpeexEncoder() {
    speexEncoder = new SpeexEncoder();
    speexEncoder.init(0,8,8000,1);
    // Uses two bytes per 16-bit sample, so a 160-sample frame takes 320 input bytes.
    pcmFrameBytes = 2 * speexEncoder.getFrameSize();
  }
  
  public TalnetixSpeexEncoder(byte[] dataToDecode) {
    speexEncoder = new SpeexEncoder();
    speexEncoder.init(0,8,8000,1);
    pcmFrameBytes = 2 * speexEncoder.getFrameSize();
  }

  /**
   * @return always false
   */
  public static boolean isMatchingEncoder(byte[] dataToDecode) {
    return false;
  }
  
  /**
   * @see com.talnetix.base.audio.TalnetixEncoder#getCompressionFactor()
   */
  public float getCompressionFactor() {
    int bodyBytes = NbEncoder.NB_FRAME_SIZE[NbEncoder.NB_QUALITY_MAP[8]];
    bodyBytes = (bodyBytes+7)>>3;
    // Ratio of PCM bytes in to Speex bytes out per frame, for example 320/38 ≈ 8.42. The body size
    // uses index 8, which matches the quality passed to init.
    return (float)pcmFrameBytes/bodyBytes;
  }

  /**
   * @see com.talnetix.base.audio.TalnetixEncoder#getFrameBytes()
   */
  public int getFrameBytes() {
    return pcmFrameBytes; 
  }

  /**
   * @see com.talnetix.base.audio.TalnetixEncoder#getName()
   */
  public String getName() {return "SPEEX";}
  
  /**
   * encodes whole frames from the start of dataToEncode
   * @return number of bytes stored in output
   */
  public int encode(byte[] dataToEncode,int dataToEncodeLength,byte[] output) {
    // Same as the five-argument encode, with both offsets at 0.
    int nFrames = dataToEncodeLength/pcmFrameBytes;
    int numberOfOutputBytes = 0;
    for (int i=0;i< nFrames;i++) {
      speexEncoder.processData(dataToEncode,i * pcmFrameBytes,pcmFrameBytes);
      numberOfOutputBytes += speexEncoder.getProcessedData(output,numberOfOutputBytes);
    }
    return numberOfOutputBytes;
  }

  /**
   * @see com.talnetix.base.audio.TalnetixEncoder#encode(byte[], int, int, byte[], int)
   */
  public int encode(byte[] dataIn,int dataInOffset,int noSamples,byte[] dataOut,int dataOutOffset) {
    // noSamples is divided by the frame size in bytes, so it acts as a byte count, which is what
    // TalnetixTranscoder passes. For example, 700 bytes with 320-byte frames encode 2 frames, and
    // the trailing 60 bytes are not encoded.
    int nFrames = noSamples/pcmFrameBytes;
    int numberOfOutputBytes = 0;
    for (int i=0;i< nFrames;i++) {
      speexEncoder.processData(dataIn,dataInOffset + (i * pcmFrameBytes),pcmFrameBytes);
      numberOfOutputBytes += speexEncoder.getProcessedData(dataOut,dataOutOffset + numberOfOutputBytes);
    }
    return numberOfOutputBytes;
  }

  /**
   * return the media format 
   */
  public MediaFormat getMediaFormat() {
    return mediaFormat;
  }
  
}
