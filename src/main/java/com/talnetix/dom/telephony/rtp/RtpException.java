package com.talnetix.dom.telephony.rtp;

/**
 * Thrown when an RTP packet cannot be parsed or no packet is available.
 */
public class RtpException extends Exception {

  public RtpException(String message) {
    super(message);
  }

}
