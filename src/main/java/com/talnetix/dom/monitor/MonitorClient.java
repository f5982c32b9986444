package com.talnetix.dom.monitor;

import com.talnetix.base.audio.MediaFormat;
import com.talnetix.base.exception.MonitoringDisabledException;
import com.talnetix.base.settings.ChannelConfiguration;
import com.talnetix.base.settings.ChannelSettings;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.dom.telephony.CallEventListener;
import com.talnetix.dom.telephony.MediaSink;
import com.talnetix.dom.telephony.StatusEventListener;
import com.talnetix.dom.telephony.TelephonyProvider;
import com.talnetix.dom.telephony.TelephonyProviderException;
import com.talnetix.dom.telephony.TelephonyProviderManager;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

class MonitorClient 
    implements MediaSink, 
               CallEventListener,
               StatusEventListener {


	// Predefined values
	protected final int INVALID_CHANNEL_ID = -1;
	
	// Logger
	private static Logger logger = 
		Logger.getLogger("com.talnetix.dom.monitoring");
	
	public MonitorClient() {
	}
	
	public boolean startMonitoring(int channel) throws MonitoringDisabledException {
		return false;
	}
	
	public boolean stopMonitoring() {
		return false;
	}
	
	// Accessor methods 
	public final boolean isMonitoringInProgress() {
		return monitoringInProgress;
	}
	
	public final boolean isOnBoardMonitoring() {
		return onBoardMonitoring;
	}
	
	public final int getMonitoredChannel() {
		return monitoredChannel;
	}
	
	// Default(Dummy) implementations of the MediaSink interface.
	/**
	 * Handle new media streams. Called while recording.
	 * @param timeStamp		Time since beginning of the call
	 * @param channel		Channel id.
	 * @param streamId		Stream id.
	 * @param mediaFormat	Media format. 
	 */	
	public void handleNewStream(long timeStamp,
			                    int channel,
			                    int streamId,
			                    MediaFormat mediaFormat) {
		// Nothing to do.
	}

	/**
	 * Media format change notification. Called while recording.
	 * @param channel		Channel id
	 * @param streamId		Stream id
	 * @param mediaFormat	Media format
	 */
	public void handleNewMediaFormat(int channel, 
			                         int streamId, 
			                         MediaFormat mediaFormat) {
		// Nothing to do.		
	}

	/**
	 * Handle media packets. Called while recording.
	 * @param timeStamp		Time since the beginning of the call
	 * @param channel		The channel id
	 * @param streamId		The stream id
	 * @param mediaBuffer	The media content
	 * @param bufferContent	The content information
	 */
	public void handleMedia(long timeStamp,
			                int channel,
			                int streamId, 
			                byte[] mediaBuffer, 
			                int bufferContent) {
		// Nothing to do.		
	}

	/**
	 * Handle terminated streams. Called while recording. 
	 * @param timeStamp		Time offset relative to connect.
	 * @param channel		Channel id
	 * @param streamId		Stream that was terminated.
	 */
	public void handleTerminateStream(long timeStamp,
			                          int channel,
			                          int streamId) {
		// Nothing to do.		
	}

	// Default (Dummy) implementations of the CallEventListener interface.
	
	/**
	 * Notify about new/arriving a calls.
	 * @param timeStamp		The time the event occurred.
	 * @param channel		The channel id.
	 */
	public void handleNewCall(long timeStamp, int channel){
		// Nothing to do.		
	}

	/**
	 * Notify about the type of the call. 
	 * @param timeStamp		The time the event occurred.
	 * @param channel		The channel id.
	 * @param callType		Call's type.
	 */
	public void handleCallType(long timeStamp, int channel, short callType){
		// Nothing to do.		
	}
	
	/**
	 * Notify about ended calls.
	 * @param timeStamp		The time the event occurred.
	 * @param channel		The channel id.
	 */
	public void handleCallComplete(long timeStamp, int channel){
		// Nothing to do.		
	}
	
	/**
	 * Handle CLI events.
	 * @param timeStamp		The time the event occurred.
	 * @param channel		The channel id for the event.
	 * @param rawFromCli	Raw caller's id
	 * @param rawToCli		Raw callee's id
	 * @param mapFromCli	Translated(masked) caller's id
	 * @param mapToCli		Translated(masked) callee's id
	 * @param callType		Type of the call/
	 */
	public void handleCLI(long timeStamp, 
            				int channel,
            				String rawFromCli,
            				String rawToCli,
            				String mapFromCli,
            				String mapToCli,
            				int callType) {
		// Nothing to do.		
	}

	/**
	 * Handle DTMF digits
	 * @param timeStamp		The time the event occurred. 
	 * @param channel		The channel id for the event.
	 * @param digits		The DTMF digits.
	 */
	public void handleDTMF(long timeStamp, 
			int channel,
			String digits) {
		// Nothing to do.		
	}
	
	// Default (Dummy) implementations of the StatusEventListener interface. 
	
	/**
	 * Indicates an telephony channel failure.
	 * @param channel		This telephony channel id.
	 */ 
	public void handleChannelFailure(int channel){
		// Nothing to do.		
	}
	
	/**
	 * Indicates an telephony channel has recovered. 
	 * @param channel		This telephony channel id.
	 */ 
	public void handleChannelRecovery(int channel){
		// Nothing to do.		
	}
	
	/**
	 * Indicates an telephony provider failure.
	 * @param provider		This telephony channel provider.
	 * @param description	Description of the failure.
	 */ 
	public void handleProviderFailure(TelephonyProvider provider, String description) {
		// Nothing to do.		
	}
	
	/**
	 * Indicates an telephony channel provider has recovered. 
	 * @param provider		This telephony channel provider.
	 */ 
	public void handleProviderRecovery(TelephonyProvider provider) {
		// Nothing to do.		
	}
	
	/**
	 * Utility method to get a provider.
	 * @param channel	The channel id for which the provider is requested
	 * @return			The TelephonyProvider, or NULL if does not exists.
	 */
	protected TelephonyProvider getTelephonyProvider(int channel) {
		
		TelephonyProvider tp = 
			TelephonyProviderManager.getInstance().getProvider(channel);
		return tp;
	}
	
	/**
	 * Enable call monitoring.
	 * @param channel	 The channel id.
	 */
	protected void enableCallMonitoring(int channel) {
		
		TelephonyProvider tp = getTelephonyProvider(channel);
		
		if (tp != null)
			tp.addCallEventListener(this, channel);
		else
			logger.error("Failed to enable call monitoring for channel: " + 
					Integer.toString(channel));
	}
	
	/**
	 * Disable call monitoring.
	 * @param channel	The channel id.
	 */
	protected void disableCallMonitoring(int channel) {
		
		TelephonyProvider tp = getTelephonyProvider(channel);
		
		if (tp != null)
			tp.removeCallEventListener(this, channel);
		else
			logger.error("Failed to disable call monitoring for channel: " + 
					Integer.toString(channel));
	}
	
	protected void enableProviderMonitoring() {
		
		List tpList = TelephonyProviderManager.getInstance().getProviders();		
		
		Iterator tpListIter = tpList.iterator();
		while (tpListIter.hasNext()) {
			TelephonyProvider tp = (TelephonyProvider) tpListIter.next();
			tp.addStatusEventListener(this);
		}
	}
	
	/**
	 * Disable provider status monitoring.
	 */
	protected void disableProviderMonitoring() {
		
		List tpList = TelephonyProviderManager.getInstance().getProviders();		
		
		Iterator tpListIter = tpList.iterator();
		while (tpListIter.hasNext()) {
			TelephonyProvider tp = (TelephonyProvider) tpListIter.next();
			tp.removeStatusEventListener(this);
		}		
	}
	/**
	 * Enable on-board media monitoring
	 * @param channel The channel id.
	 */
	protected void enableMediaMonitoring(int channel) 
	    throws TelephonyProviderException {
		
		TelephonyProvider tp = getTelephonyProvider(channel);
		
		if (tp != null) {
			tp.startMonitoring(channel);
			monitoredChannel = channel;
			monitoringInProgress = true;
			onBoardMonitoring = true;			
		} else
			logger.error("Failed to enable on-board media monitoring for channel: " + 
					Integer.toString(channel));
	}
	
	protected void disableMediaMonitoring(int channel) 
	    throws TelephonyProviderException {
		
		TelephonyProvider tp = getTelephonyProvider(channel);
		
		if (tp != null) {
			tp.stopMonitoring(channel);
			monitoredChannel = INVALID_CHANNEL_ID;
			monitoringInProgress = false;
			onBoardMonitoring = false;
		} else
			logger.error("Failed to disable on-board media monitoring for channel: " + 
					Integer.toString(channel));
	}
	
	protected void enableMediaRecording(int channel) 
	    throws TelephonyProviderException{
		
		TelephonyProvider tp = getTelephonyProvider(channel);
		if (tp != null) {
			tp.startRecording(this, channel);
			monitoredChannel = channel;
			monitoringInProgress = true;
			onBoardMonitoring = false;
		} else
			logger.error("Failed to enable host media monitoring for channel: "
					+ Integer.toString(channel));		
	}
	
	protected void disableMediaRecording(int channel) 
	    throws TelephonyProviderException {
		
		TelephonyProvider tp = getTelephonyProvider(channel);
		
		if (tp != null) {
			tp.stopRecording(this, channel);			
			monitoredChannel = INVALID_CHANNEL_ID;
			monitoringInProgress = false;
			onBoardMonitoring = false;
		} else
			logger.error("Failed to disable host media monitoring for channel: " + 
					Integer.toString(channel));
	}
	
	protected ChannelSettings getChannelSettings(int channel) {
		
		ChannelConfiguration cc = EmbeddedDB.getInstance().getChannelConfiguration();
		return cc.getChannelSettings(channel);
	}
	
	protected int monitoredChannel = INVALID_CHANNEL_ID;
	protected boolean monitoringInProgress = false;
	private boolean onBoardMonitoring = false;
}
