package com.talnetix.dom.telephony.sniffer;

import com.talnetix.dom.telephony.MediaSink;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import org.apache.log4j.Logger;

/**
 * The MediaPropcessor class implements the finite state machine to process
 * media.
 * 
 */
class MediaProcessor {

  /**
   * Constructs a new MediaProcessor.
   *
   * @param channel correlation key for a call
   * @param mixMedia if true mix media composite mode otherwise, stereo mode
   */
  public MediaProcessor (int channel, boolean mixMedia) {
    logger.info("MediaProcessor for channel " + Integer.toString(channel) + " starting.");

    this.channelId = channel;
    this.streamId = 0;
    this.mixMedia = mixMedia;

    this.streamsList = new LinkedList();
    this.additionalStreamsList = new LinkedList();

    this.isProcessing = false;
    this.isRecording = false;

    this.fsm = new FSM();

    logger.info("MediaProcessor for channel " + Integer.toString(this.channelId) + " is ready.");
  }

  /**
   * Reboots the media processor to pick up another session.
   */
  public void reBoot () {
    this.fsm.reset();
    this.isProcessing = false;
    this.isRecording = false;
  }

  /**
   * Sets the channel id i.e. correlation key for a call.
   *
   * @param channel correlation key for a call
   */
  public void setChannelId (int channel) {
    this.channelId = channel;
  }

  /**
   * Starts recording.
   */
  public void startRecording () {
    if (!this.isRecording) {
      this.isRecording = true;
      if (this.isProcessing) {
        this.startRecordingOnStreams();
      }
    }
  }

  /**
   * Stops recording.
   */
  public void stopRecording () {
    if (this.isRecording) {
      if (this.isProcessing) {
        this.stopRecordingOnStreams();
      }
      this.isRecording = false;
    }
  }

  /**
   * Handles asynchronous message which indicates one of the MediaSink joined the conference.
   *
   * @param sink MediaSink object which joined the conference
   */
  public void handleMediaSinkJoined (MediaSink sink) {
    if (this.isRecording) {
      ListIterator streamsIterator = null;
      MediaStream mediaStream;
      if (!this.streamsList.isEmpty()) {
        streamsIterator = this.streamsList.listIterator();
        while (streamsIterator.hasNext()) {
          mediaStream = (MediaStream)streamsIterator.next();
          mediaStream.handleMediaSinkJoined(sink);
        }
      }
      if (!this.additionalStreamsList.isEmpty()) {
        streamsIterator = this.additionalStreamsList.listIterator();
        while (streamsIterator.hasNext()) {
          mediaStream = (MediaStream)streamsIterator.next();
          mediaStream.handleMediaSinkJoined(sink);
        }
      }
    }
  }

  /**
   * Handles asynchronous message which indicates one of the MediaSink left the conference.
   *
   * @param sink MediaSink object which left the conference
   */
  public void handleMediaSinkLeft (MediaSink sink) {
    if (this.isRecording) {
      ListIterator streamsIterator = null;
      MediaStream mediaStream;
      if (!this.streamsList.isEmpty()) {
        streamsIterator = this.streamsList.listIterator();
        while (streamsIterator.hasNext()) {
          mediaStream = (MediaStream)streamsIterator.next();
          mediaStream.handleMediaSinkLeft(sink);
        }
      }
      if (!this.additionalStreamsList.isEmpty()) {
        streamsIterator = this.additionalStreamsList.listIterator();
        while (streamsIterator.hasNext()) {
          mediaStream = (MediaStream)streamsIterator.next();
          mediaStream.handleMediaSinkLeft(sink);
        }
      }
    }
  }

  /**
   * Processes media.
   */
  public void processMedia () {
    if (this.isProcessing && this.isRecording) {
      ListIterator streamsIterator = null;
      MediaStream mediaStream = null;
      if (!this.streamsList.isEmpty()) {
        streamsIterator = this.streamsList.listIterator();
        while (streamsIterator.hasNext()) {
          mediaStream = (MediaStream)streamsIterator.next();
          mediaStream.processMedia();
        }
      }
      if (!this.additionalStreamsList.isEmpty()) {
        streamsIterator = this.additionalStreamsList.listIterator();
        while (streamsIterator.hasNext()) {
          mediaStream = (MediaStream)streamsIterator.next();
          mediaStream.processMedia();
        }
      }
    }
  }

