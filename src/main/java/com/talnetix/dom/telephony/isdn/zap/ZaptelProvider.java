package com.talnetix.dom.telephony.isdn.zap;

import com.talnetix.base.security.License;
import com.talnetix.base.settings.ChannelConfiguration;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.ISDNProviderSettings;
import com.talnetix.base.settings.LicenseSettings;
import com.talnetix.dom.telephony.CallEventListener;
import com.talnetix.dom.telephony.MediaSink;
import com.talnetix.dom.telephony.StatusEventListener;
import com.talnetix.dom.telephony.TelephonyProvider;
import com.talnetix.dom.telephony.TelephonyProviderException;
import com.talnetix.os.SystemInfo;
import com.talnetix.os.UpdateException;
import com.talnetix.tech.timer.SafeTimer;
import com.talnetix.tech.timer.SafeTimerTask;

import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * 
 * ZaptelProvider 
 *
 *  Provides control interface to configured ISDN lines.
 *  Uses Zapata Telephony Project services
 *
 */
public class ZaptelProvider implements TelephonyProvider {

    /**
     *  Constructor
     */
    public ZaptelProvider() {
        // Only the registrar and the lock are built here. The call manager, media pool and timer
        // stay null until initialise succeeds, so public calls check isActive before touching
        // them.
        logger.info("Zaptel Provider starting.");     
        
        configured = false;
        active = false;
        
        eventListenerRegistrar = new EventListenerRegistrar();
        callManager = null;
        medproPool = null;
        
        providerTimer = null;
        providerWorker = null;
        
        requestLock = new Object();
        logger.info("Zaptel Provider is ready.");     
    }
    
    
    /**
     * Initialise Telephony provider
     * 
     */
    public void initialise() throws TelephonyProviderException {
        logger.info("Zaptel Provider initialising ...");       
        
        // A second initialise while active does nothing. It does not reload configuration or
        // restart zaptel.
        if (isActive()) {
            logger.debug("Zaptel Provider already ACTIVE!!!.");
            return; 
        }
                
        // loadConfiguration clears first, so an unconfigured result returns without an exception
        // and leaves the provider inactive. Callers must check isProviderOk to see whether it
        // started.
        loadConfiguration();    
        if (!isConfigured()) {
            logger.info("Zaptel Provider needs to be configured.");
            return;
        }
        
        // start zaptel
        try {
            // The zaptel service starts before the managers and native proxy are built. If it
            // fails, none of them are created and the provider stays inactive.
            SystemInfo.getInstance().initdService("zaptel", "start");
        } catch (UpdateException e) {
            logger.error("Zaptel not starting - " + e.getMessage());
            throw new TelephonyProviderException(e.getMessage());
        }
        
        // All three components share the same inclusive channel range set by loadConfiguration.
        eventListenerRegistrar.setChannelRange(startChannel, endChannel);
        callManager = new CallManager(startChannel, endChannel);
        medproPool = new MediaProcessorPool(startChannel, endChannel, mixMedia);
        
        // Start zaptel proxy
        ZaptelProxy.getInstance().initialise();
        
        // start worker timer
        providerTimer = new SafeTimer(false, "Zaptel Provider Worker");
        // Each tick runs under requestLock. Event and media processing therefore never interleave
        // with listener or recording changes, or with shutdown.
        providerWorker = new SafeTimerTask("Zaptel Provider Worker Task") {
            public void run() {            
                synchronized (requestLock) {   
                    // A tick that was already due when shutdown ran finds the provider inactive.
                    // It returns before touching the call manager and media pool, which shutdown
                    // has set to null.
                    if (!isActive()) { 
                        logger.debug("Canceling last tick for Zaptel Provider Worker.");
                        return;   
                    }
    
                    try {
                        callManager.processEvents();
                        medproPool.processMedia();
                    }
                    catch(Throwable t) {
                        logger.error("Unexpected Exception", t);
                    }
                }
            }
        };
        
        // This must be set before scheduling. Otherwise the first tick would see the provider
        // inactive and return without processing.
        active = true;
        providerTimer.schedule(providerWorker, 10, 10);
               
        // Listeners hear of recovery only once the provider is active, so isProviderOk called from
        // the callback returns true.
        eventListenerRegistrar.notifyProviderRecovery(this);
        logger.info("Zaptel Provider initialised.");     
    }
    
    
    /**
     * Shutdown Telephony Provider
     */
    public void shutdown() {
        logger.info("Zaptel Provider shutting down ..."); 
        
        // When not active this only logs, so shutdown may be called repeatedly.
        if (isActive()) {
            // Holding requestLock keeps the worker from running while components are torn down.
            synchronized (requestLock) {                   
                callManager.shutdown();           
                medproPool.shutdown();
                
                // Listeners are notified after the call manager and media pool are shut down but
                // before active is cleared.
                eventListenerRegistrar.notifyProviderFailure(
                    this, "Zaptel Provider shutting down");
                
                providerWorker.cancel();
                providerTimer.cancel();
                
                providerWorker = null;
                providerTimer = null;
                
                callManager = null;
                medproPool = null;
                
                active = false;
                
                // The native proxy stops before the zaptel service. A service stop failure is only
                // logged, and shutdown never throws.
                ZaptelProxy.getInstance().shutdown();
                
                try {
                    SystemInfo.getInstance().initdService("zaptel", "stop");
                } catch (UpdateException e) {
                    logger.error("Zaptel failed to stop - " + e.getMessage());
                }
            }
        }
        
        logger.info("Zaptel Provider shutdown completed...");        
    }

    
    /**
     * Adds a call status monitor for a specified channel
     * 
     * @param monitor   call status monitor to be added.
     * @param channel   channel number to monitor.
     * @return  a reference to the call status monitor previously registered 
     *          with the provider, <br>
     *          <li><code>null</code> if no monitor previously registered for the
     *          specified channel.
     *          <li><code>null</code> if <code>monitor</code> is not valid
     *          <li><code>null</code> if <code>channel</code> is out of range
     */
    public CallEventListener addCallEventListener(CallEventListener monitor,
        int channel) {
        // Returns null while inactive, so a null result does not by itself mean no monitor was
        // registered before.
        if (!isActive() || null == monitor || !hasChannel(channel))
            return null;
        
        CallEventListener cel = null;
        
        synchronized (requestLock) { 
            // Registrar and call manager are updated under one lock, so a worker tick sees the
            // listener in both or in neither.
            cel = eventListenerRegistrar.addCallEventListener(monitor, channel);
            callManager.handleCallListenerJoined(monitor, channel);
        }
                
        return cel;
    }

    
    /**
     * Removes a call status monitor for a specified channel
     * 
     * @param monitor   call status monitor to be removed.
     * @param channel   channel number that has been monitored.
     * @return  a reference to the call status monitor previously registered 
     *          with the provider, <br>
     *          <li><code>null</code> if no monitor previously registered for the
     *          specified channel.
     *          <li><code>null</code> if <code>monitor</code> is not valid
     *          <li><code>null</code> if <code>channel</code> is out of range
     */
    public CallEventListener removeCallEventListener(CallEventListener monitor,
        int channel) {
        if (!isActive() || null == monitor || !hasChannel(channel))
            return null;
        
        CallEventListener cel = null;
        
        synchronized (requestLock) { 
            cel = eventListenerRegistrar.removeCallEventListener(
                monitor, channel);
            callManager.handleCallListenerLeft(monitor, channel);
        }
                
        return cel;
    }
    
    
    /**
     * Adds a general call status monitor to be notified of call state changes
     * for all channels.
     * 
     * @return  a reference to the call status monitor previously registered 
     *          with the provider, <br>
     *          <li><code>null</code> if no monitor previously registered.
     *          <li><code>null</code> if <code>monitor</code> is not valid
     */
    public CallEventListener addCallEventListener(CallEventListener monitor) {
        if (!isActive() || null == monitor)
            return null;
        
        CallEventListener cel = null;
        
        synchronized (requestLock) { 
            cel = eventListenerRegistrar.addCallEventListener(monitor);
            callManager.handleCallListenerJoined(monitor);
        }
                
        return cel;
    }
    
    
    /**
     * Removes a general call status monitor
     * 
     * @param monitor   call status monitor to be removed.
     * @return  a reference to the call status monitor previously registered 
     *          with the provider, <br>
     *          <li><code>null</code> if no monitor is registered.
     *          <li><code>null</code> if <code>monitor</code> is not valid
     */
    public CallEventListener removeCallEventListener(CallEventListener monitor) {
        if (!isActive() || null == monitor)
            return null;
        
        CallEventListener cel = null;
        
        synchronized (requestLock) { 
            cel = eventListenerRegistrar.removeCallEventListener(monitor);
            callManager.handleCallListenerLeft(monitor);
        }
                
        return cel;
    }
    
    
    /**
     * Adds a general status monitor to be notified of state changes within the
     * provider
     *
     * @return  a reference to the status monitor previously registered with
     *          the provider
     *          <li><code>null</code> if no monitor is registered.
     *          <li><code>null</code> if <code>monitor</code> is not valid
     */
    public StatusEventListener addStatusEventListener (
        StatusEventListener monitor) {
        // Unlike call listeners, status listeners are accepted while inactive. They can register
        // before initialise and receive its recovery notice.
        if (null == monitor)
            return null;
        
        StatusEventListener sel = null;
        
        synchronized (requestLock) {      
            sel = eventListenerRegistrar.addStatusEventListener(monitor);
        }
        
        return sel;
    }

    
    /**
     * Removes a general status monitor
     *
     * @return  a reference to the status monitor previously registered with
     *          the provider
     *          <li><code>null</code> if no monitor is registered.
     *          <li><code>null</code> if <code>monitor</code> is not valid
     */
    public StatusEventListener removeStatusEventListener (
        StatusEventListener monitor) {
        if (null == monitor)
            return null;
        
        StatusEventListener sel = null;
        
        synchronized (requestLock) {      
            sel = eventListenerRegistrar.removeStatusEventListener(monitor);
        }
        
        return sel;
    }

    
    /**
     * Returns the provider status
     * 
     * @return  <code>true</code> if provider is ok.
     */
    public boolean isProviderOk() {
        return isActive();
    }
    
    
    /**
     * Returns channel status.
     *
     * @param channel   channel number to check
     * @return  <code>true</code> if provide is ok,
     *          <code>false</code> if <code>channel</code> is out of range
     */
    public boolean isChannelOk(int channel) {
        if (!isActive()) {
            return false;
        }   
        
        // hasChannel already returns false while inactive; this adds nothing beyond it.
        if (hasChannel(channel)) {
            return true;
        }
        
        return false; 
    }
    
    
    /**
     * Returns number of channels managed by the provider.
     *
     * @return  number of channels managed by the provider
     */
    public int getChannelCount() {
        // Counts from the configured range even while not active. For example, start 1 with 30
        // licensed channels gives end 30 and a count of 30.
        if (!isConfigured()) {
            return 0;
        }  
       
        return (endChannel - startChannel + 1); 
    }


