package com.talnetix.dom.telephony.sniffer;

import com.talnetix.dom.telephony.MediaSink;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * The MediaPropcessorPool class implements a pool of processors to process
 * media.
 * 
 */
class MediaProcessorPool {

  /**
   * Returns a single instance (singleton) of this class.
   *
   * @return a single instance
   */
  public static MediaProcessorPool getInstance () {
    return sInstance;
  }

  /**
   * Constructs a new MediaProcessorPool.
   * 
   * @param startChannel correlation key for a call
   * @param endChannel correlation key for a call
   * @param mixMedia if true mix media composite mode otherwise, stereo mode
   */
  public MediaProcessorPool (int startChannel, int endChannel, boolean mixMedia) {
    logger.info("Media Processor Pool starting.");

    if (sInstance != null) {
      sInstance.shutdown();
      sInstance = null;
    }

    this.startChannel = startChannel;
    this.endChannel = endChannel;
    int channelCnt = getChannelCnt();

    this.medproPool = new ArrayList(channelCnt);
    this.medproInuseFlags = new ArrayList(channelCnt);

    for (int idx = 0; idx < channelCnt; idx++) {
      this.medproPool.add(idx, new MediaProcessor(startChannel+idx, mixMedia));
      this.medproInuseFlags.add(idx, new Boolean(false));
    }

    sInstance = this;
    logger.info("Media Processor Pool is ready.");
  }

  /**
   * Releases all allocated media processors from the pool.
   */
  public void shutdown () {
    logger.info("Media Processor Pool shutdown started.");

    for (int channel = this.startChannel; channel <= this.endChannel; channel++)
      this.releaseMediaProcessor(channel);

    logger.info("Media Processor Pool shudown completed.");
   }

  /**
   * Allocates media processor from the pool for a given channel.
   * If it's already allocated returns that same media processor.
   *
   * @param channel correlation key for a call
   * @return MediaProcessor
   */
  public MediaProcessor getMediaProcessor (int channel) {
    int channelIdx = getChannelIdx(channel);
    MediaProcessor medpro = (MediaProcessor)this.medproPool.get(channelIdx);
    Boolean isMedproInuse = (Boolean)this.medproInuseFlags.get(channelIdx);
    if (isMedproInuse.equals(Boolean.TRUE)) {
      logger.error("Media Processor already in use for channel: " + Integer.toString(channel));
      return medpro;
    }
    medpro.startRecording();
    this.medproInuseFlags.set(channelIdx, new Boolean(true));
    return medpro;
  }

  /**
   * Releases media processor for a given channel from the pool.
   *
   * @param channel correlation key for a call
   */
  public void releaseMediaProcessor (int channel) {
    int channelIdx = getChannelIdx(channel);
    Boolean isMedproInuse = (Boolean)this.medproInuseFlags.get(channelIdx);
    if (isMedproInuse.equals(Boolean.FALSE)) {
      logger.debug("Media Processor is not in use for channel: " + Integer.toString(channel));
      return;
    }
    MediaProcessor medpro = (MediaProcessor)this.medproPool.get(channelIdx);
    medpro.stopRecording();
    medpro.reBoot();
    this.medproInuseFlags.set(channelIdx, new Boolean(false));
  }

  /**
   * Processes the media on all media processors.
   */
  public void processMedia () {
    int channelCnt = getChannelCnt();

    for (int channelIdx = 0; channelIdx < channelCnt; channelIdx++) {
      Boolean isMedproInuse = (Boolean)this.medproInuseFlags.get(channelIdx);
      if (isMedproInuse.equals(Boolean.TRUE)) {
        MediaProcessor medpro = (MediaProcessor)this.medproPool.get(channelIdx);
        medpro.processMedia();
      }
    }    
  }

  /**
   * Handles asynchronous message which indicates one of the MediaSink joined the conference.
   * This method starts recording media using media processor for the channel specified.
   *
   * @param channel correlation key for a call
   * @param sink MediaSink object which joined the conference
   */
  public void startRecording (MediaSink sink, int channel) {
    int channelIdx = getChannelIdx(channel);
    Boolean isMedproInuse = (Boolean)this.medproInuseFlags.get(channelIdx);
    if (isMedproInuse.equals(Boolean.TRUE)) {
      MediaProcessor medpro = (MediaProcessor)this.medproPool.get(channelIdx);
      medpro.handleMediaSinkJoined(sink);
    }
  }

  /**
   * Handles asynchronous message which indicates one of the MediaSink joined the conference.
   * This method starts recording media using media processor for every channel.
   *
   * @param sink MediaSink object which joined the conference
   */
  public void startRecording (MediaSink sink) {
    for (int channel = this.startChannel; channel <= this.endChannel; channel++)
      this.startRecording(sink, channel);
  }

  /**
   * Handles asynchronous message which indicate one of the MediaSinks left the conference.
   * This method stops recording media using media processor for the channel specified.
   *
   * @param channel correlation key for a call
   * @param sink MediaSink which is leaving the conference
   */
  public void stopRecording (MediaSink sink, int channel) {
    int channelIdx = getChannelIdx(channel);
    Boolean isMedproInuse = (Boolean)this.medproInuseFlags.get(channelIdx);
    if (isMedproInuse.equals(Boolean.TRUE)) {
      MediaProcessor medpro = (MediaProcessor)this.medproPool.get(channelIdx);
      medpro.handleMediaSinkLeft(sink);
    }
  }  

  /**
   * Handles asynchronous message which indicate one of the MediaSinks left the conference.
   * This method stops recording media using media processor for every channel.
   *
   * @param sink MediaSink which is leaving the conference
   */
  public void stopRecording (MediaSink sink) {
    for (int channel = this.startChannel; channel <= this.endChannel; channel++)
      this.stopRecording(sink, channel);
  }

  /**
   * Translates correlation key for a call into index.
   *
   * @param channel correlation key for a call
   * @return channel index -> {0 ... channelCnt-1}, or -1 if out of range
   */
  private int getChannelIdx (int channel) {
    if (channel < this.startChannel || channel > this.endChannel)
      return -1;

    int channelIdx = channel - this.startChannel;
    if (channelIdx < this.medproPool.size())
      return channelIdx;
    else
      return -1;
  }

  /**
   * Returns the total number of channels.
   *
   * @return channel count
   */
  private int getChannelCnt () {
    return this.endChannel - this.startChannel + 1;
  }

  // start channel
  private int startChannel;
  // end channel
  private int endChannel;
  // pool of available processors
  private ArrayList medproPool;
  // pool of flags which indicate whether processor is inuse
  private ArrayList medproInuseFlags;
  // a single instance of this class
  private static MediaProcessorPool sInstance = null;

  /**
   * The logger used to check whether debug messages shall be logged.
   */
  private static Logger logger = Logger.getLogger("com.talnetix.dom.telephony.sniffer");

}
