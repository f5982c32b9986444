package com.talnetix.dom.player.streaming;

/**
 * Represents a Packet recd or sent from Playback Server
 *
 */

public interface PlaybackPacket
{
	/**
	 * Returns one of the PacketDecoder type constants, which is written as the first 4 bytes.
	 */
	public int getPacketType();
}
