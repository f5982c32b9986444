package com.talnetix.dom.telephony.dsp;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

/**
 * Converts the digit and text payloads of the DSP packets between bytes and
 * characters. The DSP side uses single byte (ISO-8859-1) characters.
 */
public class CharConverter {

    public static CharConverter getInstance() {
        return sInstance;
    }

    /**
     * @return a new encoder; encoders keep state, so each packet gets its own
     */
    public CharsetEncoder getEncoder() {
        return charset.newEncoder();
    }

    /**
     * @return a new decoder; decoders keep state, so each packet gets its own
     */
    public CharsetDecoder getDecoder() {
        return charset.newDecoder();
    }

    private CharConverter() {
        charset = Charset.forName("ISO-8859-1");
    }

    private Charset charset;

    private static CharConverter sInstance = new CharConverter();
}
