/*
 * Defines the callbacks through which per-channel call events (call start, call type, completion,
 * caller and called numbers, DTMF digits) are delivered, each stamped with a millisecond time and
 * a channel number.
 */
package com.talnetix.dom.telephony;

public interface CallEventListener
{
    public void handleNewCall( long nowMillisecs, int channel );

    public void handleCallType( long nowMillisecs, int channel, short callType );

    public void handleCallComplete( long nowMillisecs, int channel );

    public void handleCLI( long nowMillisecs, int channel, String rawFromCli, String rawToCli, String mappedFromCli,
        String mappedToCli, int callType );

    public void handleDTMF( long nowMillisecs, int channel, String dtmfDigits );

}