  /**
   * Handles asynchronous offer message.
   *
   * @param source origin of the message
   * @param msdList list of media stream descriptors
   */
  public void handleOffer (InetSocketAddress source, List msdList) {
    this.fsm.handleOffer(source, msdList);
  }

  /**
   * Cancels an outstanding offer.
   */
  public void cancelOffer () {
    this.fsm.cancelOffer();
  }

  /**
   * Handles asynchronous answer message.
   *
   * @param source origin of the message
   * @param msdList list of media stream descriptors
   */
  public void handleAnswer (InetSocketAddress source, List msdList) {
    this.fsm.handleAnswer(source, msdList);
  }

  /**
   * Starts processing media.
   */
  public void startProcessing () {
    if (!this.isProcessing) {
      this.isProcessing = true;
      if (this.isRecording) {
        this.startRecordingOnStreams();
      }
      logger.debug("Media processing enabled for channel: " + Integer.toString(this.channelId));
    }
  }

  /**
   * Stops processing media.
   */
  public void stopProcessing () {
    if (this.isProcessing) {
      this.isProcessing = false;
      if (this.isRecording) {
        this.stopRecordingOnStreams();
      }
      this.fsm.reset();
      logger.debug("Media processing terminated for channel: " + Integer.toString(this.channelId));
    }
  }

  /**
   * Creates one MediaStream.
   *
   * @param msd media stream descriptor describing the stream
   * @param additionalFlag if true adds streams to the additional streams list
   * @return new MediaStream
   */
  private MediaStream createStream (MediaStreamDescriptor msd, boolean additionalFlag) {
    MediaStream mediaStream = null;

    InetAddress streamAddress = null;
    try {
      streamAddress = InetAddress.getByName(msd.getRtpAddress());
    }
    catch (UnknownHostException uhe) {
      uhe.printStackTrace();
      mediaStream = new NullMediaStream();
      logger.debug("New NULL media stream: " + Integer.toString(this.streamId) + " for channel: " + Integer.toString(this.channelId));
    }
    if (mediaStream == null) {
      if (!streamAddress.isMulticastAddress() && msd.getName().compareTo("audio") == 0 && msd.getTransport().compareTo("RTP/AVP") == 0) {
        mediaStream = new RtpAvpStream(this.channelId, this.streamId, this.mixMedia);
      }
      else {
        mediaStream = new NullMediaStream();
        logger.debug("New NULL media stream: " + Integer.toString(this.streamId) + " for channel: " + Integer.toString(this.channelId));
      }
    }
    if (additionalFlag) {
      this.additionalStreamsList.add(mediaStream);
    }
    else {
      this.streamsList.add(mediaStream);
    }
    if (this.mixMedia) {
      this.streamId += 1;
    }
    else {
      this.streamId += 2;
    }

    return mediaStream;
  }

  /**
   * Starts recording on all streams.
   */
  private void startRecordingOnStreams () {
    if (!this.streamsList.isEmpty()) {
      ListIterator streamsIterator = this.streamsList.listIterator();
      MediaStream mediaStream;
      while (streamsIterator.hasNext()) {
        mediaStream = (MediaStream)streamsIterator.next();
        mediaStream.startRecording();
      }
      streamsIterator = this.additionalStreamsList.listIterator();
      while (streamsIterator.hasNext()) {
        mediaStream = (MediaStream)streamsIterator.next();
        mediaStream.startRecording();
      }
      logger.debug("Media recording enabled for channel: " + Integer.toString(this.channelId));
    }
  }

  /**
   * Stops recording on all streams.
   */
  private void stopRecordingOnStreams () {
    if (!this.streamsList.isEmpty()) {
      ListIterator streamsIterator = this.streamsList.listIterator();
      MediaStream mediaStream;
      while (streamsIterator.hasNext()) {
        mediaStream = (MediaStream)streamsIterator.next();
        mediaStream.stopRecording();
      }
      streamsIterator = this.additionalStreamsList.listIterator();
      while (streamsIterator.hasNext()) {
        mediaStream = (MediaStream)streamsIterator.next();
        mediaStream.stopRecording();
      }
      logger.debug("Media recording disabled for channel: " + Integer.toString(this.channelId));
    }
  }

  // media processor channel id i.e. correlation key for a call
  private int channelId;
  // media stream id
  private int streamId;
  // if true mix media in composite mode otherwise store stereo recording
  private boolean mixMedia;
  // initial list of media streams
  private List streamsList;
  // additional list of media streams
  private List additionalStreamsList;
  // if true the processor is in processing state
  private boolean isProcessing;
  // if true the processor is recording
  private boolean isRecording;
  // finite state machine
  private FSM fsm;

