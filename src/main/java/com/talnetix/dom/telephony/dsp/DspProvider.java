/*
 * Exposes the DSP card channels as a TelephonyProvider. initialise reads the licensed channel
 * count per board from CPPBridge and derives an absolute channel range from the embedded settings.
 * It then builds the call manager, media processor pool and packet dispatcher, sends per-line
 * settings, starts recording and schedules a worker that drains the dispatcher every 100 ms.
 * Public requests check that the provider is active and the channel is in range, then run under
 * requestLock, which each worker tick also holds. Callers use absolute channel ids, while the
 * bridge and packets get offsets of channel minus startChannel. shutdown tears this down, so
 * initialise must run again before further use.
 */
package com.talnetix.dom.telephony.dsp;

import com.talnetix.base.settings.AnalogChannelSettings;
import com.talnetix.base.settings.BeepType;
import com.talnetix.base.settings.ChannelConfiguration;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.TriggerType;
import com.talnetix.dom.telephony.CallEventListener;
import com.talnetix.dom.telephony.MediaSink;
import com.talnetix.dom.telephony.StatusEventListener;
import com.talnetix.dom.telephony.TelephonyProvider;
import com.talnetix.dom.telephony.TelephonyProviderException;
import com.talnetix.tech.timer.SafeTimer;
import com.talnetix.tech.timer.SafeTimerTask;

import java.util.Date;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * The class that wraps around the DSP card and Media Processor.
 */

public class DspProvider implements TelephonyProvider {
    
	/**
	 * MAX_BOARDS bounds the per-board loops, MAX_CHANNELS sizes the settings packet and its
	 * padding, and INVALID_CHANNEL_ID (-1) marks "no channel" for monitoredChannel, the cleared
	 * configuration and the bridge's monitoring switch.
	 */
	private final int MAX_BOARDS = 6;
	private final int MAX_CHANNELS = 72;
	private final int INVALID_CHANNEL_ID = -1;

    private int startChannel;
    private int endChannel;
    private int voxTimeout;
    
    /**
     * configured is set only by loadConfiguration; active is true only between a completed
     * initialise and shutdown, and isActive needs both.
     */
    private boolean    configured;
    private boolean    active;
    /**
     * Absolute id of the single channel being monitored, or INVALID_CHANNEL_ID when none is.
     */
    private int monitoredChannel;
    private CPPBridge cppBridge;
    private EventListenerRegistrar eventListenerRegistrar;
    private SafeTimer providerTimer;
    private SafeTimerTask providerWorker;
    private DspCallManager callManager;
    private MediaProcessorPool medproPool;
    private PacketDispatcher packetDispatcher;
    private DspErrorHandler errorHandler;
  
    /**
     * Serialises initialise, shutdown, every public request and each worker tick, so dispatching
     * never overlaps a request.
     */
    private Object requestLock;
    private static Logger logger = Logger.getLogger("com.talnetix.dom.telephony.dsp");

