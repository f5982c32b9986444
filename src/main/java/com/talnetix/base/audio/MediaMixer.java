/*
 * Decodes up to two coded audio buffers, one transmitted and one received, blends them sample by
 * sample into one 16-bit little-endian buffer, and optionally re-encodes the result. A side is
 * used only when its content flag equals 1. A missing decoder, unequal decoded sizes when both
 * sides are present, or a decoded size of zero makes it return null. Each output sample is the sum
 * of the signed squares of the input samples divided by the sum of their magnitudes.
 */
package com.talnetix.base.audio;

import org.apache.log4j.Logger;
import org.tritonus.share.sampled.TConversionTool;

public class MediaMixer {

    //-----------------------------------------------------------------------
    // Static Public
    //-----------------------------------------------------------------------
    public static byte[] mixAudio(byte[] txBuf, int txContent,
            MediaFormat txFormat, byte[] rxBuf, int rxContent,
            MediaFormat rxFormat,
            TalnetixEncoder mixEncoder) {

        // Check if a decoder is available for transmitted buffer
        TalnetixDecoder txDecoder = null;
        if (txContent==1) {
            txDecoder = DecoderSelector.getInstance().getDecoder(txFormat.codec);
            if (txDecoder == null) {
                if (logger.isDebugEnabled()==true)
                    logger.debug("Mixer can not decode " + txFormat.codec);
                return null;
            }
        }

        // Check if a decoder is available for received buffer
        TalnetixDecoder rxDecoder = null;
        if (rxContent==1){
            rxDecoder = DecoderSelector.getInstance().getDecoder(rxFormat.codec);
            if (rxDecoder == null) {
                if (logger.isDebugEnabled()==true)
                    logger.debug("Mixer can not decode " + rxFormat.codec);
                return null;
            }
        }

        // MIX_BUFFER_SIZE is the size of the decoded buffers
        int MIX_BUFFER_SIZE=0;
        if (txDecoder != null) {
            // Decoded length is the expansion factor times the coded length; with a factor of 2, a
            // 160-byte buffer decodes to 320 bytes, which is 160 samples.
            MIX_BUFFER_SIZE=txDecoder.getExpansionFactor()*txBuf.length;
            if (rxContent==1){
                // Both sides are read at the same offsets into one output buffer, so the received
                // side must decode to exactly the same size.
                if (MIX_BUFFER_SIZE != (rxDecoder.getExpansionFactor()*rxBuf.length)){
                    if (logger.isDebugEnabled()==true)
                        logger.debug("Mixer can not mix different size buffers");
                    return null;
                }
            }
        }
        else if (rxDecoder!=null){
             MIX_BUFFER_SIZE=rxDecoder.getExpansionFactor()*rxBuf.length;
        }

        // MIX_BUFFER_SIZE should not be 0
        if (MIX_BUFFER_SIZE==0)
            return null;

        byte[] txBufDec = null;
        // Decode transmitted buffer
        if (txContent==1) {
            txBufDec = new byte[MIX_BUFFER_SIZE];
            txDecoder.decode(txBuf,0,txBuf.length,txBufDec,0);
        }

        // Decode received buffer
        byte[] rxBufDec = null;
        if (rxContent==1){
            rxBufDec = new byte[MIX_BUFFER_SIZE];
            rxDecoder.decode(rxBuf,0,rxBuf.length,rxBufDec,0);
        }


        // Mix the media samples for 16-bit samples
        byte[] mixBufDec = new byte[MIX_BUFFER_SIZE];
        // Each pair of bytes is one 16-bit sample; a side whose flag is not 1 adds nothing to val
        // or norm.
        for (int i = 0; i < MIX_BUFFER_SIZE; i += 2) {

            // result of the mixing
            int val=0;

            // we need to normalize the mixing
            int norm=0;

            // tx buffer
            int txSample = 0;
            int txSampleExp=0;
            if (txContent==1){
                txSample = TConversionTool.bytesToInt16(txBufDec, i, false);
                // Squaring while keeping the sign makes the louder sample dominate: tx 100 and rx
                // -50 give val 10000-2500=7500 and norm 150, so the mix is 50, while a lone sample
                // of 100 gives 10000/100=100, unchanged.
                txSampleExp=(int) txSample*txSample;
                val += (txSample < 0 ? -1 * txSampleExp : txSampleExp);
                norm += (txSample < 0 ? -1 * txSample: txSample);
            }

            // rx buffer
            int rxSample = 0;
            int rxSampleExp=0;
            if (rxContent==1){
                rxSample = TConversionTool.bytesToInt16(rxBufDec, i, false);
                rxSampleExp=(int) rxSample*rxSample;
                val += (rxSample < 0 ? -1 * rxSampleExp : rxSampleExp);
                norm += (rxSample < 0 ? -1 * rxSample: rxSample);
            }

            // normalization
            val = norm == 0 ? 0 : val / norm;

            // When both samples are zero, norm is 0 and silence is written instead of dividing by
            // zero.
            TConversionTool.intToBytes16(val, mixBufDec, i, false);
        }

        // Without an encoder the decoded mix is returned as is; with one, the output length is
        // MIX_BUFFER_SIZE times the compression factor, truncated to an int.
        if (mixEncoder != null) {
            byte[] mixBuf = new byte[(int) (MIX_BUFFER_SIZE * mixEncoder.getCompressionFactor())];
            mixEncoder.encode(mixBufDec, 0, mixBuf.length, mixBuf, 0);
            return mixBuf;
        } else {
            return mixBufDec;
        }
    }

    //-----------------------------------------------------------------------
    // Static Members
    //-----------------------------------------------------------------------
    private static Logger logger = Logger.getLogger("com.talnetix.base.audio");

}
