/*
 * Sends encoded stream packets as UDP datagrams to one fixed address. The constructor opens a
 * non-blocking channel connected to that address. Each sendPacket encodes through
 * StreamPacketEncoder.getByteBuffer and sends the buffer. close releases the channel, and finalize
 * also calls it.
 */
package com.talnetix.base.audio.streaming;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StreamPacketSender {

	private static Logger logger = LoggerFactory.getLogger("com.talnetix.base.audio.streaming");


	// Data is sent over datagram channel
	private DatagramChannel dataChannel;

	private InetSocketAddress destinationAddress;

	public StreamPacketSender(InetSocketAddress socketAddress) throws IOException {
		logger.info("Stream Packet Sender starting.");
		dataChannel = null;

		destinationAddress = socketAddress;

		try {
			dataChannel = DatagramChannel.open();
			dataChannel.configureBlocking(false);
			// Connecting fixes the peer, so this channel only exchanges datagrams with
			// destinationAddress.
			dataChannel.connect(socketAddress);
		} catch (IOException e) {
			if (dataChannel != null)
				dataChannel.socket().close();
			logger.error("Can not open data channel: " + e.getMessage());
			throw e;
		}

		logger.info("Stream Packet Sender ready.");
	}

	@Override
	protected void finalize() {
		close();
	}

	public void sendPacket(StreamPacket packet) throws IOException {

		if (dataChannel == null) {
			logger.error("Strem packet sender has no data channel");
			throw new IOException("No data channel");
		}

		ByteBuffer bb = StreamPacketEncoder.getByteBuffer(packet);

		if (bb == null) {
			logger.error("Failed to encode monitoring packet.");
			// An encoding failure is logged and the method returns without throwing, so the caller
			// sees no error.
			return;
		}

		// Resets the position to zero so the datagram carries the buffer from its start, wherever
		// the encoder left the position.
		bb.rewind();

		try {
			dataChannel.send(bb, destinationAddress);
		} catch (IOException e) {
			logger.error("Failed to send stream packet: " + e.getMessage() );
			throw e;
		}

	}

	public void close() {
		if (dataChannel != null) {
			dataChannel.socket().close();
			// Nulling the field makes any later sendPacket throw "No data channel".
			dataChannel = null;
		}
	}


}
