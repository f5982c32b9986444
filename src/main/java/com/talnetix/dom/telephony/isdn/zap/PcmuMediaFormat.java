package com.talnetix.dom.telephony.isdn.zap;

import com.talnetix.base.audio.MediaFormat;

public class PcmuMediaFormat extends MediaFormat
{
    /**
     * PCMU is G.711 mu-law, the ulaw format written for T1 spans.
     */
    public PcmuMediaFormat()
    {
        this.codec = "PCMU";
        this.noOfChannels = 1; //mono channel
		this.frameSize = 320; //size of a single media unit
        this.sampleRate = 8000F;
		this.sampleSize = 8;
    }
}
