/*
 * Callbacks that report each new playback timestamp and the end of playback.
 */
package com.talnetix.base.audio;

public interface PlaybackTimeListener {
	public void currentPlaybackTime(long newTime);
	public void handleEndOfFile();

}