    /**
     * Returns <code>true</code> if the channel is managed by the provider
     *
     * @return  <code>true</code> if the channel is managed by the provider.
     */
    public boolean hasChannel(int channel) {
        if (!isActive()) {
            return false;
        }  
        
        // The range is inclusive at both ends. While unconfigured both bounds are -1, and the
        // isActive guard above keeps -1 from matching.
        return (channel >= startChannel && channel <= endChannel); 
    }

    
    /**
     * Returns a brief description of channel information, for display purpose.
     *
     * @return  a brief description of channel information
     */
    public String getChannelDescription() {
        StringBuffer sb = new StringBuffer();
        // The description is only the channel count as text, "0" when unconfigured.
        sb.append(Integer.toString(this.getChannelCount()));
        
        return sb.toString();
    }


    /**
     * Starts receiving media from all channels.
     *
     * @param sink   object to receive media from all valid
     *
     * @throws TelephonyProviderException
     *          <li>if the provider fails to accept the operation.
     *          <li>if <code>sink</code> is invalid
     */
    public void startRecording(MediaSink sink) throws TelephonyProviderException {
        // Recording calls do nothing while inactive. The null-sink and channel checks apply only
        // once active.
        if (!isActive())
            return;
        
        if (null == sink) {
            logger.error("Unable to start recording on all channels");
            throw new TelephonyProviderException("Invalid client.");
        }
        
        synchronized (requestLock) {        
            // The sink is registered before the pool starts delivering to it. stopRecording undoes
            // this in reverse order.
            eventListenerRegistrar.addMediaSink(sink);
            medproPool.startRecording(sink);
        }
    }
    

