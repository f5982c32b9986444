package com.talnetix.dom.player.streaming;

import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * This packet contains codec names for playback audio.
 *
 */
public class PlaybackCodecPacket implements PlaybackPacket
{
	private String codec;
	private String[] codecs;
	private byte[] data;
	private int outputLine;

	private ByteBuffer bBuffer;

	/**
	 * An outputLine of -1 marks a newline-separated codec list; any other value carries one codec
	 * name. Only one of codec and codecs is set, and the other stays null.
	 */
	public PlaybackCodecPacket( ByteBuffer bBuffer )
	{
		// PacketType is already read by PacketDecoder..we don't need it, so don't read it again.
		// read remaining

		outputLine = bBuffer.getInt();
		int dataLen = bBuffer.getInt();
		if( dataLen < 0 || dataLen > bBuffer.remaining() )
		{
			throw new BufferUnderflowException();
		}

		data = new byte[dataLen];
		bBuffer.get( data );
		try
		{
			String codecString = new String( data, "UTF-8" );
			if( isSingleChannel() )
			{
				codec = codecString;
			}
			else
			{
				// A trailing newline adds no empty last entry, because split drops trailing empty
				// strings.
				codecs = codecString.split( "\n" );
			}

		}
		catch( UnsupportedEncodingException e )
		{
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			e.printStackTrace();
		}
	}

	public String getCodec()
	{
		return codec;
	}
	
	public boolean isSingleChannel()
	{
		return (outputLine != -1);
	}

	public int getOutputLine()
	{
		return outputLine;
	}
	
	public String[] getCodecs()
	{
		return codecs;
	}

	public int getPacketType()
	{
		return PacketDecoder.CODEC_PACKET;
	}

	/**
	 * Three six-character ASCII names take 7 bytes each with their newline, so the array is 12 +
	 * 21 = 33 bytes.
	 */
	public static byte[] getCodecData( String[] codecs )
	{
		StringBuffer buf = new StringBuffer();
		for( int i = 0; i < codecs.length; i++ )
		{
			buf.append( codecs[i] );
			buf.append( '\n' );
		}
		String codecString = buf.toString();

		try
		{
			// get all bytes for the line string
			byte[] codecBytes = codecString.getBytes( "UTF-8" );

			// 4 for packet type
			// 4 for line number (or -1 for multiple)
			// 4 for data length
			// + data length
			ByteBuffer bBuffer = ByteBuffer.allocate( 12 + codecBytes.length );

			bBuffer.putInt( PacketDecoder.CODEC_PACKET );
			bBuffer.putInt( -1 ); // -1 = multiple output lines, with codecs separated by newline
			bBuffer.putInt( codecBytes.length );
			bBuffer.put( codecBytes );

			return bBuffer.array();
		}
		catch( UnsupportedEncodingException e )
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Passing -1 as outputLine would make the decoder treat the name as a newline-separated list.
	 */
	public static byte[] getCodecData( String codec, int outputLine )
	{
		try
		{
			// get all bytes for the line string
			byte[] codecBytes = codec.getBytes( "UTF-8" );

			// 4 for packet type
			// 4 for line number (or -1 for multiple)
			// 4 for data length
			// + data length

			ByteBuffer bBuffer = ByteBuffer.allocate( 12 + codecBytes.length );

			bBuffer.putInt( PacketDecoder.CODEC_PACKET );
			bBuffer.putInt( outputLine );
			bBuffer.putInt( codecBytes.length );
			bBuffer.put( codecBytes );

			return bBuffer.array();
		}
		catch( UnsupportedEncodingException e )
		{
			e.printStackTrace();
		}
		return null;
	}
}
