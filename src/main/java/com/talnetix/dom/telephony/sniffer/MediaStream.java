package com.talnetix.dom.telephony.sniffer;

import com.talnetix.dom.telephony.MediaSink;

import java.net.InetSocketAddress;

/**
 * One media stream of a call, as described by one media description of the
 * SDP offer and answer.
 */
interface MediaStream {

  /**
   * Handles the offer of the stream.
   *
   * @param source origin of the offer
   * @param msd the offered media stream descriptor
   */
  public void handleOffer (InetSocketAddress source, MediaStreamDescriptor msd);

  /**
   * Handles the answer of the stream.
   *
   * @param source origin of the answer
   * @param msd the answered media stream descriptor
   */
  public void handleAnswer (InetSocketAddress source, MediaStreamDescriptor msd);

  /**
   * Cancels the outstanding offer.
   */
  public void cancelOffer ();

  /**
   * Starts passing the media of the stream to the media sinks.
   */
  public void startRecording ();

  /**
   * Stops passing the media of the stream to the media sinks.
   */
  public void stopRecording ();

  /**
   * Passes the media received since the last call to the media sinks.
   */
  public void processMedia ();

  public void handleMediaSinkJoined (MediaSink sink);

  public void handleMediaSinkLeft (MediaSink sink);
}
