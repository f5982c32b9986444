/*
 * Holds the codec names used across the audio code and maps each to a short code value. Unlike the
 * selectors' lookups, this mapping is case-sensitive.
 */
package com.talnetix.base.audio;

/**
 * This class holds constants that can used either as encoders or the name of an encoder
 * 
 */
public class EncoderNames
{
  public final static String UNKNOWN = "UNKNOWN";
  public final static String LINEAR = "LINEAR";
  public final static String HQVQ = "HQVQ";
  public final static String SPEEX = "SPEEX";
  public final static String PCMA = "PCMA";
  public final static String PCMU = "PCMU";
  public final static String G722 = "G722";
  public final static String G723 = "G723";
  public final static String G729 = "G729";
  
  /**
   * Compares with equals, so a lower-case "hqvq" gives -1, and a null name throws
   * NullPointerException.
   */
  public static short getEncoderValue( String encoderName )
  {
    if( encoderName.equals( HQVQ ) )
    {
      return 1;
    }
    if( encoderName.equals(LINEAR) )
    {
      return 2;
    }
    if( encoderName.equals(SPEEX) )
    {
      return 3;
    }
    if( encoderName.equals(PCMA) )
    {
      return 4;
    }
    if( encoderName.equals(PCMU) )
    {
      return 5;
    }
    if( encoderName.equals(G722) )
    {
      return 6;
    }
    if( encoderName.equals(G723) )
    {
      return 7;
    }
    if( encoderName.equals(G729) )
    {
      return 8;
    }
    if( encoderName.equals(UNKNOWN) )
    {
      return 0;
    }
    
    return -1;
  }
  
  /**
   * True only for values 2, 4 and 5, which getEncoderValue gives to LINEAR, PCMA and PCMU.
   */
  public static boolean isHighBandwidthEncoderValue(short val)
  {
    if( val == 4 
        || val == 5
        || val == 2 )
    {
      return true;
    }
    else
    {
      return false;
    }
  }
    
  

}
