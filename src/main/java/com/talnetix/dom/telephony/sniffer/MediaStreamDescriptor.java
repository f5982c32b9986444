package com.talnetix.dom.telephony.sniffer;

import com.talnetix.dom.telephony.sip.message.Content;

import java.util.StringTokenizer;

/**
 * Describes one media stream of an SDP body (an m= line with its
 * connection address): media name, RTP address and port, transport and
 * payload formats.
 */
class MediaStreamDescriptor {

  /**
   * Builds the descriptor of an SDP media description.
   *
   * @param media the media description
   */
  public MediaStreamDescriptor (Content.Sdp.Media media) {
    this.name = media.getName();
    this.rtpAddress = media.getAddress();
    this.rtpPort = media.getPort();
    this.transport = media.getTransport();
    this.payloadType = -1;
    StringTokenizer st = new StringTokenizer(media.getFormat() == null ? "" : media.getFormat());
    if (st.hasMoreTokens()) {
      try {
        this.payloadType = Integer.parseInt(st.nextToken());
      }
      catch (NumberFormatException nfe) {
        this.payloadType = -1;
      }
    }
  }

  /** The media name, e.g. "audio". */
  public String getName () {
    return this.name;
  }

  /** The address the RTP of the stream is sent to. */
  public String getRtpAddress () {
    return this.rtpAddress;
  }

  /** The port the RTP of the stream is sent to. */
  public int getRtpPort () {
    return this.rtpPort;
  }

  /** The transport, e.g. "RTP/AVP". */
  public String getTransport () {
    return this.transport;
  }

  /** The first (preferred) payload type of the stream, -1 if none. */
  public int getPayloadType () {
    return this.payloadType;
  }

  private String name;
  private String rtpAddress;
  private int rtpPort;
  private String transport;
  private int payloadType;
}