  /**
   * Interface State.
   */
  private interface State {
    /**
     * State entry logic.
     */
    public void onEntry();
    /**
     * State exit logic.
     */
    public void onExit();
    /**
     * Handles asynchronous offer message.
     *
     * @param source origin of the message
     * @param msdList list of media stream descriptors
     */
    public void handleOffer (InetSocketAddress source, List msdList);
    /**
     * Handles asynchronous answer message.
     *
     * @param source origin of the message
     * @param msdList list of media stream descriptors
     */
    public void handleAnswer (InetSocketAddress source, List msdList);
    /**
     * Cancels an outstanding offer.
     */
    public void cancelOffer ();
  }

  /**
   * Class IdleState implements Idle State.
   */
  private class IdleState implements State {
    /**
     * @see MediaProcessor.State#onEntry()
     */
    public void onEntry () {
      logger.debug("Media Processor for channel: " + Integer.toString(channelId) + " entering IDLE state");
      
      streamsList.clear();
      additionalStreamsList.clear();
      streamId = 0;
    }
    /**
     * @see MediaProcessor.State#onExit()
     */
    public void onExit () {
      logger.debug("Media Processor for channel: " + Integer.toString(channelId) + " exiting IDLE state");
    }
    /**
     * @see MediaProcessor.State#handleOffer(java.net.InetSocketAddress,java.util.List)
     */
    public void handleOffer (InetSocketAddress source, List msdList) {
      logger.debug("Procesing offer for channel: " + Integer.toString(channelId));
  
      ListIterator msdIterator;
      MediaStreamDescriptor msd;
      MediaStream mediaStream;
  
      msdIterator = msdList.listIterator();
      while (msdIterator.hasNext()) {
        msd = (MediaStreamDescriptor)msdIterator.next();
        mediaStream = createStream(msd, false);
        mediaStream.handleOffer(source, msd);
        if (isProcessing && isRecording) {
          mediaStream.startRecording();
        }
      }
      logger.debug("Procesing of offer completed for channel: " + Integer.toString(channelId));
    }
    /**
     * @see MediaProcessor.State#handleAnswer(java.net.InetSocketAddress,java.util.List)
     */
    public void handleAnswer (InetSocketAddress source, List msdList) {
    }
    /**
     * @see MediaProcessor.State#cancelOffer()
     */
    public void cancelOffer () {
    }
  }

  /**
   * Class OfferedState implements Offered State.
   */
  private class OfferedState implements State {
    /**
     * @see MediaProcessor.State#onEntry()
     */
    public void onEntry () {
      logger.debug("Media Processor for channel: " + Integer.toString(channelId) + " entering OFFERED state");
    }
    /**
     * @see MediaProcessor.State#onExit()
     */
    public void onExit () {
      logger.debug("Media Processor for channel: " + Integer.toString(channelId) + " exiting OFFERED state");
    }
    /**
     * @see MediaProcessor.State#handleOffer(java.net.InetSocketAddress,java.util.List)
     */
    public void handleOffer (InetSocketAddress source, List msdList) {
    }
    /**
     * @see MediaProcessor.State#handleAnswer(java.net.InetSocketAddress,java.util.List)
     */
    public void handleAnswer (InetSocketAddress source, List msdList) {
      logger.debug("Procesing answer for channel: " + Integer.toString(channelId));
  
      ListIterator streamsIterator = streamsList.listIterator();
      ListIterator msdIterator = msdList.listIterator();
      MediaStreamDescriptor msd;
      MediaStream mediaStream;
  
      while (msdIterator.hasNext()) {
        msd = (MediaStreamDescriptor)msdIterator.next();
        mediaStream = (MediaStream)streamsIterator.next();
        mediaStream.handleAnswer(source, msd);
      }
      logger.debug("Procesing of answer completed for channel: " + Integer.toString(channelId));
    }
    /**
     * @see MediaProcessor.State#cancelOffer()
     */
    public void cancelOffer () {
      logger.debug("Canceling offer SDP for channel: " + Integer.toString(channelId));
  
      ListIterator streamsIterator = streamsList.listIterator();
      MediaStream mediaStream;
  
      while (streamsIterator.hasNext()) {
        mediaStream = (MediaStream)streamsIterator.next();
        mediaStream.cancelOffer();
      }
      logger.debug("Canceling of offer completed for channel: " + Integer.toString(channelId));
    }
  }

