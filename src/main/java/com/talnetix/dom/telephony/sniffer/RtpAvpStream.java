package com.talnetix.dom.telephony.sniffer;

import com.talnetix.base.audio.EncoderSelector;
import com.talnetix.base.audio.MediaFormat;
import com.talnetix.base.audio.MediaMixer;
import com.talnetix.base.audio.TalnetixEncoder;
import com.talnetix.dom.telephony.BufferContent;
import com.talnetix.dom.telephony.MediaSink;
import com.talnetix.dom.telephony.rtp.JitterBuffer;
import com.talnetix.dom.telephony.rtp.RtpException;
import com.talnetix.dom.telephony.rtp.RtpPacket;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * An RTP/AVP audio stream of a call. The offer gives the address the
 * answering party sends its RTP to, the answer the address the offering
 * party sends to; the RTP packets sniffed on the way to these addresses are
 * put in one jitter buffer per direction and passed to the media sinks, as
 * one mixed stream or as two streams (stereo mode).
 */
class RtpAvpStream implements MediaStream {

  /**
   * Constructs a new RtpAvpStream.
   *
   * @param channel correlation key for a call
   * @param streamId id of the (first) stream passed to the media sinks
   * @param mixMedia if true mix both directions into one stream
   */
  public RtpAvpStream (int channel, int streamId, boolean mixMedia) {
    this.channelId = channel;
    this.streamId = streamId;
    this.mixMedia = mixMedia;
    this.isRecording = false;
    this.endpoints = new InetSocketAddress[2];
    this.buffers = new JitterBuffer[] {new JitterBuffer(), new JitterBuffer()};
    this.mediaFormat = createMediaFormat(-1);
  }

  /**
   * Hands a sniffed RTP packet to the stream it was sent to, if any.
   *
   * @param destination the address and port the packet was sent to
   * @param packet the packet
   * @return true if a stream took the packet
   */
  public static boolean dispatch (InetSocketAddress destination, RtpPacket packet) {
    RtpAvpStream stream;
    synchronized (streamsByEndpoint) {
      stream = (RtpAvpStream)streamsByEndpoint.get(destination);
    }
    if (stream == null) {
      return false;
    }
    stream.handlePacket(destination, packet);
    return true;
  }

  public void handleOffer (InetSocketAddress source, MediaStreamDescriptor msd) {
    this.mediaFormat = createMediaFormat(msd.getPayloadType());
    setEndpoint(OFFER_INDEX, new InetSocketAddress(msd.getRtpAddress(), msd.getRtpPort()));
  }

  public void handleAnswer (InetSocketAddress source, MediaStreamDescriptor msd) {
    setEndpoint(ANSWER_INDEX, new InetSocketAddress(msd.getRtpAddress(), msd.getRtpPort()));
  }

  public void cancelOffer () {
    clearEndpoints();
  }

  public synchronized void startRecording () {
    if (!this.isRecording) {
      this.isRecording = true;
      this.buffers[0].reset();
      this.buffers[1].reset();
      long timeNow = System.currentTimeMillis();
      EventListenerRegistrar.getInstance().notifyNewStream(timeNow, this.channelId, this.streamId, this.mediaFormat);
      if (this.mixMedia) {
        this.mixEncoder = EncoderSelector.getInstance().getEncoder(this.mediaFormat.codec);
      }
      else {
        EventListenerRegistrar.getInstance().notifyNewStream(timeNow, this.channelId, this.streamId + 1, this.mediaFormat);
      }
    }
  }

  public synchronized void stopRecording () {
    if (this.isRecording) {
      processMedia();
      this.isRecording = false;
      long timeNow = System.currentTimeMillis();
      EventListenerRegistrar.getInstance().notifyTerminateStream(timeNow, this.channelId, this.streamId);
      if (!this.mixMedia) {
        EventListenerRegistrar.getInstance().notifyTerminateStream(timeNow, this.channelId, this.streamId + 1);
      }
      this.mixEncoder = null;
    }
    clearEndpoints();
  }

