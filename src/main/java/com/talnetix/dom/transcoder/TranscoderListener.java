package com.talnetix.dom.transcoder;

/**
 * Told by the SpeexTranscoder when a transcoding run is over.
 */
public interface TranscoderListener {

    public void transcodedCalls();
}
