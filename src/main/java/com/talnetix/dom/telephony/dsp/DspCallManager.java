/*
 * Tracks call state for a contiguous block of channels and turns packets from the DSP into
 * listener notifications. handleTriggerPacket starts and ends calls, taking a MediaProcessor from
 * MediaProcessorPool on start and releasing it on end. handleRingTriggerPacket, handleCliPacket
 * and handleDtmfPacket fill per-channel caller and called digit caches and a call type, which are
 * reported through EventListenerRegistrar. Packet handlers take 0-based DSP channel indices, while
 * listeners and settings see channel ids offset by startChannel. The join and leave handlers
 * replay the state of active calls to one monitor, and the most recently constructed instance is
 * the one getInstance returns.
 */
package com.talnetix.dom.telephony.dsp;

import com.talnetix.base.settings.AnalogChannelSettings;
import com.talnetix.base.settings.ChannelConfiguration;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.SignallingIDMap;
import com.talnetix.base.settings.TriggerType;
import com.talnetix.dom.telephony.CallEventListener;

import org.apache.log4j.Logger;

class DspCallManager {

  /**
   * Returns the last instance constructed, or null before any construction.
   */
  public static DspCallManager getInstance() {
    return sInstance;
  }

  /**
   * Both bounds are inclusive channel ids, so start 8 and end 15 give eight channels; an end one
   * below the start gives empty arrays, and an end further below makes the array allocation throw.
   * Any previous instance is shut down first, which completes its active calls, before this one
   * becomes the shared instance.
   */
  public DspCallManager(int startChannel, int endChannel) {
    logger.info("DSP Call Manger starting.");
    
    if (sInstance != null) {
      sInstance.shutdown();
      sInstance = null;
    }
    
    sInstance = this;
    this.startChannel = startChannel;
    this.endChannel = endChannel;

    activeCallFlags = new boolean[getChannelCnt()];
    for (int idx = 0; idx < activeCallFlags.length; idx++) {
      activeCallFlags[idx] = false;
    }

    fromCliCache = new String[getChannelCnt()];
    for (int idx = 0; idx < fromCliCache.length; idx++) {
      fromCliCache[idx] = null;
    }
    
    toCliCache = new String[getChannelCnt()];
    for (int idx = 0; idx < toCliCache.length; idx++) {
      toCliCache[idx] = null;
    }
    
    // Type 1 means nothing is known about the call's parties. Type 2 is set once caller digits
    // arrive or a ring ends on an active call. Type 3 is set once digits are dialled on a call
    // still of type 1.
    callType = new int[getChannelCnt()];
    for (int idx = 0; idx < callType.length; idx++) {
      callType[idx] = 1;
    }

    logger.info("DSP Call Manger is ready.");
  }
  
  /**
   * Ends each active call as a stop trigger would: its media processor is stopped and released,
   * and completion is notified with the current time. It then resets all per-channel state to the
   * constructor values.
   */
  public void shutdown() {
    logger.info("DSP Call Manager shutdown started.");
    
    for (int channelIdx = 0; channelIdx < getChannelCnt(); channelIdx++) {
      if (activeCallFlags[channelIdx]) {
        int channelId = getChannelId(channelIdx);
        
        MediaProcessor medpro = MediaProcessorPool
            .getInstance().getMediaProcessor(channelId);
        medpro.stopProcessing();
        MediaProcessorPool .getInstance().releaseMediaProcessor(channelId);
        
        long timeNow = System.currentTimeMillis();
        EventListenerRegistrar.getInstance().notifyCallComplete(timeNow, channelId);
      }
    }

    for (int idx = 0; idx < activeCallFlags.length; idx++) {
      activeCallFlags[idx] = false;
    }

    for (int idx = 0; idx < fromCliCache.length; idx++) {
      fromCliCache[idx] = null;
    }
    
    for (int idx = 0; idx < toCliCache.length; idx++) {
      toCliCache[idx] = null;
    }

    for (int idx = 0; idx < callType.length; idx++) {
      callType[idx] = 1;
    }

    logger.info("DSP Call Manager shutdown completed.");
  }