	/**
	 * Only the bridge, registrar and lock exist after construction; the other components stay null
	 * until initialise, though status listeners can already be registered.
	 */
	public DspProvider() {
		
        logger.info("DSP Provider starting.");
        
        configured = false;
        active = false;
        monitoredChannel = INVALID_CHANNEL_ID;
        
                        
        cppBridge = new CPPBridge();
        
        eventListenerRegistrar = new EventListenerRegistrar();
        
        requestLock = new Object();
        
        callManager = null;
        medproPool = null;
        packetDispatcher = null;
        providerTimer = null;
        providerWorker = null;
        errorHandler = null;
   
        logger.info("DSP Provider is ready.");
        
    }
    
       
    /**
     *
     * {@inheritDoc}
     */
	public void initialise() throws TelephonyProviderException {
    	logger.info("DSP Provider initialising ...");

    	// A repeated initialise while active is a no-op.
    	if (isActive()){
    		logger.debug("DSP Provider already ACTIVE!!!.");
    		return;
    	}
    	
    	synchronized (requestLock) {

        		loadConfiguration();
            
        		// With no licensed channels the provider stays inactive, so later requests return
        		// early or are rejected.
        		if (!isConfigured()){
        			logger.info("DSP Provider needs to be configured.");
        			return;
        		}
        	
        			cppBridge.initialize();
        		
        		// The registrar, call manager and media pool share one inclusive absolute range,
        		// e.g. start 1 with 8 channels gives 1..8.
        		eventListenerRegistrar.setChannelRange(startChannel, endChannel);
        		callManager = new DspCallManager(startChannel, endChannel);
        		medproPool = new MediaProcessorPool(startChannel, endChannel);
        		packetDispatcher = new PacketDispatcher();
        		errorHandler = new DspErrorHandler(this);
        		
        		
        		// The timer is built here but scheduled only after active is set.
        		providerTimer = new SafeTimer(false, "DSP Provider Worker");
        		providerWorker = new SafeTimerTask("DSP Provider Worker Task"){
            		public void run(){
           				synchronized (requestLock){
           					// A tick that fires after shutdown cleared active leaves here instead
           					// of touching the nulled dispatcher.
           					if (!isActive()){
           						logger.debug("Canceling last tick for DSP Provider Worker.");
           						return;
           					}
           					// Any Throwable from dispatch is logged here rather than escaping run.
           					try{
           						packetDispatcher.dispatch();
           					}
           					catch(Throwable t){
           						logger.error("DSP Provider problem: ", t);            					
           					}               	
           				}
            		}
        		};

        		// channel settings
        		ChannelConfiguration cc = EmbeddedDB.getInstance().getChannelConfiguration();
        	       
        		Iterator cslIterator = cc.getAnalogChannelSettings().iterator();
        		ChannelSettingsPacket packet = new ChannelSettingsPacket(MAX_CHANNELS);
        		AnalogChannelSettings cs = null;
                                
        		while(cslIterator.hasNext()){
        			cs = (AnalogChannelSettings)cslIterator.next();
        			// MANUAL triggers are sent to the card as OFF; manual channels are driven by
        			// startCall and terminateCall instead.
        			if (cs.getTrigger().getType() != TriggerType.MANUAL.getType()){
        				packet.addLineSettings(cs.getId()-startChannel, cs.getBeepLevel().getType(), cs.getTrigger().getType(), voxTimeout);
        			}
        			else{
        				packet.addLineSettings(cs.getId()-startChannel, cs.getBeepLevel().getType(), TriggerType.OFF.getType(), voxTimeout);
        			} 
        				
        		}
        		for(int cnt=cc.getAnalogChannelCount(); cnt<MAX_CHANNELS; cnt++){
        			packet.addLineSettings(cnt, BeepType.OFF.getType(), TriggerType.OFF.getType(), voxTimeout);
        		}  
        	       
        		// Line settings reach the card before recording is started.
        		cppBridge.sendPacket(packet);
        		cppBridge.startRecording();
        		
        		// active is set before scheduling so the first tick, with zero delay, actually
        		// dispatches; status listeners are told of recovery afterwards.
        		active = true;

        		providerTimer.schedule(providerWorker, 0, 100);

        		eventListenerRegistrar.notifyProviderRecovery(getInstance());
    	}
    	logger.info("DSP Provider initialised.");
    }