    /**
     * Starts receiving media from specified channel.
     *
     * @param sink   object to receive media from specified channel
     * @param channel
     *
     * @throws TelephonyProviderException
     *          <li>if the provider fails to accept the operation.
     *          <li>if <code>sink</code> is invalid
     *          <li>if <code>channel</code> is out of range
     */
    public void startRecording(MediaSink sink, int channel) throws TelephonyProviderException {
        if (!isActive())
            return;
        
        if (null == sink) {
            logger.error("Unable to start recording on channel: " + 
                Integer.toString(channel));
            throw new TelephonyProviderException("Invalid client.");
        }
        
        if (!hasChannel(channel)) {
            logger.error("Unable to start recording on channel: " + 
                Integer.toString(channel));
            throw new TelephonyProviderException("Invalid channel.");            
        }
        
        synchronized (requestLock) {        
            eventListenerRegistrar.addMediaSink(sink, channel);
            medproPool.startRecording(sink, channel);
        }
    }

    
    /**
     * Stops receiving media from all channels.
     *
     * @param sink   object to stop receiving media from.
     *
     * @throws TelephonyProviderException
     *          <li>if the provider fails to accept the operation.
     *          <li>if <code>sink</code> is invalid
     */
    public void stopRecording(MediaSink sink) throws TelephonyProviderException {
        if (!isActive())
            return;
        
        if (null == sink) {
            logger.error("Unable to stop recording on all channels");
            throw new TelephonyProviderException("Invalid client.");
        }
        
        synchronized (requestLock) {        
            // This is the reverse of startRecording: the pool stops delivering before the sink is
            // unregistered.
            medproPool.stopRecording(sink);
            eventListenerRegistrar.removeMediaSink(sink);
        }
    }


