package com.talnetix.dom.telephony.sniffer;

import com.talnetix.dom.telephony.MediaSink;

import java.net.InetSocketAddress;

/**
 * A media stream that is not recorded (not RTP/AVP audio, or a multicast
 * or unknown address): it keeps its place in the list of streams so that
 * offer and answer descriptors still pair up.
 */
class NullMediaStream implements MediaStream {

  public void handleOffer (InetSocketAddress source, MediaStreamDescriptor msd) {
  }

  public void handleAnswer (InetSocketAddress source, MediaStreamDescriptor msd) {
  }

  public void cancelOffer () {
  }

  public void startRecording () {
  }

  public void stopRecording () {
  }

  public void processMedia () {
  }

  public void handleMediaSinkJoined (MediaSink sink) {
  }

  public void handleMediaSinkLeft (MediaSink sink) {
  }
}
