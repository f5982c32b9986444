/*
 * Declares the contract for an audio sink that is given one codec per numbered output line, then
 * started or stopped, fed encoded data line by line, and closed.
 */
package com.talnetix.base.audio;

import java.io.IOException;

import javax.sound.sampled.LineUnavailableException;

public interface AudioOutputDevice
{
  // LOGIC IS: initialise(0, "ALAW"); then initialise(1, "HQVQ"); then
  // handleData(HQVQ); etc.
  public void initialise(int outputLine, String codec) throws LineUnavailableException, IOException;
  public void initialise(String[] codecs) throws LineUnavailableException, IOException;
  public void startAudio();
  public void stopAudio();
  public void handleData(long time, byte[] dataToWrite, int numBytesToWrite, int lineNumber, boolean replaceWithSilence);
  public void close();
  public String getCodec(int outputLine);
}