    /**
     * Stops receiving media from specified channel.
     *
     * @param sink   object to stop receiving media from specified channel
     * @param channel
     *
     * @throws TelephonyProviderException
     *          <li>if the provider fails to accept the operation.
     *          <li>if <code>sink</code> is invalid
     *          <li>if <code>channel</code> is out of range
     */
    public void stopRecording(MediaSink sink, int channel)
        throws TelephonyProviderException {
        if (!isActive())
            return;
        
        if (null == sink) {
            logger.error("Unable to stop recording on channel: " + 
                Integer.toString(channel));
            throw new TelephonyProviderException("Invalid client.");
        }
        
        if (!hasChannel(channel)) {
            logger.error("Unable to stop recording on channel: " + 
                Integer.toString(channel));
            throw new TelephonyProviderException("Invalid channel.");            
        }
        
        synchronized (requestLock) {        
            medproPool.stopRecording(sink, channel);
            eventListenerRegistrar.removeMediaSink(sink, channel);
        }
    }

    
    /**
     * Starts monitoring specified channel.
     *
     * @param channel
     *
     * @throws TelephonyProviderException
     *          <li>if the provider is active, as the operation is not supported
     */
    public void startMonitoring(int channel)
        throws TelephonyProviderException {
        // While inactive this returns quietly. Once active it always throws, as monitoring is not
        // supported here.
        if (!isActive())
            return;
        
        throw new TelephonyProviderException("Operation not supported.");
    }


    /**
     * Stops monitoring specified channel.
     *
     * @param channel
     *
     * @throws TelephonyProviderException
     *          <li>if the provider is active, as the operation is not supported
     */
    public void stopMonitoring(int channel)
        throws TelephonyProviderException {
        if (!isActive())
            return;
        
        throw new TelephonyProviderException("Operation not supported.");
    }


