/*
 * Maps a codec name to a decoder or to that decoder's expansion factor. Names are compared without
 * regard to case. Callers use one shared instance reached through getInstance. The four decoder
 * fields serve only as sources of names. getDecoder builds a fresh decoder on every call, so two
 * callers never share one decoder object.
 */
package com.talnetix.base.audio;

import com.talnetix.tech.util.Environment;

public class DecoderSelector
{
  static boolean            linux = Environment.getInstance().getProperty("os", "linux").equals("linux");
  private TalnetixSpeexDecoder speex;
  private TalnetixHQVQDecoder  hqvq;
  private TalnetixULawDecoder  ulaw;
  private TalnetixALawDecoder  alaw;
  private static DecoderSelector sInstance = new DecoderSelector();
  public DecoderSelector()
  {    
      speex = new TalnetixSpeexDecoder();
      hqvq = new TalnetixHQVQDecoder();
      ulaw = new TalnetixULawDecoder();
      alaw = new TalnetixALawDecoder();
  }
  public static DecoderSelector getInstance()
  {
    return sInstance;
  }
  /**
   * Falls back to 1 for any name matching none of speex, hqvq or ulaw, so alaw and unknown names
   * both give 1.
   */
  public int getExpansionFactor(String name)
  {
    if(speex.getName().equalsIgnoreCase(name))
    {
      return speex.getExpansionFactor(); 
    }
    else if(hqvq.getName().equalsIgnoreCase(name))
    {
      return hqvq.getExpansionFactor(); 
    }
    else if(ulaw.getName().equalsIgnoreCase(name))
    {
      return ulaw.getExpansionFactor(); 
    }
    else
    {
      //Better than returning -1 for now
      return 1;
    }
    
  }
  /**
   * Returns null for an unknown name, and for hqvq when the os property is linux;
   * AudioOutputDeviceImpl writes data for a line with a null decoder straight to the line,
   * undecoded.
   */
  public TalnetixDecoder getDecoder(String name)
  {
    if(speex.getName().equalsIgnoreCase(name))
    {
      return new TalnetixSpeexDecoder(); 
    }
    // Can't use hqvq under linux as it relies on native jni'ed code. 
    else if(hqvq.getName().equalsIgnoreCase(name) && !linux)
    {
      return new TalnetixHQVQDecoder(); 
    }
    else if(ulaw.getName().equalsIgnoreCase(name))
    {
      return new TalnetixULawDecoder(); 
    }
    else if(alaw.getName().equalsIgnoreCase(name))
    {
      return new TalnetixALawDecoder(); 
    }
    else
    {
      return null;
    }    
  }
}
