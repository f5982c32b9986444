/*
 * Represents the stop signal, which on the wire is only the 4-byte type code, so the constructor
 * reads nothing further from the buffer.
 */
package com.talnetix.dom.player.streaming;

import java.nio.ByteBuffer;

/**
 * This packet signals that playback stops.
 *
 */
public class PlaybackStopPacket implements PlaybackPacket
{
	public PlaybackStopPacket( ByteBuffer bBuffer )
	{
	}
	
	public static byte[] getData( )
	{
		ByteBuffer bBuffer = ByteBuffer.allocate( 4 );

		bBuffer.putInt( PacketDecoder.STOP_PACKET );

		return bBuffer.array();
	}

	public int getPacketType()
	{
		return PacketDecoder.STOP_PACKET;
	}
}
