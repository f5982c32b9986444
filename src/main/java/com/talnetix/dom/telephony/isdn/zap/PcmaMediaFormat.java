package com.talnetix.dom.telephony.isdn.zap;

import com.talnetix.base.audio.MediaFormat;

class PcmaMediaFormat extends MediaFormat
{	
    /**
     * PCMA is G.711 A-law, the alaw format written for E1 spans.
     */
    public PcmaMediaFormat()
    {
        this.codec = "PCMA";
        this.noOfChannels = 1; //mono channel
		this.frameSize = 320; //size of a single media unit
        this.sampleRate = 8000F;
		this.sampleSize = 8;
    }
}