    /**
     *
     * {@inheritDoc}
     */
    public void shutdown() {    	
    	logger.info("DSP Provider shutting down ...");

    	// When not active, shutdown only logs.
    	if (isActive())
    		synchronized (requestLock){
    			// Order: call manager and media pool stop, status listeners hear of the failure,
    			// the worker and timer are cancelled, then the bridge stops recording and shuts
    			// down.
    			callManager.shutdown();
    			medproPool.shutdown();
    		
    			eventListenerRegistrar.notifyProviderFailure(getInstance(), "DSP Provider shutting down");

    			providerWorker.cancel();
    			providerTimer.cancel();
               
    			cppBridge.stopRecording();
    			cppBridge.shutdown();
    		
    			// Clearing active makes later requests return early; startChannel, endChannel and
    			// configured keep their values.
    			providerWorker = null;
    			providerTimer = null;
				medproPool = null;
				callManager = null;
				packetDispatcher = null;
				errorHandler = null;
				active = false;
	        }
      
    	logger.info("DSP Provider shutdown.");      
    }

 
    /**
     *
     * {@inheritDoc}
     */
    public com.talnetix.dom.telephony.CallEventListener addCallEventListener(com.talnetix.dom.telephony.CallEventListener monitor, int channel){
    	// While inactive, or for a null monitor or a channel outside the range, nothing is
    	// registered and null is returned.
    	if (isActive()){
	    	if (monitor == null || !hasChannel(channel))
	    		return null;
    	}
    	else{
    		return null;
    	}
    		
    	com.talnetix.dom.telephony.CallEventListener cel = null;
    	
    	synchronized(requestLock){
    		cel = eventListenerRegistrar.addCallEventListener(monitor, channel);
    		// The call manager learns of the listener under the same lock, right after
    		// registration.
    		callManager.handleCallListenerJoined(monitor, channel);
    	}

    	return cel;
    }

    /**
     *
     * {@inheritDoc}
     */
    public com.talnetix.dom.telephony.CallEventListener  removeCallEventListener(com.talnetix.dom.telephony.CallEventListener monitor, int channel){

    	if (isActive()){
	    	if (monitor == null || !hasChannel(channel))
	    		return null;
    	}
    	else{
    		return null;
    	}
			
    	com.talnetix.dom.telephony.CallEventListener cel = null;

    	synchronized(requestLock){
    		cel = eventListenerRegistrar.removeCallEventListener(monitor, channel);
    		callManager.handleCallListenerLeft(monitor, channel);
    	}
    	
    	return cel;    	
    }

    
    /**
    *
    * {@inheritDoc}
    */
   public com.talnetix.dom.telephony.CallEventListener addCallEventListener(com.talnetix.dom.telephony.CallEventListener monitor){
   	// All-channel variant: only a null monitor or an inactive provider is rejected.
   	if (isActive()){
	    	if (monitor == null)
	    		return null;
   	}
   	else{
   		return null;
   	}
   		
   	com.talnetix.dom.telephony.CallEventListener cel = null;
   	
   	synchronized(requestLock){
   		cel = eventListenerRegistrar.addCallEventListener(monitor);
   		callManager.handleCallListenerJoined(monitor);
   	}

   	return cel;
   }

   /**
    *
    * {@inheritDoc}
    */
   public com.talnetix.dom.telephony.CallEventListener  removeCallEventListener(com.talnetix.dom.telephony.CallEventListener monitor){

   	if (isActive()){
	    	if (monitor == null)
	    		return null;
   	}
   	else{
   		return null;
   	}
			
   	com.talnetix.dom.telephony.CallEventListener cel = null;

   	synchronized(requestLock){
   		cel = eventListenerRegistrar.removeCallEventListener(monitor);
   		callManager.handleCallListenerLeft(monitor);
   	}
   	
   	return cel;    	
   }

    
    /**
     *
     * {@inheritDoc}
     */
	public StatusEventListener addStatusEventListener(StatusEventListener monitor){

		// Status listeners are accepted even when inactive, since their registrar exists from
		// construction.
		if (monitor == null)
			return null;
		
		StatusEventListener sel = null;
		
		synchronized(requestLock){
			sel = eventListenerRegistrar.addStatusEventListener(monitor);
		}
		
		return sel;		
		
	}
	
	/**
	*
	* {@inheritDoc}
	*/
	public StatusEventListener removeStatusEventListener(StatusEventListener monitor){
		if (monitor == null)
			return null;
		
		StatusEventListener sel = null;
		
		synchronized(requestLock){
			sel = eventListenerRegistrar.removeStatusEventListener(monitor);
		}	
		
		return sel;		
	}


    /**
     *
     * {@inheritDoc}
     */	
	public boolean isProviderOk(){
		return isActive();
	}