  /**
   * Class ActiveState implements Active State.
   */
  private class ActiveState implements State {
    /**
     * @see MediaProcessor.State#onEntry()
     */
    public void onEntry () {
      logger.debug("Media Processor for channel: " + Integer.toString(channelId) + " entering ACTIVE state");
  
      if (!additionalStreamsList.isEmpty()) {
        ListIterator streamsIterator = additionalStreamsList.listIterator();
        MediaStream mediaStream;
        while (streamsIterator.hasNext()) {
          mediaStream = (MediaStream)streamsIterator.next();
          mediaStream.cancelOffer();
        }
      }
      additionalStreamsList.clear();
    }
    /**
     * @see MediaProcessor.State#onExit()
     */
    public void onExit () {
      logger.debug("Media Processor for channel: " + Integer.toString(channelId) + " exiting ACTIVE state");
    }
    /**
     * @see MediaProcessor.State#handleOffer(java.net.InetSocketAddress,java.util.List)
     */
    public void handleOffer (InetSocketAddress source, List msdList) {
      logger.debug("Procesing re-offer for channel: " + Integer.toString(channelId));
  
      ListIterator streamsIterator = streamsList.listIterator();
      ListIterator msdIterator = msdList.listIterator();
  
      MediaStreamDescriptor msd;
      MediaStream mediaStream;
  
      while (streamsIterator.hasNext()) {
        msd = (MediaStreamDescriptor)msdIterator.next();
        mediaStream = (MediaStream)streamsIterator.next();
        mediaStream.handleOffer(source, msd);
      }
      while (msdIterator.hasNext()) {
        msd = (MediaStreamDescriptor)msdIterator.next();
        mediaStream = createStream(msd, true);
        mediaStream.handleOffer(source, msd);
        if (isProcessing && isRecording) {
          mediaStream.startRecording();
        }
      }
      logger.debug("Procesing of re-offer completed for channel: " + Integer.toString(channelId));
    }
    /**
     * @see MediaProcessor.State#handleAnswer(java.net.InetSocketAddress,java.util.List)
     */
    public void handleAnswer (InetSocketAddress source, List msdList) {
    }
    /**
     * @see MediaProcessor.State#cancelOffer()
     */
    public void cancelOffer () {
    }
  }

  /**
   * Class ReofferedState implements Re-Offered State.
   */
  private class ReofferedState implements State {
    /**
     * @see MediaProcessor.State#onEntry()
     */
    public void onEntry () {
      logger.debug("Media Processor for channel: " + Integer.toString(channelId) + " entering REOFFERED state");
    }
    /**
     * @see MediaProcessor.State#onExit()
     */
    public void onExit () {
      logger.debug("Media Processor for channel: " + Integer.toString(channelId) + " exiting REOFFERED state");
    }
    /**
     * @see MediaProcessor.State#handleOffer(java.net.InetSocketAddress,java.util.List)
     */
    public void handleOffer (InetSocketAddress source, List msdList) {
    }
    /**
     * @see MediaProcessor.State#handleAnswer(java.net.InetSocketAddress,java.util.List)
     */
    public void handleAnswer (InetSocketAddress source, List msdList) {
      logger.debug("Procesing re-answer for channel: " + Integer.toString(channelId));
  
      if (!additionalStreamsList.isEmpty()) {
        streamsList.addAll(additionalStreamsList);
        additionalStreamsList.clear();
      }
  
      ListIterator streamsIterator = streamsList.listIterator();
      ListIterator msdIterator = msdList.listIterator();
      MediaStreamDescriptor msd;
      MediaStream mediaStream;
  
      while (streamsIterator.hasNext()) {
        msd = (MediaStreamDescriptor)msdIterator.next();
        mediaStream = (MediaStream)streamsIterator.next();
        mediaStream.handleAnswer(source, msd);
      }
      logger.debug("Procesing of re-answer completed for channel: " + Integer.toString(channelId));
    }
    /**
     * @see MediaProcessor.State#cancelOffer()
     */
    public void cancelOffer () {
      logger.debug("Canceling re-offer for channel: " + Integer.toString(channelId));
  
      ListIterator streamsIterator = streamsList.listIterator();
      MediaStream mediaStream;
  
      while (streamsIterator.hasNext()) {
        mediaStream = (MediaStream)streamsIterator.next();
        mediaStream.cancelOffer();
      }
      if (!additionalStreamsList.isEmpty()) {
        streamsIterator = additionalStreamsList.listIterator();
        while (streamsIterator.hasNext()) {
          mediaStream = (MediaStream)streamsIterator.next();
          mediaStream.cancelOffer();
        }
        additionalStreamsList.clear();
      }
      logger.debug("Canceling of re-offer completed for channel: " + Integer.toString(channelId));
    }
  }