  public synchronized void processMedia () {
    if (!this.isRecording) {
      return;
    }
    long timeNow = System.currentTimeMillis();
    while (!this.buffers[0].isEmpty() || !this.buffers[1].isEmpty()) {
      byte[] media0 = nextPayload(this.buffers[0]);
      byte[] media1 = nextPayload(this.buffers[1]);
      if (this.mixMedia) {
        byte[] mixBuf = MediaMixer.mixAudio(
            media0, media0 == null ? BufferContent.MISSING : BufferContent.MEDIA, this.mediaFormat,
            media1, media1 == null ? BufferContent.MISSING : BufferContent.MEDIA, this.mediaFormat,
            this.mixEncoder);
        if (mixBuf != null) {
          EventListenerRegistrar.getInstance().notifyMedia(timeNow, this.channelId, this.streamId, mixBuf, BufferContent.MEDIA);
        }
      }
      else {
        if (media0 != null) {
          EventListenerRegistrar.getInstance().notifyMedia(timeNow, this.channelId, this.streamId, media0, BufferContent.MEDIA);
        }
        if (media1 != null) {
          EventListenerRegistrar.getInstance().notifyMedia(timeNow, this.channelId, this.streamId + 1, media1, BufferContent.MEDIA);
        }
      }
    }
  }

  public synchronized void handleMediaSinkJoined (MediaSink sink) {
    if (this.isRecording) {
      long timeNow = System.currentTimeMillis();
      sink.handleNewStream(timeNow, this.channelId, this.streamId, this.mediaFormat);
      if (!this.mixMedia) {
        sink.handleNewStream(timeNow, this.channelId, this.streamId + 1, this.mediaFormat);
      }
    }
  }

  public synchronized void handleMediaSinkLeft (MediaSink sink) {
    if (this.isRecording) {
      long timeNow = System.currentTimeMillis();
      sink.handleTerminateStream(timeNow, this.channelId, this.streamId);
      if (!this.mixMedia) {
        sink.handleTerminateStream(timeNow, this.channelId, this.streamId + 1);
      }
    }
  }

  private synchronized void handlePacket (InetSocketAddress destination, RtpPacket packet) {
    if (!this.isRecording) {
      return;
    }
    if (destination.equals(this.endpoints[OFFER_INDEX])) {
      this.buffers[OFFER_INDEX].add(packet);
    }
    else if (destination.equals(this.endpoints[ANSWER_INDEX])) {
      this.buffers[ANSWER_INDEX].add(packet);
    }
  }

  private byte[] nextPayload (JitterBuffer buffer) {
    if (buffer.isEmpty()) {
      return null;
    }
    try {
      RtpPacket packet = buffer.get();
      return packet == null ? null : packet.getPayload();
    }
    catch (RtpException e) {
      return null;
    }
  }

  private void setEndpoint (int index, InetSocketAddress endpoint) {
    synchronized (streamsByEndpoint) {
      if (this.endpoints[index] != null) {
        streamsByEndpoint.remove(this.endpoints[index]);
      }
      this.endpoints[index] = endpoint;
      streamsByEndpoint.put(endpoint, this);
    }
    logger.debug("RTP endpoint " + endpoint + " for channel: " + Integer.toString(this.channelId));
  }

  private void clearEndpoints () {
    synchronized (streamsByEndpoint) {
      for (int index = 0; index < this.endpoints.length; index++) {
        if (this.endpoints[index] != null && streamsByEndpoint.get(this.endpoints[index]) == this) {
          streamsByEndpoint.remove(this.endpoints[index]);
        }
        this.endpoints[index] = null;
      }
    }
  }

  /**
   * The media format of a static RTP/AVP audio payload type (RFC 3551):
   * 0 is G.711 u-law, 8 is G.711 A-law, 20 ms frames.
   */
  private static MediaFormat createMediaFormat (int payloadType) {
    MediaFormat format = new MediaFormat();
    if (payloadType == 0) {
      format.codec = "PCMU";
    }
    else if (payloadType == 8) {
      format.codec = "PCMA";
    }
    format.noOfChannels = 1;
    format.frameSize = 160;
    format.sampleRate = 8000F;
    format.sampleSize = 8;
    return format;
  }

  private static final int OFFER_INDEX = 0;
  private static final int ANSWER_INDEX = 1;

  // streams by the address and port their RTP is sent to
  private static Map streamsByEndpoint = new HashMap();

  private int channelId;
  private int streamId;
  private boolean mixMedia;
  private boolean isRecording;
  private InetSocketAddress[] endpoints;
  private JitterBuffer[] buffers;
  private MediaFormat mediaFormat;
  private TalnetixEncoder mixEncoder;

  private static Logger logger = Logger.getLogger("com.talnetix.dom.telephony.sniffer");
}
