package com.talnetix.dom.telephony.dsp;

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
 * Registrar of CallEventListeners. The telephony provider is creating and
 * registering the events and this registrar will delegate the notification
 * to all registered listeners.
 */
class EventListenerRegistrar {

    /**
     * Holds the most recently constructed registrar. It is null until one is built.
     */
    private static EventListenerRegistrar    sInstance = null;
    private CallEventListenerRegistrar celRegistrar;
    private MediaSinkRegistrar msRegistrar;
    private StatusEventListenerRegistrar selRegistrar;

    private static Logger        logger;

    static {
        logger = Logger.getLogger("com.talnetix.dom.telephony.sniffer");
    }

    /**
     * Get singleton instance.
     * 
     * @return singleton instance.
     */
    public static EventListenerRegistrar getInstance() {
        // Returns whichever instance was constructed last, or null. Each new DspProvider replaces
        // it.
        return sInstance;
    }    
    
    /**
     * Only status listeners work right after construction. The call and media registrars stay null
     * until setChannelRange runs.
     */
    public EventListenerRegistrar(){
    	// todo: needs looking at when it comes to the factory.
    	logger.info("DSP Event Listeners Registrar starting.");
        celRegistrar = null;
        msRegistrar = null;
        selRegistrar = new StatusEventListenerRegistrar();
        sInstance = this;
        logger.info("DSP Event Listeners Registrar ready.");
    }
    
    /**
     * Replaces both registrars, so call listeners and media sinks added before a later call are no
     * longer held here. DspProvider calls this on every initialise.
     */
    public void setChannelRange(int startChannel, int endChannel){
        celRegistrar = new CallEventListenerRegistrar(startChannel, endChannel);
        msRegistrar = new MediaSinkRegistrar(startChannel, endChannel);
    }

    // CALL ////////////////////////////////////////////////////////////////////

    /**
     * Register an CallEventListener
     * 
     * @param monitor
     *            the CallEventListener.
     * @return the registered CallEventListener.
     */
    public CallEventListener addCallEventListener(CallEventListener monitor, int channel) {
        // Requires setChannelRange to have run, since celRegistrar is null until then. The same
        // holds for every call method below.
        return celRegistrar.addCallEventListener(monitor, channel); 
    }
    
    /**
     * Register an CallEventListener for all channels
     * 
     * @param monitor
     *            the CallEventListener.
     * @return the registered CallEventListener.
     */
    public CallEventListener addCallEventListener(CallEventListener monitor) {
    	return celRegistrar.addCallEventListener(monitor);
    }
    
    public void notifyCallComplete(long time, int channel) {
        celRegistrar.notifyCallComplete(time, channel);
    }
    
	public void notifyCLI(long time, int channel, String rawFromCli,
			String rawToCli, String mapRawCli, String mapToCli, int callType) {
		celRegistrar.notifyCLI(time, channel, rawFromCli, rawToCli, mapRawCli, mapToCli, callType);
	}
    
    public void notifyDTMF(long time, int channel, String dtmf) {
        celRegistrar.notifyDTMF(time, channel, dtmf);
    }

    public void notifyNewCall(long time, int channel) {
        celRegistrar.notifyNewCall(time, channel);
    }
    
    /**
     * Unregister a CallEventListener
     * 
     * @param monitor
     *            the CallEventListener.
     * @return the unregistered CallEventListener.
     */
    public CallEventListener removeCallEventListener(CallEventListener monitor, int channel) {
        return celRegistrar.removeCallEventListener(monitor, channel);
    }
    
    /**
     * Unregister a CallEventListener
     * 
     * @param monitor
     *            the CallEventListener.
     * @return the unregistered CallEventListener.
     */
    public CallEventListener removeCallEventListener(CallEventListener monitor) {
        return celRegistrar.removeCallEventListener(monitor);
    }
    

    // MEDIA ///////////////////////////////////////////////////////////////////

    /**
     * Register a media sink for the given channel.
     * 
     * @param sink the {@link MediaSink} instance that will be notified of the
     *            media.
     * @return not used.
     */
    public MediaSink addMediaSink(MediaSink sink, int channel) {
        // Requires setChannelRange to have run, since msRegistrar is null until then. The same
        // holds for every media method below.
        return msRegistrar.addMediaSink(sink, channel);
    }
    
    /**
     * Register a media sink for all channels.
     * 
     * @param sink the {@link MediaSink} instance that will be notified of the
     *            media.
     * @return not used.
     */
    public MediaSink addMediaSink(MediaSink sink) {
        return msRegistrar.addMediaSink(sink);
    }
    
    public void notifyMedia(long time, int channel, int stream, 
    						byte[] mediaBuffer, int bufferContent) {
    	// The buffer and its bufferContent length are passed on unchanged.
    	msRegistrar.notifyMedia(time, channel, stream, mediaBuffer, bufferContent);
    }

    
    public void notifyNewMediaFormat(int channel, int stream, MediaFormat format) {
    	msRegistrar.notifyNewMediaFormat(channel, stream, format);
    }
    
    public void notifyNewStream(long time, 
    							int channel, int stream, MediaFormat format) {
    	msRegistrar.notifyNewStream(time, channel, stream, format);
    }
    
    public void notifyTerminateStream(long time, int channel, int stream) {
    	msRegistrar.notifyTerminateStream(time, channel, stream);
    }

    //  Remove                                                                
    /**
     * Unregister the media sink previously registered.
     * 
     * @return the unregistered sink
     */
    public MediaSink removeMediaSink(MediaSink sink, int channel) {
        return msRegistrar.removeMediaSink(sink, channel);        
    }

    public MediaSink removeMediaSink(MediaSink sink) {
        return msRegistrar.removeMediaSink(sink);        
    }
    
    // STATUS //////////////////////////////////////////////////////////////////
    
    /**
     * Register an StatusEventListener
     * 
     * @param monitor
     *            the StatusEventListener.
     * @return the registered StatusEventListener.
     */
    public StatusEventListener addStatusEventListener(StatusEventListener monitor) {
        // Status registration works from construction, whatever the channel range.
        return selRegistrar.addStatusEventListener(monitor); 
    }

    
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
    

    /**
     * Unregister an StatusEventListener
     * 
     * @param monitor
     *            the StatusEventListener.
     * @return the unregistered StatusEventListener.
     */
    public StatusEventListener removeStatusEventListener(StatusEventListener monitor) {
        return selRegistrar.removeStatusEventListener(monitor);
    }      
    
    
    /**
     * Needs setChannelRange first, as does getMediaSinkCount.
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

}