    /**
    *
    * {@inheritDoc}
    */
	public boolean isChannelOk(int channel){
		
		// Equivalent to hasChannel, which already returns false when inactive.
		if (!isActive()) return false;
		
		if (hasChannel(channel)) return true;

		return false;
	}
	
    
    /**
     *
     * {@inheritDoc}
     */
	public int getChannelCount(){
		
		// Before configuration this sums the live per-board counts; afterwards it is the range
		// size, e.g. 1..8 gives 8.
		if (!isConfigured())
			return getAvailableChannels();
		
		return ((endChannel - startChannel)+1);
	}

    /**
     * Check if the provider owns the channel.
     * @param channel the channel id.
     * @return true if the channel belongs to this provider.
     */
	public boolean hasChannel(int channel){
		if (!isActive()) return false;
		// Inclusive range check on absolute ids.
		return (channel >= startChannel && channel <= endChannel);
	}

    /**
     * Builds a description of the configuration of this provider.
     * @return a string describing the configuration of this provider.
     */	
	public String getChannelDescription(){
		
		StringBuffer sb = new StringBuffer();
		
		// Joins per-board counts with "+", e.g. "24+24+0+0+0+0"; an inactive provider gives six
		// zeros.
		for(int board = 0; board < MAX_BOARDS; board++){
			
			if (isActive())
				sb.append(cppBridge.getNumberOfChannels(board));
			else
				sb.append("0");
			
			if (board < MAX_BOARDS - 1)sb.append("+");
		}
		
		return sb.toString();

	}
	
	public void startRecording(MediaSink sink, int channel) throws TelephonyProviderException {
		
		// When inactive this returns silently; a null sink or an out-of-range channel throws.
		if (!isActive()) return;
		
		if (sink == null){
			logger.error("Unable to start recording on channel: " + Integer.toString(channel));
			throw new TelephonyProviderException("Invalid client.");
		}
		
		if (!hasChannel(channel)){
			logger.error("Unable to start recording on channel: " + Integer.toString(channel));
			throw new TelephonyProviderException("Invalid channel.");
		}
		
		synchronized (requestLock){
			// The sink is registered with the registrar before the media pool starts recording to
			// it.
			eventListenerRegistrar.addMediaSink(sink, channel);
			medproPool.startRecording(sink, channel);
		}
	}

	public void startRecording(MediaSink sink) throws TelephonyProviderException {
		
		if (!isActive()) return;
		
		if (sink == null){
			logger.error("Unable to start recording on all channels");
			throw new TelephonyProviderException("Invalid client.");
		}
		
		synchronized (requestLock ){
			eventListenerRegistrar.addMediaSink(sink);
			medproPool.startRecording(sink);
		}
	}

	public void stopRecording(MediaSink sink, int channel) throws TelephonyProviderException {
		
		if (!isActive()) return;
		
		if (sink == null){
			logger.error("Unable to stop recording on channel: " + Integer.toString(channel));
			throw new TelephonyProviderException("Invalid client.");
		}
		
		if (!hasChannel(channel)){
			logger.error("Unable to stop recording on channel: " + Integer.toString(channel));
			throw new TelephonyProviderException("Invalid channel.");
		}
		
		synchronized (requestLock){
			eventListenerRegistrar.removeMediaSink(sink, channel);
			medproPool.stopRecording(sink, channel);
		}
	}

	public void stopRecording(MediaSink sink) throws TelephonyProviderException {
		
		if (!isActive()) return;
		
		if (sink == null){
			logger.error("Unable to stop recording on all channels");
			throw new TelephonyProviderException("Invalid client.");
		}
		
		synchronized (requestLock){
			eventListenerRegistrar.removeMediaSink(sink);
			medproPool.stopRecording(sink);
		}
		
	}

	public void startMonitoring(int channel) throws TelephonyProviderException {
		
		if (!isActive()) return;
		
		if (!hasChannel(channel)){
			logger.error("Unable to start monitoring on channel: " + Integer.toString(channel));
			throw new TelephonyProviderException("Invalid channel.");
		}
		
		synchronized (requestLock){
			// Only one channel is monitored at a time, so switching first stops the old one; the
			// nested call re-enters requestLock, which Java allows.
			if (monitoredChannel != INVALID_CHANNEL_ID)
				stopMonitoring(monitoredChannel);

			// The bridge takes the offset, e.g. channel 3 with start 1 sends 2.
			cppBridge.setMonitoring(channel - startChannel);
			monitoredChannel = channel;
		}
	}

