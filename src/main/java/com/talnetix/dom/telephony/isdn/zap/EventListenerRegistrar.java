/*
 * Fans the zap driver's call, media and status events out to three separate registrars, one per
 * listener kind, and routes listener registration to the same objects. Status listeners work as
 * soon as the constructor has run. The call and media registrars exist only after setChannelRange,
 * so that call must come before any per-channel method. The shared instance is whichever object
 * was constructed last; getInstance never creates one.
 */
package com.talnetix.dom.telephony.isdn.zap;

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
 * Publishes call, media and status events to the registered listeners,
 * as per the Publish/Subscribe model.
 *
 * This class acts as a singleton.
 */
public class EventListenerRegistrar {
    /**
     * Stays null until the constructor runs, and ActiveState calls getInstance() without a null
     * check, so a registrar must be constructed before any call is handled.
     */
    private static EventListenerRegistrar sInstance = null;

    private CallEventListenerRegistrar celRegistrar;
    private MediaSinkRegistrar msRegistrar;
    private StatusEventListenerRegistrar selRegistrar;

    public static EventListenerRegistrar getInstance() {
	return sInstance;
    }

    public EventListenerRegistrar() {
	logger.info("Zaptel Event Listeners Registrar starting.");

        // These are left null because they need the channel range. Every call and media method
        // below dereferences them directly, so each one throws NullPointerException until
        // setChannelRange runs.
        celRegistrar = null;
	msRegistrar = null;

	selRegistrar = new StatusEventListenerRegistrar();

	// Each construction replaces the shared instance, so earlier listeners on a previous object
	// are no longer reached through getInstance.
	sInstance = this;
	logger.info("Zaptel Event Listeners Registrar ready.");
    }

    /**
     * Builds fresh call and media registrars for the given range. Calling it again replaces them,
     * so listeners and sinks added earlier stay only in the discarded objects.
     */
    public void setChannelRange(int startChannel, int endChannel) {
	celRegistrar = new CallEventListenerRegistrar(startChannel, endChannel);
	msRegistrar = new MediaSinkRegistrar(startChannel, endChannel);
    }

    /**
     * Register a monitor to a given channel
     */
    public CallEventListener addCallEventListener(CallEventListener monitor, int channel) {
	return celRegistrar.addCallEventListener(monitor, channel);
    }

    /**
     * Register the same monitor with all the channels.
     */
    public CallEventListener addCallEventListener(CallEventListener monitor) {
	return celRegistrar.addCallEventListener(monitor);
    }

    public void notifyCallComplete(long time, int channel) {
	celRegistrar.notifyCallComplete(time, channel);
    }

    /**
     * The call setup signalling information
     */
    public void notifyCLI(long time, int channel, String rawFromCli, String rawToCli, String mapRawCli, String mapToCli, int callType) {
	// Arguments pass through unchanged and in the same order; ActiveState supplies the mapped
	// caller ID as mapRawCli.
	celRegistrar.notifyCLI(time, channel, rawFromCli, rawToCli, mapRawCli, mapToCli, callType);
    }

    public void notifyDTMF(long time, int channel, String dtmf) {
	celRegistrar.notifyDTMF(time, channel, dtmf);
    }

    public void notifyNewCall(long time, int channel) {
	celRegistrar.notifyNewCall(time, channel);
    }

    public CallEventListener removeCallEventListener(CallEventListener monitor, int channel) {
	return celRegistrar.removeCallEventListener(monitor, channel);
    }

    public CallEventListener removeCallEventListener(CallEventListener monitor) {
	return celRegistrar.removeCallEventListener(monitor);
    }

    /**
     * Register a MediaSink with a given channel
     */
    public MediaSink addMediaSink(MediaSink monitor, int channel) {
	return msRegistrar.addMediaSink(monitor, channel);
    }

    /**
     * Register the same MediaSink with all the channels.
     */
    public MediaSink addMediaSink(MediaSink sink) {
	return msRegistrar.addMediaSink(sink);
    }

    /**
     * The buffer and its size go through as given, with no copy or bounds check at this level.
     */
    public void notifyMedia(long time, int channel, int streamNumber, byte[] mediaBuffer, int bufferSize) {
	msRegistrar.notifyMedia(time, channel, streamNumber, mediaBuffer, bufferSize);
    }

    public void notifyNewMediaFormat(int channel, int streamNumber, MediaFormat format) {
	msRegistrar.notifyNewMediaFormat(channel, streamNumber, format);
    }

    public void notifyNewStream(long time, int channel, int streamNumber, MediaFormat format) {
	msRegistrar.notifyNewStream(time, channel, streamNumber, format);
    }

    public void notifyTerminateStream(long time, int channel, int streamNumber) {
	msRegistrar.notifyTerminateStream(time, channel, streamNumber);
    }

    public MediaSink removeMediaSink(MediaSink monitor, int channel) {
	return msRegistrar.removeMediaSink(monitor, channel);
    }

    public MediaSink removeMediaSink(MediaSink sink) {
	return msRegistrar.removeMediaSink(sink);
    }

    public StatusEventListener addStatusEventListener(StatusEventListener monitor) {
	return selRegistrar.addStatusEventListener(monitor);
    }

    /**
     * Status notifications go to selRegistrar, which exists from construction, so these work even
     * before setChannelRange.
     */
    public void notifyChannelFailure(int channel) {
	selRegistrar.notifyChannelFailure(channel);
    }

    public void notifyChannelRecovery(int channel) {
	selRegistrar.notifyChannelRecovery(channel);
    }

    public void notifyProviderFailure(TelephonyProvider provider, String description) {
	selRegistrar.notifyProviderFailure(provider, description);
    }

    public void notifyProviderRecovery(TelephonyProvider provider) {
	selRegistrar.notifyProviderRecovery(provider);
    }

    public StatusEventListener removeStatusEventListener(StatusEventListener monitor) {
	return selRegistrar.removeStatusEventListener(monitor);
    }

    /**
     * The per-channel counts use the call and media registrars, so they share the setChannelRange
     * precondition; the status count does not.
     */
    public int getCallEventListenerCount(int channel) {
	return celRegistrar.getCallEventListenerCount(channel);
    }

    public int getMediaSinkCount(int channel) {
	return msRegistrar.getMediaSinkCount(channel);
    }

    public int getStatusEventListenerCount() {
        return selRegistrar.getStatusEventListenerCount();
    }

    private static Logger logger =
        Logger.getLogger("com.talnetix.dom.telephony.isdn.zap");
}
