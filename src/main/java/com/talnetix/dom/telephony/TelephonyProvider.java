package com.talnetix.dom.telephony;

/**
 * A source of telephony events and media.
 */
public interface TelephonyProvider {

    /**
     * Initialise a provider
     * 
     * When this method returns, no events should be on the event queue.
     */
    public void initialise() throws TelephonyProviderException;

    /**
     * Finished with a provider.
     * 
     * All streams should be terminated and no media events should be on the event queue.
     */
    public void shutdown();

    /**
     * Set the callback for status events.
     */
    public StatusEventListener addStatusEventListener(StatusEventListener handler);

    /**
     * Unset the callback for status events.
     */
    public StatusEventListener removeStatusEventListener(StatusEventListener handler);

    /**
     * Set the callback for call related events for a particular channel or all
     * channels.
     */
    public CallEventListener addCallEventListener(CallEventListener handler, int channel);

    /**
     * Unset a callback.
     */
    public CallEventListener removeCallEventListener(CallEventListener handler, int channel);

    /**
     * Overload without a channel argument, alongside the per-channel form above; callers that need
     * one channel use the form taking an int.
     */
    public CallEventListener addCallEventListener(CallEventListener handler);

    /**
     * Counterpart of the add overload that takes no channel; the per-channel removal is the form
     * taking an int.
     */
    public CallEventListener removeCallEventListener(CallEventListener handler);

    /**
     * Return the validity of the provider and the hardware.
     * 
     * Provide the status of all channels.
     */
    public boolean isProviderOk();

    /**
     * Return the validity of a channel.
     */
    public boolean isChannelOk(int channel);

    /**
     * Get the number of channels.
     */
    public int getChannelCount();

    /**
     * Has this channel number.
     */
    public boolean hasChannel(int channel);

    /**
     * Get description of channels
     */
    public String getChannelDescription();

    /**
     * Start recording on a channel.
     */
    public void startRecording(MediaSink handler, int channel) throws TelephonyProviderException;

    /**
     * Start recording on every channel.
     */
    public void startRecording(MediaSink handler) throws TelephonyProviderException;

    /**
     * Stop recording on a channel
     */
    public void stopRecording(MediaSink handler, int channel) throws TelephonyProviderException;

    /**
     * Stop recording on every channel
     */
    public void stopRecording(MediaSink handler) throws TelephonyProviderException;

    /**
     * Start monitoring on a channel
     */
    public void startMonitoring(int channel) throws TelephonyProviderException;

    /**
     * Stop monitoring on a channel
     */
    public void stopMonitoring(int channel) throws TelephonyProviderException;

    /**
     * Start a call on a channel
     */
    public void startCall(int channel) throws TelephonyProviderException;

    /**
     * Hangup a call on a channel
     */
    public void terminateCall(int channel) throws TelephonyProviderException;

}