	public void stopMonitoring(int channel) throws TelephonyProviderException {
		
		if (!isActive()) return;
		
		if (!hasChannel(channel)){
			logger.error("Unable to stop monitoring on channel: " + Integer.toString(channel));
			throw new TelephonyProviderException("Invalid channel.");
		}
		
		synchronized(requestLock){
			// Stopping a channel that is not the monitored one throws.
			if (monitoredChannel != channel){
				logger.error("Not monitoring channel: " + Integer.toString(channel));
				throw new TelephonyProviderException("Not monitoring channel: " + Integer.toString(channel));
			}
			
			// Passing -1 to the bridge switches monitoring off.
			cppBridge.setMonitoring(INVALID_CHANNEL_ID);
			monitoredChannel = INVALID_CHANNEL_ID;
		}
	}
	
	/**
	 * This will trigger the start of a call on the given channel.
	 * 
	 */
	public void startCall(int channelId) throws TelephonyProviderException {
			if(!isActive()) return;
      
		synchronized(requestLock){
      Date now = new Date(); 
      // Builds a start trigger stamped now with the channel offset, marks it as not from the DSP
      // and hands it to dispatchLater rather than handling it inline.
      TriggerPacket tp = new TriggerPacket(now.getTime(), (channelId - startChannel), true);
      tp.setFromDsp(false);
      packetDispatcher.dispatchLater(tp);
		}
	}
	
	/**
	 * This can trigger the stopping of a call manualy.
	 * 
	 */
	public void terminateCall(int channelId) throws TelephonyProviderException {
		
		if(!isActive()) return;
		
		synchronized(requestLock){
		   Date now = new Date(); 
		   // Same as startCall but with false, marking the end of the call.
		   TriggerPacket tp = new TriggerPacket(now.getTime(), (channelId - startChannel), false);
		   tp.setFromDsp(false);
		   packetDispatcher.dispatchLater(tp);
		} 			
	}

	
    private boolean isConfigured(){ return configured;}
    private boolean isActive(){ return (isConfigured() && active);}
    
    private void loadConfiguration(){
    	clearConfiguration();
    	// The labelled block lets the no-channel case break out, skipping the rest of the settings
    	// load.
    	options: {
    		int availableChannels = getAvailableChannels();
    		logger.info("Total Analog licensed channels: " + availableChannels);
    		
    		if (availableChannels <= 0){
    			clearConfiguration();
    			configured = false;
    			break options;
    		}
    		
    		ChannelConfiguration cc = EmbeddedDB.getInstance().getChannelConfiguration();
			
    		startChannel = cc.getAnalogStartChannel();
			logger.debug("Start Analogue channel is: " + startChannel);
			// The range ends at start plus count minus one, e.g. start 1 with 24 channels ends at
			// 24.
			endChannel = availableChannels + startChannel - 1; //<-- this is OK for Analogue channels
			logger.debug("End Analogue channel is: " + endChannel);

			voxTimeout = EmbeddedDB.getInstance().getGeneralSettings().getVoxTimeout();
    		
    		configured = true;    		
    	} 		
    }
    
    private void clearConfiguration(){

    	startChannel = INVALID_CHANNEL_ID;
    	endChannel = INVALID_CHANNEL_ID;
		// voxTimeout is also reset to -1 along with the range.
		voxTimeout = INVALID_CHANNEL_ID;
    	configured = false;

    }
    
    private int getAvailableChannels(){
    	int channelCount = 0;

		
		// Sums the channel counts the bridge reports for each of the MAX_BOARDS boards.
		for(int board = 0; board < MAX_BOARDS; board++){
			channelCount += cppBridge.getNumberOfChannels(board);
		}
		
		return channelCount;
    	
    }
    
    private TelephonyProvider getInstance(){
    	return this;
    }

	
}