  /**
   * Brings a late-joining monitor up to date on one channel. Only this monitor is told of the new
   * call, and the CLI then goes out through EventListenerRegistrar. Unknown channel ids and idle
   * channels are ignored.
   */
  public void handleCallListenerJoined(
      CallEventListener monitor, 
      int channelId) {
    
    int channelIdx = getChannelIdx(channelId);
    if (channelIdx == -1) {
      return;
    }

    if (!activeCallFlags[channelIdx]) {
      return;
    }

    long timeNow = System.currentTimeMillis();
    // The timestamp is the join time, not the time the call started.
    monitor.handleNewCall(timeNow, channelId);
    
    ChannelConfiguration cc = EmbeddedDB.getInstance()
        .getChannelConfiguration();
    AnalogChannelSettings cs = (AnalogChannelSettings)
        cc.getChannelSettings(channelId);

    // null if channel interface does not support an extension
    String extension = cs.getExtension();
    if (extension == null) {
      extension = new String("");
    }

    SignallingIDMap idMap = EmbeddedDB.getInstance().getSignallingIDMap();
    
    // Type 1 reports the extension in all four fields. Type 2 reports the cached caller digits and
    // their mapped id against the extension. Type 3 reports the extension against the dialled
    // digits and their mapped id. Any other value sends no CLI.
    switch (callType[channelIdx]) {
    case 1:
      EventListenerRegistrar.getInstance().notifyCLI(
          timeNow,
          channelId, 
          extension, extension, extension, extension, 
          callType[channelIdx]);
      break;

    case 2:
      String mapFromCli = idMap.getMappedSignallingID(fromCliCache[channelIdx]);

      EventListenerRegistrar.getInstance().notifyCLI(
          timeNow,
          channelId, 
          fromCliCache[channelIdx], extension, mapFromCli, extension, 
          callType[channelIdx]);
      break;

    case 3:
      String mapToCli = idMap.getMappedSignallingID(toCliCache[channelIdx]);

      EventListenerRegistrar.getInstance().notifyCLI(
          timeNow,
          channelId, 
          extension, toCliCache[channelIdx], extension, mapToCli, 
          callType[channelIdx]);
      break;
    }
  }
  
  //
  // This is convenient: don't even need to query the DOM mgr
  //
  public void handleCallListenerJoined(CallEventListener monitor) {
    // Replays every channel to the monitor; the per-channel overload skips idle ones.
    for (int channelIdx = 0; channelIdx < getChannelCnt(); channelIdx++) {
      handleCallListenerJoined(monitor, getChannelId(channelIdx));
    }
  }
  
  /**
   * Only this monitor is told that the active call is complete, and no shared state changes.
   */
  public void handleCallListenerLeft(CallEventListener monitor, int channelId) {
    int channelIdx = getChannelIdx(channelId);
    if (channelIdx == -1) {
      return;
    }

    if (!activeCallFlags[channelIdx]) {
      return;
    }

    long timeNow = System.currentTimeMillis();
    monitor.handleCallComplete(timeNow, channelId);
  }

  //
  // This is convenient: don't even need to query the DOM mgr
  //
  public void handleCallListenerLeft(CallEventListener monitor) {
    for (int channelIdx = 0; channelIdx < getChannelCnt(); channelIdx++) {
      handleCallListenerLeft(monitor, getChannelId(channelIdx));
    }
  }
  
  /**
   * Starts or ends a call on the packet's DSP channel. packet.getChannel() must be a 0-based index
   * below the channel count because it indexes the arrays directly.
   */
  public void handleTriggerPacket(TriggerPacket packet) {
    if (logger.isDebugEnabled()) {
      logger.debug("TriggerPacket: \n" + packet.toString());
    }

    int channelId = getChannelId(packet.getChannel());
    ChannelConfiguration cc = EmbeddedDB.getInstance().getChannelConfiguration();
    AnalogChannelSettings cs = (AnalogChannelSettings) cc.getChannelSettings(channelId);
    
    //
    // Ignore ghost DSP events on manually triggered channels.
    //
    if (packet.isFromDsp()) {
      // A DSP-originated packet on a channel with a MANUAL trigger is dropped before any state
      // changes.
      if (cs.getTrigger().getType() == TriggerType.MANUAL.getType()) { 
        logger.warn("Discarding ghost TriggerPacket on channel: " + packet.getChannel());
        return;
      }
    }

    if (packet.isStartCall()) {
      // A duplicate start is logged and dropped, so one call never claims a second media
      // processor.
      if (activeCallFlags[packet.getChannel()]) {
        logger.error("Call already active on channel: " + packet.getChannel());        
        return;
      }
      
      // Listeners learn of the call before its CLI below, so the CLI refers to a call they already
      // know.
      EventListenerRegistrar.getInstance().notifyNewCall(packet.getTimeStamp(), channelId);
      
      MediaProcessor medpro = MediaProcessorPool
          .getInstance().getMediaProcessor(channelId);
      
      medpro.startProcessing();

      activeCallFlags[packet.getChannel()] = true;
      
      String extension = cs.getExtension();
      if (extension == null) {
        extension = new String("");
      }
      
      // Caller digits cached by a CLI packet before the call started are reported now. Otherwise
      // the extension fills every field.
      if (fromCliCache[packet.getChannel()] != null) {
        SignallingIDMap idMap = EmbeddedDB.getInstance().getSignallingIDMap();
        String mapFromCli = idMap.getMappedSignallingID(fromCliCache[packet.getChannel()]);
        
        EventListenerRegistrar.getInstance().notifyCLI(packet.getTimeStamp(), channelId,
            fromCliCache[packet.getChannel()], extension, mapFromCli, extension, 
            callType[packet.getChannel()]);
      }
      else {
        EventListenerRegistrar.getInstance().notifyCLI(packet.getTimeStamp(), channelId,
            extension, extension, extension, extension, 
            callType[packet.getChannel()]);
      }
    }
    else {
      // A stop on an idle channel is logged and dropped. Otherwise the processor is stopped before
      // it is returned to the pool, and completion is notified before the flag and caches are
      // cleared for the next call.
      if (activeCallFlags[packet.getChannel()] == false) {
        logger.error("Call not active on channel: " + packet.getChannel());        
        return;
      }
      
      MediaProcessor medpro = MediaProcessorPool
          .getInstance().getMediaProcessor(channelId);
      
      medpro.stopProcessing();
      
      MediaProcessorPool
          .getInstance().releaseMediaProcessor(channelId);
      
      EventListenerRegistrar.getInstance().notifyCallComplete(packet.getTimeStamp(), channelId);
      
      activeCallFlags[packet.getChannel()] = false;
      
      // clean up call leg caches
      fromCliCache[packet.getChannel()] = null;
      toCliCache[packet.getChannel()] = null;
      callType[packet.getChannel()] = 1;
    }
  }

