package com.talnetix.dom.telephony.sniffer;

import com.talnetix.base.audio.MediaFormat;
import com.talnetix.dom.telephony.CallEventListener;
import com.talnetix.dom.telephony.CallEventListenerRegistrar;
import com.talnetix.dom.telephony.MediaSink;
import com.talnetix.dom.telephony.MediaSinkRegistrar;
import com.talnetix.dom.telephony.StatusEventListener;
import com.talnetix.dom.telephony.StatusEventListenerRegistrar;
import com.talnetix.dom.telephony.TelephonyProvider;

import org.apache.log4j.Logger;

/**
 * Publishes the call, media and status events of the sniffer provider to
 * the registered listeners. This class acts as a singleton.
 */
class EventListenerRegistrar {

    private static EventListenerRegistrar sInstance = null;

    private CallEventListenerRegistrar celRegistrar;
    private MediaSinkRegistrar msRegistrar;
    private StatusEventListenerRegistrar selRegistrar;

    public static EventListenerRegistrar getInstance() {
        return sInstance;
    }

    public EventListenerRegistrar() {
        logger.info("Sniffer Event Listeners Registrar starting.");
        celRegistrar = null;
        msRegistrar = null;
        selRegistrar = new StatusEventListenerRegistrar();
        sInstance = this;
        logger.info("Sniffer Event Listeners Registrar ready.");
    }

    public void setChannelRange(int startChannel, int endChannel) {
        celRegistrar = new CallEventListenerRegistrar(startChannel, endChannel);
        msRegistrar = new MediaSinkRegistrar(startChannel, endChannel);
    }

    // CALL

    public CallEventListener addCallEventListener(CallEventListener monitor, int channel) {
        return celRegistrar.addCallEventListener(monitor, channel);
    }

    public CallEventListener addCallEventListener(CallEventListener monitor) {
        return celRegistrar.addCallEventListener(monitor);
    }

    public CallEventListener removeCallEventListener(CallEventListener monitor, int channel) {
        return celRegistrar.removeCallEventListener(monitor, channel);
    }

    public CallEventListener removeCallEventListener(CallEventListener monitor) {
        return celRegistrar.removeCallEventListener(monitor);
    }

    public void notifyNewCall(long time, int channel) {
        celRegistrar.notifyNewCall(time, channel);
    }

    public void notifyCallComplete(long time, int channel) {
        celRegistrar.notifyCallComplete(time, channel);
    }

    public void notifyCLI(long time, int channel, String rawFromCli,
            String rawToCli, String mapFromCli, String mapToCli, int callType) {
        celRegistrar.notifyCLI(time, channel, rawFromCli, rawToCli, mapFromCli, mapToCli, callType);
    }

    // MEDIA

    public MediaSink addMediaSink(MediaSink sink, int channel) {
        return msRegistrar.addMediaSink(sink, channel);
    }

    public MediaSink addMediaSink(MediaSink sink) {
        return msRegistrar.addMediaSink(sink);
    }

    public MediaSink removeMediaSink(MediaSink sink, int channel) {
        return msRegistrar.removeMediaSink(sink, channel);
    }

    public MediaSink removeMediaSink(MediaSink sink) {
        return msRegistrar.removeMediaSink(sink);
    }

    public void notifyNewStream(long time, int channel, int stream, MediaFormat format) {
        msRegistrar.notifyNewStream(time, channel, stream, format);
    }

    public void notifyMedia(long time, int channel, int stream, byte[] mediaBuffer, int bufferContent) {
        msRegistrar.notifyMedia(time, channel, stream, mediaBuffer, bufferContent);
    }

    public void notifyTerminateStream(long time, int channel, int stream) {
        msRegistrar.notifyTerminateStream(time, channel, stream);
    }

    // STATUS

    public StatusEventListener addStatusEventListener(StatusEventListener monitor) {
        return selRegistrar.addStatusEventListener(monitor);
    }

    public StatusEventListener removeStatusEventListener(StatusEventListener monitor) {
        return selRegistrar.removeStatusEventListener(monitor);
    }

    public void notifyProviderFailure(TelephonyProvider provider, String description) {
        selRegistrar.notifyProviderFailure(provider, description);
    }

    public void notifyProviderRecovery(TelephonyProvider provider) {
        selRegistrar.notifyProviderRecovery(provider);
    }

    private static Logger logger = Logger.getLogger("com.talnetix.dom.telephony.sniffer");
}