    /**
     * Grabs specified channel and starts call.
     *
     * @param channel
     *
     * @throws TelephonyProviderException
     *          <li>if the provider is active, as the operation is not supported
     */
    public void startCall(int channel)
        throws TelephonyProviderException {
        // Same rule as monitoring: quiet while inactive, always throws once active.
        if (!isActive())
            return;
        
        throw new TelephonyProviderException("Operation not supported.");
    }


    /**
     * Terminates call on one channel.
     *
     * @param channel
     *
     * @throws TelephonyProviderException
     *          <li>if the provider is active, as the operation is not supported
     */
    public void terminateCall(int channel)
        throws TelephonyProviderException {
        if (!isActive())
            return;
        
        throw new TelephonyProviderException("Operation not supported.");
    }
    
    
    /**
     * Helpers
     */
    private boolean isConfigured() {
        return configured;
    }

    
    private boolean isActive() {        
        // Active requires both a loaded configuration and a completed initialise. Shutdown clears
        // only active.
        return (isConfigured() && active);
    }
    
    
    private void loadConfiguration() {
        // Cleared first so every early return below leaves configured false and both bounds at
        // INVALID_CHANNEL_ID.
        clearConfiguration();
        
        ISDNProviderSettings ips =
            EmbeddedDB.getInstance().getISDNProviderSettings();
        
        LicenseSettings ls =
            EmbeddedDB.getInstance().getLicenseSettings();            
        // An invalid license counts as zero channels, which leaves the provider unconfigured.
        License myLicense = new License(ls.getChannelLicenseKey());

        int licensedChannels = 0;
        if (myLicense.isValid()) {
            licensedChannels = myLicense.getIsdnChannels();
        }
        logger.info("Total ISDN licensed channels: " +
            licensedChannels);


        if (licensedChannels <= 0) {
            clearConfiguration();
            configured = false;
            return;
        }
        
        if (!ips.hasCardSettings()) {
            logger.debug("No ISDN hardware.");
            clearConfiguration();
            return;
        }
        
        ChannelConfiguration cc = 
            EmbeddedDB.getInstance().getChannelConfiguration();
        
        startChannel = cc.getIsdnStartChannel();
        logger.debug("Start ISDN channel is: " + startChannel);
        
        // The range size comes from the license, not from the hardware. Start 1 with 30 licensed
        // channels gives channels 1 to 30.
        endChannel = startChannel + licensedChannels - 1;
        logger.debug("End ISDN channel is: " + endChannel);
        
        mixMedia = true;
        logger.debug("Media mix: " + mixMedia);
        
        
        // Prepare Zaptel configuration files
        try {
            // If writing the zaptel configuration fails, the method returns with configured still
            // false. initialise then stops without starting zaptel.
            ZaptelConfigurator.createConfiguration();
        } catch (IOException e) {
            return;
        }
                
        // Reached only with a positive license count, card settings present and the zaptel
        // configuration written.
        configured = true;
    }
    
    
    private void clearConfiguration() {
        startChannel = INVALID_CHANNEL_ID;
        endChannel = INVALID_CHANNEL_ID;
        mixMedia = false;
        configured = false;
    }
    
    
    /**
     * Properties
     */
    private final int INVALID_CHANNEL_ID = -1;
    
    /**
     * Inclusive channel bounds, both INVALID_CHANNEL_ID unless configured.
     */
    private int startChannel;
    private int endChannel;
    private boolean mixMedia;
    
    private boolean configured;
    private boolean active;

    private EventListenerRegistrar eventListenerRegistrar;
    private CallManager callManager;
    private MediaProcessorPool medproPool;
    
    private SafeTimer providerTimer;
    private SafeTimerTask providerWorker;
    
    /**
     * Serialises worker ticks, shutdown and all listener and recording changes.
     */
    private Object requestLock;
    
    private static Logger logger =
        Logger.getLogger("com.talnetix.dom.telephony.isdn.zap");    
}
