package com.talnetix.dom.player;

import com.talnetix.base.exception.TooManySessionsException;

import java.io.IOException;

import javax.sound.sampled.LineUnavailableException;

import org.apache.log4j.Logger;

/**
 * The remote playback sessions of the play service: the remote sessions of the
 * PlaybackManager, under the service's names and exceptions.
 */
public class PlaybackClientManager {

	private static PlaybackClientManager sInstance = null;

	private static Logger logger = Logger.getLogger("com.talnetix.dom.player");

	public static synchronized PlaybackClientManager getInstance() {
		if (sInstance == null) {
			sInstance = new PlaybackClientManager();
		}
		return sInstance;
	}

	private PlaybackClientManager() {
	}

	/**
	 * Starts streaming the files to ipAddress:port.
	 * @return the key of the session
	 * @throws TooManySessionsException when the maximum of remote sessions is reached
	 * @throws IOException when the files can not be opened
	 */
	public String startRemotePlayback(String ipAddress, int port, String[] filePaths)
			throws IOException, TooManySessionsException {
		try {
			return PlaybackManager.getInstance().createRemotePlaybackSession(ipAddress, port, filePaths);
		} catch (com.talnetix.tech.util.TooManySessionsException e) {
			throw new TooManySessionsException(e.getMessage(), e, e.getMaxSessions());
		} catch (LineUnavailableException e) {
			logger.error("Can not start remote playback: " + e.getMessage());
			throw new IOException(e.getMessage());
		}
	}

	public void stopRemotePlayback(String sessionKey) {
		PlaybackManager.getInstance().closeRemotePlaybackSession(sessionKey);
	}

	/**
	 * @return the session with the key, null if there is none
	 */
	public RemotePlaybackClient getRemotePlaybackClient(String sessionKey) {
		return PlaybackManager.getInstance().getRemoteSession(sessionKey);
	}
}