  /**
   * Acts only when a ring ends. On an idle channel it discards any cached digits and resets the
   * type. On an active call with nothing yet known, it marks the call as type 2 and reports an
   * empty caller against the channel extension.
   */
  public void handleRingTriggerPacket(RingTriggerPacket packet) {
    if (logger.isDebugEnabled()) {
      logger.debug("RingTriggerPacket: \n" + packet.toString());
    }

    // Only the end of a ring is handled.
    if (!packet.isStartRing()) {
      if (!activeCallFlags[packet.getChannel()]) {
        toCliCache[packet.getChannel()] = null;
        fromCliCache[packet.getChannel()] = null;
        callType[packet.getChannel()] = 1;
      }
      else if (toCliCache[packet.getChannel()] == null &&
          fromCliCache[packet.getChannel()] == null &&
          callType[packet.getChannel()] == 1) {
        

        callType[packet.getChannel()] = 2;      
        
        int channelId = getChannelId(packet.getChannel());

        ChannelConfiguration cc = EmbeddedDB.getInstance().getChannelConfiguration();
        AnalogChannelSettings cs = (AnalogChannelSettings)
            cc.getChannelSettings(channelId);

        // null if channel interface does not support an extension
        String extension = cs.getExtension();
        if (extension == null) {
          extension = new String("");
        }

        // The empty strings stand for the unknown caller and its mapped id.
        EventListenerRegistrar.getInstance().notifyCLI(
            packet.getTimeStamp(), 
            channelId, "", extension, "", extension,
            callType[packet.getChannel()]);
      }
    }
  }
  
  public void handleCliPacket(CliPacket packet) {
    int channelId = getChannelId(packet.getChannel());
    ChannelConfiguration cc = EmbeddedDB.getInstance().getChannelConfiguration();
    AnalogChannelSettings cs = (AnalogChannelSettings) cc.getChannelSettings(channelId);
    // When DTMF detection is off, the cached caller is cleared and nothing else changes, including
    // the call type.
    if (!cs.getDetectDtmf()) {
      fromCliCache[ packet.getChannel() ] = null;
      return;
    }
    
    if (logger.isDebugEnabled()) {
      logger.debug("CliPacket: \n" + packet.toString());
    }

    // An empty packet is ignored, and once the type has left 1, later CLI packets are ignored as
    // well.
    if (packet.getLength() != 0) {
      
      //
      // Only the first CLI received for a call is taken.
      //
      if (callType[packet.getChannel()] == 1) {
        // The digits are filtered, so "(555) 12#3" becomes "555123". The type moves to 2 even when
        // no call has started yet.
        fromCliCache[ packet.getChannel() ] =
            filterDigitsAndStarOnly( packet.getDigits() );
        callType[packet.getChannel()] = 2;
        
        // With no active call, the digits stay cached and are reported by the start trigger.
        if (activeCallFlags[packet.getChannel()]) {
          SignallingIDMap idMap = EmbeddedDB.getInstance().getSignallingIDMap();
          String mapFromCli = idMap.getMappedSignallingID(fromCliCache[packet.getChannel()]);
          
          String extension = cs.getExtension();
          if (extension == null) {
            extension = new String("");
          }
          
          EventListenerRegistrar.getInstance().notifyCLI(packet.getTimeStamp(),
              channelId, 
              fromCliCache[packet.getChannel()], extension, mapFromCli, extension, 
              callType[packet.getChannel()]);
        }
      }
    }
  }

