package com.talnetix.dom.telephony;

import com.talnetix.base.audio.MediaFormat;

/**
 * This is the callback for media events.
 */
public interface MediaSink {

    /**
     * A new stream is starting.
     * 
     */
    public void handleNewStream(long timeStamp, int channel, int streamType,
            MediaFormat mediaFormat);

    /**
     * The media format has changed
     * 
     */
    public void handleNewMediaFormat(int channel, int streamType,
            MediaFormat mediaFormat);

    /**
     * Media has arrived
     * 
     */
    public void handleMedia(long timeStamp, int channel, int streamType,
            byte buffer[], int size);

    /**
     * The stream is terminating
     * 
     */
    public void handleTerminateStream(long timeStamp, int channel,
            int streamType);

}
