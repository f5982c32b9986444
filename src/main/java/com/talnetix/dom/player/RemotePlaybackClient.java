package com.talnetix.dom.player;

/**
 * A remote playback session as the play service drives it.
 * StreamingPlaybackSession is the session that implements it.
 */
public interface RemotePlaybackClient {

	public void play();

	public void play(long startAt);

	public void pause();

	public void stop();

	public void jumpToAbsoluteTime(long time);

	public long getCurrentAbsoluteTime();

	public long getOverallStartTime();

	public long getLengthMs();
}
