package com.talnetix.base.audio.streaming;

/**
 * Receives the packets decoded by a StreamPacketReceiver.
 */
public interface StreamPacketListener {

	public void handlePacket(StreamPacket packet);
}
