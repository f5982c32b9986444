/*
 * Passes playback control and audio data to the DSP through its own CPPBridge. Enable and disable
 * set the bridge's playback flag, and each buffer is wrapped in a playback data packet and sent.
 */
package com.talnetix.dom.telephony.dsp;

import org.apache.log4j.Logger;

public class DspPlayer {

  public DspPlayer() {
    logger.info("DSP Player starting.");
    cppBridge = new CPPBridge();
    logger.info("DSP Player ready.");
  }

  public void enablePlayback() {
    cppBridge.setPlayback(true);
  }

  public void disablePlayback() {
    cppBridge.setPlayback(false);
  }

  public void addPlaybackData(byte[] buffer) {
    Packet p = new PlaybackDataPacket(buffer);
    cppBridge.sendPacket(p);
  }

  private CPPBridge cppBridge;
  private static Logger logger = Logger.getLogger("com.talnetix.dom.telephony.dsp");
}
