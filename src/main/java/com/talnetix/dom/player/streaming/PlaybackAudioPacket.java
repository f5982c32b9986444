package com.talnetix.dom.player.streaming;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * This packet contains Audio data.
 *
 */
public class PlaybackAudioPacket implements PlaybackPacket
{
	// audio data bytes
	private byte[] data;

	// Sequence number of current packet... such that each new packet will be in sequence
	private int sequenceNumber;

	// line is the dom channel number
	private int line;

	// time is channel time in millis
	private long time;
	
	// true if this packet's data should be replaced with silence
	private boolean replaceWithSilence;

	private ByteBuffer bBuffer;

	
	/**
	 * Reads fields in the same order getData writes them, starting after the 4-byte type word. A
	 * change on one side must be mirrored on the other.
	 */
	public PlaybackAudioPacket( ByteBuffer bBuffer )
	{
		// PacketType is already read by PacketDecoder..we don't need it, so don't read it again.
		// read remaining
		sequenceNumber = bBuffer.getInt();
		// Only a byte of exactly 1 means silence; any other value reads as false.
		replaceWithSilence = (bBuffer.get() == 1) ? true : false;	
		line = bBuffer.getInt();
		time = bBuffer.getLong();
		int dataLen = bBuffer.getInt();
		// A negative or oversized length is rejected before allocating, so a corrupt header cannot
		// request a huge array.
		if( dataLen < 0 || dataLen > bBuffer.remaining() )
		{
			throw new BufferUnderflowException();
		}
		
		data = new byte[dataLen];
		bBuffer.get( data );

	}

	public boolean isReplaceWithSilence()
	{
		return replaceWithSilence;
	}
			
	public byte[] getData()
	{
		return data;
	}

	public int getDataLength()
	{
		return data.length;
	}

	/**
	 * With 3 data bytes the array is 29 bytes but 28 are written; the last byte stays zero and the
	 * decoder leaves it unread.
	 */
	public static byte[] getData( int seqNo, int line, long time, byte[] data, int dataLength,
		boolean replaceWithSilence )
	{
		// 4 for packet type
		// 4 for sequence number
		// 2 reserved for replaceWithSilence (only 1 byte is written)
		// 4 for line
		// 8 for time
		// 4 for data length
		int packetSize = 4 + 4 + 2 + 4 + 8 + 4 + dataLength;

		ByteBuffer bBuffer = ByteBuffer.allocate( packetSize );

		bBuffer.putInt( PacketDecoder.AUDIO_PACKET );
		bBuffer.putInt( seqNo );
		bBuffer.put( (byte) ((replaceWithSilence) ? 1 : 0) ); // replace with silence is 1, otherwise 0
		bBuffer.putInt( line );
		bBuffer.putLong( time );
		bBuffer.putInt( dataLength );
		bBuffer.put( data, 0, dataLength );

		return bBuffer.array();
	}

	public int getSequenceNumber()
	{
		return sequenceNumber;
	}

	public long getTime()
	{
		return time;
	}

	public int getLine()
	{
		return line;
	}

	public int getPacketType()
	{
		return PacketDecoder.AUDIO_PACKET;
	}
}