  /**
   * Acts only when DTMF detection is on and a call is active. A type 1 call becomes type 3. For a
   * type 3 call the digits are appended to the called digits and a CLI is reported with the
   * extension as caller. Every accepted packet is also forwarded as a DTMF event.
   */
  public void handleDtmfPacket(DtmfPacket packet) {
    int channelId = getChannelId(packet.getChannel());
    ChannelConfiguration cc = EmbeddedDB.getInstance().getChannelConfiguration();
    AnalogChannelSettings cs = (AnalogChannelSettings) cc.getChannelSettings(channelId);
    if (!cs.getDetectDtmf()) {
      return;
    }

    if (logger.isDebugEnabled()) {
      logger.debug("DtmfPacket: \n" + packet.toString());
    }

    if (!activeCallFlags[packet.getChannel()]) {
      if (logger.isDebugEnabled()) {
        logger.debug("Ignoring DtmfPacket: \n" + packet.toString());
      }
      
      return;
    }
    
    //
    // Digits dialled on a call without a type mark it as type 3.
    //
    if (callType[packet.getChannel()] == 1) {
      callType[packet.getChannel()] = 3;
    }
    
    //
    // Dialled digits accumulate into the destination CLI.
    //
    if (callType[packet.getChannel()] == 3) {
      
      // Packets "12" then "3*" give called digits "123*". Each packet reports the whole string
      // again with a freshly mapped id.
      if (toCliCache[ packet.getChannel() ] == null)
        toCliCache[ packet.getChannel() ] = 
            filterDigitsAndStarOnly( packet.getDigits() );
      else
        toCliCache[ packet.getChannel() ] = 
            toCliCache[ packet.getChannel() ] + filterDigitsAndStarOnly( packet.getDigits() );
      
      SignallingIDMap idMap = EmbeddedDB.getInstance().getSignallingIDMap();
      String mapToCli = idMap.getMappedSignallingID(toCliCache[packet.getChannel()]);
      
      String fromCli = new String("");
      if (cs.getExtension() != null)
        fromCli = cs.getExtension();
      
      EventListenerRegistrar.getInstance().notifyCLI(packet.getTimeStamp(),
          channelId,
          fromCli, toCliCache[packet.getChannel()], fromCli, mapToCli,
          callType[packet.getChannel()]);
    }
   
    // This is also sent for type 2 calls, which keep their caller digits and gain no called
    // digits.
    EventListenerRegistrar.getInstance().notifyDTMF(packet.getTimeStamp(),
        channelId, filterDigitsAndStarOnly(packet.getDigits()));
  }

  /**
   * With startChannel 8, DSP channel 2 becomes channel id 10. No range check is made here.
   */
  private int getChannelId(int dspChannel) {
    return dspChannel + startChannel;
  }

  /**
   * The inverse of getChannelId, returning -1 out of range. With start 8 and end 15, id 10 gives
   * 2, and ids 7 and 16 give -1.
   */
  private int getChannelIdx(int channelId) {
    if (channelId < startChannel || channelId > endChannel) {
      return -1;
    }
    
    int channelIdx = channelId - startChannel;

    if (channelIdx < activeCallFlags.length) {
      return channelIdx;
    } else {
      return -1;
    }
  }

  /**
   * Inclusive range size: 8 to 15 gives 8.
   */
  private int getChannelCnt() {
    return (endChannel - startChannel) + 1;
  }

  /**
   * Keeps '*' and every character Character.isDigit accepts, which includes non-ASCII Unicode
   * digits; anything else, such as '#', is dropped, so "*72#" gives "*72".
   */
  private String filterDigitsAndStarOnly(String str) {
    int i;
    StringBuffer buf = new StringBuffer(50);
    
    for (i = 0; i < str.length(); i++) {
      char c = str.charAt(i);
      if (Character.isDigit(c) || c == '*')
        buf.append(c);
    }
    return buf.toString();
  }
  
  private static DspCallManager sInstance = null;
  private static Logger logger = Logger.getLogger("com.talnetix.dom.telephony.dsp");
  /**
   * Inclusive bounds of the managed channel ids; DSP channel 0 maps to startChannel.
   */
  private int startChannel;
  private int endChannel;
  /**
   * True between a start trigger and its stop; the other handlers check it to decide whether to
   * report now or only cache.
   */
  private boolean[] activeCallFlags;
  
  //
  // Per-channel caches of the calling and called CLI digits.
  //
  private String[] fromCliCache;
  /**
   * Called digits accumulated from DTMF packets on type 3 calls; null until the first digits
   * arrive.
   */
  private String[] toCliCache;
  
  // Per-channel call type; 1 is the reset value.
  private int[] callType;
}
