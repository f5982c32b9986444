/*
 * Round-trips each packet type through its static encoder and PacketDecoder.getPacket, then checks
 * that the decoded fields match what was encoded. Each test decodes the whole encoded array with a
 * fresh decoder and casts the result to the expected class.
 */
package com.talnetix.dom.player.streaming;

import junit.framework.TestCase;
import junit.textui.TestRunner;

/**
 * Test for encoding and decoding of playback packets.
 *
 */
public class PacketEncodingDecodingTest extends TestCase
{

	public PacketEncodingDecodingTest( String arg0 )
	{
		super( arg0 );
	}

	public void testCodecPacketSimple()
	{
		String[] codecs = { "Codec1", "Codec2", "Codec3" };
		// Encodes with output line -1, so the decoder takes the multi-codec branch and splits on
		// newlines; the trailing newline adds no empty fourth entry because String.split drops
		// trailing empty strings.
		byte[] bytes = PlaybackCodecPacket.getCodecData( codecs );

		PacketDecoder decoder = new PacketDecoder();
		PlaybackCodecPacket p = (PlaybackCodecPacket) decoder.getPacket( bytes, bytes.length );

		String[] codecs2 = p.getCodecs();
		assertNotNull( codecs2 );
		assertEquals( codecs2.length, 3 );

		assertEquals( codecs2[0], "Codec1" );
		assertEquals( codecs2[1], "Codec2" );
		assertEquals( codecs2[2], "Codec3" );
		assertEquals( p.getPacketType(), PacketDecoder.CODEC_PACKET );
	}

	public void testPlaybackAudioPacketSimple()
	{
		byte[] dataSend = { 'a', 'b', 'c' };
		byte[] bytes = PlaybackAudioPacket.getData( 0, 10, 1000, dataSend, 3, false );

		PacketDecoder decoder = new PacketDecoder();
		PlaybackAudioPacket p = (PlaybackAudioPacket) decoder.getPacket( bytes, bytes.length );

		assertEquals( p.getPacketType(), PacketDecoder.AUDIO_PACKET );
		assertEquals( p.getSequenceNumber(), 0 );
		assertEquals( p.getLine(), 10 );
		assertEquals( p.getTime(), 1000 );
		assertEquals( p.getDataLength(), 3 );

		byte[] receivedData = p.getData();
		assertEquals( receivedData[0], 'a' );
		assertEquals( receivedData[1], 'b' );
		assertEquals( receivedData[2], 'c' );
	}

	public void testStopPacketSimple()
	{
		byte[] bytes = PlaybackStopPacket.getData();

		PacketDecoder decoder = new PacketDecoder();
		PlaybackStopPacket p = (PlaybackStopPacket) decoder.getPacket( bytes, bytes.length );

		assertEquals( p.getPacketType(), PacketDecoder.STOP_PACKET );
	}

	protected void setUp()
		throws Exception
	{
		super.setUp();
	}

	protected void tearDown()
		throws Exception
	{
		super.tearDown();
	}

	/**
	 * Run the test suite.
	 *
	 * @param args The command line arguments.
	 */
	public static void main( String[] args )
	{
		TestRunner.run( PacketEncodingDecodingTest.class );
	}
}
