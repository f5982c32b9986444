/*
 * Maps a codec name, ignoring case, to a new speex, ulaw or alaw encoder through one shared
 * instance. There is no hqvq encoder, so that name and any other unknown name give null.
 */
package com.talnetix.base.audio;

public class EncoderSelector
{
  private TalnetixSpeexEncoder speex;
  private TalnetixULawEncoder  ulaw;
  private TalnetixALawEncoder  alaw;
  private static EncoderSelector sInstance = new EncoderSelector();
  public EncoderSelector()
  {    
      speex = new TalnetixSpeexEncoder();
      ulaw = new TalnetixULawEncoder();
      alaw = new TalnetixALawEncoder();
  }
  public static EncoderSelector getInstance()
  {
    return sInstance;
  }

  public TalnetixEncoder getEncoder(String name)
  {
    if(speex.getName().equalsIgnoreCase(name))
    {
      return new TalnetixSpeexEncoder(); 
    }
    else if(ulaw.getName().equalsIgnoreCase(name))
    {
      return new TalnetixULawEncoder(); 
    }
    else if(alaw.getName().equalsIgnoreCase(name))
    {
      return new TalnetixALawEncoder(); 
    }
    else
    {
      return null;
    }    
  }
}
