package com.talnetix.tech.streamer;

/**
 * Receives the datagrams of an AudioReceiver.
 */
public interface StreamListener {

	/**
	 * @param data the datagram's bytes
	 * @param length number of bytes in data
	 */
	public void handleAudio(byte[] data, int length);
}
