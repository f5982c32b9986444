/*
 * Decodes a received byte array into a playback packet by reading a leading 4-byte type code and
 * handing the rest of the buffer to the matching packet class's constructor.
 */
package com.talnetix.dom.player.streaming;

import java.nio.ByteBuffer;

/**
 * This class is used by player client to decode incoming packets.
 *
 */

public class PacketDecoder
{
	public static final int AUDIO_PACKET      =    0;
	public static final int STOP_PACKET       =    1;
	public static final int CODEC_PACKET      =    3;

	private ByteBuffer bBuffer;

	public static int getMaxPacketLength()
	{
		return 700;
	}
	
	public PlaybackPacket getPacket( byte[] b, int len )
	{
		bBuffer = ByteBuffer.allocate( len );
		bBuffer.put( b, 0, len );
		bBuffer.rewind();

		int packetType = bBuffer.getInt();

		PlaybackPacket p = null;
		switch( packetType )
		{
			case AUDIO_PACKET:
				p = new PlaybackAudioPacket( bBuffer );
				break;

			case STOP_PACKET:
				p = new PlaybackStopPacket( bBuffer );
				break;

			case CODEC_PACKET:
				p = new PlaybackCodecPacket( bBuffer );
				break;

			// Any other type code, such as 2, makes getPacket return null, so callers must check
			// before casting.
			default:
				break;
		}
		return p;
	}
}