  /**
   * Class FSM implements Finite State Machine.
   */
  private class FSM {
    /**
     * Constructs a new FSM.
     */
    public FSM () {
      this.currentState = new IdleState();
      this.currentState.onEntry();
      this.currentStateId = IDLE_STATE;
    }
    /**
     * @see MediaProcessor.State#handleOffer(java.net.InetSocketAddress,java.util.List)
     */
    public void handleOffer (InetSocketAddress source, List msdList) {
      switch (this.currentStateId) {
        case IDLE_STATE: {
          this.currentState.handleOffer(source, msdList);
          this.setState(OFFERED_STATE);
          break;
        }
        case OFFERED_STATE: {
          logger.debug("Ignoring offer - waiting for answer - for channel: " + Integer.toString(channelId));
          break;
        }
        case ACTIVE_STATE: {
          this.currentState.handleOffer(source, msdList);
          this.setState(REOFFERED_STATE);
          break;
        }
        case REOFFERED_STATE: {
          logger.debug("Ignoring (re)offer - waiting for (re)answer - for channel: " + Integer.toString(channelId));
          break;
        }
      }
    }
    /**
     * @see MediaProcessor.State#handleAnswer(java.net.InetSocketAddress,java.util.List)
     */
    public void handleAnswer (InetSocketAddress source, List msdList) {
      switch (this.currentStateId) {
        case IDLE_STATE: {
          logger.debug("Ignoring answer - no prior offer - for channel: " + Integer.toString(channelId));
          break;
        }
        case OFFERED_STATE: {
          this.currentState.handleAnswer(source, msdList);
          this.setState(ACTIVE_STATE);
          break;
        }
        case ACTIVE_STATE: {
          logger.debug("Ignoring answer - no prior (re)offer - for channel: " + Integer.toString(channelId));
          break;
        }
        case REOFFERED_STATE: {
          this.currentState.handleAnswer(source, msdList);
          this.setState(ACTIVE_STATE);
          break;
        }
      }
    }
    /**
     * @see MediaProcessor.State#cancelOffer()
     */
    public void cancelOffer () {
      switch (this.currentStateId) {
        case IDLE_STATE: {
          logger.debug("Ignoring cancel - no prior offer - for channel: " + Integer.toString(channelId));
          break;
        }
        case OFFERED_STATE: {
          this.currentState.cancelOffer();
          this.setState(IDLE_STATE);
          break;
        }
        case ACTIVE_STATE: {
          logger.debug("Ignoring cancel - no prior (re)offer - for channel: " + Integer.toString(channelId));
          break;
        }
        case REOFFERED_STATE: {
          this.currentState.cancelOffer();
          this.setState(ACTIVE_STATE);
          break;
        }
      }
    }
    /**
     * Resets the FSM.
     */
    public void reset () {
      if (this.currentStateId != IDLE_STATE)
        this.setState(IDLE_STATE);
    }
    /**
     * Transitions the FSM to a new state.
     *
     * @param stateId the id of the new state
     */
    private void setState (int stateId) {
      this.currentState.onExit();
      switch (stateId) {
        case IDLE_STATE: {
          this.currentState = new IdleState();
          break;
        }
        case OFFERED_STATE: {
          this.currentState = new OfferedState();
          break;
        }
        case ACTIVE_STATE: {
          this.currentState = new ActiveState();
          break;
        }
        case REOFFERED_STATE: {
          this.currentState = new ReofferedState();
          break;
        }
      }
      this.currentState.onEntry();
      this.currentStateId = stateId;
    }
    // FSM states
    private final int IDLE_STATE = 1;
    private final int OFFERED_STATE = 2;
    private final int ACTIVE_STATE = 3;
    private final int REOFFERED_STATE = 4;
    // current state and state id of the FSM.
    private State currentState;
    private int currentStateId;
  }

  /**
   * The logger used to check whether debug messages should be logged.
   */
  private static Logger logger = Logger.getLogger("com.talnetix.dom.telephony.sniffer");

}
