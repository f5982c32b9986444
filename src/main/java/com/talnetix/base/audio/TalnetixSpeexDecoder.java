/*
 * Decodes Speex frames into PCM bytes through one SpeexDecoder set up for mode 0, 8000 Hz and one
 * channel. Input is cut into fixed frames of bodyBytes each, worked out in the constructor, and
 * each frame's output is written right after the previous frame's output. The decoder keeps its
 * state between frames and between calls, so one instance should serve one stream, fed in order.
 */
package com.talnetix.base.audio;

import java.io.StreamCorruptedException;

import org.xiph.speex.NbEncoder;
import org.xiph.speex.SpeexDecoder;

/**
 * Implements Speex Decoder
 *
 */
public class TalnetixSpeexDecoder implements TalnetixDecoder {

  SpeexDecoder speexDecoder;
  /**
   * Bytes per compressed frame. getChunkSize returns it, and getExpansionFactor gives ceil(320 /
   * bodyBytes), so 38 bytes gives 9.
   */
  int bodyBytes = 0;
  int decsize = 0;
  
  /**
   * @see com.talnetix.base.audio.TalnetixDecoder#getChunkSize()
   */
  public int getChunkSize() {return bodyBytes;}
  
  /**
   * Constructor
   */
  public TalnetixSpeexDecoder() {
    speexDecoder = new SpeexDecoder();
    speexDecoder.init(0,8000,1,false);
    bodyBytes = NbEncoder.NB_FRAME_SIZE[NbEncoder.NB_QUALITY_MAP[8]];
    // Rounds the frame's bit count up to whole bytes, so 300 bits gives (300+7)>>3 = 38.
    bodyBytes = (bodyBytes+7)>>3;
  }

  /**
   * @see com.talnetix.base.audio.TalnetixDecoder#getExpansionFactor()
   */
  public int getExpansionFactor() {return (int)Math.ceil(320D/(double)bodyBytes);}

  /**
   * @see com.talnetix.base.audio.TalnetixDecoder#getName()
   */
  public String getName() {return "SPEEX";} //$NON-NLS-1$

  /**
   * Constructor
   * @param dataToDecode
   */
  public TalnetixSpeexDecoder(byte[] dataToDecode) {
    speexDecoder = new SpeexDecoder();
    speexDecoder.init(0,8000,1,false);
    bodyBytes = NbEncoder.NB_FRAME_SIZE[NbEncoder.NB_QUALITY_MAP[8]];
    bodyBytes = (bodyBytes+7)>>3;
  }

  /**
   * @return always false
   */
  public static boolean isMatchingDecoder(byte[] dataToDecode) {
    return false;
  }
  
  /**
   * Handles incoming bytes of data
   */
  public int decode(byte[] in_bytes,int bytesToDecode,byte[] out_bytes) {

    try {
      // Runs the same frame loop as the five-argument decode, but reads and writes from offset 0.
      int nFrames = bytesToDecode/bodyBytes;
      int numberOfOutputBytes = 0;
      for (int i=0;i< nFrames ;i++) {
        speexDecoder.processData(in_bytes,i * bodyBytes,bodyBytes);
        numberOfOutputBytes += speexDecoder.getProcessedData(out_bytes,numberOfOutputBytes);
        System.out.println("Decoder number of output bytes=" + numberOfOutputBytes);
      }
      return numberOfOutputBytes;
    } catch (StreamCorruptedException e) {
      e.printStackTrace();
    }
    return -1;
  }
  
  /**
   * @see com.talnetix.base.audio.TalnetixDecoder#decode(byte[], int, int, byte[], int)
   * @return number of valid data bytes found in dataOut
   */
  public int decode(byte[] in_bytes,int in_bytesOffset,int bytesToDecode,byte[] out_bytes,int out_bytesOffset) {
    try {
      // Only whole frames are decoded. For example, 100 input bytes with 38-byte frames make 2
      // frames, and the last 24 bytes are dropped.
      int nFrames = bytesToDecode/bodyBytes;
      int noOutputBytes = 0;
      for (int i=0;i < nFrames; i++) {
        speexDecoder.processData(in_bytes, in_bytesOffset + (i * bodyBytes),bodyBytes);
        noOutputBytes += speexDecoder.getProcessedData(out_bytes,out_bytesOffset + noOutputBytes);
        System.out.println("Decoder number of output bytes=" + noOutputBytes);
      }
      return noOutputBytes;
    } catch (StreamCorruptedException e) {
      e.printStackTrace();
    }
    // -1 marks a corrupt frame, and TalnetixTranscoder.transcode passes -1 on when it sees it.
    // Output from earlier frames is still left in out_bytes.
    return -1;
  }
}
