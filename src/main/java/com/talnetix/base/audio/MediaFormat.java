/*
 * Holds an audio stream's codec name and PCM parameters as public fields, defaulting to "UNKNOWN"
 * and zeros, and renders them as one slash-separated string.
 */
package com.talnetix.base.audio;

import java.io.Serializable;

/**
 * Class to hold the audio format.
 */
public class MediaFormat implements Serializable
{
    public String codec;
    public int noOfChannels;
    public int frameSize;
    public float sampleRate;
    public int sampleSize;

    //-----------------------------------------------------------------------
    // Public
    //-----------------------------------------------------------------------
    /**
     * Creates a new instance of MediaFormat.
     */
    public MediaFormat() {
        codec = "UNKNOWN";
        noOfChannels = 0;
        frameSize = 0;
        sampleRate = 0;
        sampleSize = 0;
    }

    
    /**
     * Returns the media format description.
     */
    public String toString() 
    {
        // Field order is codec, sampleRate, sampleSize, noOfChannels and frameSize, so a default
        // instance prints as UNKNOWN/0.0/0/0/0.
        StringBuffer sb = new StringBuffer();
        
        sb.append(codec);
        sb.append('/');
        sb.append(Float.toString(sampleRate));
        sb.append('/');
        sb.append(Integer.toString(sampleSize));
        sb.append('/');
        sb.append(Integer.toString(noOfChannels));
        sb.append('/');
        sb.append(Integer.toString(frameSize));
        
        return sb.toString();
    }

}
